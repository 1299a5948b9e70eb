/*
 * Hosts a RotatePan child, found after inflation, and draws a fixed red pointer over its top.
 * rotate picks a random sector and animates the pan from its current angle to six turns plus the
 * angle that brings that sector's middle under the pointer. When the animation ends it reports the
 * sector index to the listener. isRotating blocks new spins until then.
 */
package com.sytator.randomtools.luckpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.sytator.randomtools.R;

import java.util.Random;

/**
 * 转盘外框：放转盘和开始按钮，正上方画一个固定的指针。
 * rotate 让转盘转几圈后把选中的扇形停在指针下，再回调 endAnimation(扇形下标)。
 */
public class LuckPanLayout extends FrameLayout {
    private static final String TAG = "LuckPanLayout";
    private static final int ROUNDS = 6; //转的圈数
    private static final long DURATION = 4000; //转动时长

    private RotatePan rotatePan;
    private AnimationEndListener animationEndListener;
    private boolean isRotating = false;
    private Random random = new Random();
    private Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path pointerPath = new Path();

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointerPaint.setColor(getResources().getColor(R.color.red));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RotatePan) {
                rotatePan = (RotatePan) getChildAt(i);
            }
        }
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * @param pos       调用方都传 -1：停下的扇形随机
     * @param delayTime 开始转动前的延时（毫秒）
     */
    public void rotate(int pos, int delayTime) {
        // 正在转时不再响应
        if (rotatePan == null || isRotating) {
            return;
        }
        // panNum must be above 0 here, since nextInt throws IllegalArgumentException for 0.
        final int position = random.nextInt(rotatePan.panNum);
        float sweep = 360f / rotatePan.panNum;
        // Taking the angle modulo 360 keeps the same on-screen position while stopping the value
        // from growing with every spin.
        float start = rotatePan.getRotation() % 360;
        // 顺时针转，扇形 position 的中线最后停在正上方的指针处
        float end = ROUNDS * 360 + 360 - (position + 0.5f) * sweep;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rotatePan, View.ROTATION, start, end);
        animator.setDuration(DURATION);
        animator.setStartDelay(delayTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the listener runs, so the listener may start another spin.
                isRotating = false;
                Log.i(TAG, "停止位置===" + position);
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(position);
                }
            }
        });
        // Set when the spin is scheduled, so the start delay also counts as rotating.
        isRotating = true;
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pointer is drawn after the children so it sits above the pan.
        super.dispatchDraw(canvas);
        if (rotatePan == null) {
            return;
        }
        // 指针：转盘顶边中间一个朝下的三角形
        float width = rotatePan.getWidth() - rotatePan.getPaddingLeft() - rotatePan.getPaddingRight();
        float height = rotatePan.getHeight() - rotatePan.getPaddingTop() - rotatePan.getPaddingBottom();
        float cx = rotatePan.getLeft() + rotatePan.getPaddingLeft() + width / 2;
        // The pan's disc uses the smaller side and is centered in the padded area, so its top sits
        // lower by half of the unused height.
        float top = rotatePan.getTop() + rotatePan.getPaddingTop() + (height - Math.min(width, height)) / 2;
        // For example, a 700 px disc gives size 50: a triangle 100 px wide along the top edge and
        // 100 px tall.
        float size = Math.min(width, height) / 14;
        pointerPath.reset();
        pointerPath.moveTo(cx - size, top);
        pointerPath.lineTo(cx + size, top);
        pointerPath.lineTo(cx, top + size * 2);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }

    public interface AnimationEndListener {
        void endAnimation(int position);
    }
}
