/*
 * Plain in-memory group setup handed between RandomGroupActivity and its settings screen;
 * groupCount stays as typed text until RandomGroupActivity parses it, and text that is not a
 * number counts as zero groups there.
 */
package com.sytator.randomtools.model;

import java.util.List;

/**
 * 随机分组配置：名称、分几组（输入框原文）、成员列表
 */
public class RandomGroupItem {
    private String title;
    private String groupCount;
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
