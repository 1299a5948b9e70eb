/*
 * Holds the daily-article payload that Gson fills from a reply's data; it has getters only.
 */
package com.sytator.randomtools.model;

/**
 * 每日一文，服务器返回的 data {"content":…,"bg":背景图地址}
 */
public class Article {
    private String content;
    private String bg;

    public String getContent() {
        return content;
    }

    public String getBg() {
        return bg;
    }
}
