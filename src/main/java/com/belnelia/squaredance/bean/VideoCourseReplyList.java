package com.belnelia.squaredance.bean;

import java.util.List;

/**
 * Paged reply list of a dance video (GetSquareDanceReplyList); Data holds the current page only.
 */
public class VideoCourseReplyList {

    /**
     * One page only; further pages need another request.
     */
    private List<VideoCourseReply> Data;

    public List<VideoCourseReply> getData() {
        return Data;
    }
}
