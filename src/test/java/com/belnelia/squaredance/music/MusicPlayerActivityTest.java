/*
 * Drives MusicPlayerActivity under Robolectric against a real MusicService and the stub server,
 * checking play times and the seek bar, previous and next at the list's ends, the three play
 * orders, liking, sharing and the no-network dialog. Each test loads the catalog songs into the
 * shared ConstantMusicBeanList.musicList and opens the player at an index through open. It then
 * taps controls and moves the main-looper clock with MusicScreens, and onSong checks both the
 * title bar and what the service's media player is playing. setUp must start the server and build
 * the bindable service before any open, and tearDown destroys the activity before the service and
 * empties the static list.
 */
package com.belnelia.squaredance.music;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.danmusic.pages.MusicService;
import com.belnelia.squaredance.modular.search.bean.SearchBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import static com.belnelia.squaredance.music.MusicScreens.play;
import static com.belnelia.squaredance.music.MusicScreens.plays;
import static com.belnelia.squaredance.music.MusicScreens.shows;
import static com.belnelia.squaredance.music.MusicScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player: play, seek, pause, previous/next, the play orders, like, share and no network. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    /**
     * Created once per test with its binder registered for bindService, so every player opened in
     * a test binds to this one instance and its mediaPlayer.
     */
    private ServiceController<MusicService> serviceController;
    private MusicService service;
    /**
     * Null until the first open and replaced by each later one; tearDown checks for null because a
     * test may fail before opening.
     */
    private ActivityController<MusicPlayerActivity> controller;
    private MusicPlayerActivity activity;
    /**
     * The catalog in server order, used to check positions and the list-loop order; the play-order
     * test reads it again after adding songs.
     */
    private List<SearchBean.DataBean> songs;
    /**
     * Only the like test registers this object, so only there does the list fill.
     */
    private final List<ReLoginEvent> reLogins = new ArrayList<>();

    @Before
    public void setUp() {
        // The server has to run before songs() reads its state and before the player sends any
        // request.
        AppHarness.startServer();
        // addSongs calls this again, so it works from whatever the catalog holds when it is
        // called.
        AppHarness.mediaInfoForCatalog();
        // This also pauses the choreographer, so frames and player time move only when a test
        // calls play.
        serviceController = MusicScreens.serviceForBind();
        service = serviceController.get();
        songs = MusicScreens.songs();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Runs after the activity is destroyed, so the player unbinds while its service still
        // exists.
        serviceController.destroy();
        // Runs in every test, though only the like test registered.
        EventBus.getDefault().unregister(this);
        // musicList is static, so without this the next test would start with this one's list,
        // possibly shuffled.
        ConstantMusicBeanList.musicList.clear();
    }

    @Subscribe
    public void onEvent(ReLoginEvent event) {
        reLogins.add(event);
    }

    /** Opens the player as the song list does: the list in musicList, the row in "position". */
    private void open(int position) {
        // The like test opens the player three times; the earlier screen is destroyed first so
        // only one is bound at a time.
        if (controller != null) {
            controller.destroy();
        }
        // Refilled from songs on every open because random mode changes musicList's order.
        ConstantMusicBeanList.musicList.clear();
        ConstantMusicBeanList.musicList.addAll(songs);
        // "position" indexes musicList, so open(1) starts the second catalog song.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class).putExtra("position", position);
        controller = MusicScreens.openPlayer(intent);
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The player shows and plays the song. */
    private void onSong(SearchBean.DataBean song) {
        assertEquals(song.getName(), text(R.id.tv_titleBar_title));
        // plays requires both that the player is running and that its data source is this song's
        // Url; the name is the failure message.
        assertTrue(song.getName(), plays(service, song));
    }

    @Test
    public void playsWithTimesAndSeekBarPausesAndSeeks() {
        // The opened song is 3000 ms long, which is both the total shown and the seek bar's max,
        // so progress is counted in milliseconds.
        open(1);
        onSong(songs.get(1));
        play(1100);
        assertEquals("00:01", text(R.id.MusicTime));
        assertEquals("00:03", text(R.id.MusicTotal));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.MusicSeekBar);
        assertEquals(3000, bar.getMax());
        // Only a lower bound is checked: after 1100 ms the bar must have reached at least 1000.
        assertTrue(bar.getProgress() >= 1000);

        tap(activity.findViewById(R.id.BtnPlayorPause));
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(shows((ImageView) activity.findViewById(R.id.BtnPlayorPause), R.mipmap.play_icon));
        // While paused, 1000 ms of clock time leaves the shown time at 00:01.
        play(1000);
        assertEquals("00:01", text(R.id.MusicTime));

        // Calls the listener as a user drag would (fromUser true), moving to 2500 of 3000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2500, true);
        tap(activity.findViewById(R.id.BtnPlayorPause));
        assertTrue(shows((ImageView) activity.findViewById(R.id.BtnPlayorPause), R.mipmap.pause_icon));
        play(400);
        // 2500 + 400 = 2900 ms shows as 00:02, so the time is cut down to whole seconds.
        assertEquals("00:02", text(R.id.MusicTime));
        onSong(songs.get(1));
    }

    @Test
    public void previousStopsAtTheFirstSongAndNextWrapsToIt() {
        open(0);
        // On the first song, previous keeps it playing and only shows a toast.
        tap(activity.findViewById(R.id.BtnStop));
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());
        onSong(songs.get(0));
        // i runs from 1 to size and i % size wraps, so with three songs the taps play songs 1, 2
        // and 0, the last next going back to the start.
        for (int i = 1; i <= songs.size(); i++) {
            tap(activity.findViewById(R.id.BtnQuit));
            onSong(songs.get(i % songs.size()));
        }
        // Next then previous from the first song returns to it, showing previous works away from
        // the end.
        tap(activity.findViewById(R.id.BtnQuit));
        tap(activity.findViewById(R.id.BtnStop));
        onSong(songs.get(0));
    }

    @Test
    public void playOrdersRandomSingleAndBackToListLoop() {
        // Eight more songs lengthen the list to shuffle; songs is read again so it includes them.
        MusicScreens.addSongs(8);
        songs = MusicScreens.songs();
        open(3);
        ImageView order = (ImageView) activity.findViewById(R.id.iv_play_order);

        // Random: the list is shuffled behind the playing song, which stays the one the screen acts on.
        tap(order);
        assertTrue(shows(order, R.mipmap.random_icon));
        List<SearchBean.DataBean> shuffled = ConstantMusicBeanList.musicList;
        // Where the playing song ended up after the shuffle; the next random song is the one after
        // it, wrapping at the end.
        int at = shuffled.indexOf(songs.get(3));
        onSong(songs.get(3));
        tap(activity.findViewById(R.id.ll_titleBar_right));
        assertEquals(songs.get(3).getUrl(), OnekeyShare.getLastShared().getMusicUrl());
        // 3100 ms passes the 3000 ms end, so the song finishes and the player moves on by itself.
        play(3100);
        onSong(shuffled.get((at + 1) % shuffled.size()));

        // Single: the song ends and starts again; next plays it again.
        tap(order);
        assertTrue(shows(order, R.mipmap.single_icon));
        // The song now playing, kept to check it repeats.
        SearchBean.DataBean single = shuffled.get((at + 1) % shuffled.size());
        play(3100);
        onSong(single);
        play(1000);
        tap(activity.findViewById(R.id.BtnQuit));
        // After 1000 ms into the repeated song, next restarts it, so the position falls back under
        // 100 ms.
        assertTrue(service.mediaPlayer.getCurrentPosition() < 100);
        onSong(single);

        // List loop again, in the list's own order.
        tap(order);
        assertTrue(shows(order, R.mipmap.circulation_icon));
        // Leaving random mode puts musicList back in catalog order.
        assertEquals(songs, ConstantMusicBeanList.musicList);
        play(3100);
        onSong(songs.get((songs.indexOf(single) + 1) % songs.size()));
    }

    @Test
    public void likeNeedsALoginThenFollowsTheServer() throws Exception {
        open(0);
        // Registered after open, so only the tap's re-login event is counted.
        EventBus.getDefault().register(this);
        tap(activity.findViewById(R.id.iv_like));
        assertEquals(1, reLogins.size());

        AppHarness.signIn(7, "dancer");
        // Opened again after signing in, since openPlayer waits for the server's like state only
        // when there is an account.
        open(2);
        ImageView like = (ImageView) activity.findViewById(R.id.iv_like);
        assertTrue(shows(like, R.mipmap.like2_icon));
        tap(like);
        MusicScreens.waitFor("liked", () -> shows(like, R.mipmap.like2on_icon));
        // Checked against the server's own IsCollect answer, not only the icon.
        assertTrue(MusicScreens.serverSaysLiked(songs.get(2).getID()));

        // A new screen reads the liked state from the server, so the heart starts filled.
        open(2);
        ImageView again = (ImageView) activity.findViewById(R.id.iv_like);
        assertTrue(shows(again, R.mipmap.like2on_icon));
        tap(again);
        MusicScreens.waitFor("unliked", () -> shows(again, R.mipmap.like2_icon));
        assertFalse(MusicScreens.serverSaysLiked(songs.get(2).getID()));
    }

    @Test
    public void shareSendsTheSongsNameSingerAndLinks() {
        open(2);
        tap(activity.findViewById(R.id.ll_titleBar_right));
        OnekeyShare share = OnekeyShare.getLastShared();
        assertEquals(songs.get(2).getUrl(), share.getMusicUrl());
        Platform.ShareParams wechat = share.getShareParams(Wechat.NAME);
        assertEquals(songs.get(2).getName(), wechat.getTitle());
        assertEquals(songs.get(2).getSinger(), wechat.getText());
        // The WeChat share page carries the song's ID as its query value.
        assertEquals("http://www.share-host.example/weixin/App/Dancing/ShareMusic?ID=" + songs.get(2).getID(), wechat.getUrl());
    }

    @Test
    public void withoutNetworkADialogClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the player sees no network at startup.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前网络异常，检查您的网络再试试!", shadowOf(dialog).getMessage().toString());
        // No service start is asked for while the dialog is up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The dialog's positive button closes the player.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
