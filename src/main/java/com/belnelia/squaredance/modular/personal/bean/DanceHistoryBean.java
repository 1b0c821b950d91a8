/*
 * Holds a response made of a record count, a result code with its message, and a list of records
 * described by the nested DataBean, each carrying IDs, names, a time, a poster and a deletion
 * flag. Accessors only read and write fields, so values are exactly what was supplied, with 0,
 * false or null when absent. The top-level shape matches DanceCollectBean, while its entries use
 * String and int where that class uses Object for CreatedTime and CreatedBy.
 */
package com.belnelia.squaredance.modular.personal.bean;

import java.util.List;

public class DanceHistoryBean {


    /**
     * RecordsCount is kept apart from Data, so it need not equal the list's size and is not
     * compared with it here.
     */
    private int RecordsCount;
    private int ResultCode;
    private String ResultMessage;

    /**
     * Returned by getData as the stored list itself, not a copy; null until setData is called.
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

    public static class DataBean {
        /**
         * 行为记录ID
         */
        private String ID;
        /**
         * 用户ID
         */
        private int AccountID;
        /**
         * 用户昵称
         */
        private String AuthorName;
        /**
         * 音乐名
         */
        private String MusicName;
        /**
         * 播放资源ID
         */
        private String VideoID;
        /**
         * 伴奏名
         */
        private String PlayRecording;
        /**
         * 行为时间
         */
        private String CreatedTime;
        /**
         * 封面
         */
        private String Poster;
        /**
         * 创建者
         */
        private int CreatedBy;
        /**
         * 是否删除
         */
        private boolean IsDeleted;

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

        public String getMusicName() {
            return MusicName;
        }

        public void setMusicName(String MusicName) {
            this.MusicName = MusicName;
        }

        public String getVideoID() {
            return VideoID;
        }

        public void setVideoID(String VideoID) {
            this.VideoID = VideoID;
        }

        public String getPlayRecording() {
            return PlayRecording;
        }

        public void setPlayRecording(String PlayRecording) {
            this.PlayRecording = PlayRecording;
        }

        /**
         * Kept as a String, so no parsing or time zone handling happens here; callers parse it
         * themselves if they need a time value.
         */
        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getPoster() {
            return Poster;
        }

        public void setPoster(String Poster) {
            this.Poster = Poster;
        }

        /**
         * An int that defaults to 0 when absent, so a missing CreatedBy reads the same as a value
         * of 0.
         */
        public int getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(int CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public String getResourceKey() {
            return ResourceKey;
        }

        /**
         * The lowercase parameter differs from the field only in case, which lets the bare
         * assignment reach the capitalized field.
         */
        public void setResourceKey(String resourceKey) {
            ResourceKey = resourceKey;
        }
    }
}
