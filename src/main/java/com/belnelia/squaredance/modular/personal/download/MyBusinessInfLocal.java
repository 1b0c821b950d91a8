/*
 * Immutable value: all four fields are set once in the constructor and only read. No equals or
 * hashCode is defined, so two objects with the same id are still distinct.
 */
package com.belnelia.squaredance.modular.personal.download;

/**
 * 保存在下载数据库里的下载项目信息（id 为下载地址的 hashCode），由 DBController 持久化。
 * 与列表行用的 MyBusinessInfo 不同，它只有名称、封面和地址。
 */
public class MyBusinessInfLocal {

    private int id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfLocal(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
