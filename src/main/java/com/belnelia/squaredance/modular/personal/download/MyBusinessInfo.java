/*
 * Holds one row of the download list: display name, cover icon, the download URL that both
 * fragments use as the key for the download manager and the database, an optional video length and
 * the author name.
 */
package com.belnelia.squaredance.modular.personal.download;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put into an Intent or Bundle as an extra.
 */
public class MyBusinessInfo implements Serializable {
    private String name;
    private String icon;
    private String url;
    private String videoLong;
    private String authorName;

    public MyBusinessInfo(String name, String icon, String url, String videoLong, String authorName) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.videoLong = videoLong;
        this.authorName = authorName;
    }

    /**
     * Used for songs, so videoLong stays null; the five-argument form above is used for videos.
     */
    public MyBusinessInfo(String name, String icon, String url, String authorName) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.authorName = authorName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
