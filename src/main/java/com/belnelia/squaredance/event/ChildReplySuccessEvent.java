/*
 * Event holding the positions, two account names and text of a reply; values are stored unchecked.
 */
package com.belnelia.squaredance.event;

public class ChildReplySuccessEvent {
    private int mPosition;
    private int mChildPosition;
    private String mAccountName;
    private String mReplyAccountName;
    private String mComment;

    /**
     * Assigns all five arguments directly; the setters below let a receiver overwrite any of them
     * afterwards.
     */
    public ChildReplySuccessEvent(int position, int childPosition, String accountName, String replyAccountName, String comment) {
        mPosition = position;
        mChildPosition = childPosition;
        mAccountName = accountName;
        mReplyAccountName = replyAccountName;
        mComment = comment;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getChildPosition() {
        return mChildPosition;
    }

    public void setChildPosition(int childPosition) {
        mChildPosition = childPosition;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getReplyAccountName() {
        return mReplyAccountName;
    }

    public void setReplyAccountName(String replyAccountName) {
        mReplyAccountName = replyAccountName;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
}
