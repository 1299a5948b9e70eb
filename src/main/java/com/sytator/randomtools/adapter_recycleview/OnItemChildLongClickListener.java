/*
 * Callback for long clicks on a child view inside a header, data, footer or empty row; each method
 * gets the view, position and typed item and returns a boolean.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.view.View;

/**
 * 顶部、底部、空的 子View长按监听回调
 */
public interface OnItemChildLongClickListener<H, D, F, E> {

    public boolean onHeaderItemChildLongClick(View v, int position, H header);

    public boolean onDataItemChildLongClick(View v, int position, D data);

    public boolean onFooterItemChildLongClick(View v, int position, F footer);

    public boolean onEmptyItemChildLongClick(View v, int position, E empty);
}
