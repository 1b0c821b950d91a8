/*
 * Library player with its own layout that adds a middle panel of replay, get-test and more-courses
 * buttons. init finds these views and makes the player their click listener. onClick restarts the
 * video itself and passes the other two clicks to the host's JcvClick. The four UI-state overrides
 * show the panel on completion and hide it while preparing, hiding the start button in all four.
 * The host must call setJcvClick before playback is prepared or a test or more button is clicked,
 * since onPrepared and onClick call it unchecked.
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
 * 视频播放器（需要包含视频播放界面的播放器）
 */
public class MyJcPlayer extends JCVideoPlayerStandard {

    /**
     * 中间容器
     */
    public LinearLayout mLl_middle_container;

    /**
     * 重新播放
     */
    public TextView mReplay;

    /**
     * 获取测试题
     */
    public TextView mGet_Test;

    /**
     * 更多课程推荐
     */
    public TextView mMore;

    //1. 构造方法
    public MyJcPlayer(Context context) {
        super(context);
    }

    public MyJcPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //2. 初始化视图和点击事件
    @Override
    public void init(Context context) {
        // super.init runs first so the views of the layout from getLayoutId exist before the
        // lookups below.
        super.init(context);
        // 1. 找到视图
        mLl_middle_container = (LinearLayout) findViewById(R.id.ll_middle_container);
        mReplay = (TextView) findViewById(R.id.replay);
        mGet_Test = (TextView) findViewById(R.id.get_test);
        mMore = (TextView) findViewById(R.id.more);
        // 2. 找到点击效果
        mReplay.setOnClickListener(this);
        mGet_Test.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    //3. 点击事件中的控制
    @Override
    public void onClick(View v) {
        // The library handles its own controls first; ids it does not know fall through to the
        // checks below.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.replay) {
            startVideo();
        } else if (id == R.id.get_test) {
            iClick.startTest(v);
        } else if (id == R.id.more) {
            iClick.getVideoList(v);
        }
    }

    //4. 获取视图
    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_custom;
    }

    //5. 设置全屏方向
    @Override
    public void startWindowFullscreen() {
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        super.startWindowFullscreen();
    }

    /**
     * 准备完成后设置测试题文字
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        // Once the video is prepared, the host fills in the get-test label through the callback.
        iClick.setTestWords(mGet_Test);
    }

    //6. 播放完成之后的状态
    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // On completion the panel takes the start button's place, so replay, test and more are
        // offered instead.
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
        // While preparing, the panel is removed from layout (GONE) rather than only hidden.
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

    //===================================================接口==================================

    private JcvClick iClick;

    public interface JcvClick {
        void startTest(View v);

        void getVideoList(View v);

        void setTestWords(View v);
    }

    /**
     * Stores the host callback used by onPrepared and by the test and more clicks; a later call
     * replaces it.
     */
    public void setJcvClick(JcvClick iClick) {
        this.iClick = iClick;
    }
}
