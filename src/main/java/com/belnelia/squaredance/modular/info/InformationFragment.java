/*
 * Shows a paged news list that supports pull-to-refresh and load-more, fetched from
 * GetSquareNewList. Tapping an item opens InfoActivity. afterBindLayout calls init, which starts
 * the first refresh request, wires the empty view's retry button and the handlers in initView,
 * then builds the adapter over mDataList. Refresh, retry and load-more all go through
 * getDataByParams with a tag, and the callbacks use it to replace or append to mDataList, which
 * the adapter reads directly. pageIndex is the page counter shared by every request.
 */
package com.belnelia.squaredance.modular.info;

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
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.InfoActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.info.adapter.InfoListAdapter;
import com.belnelia.squaredance.modular.info.bean.InfoDataBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class InformationFragment extends BaseFragment {

    @Bind(R.id.frame_search_doc)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    @Bind(R.id.lv_video_list)
    ListView mListView;

    private InfoListAdapter mDataListAdapter;

    /**
     * Request kinds passed to getDataByParams. The callbacks capture this value to choose between
     * replacing the list and appending to it.
     */
    private static final int IS_REFRESH = 101;
    private static final int IS_LOAD_MORE = 102;
    private Gson mGson;
    /**
     * The same list instance is handed to InfoListAdapter, so it is cleared and appended in place
     * rather than reassigned.
     */
    private List<InfoDataBean.DataBean> mDataList = new ArrayList<>();

    /**
     * pageIndex starts at 0. It is reset on refresh and increased before each load-more request
     * (and lowered again if that request fails).
     */
    private int pageIndex;
    /**
     * Passed to HttpUtil, but the callbacks ignore their tag argument and branch on requestTag
     * instead.
     */
    private static final int HTTP_TAG = 1;

    /**
     * Set in afterBindLayout after init has already sent the first request.
     */
    private boolean mNetworkConnected;

    @Override
    public int bindLayout() {
        return R.layout.fragment_tab_three;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (CheckUtils.isNetworkConnected(mContext) && !mNetworkConnected) {
        }
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        init();
        mNetworkConnected = CheckUtils.isNetworkConnected(mContext);
    }

    private void init() {
        hh_empty_view.loading();
        getDataByParams(IS_REFRESH);

        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                // Retry resets to page 0 so the response replaces the list instead of appending to
                // it.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });

        initView();
        mDataListAdapter = new InfoListAdapter(getContext(), mDataList);
        mListView.setAdapter(mDataListAdapter);
    }

    private void initView() {
        mGson = new Gson();

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh also restarts from page 0, so rows from earlier pages are
                // dropped when the response arrives.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After a refresh at page 0, the first load-more sends pageIndex 1 and the next
                // sends 2.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mDataList directly because the adapter was built on
                // this same list.
                InfoDataBean.DataBean item = mDataList.get(position);
                Intent intent = new Intent(getContext(), InfoActivity.class);
                intent.putExtra("newid", "" + item.getID());
                intent.putExtra("share_title", item.getTitle());
                // The detail address is the H5 base plus the item's ID. For example, ID 42 gives
                // H5_URL + "App/NewsDetail/42".
                intent.putExtra("url", BaseConstants.H5_URL + "App/NewsDetail/" + item.getID());
                // A null author makes toString throw, and the catch then sends a single space
                // instead. The Source extra below follows the same rule.
                try{
                    intent.putExtra("Author", item.getAuthor().toString());
                }catch (Exception e1){
                    intent.putExtra("Author", " ");
                }
                try {
                    intent.putExtra("Source", item.getSourceName().toString());
                } catch (Exception e2) {
                    intent.putExtra("Source", " ");
                }
                getContext().startActivity(intent);
            }
        });

    }

    private void getDataByParams(final int requestTag) {

        // 建立 HttpUtil对象
        final Gson gson = new Gson();
        // The same endpoint serves both refresh and load-more; only pageIndex differs between the
        // two.
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetSquareNewList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                // Ends the empty view's loading state on any response, before the body is parsed.
                hh_empty_view.success();
                InfoDataBean homeDataBean = gson.fromJson(data, InfoDataBean.class);

                switch (requestTag) {
                    case IS_REFRESH:
                        // Refresh clears before adding, so earlier pages are dropped. A null Data
                        // leaves the list empty.
                        mDataList.clear();
                        if (homeDataBean.getData() != null)
                            mDataList.addAll(homeDataBean.getData());
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        // Re-enables load-more, which setNoMoreData may have ended on an earlier
                        // load.
                        mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        break;
                    case IS_LOAD_MORE:
                        if (homeDataBean.getData() != null)
                            mDataList.addAll(homeDataBean.getData());
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);

                        // Ends load-more when a page is empty or the page alone reaches
                        // RecordsCount. For example, 10 rows with RecordsCount 25 keeps it
                        // enabled, while 0 rows ends it. A null Data skips this check.
                        if (homeDataBean.getData() != null)
                            if (homeDataBean.getData().size() == 0 || homeDataBean.getData().size() >= homeDataBean.getRecordsCount())
                                mPtrClassicFrameLayout.setNoMoreData();
                        break;
                }

            }

            @Override
            public void callError(Throwable e, int tag) {
                // Every failure ends the request's indicator (a failed page is asked for again by
                // the next load-more) and shows the empty view with its retry button, even when
                // rows are already displayed.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    mPtrClassicFrameLayout.refreshComplete();
                }
                hh_empty_view.empty();
                ToastUtil.show(mContext, e.getMessage());
            }

        }, HTTP_TAG);

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("keyword", "");
        // pageIndex is sent as its decimal string, and each page asks for 10 rows.
        params.addBodyParameter("pageIndex", "" + pageIndex);
        params.addBodyParameter("pageSize", "10");

        // An exception thrown by get itself is only printed here; neither callback is invoked from
        // this path.
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
