/*
 * Plays one local video full screen. It reads the file path and title from the launching Intent,
 * sets up the player and starts playback at once, and it releases all players when paused.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPlayActivity extends AppCompatActivity { 
    @Bind(R.id.jc_player)
    OnlyPlayVideoFullScreen mPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        // Binding must come after setContentView and before mPlayer is used below.
        ButterKnife.bind(this);
        String url=getIntent().getStringExtra("URL");
        url="file://"+url;
        String name=getIntent().getStringExtra("NAME");
        mPlayer.setFitsSystemWindows(false);//使状态栏的的View占满全屏
        mPlayer.setUp(url,JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN,name);
        mPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Simulates a tap on the start button so playback begins without user input.
        mPlayer.startButton.performClick();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releasing every video here stops playback whenever the activity leaves the foreground.
        OnlyPlayVideoFullScreen.releaseAllVideos();
        super.onPause();
    }
}
