/*
 * Shows the user's watch history as a paged pull-to-refresh list and opens a video's detail page
 * when an item is tapped. afterBindLayout starts the first load, and initView attaches the
 * refresh, load-more and item-click handlers. Every load goes through getDataByParams, whose
 * callback merges the page into mDataList and drives the empty view. pageIndex and mDataList are
 * shared by all the handlers: a refresh resets the page to 0 and replaces the list, while a
 * load-more advances the page and appends to it.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.belnelia.squaredance.modular.personal.adapter.CollectHistoryListAdapter;
import com.belnelia.squaredance.modular.personal.bean.DanceHistoryBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class HistoryFragment extends BaseFragment {

    @Bind(R.id.tv_titleBar_title)
    TextView tv_titleBar_title;
    @Bind(R.id.frame_collect)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    @Bind(R.id.lv_list)
    ListView lv_list;

    private Gson mGson;
    private static final int HTTP_TAG = 1;
    /**
     * Zero-based page number sent with each request. It is changed before the request goes out and
     * stepped back in callError when a load-more fails.
     */
    private int pageIndex = 0;
    private CollectHistoryListAdapter mDataListAdapter;
    /**
     * Only changed in place, and each change is followed by notifyDataSetChanged on the adapter
     * built from it.
     */
    private List<DanceHistoryBean.DataBean> mDataList = new ArrayList<DanceHistoryBean.DataBean>();
    /**
     * Request kinds that each callback captures to choose between replacing and appending. They
     * are separate from HTTP_TAG, which is the same for every request.
     */
    private static final int IS_REFRESH = 101;
    private static final int IS_LOAD_MORE = 102;


    @Override
    public int bindLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        tv_titleBar_title.setText("观看历史");
        hh_empty_view.loading();
        // The first request is sent before the adapter exists; this relies on the reply arriving
        // after afterBindLayout has returned and the adapter below is set.
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        mDataListAdapter = new CollectHistoryListAdapter(getContext(), mDataList);
        lv_list.setAdapter(mDataListAdapter);
    }

    @OnClick(R.id.ll_titleBar_left)
    void goBack() {
       getActivity().finish();
    }

    private void initView() {
        mGson = new Gson();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh starts over from page 0 so that the reply can replace the whole
                // list.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request. If it fails, callError steps it back: a
                // failed request for page 2 leaves pageIndex at 1, so the next load-more asks for
                // page 2 again.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mDataList directly; no header views are added to the list, so
                // positions match list entries.
                DanceHistoryBean.DataBean itemInfo = mDataList.get(position);
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                // The ids become strings by concatenation, so a null value arrives as the text
                // "null".
                intent.putExtra("mVideoID", "" + itemInfo.getVideoID());
                intent.putExtra("ResourceKey", "" + itemInfo.getResourceKey());
                getContext().startActivity(intent);

            }
        });

    }


    private void getDataByParams(final int requestTag) {

         final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "api/SquareDance/GetHistoryRecordList";

        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                hh_empty_view.success();
                DanceHistoryBean homeDataBean = gson.fromJson(data, DanceHistoryBean.class);
                // The reply is handled by the captured requestTag, not the tag argument, which is
                // HTTP_TAG for both kinds of request.
                switch (requestTag) {
                    case IS_REFRESH:
                        // A refresh clears the list even when the reply has no data, so an empty
                        // page leaves an empty list and brings up the no-history view below.
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        if (homeDataBean.getData() == null || mDataList.size() == 0) {
                            hh_empty_view.nullData(getResources().getDrawable(R.mipmap.no_collection),
                                    "您还没有任何观看历史哦，快去看看吧");
                        }

                        break;
                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        // 没有数据,暂且用这个
                        if (homeDataBean.getData() != null) {
                            // Paging stops when a page comes back empty or when one page already
                            // holds at least RecordsCount items. For example, a page of 8 with
                            // RecordsCount 8 stops it, while 10 of 25 leaves load-more on; a null
                            // data list also leaves it on.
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
                // A failed load-more only rolls back the page and ends the footer. A failed
                // refresh keeps any listed items and shows the error empty view only when nothing
                // is listed.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    mPtrClassicFrameLayout.refreshComplete();
                    if (mDataList.size() == 0) {
                        hh_empty_view.empty();
                    }
                }
                ToastUtil.show(mContext, e.getMessage());
            }
        }, HTTP_TAG);
        RequestParams params = new RequestParams(url);
        // Both values go as body parameters on the request handed to HttpUtil.get, with a fixed
        // page size of 10.
        params.addBodyParameter("pageIndex", "" + pageIndex);
        params.addBodyParameter("pageSize", "10");
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
