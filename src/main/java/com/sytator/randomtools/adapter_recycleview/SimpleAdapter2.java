/*
 * Fixes the empty-row type to Object, so users choose only header, data and footer types; both
 * constructors pass straight to SimpleRecycleViewAdapter.
 */
package com.sytator.randomtools.adapter_recycleview;

/**
 * 快捷设置正文数据类型适配器
 * 定义二级模型：顶部、正文、底部
 */

public class SimpleAdapter2<H, D, F> extends
        SimpleRecycleViewAdapter<H, D, F, Object> {

    public SimpleAdapter2() {
        super();
    }

    /**
     * 构造函数，快捷设置正文布局资源Id
     *
     * @param layoutDataId
     */
    public SimpleAdapter2(int layoutDataId) {
        super(layoutDataId);
    }
}
