package com.sytator.randomtools.adapter_recycleview;

/**
 * 顶部、底部、空的 创建视图监听回调
 */
public interface OnCreateViewHolderListener {
    /**
     * 创建头部布局ViewHolder的回调
     *
     * @param holder
     */
    public void onCreateHeaderViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder);

    /**
     * 创建数据布局ViewHolder的回调
     *
     * @param holder
     */
    public void onCreateDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder);

    /**
     * 创建尾部布局ViewHolder的回调
     *
     * @param holder
     */
    public void onCreateFooterViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder);

    /**
     * 创建空布局ViewHolder的回调
     *
     * @param holder
     */
    public void onCreateEmptyViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder);

}
