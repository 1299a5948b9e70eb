/*
 * Callback for clicks on a child view inside a header, data, footer or empty row, passing the
 * view, its position and the row's typed item.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.view.View;

/**
 * 顶部、底部、空 的 子View点击监听回调
 */
public interface OnItemChildClickListener<H, D, F, E> {

    public void onHeaderItemChildClick(View v, int position, H header);

    public void onDataItemChildClick(View v, int position, D data);

    public void onFooterItemChildClick(View v, int position, F footer);

    public void onEmptyItemChildClick(View v, int position, E empty);

}
