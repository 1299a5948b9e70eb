/*
 * Flips a coin image for a set duration. startToss builds one AnimationSet that holds a
 * TossAnimation plus any added animations; when the set ends it shows the result face and calls
 * the callback. The setters return this for chaining and take effect only on the next startToss.
 * TossAnimation turns the coin about the chosen axes through mCircleCount full turns, plus half a
 * turn for tails, and swaps the drawable each time the coin is edge-on.
 */
package com.sytator.randomtools.flipping_coin;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.sytator.randomtools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抛硬币的硬币：绕选定的轴翻转若干圈，最后停在结果那一面（1 正面，-1 反面）
 */
public class TossImageView extends ImageView {

    private static final String TAG = "TossImageView";

    private Interpolator mInterpolator;
    private long mDuration = 3000;
    private int mCircleCount = 10;
    /**
     * Each axis factor multiplies the angle: 1 or -1 picks the direction and 0 turns that axis
     * off, so by default the coin flips about X only.
     */
    private int mXAxisDirection = 1;
    private int mYAxisDirection = 0;
    private int mZAxisDirection = 0;
    /**
     * 1 means heads; any other value ends on tails.
     */
    private int mResult = 1;
    //与翻转同时播放的动画（如上抛、下落）
    private List<Animation> mOtherAnimation = new ArrayList<>();

    private Drawable mZhengmian;
    private Drawable mFanmian;

    public TossImageView(Context context) {
        this(context, null);
    }

    public TossImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TossImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mZhengmian = context.getResources().getDrawable(R.drawable.coin_zhengmian);
        mFanmian = context.getResources().getDrawable(R.drawable.coin_fanmian);
        setImageDrawable(mZhengmian);
    }

    public TossImageView setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public TossImageView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public TossImageView setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        return this;
    }

    public TossImageView setXAxisDirection(int direction) {
        mXAxisDirection = direction;
        return this;
    }

    public TossImageView setYAxisDirection(int direction) {
        mYAxisDirection = direction;
        return this;
    }

    public TossImageView setZAxisDirection(int direction) {
        mZAxisDirection = direction;
        return this;
    }

    /**
     * @param result 1 正面，-1 反面
     */
    public TossImageView setResult(int result) {
        mResult = result;
        return this;
    }

    public void addOtherAnimation(Animation animation) {
        mOtherAnimation.add(animation);
    }

    public void cleareOtherAnimation() {
        mOtherAnimation.clear();
    }

    /**
     * 开始抛硬币，动画结束后回调 callback(1)
     */
    public void startToss(final onAnimationEndCallback callback) {
        // 从正面开始翻，正面朝上停在整圈，反面朝上多翻半圈
        setImageDrawable(mZhengmian);
        // For example, 10 circles give 3600 degrees for heads, or 3780 for tails, which is an odd
        // number of half turns and so ends on the back.
        float endDegrees = mCircleCount * 360 + (mResult == 1 ? 0 : 180);

        // false lets each child keep its own interpolator, so the flip's easing does not change
        // the other animations.
        AnimationSet animationSet = new AnimationSet(false);
        TossAnimation tossAnimation = new TossAnimation(endDegrees);
        tossAnimation.setDuration(mDuration);
        if (mInterpolator != null) {
            tossAnimation.setInterpolator(mInterpolator);
        }
        animationSet.addAnimation(tossAnimation);
        // Added animations stay in the list and are reused on every toss until
        // cleareOtherAnimation is called.
        for (Animation animation : mOtherAnimation) {
            animationSet.addAnimation(animation);
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(TAG, "硬币落地，result===" + mResult);
                setImageDrawable(mResult == 1 ? mZhengmian : mFanmian);
                if (callback != null) {
                    // The argument is always 1; it signals that the toss has ended, not what the
                    // result was.
                    callback.callback(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animationSet);
    }

    /**
     * 绕轴翻转：转过的角度每过半圈换一面，换面后少算半圈，图像不会倒着显示
     */
    private class TossAnimation extends Animation {
        private float mEndDegrees;
        private Camera mCamera = new Camera();
        /**
         * Tracks the face on screen so the drawable is replaced only when it changes, not on every
         * frame.
         */
        private boolean isZhengmian = true;

        TossAnimation(float endDegrees) {
            mEndDegrees = endDegrees;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Adding 90 moves each swap to an edge-on point: 0 to 89 degrees shows the front, 90
            // to 269 the back, 270 to 449 the front again, and so on.
            float degrees = mEndDegrees * interpolatedTime;
            int halfTurns = (int) ((degrees + 90) / 180);
            boolean zhengmian = halfTurns % 2 == 0;
            if (zhengmian != isZhengmian) {
                isZhengmian = zhengmian;
                setImageDrawable(zhengmian ? mZhengmian : mFanmian);
            }
            // faceDegrees stays within -90 to 90; for example, 200 degrees gives halfTurns 1 and
            // 200 - 180 = 20, so the back is drawn tilted 20 degrees and never upside down.
            float faceDegrees = degrees - halfTurns * 180;

            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            Matrix matrix = t.getMatrix();
            // The rotation is built between save and restore, so each frame starts from no
            // rotation.
            mCamera.save();
            mCamera.rotateX(mXAxisDirection * faceDegrees);
            mCamera.rotateY(mYAxisDirection * faceDegrees);
            mCamera.rotateZ(mZAxisDirection * faceDegrees);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            // This shift makes the turn happen about the view center rather than the top-left
            // corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    public interface onAnimationEndCallback {
        void callback(Integer isEnd);
    }
}
