/*
 * Shows the user's collected dances as a paged list with pull-to-refresh and load-more, and opens
 * the video detail screen for a tapped row. Every load goes through getDataByParams, which asks
 * for page pageIndex with 10 rows. Its callback either replaces mDataList or appends to it,
 * depending on the tag the request was made with. pageIndex is shared by the pull, load-more and
 * failure handlers. The empty view moves through loading, content, no-collection and retry states
 * as requests start, succeed and fail.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.personal.adapter.CollectDanceListAdapter;
import com.belnelia.squaredance.modular.personal.bean.DanceCollectBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CollectionDanceFragment extends BaseFragment {
    /**
     * Every request passes this same tag, so the callback's tag argument cannot tell requests
     * apart; the captured requestTag does that.
     */
    private static final int HTTP_TAG = 1;
    private static final int IS_REFRESH = 101;//刷新
    private static final int IS_LOAD_MORE = 102;//加载更多

    @Bind(R.id.frame_collect)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    @Bind(R.id.lv_list)
    ListView lv_list;
    private CollectDanceListAdapter mDataListAdapter;
    private Gson mGson;

    /**
     * This same object is given to the adapter and is only changed in place by clear and addAll,
     * each change followed by notifyDataSetChanged; list view positions index into it.
     */
    private List<DanceCollectBean.DataBean> mDataList = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; as an int field it starts at 0.
     */
    private int pageIndex;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        hh_empty_view.loading();
        // The first request is a refresh, so its reply replaces mDataList rather than appending to
        // it.
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        mDataListAdapter = new CollectDanceListAdapter(getContext(), mDataList);
        lv_list.setAdapter(mDataListAdapter);
    }

    private void initView() {
        mGson = new Gson();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set to 0 before the request so the refresh asks for the first page, whose rows
                // replace every page loaded so far.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        //加载更多
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised before the request; a failed load-more lowers it again, so
                // the next try asks for the same page.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DanceCollectBean.DataBean item = mDataList.get(position);
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                // Both values are sent as strings by concatenation, so a null value would arrive
                // as the text null.
                intent.putExtra("mVideoID", "" + item.getID());
                intent.putExtra("ResourceKey", "" + item.getResourceKey());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Sends one paged request; the callback captures requestTag and applies the reply as a refresh
     * or as an append.
     */
    private void getDataByParams(final int requestTag) {
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "api/SquareDance/GetCollectDanceList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                // The content state is shown for any reply; an empty refresh switches to the
                // no-collection state further down.
                hh_empty_view.success();
                DanceCollectBean homeDataBean = gson.fromJson(data, DanceCollectBean.class);
                switch (requestTag) {
                    case IS_REFRESH:
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        // A missing data array and an empty one both end in the no-collection
                        // picture and message.
                        if (homeDataBean.getData() == null || mDataList.size() == 0) {
                            hh_empty_view.nullData(getResources().getDrawable(R.mipmap.no_collection), "您还没有任何收藏内容哦，快去看看吧");
                        }
                        break;
                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        // Paging ends when this page is empty or its size reaches the count the
                        // response reports: with a reported count of 25, a page of 10 keeps
                        // load-more on and an empty page turns it off. A missing data array leaves
                        // load-more on.
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        if (homeDataBean.getData() != null) {
                            if (homeDataBean.getData().size() == 0 ||
                                    homeDataBean.getData().size() >= homeDataBean.getRecordsCount()) {
                                mPtrClassicFrameLayout.setNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void callError(Throwable e, int tag) {
                // A failure ends the refresh or load-more; a failed first load shows the retry.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    // After a failed refresh the retry state appears only when nothing is loaded,
                    // so rows already shown stay visible.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (mDataList.size() == 0) {
                        hh_empty_view.empty();
                    }
                }
                ToastUtil.show(mContext, e.getMessage());
            }
        }, HTTP_TAG);
        RequestParams params = new RequestParams(url);
        // pageIndex and the fixed page size of 10 are added as string body parameters.
        params.addBodyParameter("pageIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "10");
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
