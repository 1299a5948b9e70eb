package com.sytator.randomtools.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.sytator.randomtools.MyApplication;
import com.sytator.randomtools.model.Article;
import com.sytator.randomtools.model.User;

import java.util.regex.Pattern;

public class MyUtils {

    public static int dp2px(int dp) {
        return dp2px(MyApplication.getAppContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        float density = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getDeviceWidth() {
        return MyApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 测量还没显示的View：isHeight为true返回高度，false返回宽度(px)
     */
    public static int getViewHeight(View view, boolean isHeight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return isHeight ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("content", content));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否是大陆手机号：11位数字，1开头，第二位是3-9
     */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 页面是否已经关闭（关闭后不能再加载图片）
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * 虚拟导航栏高度(px)
     */
    public static int getNavigationBarHeight() {
        Resources resources = MyApplication.getAppContext().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public interface UserCallback {
        void callback(User user);
    }

    public interface articleCallback {
        void callback(Article article);
    }

    public interface StrCallback {
        void callback(String str);
    }
}
