/*
 * Plays a track from a shared song list through a bound MusicService and keeps the screen in step
 * with it: the spinning disc, seek bar, time labels, title, artwork and favourite heart.
 * afterBindLayout reads the list and the start index and checks storage permission and the
 * network. onResume starts and binds the service; when it connects, the list and index are handed
 * over and playback starts via a play click. Play/pause, previous, next, seek, order, download and
 * like act through the service or server requests. A NextMusicEvent from EventBus moves the screen
 * to another index. Back, the title-bar back button and onDestroy all stop and unbind the service
 * and finish.
 */
package com.belnelia.squaredance.modular.danmusic.pages;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.bean.DownloadDataBean;
import com.belnelia.squaredance.bean.ShareBean;
import com.belnelia.squaredance.event.NextMusicEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.interFace.MyShareContentCallback;
import com.belnelia.squaredance.modular.personal.download.DBController;
import com.belnelia.squaredance.modular.personal.download.DownloadInfo;
import com.belnelia.squaredance.modular.personal.download.DownloadListDBUtils;
import com.belnelia.squaredance.modular.personal.download.DownloadManager;
import com.belnelia.squaredance.modular.personal.download.DownloadService;
import com.belnelia.squaredance.modular.personal.download.MyBusinessInfLocal;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;
import com.belnelia.squaredance.view.CircleImageView;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 单个音乐播放的Activity
 */
public class MusicPlayerActivity extends BaseActivity {

    /**
     * Intent extra key. When it is true the play-order button is hidden, and a missing network
     * does not block the screen.
     */
    public static final String IS_DOWNLOADED = "isDown";

    private MusicService musicService;
    private TextView musicTime, musicTotal, tv_titleBar_title;
    private LinearLayout ll_titleBar_left;
    /**
     * Turns a millisecond position into minutes and seconds; for example 83000 ms shows as
     * "01:23".
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    private SeekBar seekBar;
    private ImageView btnPlayOrPause, playNext, playPre, iv_like, iv_to_download;
    /**
     * Assigned by the generated ViewBinder, so these four fields must not be private.
     */
    @Bind(R.id.iv_titleBar_left)
    ImageView iv_titleBar_left;
    @Bind(R.id.iv_titleBar_right)
    ImageView iv_titleBar_right;
    @Bind(R.id.iv_play_order)
    ImageView iv_play_order;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;

    private CircleImageView image_Roll;
    private ObjectAnimator mAnimator;
    /**
     * Index into mList of the track the screen shows. Previous, next, order changes and
     * toTheIndexMusic all update it.
     */
    private int posit;
    /**
     * Whether the shown track is in the user's favourites, as last reported by the server or
     * flipped after a like request. It decides which endpoint the heart calls.
     */
    private boolean mIsLink;
    private boolean mAnimatorStarted = false, mProgressPosted = false;

    private static final int PLAY_IN_ORDER = 0;//列表循环
    private static final int PLAY_IN_RANDOM = 1;//随机
    private static final int PLAY_IN_SINGLE = 2;//单曲循环
    /**
     * Starts at 0 (PLAY_IN_ORDER) by default and cycles order, then random, then single, then back
     * to order.
     */
    private int Order_Model;
    /**
     * When the shared list is non-empty this is the same list object, so shuffling or clearing it
     * also changes ConstantMusicBeanList.musicList.
     */
    private List<SearchBean.DataBean> mList;
    /**
     * A copy of the list in its original order, used to restore that order when leaving single
     * mode.
     */
    private List<SearchBean.DataBean> currentList = new ArrayList<>();
    private Dialog mLoadingDialog;
    private String TAG = "MusicPlayerActivity";
    private ThumbnailImageLoader mImageLoader;
    private ThumbnailImageLoader mBgLoader;
    /**
     * Read once from the IS_DOWNLOADED extra in afterBindLayout.
     */
    private boolean mIsDownloaded;

    @Override
    public int bindLayout() {
        return R.layout.activity_player;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        EventBus.getDefault().register(this);
        findViewByIdAndGetData();
        checkStorePermission();
        // Created here and closed either when the service connects or, when offline, in onResume.
        mLoadingDialog = DialogUtils.createLoadingDialog(MusicPlayerActivity.this);
        mIsDownloaded = getIntent().getBooleanExtra(IS_DOWNLOADED, false);
        if (mIsDownloaded) {
            iv_play_order.setVisibility(View.INVISIBLE);
        } else {
            iv_play_order.setVisibility(View.VISIBLE);
        }
        if (!CheckUtils.isNetworkConnected(this) && !mIsDownloaded) {
            DialogUtils.closeDialog(mLoadingDialog);
            new AlertDialog.Builder(MusicPlayerActivity.this)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MusicPlayerActivity.this.finish();
                        }
                    })
                    .setMessage("当前网络异常，检查您的网络再试试!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MusicPlayerActivity.this.finish();
                        }
                    }).create().show();
        } else {
            iv_titleBar_right.setVisibility(View.VISIBLE);
            iv_titleBar_right.setImageResource(R.mipmap.sharegray_icon);
        }
    }

    private static final int PERMISSIONS_OK = 101;

    /**
     * Asks for write-storage permission only if it is not already granted; the answer comes back
     * in onRequestPermissionsResult under PERMISSIONS_OK.
     */
    private void checkStorePermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_OK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CheckUtils.isNetworkConnected(this) && !mIsDownloaded) {
            DialogUtils.closeDialog(mLoadingDialog);
        } else {
            getCollectState(posit);
            bindServiceConnection();
            myListener();
        }
    }

    /**
     * Starting the service before binding keeps it running after unbindService until stopService
     * is called; BIND_AUTO_CREATE creates it if it is not yet running.
     */
    private void bindServiceConnection() {
        Intent intent = new Intent(MusicPlayerActivity.this, MusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * With an empty or missing shared list, mList is a new empty list and currentList stays empty.
     * The lookups at posit then throw and are caught, leaving the default title and images. posit
     * comes from the "position" extra, defaulting to 0.
     */
    private void findViewByIdAndGetData() {
        if (ConstantMusicBeanList.musicList == null || ConstantMusicBeanList.musicList.size() == 0) {
            mList = new ArrayList<>();
        } else {
            mList = ConstantMusicBeanList.musicList;
            currentList.addAll(mList);
        }
        posit = getIntent().getIntExtra("position", 0);
        musicTime = (TextView) findViewById(R.id.MusicTime);
        musicTotal = (TextView) findViewById(R.id.MusicTotal);
        seekBar = (SeekBar) findViewById(R.id.MusicSeekBar);
        btnPlayOrPause = (ImageView) findViewById(R.id.BtnPlayorPause);
        playPre = (ImageView) findViewById(R.id.BtnStop);
        playNext = (ImageView) findViewById(R.id.BtnQuit);
        image_Roll = (CircleImageView) findViewById(R.id.Image);
        ll_titleBar_left = (LinearLayout) findViewById(R.id.ll_titleBar_left);
        tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);
        tv_titleBar_title.setTextColor(getResources().getColor(R.color.white));
        iv_titleBar_left.setImageResource(R.mipmap.ic_arrow_left);
        iv_titleBar_right.setImageResource(R.mipmap.sharewhite_icon);
        findViewById(R.id.tv_divide).setVisibility(View.INVISIBLE);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_to_download = (ImageView) findViewById(R.id.iv_to_download);
        mImageLoader = new ThumbnailImageLoader(this, R.mipmap.gcw_, -1);
        mBgLoader = new ThumbnailImageLoader(this, R.mipmap.bg_for_music_def);
        try {
            tv_titleBar_title.setText(mList.get(posit).getName());
            mImageLoader.displayImage(mList.get(posit).getPoster(), image_Roll);
            mBgLoader.displayImage(mList.get(posit).getPoster(), iv_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with relationType 0 and the track's ID. The reply's Data.IsCollect sets mIsLink
     * and the heart icon. A bad reply is printed and a network error logged, with the heart left
     * as it was. An out-of-range index is caught before any request is sent.
     */
    private void getCollectState(final int musicIndex) {
        HttpUtil client = new HttpUtil(MusicPlayerActivity.this, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mIsLink = jsonObject.getJSONObject("Data").getBoolean("IsCollect");
                    if (mIsLink) {
                        iv_like.setImageResource(R.mipmap.like2on_icon);
                    } else {
                        iv_like.setImageResource(R.mipmap.like2_icon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callError(Throwable e, int tag) {
                LogUtil.i(TAG, e.getMessage());
            }
        }, 1);
        try {
            String url = BaseConstants.SERVER_URL + "api/SquareDance/IsCollect";
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("relationType", "0");
            params.addQueryStringParameter("relationId", mList.get(musicIndex).getID());
            client.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.iv_play_order)
    void changeOrder() {
        if (musicService != null) {
            // The order changes under the playing song: posit follows it to its new place.
            SearchBean.DataBean playing = posit < mList.size() ? mList.get(posit) : null;
            switch (Order_Model) {
                case PLAY_IN_ORDER://当前是顺序播放模式，切换成随机
                    iv_play_order.setImageResource(R.mipmap.random_icon);
                    Collections.shuffle(mList, new Random());
                    musicService.changeDataList(mList);
                    Order_Model = PLAY_IN_RANDOM;
                    break;
                case PLAY_IN_RANDOM://当前是随机模式，则切换到单曲模式
                    iv_play_order.setImageResource(R.mipmap.single_icon);
                    Order_Model = PLAY_IN_SINGLE;
                    break;
                case PLAY_IN_SINGLE://当前是单曲模式，则切换成顺序
                    iv_play_order.setImageResource(R.mipmap.circulation_icon);
                    mList.clear();
                    mList.addAll(currentList);
                    musicService.changeDataList(mList);
                    Order_Model = PLAY_IN_ORDER;
                    break;
            }
            if (playing != null) {
                posit = mList.indexOf(playing);
            }
            // The play type is set statically on MusicService, after any list change above.
            MusicService.setPlayType(Order_Model);
        }
    }

    @OnClick(R.id.ll_titleBar_right)
    void shareTo() {
        OnekeyShare oks = new OnekeyShare();
        try {
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setMusicUrl(mList.get(posit).getUrl());
            ShareBean shareBean = new ShareBean();
            shareBean.msgTitle = mList.get(posit).getName();
            shareBean.msgDesc = mList.get(posit).getSinger();
            shareBean.msgImgUrl = "";
            shareBean.msgLink = "http://www.share-host.example/weixin/App/Dancing/ShareMusic?ID=" + mList.get(posit).getID();
            oks.setShareContentCustomizeCallback(new MyShareContentCallback(this, shareBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        oks.show(this);
    }

    /**
     * Called only from onServiceConnected, once the service exists.
     */
    private void setData() {
        musicService.setDataListAndIndex(mList, posit);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This callback arrives on the main thread after onResume has returned, so myListener
            // has already set the play listener that performClick fires below. That click starts
            // playback, the disc spin and the progress updates, just as a user tap would.
            musicService = ((MusicService.MyBinder) service).getService();
            setData();
            LogUtil.i("musicService", "" + musicService);
            musicTotal.setText(time.format(musicService.mediaPlayer.getDuration()));
            btnPlayOrPause.performClick();
            DialogUtils.closeDialog(mLoadingDialog);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };


    /**
     * The listeners are set on every call, replacing the previous ones, while the animator is
     * reused.
     */
    private void myListener() {
        ImageView imageView = (ImageView) findViewById(R.id.Image);
        // One full turn takes 10 s and repeats forever. The linear interpolator keeps the speed
        // constant across turns. Made once: play/pause must reach the one that spins.
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            mAnimator.setDuration(10000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the runnable's setProgress calls arrive with
                // fromUser false, so they never seek. Progress is in milliseconds because the
                // maximum is set to the duration.
                if (fromUser) {
                    musicService.mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btnPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                //实现不同模式按钮的变化
                if (musicService.mediaPlayer != null) {
                    // Sets the bar to the current position and duration before toggling, so it is
                    // right before the first runnable tick.
                    seekBar.setProgress(musicService.mediaPlayer.getCurrentPosition());
                    seekBar.setMax(musicService.mediaPlayer.getDuration());
                }
                // musicService.playing mirrors whether this screen thinks audio is playing. It is
                // flipped here, after playOrPause, and forced to true when a track changes.
                if (!musicService.playing) {
                    btnPlayOrPause.setImageResource(R.mipmap.pause_icon);
                    musicService.playOrPause();
                    musicService.playing = true;
                    // The animator can only resume after it has been started once.
                    // mAnimatorStarted records that the first start already happened.
                    if (!mAnimatorStarted) {
                        mAnimator.start();
                        mAnimatorStarted = true;
                    } else mAnimator.resume();
                } else {
                    btnPlayOrPause.setImageResource(R.mipmap.play_icon);
                    musicService.playOrPause();
                    mAnimator.pause();
                    musicService.playing = false;
                }
                // mProgressPosted makes sure only one progress runnable is ever posted. A second post
                // would double the 200 ms refresh rate.
                if (!mProgressPosted) {
                    handler.post(runnable);
                    mProgressPosted = true;
                }
            }
        });
        playPre.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isDoubleClick()) {
                    // Going back stops at index 0 and does not wrap. In single-repeat mode the
                    // previous track becomes the one that repeats.
                    if (posit > 0) {
                        if (Order_Model == PLAY_IN_SINGLE) {
                            musicService.preMusic(true);
                        } else {
                            musicService.preMusic(false);
                        }
                        toTheIndexMusic(posit - 1);
                    } else {
                        ToastUtil.show(MusicPlayerActivity.this, "已是第一首");
                    }
                }
            }
        });

        // In single mode the service is told to repeat, and posit and the screen stay as they are.
        // Otherwise posit wraps; for example, with 3 tracks and posit 2, the next one is 0. With
        // an empty list posit becomes 1, and toTheIndexMusic ignores that index.
        playNext.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isDoubleClick()) {
                    if (Order_Model == PLAY_IN_SINGLE) {
                        musicService.nextMusic(PLAY_IN_SINGLE);
                    } else {
                        musicService.nextMusic();
                        if (posit + 1 == mList.size()) {
                            posit = 0;
                            toTheIndexMusic(posit);
                        } else {
                            posit++;
                            toTheIndexMusic(posit);
                        }
                    }
                }
            }
        });
        // An account ID of -1 means no one is logged in. A track whose URL is already in the
        // download table is not queued again. Otherwise a record flagged as music is saved and the
        // file download starts.
        iv_to_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KmSquareApplication.getInstance().getAccountId() == -1) {
                    ToastUtil.show(MusicPlayerActivity.this, "需要您登录才能下载!");
                } else {
                    DownloadListDBUtils dbUtils = new DownloadListDBUtils(MusicPlayerActivity.this);
                    if (dbUtils.findOne(mList.get(posit).getUrl())) {
                        ToastUtil.show(MusicPlayerActivity.this, "已下载，请到“我的下载”查看");
                    } else {
                        DownloadDataBean dataBean = new DownloadDataBean();
                        dataBean.setCoverURL(mList.get(posit).getPoster());
                        dataBean.setDownloadURL(mList.get(posit).getUrl());
                        dataBean.setName(mList.get(posit).getName());
                        dataBean.setID(mList.get(posit).getID());
                        dataBean.setMusic(1);
                        dataBean.setAuthorName(mList.get(posit).getSinger());
                        ToastUtil.show(MusicPlayerActivity.this, "已添加，请到“我的下载”查看");
                        dbUtils.insert(dataBean);
                        toDownload(mList.get(posit).getPoster(), mList.get(posit).getUrl(), mList.get(posit).getName());
                    }
                }
            }
        });
        // Not logged in posts a ReLoginEvent instead. When logged in, mIsLink picks the cancel or
        // the add endpoint.
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KmSquareApplication.getInstance().getAccountId() == -1) {
                    EventBus.getDefault().post(new ReLoginEvent());
                } else {
                    if (!CommonUtils.isDoubleClick()) {
                        String url;
                        if (mIsLink) {
                            url = BaseConstants.SERVER_URL + "api/SquareDance/CanelCollectDance";
                        } else {
                            url = BaseConstants.SERVER_URL + "api/SquareDance/AddCollectDance";
                        }
                        HttpUtil client = new HttpUtil(MusicPlayerActivity.this, new NetWorkCallBack() {
                            @Override
                            public void callBack(String data, int tag) {
                                // Any successful reply flips the heart and mIsLink without reading
                                // the body; on an error nothing changes.
                                if (mIsLink) {
                                    iv_like.setImageResource(R.mipmap.like2_icon);
                                    mIsLink = false;
                                } else {
                                    iv_like.setImageResource(R.mipmap.like2on_icon);
                                    mIsLink = true;
                                }
                            }

                            @Override
                            public void callError(Throwable e, int tag) {
                            }
                        }, 2);
                        try {
                            RequestParams params = new RequestParams(url);
                            params.addBodyParameter("OBJ_TYPE", "0");
                            params.addBodyParameter("OBJ_ID", mList.get(posit).getID());
                            client.post(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.ll_titleBar_left)
    void goToBack() {
        if (!CommonUtils.isDoubleClick()) {
            stopService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File d2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                getPackageName() + "/gcwmusic");
                        if (!d2.exists()) {
                            boolean mkdirs = d2.mkdirs();
                            LogUtil.i("创建文件夹", mkdirs + "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * The file goes to <storage>/<package>/gcwmusic/<name>.mp3. getName keeps only the last path
     * segment, so a name "a/b" becomes "b.mp3". The author comes from mList at posit, so callers
     * must pass the current track. The local record is keyed by the URL's hash code.
     */
    private void toDownload(String userPhoto, String url, String name) {
        File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getPackageName() + "/gcwmusic");
        if (!d.exists()) {
            d.mkdirs();
        }
        String fileName = new File(name + ".mp3").getName();
        String path = d.getAbsolutePath().concat("/").concat(fileName);
        final DownloadInfo downloadInfo = new DownloadInfo.Builder()
                .setUrl(url)
                .setPath(path).build();
        downloadInfo.setCreateAt(System.currentTimeMillis());
        //设置作者名
        downloadInfo.setAuthorName(TextUtils.isEmpty(mList.get(posit).getSinger()) ? "" : mList.get(posit).getSinger());
        DownloadManager downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        downloadManager.download(downloadInfo);
        MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(
                url.hashCode(), name, userPhoto, url);
        try {
            DBController dbController = DBController.getInstance(getApplicationContext());
            dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NextMusicEvent event) {
        toTheIndexMusic(event.getIndex());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void toTheIndexMusic(int muIndex) {
        if (mList != null && muIndex >= 0 && muIndex < mList.size()) {
            mAnimator.resume();
            musicService.playing = true;
            try {
                tv_titleBar_title.setText(mList.get(muIndex).getName());
                mImageLoader.displayImage(mList.get(muIndex).getPoster(), image_Roll);
                mBgLoader.displayImage(mList.get(muIndex).getPoster(), iv_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (musicService.mediaPlayer.isPlaying()) {
                btnPlayOrPause.setImageResource(R.mipmap.pause_icon);
            } else {
                btnPlayOrPause.setImageResource(R.mipmap.play_icon);
            }
            getCollectState(muIndex);
            posit = muIndex;
        }
    }

    /**
     * Created with the activity on the main thread, so posted runnables run there and may update
     * views.
     */
    public Handler handler = new Handler();
    /**
     * Refreshes the time labels and seek bar, then schedules itself again in 200 ms. An exception
     * skips the reschedule, which stops the loop; for example, a position of 65000 ms shows
     * "01:05".
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                musicTime.setText(time.format(musicService.mediaPlayer.getCurrentPosition()));
                seekBar.setProgress(musicService.mediaPlayer.getCurrentPosition());
                seekBar.setMax(musicService.mediaPlayer.getDuration());
                musicTotal.setText(time.format(musicService.mediaPlayer.getDuration()));
                handler.postDelayed(runnable, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (!CommonUtils.isDoubleClick()) {
            stopService();
        }
    }

    @Override
    protected void onDestroy() {
        stopService();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Progress updates are removed before unbinding so the runnable stops polling the stopped
     * player. Any exception, for example when the service was never bound, is printed, and the
     * screen still finishes.
     */
    private void stopService() {
        try {
            musicService.stop();
            handler.removeCallbacks(runnable);
            unbindService(serviceConnection);
            Intent intent = new Intent(MusicPlayerActivity.this, MusicService.class);
            stopService(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

}
