/*
 * Library player with its own course layout that has a middle panel holding only a replay button.
 * init finds the panel and the button and routes the replay click into onClick, which restarts the
 * video. The four UI-state overrides show the panel when playback completes and remove it while
 * preparing, keeping the start button hidden in every case. Fullscreen is forced to landscape
 * through the library's shared static orientation.
 */
package com.belnelia.jplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 课程播放器（不需要包含视频播放界面的播放器）
 */
public class VideoCoursePlayer extends JCVideoPlayerStandard {

    /**
     * 重新播放容器
     */
    public LinearLayout mLl_middle_container;

    /**
     * 重新播放
     */
    public TextView mReplay;

    //1. 构造方法
    public VideoCoursePlayer(Context context) {
        super(context);
    }

    public VideoCoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //2. 初始化视图和点击事件
    @Override
    public void init(Context context) {
        // super.init must run first so the layout from getLayoutId is in place before the lookups.
        super.init(context);
        // 1. 找到视图
        mLl_middle_container = (LinearLayout) findViewById(R.id.ll_middle_container);
        mReplay = (TextView) findViewById(R.id.replay);
        // 2. 找到点击效果
        mReplay.setOnClickListener(this);
    }

    //3. 点击事件中的控制
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the replay id is handled here; other clicks were already processed by the library
        // in super.onClick.
        if (v.getId() == R.id.replay) {
            startVideo();
        }
    }

    //4. 获取视图
    @Override
    public int getLayoutId() {
        return R.layout.video_course_player;
    }

    //5. 设置全屏方向
    @Override
    public void startWindowFullscreen() {
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        super.startWindowFullscreen();
    }

    //6. 播放完成之后的状态
    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // On completion the panel replaces the start button, so replay is the only way to play
        // again.
        startButton.setVisibility(View.INVISIBLE);
        mLl_middle_container.setVisibility(View.VISIBLE);
    }

    //7. 缓冲完成之后的状态
    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        startButton.setVisibility(View.INVISIBLE);
        mLl_middle_container.setVisibility(View.VISIBLE);
    }

    //8. 缓冲播放状态
    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Preparing hides the panel with GONE so it takes no layout space during buffering.
        mLl_middle_container.setVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
    }

    //9. 播放状态
    @Override
    public void changeUiToPreparingClear() {
        super.changeUiToPreparingClear();
        mLl_middle_container.setVisibility(View.GONE);
        startButton.setVisibility(View.INVISIBLE);
    }
}
