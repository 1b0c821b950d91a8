/*
 * Shows one square-dance video, with a details header above a paged list of replies. onCreate sets
 * up the window, and only when the network is connected does it read the video ID from the intent
 * and fetch the detail. The detail answer counts a play, then either plays the detail's URL or
 * asks the upload server for a playable URL by resource key, building the header before starting
 * the player. Building the header also requests the first reply page, and load-more extends it.
 * Replies, likes and collects are posted to the server and reflected in the shared rootReplayBean
 * list and its adapter. The playback position is read on pause and sent as a history record on
 * destroy.
 */
package com.belnelia.squaredance.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.adapter.VideoReplyAdapter;
import com.belnelia.squaredance.bean.BeansFromUploadServer;
import com.belnelia.squaredance.bean.DownloadDataBean;
import com.belnelia.squaredance.bean.ShareBean;
import com.belnelia.squaredance.bean.VideoCourseReply;
import com.belnelia.squaredance.bean.VideoCourseReplyList;
import com.belnelia.squaredance.event.ChildReplySuccessEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.interFace.CommentItemClickListener;
import com.belnelia.squaredance.interFace.MyShareContentCallback;
import com.belnelia.squaredance.modular.home.bean.VideoCourseDetail;
import com.belnelia.squaredance.modular.personal.download.DBController;
import com.belnelia.squaredance.modular.personal.download.DownloadInfo;
import com.belnelia.squaredance.modular.personal.download.DownloadListDBUtils;
import com.belnelia.squaredance.modular.personal.download.DownloadManager;
import com.belnelia.squaredance.modular.personal.download.DownloadService;
import com.belnelia.squaredance.modular.personal.download.MyBusinessInfLocal;
import com.belnelia.squaredance.util.DialogFactory;
import com.belnelia.squaredance.util.ThumbnailImageLoader;
import com.belnelia.squaredance.view.InputDialog;
import com.tendcloud.tenddata.TCAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 功能描述：视频播放界面
 */

public class VideoDetailActivity extends AppCompatActivity implements NetWorkCallBack, CommentItemClickListener {
    private static final String TAG = "VideoDetailActivity";
    /**
     * Tags handed to HttpUtil with this activity as callback; callBack and callError switch on
     * them to tell the detail answer from a reply page.
     */
    private static final int HTTP_GET_HOT_DETAIL = 1;
    private static final int HTTP_GET_COURSE_REPLY = 2;
    public static final String VIDEO_TAG = "mVideoID";
    public static final String FROM_MYUPLOAD_TAG = "fromUploadList";
    public static final String RESOURCE_TAG = "ResourceKey";
    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_OK = 101;
    /**
     * Video ID from the intent, sent as the video's ID in the detail, reply, play-count,
     * collect-state, collect and history requests.
     */
    private String courseID;
    /**
     * Key for the upload-server lookup in getDetail; taken from the intent, and replaced by the
     * detail's own key when that key is not empty.
     */
    private String mResourceKey;
    /**
     * When true, the detail answer always goes through getDetail with the intent's key, whatever
     * key or URL the detail carries.
     */
    private boolean mFromUploadList;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Every reply loaded so far and the list the adapter reads; page 0 replaces its contents and
     * later pages are appended.
     */
    private List<VideoCourseReply> rootReplayBean;
    /**
     * The page parsed by the latest reply answer, or null when that answer could not be parsed.
     */
    private List<VideoCourseReply> replayBean;
    private VideoReplyAdapter mAdapter;
    private HttpUtil httpUtil;
    private View headView;
    private Dialog mLoadingDialog;
    private ThumbnailImageLoader circularImageLoader;
    private VideoCourseDetail courseBean;
    private Gson mGson;
    private ThumbnailImageLoader thumbnailImageLoader;
    private Dialog mLoadingDialog3;
    private InputDialog inputDialog;
    private int pageSize = 10;
    /**
     * Zero-based page sent with the reply request. Load-more raises it, callError lowers it again,
     * and a new top-level reply resets it to 0.
     */
    private int pageIndex = 0;
    @Bind(R.id.listView_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Set by the first load-more and never cleared here, so from then on each shown page, page 0
     * included, also ends the load-more.
     */
    private boolean isLoadmore = false;
    private VideoCoursePlayer jcv_player;
    /**
     * Last playback position read from the player, sent as PlayRecording by postTheHistory.
     */
    private long recordTime;
    SensorManager sensorManager;
    /**
     * Registered for the accelerometer in onResume and unregistered in onPause.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    private boolean isExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initConfig must run first: it sets the content view and binds listView and
        // ptrClassicFrameLayout, which initRefresh and the header need.
        initConfig();

        // A true result means no network. Nothing is then loaded, and the modal dialog finishes
        // the activity.
        if (!checkAndShowLoading()) {
            getInitData();
            initRefresh();
            TCAgent.onPageStart(this, "VideoDetailPage"); // 统计页面
        }
    }

    private void getInitData() {
        courseID = getIntent().getStringExtra(VIDEO_TAG);
        mResourceKey = getIntent().getStringExtra(RESOURCE_TAG);
        mFromUploadList = getIntent().getBooleanExtra(FROM_MYUPLOAD_TAG, false);
        getIntent().getIntExtra("clikcount", 0);
        getCourseDetail();
    }

    /**
     * 判断网络连接是否可用,如果不可用显示相关提示信息。
     */
    private boolean checkAndShowLoading() {
        boolean flag = false;
        // Kept in mLoadingDialog so that callBack and callError can close it; when offline it is
        // closed at once.
        mLoadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        if (!CheckUtils.isNetworkConnected(this)) {
            flag = true;
            DialogUtils.closeDialog(mLoadingDialog);
            // The dialog can't be cancelled and both buttons finish the activity, so offline the
            // only way out is to leave the page.
            new AlertDialog.Builder(this).setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setMessage("当前网络异常，检查您的网络再试试!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        } else {
            // The storage permission is asked for only when online. The answer arrives in
            // onRequestPermissionsResult.
            checkStorePermission();
        }
        return flag;
    }

    private void initConfig() {
        // A window feature has to be requested before content is set, so this call precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registration receives ChildReplySuccessEvent in onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video);
        KmSquareApplication.getInstance().addActivity(this);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // Fills listView and ptrClassicFrameLayout through the generated binder and routes clicks
        // on rl_add_commend to addComm.
        ButterKnife.bind(this);
        mGson = new Gson();
        circularImageLoader = new ThumbnailImageLoader(this, R.mipmap.default_pic, -1);
        thumbnailImageLoader = new ThumbnailImageLoader(this);
        // Created once here, before any reply page can arrive; the adapter later receives this
        // same list object.
        rootReplayBean = new ArrayList<>();
        initJcSencor();
    }

    private void checkStorePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , PERMISSIONS_OK);

        }
    }

    private void initJcSencor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor listener is registered only when online, while onPause unregisters it on
        // every pause.
        if (CheckUtils.isNetworkConnected(this)) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorEventListener, accelerometerSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void getReadNum() {
        // Posts the video ID to the play-count endpoint. The answer reaches this activity's
        // callBack with tag 99, which no case there handles, so only the loading dialog is closed.
        final String URL = BaseConstants.SERVER_URL + "api/SquareDance/UpdatePlayCount";
        httpUtil = new HttpUtil(this, this, 99);
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("ID", courseID);
        try {
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // recordTime is the position reached, read in onPause before the player was released.
        postTheHistory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        TCAgent.onPageEnd(this, "VideoDetailPage"); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // jcv_player is null when the header was never built (no network, or the upload server
            // gave no encoding); the catch then resets recordTime to 0. A player released by an
            // earlier pause keeps the position read then.
            if (jcv_player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL) {
                recordTime = jcv_player.getCurrentPositionWhenPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordTime = 0;
        }
        try {
            // Every pause releases all players; the position was read just above, before this
            // release.
            JCVideoPlayer.releaseAllVideos();
            sensorManager.unregisterListener(sensorEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity only goes back when backPress
        // returns false.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 设置上拉加载更多
     */
    private void initRefresh() {
        // checkCanDoRefresh always returns false, so pull-down refresh never starts; only
        // load-more at the bottom of the list is used.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number is raised before the request is sent. For example, after page 0
                // a load-more asks for pageIndex 1 with pageSize 10, and a failure puts it back to
                // 0.
                pageIndex++;
                isLoadmore = true;
                getReplyList();
            }
        });
    }

    /**
     * 获取回复数据
     */
    private void getReplyList() {
        // Asks for one page of this video's replies. The answer comes to callBack under
        // HTTP_GET_COURSE_REPLY and is shown by showPostDetail.
        final String URL = BaseConstants.SERVER_URL + "api/SquareDance/GetSquareDanceReplyList";
        // httpUtil is a shared field that each of the activity's own requests replaces.
        httpUtil = new HttpUtil(this, this, HTTP_GET_COURSE_REPLY);
        RequestParams params = new RequestParams(URL);
        params.addQueryStringParameter("videoId", courseID);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频详情数据
     */
    private void getCourseDetail() {
        // The answer comes to callBack under HTTP_GET_HOT_DETAIL, which decides how the video is
        // played.
        final String URL = BaseConstants.SERVER_URL + "/api/SquareDance/GetDanceDetail";
        httpUtil = new HttpUtil(this, this, HTTP_GET_HOT_DETAIL);
        RequestParams params = new RequestParams(URL);
        params.addQueryStringParameter("ID", courseID);
        try {
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享操作
     */
    private void shareInformation(View view) {
        // Shares the video with its name as the title, the author name as the description, and a
        // link built from courseID. courseBean is already set here, because the share button
        // exists only in a header built from it.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        ShareBean shareBean = new ShareBean();
        shareBean.msgTitle = courseBean.getName();
        shareBean.msgDesc = courseBean.getAuthorName();
        shareBean.msgImgUrl = "";
        shareBean.msgLink = "http://www.dance-share.example/weixin/App/Dancing/ShareVedio?ID=" + courseID;
        oks.setShareContentCustomizeCallback(new MyShareContentCallback(this, shareBean));
        oks.show(this);
    }

    /**
     * 设置详情页头部
     */
    private void initHeaderView() {
        // Without a parsed detail no header is built and jcv_player stays null. Its callers use
        // jcv_player right after this call.
        if (courseBean != null) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_videocourse_detail, null);
            jcv_player = (VideoCoursePlayer) headView.findViewById(R.id.jc_player_container);
            jcv_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordTime = jcv_player.getCurrentPositionWhenPlaying();//实时记录现在进度
                }
            });
            jcv_player.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In fullscreen, back clicks the fullscreen button to return to the normal
                    // screen; otherwise it closes the page.
                    if (jcv_player.currentScreen == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        jcv_player.fullscreenButton.performClick();
                    } else {
                        finish();
                    }
                }
            });
            //作者头像
            final ImageView iv_head = (ImageView) headView.findViewById(R.id.iv_poster);
            //分享
            final ImageView iv_share = (ImageView) headView.findViewById(R.id.iv_posts_funs);
            //收藏
            final ImageView iv_posts_collected = (ImageView) headView.findViewById(R.id.iv_posts_contment);
            //作者名
            TextView tv_name = (TextView) headView.findViewById(R.id.tv_poster_name);
            //标题
            TextView tv_video_title = (TextView) headView.findViewById(R.id.tv_video_title);
            //播放次数
            TextView tv_posts_num = (TextView) headView.findViewById(R.id.tv_video_play_count);
            //评论数
            TextView tv_comment_count = (TextView) headView.findViewById(R.id.tv_comment_count);
            //下载
            ImageView iv_download = (ImageView) headView.findViewById(R.id.iv_download);
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An account ID of -1 means nobody is logged in, and downloading needs a
                    // login.
                    if (KmSquareApplication.getInstance().getAccountId() == -1) {
                        ToastUtil.show(VideoDetailActivity.this, "需要您登录才能下载!");
                    } else {
                        DownloadListDBUtils dbUtils = new DownloadListDBUtils(VideoDetailActivity.this);
                        // The download list is looked up by the video URL, so a video already in
                        // it is not queued again.
                        if (dbUtils.findOne(courseBean.getUrl())) {
                            //如果包含在内容,Toast提示
                            ToastUtil.show(VideoDetailActivity.this, "已下载，请到“我的下载”查看");
                        } else {
                            DownloadDataBean dataBean = new DownloadDataBean();
                            dataBean.setCoverURL(courseBean.getPoster());
                            dataBean.setDownloadURL(courseBean.getUrl());
                            dataBean.setName(courseBean.getName());
                            dataBean.setVideoLong(courseBean.getVideoLong());
                            dataBean.setAuthorName(courseBean.getAuthorName());
                            dataBean.setMusic(0);
                            ToastUtil.show(VideoDetailActivity.this, "已添加，请到“我的下载”查看");
                            dbUtils.insert(dataBean);
                            toDownload(courseBean.getPoster(), courseBean.getUrl(), courseBean.getName());
                        }
                    }
                }
            });
            //播放次数
            int playCount = courseBean.getPlayCount() + 1;
            // The text shows the server's count plus one. For example, a PlayCount of 41 is
            // displayed as 42.
            tv_posts_num.setText("播放" + playCount + "");
            //请求是否已收藏
            final String URLIsCollect = BaseConstants.SERVER_URL + "api/SquareDance/IsCollect?relationType=1&relationId=" + courseID;
            // This request has its own callback, which sets only the collect icon from
            // Data.IsCollect; the toggle below reads the collected state from courseBean instead.
            // A parse error leaves the icon as laid out.
            HttpUtil client = new HttpUtil(this, new NetWorkCallBack() {
                @Override
                public void callBack(String data, int tag) {
                    try {
                        JSONObject object = new JSONObject(data);
                        JSONObject object1 = object.getJSONObject("Data");
                        boolean isLink = object1.getBoolean("IsCollect");
                        if (isLink) {
                            iv_posts_collected.setImageResource(R.mipmap.collecton_icon);
                        } else {
                            iv_posts_collected.setImageResource(R.mipmap.collect_icon);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void callError(Throwable e, int tag) {
                    LogUtil.i("log", e.getMessage());
                }
            }, 6);
            RequestParams params = new RequestParams(URLIsCollect);
            try {
                client.get(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //需加载的数据
            circularImageLoader.displayImage(courseBean.getUserPhoto(), iv_head);
            tv_name.setText(courseBean.getAuthorName());
            tv_video_title.setText(courseBean.getName());


            // Tapping share opens the share panel through shareInformation.
            headView.findViewById(R.id.iv_posts_funs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInformation(v);
                }
            });
            headView.findViewById(R.id.iv_posts_contment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the collect button only posts ReLoginEvent.
                    if (KmSquareApplication.getInstance().getAccountId() == -1) {
                        reLogin();
                    } else {
                        final String URL = BaseConstants.SERVER_URL + "api/SquareDance/CanelCollectDance";
                        final String URLCollect = BaseConstants.SERVER_URL + "api/SquareDance/AddCollectDance";
                        // The flag and icon are flipped only when the server answers. Both
                        // callbacks make the button clickable again, ending the lock set after
                        // posting.
                        HttpUtil httpUtil = new HttpUtil(VideoDetailActivity.this, new NetWorkCallBack() {
                            @Override
                            public void callBack(String data, int tag) {
                                iv_posts_collected.setClickable(true);
                                LogUtil.i("HomeHotDetailedFragment", "点赞：" + data);
                                if (courseBean.isIsCollect()) {
                                    courseBean.setIsCollect(false);
                                    iv_posts_collected.setImageResource(R.mipmap.collect_icon);
                                    ToastUtil.show(VideoDetailActivity.this, "取消收藏成功");
                                } else {
                                    courseBean.setIsCollect(true);
                                    iv_posts_collected.setImageResource(R.mipmap.collecton_icon);
                                    ToastUtil.show(VideoDetailActivity.this, "收藏成功");
                                }

                            }

                            @Override
                            public void callError(Throwable e, int tag) {
                                iv_posts_collected.setClickable(true);
                                if (TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtil.show(VideoDetailActivity.this, "操作失败");
                                } else {
                                    ToastUtil.show(VideoDetailActivity.this, e.getMessage());
                                }
                            }
                        }, 1);
                        RequestParams params = null;
                        // The current flag picks the endpoint: a collected video is cancelled, any
                        // other is added. OBJ_TYPE is 1 with the video ID here, while reply likes
                        // send 4 with the reply ID.
                        if (courseBean.isIsCollect()) {
                            params = new RequestParams(URL);
                        } else {
                            params = new RequestParams(URLCollect);
                        }
                        try {
                            params.addBodyParameter("OBJ_TYPE", "1");
                            params.addBodyParameter("OBJ_ID", courseID + "");
                            httpUtil.post(params);
                            // The button is locked only once post returned without throwing, so a
                            // second tap can't send a second toggle while one is pending.
                            iv_posts_collected.setClickable(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // showPostDetail uses mAdapter and headView, which are both set in this method, so the
            // first reply page is requested from here.
            getReplyList();
            // The header is added before setAdapter, the order older ListView versions require for
            // header views.
            listView.addHeaderView(headView, null, true);
            // The adapter receives rootReplayBean itself, so changes to that list appear after
            // notifyDataSetChanged. This activity is also its CommentItemClickListener.
            listView.setAdapter(mAdapter = new VideoReplyAdapter(this, rootReplayBean, this));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_OK:
                // The folder is only created when the grant is given and external storage is mounted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), this.getPackageName() + "/gcwvideo");
                    if (!d.exists()) {
                        boolean b = d.mkdirs();
                        LogUtil.i("创建文件夹", "" + b);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queues the video file into the download folder under the video's name and records it for the
     * downloads list.
     */
    private void toDownload(String posterUrl, String downloadUrl, String name) {
        File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), this.getPackageName() + "/gcwvideo");
        // Made again here because the folder may not exist, for example when the permission answer
        // did not create it.
        if (!d.exists()) {
            d.mkdirs();
        }
        // Example: a name of "a/../../x" resolves above the folder, so the prefix check returns
        // without downloading; a plain name such as "dance" stays inside and continues.
        String path = d.getAbsolutePath().concat("/").concat(name);
        try {
            // The separator is appended so that a sibling folder whose name merely starts with
            // gcwvideo can't pass the prefix check.
            String basePath = d.getCanonicalPath() + File.separator;
            if (!new File(path).getCanonicalPath().startsWith(basePath)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure resolving the paths also drops the download.
            return;
        }
        //构建下载队列
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(downloadUrl)
                .setPath(path).build();
        //文件创建时间
        downloadInfo.setCreateAt(System.currentTimeMillis());
        //作者名
        downloadInfo.setAuthorName(TextUtils.isEmpty(courseBean.getAuthorName()) ? "" : courseBean.getAuthorName());
        DownloadManager downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        //开始下载
        downloadManager.download(downloadInfo);
        //将下载的进度信息添加到数据库
        MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(downloadUrl.hashCode(), name, posterUrl, downloadUrl);
        // The record built above uses downloadUrl.hashCode() as its ID, so one URL always yields
        // the same ID.
        DBController dbController;
        try {
            // A database failure is only logged, and by then the download has already been handed
            // to the manager.
            dbController = DBController.getInstance(getApplicationContext());
            dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往历史记录里面做一次添加操作
     */
    private void postTheHistory(){
        // Uses its own callback, which only logs the answer, so nothing in the activity depends on
        // the result.
        HttpUtil client = new HttpUtil(this, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                LogUtil.i("历史记录", data.toString());
            }

            @Override
            public void callError(Throwable e, int tag) {
                LogUtil.i("历史记录", "失败：" + e.getMessage());
            }
        }, 1);
        final String URL = BaseConstants.SERVER_URL + "api/SquareDance/InsertHistoryRecord";
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("VideoID", courseID);
        // Sent as decimal text; it is 0 when no position was ever read or the read in onPause
        // failed.
        params.addBodyParameter("PlayRecording", recordTime + "");
        try {
            client.post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 显示详情评论信息
     */
    private void showPostDetail() {
        // Page 0 replaces the list and later pages append to it. Example: with 10 replies shown, a
        // new reply resets pageIndex to 0, and the fresh page 0 clears those 10 before adding its
        // own.
        if (pageIndex == 0 && rootReplayBean.size() > 0) {
            rootReplayBean.clear();
        }
        // replayBean is null when no page could be read.
        if (replayBean != null) {
            rootReplayBean.addAll(replayBean);
        }
        // The refresh works without passing the list because the adapter holds rootReplayBean
        // itself.
        mAdapter.notifyDataSetChanged();
        if (pageIndex == 0) {
            // Only page 0 scrolls back to the top, so appended pages keep the reader's place.
            listView.setSelection(0);
        }
        //刷新完成
        if (isLoadmore) {
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
        try {
            // The count is the number of replies loaded so far, not a server total. For example,
            // two full pages show (20). A missing header ends in the catch.
            TextView tv_comment_count = (TextView) headView.findViewById(R.id.tv_comment_count);
            tv_comment_count.setText("(" + rootReplayBean.size() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加回复
     */
    @OnClick(R.id.rl_add_commend)
    void addComm() {
        // A top-level reply needs a login; without one, ReLoginEvent is posted.
        if (KmSquareApplication.getInstance().getAccountId() == -1) {
            reLogin();
        } else {
            // One InputDialog is kept for top-level replies, and its send listener is set again on
            // every open.
            if (inputDialog == null) {
                inputDialog = new InputDialog();
            }
            inputDialog.show(getSupportFragmentManager(), "");
            inputDialog.setOnSendClickListener(new InputDialog.OnSendClickListener() {
                @Override
                public void OnClick(final String comment) {
                    try {
                        Gson gson = new Gson();
                        HttpUtil httpUtil = new HttpUtil(VideoDetailActivity.this, new NetWorkCallBack() {
                            @Override
                            public void callBack(String data, int tag) {
                                DialogUtils.closeDialog(mLoadingDialog);
                                // After a successful post the list is fetched again from page 0,
                                // so the new reply appears through showPostDetail.
                                pageIndex = 0;
                                getReplyList();
                                TextView tv_comment_count = (TextView) headView.findViewById(R.id.tv_comment_count);

                                // This shows the size from before the new page arrives;
                                // showPostDetail sets the count again once the page comes.
                                tv_comment_count.setText("(" + rootReplayBean.size() + ")");
                                inputDialog.clearComment();
                                inputDialog.dismiss();
                            }

                            @Override
                            public void callError(Throwable e, int tag) {
                                DialogUtils.closeDialog(mLoadingDialog);
                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    ToastUtil.show(VideoDetailActivity.this, R.string.network_state);
                                } else {
                                    Toast.makeText(VideoDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1);
                        final String URL = BaseConstants.SERVER_URL + "/api/SquareDance/SubmitSquareDanceReply";
                        RequestParams params = new RequestParams(URL);
                        params.addBodyParameter("VideoID", courseID);
                        // ParentLevelID and ParentID of 0 are sent for a top-level reply.
                        // Sub-replies instead send the parent reply's ID as ParentLevelID.
                        params.addBodyParameter("ParentLevelID", "0");
                        params.addBodyParameter("ParentID", "0");
                        params.addBodyParameter("ReplyContent", comment);
                        httpUtil.post(params);
                        // The loading dialog is created after post has returned, and both
                        // callbacks close it.
                        mLoadingDialog = DialogUtils.createLoadingDialog(VideoDetailActivity.this, "添加中...");
                    } catch (Exception e) {
                        Toast.makeText(VideoDetailActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 从文件上传服务器获取资源
     */
    private void getDetail() {
        // Asks the upload server for the video by mResourceKey, without the usual headers. The
        // answer carries the playable URL and an encoding.
        RequestParams params = new RequestParams("http://media-manage.dance-share.example/Video/Info");
        params.addQueryStringParameter("key", mResourceKey);
        HttpUtil httpUtil = new HttpUtil(new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                try {
                    BeansFromUploadServer beans_from_uploadServer = new Gson().fromJson(data,
                                BeansFromUploadServer.class);
                    // An empty encoding shows the video_is_transforming notice and builds no
                    // header, so neither player nor replies appear.
                    if (TextUtils.isEmpty(beans_from_uploadServer.getEncoding())) {
                        DialogFactory.showNotifyDialog(VideoDetailActivity.this,
                                VideoDetailActivity.this.getResources().getString(R.string.video_is_transforming), true);
                    } else {
                        // initHeaderView has to run first, since it creates jcv_player, which the
                        // next lines use.
                        initHeaderView();
                        jcv_player.setUp(beans_from_uploadServer.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
                        jcv_player.seekToInAdvance = 1;//直接从指定时间秒开始播放
                        // Clicking the start button from code starts playback without a tap from
                        // the user.
                        jcv_player.startButton.performClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callError(Throwable e, int tag) {
                // A failed lookup shows the same notice as an empty encoding.
                DialogFactory.showNotifyDialog(VideoDetailActivity.this,
                        VideoDetailActivity.this.getResources().getString(R.string.video_is_transforming), true);
                LogUtil.i(TAG, e.getMessage());
            }
        });
        try {
            httpUtil.getNoHeader(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBack(String data, int tag) {
        // Every answer to the activity's own tagged requests lands here, and the loading dialog is
        // closed first for each one.
        DialogUtils.closeDialog(mLoadingDialog);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (tag) {
            case HTTP_GET_HOT_DETAIL:
                // The detail object is read from the Data field of the answer.
                VideoCourseDetail videoDeatil = mGson.fromJson(jsonObj.optJSONObject("Data").toString(), VideoCourseDetail.class);
                courseBean = videoDeatil;
                // The play is counted once the detail has its count, which the header shows plus
                // this play.
                getReadNum();//记录点击量
                // Three ways to play: from the upload list, always through getDetail with the
                // intent's key; otherwise an empty resource key plays the detail's URL directly,
                // and a non-empty key is looked up through getDetail.
                if (mFromUploadList) {
                    getDetail();
                } else {
                    if (TextUtils.isEmpty(videoDeatil.getResourceKey())) {
                        initHeaderView();
                        jcv_player.setUp(courseBean.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
                        jcv_player.seekToInAdvance = 1;//直接从指定时间秒开始播放
                        jcv_player.startButton.performClick();
                    } else {
                        mResourceKey = videoDeatil.getResourceKey();
                        getDetail();
                    }
                }
                break;
            case HTTP_GET_COURSE_REPLY:
                // Reset first, so that an answer that fails to parse leaves null rather than
                // re-adding the previous page.
                replayBean = null;
                try {
                    VideoCourseReplyList videoCoursereplyList = mGson.fromJson(data, VideoCourseReplyList.class);
                    replayBean = videoCoursereplyList.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPostDetail();
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        DialogUtils.closeDialog(mLoadingDialog);
        // A failed page of replies ends the load-more and is asked for again by the next one.
        if (tag == HTTP_GET_COURSE_REPLY) {
            // Example: load-more raised pageIndex to 2 and the page failed. It goes back to 1, so
            // the next load-more asks for 2 again.
            pageIndex--;
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    //    评论
    @Override
    public void makeComment(View view, final int posit) {
        // The adapter passes a row's reply view and position. A click opens a fresh InputDialog
        // whose text is posted as a sub-reply to that reply.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KmSquareApplication.getInstance().getAccountId() == -1) {
                    reLogin();
                } else {
                    final InputDialog inputDialog = new InputDialog();
                    inputDialog.show(getSupportFragmentManager(), "");
                    //点击事件内容提交
                    inputDialog.setOnSendClickListener(new InputDialog.OnSendClickListener() {
                        @Override
                        public void OnClick(final String comment) {
                            HttpUtil httpUtil = new HttpUtil(VideoDetailActivity.this, new NetWorkCallBack() {
                                @Override
                                public void callBack(String data, int tag) {
                                    VideoCourseReply.SecondReplyListBean bean = new VideoCourseReply.SecondReplyListBean();
                                    try {
                                        bean.setUserName(KmSquareApplication.getInstance().getUserInfo().getUserName());
                                        bean.setReplyUserName("");
                                        bean.setReplyContent(comment);
                                        // On success the sub-reply is added locally instead of
                                        // refetching, the list is created when missing, and the
                                        // reply count rises by one.
                                        if (rootReplayBean.get(posit).getSecondReplyList() == null) {
                                            rootReplayBean.get(posit).setSecondReplyList(new ArrayList<VideoCourseReply.SecondReplyListBean>());
                                        }
                                        rootReplayBean.get(posit).getSecondReplyList().add(bean);
                                        rootReplayBean.get(posit).setReplyNum(rootReplayBean.get(posit).getReplyNum() + 1);
                                        mAdapter.notifyDataSetChanged();
                                        inputDialog.clearComment();
                                        inputDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void callError(Throwable e, int tag) {
                                    ToastUtil.show(VideoDetailActivity.this, "回复出错:" + e.getMessage());
                                }
                            }, 1);
                            RequestParams params;
                            try {
                                String URL = BaseConstants.SERVER_URL + "/api/SquareDance/SubmitSquareDanceReply";
                                params = new RequestParams(URL);
                                // An empty ParentID with the root reply's ID as ParentLevelID
                                // marks a reply to that reply.
                                params.addBodyParameter("ParentID", "");
                                params.addBodyParameter("VideoID", courseID + "");
                                params.addBodyParameter("ReplyContent", comment);
                                params.addBodyParameter("ParentLevelID", rootReplayBean.get(posit).getID() + "");
                                httpUtil.post(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });


    }

    //强制重新登入登录
    private void reLogin() {
        // This activity only posts the event; whatever subscribes to ReLoginEvent handles the
        // login.
        EventBus.getDefault().post(new ReLoginEvent());
    }

    //点赞
    @Override
    public void changeLike(View view, final int position, final boolean isFocus) {
        // Like toggle for one reply. isFocus, given by the adapter when it binds the row, picks
        // both the endpoint and the change applied on success.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KmSquareApplication.getInstance().getAccountId() == -1) {
                    reLogin();
                } else {
                    final String URL = BaseConstants.SERVER_URL + "api/SquareDance/CanelCollectDance";
                    final String URLCollect = BaseConstants.SERVER_URL + "api/SquareDance/AddCollectDance";
                    HttpUtil httpUtil = new HttpUtil(VideoDetailActivity.this, new NetWorkCallBack() {
                        @Override
                        public void callBack(String data, int tag) {
                            try {
                                if (isFocus) {
                                    rootReplayBean.get(position).setSetStar(false);
                                    // Example: a liked reply with 5 stars becomes not liked with
                                    // 4, and an unliked one with 5 becomes liked with 6.
                                    rootReplayBean.get(position).setSetStarNum(rootReplayBean.get(position).getSetStarNum() - 1);
                                } else {
                                    rootReplayBean.get(position).setSetStar(true);
                                    rootReplayBean.get(position).setSetStarNum(rootReplayBean.get(position).getSetStarNum() + 1);
                                }
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void callError(Throwable e, int tag) {
                            ToastUtil.show(VideoDetailActivity.this, e.getMessage());
                        }
                    }, 1);
                    RequestParams params = null;
                    if (isFocus) {
                        params = new RequestParams(URL);
                    } else {
                        params = new RequestParams(URLCollect);
                    }

                    try {
                        // Same endpoints as the video's collect button, but with OBJ_TYPE 4 and
                        // the reply's ID.
                        params.addBodyParameter("OBJ_TYPE", "4");
                        params.addBodyParameter("OBJ_ID", rootReplayBean.get(position).getID());
                        httpUtil.post(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    //  添加二级回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChildReplySuccessEvent event) {
        // Delivered on the main thread. It adds a sub-reply described by the event to the reply at
        // the event's position.
        String accountName = event.getAccountName();
        String replyAccountName = event.getReplyAccountName();
        int position = event.getPosition();
        String comment = event.getComment();
        VideoCourseReply.SecondReplyListBean bean = new VideoCourseReply.SecondReplyListBean();
        try {
            bean.setUserName(accountName);
            bean.setReplyUserName(replyAccountName);
            bean.setReplyContent(comment);
            // Unlike makeComment, this does not create a missing sub-list. A missing list or a bad
            // position ends in the catch, and nothing changes.
            rootReplayBean.get(position).getSecondReplyList().add(bean);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


}
