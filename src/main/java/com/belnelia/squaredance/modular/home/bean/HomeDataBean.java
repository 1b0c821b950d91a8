/*
 * Holds one response: a list of DataBean records plus a record count, a result code and a message,
 * each behind plain getters and setters. The nested DataBean describes one video entry: its ids,
 * name, singer, poster, URL, duration, play count and flags. HomeDanceListAdapter reads its name,
 * singer and poster. Nothing here validates or converts values; every accessor just stores or
 * returns the field.
 */
package com.belnelia.squaredance.modular.home.bean;

import java.util.List;

public class HomeDataBean {

    /**
     * Field names begin with capitals. A mapper that matches by field name, such as Gson with its
     * default naming, needs keys spelled exactly this way, so renaming a field changes what gets
     * read.
     */
    private List<DataBean> Data;
    /**
     * Kept separately from the size of Data, and nothing here checks that the two agree.
     */
    private int RecordsCount;
    private int ResultCode;
    private String ResultMessage;

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so instances need no enclosing HomeDataBean and a reflective mapper can
     * create them on their own.
     */
    public static class DataBean {
        private int AccountID;
        private String AuthorName;
        private int CategoryID;
        private int CreatedBy;
        private String CreatedTime;
        /**
         * ID is a String, while AccountID, CategoryID and CreatedBy are ints.
         */
        private String ID;
        private boolean IsCollect;
        private boolean IsDeleted;
        private boolean IsFocus;
        private String Name;
        private int PlayCount;
        private String Poster;
        private String ResourceKey;
        private String Singer;
        private String Url;
        /**
         * VideoLong and CreatedTime stay as strings. No parsing into numbers or dates happens
         * here.
         */
        private String VideoLong;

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

        public String getSinger() {
            return Singer;
        }

        public void setSinger(String Singer) {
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

        public int getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(int CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        /**
         * The boolean getters add "is" in front of the fields' Is prefix, so callers use
         * isIsDeleted, isIsCollect and isIsFocus.
         */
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

        /**
         * These accessors take a lowercase parameter, so the setter can assign without this.
         */
        public String getResourceKey()
        {
            return ResourceKey;
        }

        public void setResourceKey(String resourceKey)
        {
            ResourceKey = resourceKey;
        }
    }
}
