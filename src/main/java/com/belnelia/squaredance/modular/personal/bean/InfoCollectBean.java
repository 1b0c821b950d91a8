/*
 * Read-only holder for one page of collected news items. It has no setters or constructor, so its
 * values come only from whatever fills the private fields. Data stays null if nothing sets it.
 */
package com.belnelia.squaredance.modular.personal.bean;

import java.util.List;

/**
 * 收藏的资讯列表（一页），RecordsCount 为总数
 */
public class InfoCollectBean {

    private int RecordsCount;
    private List<DataBean> Data;

    public int getRecordsCount() {
        return RecordsCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One collected news item; its ID is an int.
     */
    public static class DataBean {
        /**
         * 资讯ID
         */
        private int ID;
        /**
         * 标题
         */
        private String Title;
        /**
         * 封面图片地址
         */
        private String MainImage;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public String getMainImage() {
            return MainImage;
        }
    }
}
