/*
 * Draws the wheel as a disc of the smaller padded side, centered in the view and split into panNum
 * equal wedges with one label each. setStr copies the labels and sets panNum; with no labels, only
 * a single-colour disc is drawn.
 */
package com.sytator.randomtools.luckpan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sytator.randomtools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 转盘：panNum 个相等的扇形，每个扇形写着 strs 里对应的文字，相邻扇形颜色交替。
 * 第 0 个扇形从正上方开始，按顺时针排列。
 */
public class RotatePan extends View {
    public int panNum = 0;
    public List<String> strs = new ArrayList<>();

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(getResources().getColor(R.color.font_0));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置转盘文字，扇形数随之改变
     */
    public void setStr(List<String> list) {
        // A copy, so later changes to the caller's list leave the wheel alone until setStr is
        // called again.
        strs = new ArrayList<>(list);
        panNum = strs.size();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (panNum == 0) {
            arcPaint.setColor(getResources().getColor(R.color.font_4));
            canvas.drawCircle(cx, cy, radius, arcPaint);
            return;
        }
        float sweep = 360f / panNum;
        // 文字写在扇形中线上，宽度不超过该处扇形的宽
        float maxWidth = panNum < 3 ? radius : (float) (1.2 * radius * Math.sin(Math.PI / panNum));
        for (int i = 0; i < panNum; i++) {
            int color = i % 2 == 0 ? R.color.theme : R.color.yellow;
            // 扇形数为奇数时，最后一个与第一个相邻，换一种颜色
            if (panNum % 2 == 1 && panNum > 1 && i == panNum - 1) {
                color = R.color.green02;
            }
            arcPaint.setColor(getResources().getColor(color));
            // -90 puts wedge 0 at the top, since drawArc measures angles from the 3 o'clock
            // direction.
            canvas.drawArc(rectF, -90 + i * sweep, sweep, true, arcPaint);

            String text = strs.get(i);
            // The size is reset for each label; a label that is too wide is scaled down in
            // proportion, so 150 px against a 100 px limit gets two thirds of radius/7.
            textPaint.setTextSize(radius / 7);
            float textWidth = textPaint.measureText(text);
            if (textWidth > maxWidth) {
                textPaint.setTextSize(radius / 7 * maxWidth / textWidth);
            }
            canvas.save();
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            canvas.drawText(text, cx, cy - radius * 0.6f, textPaint);
            canvas.restore();
        }
    }
}
