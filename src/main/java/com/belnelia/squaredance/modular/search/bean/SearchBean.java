/*
 * Holds one search response: a result code and message, a record count, and a list of DataBean
 * items. SearchListAdapter renders these items, reading the name, the singer or author name, and
 * the poster. Every accessor reads or writes its field directly with no validation, so getData
 * returns the list object that setData stored.
 */
package com.belnelia.squaredance.modular.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean {

    private int RecordsCount;
    private int ResultCode;
    private String ResultMessage;

    /**
     * No default list is created, so getData returns null until setData stores one.
     */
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
     * Serializable lets one item be written with Java serialization, for example into a Bundle or
     * an Intent extra. The Object field must also hold a serializable value at run time for
     * writing to succeed.
     */
    public static class DataBean implements Serializable {
        private int PlayCount;
        private int AccountID;
        /**
         * Shown as the second line of dance search rows.
         */
        private String AuthorName;
        private int CreatedBy;
        private int CategoryID;
        private String CreatedTime;
        private String ID;
        private boolean IsDeleted;
        private boolean IsCollect;//收藏标识
        private boolean IsFocus;//关注标识
        /**
         * Shown as the second line of music search rows.
         */
        private String Singer;
        private String Name;
        /**
         * Passed to the thumbnail loader on dance rows.
         */
        private String Poster;
        /**
         * Typed Object, so it holds whatever value was set and readers must cast it;
         * SearchItemBean types the same field as String.
         */
        private Object VideoLong;
        private String Url;
        private String userPhoto;

        private String ResourceKey;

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

        public Object getVideoLong() {
            return VideoLong;
        }

        public void setVideoLong(Object VideoLong) {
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
         * Boolean getters put is before the field name, giving names such as isIsDeleted.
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

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getResourceKey() {
            return ResourceKey;
        }

        /**
         * The parameter differs from the field only in case, so the assignment needs no this
         * prefix.
         */
        public void setResourceKey(String resourceKey) {
            ResourceKey = resourceKey;
        }
    }
}
