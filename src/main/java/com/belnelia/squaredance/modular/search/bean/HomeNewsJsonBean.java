/*
 * Holds one news type and its count, filled through the two setters.
 */
package com.belnelia.squaredance.modular.search.bean;

/**
 * 动态的类型和数量，由HomeNewsDao按news_type分组统计得到
 */
public class HomeNewsJsonBean {
    private int num;
    private String type;

    public void setNum(int num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
