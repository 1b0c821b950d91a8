/*
 * Holds a response made of a record count, a result code with its message, and a list whose
 * elements are SearchBean.DataBean from the search module, so each entry has the shape defined in
 * that class. It also declares its own nested DataBean, whose fields resemble DanceCollectBean's
 * entries but type AuthorName and userPhoto as Object. Every accessor only reads or writes its
 * field, with Java defaults of 0, false or null for anything never set.
 */
package com.belnelia.squaredance.modular.personal.bean;

import com.belnelia.squaredance.modular.search.bean.SearchBean;

import java.util.List;

public class MusicCollectBean {

    private int RecordsCount;
    private int ResultCode;
    private  String ResultMessage;
    /**
     * The element type comes from SearchBean, not from the nested DataBean below, so changes to
     * SearchBean.DataBean change what this list holds; getData returns the stored list itself.
     */
    private List<SearchBean.DataBean> Data;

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

    public List<SearchBean.DataBean> getData() {
        return Data;
    }

    public void setData(List<SearchBean.DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static, so it can be created without an enclosing MusicCollectBean instance.
     */
    public static class DataBean {

        private String ID;
        private int AccountID;
        /**
         * Typed as Object where DanceCollectBean.DataBean uses String, so callers must check the
         * runtime type before treating it as text.
         */
        private Object AuthorName;
        private int CategoryID;
        private String Name;
        private String Poster;
        private String Url;
        private String VideoLong;
        private String Singer;
        private int PlayCount;
        /**
         * CreatedTime and CreatedBy are Object as in DanceCollectBean.DataBean, holding whatever
         * value was given, including null.
         */
        private Object CreatedTime;
        private Object CreatedBy;
        private boolean IsDeleted;
        /**
         * Booleans default to false, so an absent collect or focus value cannot be told apart from
         * an explicit false.
         */
        private boolean IsCollect;
        private boolean  IsFocus;
        /**
         * Object and lowercase, unlike the capitalized fields around it; a mapper binding by field
         * name expects the key userPhoto.
         */
        private  Object  userPhoto;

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

        public Object getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(Object AuthorName) {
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

        public Object getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(Object CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public Object getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(Object CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        /**
         * Same is-prefixed boolean getter naming as in the other beans, so introspection sees the
         * properties isDeleted, isCollect and isFocus.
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

        public Object getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(Object userPhoto) {
            this.userPhoto = userPhoto;
        }
    }
}
