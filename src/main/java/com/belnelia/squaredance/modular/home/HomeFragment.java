/*
 * Shows a two-page auto-rotating banner above a paged list of dance entries fetched from the
 * server, with search and upload entry points. Pull-to-refresh resets pageIndex to 0 and replaces
 * the list, while load-more increments it and appends; both go through getDataByParams, whose
 * callbacks share mDataList, the adapter and the refresh layout. A Timer posts to handler to
 * advance the banner, and the page listener maps pager positions onto two indicator dots. Upload
 * opens a bottom dialog that lists videos or starts a camera capture, keeping its output URI in
 * mOutputUri for onActivityResult.
 */
package com.belnelia.squaredance.modular.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.SearchActivity;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.activity.VideoListActivity;
import com.belnelia.squaredance.activity.VideoPreviewActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.modular.home.adapter.HomeBannerAdapter;
import com.belnelia.squaredance.modular.home.adapter.HomeDanceListAdapter;
import com.belnelia.squaredance.modular.home.bean.HomeDataBean;
import com.belnelia.squaredance.view.HHEmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;

/**
 * Implementing the permission callback lets the camera permissions requested from the upload
 * dialog come back to onRequestPermissionsResult.
 */
public class HomeFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Compared with requestCode in onRequestPermissionsResult so recording starts only after this
     * particular prompt.
     */
    private static final int CHECK_PERMISSION = 106;
    /**
     * Zero-based page sent to the server; reset to 0 on pull-to-refresh and incremented before
     * every load-more request (and lowered again if that request fails).
     */
    private int pageIndex = 0;
    /**
     * Handed to HttpUtil with each list request; the callbacks decide by the captured requestTag,
     * not by this value.
     */
    private static final int HTTP_TAG = 1;
    @Bind(R.id.lv_video_list)
    ListView lv_doclist;
    @Bind(R.id.frame_search_doc)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    private HomeDanceListAdapter mDataListAdapter;
    private Gson mGson;
    /**
     * Backs the list adapter: a refresh clears and refills it, a load-more appends to it, and item
     * clicks index into it after subtracting the header count.
     */
    private List<HomeDataBean.DataBean> mDataList = new ArrayList<>();
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view;
    /**
     * Network state read once at setup; onResume compares it with the current state.
     */
    private boolean mNetworkConnected;
    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private static final int SAVE_VIDEO = 1007;
    /**
     * IS_REFRESH and IS_LOAD_MORE choose, in the response callback, whether a page replaces or
     * extends mDataList.
     */
    private static final int IS_REFRESH = 101;
    private static final int IS_LOAD_MORE = 102;
    private LinearLayout ll_home_banner_point;
    private ViewPager vp_home_banner;
    /**
     * Index of the banner dot currently lit, 0 or 1; onPageSelected turns it off after lighting
     * the new one.
     */
    private int defaultBannerPosition;
    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Bind(R.id.tv_upload)
    TextView tv_upload;
    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        tv_search_remind_text.setText("舞蹈");
        init();
        mNetworkConnected = CheckUtils.isNetworkConnected(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CheckUtils.isNetworkConnected(mContext) && !mNetworkConnected){

        }
    }

    private void init() {
        // Loading shows until a reply arrives; success hides it, and an error switches to the
        // empty state, whose button retries below.
        hh_empty_view.loading();
        getDataByParams(IS_REFRESH);
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                // Reset before the call because getDataByParams sends whatever pageIndex holds
                // when it runs.
                pageIndex = 0;
                getDataByParams(IS_REFRESH);
            }
        });
        initView();
        // Given mDataList, which the response callback changes in place before calling
        // notifyDataSetChanged.
        mDataListAdapter = new HomeDanceListAdapter(getContext(), mDataList);
        lv_doclist.setAdapter(mDataListAdapter);
        // The header must exist before initHomeBanner, which uses the pager and dot row found in
        // it.
        initHeaderView();
        initHomeBanner();
    }

    /**
     * Set in onDestroy; initHomeBanner checks it so no rotation is scheduled once the fragment is
     * destroyed.
     */
    private boolean isStop;
    @Override
    public void onDestroy() {
        isStop = true;
        // The rotation timer's thread would go on posting to the handler of this fragment.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initHeaderView() {
        View headView = View.inflate(mContext, R.layout.header_view_for_home, null);
        vp_home_banner = (ViewPager)headView.findViewById(R.id.vp_home_banner);
        ll_home_banner_point = (LinearLayout)headView.findViewById(R.id.ll_home_banner_point);
        lv_doclist.addHeaderView(headView);
        //防止多次添加headView
        if (lv_doclist.getHeaderViewsCount() > 1){
            // Removes the view just inflated, leaving the header that was added first.
            lv_doclist.removeHeaderView(headView);
        }
    }

    private void initHomeBanner() {
        vp_home_banner.setAdapter(new HomeBannerAdapter(mContext));
        vp_home_banner.setOnPageChangeListener(homeBannerListener);
        // While a finger drags the banner the refresh layout is disabled, so a sideways swipe is
        // not taken as a pull; lifting or a cancelled gesture enables it again.
        vp_home_banner.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    mPtrClassicFrameLayout.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                    mPtrClassicFrameLayout.setEnabled(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mPtrClassicFrameLayout.setEnabled(true);
                    break;

                default:
                    break;
            }
                // Returning false leaves the event to the ViewPager, so paging still works.
                return false;
            }
        });
        ll_home_banner_point.removeAllViews();
        // Two dots, one per banner page, matching the modulus 2 in onPageSelected; each is 10 by
        // 10 pixels with a 10 pixel left margin.
        for (int i = 0; i < 2; i++) {
            //给广告条加小白点
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 10;
            view.setBackgroundResource(R.drawable.home_banner_background);
            view.setLayoutParams(params);
            // Every dot starts disabled, and the enabled state marks the current page.
            view.setEnabled(false);
            //将小圆点添加到线性布局
            ll_home_banner_point.addView(view);
        }
        //初始化就给第一个小圆点点亮
        ll_home_banner_point.getChildAt(0).setEnabled(true);
        vp_home_banner.setCurrentItem(0);
        ll_home_banner_point.setVisibility(View.VISIBLE);
        //实现广告条随着时间的变化而自动轮播
        try {
            // The timer is created only once, so calling this again does not start a second
            // rotation.
            if (timer == null) {
                timer = new Timer();
                if (!isStop) {
                    // First tick after 3 seconds, then every 5; the task runs on the timer's own
                    // thread, so it only sends a message and the handler moves the pager.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //主线程中执行更新界面的操作
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    },3000,5000);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the timer's what == 1 messages and moves the banner one page forward, which in turn
     * fires onPageSelected.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    vp_home_banner.setCurrentItem(vp_home_banner.getCurrentItem() + 1);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Stays null until initHomeBanner first runs; cancelled in onDestroy.
     */
    private Timer timer;
    private ViewPager.OnPageChangeListener homeBannerListener= new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            //让viewpager的当前位置对广告条的图片总数进行取余操作，这样就可以实现广告条的轮播了
            position = position % 2;
            //给对应的小圆点被选中
            ll_home_banner_point.getChildAt(position).setEnabled(true);
            // Example: moving from position 4 to 5 gives dot 1, so dot 1 is enabled, dot 0
            // disabled, and 1 is stored for the next change.
            ll_home_banner_point.getChildAt(defaultBannerPosition).setEnabled(false);
            defaultBannerPosition = position;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private void initView() {
        mGson = new Gson();
        // Pull-to-refresh starts over from page 0 and, on success, replaces the list.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0 ;
                getDataByParams(IS_REFRESH);
            }
        });
        // Turned on here and again after each successful refresh.
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // Incremented before the request because getDataByParams reads pageIndex;
                // callError lowers it again. Example: after a refresh of page 0 the first
                // load-more asks for page 1.
                pageIndex++;
                getDataByParams(IS_LOAD_MORE);
            }
        });
        lv_doclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the banner header, so list rows are offset by it; a tap on the
                // header (or a footer) opens nothing.
                int realPosition = position - lv_doclist.getHeaderViewsCount();
                if (realPosition < 0 || realPosition >= mDataList.size()) {
                    return;
                }
                HomeDataBean.DataBean dataBean = mDataList.get(realPosition);
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                // Both values are sent as strings through concatenation with an empty string.
                intent.putExtra("mVideoID",dataBean.getID()+"");
                intent.putExtra("ResourceKey",dataBean.getResourceKey()+"");
                getContext().startActivity(intent);
            }
        });
    }

    @Bind(R.id.rl_search)
    RelativeLayout rl_search;
    @Bind(R.id.tv_search_remind_text)
    TextView tv_search_remind_text;
    @OnClick(R.id.rl_search)
    void  jumpToSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("SearType",1);
        startActivity(intent);
    }
    @OnClick(R.id.tv_upload)
    void jumpToUpload() {
        // Blocks the dialog while this account already has five or more rows in UploadTable.
        if (checkVideoNum()){
            ToastUtil.show(mContext,"上传中的课程不能超过5个!");
        }else {
            AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(true)
                    .setView(View.inflate(mContext,R.layout.bottom_dialog,null)) // dialog布局文件
                    .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // 设置显示动画
            window.setWindowAnimations(R.style.dialoganimstyle);
            // 以下这两句是为了保证按钮可以水平满屏
            WindowManager m = getActivity().getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Height is 0.3 of the display height and width 1.5 of its width, in pixels; a 1080 by
            // 1920 display gives 576 high and 1620 wide.
            p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
            p.width = (int) (d.getWidth() * 1.5); // 宽度设置为屏幕的1.5
            dialog.getWindow().setAttributes(p);
            dialog.show();

            /**
             * 打开视频列表
             */
            window.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing an existing video opens the list screen and closes the dialog.
                    Intent intent = new Intent(mContext,VideoListActivity.class);
                    startActivity(intent);
                    dialog.cancel();
                }
            });
            /**
             * 拍摄视频，缺少权限时先申请权限
             */
            window.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recording starts at once only when all four permissions are already granted;
                    // otherwise the prompt's result decides, through onRequestPermissionsResult.
                    if(    ContextCompat.checkSelfPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext,"android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext,"android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext,"android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        startRecordVideo();
                    }else {
                        // Asked through the fragment (request code below 256), so the answer comes
                        // back to onRequestPermissionsResult here; the first four entries decide.
                        requestPermissions(
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA","android.permission.RECORD_AUDIO","android.permission-group.LOCATION"},
                                CHECK_PERMISSION);
                    }
                    // Cancelled in both branches, so the dialog is gone before any permission
                    // prompt is answered.
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * 获取上传中的视频条数，判断数量是否达到上限
     */
    private boolean checkVideoNum() {
        // Counts upload rows for the current account id through LitePal; the id is turned into a
        // string for the placeholder.
        List<UploadTable> uploadTables = DataSupport.where("accountId = ?", KmSquareApplication.getInstance().getAccountId()+"").find(UploadTable.class);
        if(uploadTables != null && uploadTables.size() >= 5){
            return true;
        }
        return false;
    }

    /**
     * Set by startRecordVideo before the capture starts and read in onActivityResult; it keeps its
     * last value between captures.
     */
    private String mOutputUri = "";
    /**
     * 开始录视频
     */
    public void startRecordVideo(){
        try {
            Intent intent = new Intent();
            intent.setAction("android.media.action.VIDEO_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");

            String appPackage = getActivity().getPackageName();
            // Output directory is the external storage root plus the package name and savevid,
            // created along with any missing parents.
            String savevidpath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + appPackage + "/" + "savevid";
            //路径不存则创建一个
            File save_file = new File(savevidpath);
            if (!save_file.exists()) {
                save_file.mkdirs();
            }
            File out = null;
            // The name joins two formatted readings of the current time, one for the date and one
            // for the time of day, between a video_ prefix and an .mp4 suffix.
            String videoName = "video_"
                    + CommonUtils.mm2time(System.currentTimeMillis(), "yyyyMMdd") + "_"
                    + CommonUtils.mm2time(System.currentTimeMillis(), "HHmmss") + ".mp4";
            out = new File(savevidpath, videoName);
            Uri uri = Uri.fromFile(out);
            // EXTRA_OUTPUT asks the camera app to write to this file, and the same URI string is
            // kept for the preview step.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            mOutputUri = uri.toString();

            LogUtil.i("视频地址",uri.getEncodedPath());
            LogUtil.i("视频地址",uri.getPath());
            LogUtil.i("视频地址",mOutputUri);
            // Started from the fragment so the result reaches this fragment's onActivityResult
            // with SAVE_VIDEO.
            startActivityForResult(intent, SAVE_VIDEO);
        }catch (Exception e){

            // Any failure, such as no app handling the capture action, is only printed.
            e.printStackTrace();
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs at least four results, each of the first four granted; a denial of any leaves the
        // screen as it is.
        if(requestCode == CHECK_PERMISSION && grantResults.length >= 4
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED){
            startRecordVideo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SAVE_VIDEO capture is handled here; other results end after the
        // superclass call.
        if(requestCode == SAVE_VIDEO && resultCode == android.app.Activity.RESULT_OK){
            // Empty only if startRecordVideo failed before the URI was set. A cancelled capture
            // opens nothing.
            if(TextUtils.isEmpty(mOutputUri)){
                ToastUtil.show(getContext(), getActivity().getResources().getString(R.string.capture_failed));
                return ;
            }
            Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
            // The preview screen receives the file URI string, not a plain path.
            intent.putExtra("videoUrl",mOutputUri);
            startActivity(intent);
        }
    }

    /**
     * Sends one page request and handles its reply. The page comes from pageIndex at call time,
     * with page size 10, category 1 and an empty keyword; requestTag, captured by the callback,
     * decides whether the reply replaces the list or is appended to it.
     */
    private void getDataByParams(final int requestTag) {
        final Gson gson = new Gson();
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetDanceOrMusicList";
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                // Any reply ends the loading state, before its body is parsed.
                hh_empty_view.success();
                // Parsed with Gson into HomeDataBean; a null data list counts as no rows in both
                // branches below.
                HomeDataBean homeDataBean = gson.fromJson(data, HomeDataBean.class);
                switch (requestTag) {
                    case IS_REFRESH:
                        // Refresh clears first, so a reply with null data leaves an empty list.
                        mDataList.clear();
                        if(homeDataBean.getData() != null){
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.refreshComplete();
                        mPtrClassicFrameLayout.setLoadMoreEnable(true);
                        break;
                    case IS_LOAD_MORE:
                        if(homeDataBean.getData() != null){
                            mDataList.addAll(homeDataBean.getData());
                        }
                        mDataListAdapter.notifyDataSetChanged();
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        if(homeDataBean.getData() != null){
                            // Paging ends when the page came back empty or its row count reaches
                            // RecordsCount. Example: with RecordsCount 8, a page of 8 rows ends
                            // it; with RecordsCount 25, a page of 10 does not.
                            if(homeDataBean.getData().size() == 0 || homeDataBean.getData().size() >= homeDataBean.getRecordsCount()){
                                mPtrClassicFrameLayout.setNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void callError(Throwable ex, int tag) {
                // On failure the request's indicator ends, a failed page is asked for again by the
                // next load-more, and the empty view's button retries with a refresh of page 0.
                if (requestTag == IS_LOAD_MORE) {
                    pageIndex--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    mPtrClassicFrameLayout.refreshComplete();
                }
                // The empty view is shown on any error, refresh or load-more alike, and a toast
                // shows the exception message.
                hh_empty_view.empty();
                ToastUtil.show(mContext, ex.getMessage());
            }
        }, HTTP_TAG);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category","1");
        params.addBodyParameter("keyword","");
        params.addBodyParameter("pageIndex",pageIndex+"");
        params.addBodyParameter("pageSize","10");
        try {
            // Exceptions thrown while sending are only printed, not passed to callError.
            httpUtil.get(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
