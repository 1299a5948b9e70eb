/*
 * Static wrapper over the private SharedPreferences file "fun_sf", opened lazily from the
 * application context on first use. Every accessor calls checkInit first, and empty or null keys
 * are ignored. Int reads default to 1, so an unset dice count or music flag reads as 1. Writes use
 * commit, which is synchronous and blocks the calling thread until saved.
 */
package com.sytator.randomtools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytator.randomtools.MyApplication;

public class FunSharePreferences {
    private static SharedPreferences sp = null;
    private static SharedPreferences.Editor editor = null;
    private static final String SHARED_NAME = "fun_sf";
    public static final String DICE_COUNT = "DICE_COUNT";//骰子数量
    public static final String IS_PLAY_MUSIC = "IS_PLAY_MUSIC";//是播放音乐


    /**
     * Synchronized so concurrent first calls open the preferences only once; needs MyApplication
     * to already hold a context.
     */
    private static synchronized void checkInit() {
        if (sp == null || editor == null) {
            Context context = MyApplication.getAppContext().getApplicationContext();
            sp = context.getSharedPreferences(SHARED_NAME,
                    Context.MODE_PRIVATE);
            editor = sp.edit();
        }
    }

    /**
     * 骰子数量
     * @param diceCount
     */
    public static void putKeyDiceCount(int diceCount) {
        putInt(DICE_COUNT, diceCount);
    }

    public static int getDiceCount() {
        return getInt(DICE_COUNT);
    }

    /**
     * 是否播放音乐
     */
    public static void putIsPlayMusic(int isPlayMusic) {
        putInt(IS_PLAY_MUSIC, isPlayMusic);
    }

    public static int getIsPlayMusic() {
        return getInt(IS_PLAY_MUSIC);
    }

    public static String getString(String key) {
        checkInit();
        // An empty or null key returns null, the same as a missing key.
        if (key == null || key.equals("")) {
            return null;
        }
        return sp.getString(key, null);
    }

    public static void putString(String key, String val) {
        checkInit();
        if (key == null || key.equals("")) {
            return;
        }
        // A fresh editor is taken for each write, replacing the shared one.
        editor = sp.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static int getInt(String key) {
        checkInit();
        if (key == null || key.equals("")) {
            // 1 is returned both for an empty key and for a key never written.
            return 1;
        }
        return sp.getInt(key, 1);
    }

    public static void putInt(String key, int val) {
        checkInit();
        if (key == null || key.equals("")) {
            return;
        }
        editor = sp.edit();
        editor.putInt(key, val);
        editor.commit();
    }

}
