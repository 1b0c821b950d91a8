/*
 * Shows one news item as a WebView header on top of a ListView of its comments, which load-more
 * fetches ten at a time. Every network call goes through a fresh HttpUtil with this activity as
 * the callback and an int tag, and callBack and callError switch on that tag to update the collect
 * state, reload comments after a post, or append a page. Comments are first requested when the
 * page finishes loading, so a page that never loads shows no comments. Commenting and collecting
 * need an account id other than -1; with -1, a ReLoginEvent is posted instead.
 */
package com.belnelia.squaredance.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.adapter.NewsMomentListAdapter;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.NewsCommentListBean;
import com.belnelia.squaredance.bean.ShareBean;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.interFace.MyShareContentCallback;
import com.belnelia.squaredance.util.StatBarUtils;
import com.belnelia.squaredance.view.HHEmptyView;
import com.belnelia.squaredance.view.InputDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class InfoActivity extends BaseActivity implements
        View.OnClickListener, NetWorkCallBack {
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @Bind(R.id.listView_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_healthinfo_moment)
    ListView mListView;
    @Bind(R.id.tv_information_comment)
    TextView tv_information_comment;
    @Bind(R.id.iv_information_comment)
    ImageView iv_information_comment;
    @Bind(R.id.iv_information_collection)
    ImageView iv_information_collection;
    @Bind(R.id.iv_information_share)
    ImageView iv_information_share;
    @Bind(R.id.rl_information_comment)
    RelativeLayout rl_information_comment;
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    private WebView mWebview;
    /**
     * 0 means not collected and 1 means collected. It decides whether the collection icon sends an
     * add request or a cancel request, and it changes only after a server reply that reports
     * success.
     */
    private int mIsCollected = 0;
    private String name = null;
    private Gson mGson = new Gson();
    /**
     * Request tags given to HttpUtil and handed back to callBack and callError. They must stay
     * distinct because both switches rely on them to tell the replies apart.
     */
    private static final int POSTMOMENT = 1005;
    private static final int ASKCOLLECT = 1001;
    private static final int CANCEL = 2001;
    /**
     * A new instance replaces this one on every request, so the field holds only the most recent
     * request's helper.
     */
    private HttpUtil httpUtil;
    private NewsMomentListAdapter mAdapter;
    private static final String TAG = "HealthInfoWebFragment";
    private static final int GETMOMENT = 1004;
    private static final int ISCOLLECTED = 4001;
    private static final int FOR_NEWS_COUNT = 5;
    private InputDialog inputDialog;
    private String mNewsId;
    /**
     * Set to true only when the server reports at startup that the item is already collected.
     */
    private boolean isCollectNews;
    /**
     * Zero-based page of the comment list. Load-more raises it, and a finished page or a successful
     * post resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Comments requested per page. A reply shorter than this marks the end of the list.
     */
    private int pageSize = 10;
    /**
     * Handed to the adapter when it is created. The code only clears and appends to this same
     * list, never replaces it, and calls notifyDataSetChanged after appending.
     */
    private List<NewsCommentListBean.DataEntity> dataList = new ArrayList<>();
    private String url;
    private String shareTitle;
    private boolean loadError;
    private int keywordSource;

    @Override
    public int bindLayout() {
        return R.layout.activity_info_web;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // The order matters: initView reads the intent extras that the later steps use,
        // initWebView must create mWebview before initListView adds it as the header, and
        // isCollected needs mNewsId.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatBarUtils.StatusBarLightMode(this);
        initView();
        initWebView();
        initListView();
        isCollected();
        postReadCount();
    }

    private void initView() {
        // If this extra is missing, isCollected skips its request and the comment URLs carry the
        // text "null" as the id.
        mNewsId = getIntent().getStringExtra("newid");
        try {
            name = getIntent().getStringExtra("name");
        } catch (Exception e) {
            name = null;
        }
        url = getIntent().getStringExtra("url");
        shareTitle = getIntent().getStringExtra("share_title");
        keywordSource = getIntent().getIntExtra("keywordSource", 0);
        // The share sheet falls back to a fixed title when the caller gave none.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "资讯";
        }
        // All four views go to onClick(View), which switches on the view id.
        iv_information_collection.setOnClickListener(this);
        iv_information_comment.setOnClickListener(this);
        iv_information_share.setOnClickListener(this);
        tv_information_comment.setOnClickListener(this);


        // The intent's name overrides the title, and a fixed default is used when it is empty or
        // missing.
        if (TextUtils.isEmpty(name)) {
            mTitleText.setText("资讯详情");
        } else {
            mTitleText.setText(name);
        }
        mLeftImage.setVisibility(View.VISIBLE);
        // One dialog instance is created here and shown again for every comment.
        inputDialog = new InputDialog();
    }


    private void initWebView() {
        // The WebView is built in code rather than taken from the layout because it becomes a
        // ListView header. That is why it gets AbsListView.LayoutParams, and WRAP_CONTENT lets the
        // page height decide the header height.
        mWebview = new WebView(this);
        mWebview.setLayoutParams(new AbsListView.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // SINGLE_COLUMN together with the wide viewport and overview mode fits the page to the
        // screen width inside the list.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(16);
        // On any load error the page body is replaced with a single space and the empty view is
        // shown. Each handler swaps in a fresh client for the next error, and the innermost one
        // keeps the same behaviour for any later errors; the retry puts this page client back.
        final WebViewClient pageClient = new WebViewClient() {
            // This overload of onReceivedError exists from API 23. On older devices it is not
            // called, so only the title check below catches failures there.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The client set here has no onPageFinished, so the failed page loads no comments.
                view.setWebViewClient(new WebViewClient() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                        hh_empty_view.empty();
                        String data = " ";
                        view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
                        view.setWebViewClient(new WebViewClient() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                                hh_empty_view.empty();
                                String data = " ";
                                view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
                            }
                        });
                    }
                });
                // The replacement client is installed before the page is blanked, so an error
                // raised while blanking goes to the next handler.
                hh_empty_view.empty();
                String data = " ";
                view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
            }

            // Returning true after loadUrl keeps followed links inside this WebView. The error
            // clients that replace this one do not override this method.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load clears the list and fetches comments again from page 0.
                pageIndex = 0;
                dataList.clear();
                getNewsCommentList();
            }
        };
        mWebview.setWebViewClient(pageClient);
        // A title containing "error" in any case, or a fixed not-found phrase, is treated as a
        // failed page and blanked the same way as onReceivedError. The first title swaps in a
        // client that runs the same check, so later titles are checked too.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, String title) {
                if (!TextUtils.isEmpty(title) && (title.trim().toLowerCase().contains("error") || title.contains("找不到网页"))) {
                    hh_empty_view.empty();
                    String data = " ";
                    view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
                }

                view.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        if (!TextUtils.isEmpty(title) && (title.trim().toLowerCase().contains("error") || title.contains("找不到网页"))) {
                            hh_empty_view.empty();
                            String data = " ";
                            view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
                        }
                    }
                });
            }
        });
        // Retry hides the empty view and restores pageClient before reloading, so its
        // onPageFinished fetches the comments again.
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.success();
                mWebview.setWebViewClient(pageClient);
                mWebview.reload();
            }
        });

    }

    private void initListView() {
        // The header goes in before setAdapter because older Android versions only accept headers
        // added before an adapter is set. The WebView sits at position 0, and comments start at
        // position 1.
        mListView.addHeaderView(mWebview);
        mAdapter = new NewsMomentListAdapter(InfoActivity.this, dataList);
        mListView.setAdapter(mAdapter);
        // With no url, nothing loads, onPageFinished never runs, and no comments are fetched.
        if (url != null) {
            mWebview.loadUrl(url);
        }
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull-down refresh never starts, so the frame serves only
                // load-more.
                return false;
            }
        });
        ptrClassicFrameLayout.setLoadMoreEnable(true);

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex is raised before the request and lowered again if the request fails,
                // so the next load-more asks for the failed page again.
                pageIndex++;
                getNewsCommentList();
            }
        });
    }

    private void getNewsCommentList() {
        // Example: with id 42 and pageIndex 2 this builds
        // "api/News/GetNewsCommentList?NewsID=42&pageSize=10&pageIndex=2". It uses the
        // LOGIN_REGISTER_URL base, while the collect calls use SERVER_URL.
        String getCommentUrl = "api/News/GetNewsCommentList?" + "NewsID=" + mNewsId + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
        // The reply comes back through callBack or callError with the GETMOMENT tag.
        httpUtil = new HttpUtil(this, this, GETMOMENT);
        try {
            httpUtil.get(new RequestParams(BaseConstants.LOGIN_REGISTER_URL + getCommentUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The generated binder wires this to the title bar's left area behind a debouncing listener.
     */
    @OnClick(R.id.ll_titleBar_left)
    void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks on all four views handled here.
        if (!CommonUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_information_comment://评论
                    // Without a signed-in account, the dialog is not shown and a ReLoginEvent asks
                    // for login.
                    if (KmSquareApplication.getInstance().getAccountId() == -1) {
                        EventBus.getDefault().post(new ReLoginEvent());
                        return;
                    }
                    inputDialog.show(getSupportFragmentManager(), InfoActivity.class.getName());
                    // The listener is set again on each show. Sending posts the comment, then
                    // clears and closes the dialog, and the result arrives later under POSTMOMENT.
                    inputDialog.setOnSendClickListener(new InputDialog.OnSendClickListener() {
                        @Override
                        public void OnClick(String comment) {
                            postNewMoment(comment);
                            inputDialog.clearComment();
                            inputDialog.dismiss();
                        }
                    });
                    break;
                case R.id.iv_information_comment://评论
                    // Position 1 is the first row after the WebView header, so this jumps to the
                    // comments.
                    mListView.setSelection(1);
                    break;
                case R.id.iv_information_collection://收藏
                    if (KmSquareApplication.getInstance().getAccountId() != -1) {
                        // The icon and mIsCollected change only when the reply succeeds, so a
                        // failed request leaves this choice as it was.
                        if (mIsCollected == 0)
                            askForCollect(mNewsId);
                        else
                            cancelCollect(mNewsId);
                    } else {
                        EventBus.getDefault().post(new ReLoginEvent());
                    }
                    break;
                case R.id.iv_information_share://分享
                    shareInformation(v);
                    break;
            }
        }

    }

    //分享
    private void shareInformation(View v) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        ShareBean shareBean = new ShareBean();
        // The share content is shareTitle, an empty description and image, and the loaded url with
        // "?share=1" appended.
        shareBean.msgTitle = shareTitle;
        shareBean.msgDesc = "";
        shareBean.msgImgUrl = "";
        shareBean.msgLink = url + "?share=1";
        oks.setShareContentCustomizeCallback(new MyShareContentCallback(this, shareBean));
        oks.show(this);
    }

    private void postReadCount() {
    }

    private void postNewMoment(String comment) {
        httpUtil = new HttpUtil(this, this, POSTMOMENT);
        // The body sends the comment as given together with an empty PicUrls field. An empty
        // comment is not checked for here.
        RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/News/CommentNews");
        params.addBodyParameter("RelatedID", mNewsId);
        params.addBodyParameter("PicUrls", "");
        params.addBodyParameter("Comment", comment);
        try {
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelCollect(String newsId) {
        httpUtil = new HttpUtil(InfoActivity.this, this, CANCEL);
        try {
            RequestParams params = new RequestParams(BaseConstants.SERVER_URL + "api/SquareDance/CanelCollectDance");
            // OBJ_TYPE 2 matches the relationType=2 used by isCollected and the add request.
            params.addBodyParameter("OBJ_TYPE", "2");
            params.addBodyParameter("OBJ_ID", newsId + "");
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void isCollected() {
        // Without a signed-in account or a news id no request is made, and the icon keeps its
        // not-collected image.
        if (KmSquareApplication.getInstance().getAccountId() == -1 || TextUtils.isEmpty(mNewsId)) {
            return;
        }
        httpUtil = new HttpUtil(InfoActivity.this, this, ISCOLLECTED);
        try {
            RequestParams requestParams = new RequestParams(BaseConstants.SERVER_URL + "api/SquareDance/IsCollect?relationType=2&relationId=" + mNewsId);
            httpUtil.get(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void askForCollect(String newsId) {
        httpUtil = new HttpUtil(this, InfoActivity.this, ASKCOLLECT);
        try {
            RequestParams params = new RequestParams(BaseConstants.SERVER_URL + "api/SquareDance/AddCollectDance");
            params.addBodyParameter("OBJ_TYPE", "2");
            params.addBodyParameter("OBJ_ID", newsId + "");
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBack(String data, int tag) {
        // Each case parses only its own reply. Any parse failure is logged and leaves the screen
        // unchanged.
        switch (tag) {
            case ASKCOLLECT:
                try {
                    CollectBean collectBean = mGson.fromJson(data, CollectBean.class);
                    // ResultCode 0 counts as success. Any other code, or a null bean from empty
                    // input, shows nothing and keeps the state.
                    if (collectBean != null && collectBean.ResultCode == 0) {
                        Toast.makeText(InfoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        mIsCollected = 1;
                        iv_information_collection.setImageResource(R.mipmap.collecton_icon);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CANCEL:
                try {
                    CollectBean collectBean = mGson.fromJson(data, CollectBean.class);
                    if (collectBean != null && collectBean.ResultCode == 0) {
                        Toast.makeText(InfoActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        mIsCollected = 0;
                        iv_information_collection.setImageResource(R.mipmap.collect_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ISCOLLECTED:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject optJSONObject = jsonObject.optJSONObject("Data");
                    // When the reply has no Data object, the call ends up in the generic catch and
                    // the default icon stays.
                    if (optJSONObject.optBoolean("IsCollect")) {

                        iv_information_collection.setImageResource(R.mipmap.collecton_icon);
                        mIsCollected = 1;
                        isCollectNews = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case POSTMOMENT:
                try {
                    ToastUtil.show(InfoActivity.this, "评论成功");
                    // Reloading from page 0 after a post brings the new comment into the list.
                    pageIndex = 0;
                    dataList.clear();
                    getNewsCommentList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GETMOMENT:
                try {
                    // The spinner is stopped before parsing, so it ends even when the reply cannot
                    // be parsed.
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    NewsCommentListBean commentListBean = mGson.fromJson(data, NewsCommentListBean.class);
                    // A reply without data appends nothing and leaves load-more as it was.
                    if (commentListBean.getData() != null) {
                        dataList.addAll(commentListBean.getData());
                        mAdapter.notifyDataSetChanged();
                        // Turns load-more back on in case it was disabled earlier.
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                        // Example: 7 of 10 comments means the last page, so load-more stops.
                        // Exactly 10 leaves it on, and the next request may return 0, which then
                        // stops it.
                        if (commentListBean.getData().size() < pageSize) {
                            ptrClassicFrameLayout.setNoMoreData();
                        }
                        commentListBean.getRecordsCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        // Collect, cancel and post failures show a network error toast. ISCOLLECTED has no case,
        // so a failed check stays silent and leaves the default icon.
        switch (tag) {
            case ASKCOLLECT:
                ToastUtil.show(InfoActivity.this, R.string.net_error);
                break;
            case CANCEL:
                ToastUtil.show(InfoActivity.this, R.string.net_error);

                break;
            case POSTMOMENT:
                ToastUtil.show(InfoActivity.this, R.string.net_error);

                break;
            case GETMOMENT:
                // The spinner is stopped and the failed page is asked for again by the next
                // load-more; the comment list keeps whatever it already showed.
                pageIndex--;
                ptrClassicFrameLayout.loadMoreComplete(true);
                break;

        }
    }

    /**
     * Gson fills these fields by their JSON names. Only ResultCode is read.
     */
    private class CollectBean {

        public int ResultCode;
        public Object Data;
        public Object Msg;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCollectNews && mIsCollected == 0) {

        }
    }


}
