/*
 * Runs once when the process starts, before any activity. It sets up LitePal and Fresco and keeps
 * the application context in a static field for code that has no Context of its own.
 */
package com.sytator.randomtools;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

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
        //初始化图片加载：用Java堆内存，不依赖native库
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }
}
