/*
 * Sets the shade of the status bar text and lets content run under a tinted or clear bar. The two
 * public layout methods share one path. setStatusBarColorBehind changes the window flags and the
 * bar colour. addMarginTopStatusBarHeight then pushes a chosen view down by the bar's height so
 * the bar does not cover it. The text-shade methods each flip one system UI flag and keep the
 * other flags as they were.
 */
package com.sytator.randomtools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：状态栏文字颜色，以及图片延伸到状态栏下面的透明/半透明状态栏
 */
public class StatusBarUtil {
    /**
     * Alpha out of 255 for the black bar colour; 112 leaves the bar partly see-through.
     */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;//半透明状态栏的默认透明度

    /**
     * 黑色状态栏文字（浅色背景用）
     */
    public static void setLightMode(Activity activity) {
        // The light-status-bar flag exists from API 23 on; on older systems the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 白色状态栏文字（深色背景用）
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The mask clears only the light flag and keeps the other visibility flags already
            // set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 半透明状态栏，内容延伸到状态栏下面，needOffsetView向下偏移状态栏的高度
     */
    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setStatusBarColorBehind(activity, Color.argb(DEFAULT_STATUS_BAR_ALPHA, 0, 0, 0));
        addMarginTopStatusBarHeight(needOffsetView);
    }

    /**
     * 全透明状态栏（页面由Fragment组成），needOffsetView可为null
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        setStatusBarColorBehind(activity, Color.TRANSPARENT);
        addMarginTopStatusBarHeight(needOffsetView);
    }

    private static void setStatusBarColorBehind(Activity activity, int color) {
        // setStatusBarColor exists from API 21 on; below that the bar is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // With the translucent flag set, the system draws its own scrim and the colour set below
        // would not show. So that flag is removed and drawing of system bar backgrounds is turned
        // on instead.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // These layout flags let the content lay out under the status bar while the insets stay
        // stable.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    private static void addMarginTopStatusBarHeight(View needOffsetView) {
        // Null means nothing needs to move, as in the fragment case.
        if (needOffsetView == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(needOffsetView.getContext());
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // Margins move the whole view; a view without margin params gets extra top padding
        // instead. Each call adds the height again, so calling twice for one view offsets it
        // twice.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += statusBarHeight;
            // Setting the params again requests a new layout, so the changed margin takes effect.
            needOffsetView.setLayoutParams(params);
        } else {
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + statusBarHeight,
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing platform dimen gives 0, and the view is then not moved.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
