/*
 * Plain holder for one drawing result that pairs a winner with a prize; unlike the LitePalSupport
 * models here, it has no save of its own.
 */
package com.sytator.randomtools.model;

/**
 * 一条抽奖结果：中奖人和奖品
 */
public class GiftDataBean {
    private String people;
    private String jiangpin;

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getJiangpin() {
        return jiangpin;
    }

    public void setJiangpin(String jiangpin) {
        this.jiangpin = jiangpin;
    }
}
