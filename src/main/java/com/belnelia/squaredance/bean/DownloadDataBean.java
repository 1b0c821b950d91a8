/*
 * Maps one download record to the xUtils database table download_list2 through the @Table and
 * @Column annotations, with getters and setters that the ORM and callers use. The table's
 * onCreated statement adds a unique index on s_keyword, the download URL column, so two rows
 * cannot share a download URL.
 */
package com.belnelia.squaredance.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The unique index is created together with the table, so a second row with the same downloadURL
 * is rejected by the index rather than stored beside the first.
 */
@Table(name = "download_list2",onCreated = "create unique index realative_unique on download_list2(s_keyword)")
public class DownloadDataBean {
    @Column(name = "ismusic")
    private int isMusic;
    @Column(name ="duration")
    private String videoLong;
    @Column(name ="cover_url")
    private String coverURL;
    /**
     * 下载URL，唯一索引列
     */
    @Column(name = "s_keyword")
    private String downloadURL;

    @Column(autoGen = true, isId = true,name ="Id")
    private String name;

    @Column(name ="music_id")
    private String ID;

    @Column(name ="authors_name")
    private String authorName;

    public DownloadDataBean() {

    }

    /**
     * Parameters come in a different order from the fields: coverURL, name, ID, videoLong, then
     * downloadURL; isMusic stays 0 and authorName null until set.
     */
    public DownloadDataBean( String coverURL,String name, String ID,  String videoLong,String downloadURL) {
        this.coverURL = coverURL;
        this.name = name;
        this.ID = ID;
        this.videoLong = videoLong;
        this.downloadURL = downloadURL;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers compare it against a number.
     */
    public int isMusic() {
        return isMusic;
    }

    public void setMusic(int music) {
        isMusic = music;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
