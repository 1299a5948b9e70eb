/*
 * Creates one TTAdManager on the first get and returns that same instance afterwards;
 * synchronized, so two threads cannot each create one.
 */
package com.sytator.randomtools.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 穿山甲 SDK 的 TTAdManager 持有类
 */
public class TTAdManagerHolder {

    private static TTAdManager sTTAdManager;

    public static synchronized TTAdManager get() {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager();
        }
        return sTTAdManager;
    }
}
