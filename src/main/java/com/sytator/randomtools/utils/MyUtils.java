/*
 * Static helpers shared across screens: dp and pixel conversion, view measuring, clipboard copy, a
 * phone-number check, activity-state and navigation-bar queries, and a small HTTP client. Each
 * public network method builds an OkGo request tagged with the calling Context and hands it to
 * request. request parses the body into a BaseResponse of the given data class and reports one
 * result: the response when code is 0, otherwise null. Each public method then takes data or msg
 * out for its own callback, so callers see only a value or null.
 */
package com.sytator.randomtools.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.sytator.randomtools.MyApplication;
import com.sytator.randomtools.model.Article;
import com.sytator.randomtools.model.BaseResponse;
import com.sytator.randomtools.model.User;

import java.util.regex.Pattern;

public class MyUtils {

    /**
     * Uses the application context, so it works without an Activity.
     */
    public static int dp2px(int dp) {
        return dp2px(MyApplication.getAppContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input; e.g.
        // 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(float px) {
        float density = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction; e.g. 100 px at density 3 is 33.33 + 0.5, which
        // gives 33 dp.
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
        // UNSPECIFIED with size 0 lets the view report the size it wants with no limit from a
        // parent; the same spec is used for width and height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return isHeight ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label content only describes the clip; the toast shows on every call.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("content", content));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否是大陆手机号：11位数字，1开头，第二位是3-9
     */
    public static boolean isPhone(String phone) {
        // Pattern.matches compiles the pattern on each call and throws on a null phone.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 页面是否已经关闭（关闭后不能再加载图片）
     */
    public static boolean isDestroy(Activity activity) {
        // Null is checked first, so the later calls never get a null activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, so the id > 0 check
        // avoids reading a missing value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * 虚拟导航栏高度(px)
     */
    public static int getNavigationBarHeight() {
        Resources resources = MyApplication.getAppContext().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Falls back to 0 when the platform defines no such dimension.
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

    /**
     * Base address that is put in front of every request path below.
     */
    private static final String HOST = "http://api.app-service.example";

    /**
     * 登录：成功返回用户，失败（网络错误、手机号或密码错误）返回null
     */
    public static void login(Context context, String phone, String password, UserCallback callback) {
        postUser(context, "/api/user/login", phone, password, callback);
    }

    /**
     * 注册：成功返回用户，手机号已注册或网络错误返回null
     */
    public static void register(Context context, String phone, String password, UserCallback callback) {
        postUser(context, "/api/user/register", phone, password, callback);
    }

    /**
     * 修改密码：成功返回用户，手机号未注册或网络错误返回null
     */
    public static void modifyPassword(Context context, String phone, String password, UserCallback callback) {
        postUser(context, "/api/user/modify_password", phone, password, callback);
    }

    private static void postUser(Context context, String path, String phone, String password, final UserCallback callback) {
        // Phone and password are sent as form parameters; tag(context) groups the request under
        // that context, which OkGo can use to cancel by tag.
        request(OkGo.<String>post(HOST + path).tag(context).params("phone", phone).params("password", password),
                User.class, new ResponseCallback<User>() {
                    @Override
                    public void callback(BaseResponse<User> response) {
                        // A null response, whatever the failure, becomes a null user.
                        callback.callback(response == null ? null : response.getData());
                    }
                });
    }

    /**
     * 每日一文：服务器每次给下一条，失败返回null
     */
    public static void getDailyArticle(Context context, final articleCallback callback) {
        request(OkGo.<String>get(HOST + "/api/app/daily_article").tag(context), Article.class, new ResponseCallback<Article>() {
            @Override
            public void callback(BaseResponse<Article> response) {
                callback.callback(response == null ? null : response.getData());
            }
        });
    }

    /**
     * 随机起名：服务器给一个名字，失败返回null
     */
    public static void getRandomName(Context context, final StrCallback callback) {
        // String.class means data is expected to be a JSON string.
        request(OkGo.<String>get(HOST + "/api/app/random_name").tag(context), String.class, new ResponseCallback<String>() {
            @Override
            public void callback(BaseResponse<String> response) {
                callback.callback(response == null ? null : response.getData());
            }
        });
    }

    /**
     * 意见反馈：成功返回服务器的消息，失败返回null
     */
    public static void feedback(Context context, String content, String contact, final StrCallback callback) {
        request(OkGo.<String>post(HOST + "/api/app/feedback").tag(context).params("content", content).params("contact", contact),
                Object.class, new ResponseCallback<Object>() {
                    @Override
                    public void callback(BaseResponse<Object> response) {
                        // Non-zero codes already become null in request, so the message passed on
                        // here is always a success message.
                        callback.callback(response == null ? null : response.getMsg());
                    }
                });
    }

    /**
     * 发送请求，在主线程回调：code为0时返回解析后的应答，网络错误、解析失败或code不为0时返回null
     */
    private static <T> void request(Request<String> request, final Class<T> dataClass, final ResponseCallback<T> callback) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse<T> baseResponse = null;
                try {
                    // T is erased at runtime, so TypeToken.getParameterized builds the
                    // BaseResponse<dataClass> type for Gson from the class argument.
                    baseResponse = new Gson().fromJson(response.body(),
                            TypeToken.getParameterized(BaseResponse.class, dataClass).getType());
                } catch (RuntimeException e) {
                    Log.i("网络请求", "解析失败===" + response.body(), e);
                }
                // A non-zero code means the server rejected the call; the code and message are
                // logged, and the caller gets null, the same as for a network error.
                if (baseResponse != null && baseResponse.getCode() != 0) {
                    Log.i("网络请求", "code===" + baseResponse.getCode() + " , msg===" + baseResponse.getMsg());
                    baseResponse = null;
                }
                callback.callback(baseResponse);
            }

            @Override
            public void onError(Response<String> response) {
                // Whatever the failure, the caller gets exactly one null callback.
                super.onError(response);
                callback.callback(null);
            }
        });
    }

    /**
     * Internal callback that carries the whole BaseResponse, so each public method can choose data
     * or msg.
     */
    private interface ResponseCallback<T> {
        void callback(BaseResponse<T> response);
    }
}
