/*
 * Reads and writes app settings in one private SharedPreferences file. The instance methods go
 * through a lazily created singleton and use MyApplication's context. The static getInt and setInt
 * take any Context and reach the same file through its application context.
 */
package com.sytator.randomtools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytator.randomtools.MyApplication;

/**
 * 应用的本地配置，全部存在同一个SharedPreferences文件里
 */
public class SharedPreferencesUtil {
    private static final String SHARED_NAME = "random_tools_sp";
    public static final String KEY_LUCKPAN_INDEX = "KEY_LUCKPAN_INDEX";//当前选中的转盘

    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    // 每次都从当前的Application取，系统会缓存同名文件
    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSp() {
        return getSp(MyApplication.getAppContext());
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getSp().getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread before it returns; its success flag is
        // ignored here and in the other setters.
        getSp().edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return getSp().getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }
}
