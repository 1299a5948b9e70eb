/*
 * LitePal-stored history row; a screen fills content, type and timestamp through setters and then
 * saves it, as Random2Activity does with type 1 and comma-joined numbers. contentType has a setter
 * but no getter.
 */
package com.sytator.randomtools.model;

import org.litepal.LitePalSupport;

/**
 * 历史记录：一条随机结果。contentType 是来源（1 随机数、2 抛硬币、3 转盘、4 骰子、5 扑克、6 字母、7 名字、8 抽签），
 * createTime 是毫秒时间戳字符串。
 */
public class RandomNumberDataBean extends LitePalSupport {
    private String content;
    private int contentType;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
