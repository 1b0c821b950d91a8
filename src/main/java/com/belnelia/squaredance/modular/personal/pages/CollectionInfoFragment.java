/*
 * Shows the user's collected news items as a paged list with pull-to-refresh and load-more, and
 * opens a tapped item's page in InfoActivity. getDataByParams asks for page pageIndex of 10 rows,
 * sent in the query string. Its callback replaces mDataList on a refresh or appends to it on a
 * load-more, chosen by the tag the request was made with. pageIndex is shared by the pull,
 * load-more and failure handlers. The empty view follows each request through loading, content,
 * no-collection and retry states.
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
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.InfoActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.personal.adapter.CollectInfoListAdapter;
import com.belnelia.squaredance.modular.personal.bean.InfoCollectBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CollectionInfoFragment extends BaseFragment {
    /**
     * Passed with every request, so the tag reaching the callbacks is always 1; the captured
     * requestTag is what separates refresh from load-more.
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
    private CollectInfoListAdapter mDataListAdapter;
    private Gson mGson;

    /**
     * The adapter receives this same list object; it is only cleared and appended to, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<InfoCollectBean.DataBean> mDataList = new ArrayList<>();
    private int pageIndex;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        hh_empty_view.loading();
        // Starts with a refresh request while the loading state shows; pageIndex is still 0 here.
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        mDataListAdapter = new CollectInfoListAdapter(getContext(), mDataList);
        lv_list.setAdapter(mDataListAdapter);
    }

    private void initView() {
        mGson = new Gson();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging so the refresh fetches the first page and its reply replaces all
                // rows loaded so far.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        //加载更多
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised before the request and lowered again if the request fails.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mDataList directly, the list the adapter shows.
                InfoCollectBean.DataBean item = mDataList.get(position);
                Intent intent = new Intent(getContext(),InfoActivity.class);
                intent.putExtra("newid", "" + item.getID());
                intent.putExtra("share_title", item.getTitle());
                // The page address is built from the item ID: an ID of 42 gives H5_URL followed by
                // App/NewsDetail/42, and the same ID also goes as text under newid.
                intent.putExtra("url", BaseConstants.H5_URL + "App/NewsDetail/" + item.getID());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds, sends and handles one page request; the final requestTag lets the callback tell a
     * refresh reply from a load-more reply.
     */
    private void getDataByParams(final int requestTag) {
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "api/SquareDance/GetCollectNewList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                // Any successful reply first switches to the content state; an empty refresh reply
                // overrides that below.
                hh_empty_view.success();
                InfoCollectBean homeDataBean = gson.fromJson(data, InfoCollectBean.class);
                switch (requestTag) {
                    case IS_REFRESH:
                        // Clearing before adding keeps a refresh from mixing old pages with the
                        // new first page.
                        mDataList.clear();
                        if (homeDataBean.getData() != null) {
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        // No data array and an empty result both lead to the no-collection picture
                        // and message.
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
                        // Load-more stops when this page is empty or holds at least the reported
                        // record count; a count of 25 with 10 rows returned leaves it on. Without
                        // a data array the check is skipped.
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
                // A failure ends the refresh or load-more, and a failed first load shows the
                // retry; the message and tag are also logged.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    mPtrClassicFrameLayout.refreshComplete();
                    // The retry state only replaces an empty list; a failed refresh over loaded
                    // rows just stops the indicator.
                    if (mDataList.size() == 0) {
                        hh_empty_view.empty();
                    }
                }
                ToastUtil.show(mContext, e.getMessage());
                LogUtil.i("收藏资讯", e.getMessage() + "||" + tag);
            }
        }, HTTP_TAG);
        RequestParams params = new RequestParams(url);
        // pageIndex and the fixed page size of 10 travel as text query string parameters.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "10");
        try {
            // Any exception from httpUtil.get is printed and not rethrown.
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
