/*
 * Keeps the signed-in user as one Gson JSON string under KEY_USER in SharedPreferencesUtil,
 * reached through a lazily built singleton. Every read parses the stored string again, so no copy
 * is kept in memory to go stale.
 */
package com.sytator.randomtools.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sytator.randomtools.model.User;

/**
 * 当前登录的用户，以JSON保存在本地，重启后仍然有效
 */
public class UserSingle {
    private static final String KEY_USER = "KEY_USER";
    private static UserSingle instance;
    private final Gson gson = new Gson();

    private UserSingle() {
    }

    /**
     * Synchronized so two threads asking at once cannot build two instances.
     */
    public static synchronized UserSingle getInstance() {
        if (instance == null) {
            instance = new UserSingle();
        }
        return instance;
    }

    /**
     * 没有登录时返回null
     */
    public User getUser(Context context) {
        String json = SharedPreferencesUtil.getInstance().getString(KEY_USER);
        // An absent or empty string both mean that no user is signed in.
        if (json == null || json.length() == 0) {
            return null;
        }
        return gson.fromJson(json, User.class);
    }

    /**
     * 传null表示退出登录
     */
    public void setUser(Context context, User user) {
        SharedPreferencesUtil.getInstance().putString(KEY_USER, user == null ? null : gson.toJson(user));
    }
}
