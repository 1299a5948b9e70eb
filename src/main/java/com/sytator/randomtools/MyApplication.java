package com.sytator.randomtools;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库和图片加载，并提供全局的Context
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //初始化数据库
        LitePal.initialize(this);
        //初始化图片加载
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
