/*
 * RecyclerView with no added behaviour; the three constructors pass through to the parent, so the
 * view can be made in code or inflated from XML, which uses the attribute-set forms.
 */
package com.sytator.randomtools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局中使用的RecyclerView
 */
public class FunRecycleView extends RecyclerView {

    public FunRecycleView(Context context) {
        super(context);
    }

    public FunRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FunRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
