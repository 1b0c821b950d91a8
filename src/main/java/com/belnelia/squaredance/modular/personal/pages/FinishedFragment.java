/*
 * Shows a paged list of the user's uploads fetched from the server, with pull-to-refresh,
 * load-more and an empty-state view. Every fetch goes through getDataByParams, whose mode decides
 * whether the reply replaces or extends mDataList, the list the adapter shows. pageIndex holds the
 * page to request. Refreshes come from the first load, the pull gesture, the empty view's retry
 * button and a RefreshCourseListEvent; tapping a row opens its video details.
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
import com.belnelia.squaredance.event.RefreshCourseListEvent;
import com.belnelia.squaredance.modular.personal.adapter.CollectDanceListAdapter;
import com.belnelia.squaredance.modular.personal.bean.DanceCollectBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 已完成
 */
public class FinishedFragment extends BaseFragment {

    //我的上传舞曲
    private static final int HTTP_TAG=1;
    /**
     * Modes for getDataByParams: IS_REFRESH replaces the list, IS_LOAD_MORE appends a page.
     */
    private static final int IS_REFRESH = 101;
    private static final int IS_LOAD_MORE = 102;
    @Bind(R.id.lv_list)
    ListView lv_list;
    @Bind(R.id.frame_collect)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    private CollectDanceListAdapter mDataListAdapter;
    private List<DanceCollectBean.DataBean> mDataList = new ArrayList<>();
    /**
     * Zero-based page sent to the server: starts at 0, reset to 0 by a pull or a refresh event,
     * raised before a load-more and lowered again if that load fails.
     */
    private int pageIndex;
    private Gson mGson;

    @Override
    public int bindLayout() {
        return R.layout.fragment_finished;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Shows the loading state and requests a page in refresh mode; the retry button below
        // repeats these two steps.
        hh_empty_view.loading();
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        // The adapter shares mDataList, so the callback only edits the list and then calls
        // notifyDataSetChanged.
        mDataListAdapter = new CollectDanceListAdapter(getContext(), mDataList,true);
        lv_list.setAdapter(mDataListAdapter);
    }

    /**
     * Registered in afterBindLayout, so the events stop with the view.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCourseListEvent event){
        // Another screen can request a reload; the page resets to 0 so the reply replaces the list
        // from the start.
        pageIndex = 0;
        getDataByParams(IS_REFRESH);
    }

    private void initView() {
        mGson = new Gson();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);

        //爆光刷新框架上啦加载监听
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before it is requested; callError undoes this on failure,
                // so the next attempt asks for the same page.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });
        //设置Itemclick
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly, matching the adapter's data; the ID is
                // passed as a string.
                DanceCollectBean.DataBean dataBean=mDataList.get(position);
                    //跳转视频详情
                    Intent intent=new Intent(getContext(),VideoDetailActivity.class);
                    intent.putExtra("mVideoID",dataBean.getID()+"");
                    intent.putExtra("ResourceKey",dataBean.getResourceKey());
                    //表示从已完成-上传列表跳转的
                    intent.putExtra("fromUploadList",true);
                    getContext().startActivity(intent);
            }
        });
    }

    /**
     * 网络请求更新
     */
    private void getDataByParams(final int isUpdate) {
        // Each call builds its own HttpUtil and callback capturing isUpdate, so every reply is
        // handled in the mode of the call that requested it.
        final Gson gson = new Gson();
        String URL = BaseConstants.SERVER_URL + "api/SquareDance/GetDanceOrMusicStatusFlag";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int requestTag) {
                hh_empty_view.success();
                DanceCollectBean homeDataBean = gson.fromJson(data, DanceCollectBean.class);
                switch (isUpdate) {
                    case IS_REFRESH:
                        // A refresh replaces the list and shows the no-content message when the
                        // server returns null or no entries.
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        if (homeDataBean.getData() == null || mDataList.size() == 0) {
                            hh_empty_view.nullData("您还没有任何上传内容哦，快去上传再来看看吧");
                        }
                        break;
                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        // Load-more stops when the page is empty or its size reaches RecordsCount;
                        // e.g. with RecordsCount 25, a page of 10 keeps load-more on, while an
                        // empty page turns it off.
                        if (homeDataBean.getData() != null && (
                                homeDataBean.getData().size() == 0 ||
                                homeDataBean.getData().size() >=
                                        homeDataBean.getRecordsCount())) {
                            mPtrClassicFrameLayout.setNoMoreData();
                        }
                        break;
                }
            }

            @Override
            public void callError(Throwable e, int requestTag) {
                // A failed load-more rolls the page back. A failed refresh shows the empty view
                // only when nothing is listed, so existing rows stay visible.
                if (isUpdate == IS_LOAD_MORE) {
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
        RequestParams params = new RequestParams(URL);
        // The page size is fixed at 10.
        params.addBodyParameter("pageIndex", pageIndex + "");
        params.addBodyParameter("pageSize","10");
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
