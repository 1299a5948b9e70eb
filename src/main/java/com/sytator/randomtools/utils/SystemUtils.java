/*
 * Returns the app's versionName as the package manager reports it, and falls back to the
 * build-time constant if looking up its own package fails; the context comes from MyApplication,
 * so callers pass none.
 */
package com.sytator.randomtools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sytator.randomtools.BuildConfig;
import com.sytator.randomtools.MyApplication;

public class SystemUtils {

    /**
     * 获取当前应用的版本号(versionName)
     */
    public static String getVersion() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
