/*
 * Holds a parsed video-zone listing in three levels: the outer bean carries a record count, a
 * result code, a message and a list of zones, each zone carries its own list of media items. The
 * nested classes are static, so a zone or item can be built without an outer instance. Every
 * getter returns the stored field itself, and lists are handed out by reference, so a caller who
 * changes a returned list changes this bean too. Nothing is checked or computed here; an unset
 * field stays null for objects and 0 for ints.
 */
package com.belnelia.squaredance.bean;

import java.util.List;

/**
 * 视频专区
 */

public class VideoTopicsBean {

    /**
     * Count reported alongside the data; nothing here ties it to the size of Data, so the two can
     * disagree.
     */
    private int RecordsCount;
    private int ResultCode;
    private String ResultMessage;

    /**
     * Null until setData is called; an empty list and a missing list are different states for
     * callers.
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
     * One zone: its identity, a numeric type with a display name, a remark, a creation time and
     * its item list.
     */
    public static class DataBean {
        private String ID;
        private String Name;
        /**
         * Kept as a raw int; its meaning is not decided here, and ZoneTypeName is stored
         * separately rather than derived from it.
         */
        private int ZoneType;
        private String ZoneTypeName;
        private String Remark;
        /**
         * Kept as a String exactly as received, so any ordering or formatting must parse it first.
         */
        private String CreatedTime;

        /**
         * Items of this zone; null when never set, and returned by reference like Data.
         */
        private List<ZoneMusicListBean> ZoneMusicList;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getZoneType() {
            return ZoneType;
        }

        public void setZoneType(int ZoneType) {
            this.ZoneType = ZoneType;
        }

        public String getZoneTypeName() {
            return ZoneTypeName;
        }

        public void setZoneTypeName(String ZoneTypeName) {
            this.ZoneTypeName = ZoneTypeName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public List<ZoneMusicListBean> getZoneMusicList() {
            return ZoneMusicList;
        }

        public void setZoneMusicList(List<ZoneMusicListBean> ZoneMusicList) {
            this.ZoneMusicList = ZoneMusicList;
        }

        /**
         * One media item inside a zone, with uploader, category, poster and play details.
         */
        public static class ZoneMusicListBean {
            private String ID;
            /**
             * Holds the owning zone's ID as a String, matching DataBean's ID type, but no link
             * between them is enforced here.
             */
            private String ZoneID;
            private int AccountID;
            private String UploadName;
            private int CategoryID;
            private String Name;
            private String Poster;
            private String Url;
            /**
             * Stored as text, not a number, so arithmetic or sorting on length needs parsing
             * first.
             */
            private String VideoLong;
            private String Singer;
            /**
             * Plain int with no bounds check; any value set is returned unchanged.
             */
            private int PlayCount;
            private String CreatedTime;
            private String ResourceKey;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getZoneID() {
                return ZoneID;
            }

            public void setZoneID(String ZoneID) {
                this.ZoneID = ZoneID;
            }

            public int getAccountID() {
                return AccountID;
            }

            public void setAccountID(int AccountID) {
                this.AccountID = AccountID;
            }

            public String getUploadName() {
                return UploadName;
            }

            public void setUploadName(String UploadName) {
                this.UploadName = UploadName;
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

            public String getResourceKey() {
                return ResourceKey;
            }

            public void setResourceKey(String ResourceKey) {
                this.ResourceKey = ResourceKey;
            }
        }
    }
}
