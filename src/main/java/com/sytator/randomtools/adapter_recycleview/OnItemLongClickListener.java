/*
 * Callback for long clicks on a whole header, data, footer or empty row; each method gets the
 * view, position and typed item and returns a boolean.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.view.View;

/**
 * 顶部、底部、空的 长按监听回调
 */
public interface OnItemLongClickListener<H, D, F, E> {

    public boolean onHeaderItemLongClick(View v, int position, H header);

    public boolean onDataItemLongClick(View v, int position, D data);

    public boolean onFooterItemLongClick(View v, int position, F footer);

    public boolean onEmptyItemLongClick(View v, int position, E empty);
}
