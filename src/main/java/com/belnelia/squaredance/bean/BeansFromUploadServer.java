package com.belnelia.squaredance.bean;

/**
 * Media server answer for a resource key (Video/Info). The keys are lower-case like the
 * server's query parameters; an empty encoding means the video is still being transcoded.
 */
public class BeansFromUploadServer {

    /**
     * Read this first: empty means transcoding is still running.
     */
    private String encoding;
    private String url;

    public String getEncoding() {
        return encoding;
    }

    public String getUrl() {
        return url;
    }
}
