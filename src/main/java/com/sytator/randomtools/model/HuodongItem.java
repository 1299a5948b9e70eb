/*
 * LitePal-stored lottery event holding a title, a participant list, prize entries and the creation
 * timestamp as text; getRealCreateTime turns that text into a display string.
 */
package com.sytator.randomtools.model;

import org.litepal.LitePalSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 抽奖活动：标题、参与人员、奖品（每项 "奖品名_数量"），currentMillis 是创建时的毫秒时间戳字符串。
 */
public class HuodongItem extends LitePalSupport {
    private String title;
    private String currentMillis;
    private List<String> peopleList;
    private List<String> jiangpinList;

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

    public List<String> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<String> peopleList) {
        this.peopleList = peopleList;
    }

    public List<String> getJiangpinList() {
        return jiangpinList;
    }

    public void setJiangpinList(List<String> jiangpinList) {
        this.jiangpinList = jiangpinList;
    }

    /**
     * 创建时间，由 currentMillis 转成 "yyyy-MM-dd HH:mm"
     */
    public String getRealCreateTime() {
        // A new SimpleDateFormat is built on each call and formats in the device's default time
        // zone. Long.valueOf throws NumberFormatException when currentMillis is null or not a
        // number, so the timestamp must be set before this is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(Long.valueOf(currentMillis)));
    }
}
