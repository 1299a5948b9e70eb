/*
 * LitePal-stored draw list whose title, creation timestamp text and entries are set through plain
 * setters, with saving and loading inherited from LitePalSupport; the timestamp is text, so it
 * must be parsed before any date arithmetic.
 */
package com.sytator.randomtools.model;

import org.litepal.LitePalSupport;

import java.util.List;

/**
 * 保存的抽签列表：标题和签，currentMillis 是创建时的毫秒时间戳字符串。
 */
public class ChouqianItem extends LitePalSupport {
    private String title;
    private String currentMillis;
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrentMillis() {
        return currentMillis;
    }

    public void setCurrentMillis(String currentMillis) {
        this.currentMillis = currentMillis;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
