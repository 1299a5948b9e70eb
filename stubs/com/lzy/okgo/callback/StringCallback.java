// Replacement for OkGo's StringCallback: the response body as a String; callers override onSuccess
// and, where they care, onError and onFinish.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() != null ? response.body().string() : null;
    }

    @Override
    public void onError(Response<String> response) {
        Log.i("OkGo", "request failed, code " + response.code(), response.getException());
    }

    @Override
    public void onFinish() {
    }
}
