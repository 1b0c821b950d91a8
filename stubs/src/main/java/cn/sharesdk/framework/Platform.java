/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): a share
 * platform and the parameters the app sets for it. Nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

    /**
     * Share type: a web page (title, text, image and link).
     */
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    /**
     * What is shared on one platform; the getters let a run or a test read it back.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
