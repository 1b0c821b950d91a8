/*
 * Holds one page of a comment list response: paging figures, a result code and message, and the
 * comment entries in Data. The field names copy the JSON keys of the sample response, capital
 * letters included, so a parser that maps keys to fields by name can fill them without
 * annotations; renaming a field would break that mapping.
 */
package com.belnelia.squaredance.bean;

import java.util.List;

public class NewsCommentListBean {
    /**
     * PagesCount : 1
     * RecordsCount : 4
     * PageIndex : 1
     * PageSize : 5
     * AllowPaging : true
     * ResultCode : 1
     * ResultMessage : SUCCESS
     * Data : [{...}]
     */

    private int PagesCount;
    /**
     * RecordsCount is the total across all pages; in the sample, 4 records at a PageSize of 5 fit
     * on one page, matching a PagesCount of 1.
     */
    private int RecordsCount;
    /**
     * PageIndex counts from 1 in the sample response.
     */
    private int PageIndex;
    private int PageSize;
    private boolean AllowPaging;
    /**
     * ResultCode 1 pairs with ResultMessage SUCCESS in the sample; a key missing from the response
     * leaves the Java default of 0.
     */
    private int ResultCode;
    private String ResultMessage;
    /**
     * Data stays null, not empty, when the response carries no Data key, so check it before
     * iterating.
     */
    private List<DataEntity> Data;

    public int getPagesCount() {
        return PagesCount;
    }

    public void setPagesCount(int PagesCount) {
        this.PagesCount = PagesCount;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public boolean isAllowPaging() {
        return AllowPaging;
    }

    public void setAllowPaging(boolean AllowPaging) {
        this.AllowPaging = AllowPaging;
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

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * Static nested so it can be created without an outer NewsCommentListBean instance; each
     * instance is one comment.
     */
    public static class DataEntity {
        /**
         * ID : 218
         * RelatedID : 6390
         * Type : 1
         * Comment : =====
         * PicUrls : null
         * CreatedTime : 2018-05-31 16:25:58
         * PhotoPath : C:\applicationPath\default.png
         * CreatedBy : 10412
         * UserName : 用户名
         */

        private int ID;
        private int RelatedID;
        private int Type;
        private String Comment;
        /**
         * PicUrls is typed Object because the sample only shows null, so whatever the parser
         * builds for it stays untyped and needs a cast before use.
         */
        private Object PicUrls;
        /**
         * CreatedTime keeps the server's text, formatted yyyy-MM-dd HH:mm:ss in the sample, with
         * no parsing here.
         */
        private String CreatedTime;
        private String PhotoPath;
        /**
         * CreatedBy is a numeric account number, kept separate from the display name in UserName.
         */
        private int CreatedBy;
        private String UserName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getRelatedID() {
            return RelatedID;
        }

        public void setRelatedID(int RelatedID) {
            this.RelatedID = RelatedID;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public Object getPicUrls() {
            return PicUrls;
        }

        public void setPicUrls(Object PicUrls) {
            this.PicUrls = PicUrls;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public int getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(int CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
