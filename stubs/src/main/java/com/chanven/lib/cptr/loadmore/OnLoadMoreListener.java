/*
 * Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr, not served by any
 * package registry); the pulling itself is the served ultra-ptr's. Nothing is sent anywhere.
 */
package com.chanven.lib.cptr.loadmore;

/**
 * Told when the list's last row comes into view while load-more is enabled.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
