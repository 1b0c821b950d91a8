/*
 * Shows a paged list of dance music fetched from the server, with pull-to-refresh, load-more, a
 * search entry and tap-to-play. afterBindLayout runs init, which puts the empty view into loading,
 * sends the first page request, wires the listeners and then creates the adapter over mDataList.
 * getDataByParams requests category 0 with the shared pageIndex and a page size of 10. Its
 * callback replaces mDataList on refresh or appends to it on load-more, then notifies the adapter.
 * Tapping a row copies the whole shown list into ConstantMusicBeanList.musicList and opens
 * MusicPlayerActivity at that position.
 */
package com.belnelia.squaredance.modular.danmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.SearchActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.modular.danmusic.adapter.DanceMusicListAdapter;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class DanceMusicFragment extends BaseFragment {

    /**
     * Request kinds passed to getDataByParams and captured by its callback, which uses them to
     * choose whether a response replaces the list or extends it.
     */
    private static final int IS_REFRESH = 101;
    private static final int IS_LOAD_MORE = 102;
    /**
     * Given to HttpUtil with every request; the callbacks in this class receive a tag back but do
     * not read it.
     */
    private static final int HTTP_TAG = 1;

    @Bind(R.id.tv_search_remind_text)
    TextView tv_search_remind_text;
    @Bind(R.id.rl_search)
    RelativeLayout rl_search;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    @Bind(R.id.frame_search_doc)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.lv_video_list)
    ListView lv_doclist;
    private DanceMusicListAdapter mDataListAdapter;//适配器
    /**
     * mDataList is the very list the adapter holds, so edits to it appear on screen after
     * notifyDataSetChanged. mAllDataList is refilled by getAllData with up to 1000 entries.
     */
    private List<SearchBean.DataBean> mDataList = new ArrayList<>();//列表显示的dataList
    private List<SearchBean.DataBean> mAllDataList = new ArrayList<>();//全部数据的dataList

    private boolean mNetworkConnected;
    /**
     * Page index sent with every request; it starts at 0 as the field default, refresh paths reset
     * it to 0, and load-more raises it by one.
     */
    private int pageIndex;
    private Gson mGson;//解析

    @Override
    public int bindLayout() {
        return R.layout.fragment_tab_two;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // init runs before the network check, so the first request is sent whatever the connection
        // state, and a failure shows up through callError.
        init();
        mNetworkConnected = CheckUtils.isNetworkConnected(mContext);
    }

    /**
     * Requests the same endpoint with a page size of 1000 and replaces mAllDataList with the
     * returned data. It updates only that list and the empty view, not the adapter or the pull
     * layout.
     */
    private void getAllData() {
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetDanceOrMusicList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                hh_empty_view.success();

                // The response is parsed with the Gson created for this request, not with the
                // field mGson.
                SearchBean homeDataBean = gson.fromJson(data, SearchBean.class);

                mAllDataList.clear();
                mAllDataList.addAll(homeDataBean.getData());
            }

            @Override
            public void callError(Throwable e, int tag) {
                hh_empty_view.empty();
                ToastUtil.show(mContext, e.getMessage());
            }
        }, HTTP_TAG);

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category", "0");//分类筛选(舞曲为 0)
        params.addBodyParameter("keyword", "");//关键字查询
        params.addBodyParameter("pageIndex", "" + pageIndex);//当前页面索引
        params.addBodyParameter("pageSize", "1000");//页面大小
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CheckUtils.isNetworkConnected(mContext) && !mNetworkConnected) {
        }
    }

    /**
     * The first request is sent before the adapter exists; this relies on the response arriving
     * after the end of init() has set mDataListAdapter.
     */
    private void init() {

        hh_empty_view.loading();

        getDataByParams(IS_REFRESH);
        // The empty view's button starts over from page 0 and takes the same IS_REFRESH path as a
        // pull-down.
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });


        // initView installs the pull, load-more and item listeners before the adapter is created.
        initView();

        // The adapter keeps a reference to mDataList, not a copy, so the fragment changes the list
        // in place and then only calls notifyDataSetChanged.
        mDataListAdapter = new DanceMusicListAdapter(getContext(), mDataList);
        lv_doclist.setAdapter(mDataListAdapter);

    }

    private void initView() {

        //设置文字
        tv_search_remind_text.setText("舞曲名");

        mGson = new Gson();//解析用

        // 下拉刷新
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });

        //上拉加载
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request, and lowered again if the request fails.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });

        //点击item
        lv_doclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!CommonUtils.isDoubleClick()) {

                    // The static list is cleared and refilled with every shown row, so the
                    // position in the intent indexes the same entries as the list view. For
                    // example, tapping the third row passes 2.
                    ConstantMusicBeanList.musicList.clear();
                    ConstantMusicBeanList.musicList.addAll(mDataList);

                    Intent intent = new Intent(getContext(), MusicPlayerActivity.class);
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);
                }
            }
        });

    }

    @OnClick(R.id.rl_search)
    void jumpToSearch() {

        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("SearType", 0);
        startActivity(intent);

    }

    /**
     * 从服务器获取数据列表
     *
     * @param requestTag IS_REFRESH 或 IS_LOAD_MORE
     */
    private void getDataByParams(final int requestTag) {

        // A fresh Gson and HttpUtil are made for each call. requestTag is final so that the
        // anonymous callback can tell which kind of request it is answering.
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetDanceOrMusicList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                hh_empty_view.success();

                SearchBean homeDataBean = gson.fromJson(data, SearchBean.class);

                // With 10-row pages, a refresh leaves mDataList holding page 0's 10 rows, and the
                // next load-more appends page 1 as rows 11 to 20.
                switch (requestTag) {
                    case IS_REFRESH:
                        // A page without a data list leaves the list empty.
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        break;

                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        if (homeDataBean.getData() != null) {
                            // The end of the list is flagged when a page comes back empty, or when
                            // its row count reaches getRecordsCount. For example, 0 rows, or 8
                            // rows with a records count of 8, both call setNoMoreData.
                            if (homeDataBean.getData().size() == 0 || homeDataBean.getData().size() >= homeDataBean.getRecordsCount()) {
                                mPtrClassicFrameLayout.setNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void callError(Throwable e, int tag) {
                // The failed pull or load ends, a failed page is asked for again by the next
                // load-more, and the empty view's retry loads page 0 again.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                }
                mPtrClassicFrameLayout.refreshComplete();
                mPtrClassicFrameLayout.loadMoreComplete(true);
                hh_empty_view.empty();
                ToastUtil.show(mContext, e.getMessage());
            }
        }, HTTP_TAG);

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category", "0");//分类筛选(舞曲为 0)
        params.addBodyParameter("keyword", "");//关键字查询
        // pageIndex is read when the request is built, so load-more sends the value it has already
        // raised. After page 0, the first load-more sends 1.
        params.addBodyParameter("pageIndex", "" + pageIndex);//当前页面索引
        params.addBodyParameter("pageSize", "10");//页面大小
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
