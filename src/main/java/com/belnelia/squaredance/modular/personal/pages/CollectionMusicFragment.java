/*
 * Shows the user's collected music as a paged list with pull-to-refresh and load-more, and starts
 * MusicPlayerActivity at a tapped row. getDataByParams asks for page pageIndex of 10 rows, and its
 * callback either replaces mDataList or appends to it, according to the tag the request was made
 * with. The rows are SearchBean.DataBean, which the MusicCollectBean reply's data list fits into,
 * so the same rows go straight to the player. pageIndex is shared by the pull, load-more and
 * failure handlers, and the empty view tracks loading, content, no-collection and retry states.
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
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.personal.adapter.CollectMusicListAdapter;
import com.belnelia.squaredance.modular.personal.bean.MusicCollectBean;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CollectionMusicFragment extends BaseFragment {
    /**
     * All requests share this tag, so the callbacks separate refresh from load-more by the
     * captured requestTag, not by tag.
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
    private CollectMusicListAdapter mDataListAdapter;
    private Gson mGson;

    /**
     * Handed to the adapter as this very object, it is only cleared and appended to and never
     * reassigned; because it is created as an ArrayList, the Serializable cast in the click
     * handler holds.
     */
    private List<SearchBean.DataBean> mDataList = new ArrayList<>();
    private int pageIndex;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        hh_empty_view.loading();
        // The first load is a refresh, with pageIndex at its initial 0.
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        mDataListAdapter = new CollectMusicListAdapter(getContext(), mDataList);
        lv_list.setAdapter(mDataListAdapter);
    }

    private void initView() {
        mGson = new Gson();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting here makes the refresh fetch the first page, whose rows then replace
                // everything loaded.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        //加载更多
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised before the request and lowered again on failure.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player gets a copy, so its random order doesn't reorder this screen's rows.
                ConstantMusicBeanList.musicList = new ArrayList<>(mDataList);
                // position indexes mDataList, the list shown in the list view, so the player
                // starts at the tapped row.
                SearchBean.DataBean item = mDataList.get(position);
                Intent intent = new Intent(getContext(), MusicPlayerActivity.class);
                Bundle bundle = new Bundle();
                // The player receives the list under mList, the start position and the tapped
                // row's url in one Bundle.
                bundle.putSerializable("mList", (Serializable) mDataList);
                bundle.putInt("position", position);
                bundle.putString("url", item.getUrl());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Sends one page request; the callback reads the captured requestTag to decide between
     * replacing and appending.
     */
    private void getDataByParams(final int requestTag) {
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetCollectMusicList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                // The content state is set for every reply before the data is checked; an empty
                // refresh then moves to the no-collection state.
                hh_empty_view.success();
                MusicCollectBean homeDataBean = gson.fromJson(data, MusicCollectBean.class);
                switch (requestTag) {
                    case IS_REFRESH:
                        // Clearing first keeps rows from earlier pages out of a refreshed list.
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        if (homeDataBean.getData() == null || mDataList.size() == 0) {
                            hh_empty_view.nullData(getResources().getDrawable(R.mipmap.no_collection), "您还没有任何收藏内容哦，快去看看吧");
                        }
                        break;
                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        if (homeDataBean.getData() != null) {
                            // Load-more is switched off when this page is empty or its size is at
                            // least the reported record count: 10 rows against a count of 25 keeps
                            // it on. No data array skips the check.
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
                    // After a failed refresh the retry state shows only for an empty list, leaving
                    // loaded rows on screen.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (mDataList.size() == 0) {
                        hh_empty_view.empty();
                    }
                }
                // For either failure the exception's message is shown as a toast.
                ToastUtil.show(mContext, e.getMessage());
            }
        }, HTTP_TAG);
        RequestParams params = new RequestParams(url);
        // pageIndex and the fixed size of 10 go as string body parameters.
        params.addBodyParameter("pageIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "10");
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
