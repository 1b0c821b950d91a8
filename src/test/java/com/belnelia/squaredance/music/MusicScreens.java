package com.belnelia.squaredance.music;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.danmusic.pages.MusicService;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the music tests do in the user's or the system's place. The player's disc spins forever,
 * so frames wait for the clock (ShadowChoreographer paused) and the tests move the clock on.
 */
public final class MusicScreens {

    private MusicScreens() {
    }

    /**
     * The system's part of startService/bindService: a created MusicService whose binder the
     * player's bindService gets.
     */
    public static ServiceController<MusicService> serviceForBind() {
        // Set before any player is created, so its frames follow the test clock from the first
        // one.
        ShadowChoreographer.setPaused(true);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does no real binding; this hands the player's bindService the binder of the
        // service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                controller.get().onBind(null));
        return controller;
    }

    /** The catalog's songs (category 0), as the server lists them. */
    public static List<SearchBean.DataBean> songs() {
        Gson gson = new Gson();
        List<SearchBean.DataBean> songs = new ArrayList<>();
        for (State.Item item : StubServer.state().items) {
            // Category 0 holds the songs; other items are skipped.
            if (item.CategoryID == 0) {
                // A JSON round trip turns the server's item into the app's bean through matching
                // field names.
                songs.add(gson.fromJson(gson.toJson(item), SearchBean.DataBean.class));
            }
        }
        return songs;
    }

    /** Songs beyond the catalog's own (for a second page), each with its own Url. */
    static void addSongs(int count) {
        for (int i = 0; i < count; i++) {
            State.Item song = new State.Item();
            // IDs 900 and up, one per added song.
            song.ID = String.valueOf(900 + i);
            song.Name = "舞曲" + i;
            song.Singer = "歌手" + i;
            // Matches the three-second media the tests play through.
            song.VideoLong = "00:03";
            // The query ends in i, so every Url differs and plays() can tell the songs apart.
            song.Url = "http://media.squaredance.example/files/music/201.mp3?" + i;
            StubServer.state().items.add(song);
        }
        // Run again so the added Urls get media info as well.
        AppHarness.mediaInfoForCatalog();
    }

    /**
     * Starts the player with the intent the list sends; returns once the service is bound and,
     * with a login, the server has said whether the song is liked (the heart is blank until then).
     */
    public static ActivityController<MusicPlayerActivity> openPlayer(Intent intent) {
        // Only created, so the heart can be blanked before the screen starts.
        ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class, intent).create();
        ImageView like = (ImageView) controller.get().findViewById(R.id.iv_like);
        // Blank until the server answers, so the wait below knows when that happened; the layout's
        // own image would pass at once.
        like.setImageDrawable(null);
        controller.start().postCreate(null).resume().visible();
        // Lets the bind and first frames run.
        play(50);
        // -1 means signed out; no answer is awaited then.
        if (KmSquareApplication.getInstance().getAccountId() != -1) {
            waitFor("the song's like state", () -> like.getDrawable() != null);
        }
        return controller;
    }

    /** A tap past the app's double-tap guard and toast throttle (both by wall-clock time). */
    public static void tap(View view) {
        AppHarness.allowTaps();
        view.performClick();
        // About one frame at 60 fps, so work the click posts runs.
        play(16);
    }

    /** Time passes on the main looper (the player's clock), frame by frame. */
    static void play(long ms) {
        // Runs every task due within that time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** AppHarness.waitUntil, a frame at a time. */
    public static void waitFor(String what, BooleanSupplier condition) {
        AppHarness.waitUntil(what, () -> {
            // Each poll first moves one frame on, so posted work runs between checks.
            play(16);
            return condition.getAsBoolean();
        });
    }

    /**
     * A paused player or a different Url both count as not playing.
     */
    public static boolean plays(MusicService service, SearchBean.DataBean song) {
        return service.mediaPlayer.isPlaying()
                && DataSource.toDataSource(song.getUrl()).equals(shadowOf(service.mediaPlayer).getDataSource());
    }

    static boolean shows(ImageView view, int resId) {
        // Compares the resource the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == resId;
    }

    /** The server's own answer to IsCollect for a song, asked with the session's token. */
    static boolean serverSaysLiked(String songId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.sd.squaredance-cn.example/"
                + "api/SquareDance/IsCollect?relationType=0&relationId=" + songId).openConnection();
        // The app's stored token; signed out it is empty.
        connection.setRequestProperty("token", SpCache.getString("token", ""));
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter reads the whole body as one token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(body).getJSONObject("Data").getBoolean("IsCollect");
        }
    }
}
