/*
 * Lists the device videos returned by FileUtil, grouped by month. initData shows a progress
 * dialog; once read-storage permission is available, a background thread fills videoInfos and
 * signals MyHandler. The handler runs setData on the thread it was created on, which sorts the
 * videos, groups them into datas and builds the list adapter. When permission is refused, setData
 * runs on the empty list, so the dialog still closes. onDestroy recycles the thumbnail bitmaps
 * held by the grouped items.
 */
package com.belnelia.squaredance.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.adapter.VideoListAdapter;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.bean.VideoListItemBean;
import com.belnelia.squaredance.modular.personal.download.FileUtil;
import com.belnelia.squaredance.util.StatBarUtils;
import com.belnelia.squaredance.view.SortComparator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener{
    private final static int CHECK_PERMISSION = 8001;
    //拍照
    private final static int CAMERA_RQ = 8099;
    @Bind(R.id.video_lv)
    ListView videoLv;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout leftBackIv;
    @Bind(R.id.tv_titleBar_title)
    TextView topTitle;
    @Bind(R.id.top_bar)
    RelativeLayout top_bar;

    /**
     * One entry per month group, built by setMonthData. The adapter shows this list, and onDestroy
     * walks it to free thumbnails.
     */
    private List<VideoListItemBean> datas = new ArrayList<VideoListItemBean>();
    private ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
    private VideoListAdapter adapter;
    private MyHandler handler;

    @Override
    public int bindLayout() {
        return R.layout.activity_video_list;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, top_bar);
        StatBarUtils.StatusBarLightMode(this);

        initData();


    }

    private void initData() {
        showProgressDialog();
        // Created here on the calling thread, so its messages are handled there rather than on the
        // loader thread.
        handler = new MyHandler(this);
        // The video list is loaded at once if read-storage permission is already granted;
        // otherwise onRequestPermissionsResult loads it, or shows the empty list when denied.
        if (CommonUtils.checkReadStoragePermissions(getApplicationContext(),this)){
            getVideoList();
        }

    }

    private void getVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a looper. The result reaches the UI only through the
                // handler, which reads videoInfos after the message arrives.
                Looper.prepare();
                videoInfos.addAll(FileUtil.getVideoList(getApplicationContext()));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    private static class MyHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep a finished activity alive; if the
         * activity has been collected, the message is dropped.
         */
        private final WeakReference<VideoListActivity> mActivity;

        public MyHandler(VideoListActivity activity) {
            mActivity = new WeakReference<VideoListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mActivity.get() != null) {
                mActivity.get().setData();
                super.handleMessage(msg);
            }
        }
    }

    private void setData() {
        try {
            // Sorting with SortComparator must come first, because setMonthData compares only
            // neighbouring items.
            SortComparator sortComparator = new SortComparator();
            Collections.sort(videoInfos, sortComparator);
            setMonthData(videoInfos);
            initView();
            dissmissProgressDialog();
        } catch (Exception e) {
            Log.i("VideoListActivity", e.toString());
        }


    }


    private void setMonthData(ArrayList<VideoInfo> videoInfos) {
        // The first pass starts a group for item 0 and for each item whose month sorts before the
        // previous one's. For months B, B, A this yields groups B and A, and an empty input yields
        // none.
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoListItemBean videoListItemBean = new VideoListItemBean();
            VideoInfo videoInfo = videoInfos.get(i);
            if (i == 0) {
                videoListItemBean.setDate(videoInfo.getMonth());
                videoListItemBean.setVideoInfos(new ArrayList<VideoInfo>());
                datas.add(videoListItemBean);
            } else {
                String lastDate = videoInfos.get(i - 1).getMonth();
                int tag = videoInfo.getMonth().compareTo(lastDate);
                if (tag < 0) {
                    videoListItemBean.setDate(videoInfo.getMonth());
                    videoListItemBean.setVideoInfos(new ArrayList<VideoInfo>());
                    datas.add(videoListItemBean);
                }
            }
        }

        // The second pass appends every video to each group whose date equals its month, so for B,
        // B, A group B gets two videos and group A gets one.
        for (VideoListItemBean videoListItemBean : datas) {
            for (VideoInfo videoInfo : videoInfos) {
                if (videoListItemBean.getDate().equals(videoInfo.getMonth())) {
                    videoListItemBean.getVideoInfos().add(videoInfo);
                }
            }
        }
    }


    private void initView() {
        topTitle.setText(getString(R.string.upload_video_title));
        leftBackIv.setOnClickListener(this);

        adapter = new VideoListAdapter(this,datas);
        videoLv.setAdapter(adapter);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array counts as refusal. The requestCode is not checked, so any
        // permission result reaches this branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getVideoList();
        } else {
            setData();
        }
    }

    @Override
    protected void onDestroy() {
        for (VideoListItemBean itemBean:datas){
            ArrayList<VideoInfo> videoInfos = itemBean.getVideoInfos();
            for (VideoInfo videoInfo:videoInfos){
               // Thumbnails may be null. recycle frees each bitmap's pixel memory, so those
               // bitmaps must not be drawn afterwards.
               if (videoInfo.getThumImage()!=null){
                   videoInfo.getThumImage().recycle();
               }

            }
            
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titleBar_left:
                finish();
                break;
        }
    }
}
