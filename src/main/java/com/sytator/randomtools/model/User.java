/*
 * Gson-filled user payload; only the nickname is kept and readable.
 */
package com.sytator.randomtools.model;

/**
 * 登录用户，服务器返回的 data {"phone":…,"nick":…}
 */
public class User {
    private String nick;

    public String getNick() {
        return nick;
    }
}
