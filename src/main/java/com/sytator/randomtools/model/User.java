package com.sytator.randomtools.model;

/**
 * 登录用户，服务器返回的 data {"phone":…,"nick":…}
 */
public class User {
    private String phone;
    private String nick;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
