/*
 * Adapter for a single row layout: every row is inflated from layoutDataId, filled by
 * onBindDataViewHolder with its item from dataList, and a click reports the position and item to
 * the listener. H, F and E only shape the listener type; no header, footer or empty rows are ever
 * created.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 快捷设置正文布局和数据的适配器，子类重写onBindDataViewHolder绑定每一行
 * 泛型：H顶部、D正文、F底部、E空布局
 */
public class SimpleRecycleViewAdapter<H, D, F, E> extends BaseHeaderFooterAdapter {
    private int layoutDataId;
    private List<D> dataList;
    private OnItemClickListener<H, D, F, E> onItemClickListener;

    public SimpleRecycleViewAdapter() {
    }

    /**
     * 构造函数，快捷设置正文布局资源Id
     *
     * @param layoutDataId
     */
    public SimpleRecycleViewAdapter(int layoutDataId) {
        this.layoutDataId = layoutDataId;
    }

    public void setData(List<D> dataList) {
        // This keeps the caller's list, not a copy; call notifyDataSetChanged after changing it.
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<H, D, F, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 绑定正文数据，子类重写
     */
    protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, D item) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutDataId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows move after they are bound; -1
                // (NO_POSITION) means the row is being removed or is not laid out.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != -1) {
                    onItemClickListener.onDataItemClick(v, position, dataList.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindDataViewHolder(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }
}
