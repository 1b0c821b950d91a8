/*
 * Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr, not served by any
 * package registry): pull-to-refresh is the served ultra-ptr's (in.srain.cube.views.ptr); this
 * adds load-more. Nothing is sent anywhere.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Load-more: when the content list (an AbsListView, the layout's content child) is scrolled so
 * that its last row comes into view, the OnLoadMoreListener is told once, if load-more is enabled
 * and no load is running. The load runs until loadMoreComplete, setNoMoreData or setLoadMoreEnable
 * (as after a refresh, which also ends a load-more that failed).
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    private boolean loadMoreEnable;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                private int scrollState = SCROLL_STATE_IDLE;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    this.scrollState = scrollState;
                    if (scrollState != SCROLL_STATE_IDLE) {
                        checkLoadMore(view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only a scroll by the user, not a layout of new rows, brings the last row
                    // into view.
                    if (scrollState != SCROLL_STATE_IDLE) {
                        checkLoadMore(view);
                    }
                }
            });
        }
    }

    private void checkLoadMore(AbsListView list) {
        int count = list.getCount();
        if (count > 0 && list.getLastVisiblePosition() == count - 1
                && loadMoreEnable && !loadingMore && onLoadMoreListener != null) {
            // Unlike the library, no load-more footer view is added to the list to show that a
            // load is running; only the listener is told.
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadingMore = false;
        loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Ends the running load; with hasMore false there is no more to load, as after setNoMoreData.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        if (!hasMore) {
            setNoMoreData();
        }
    }

    /**
     * Ends the running load and turns load-more off until setLoadMoreEnable(true).
     */
    public void setNoMoreData() {
        loadingMore = false;
        loadMoreEnable = false;
    }
}
