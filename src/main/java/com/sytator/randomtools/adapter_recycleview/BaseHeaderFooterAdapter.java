/*
 * Gives RecyclerView adapters a shared view holder that caches child lookups by id in a
 * SparseArray, so a recycled row searches its view tree once per id instead of on every bind.
 */
package com.sytator.randomtools.adapter_recycleview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适配器基类：ViewHolder缓存找过的子View
 */
public abstract class BaseHeaderFooterAdapter extends RecyclerView.Adapter<BaseHeaderFooterAdapter.BaseViewHolder> {

    /**
     * 设置为RecyclerView的适配器
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            View view = views.get(id);
            // An id that is not found stores null, so it is searched again on the next call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public void setText(int id, CharSequence text) {
            TextView textView = findViewById(id);
            textView.setText(text);
        }
    }
}
