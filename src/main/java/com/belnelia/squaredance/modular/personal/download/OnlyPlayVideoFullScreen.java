/*
 * Subclass of the library's standard player view that changes only setUp. It hides the inherited
 * fullscreen button after the library's setup has run. Both constructors just forward, for
 * creation in code and from XML.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 只以全屏方式播放本地视频的播放器：没有全屏/退出全屏按钮，返回键由所在页面处理
 */
public class OnlyPlayVideoFullScreen extends JCVideoPlayerStandard {

    public OnlyPlayVideoFullScreen(Context context) {
        super(context);
    }

    public OnlyPlayVideoFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        fullscreenButton.setVisibility(View.GONE);
    }
}
