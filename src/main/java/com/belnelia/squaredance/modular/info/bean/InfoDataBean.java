package com.belnelia.squaredance.modular.info.bean;

import java.util.List;

/**
 * Paged news list response (GetSquareNewList); field names match the capitalised JSON keys.
 */
public class InfoDataBean {

    /**
     * A page of news items; RecordsCount tells how many exist in total.
     */
    private List<DataBean> Data;
    /**
     * Total count on the server, not the size of this page.
     */
    private int RecordsCount;

    public List<DataBean> getData() {
        return Data;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    /**
     * One news item. Author and SourceName may be null, so they stay Object like the other
     * nullable values of these beans.
     */
    public static class DataBean {
        /**
         * ID is a String here, while InfoCollectBean.DataBean reads the news ID as an int.
         */
        private String ID;
        private String Title;
        private Object Author;
        private Object SourceName;
        private String MainImage;
        private String Body;

        public String getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public Object getAuthor() {
            return Author;
        }

        public Object getSourceName() {
            return SourceName;
        }

        public String getMainImage() {
            return MainImage;
        }

        public String getBody() {
            return Body;
        }
    }
}
