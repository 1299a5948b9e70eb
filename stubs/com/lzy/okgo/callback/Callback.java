// Replacement for OkGo's callback contract: turns the raw OkHttp response into T (on the network
// thread), then gets onSuccess or onError, and onFinish, on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * OkGo's interface also declares onStart, cache and progress callbacks.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
