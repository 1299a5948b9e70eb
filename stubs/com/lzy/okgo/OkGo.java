// Replacement for the OkGo HTTP library (not served on Maven Central): only the members this app
// calls, handing the real HTTP work on to OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

    /** The one OkHttp client every request goes through. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static <T> Request<T> get(String url) {
        return new Request<T>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<T>("POST", url);
    }
}
