/*
 * Reserves a strip under each RecyclerView row and fills the gaps between visible rows with a flat
 * line. getItemOffsets and onDraw both use dividerHeight, so the space left and the line painted
 * always have the same thickness.
 */
package com.sytator.randomtools.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表每行之间画一条细分割线
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint dividerPaint;

    public SimpleDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        // Density is truncated to whole pixels with a floor of one: density 2.75 gives 2 px, and
        // 0.75 gives 1 px instead of 0.
        dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Set after super, so the bottom gap applies to every row, the last one included.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the parent's width between its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        // 最后一行下面不画
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View view = parent.getChildAt(i);
            // The child's bottom edge is where its reserved strip begins, so the rectangle fills
            // exactly that strip.
            float top = view.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }
}
