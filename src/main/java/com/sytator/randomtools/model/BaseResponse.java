/*
 * Generic reply wrapper that Gson fills; MyUtils.request passes null to its caller instead of this
 * object whenever code is not 0.
 */
package com.sytator.randomtools.model;

/**
 * 服务器应答 {"code":0,"msg":"…","data":…}，code 为 0 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
