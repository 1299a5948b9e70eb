/*
 * LitePal-stored wheel with a title, its entries and the creation timestamp as text.
 */
package com.sytator.randomtools.model;

import org.litepal.LitePalSupport;

import java.util.List;

/**
 * 保存的转盘：标题和条目，currentMillis 是创建时的毫秒时间戳字符串。
 */
public class LuckPanItem extends LitePalSupport {
    /**
     * The class never assigns id itself; getId returns whatever was filled in from outside, or 0.
     */
    private long id;
    private String title;
    private String currentMillis;
    private List<String> list;

    public long getId() {
        return id;
    }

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
