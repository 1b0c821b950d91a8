/*
 * Holds a response made of a record count, a result code with its message, and a list of per-dance
 * entries described by the nested DataBean. Every accessor only reads or writes its field, with no
 * validation or derived value, so each value is exactly what the code filling the object supplied.
 * Unset fields keep Java defaults: 0 for int fields, false for booleans, and null for strings,
 * Object fields and the list.
 */
package com.belnelia.squaredance.modular.personal.bean;

import java.util.List;

public class DanceCollectBean{


    /**
     * 舞蹈总数目
     */
    private int RecordsCount;

    /**
     * 查询结果码
     */
    private int ResultCode;
    /**
     * 返回错误信息
     */
    private String ResultMessage;

    /**
     * Stored and returned by reference through setData and getData, with no copy, so a change made
     * to the list through one holder is seen by every other holder; null until set.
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
     * Static, so an entry can be created without an enclosing DanceCollectBean instance; its
     * fields keep the capitalized spelling of the outer class, except userPhoto.
     */
    public static class DataBean {
        /**
         * 舞蹈ID
         */
        private String ID;
        /**
         * 用户ID
         */
        private int AccountID;
        /**
         * 昵称
         */
        private String AuthorName;
        /**
         * 类别ID
         */
        private int CategoryID;
        /**
         * 舞蹈名
         */
        private String Name;
        /**
         * 海报
         */
        private String Poster;
        /**
         * 地址
         */
        private String Url;
        /**
         * 视频时间长度
         */
        private String VideoLong;
        /**
         * 歌手
         */
        private String Singer;
        /**
         * 播放量
         */
        private int PlayCount;
        /**
         * Typed as Object, so it holds whatever value it is given, such as a string, a number or
         * null; callers must check the runtime type before casting. DanceHistoryBean types its
         * CreatedTime as String.
         */
        private Object CreatedTime;
        /**
         * Also Object, so the same runtime type check applies; DanceHistoryBean types its
         * CreatedBy as int.
         */
        private Object CreatedBy;
        private boolean IsDeleted;
        /**
         * 是否收藏
         */
        private boolean IsCollect;
        /**
         * 该用户是否被当前登录用户关注
         */
        private boolean IsFocus;

        /** 音乐名称 */
        private  String MusicName;

        public String getMusicName() {
            return MusicName;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment reaches the
         * field; renaming the parameter to MusicName would make the line assign the parameter to
         * itself and leave the field unchanged.
         */
        public void setMusicName(String musicName) {
            MusicName = musicName;
        }

        /** 资源唯一标识符 */
        private String VideoID;

        public String getVideoID() {
            return VideoID;
        }

        public void setVideoID(String videoID) {
            VideoID = videoID;
        }

        /**
         * These accessors come before the PlayRecording field declaration, which Java allows
         * because fields are in scope across the whole class body.
         */
        public String getPlayRecording() {
            return PlayRecording;
        }

        public void setPlayRecording(String playRecording) {
            PlayRecording = playRecording;
        }

        /** 插曲 */
        private  String PlayRecording;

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
         * The getter follows the boolean is-prefix convention, so bean introspection derives the
         * property name isDeleted from isIsDeleted; the same holds for isIsCollect and isIsFocus.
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

        /** 用户头像地址 */
        private  String userPhoto;

        /**
         * userPhoto is the only field in this entry that starts with a lowercase letter, so a
         * mapper binding by field name expects a key spelled exactly userPhoto.
         */
        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        /**
         * Plain int that defaults to 0 when never set; no range of values is checked by this
         * class.
         */
        private int StatusFlag;

        public int getStatusFlag() {
            return StatusFlag;
        }

        public void setStatusFlag(int statusFlag) {
            StatusFlag = statusFlag;
        }

        /**
         * Same name and String type as ResourceKey in DanceHistoryBean.DataBean, set through a
         * lowercase parameter as with MusicName.
         */
        private String ResourceKey;

        public String getResourceKey() {
            return ResourceKey;
        }

        public void setResourceKey(String resourceKey) {
            ResourceKey = resourceKey;
        }
    }
}
