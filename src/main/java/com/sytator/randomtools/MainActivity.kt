/*
 * Reads a channel value from manifest meta-data when the Flutter host activity is created, logs
 * it, and pre-initializes the Umeng SDK with it.
 */
package com.sytator.randomtools

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Distribution channel declared as manifest meta-data
        val channel: String =
            packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData[
                "APP_CHANNEL"]
                .toString()
        // A missing APP_CHANNEL entry arrives here as the text "null", because toString() is
        // called on a nullable lookup result.
        Log.v("MainActivity", "channel $channel")
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel)
        UMConfigure.setLogEnabled(true)
    }
}
