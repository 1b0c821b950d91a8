/*
 * Holds a search response shaped like SearchBean: a result code, a message, a record count and a
 * list of DataBean items. Its DataBean has the same item fields except userPhoto and ResourceKey,
 * types VideoLong as String, and does not implement Serializable. Accessors read and write fields
 * directly without checks, so getData returns null until setData is called.
 */
package com.belnelia.squaredance.modular.search.bean;

import java.util.List;

public class SearchItemBean {

    private int RecordsCount;
    private int ResultCode;
    private String ResultMessage;

    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Not Serializable, so unlike SearchBean.DataBean an instance cannot be written with Java
     * serialization. It is a static nested class, so it can be created without an outer
     * SearchItemBean.
     */
    public static class DataBean {
        /**
         * ID is a String, while AccountID, CategoryID and CreatedBy are ints.
         */
        private String ID;
        private int AccountID;
        private String AuthorName;
        private int CategoryID;
        private String Name;
        private String Poster;
        private String Url;
        /**
         * Typed String here, while SearchBean.DataBean keeps the same field as Object.
         */
        private String VideoLong;
        private String Singer;
        private int PlayCount;
        /**
         * Kept as a String, and nothing in this class parses it into a date.
         */
        private String CreatedTime;
        private int CreatedBy;
        /**
         * The three flags are false until set.
         */
        private boolean IsDeleted;
        private boolean IsCollect;
        private boolean IsFocus;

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
         * Boolean getters add is to the field name, so callers use isIsDeleted, isIsCollect and
         * isIsFocus.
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
    }
}
