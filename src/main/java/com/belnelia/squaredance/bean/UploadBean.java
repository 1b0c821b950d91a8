package com.belnelia.squaredance.bean;

/**
 * One entry of the image upload server's JSON array answer; its keys are lower-case.
 */
public class UploadBean {

    /**
     * Lower-case, to match the key in each array entry.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
