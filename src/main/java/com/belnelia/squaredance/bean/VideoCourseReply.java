/*
 * Models one top-level reply on a video, with its nested replies held in a list of
 * SecondReplyListBean. Going by the sample values, each nested reply points back through ParentID
 * to the ID of the reply it belongs to, and names the user it answers in ReplyUserName. Fields
 * hold the response values as text or numbers with no parsing, and a star count and star flag sit
 * beside the reply data.
 */
package com.belnelia.squaredance.bean;

import java.util.List;

public class VideoCourseReply {
    /**
     * ID : d9751a27-307e-48aa-a236-957c7a23af31
     * ParentID : null
     * ParentLevelID : null
     * VideoID : 4b0db9f1-a5f1-4cf1-b7e0-848e9bfcd324
     * AccountID : 9888
     * ReplyContent : 评论
     * ReplyNum : 0
     * CreatedTime : 2018-05-28 08:23:24
     * UserName : 用户名
     * PhotoPath : 头像地址
     * SecondReplyList : [{...}]
     */

    private String ID;
    /**
     * ParentID is null for a top-level reply in the sample; nested replies carry their parent's ID
     * here.
     */
    private String ParentID;
    private String ParentLevelID;
    /**
     * VideoID is the same for a reply and its nested replies in the sample, tying them to one
     * video.
     */
    private String VideoID;
    private int AccountID;
    /**
     * ReplyContent is stored as sent, with no trimming or length check.
     */
    private String ReplyContent;
    /**
     * ReplyNum is a count sent by the server and is not derived from the size of the nested list,
     * so the two can differ.
     */
    private int ReplyNum;
    /**
     * CreatedTime stays as yyyy-MM-dd HH:mm:ss text, as in the sample.
     */
    private String CreatedTime;
    private String UserName;
    private String PhotoPath;
    /**
     * The nested reply list stays null until set, so check it before iterating.
     */
    private List<SecondReplyListBean> secondReplyList;
    /**
     * SetStarNum and IsSetStar hold a star count and a star flag for this reply; an absent value
     * leaves 0 and false.
     */
    private int SetStarNum;
    private boolean IsSetStar;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getParentLevelID() {
        return ParentLevelID;
    }

    public void setParentLevelID(String ParentLevelID) {
        this.ParentLevelID = ParentLevelID;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String VideoID) {
        this.VideoID = VideoID;
    }

    public int getAccountID() {
        return AccountID;
    }

    public void setAccountID(int AccountID) {
        this.AccountID = AccountID;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String ReplyContent) {
        this.ReplyContent = ReplyContent;
    }

    public int getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(int ReplyNum) {
        this.ReplyNum = ReplyNum;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public List<SecondReplyListBean> getSecondReplyList() {
        return secondReplyList;
    }

    public void setSecondReplyList(List<SecondReplyListBean> secondReplyList) {
        this.secondReplyList = secondReplyList;
    }

    public int getSetStarNum() {
        return SetStarNum;
    }

    public void setSetStarNum(int setStarNum) {
        SetStarNum = setStarNum;
    }

    /**
     * The boolean getter drops the Is prefix, giving isSetStar and setSetStar.
     */
    public boolean isSetStar() {
        return IsSetStar;
    }

    public void setSetStar(boolean setStar) {
        IsSetStar = setStar;
    }

    /**
     * One nested reply; it has no ReplyNum and no list of its own, so nesting stops at this second
     * level.
     */
    public static class SecondReplyListBean {
        /**
         * ID : 21ff3e18-7c45-4b40-9a52-adb4bfa24df6
         * ParentID : d9751a27-307e-48aa-a236-957c7a23af31
         * ParentLevelID : null
         * VideoID : 4b0db9f1-a5f1-4cf1-b7e0-848e9bfcd324
         * AccountID : 9888
         * ReplyContent : mmm
         * CreatedTime : 2018-05-29 08:20:33
         * ReplyUserName : 被回复用户名
         * UserName : 用户名
         * PhotoPath : 头像地址
         */

        private String ID;
        /**
         * ParentID holds the ID of the top-level reply, matching the outer sample's ID.
         */
        private String ParentID;
        private String ParentLevelID;
        private String VideoID;
        private int AccountID;
        private String ReplyContent;
        private String CreatedTime;
        /**
         * ReplyUserName names the user being answered, while UserName and PhotoPath belong to the
         * writer of this nested reply.
         */
        private String ReplyUserName;
        private String UserName;
        private String PhotoPath;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getParentID() {
            return ParentID;
        }

        public void setParentID(String ParentID) {
            this.ParentID = ParentID;
        }

        public String getParentLevelID() {
            return ParentLevelID;
        }

        public void setParentLevelID(String ParentLevelID) {
            this.ParentLevelID = ParentLevelID;
        }

        public String getVideoID() {
            return VideoID;
        }

        public void setVideoID(String VideoID) {
            this.VideoID = VideoID;
        }

        public int getAccountID() {
            return AccountID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String ReplyContent) {
            this.ReplyContent = ReplyContent;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getReplyUserName() {
            return ReplyUserName;
        }

        public void setReplyUserName(String ReplyUserName) {
            this.ReplyUserName = ReplyUserName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }
    }
}
