/*
 * Robolectric tests for downloads: starting them from the dance detail screen and the music
 * player, listing them under "my downloads", playing the saved files, and resuming a cut-off
 * download. setUp starts the server, empties the download list database, reports a connected
 * network and gives every media source a 3000 ms duration. tearDown destroys the activities that
 * open recorded, clears the static music list, and nulls the static download manager and database
 * singletons so the next test builds new ones on its own Application. downloadAfterALogin checks
 * the login gate, and downloaded waits on the manager's record and compares the saved file with
 * the server's resource. myDownloads, row and text read the rows of the list.
 */
package com.belnelia.squaredance.download;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.bean.DownloadDataBean;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.danmusic.pages.MusicService;
import com.belnelia.squaredance.modular.personal.download.DBController;
import com.belnelia.squaredance.modular.personal.download.DownloadInfo;
import com.belnelia.squaredance.modular.personal.download.DownloadListDBUtils;
import com.belnelia.squaredance.modular.personal.download.DownloadManager;
import com.belnelia.squaredance.modular.personal.download.DownloadService;
import com.belnelia.squaredance.modular.personal.download.DownloadThreadInfo;
import com.belnelia.squaredance.modular.personal.download.VideoPlayActivity;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.music.MusicScreens;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static com.belnelia.squaredance.music.MusicScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a dance and a song from their screens, "my downloads", offline play, and resuming. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The Application Robolectric made for this test. Every database helper, intent and shadow
     * call here uses it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controllers built through open, which tearDown pauses, stops and destroys.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.startServer();
        // Every test starts from an empty list, so checks such as findAll().isEmpty() in
        // downloadAfterALogin, and row 0, refer only to this test's downloads.
        new DownloadListDBUtils(app).deleteAll(); // xUtils keeps its database open from test to test
        network(true);
        // Each data source reports a 3000 ms duration with no preparation delay, so the players
        // can prepare and reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // The guard skips activities a test already destroyed, so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The music list is static and outlives the test, so it is cleared to keep songs from
        // reaching the next test.
        ConstantMusicBeanList.musicList.clear();
        // The download manager and its database are the process's; a test's application is its own.
        DownloadManager manager = ReflectionHelpers.getStaticField(DownloadService.class, "downloadManager");
        if (manager != null) {
            // The manager is null if no step asked for it. When it exists, it is shut down before
            // the static reference is dropped.
            manager.onDestroy();
        }
        ReflectionHelpers.setStaticField(DownloadService.class, "downloadManager", null);
        // With both statics null, the next test's first getDownloadManager or getInstance call
        // creates them again with that test's context.
        ReflectionHelpers.setStaticField(DBController.class, "instance", null);
    }

    @Test
    public void danceDownloadsOnceWithALoginAndPlaysFromMyDownloads() throws Exception {
        // Item 0 is dance 101, whose file the server serves as video/101.mp4.
        State.Item dance = StubServer.state().items.get(0);
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent(app, VideoDetailActivity.class)
                .putExtra("mVideoID", dance.ID).putExtra("ResourceKey", ""));
        // The download button belongs to a header built after the detail loads, so the test waits
        // for it before looking it up.
        MusicScreens.waitFor("the header", () -> detail.findViewById(R.id.iv_download) != null);
        View download = detail.findViewById(R.id.iv_download);
        downloadAfterALogin(download);
        // The video is saved under the package's folder on external storage as gcwvideo/ followed
        // by the dance name, with no extension.
        File file = downloaded(dance.Url, "gcwvideo/" + dance.Name, "video/101.mp4");
        tap(download);
        assertEquals("已下载，请到“我的下载”查看", ShadowToast.getTextOfLatestToast());
        // A second tap only shows the "already downloaded" toast and does not add a second row.
        assertEquals(1, new DownloadListDBUtils(app).findAllVideo().size());
        // The download manager's own table stores the dance's poster in its icon column, keyed by
        // the download URL.
        try (Cursor icon = DBController.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT icon FROM my_business_info_local WHERE url = ?", new String[]{dance.Url})) {
            assertTrue(icon.moveToFirst());
            assertEquals(dance.Poster, icon.getString(0));
        }

        View row = row(myDownloads(false), 0);
        assertEquals(dance.Name, text(row, R.id.tv_download_name));
        // The author row joins the author name and the video length with two spaces.
        assertEquals(dance.AuthorName + "  " + dance.VideoLong, text(row, R.id.tv_download_author));
        assertEquals("已完成", text(row, R.id.tv_download_status));
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(file.getPath(), next.getStringExtra("URL"));
        VideoPlayActivity play = open(VideoPlayActivity.class, next);
        JCVideoPlayer player = (JCVideoPlayer) play.findViewById(R.id.jc_player);
        assertEquals("file://" + file.getPath(), player.url);
        JCMediaManager.savedSurfaceTexture = null;
        // No real surface exists under Robolectric, so the texture listener is called by hand with
        // a 480x270 texture. The test then polls for the playing state.
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
        MusicScreens.waitFor("playing", () -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void songDownloadsWithALoginAndPlaysOfflineFromMyDownloads() throws Exception {
        // The music service is bound before the player opens so that the player can hand the song
        // to it.
        ServiceController<MusicService> service = MusicScreens.serviceForBind();
        List<SearchBean.DataBean> songs = MusicScreens.songs();
        SearchBean.DataBean song = songs.get(0);
        // The player reads its songs from this static list, and it opens on the song the intent
        // points to.
        ConstantMusicBeanList.musicList.addAll(songs);
        ActivityController<MusicPlayerActivity> player = MusicScreens.openPlayer(new Intent(app, MusicPlayerActivity.class));
        View download = player.get().findViewById(R.id.iv_to_download);
        downloadAfterALogin(download);
        // Songs are saved as gcwmusic/ followed by the song name and .mp3, unlike videos, which
        // have no extension.
        File file = downloaded(song.getUrl(), "gcwmusic/" + song.getName() + ".mp3", "music/201.mp3");
        player.pause().stop().destroy();
        // The player is closed and the list emptied, so the player opened later can only use the
        // list the downloads row builds.
        ConstantMusicBeanList.musicList.clear();

        // With no active network, the later play must come from the local file.
        network(false);
        View row = row(myDownloads(true), 0);
        assertEquals(song.getName(), text(row, R.id.tv_download_name));
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getBooleanExtra(MusicPlayerActivity.IS_DOWNLOADED, false));
        // The row refills the static music list and passes the index of the downloaded song as
        // "position".
        SearchBean.DataBean local = ConstantMusicBeanList.musicList.get(next.getIntExtra("position", -1));
        assertEquals(file.getPath(), local.getUrl());
        // The row and the player show the song's poster as the download's cover.
        assertEquals(song.getPoster(), local.getPoster());
        opened.add(MusicScreens.openPlayer(next));
        // No dialog appeared while opening the player offline.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(MusicScreens.plays(service.get(), local));
        // The service is not tracked by opened, so it is destroyed here.
        service.destroy();
    }

    @Test
    public void aDownloadCutOffIsPausedAndResumesFromWhereItStopped() throws Exception {
        State.Item dance = StubServer.state().items.get(1);
        // Item 1 is dance 102, and these are the bytes the server serves for it.
        byte[] served = served("video/102.mp4");
        int done = 1000;
        File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/gcwvideo/" + dance.Name);
        file.getParentFile().mkdirs();
        // The partial file already has the full length: its first 1000 bytes are 7 and the rest
        // are zero. Every later byte therefore has to be written by the resumed download.
        byte[] partial = new byte[served.length];
        Arrays.fill(partial, 0, done, (byte) 7);
        Files.write(file.toPath(), partial);
        // What the app had recorded when it stopped in the middle of the download.
        DownloadDataBean bean = new DownloadDataBean();
        bean.setDownloadURL(dance.Url);
        bean.setName(dance.Name);
        bean.setMusic(0);
        new DownloadListDBUtils(app).insert(bean);
        DownloadInfo info = new DownloadInfo.Builder().setUrl(dance.Url).setPath(file.getPath()).build();
        // Size, progress, range support and a DOWNLOADING status describe a download that stopped
        // partway.
        info.setSize(served.length);
        info.setProgress(done);
        info.setSupportRanges(true);
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        DBController.getInstance(app).createOrUpdate(info);
        // A single thread record covers bytes 0 to length-1 and has 1000 of them done, so the
        // transfer can continue from byte 1000.
        DBController.getInstance(app).createOrUpdate(new DownloadThreadInfo(0, info.getId(), dance.Url, 0, served.length - 1, done));

        View row = row(myDownloads(false), 0);
        assertEquals("已暂停，点击继续", text(row, R.id.tv_download_status));
        // The bar shows done*100/length with integer division. For a 4000-byte file, 1000*100/4000
        // = 25.
        assertEquals(done * 100 / served.length, ((ProgressBar) row.findViewById(R.id.pb_download_progress)).getProgress());
        // Tapping the paused status starts the download again.
        row.findViewById(R.id.tv_download_status).performClick();
        MusicScreens.waitFor("the rest downloaded", () -> "已完成".equals(text(row, R.id.tv_download_status)));
        byte[] now = Files.readAllBytes(file.toPath());
        // Only the missing part was asked for (a Range request); the part recorded as done is kept.
        assertArrayEquals(Arrays.copyOf(partial, done), Arrays.copyOf(now, done));
        // The bytes after the first 1000 must equal the server's bytes from offset 1000 to the
        // end.
        assertArrayEquals(Arrays.copyOfRange(served, done, served.length), Arrays.copyOfRange(now, done, now.length));
    }

    @Test
    public void aRowTheDownloadManagerNoLongerHoldsOpensNothingAndIsDeleted() {
        // One pass uses the video tab (false) and one the music tab (true). Each pass deletes its
        // row, so row 0 is always the row just inserted.
        for (boolean music : new boolean[]{false, true}) {
            DownloadDataBean bean = new DownloadDataBean();
            // The download manager has no record of this URL, so the row has nothing to open.
            bean.setDownloadURL("http://media.squaredance.example/files/gone.mp4");
            bean.setName("不在了");
            bean.setMusic(music ? 1 : 0);
            new DownloadListDBUtils(app).insert(bean);
            View row = row(myDownloads(music), 0);
            tap(row);
            // Tapping the row starts no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
            tap(row.findViewById(R.id.iv_download_delete));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Deletion finishes asynchronously. The database must be empty before the next pass
            // inserts again.
            MusicScreens.waitFor("the row deleted", () -> new DownloadListDBUtils(app).findAll().isEmpty());
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity to resumed, and the controller is kept for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Me > my downloads, on its video or music tab. */
    private RecyclerView myDownloads(boolean music) {
        CenterContainerActivity activity = open(CenterContainerActivity.class,
                new Intent(app, CenterContainerActivity.class).putExtra("CenterContainerActivity", 9));
        if (music) {
            // This button switches to the music tab, whose list has its own ID.
            activity.findViewById(R.id.rb2_consult_order).performClick();
        }
        MusicScreens.waitFor("the list", () -> activity.findViewById(music ? R.id.rv_list_music : R.id.rv_list) != null);
        return (RecyclerView) activity.findViewById(music ? R.id.rv_list_music : R.id.rv_list);
    }

    private static View row(RecyclerView list, int index) {
        // A RecyclerView only has child views for rows it has laid out, so the test polls until
        // the wanted index exists.
        MusicScreens.waitFor("row " + index, () -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** The download button asks for a login and records nothing; after a login it adds the download. */
    private void downloadAfterALogin(View download) {
        tap(download);
        assertEquals("需要您登录才能下载!", ShadowToast.getTextOfLatestToast());
        // The first tap, made without a login, records no download.
        assertTrue(new DownloadListDBUtils(app).findAll().isEmpty());

        AppHarness.signIn(1, "小明");
        tap(download);
        // After signIn the same tap adds the download and shows the "added" toast.
        assertEquals("已添加，请到“我的下载”查看", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the download of url has finished; its file holds what the server serves. */
    private File downloaded(String url, String path, String served) throws Exception {
        // The download is looked up by url.hashCode(), the ID it was stored under. The returned
        // record is live and is polled below.
        DownloadInfo info = DownloadService.getDownloadManager(app).getDownloadById(url.hashCode());
        MusicScreens.waitFor(path, () -> info.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // The manager's path must be this file under external storage, the package name and the
        // given relative path.
        File file = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + path);
        assertEquals(file.getPath(), info.getPath());
        // The saved file must equal, byte for byte, the resource the server sends.
        assertArrayEquals(served(served), Files.readAllBytes(file.toPath()));
        return file;
    }

    private static byte[] served(String path) throws Exception {
        // These are the same resource files the stub server returns for /server/files/ paths, so
        // the expected bytes need no network.
        try (InputStream in = StubServer.class.getResourceAsStream("/server/files/" + path)) {
            return in.readAllBytes();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switching the network on sets a connected Wi-Fi network. Switching it off sets no active
        // network at all.
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
