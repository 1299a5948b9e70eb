// Replacement for OkGo's Response: HTTP status, converted body and, on failure, the cause.
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;
    private final Throwable exception;

    private Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<T>(code, body, null);
    }

    /** code is 0 when no HTTP answer came (IO failure). */
    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<T>(code, null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
