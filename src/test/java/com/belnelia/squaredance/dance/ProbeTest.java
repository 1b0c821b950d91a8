package com.belnelia.squaredance.dance;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.TextView;

import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.server.HistoryApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        AppHarness.startServer();
        AppHarness.signIn(1, "小明");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("mVideoID", "101").putExtra("ResourceKey", "");
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity a = c.get();
        AppHarness.waitUntil("header", () -> a.findViewById(R.id.tv_video_title) != null);
        System.out.println("TITLE " + ((TextView) a.findViewById(R.id.tv_video_title)).getText());
        System.out.println("COUNT " + ((TextView) a.findViewById(R.id.tv_video_play_count)).getText());
        VideoCoursePlayer p = (VideoCoursePlayer) a.findViewById(R.id.jc_player_container);
        System.out.println("URL " + p.url + " state " + p.currentState);
        System.out.println("state now " + p.currentState);
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        AppHarness.waitUntil("playing", () -> p.currentState == 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("POS " + p.getCurrentPositionWhenPlaying());
        c.pause().stop().destroy();
        AppHarness.waitUntil("history", () -> !HistoryApi.records(1).isEmpty());
        System.out.println("HIST " + HistoryApi.records(1).get(0).PlayRecording);
    }
}
