/*
 * Narrows SimpleAdapter2 to a data type only, with header and footer typed Object; the layout-id
 * constructor passes through unchanged.
 */
package com.sytator.randomtools.adapter_recycleview;

/**
 * 快捷设置正文数据类型适配器
 * 定义一级模型：只有正文
 */
public class SimpleAdapter3<D> extends SimpleAdapter2<Object, D, Object> {
    public SimpleAdapter3() {
        super();
    }

    /**
     * 构造函数，快捷设置正文布局资源Id
     *
     * @param layoutDataId
     */
    public SimpleAdapter3(int layoutDataId) {
        super(layoutDataId);
    }
}
