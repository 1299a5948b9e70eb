/*
 * Callback for clicks on a whole header, data, footer or empty row, passing the clicked view, its
 * position and that row's typed item.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.view.View;

/**
 * 顶部、底部、空的 点击监听回调
 */
public interface OnItemClickListener<H, D, F, E> {

    public void onHeaderItemClick(View v, int position, H header);

    public void onDataItemClick(View v, int position, D data);

    public void onFooterItemClick(View v, int position, F footer);

    public void onEmptyItemClick(View v, int position, E empty);
}
