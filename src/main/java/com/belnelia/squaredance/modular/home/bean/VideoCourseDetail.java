/*
 * Carries the details of one video as a plain bean with getters and setters. Its fields mirror
 * HomeDataBean.DataBean, but Singer and CreatedBy are typed Object, and it adds userPhoto. Every
 * accessor only stores or returns its field.
 */
package com.belnelia.squaredance.modular.home.bean;

public class VideoCourseDetail {

    private String ID;
    private int AccountID;
    private String AuthorName;
    private int CategoryID;
    private String Name;
    private String Poster;
    private String Url;
    private String VideoLong;
    /**
     * Typed Object, unlike the String in DataBean, so getSinger returns whatever was stored.
     * Callers must cast it or call toString, and a null value makes toString throw.
     */
    private Object Singer;
    private int PlayCount;
    private String CreatedTime;
    /**
     * Also Object, where DataBean uses int, so it can hold null or a non-numeric value.
     */
    private Object CreatedBy;
    private boolean IsDeleted;
    private boolean IsCollect;
    private boolean IsFocus;
    /**
     * This is the only field whose name starts in lowercase. A mapper that matches by field name
     * would read a key spelled the same way.
     */
    private String userPhoto;
    /**
     * Matches the ResourceKey field in DataBean.
     */
    private String  ResourceKey;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getAccountID() {
        return AccountID;
    }

    public void setAccountID(int AccountID) {
        this.AccountID = AccountID;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int CategoryID) {
        this.CategoryID = CategoryID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPoster() {
        return Poster;
    }

    public void setPoster(String Poster) {
        this.Poster = Poster;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getVideoLong() {
        return VideoLong;
    }

    public void setVideoLong(String VideoLong) {
        this.VideoLong = VideoLong;
    }

    public Object getSinger() {
        return Singer;
    }

    public void setSinger(Object Singer) {
        this.Singer = Singer;
    }

    public int getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(int PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public Object getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Object CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public boolean isIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean IsCollect) {
        this.IsCollect = IsCollect;
    }

    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean IsFocus) {
        this.IsFocus = IsFocus;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getResourceKey()
    {
        return ResourceKey;
    }

    public void setResourceKey(String resourceKey)
    {
        ResourceKey = resourceKey;
    }
}
