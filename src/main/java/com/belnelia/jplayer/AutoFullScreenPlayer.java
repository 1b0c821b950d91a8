/*
 * Standard library player whose fullscreen always opens in landscape: before delegating, it writes
 * the library's static fullscreen orientation, a value shared by every player instance.
 */
package com.belnelia.jplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 全屏时横屏显示的播放器
 */
public class AutoFullScreenPlayer extends JCVideoPlayerStandard {

    //1. 构造方法
    public AutoFullScreenPlayer(Context context) {
        super(context);
    }

    public AutoFullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //2. 设置默认全屏方向
    @Override
    public void startWindowFullscreen() {
        // Written before the super call, so the value is already in place when the library
        // switches to fullscreen.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        super.startWindowFullscreen();
    }

}
