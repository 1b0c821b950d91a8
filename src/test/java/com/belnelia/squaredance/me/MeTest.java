/*
 * Robolectric tests of the "me" tab: the login gate on its entries, editing and saving the profile
 * and avatar, failed picture uploads, collections, paged history with a re-login, retry, refresh
 * and load-more after failures, page lifecycles, cache clearing and feedback. Pages are opened the
 * way a user opens them. open(from, id) clicks a view, next idles the main looper and takes the
 * intent that was started, and open(Class, Intent) builds the activity, records its controller in
 * opened and idles again. tearDown destroys every recorded activity and resets the static music
 * list. main is the MainActivity last opened by meTab, or by the comment test. Server data is set
 * through StubServer.state(), StubServer.intercept and direct HTTP posts that carry the saved
 * token.
 */
package com.belnelia.squaredance.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.BigImageActivity;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.activity.ClipBitmapActivity;
import com.belnelia.squaredance.activity.ClipImageActivity;
import com.belnelia.squaredance.activity.InfoActivity;
import com.belnelia.squaredance.activity.LoginActivity;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.dance.VideoDetailActivityTest;
import com.belnelia.squaredance.event.PicPathEvent;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.personal.pages.CollectionDanceFragment;
import com.belnelia.squaredance.modular.personal.pages.CollectionInfoFragment;
import com.belnelia.squaredance.modular.personal.pages.CollectionMusicFragment;
import com.belnelia.squaredance.modular.personal.pages.FeedBackFragment;
import com.belnelia.squaredance.modular.personal.pages.FinishedFragment;
import com.belnelia.squaredance.modular.personal.pages.HistoryFragment;
import com.belnelia.squaredance.modular.personal.pages.MyCollectionFragment;
import com.belnelia.squaredance.modular.personal.pages.PersonalInfoFragment;
import com.belnelia.squaredance.modular.personal.pages.SettingFragment;
import com.belnelia.squaredance.music.MusicScreens;
import com.belnelia.squaredance.server.MeApi;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.util.XMLViewControl;
import com.belnelia.squaredance.welcome.MainActivity;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" jobs, from the "me" tab of MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Controllers built through open(Class, Intent), in the order they were opened. tearDown
     * destroys them in that order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The MainActivity that entries are clicked from. meTab replaces it with a new one each time
     * it is called.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // The list is replaced rather than cleared, so no test sees songs another test put there.
        ConstantMusicBeanList.musicList = new ArrayList<>();
    }

    @Test
    public void meTabShowsTheAccountAndEachEntryOpensItsPage() {
        meTab();
        // Without a login, each of the four entries starts LoginActivity instead of its page.
        for (int entry : new int[]{R.id.rl_usercollect, R.id.rl_user_history, R.id.rl_user_setting, R.id.tv_username}) {
            click(main, entry);
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }

        AppHarness.signIn(7, "舞者");
        // The last opened controller is the signed-out main. It is destroyed so that meTab builds
        // a new main that reads the new account.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        meTab();
        assertEquals("舞者", text(main, R.id.tv_username));
        assertTrue(page(R.id.tv_username) instanceof PersonalInfoFragment);
        assertTrue(page(R.id.rl_usercollect) instanceof MyCollectionFragment);
        assertTrue(page(R.id.rl_user_history) instanceof HistoryFragment);
        assertTrue(page(R.id.rl_user_setting) instanceof SettingFragment);
    }

    @Test
    public void editsNameSexAndBirthdayAndSavesThem() {
        State.Account account = AppHarness.signIn(7, "舞者");
        // The birthday includes a time of day, and the profile shows only the date part.
        account.Birthday = "1970-01-02 00:00:00";
        Activity info = personalInfo();
        AppHarness.waitUntil("the profile", () -> "1970-01-02".equals(text(info, R.id.tv_date)));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals(account.PhoneNumber, text(info, R.id.tv_phone_num));

        Activity input = open(info, R.id.rl_nick_name);
        assertEquals("舞者", text(input, R.id.et_input1));
        // This name is 11 characters long and is refused with a toast.
        type(input, R.id.et_input1, "一个超过八个字的长名字");
        click(input, R.id.iv_titleBar_right);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("不符合规范"));
        type(input, R.id.et_input1, "晨舞");
        click(input, R.id.iv_titleBar_right);
        // A valid name closes the input screen and appears on the profile.
        assertTrue(input.isFinishing());
        assertEquals("晨舞", text(info, R.id.tv_nickname));

        input = open(info, R.id.rl_sex);
        click(input, R.id.rl_sex_man);
        click(input, R.id.iv_titleBar_right);
        assertEquals("男", text(info, R.id.tv_sex));

        input = open(info, R.id.rl_date);
        ((DatePicker) input.findViewById(R.id.datePicker)).updateDate(1965, 2, 5);
        click(input, R.id.iv_titleBar_right);
        assertEquals("1965-3-5", text(info, R.id.tv_date));

        // The right title button asks whether to save. confirm presses the dialog's positive
        // button.
        click(info, R.id.ll_titleBar_right);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存修改信息？", shadowOf(dialog).getMessage().toString());
        confirm();
        AppHarness.waitUntil("saved", info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("晨舞", account.UserName);
        assertEquals(1, account.Sex);
        // Sex 1 is the value saved for the "male" choice.
        assertEquals("男性", XMLViewControl.convertSexIntegerToString(account.Sex));
        assertEquals("1965-3-5", account.Birthday);
        // The new name reaches the "me" tab of the main screen that is still open.
        AppHarness.waitUntil("the new name on the me tab", () -> "晨舞".equals(text(main, R.id.tv_username)));
    }

    @Test
    public void aProfileThatDidNotLoadOpensNoEditor() {
        AppHarness.signIn(7, "舞者");
        // The profile request fails with 500. Returning null lets every other request through
        // unchanged.
        StubServer.intercept = req -> req.path.endsWith("Patient/Info") ? Reply.status(500) : null;
        Activity info = personalInfo();
        // None of the three rows opens an editor when the profile has not loaded.
        for (int row : new int[]{R.id.rl_nick_name, R.id.rl_sex, R.id.rl_date}) {
            click(info, row);
            assertNull(next(info));
        }
    }

    @Test
    public void aPictureHostReplyWithoutItsListEndsTheSaveAndTheFeedbackWithAMessage() throws IOException {
        AppHarness.signIn(7, "舞者");
        // Every request to the upload host gets an HTML page instead of the reply the app reads.
        StubServer.intercept = req -> req.host.startsWith("upload.") ? Reply.bytes("text/html", "<html></html>".getBytes(StandardCharsets.UTF_8)) : null;
        Activity info = personalInfo();
        AppHarness.waitUntil("the profile", () -> "舞者".equals(text(info, R.id.tv_nickname)));
        // The event stands for a picture chosen as the avatar, so the save has a picture to
        // upload.
        EventBus.getDefault().post(new PicPathEvent(new ArrayList<>(Collections.singletonList(picture("a.png").getPath()))));
        // The left title button asks whether to save the changes, and confirm accepts.
        click(info, R.id.ll_titleBar_left);
        confirm();
        AppHarness.waitUntil("the failed save's message", () -> ShadowToast.getTextOfLatestToast() != null);
        // The progress dialog is dismissed and the profile stays open after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(info.isFinishing());

        Activity feedback = open(open(main, R.id.rl_user_setting), R.id.rl_setting_feedback);
        EventBus.getDefault().post(new PicPathEvent(new ArrayList<>(Collections.singletonList(picture("b.png").getPath()))));
        type(feedback, R.id.et_email_address, "dancer@example.com");
        type(feedback, R.id.et_feedback, "音乐声音太小");
        click(feedback, R.id.btn_submit);
        AppHarness.waitUntil("the failed feedback's message", () -> feedback.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload stops the feedback, so the server records none.
        assertTrue(MeApi.feedbacks().isEmpty());
    }

    @Test
    public void aMePageIsNeitherAddedTwiceOnRecreationNorKeptWhenClosed() {
        AppHarness.signIn(7, "舞者");
        meTab();
        click(main, R.id.rl_user_setting);
        ActivityController<CenterContainerActivity> controller = Robolectric.buildActivity(CenterContainerActivity.class, next(main)).setup();
        // recreate() rebuilds the activity. The rebuilt container must hold exactly one
        // SettingFragment.
        controller.recreate();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof SettingFragment ? 1 : 0;
        }
        assertEquals(1, pages);

        // Only a weak reference remains after destroy. Up to 20 rounds of idling and collecting
        // must let the activity be freed, or the test fails.
        WeakReference<Activity> closed = new WeakReference<Activity>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
        }
        assertNull(closed.get());
    }

    @Test
    public void changesTheAvatarWithACroppedPictureFromTheAlbumOrTheCamera() throws IOException {
        State.Account account = AppHarness.signIn(7, "舞者");
        Activity info = personalInfo();
        AppHarness.waitUntil("the profile", () -> "舞者".equals(text(info, R.id.tv_nickname)));

        Activity pick = open(info, R.id.rl_photo);
        // The picker is told that the picture is for the avatar.
        assertTrue(pick.getIntent().getBooleanExtra("isPersonalPhoto", false));
        click(pick, R.id.btn_pick_from_album);
        ShadowActivity.IntentForResult album = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album's reply is delivered as an OK result with the file's URI.
        shadowOf(pick).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.png"))));
        // An album picture goes through ClipImageActivity, and a camera bitmap goes through
        // ClipBitmapActivity.
        crop(pick, ClipImageActivity.class);
        assertTrue(pick.isFinishing());

        // With the camera permission granted, "take photo" goes straight to the camera intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick = open(info, R.id.rl_photo);
        click(pick, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(90, 70, Bitmap.Config.ARGB_8888)));
        crop(pick, ClipBitmapActivity.class);

        click(info, R.id.ll_titleBar_left);
        confirm();
        AppHarness.waitUntil("saved", info::isFinishing);
        assertTrue(account.PhotoPath, account.PhotoPath.startsWith("http://upload.imagehost.example/images/"));
        try (InputStream in = new URL(account.PhotoPath).openStream()) {
            Bitmap avatar = BitmapFactory.decodeStream(in);
            // The saved avatar is a square, although neither source picture was square.
            assertEquals(avatar.getWidth(), avatar.getHeight());
        }
        AppHarness.waitUntil("the avatar on the me tab",
                () -> account.PhotoPath.equals(KmSquareApplication.getInstance().getUserInfo().getPhotoPath()));
    }

    @Test
    public void collectionsListWhatTheAccountCollectedAndOpenIt() throws IOException {
        // Account 8 has no collections, so each of the three tabs must show the empty message.
        AppHarness.signIn(8, "无收藏");
        meTab();
        Activity empty = open(main, R.id.rl_usercollect);
        for (Class<?> tab : new Class<?>[]{CollectionDanceFragment.class, CollectionMusicFragment.class, CollectionInfoFragment.class}) {
            AppHarness.waitUntil("the empty " + tab.getSimpleName(),
                    () -> AppHarness.texts(fragment(empty, tab).getView()).contains("您还没有任何收藏内容哦，快去看看吧"));
        }

        AppHarness.signIn(7, "舞者");
        // Types: 1 is a dance, 0 a song and 2 news. The posts use account 7's token, saved by
        // signIn.
        collect(1, "101");
        collect(1, "103");
        collect(0, "201");
        collect(2, "302");
        Activity collections = open(main, R.id.rl_usercollect);
        ListView dances = list(collections, CollectionDanceFragment.class, 2);
        assertEquals("幸福恰恰", text(dances, 0, R.id.tv_adapter6_title));
        // Row 1 of the two dance rows is dance 101.
        Intent detail = clickRow(collections, dances, 1);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("mVideoID"));

        // lv2 switches to the music tab, and its marker line becomes visible.
        click(collections, R.id.lv2);
        assertEquals(View.VISIBLE, collections.findViewById(R.id.top_center_line).getVisibility());
        ListView songs = list(collections, CollectionMusicFragment.class, 1);
        assertEquals("晨光", text(songs, 0, R.id.tv_adapter6_title));
        Intent player = clickRow(collections, songs, 0);
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player intent's "position" indexes the static music list that the collection filled.
        assertEquals("201", ConstantMusicBeanList.musicList.get(player.getIntExtra("position", -1)).getID());

        click(collections, R.id.lv3);
        // The news tab starts InfoActivity with the article ID in "newid".
        ListView news = list(collections, CollectionInfoFragment.class, 1);
        Intent article = clickRow(collections, news, 0);
        assertEquals(InfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("302", article.getStringExtra("newid"));
    }

    @Test
    public void historyListsTheWatchedDancesPagedAndOpensOne() throws IOException {
        State.Account account = AppHarness.signIn(7, "舞者");
        State.Item first = StubServer.state().items.get(0);
        // Items 901 to 910 are each recorded once, and the eleventh record is item 0. With the
        // newest first, item 0 is row 0 and 901 is row 10.
        for (int i = 1; i <= 11; i++) {
            State.Item item = new State.Item();
            item.ID = "90" + i;
            item.CategoryID = 1;
            item.Name = "舞" + i;
            item.ResourceKey = "KEY_" + i;
            StubServer.state().items.add(item);
            history(i == 11 ? first.ID : item.ID);
        }
        // The server forgets the login: the list's 401 asks for a new one, and after it the list shows.
        StubServer.state().tokens.clear();
        meTab();
        open(main, R.id.rl_user_history);
        // peek leaves the intent in place for next to take and open.
        AppHarness.waitUntil("the history asks for a login", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity login = open(LoginActivity.class, next(main));
        type(login, R.id.et_login_phonenumber, account.AccountName);
        type(login, R.id.et_login_password, account.Password);
        click(login, R.id.btn_login_login);
        AppHarness.waitUntil("the login", login::isFinishing);
        Activity history = open(main, R.id.rl_user_history);
        // The first page holds 10 rows, and a scroll loads the eleventh.
        ListView rows = list(history, HistoryFragment.class, 10);
        assertEquals(first.Name, text(rows, 0, R.id.tv_adapter6_title));
        scroll(rows);
        AppHarness.waitUntil("the second page", () -> rows.getAdapter().getCount() == 11);
        Intent detail = clickRow(history, rows, 10);
        assertEquals("901", detail.getStringExtra("mVideoID"));
        // The row passes on both the video ID and its ResourceKey.
        assertEquals("KEY_1", detail.getStringExtra("ResourceKey"));
    }

    @Test
    public void aFailedLoadOffersARetryAndAFailedRefreshOrLoadMoreEndsAndAsksForTheSamePageAgain() throws IOException {
        AppHarness.signIn(7, "舞者");
        collect(1, "101");
        collect(0, "201");
        collect(2, "302");
        history("101");
        // This gives account 7 a finished upload, so the uploads page has a row to load.
        StubServer.state().items.get(0).AccountID = 7;
        // Requests are recorded on the server's thread while the test thread reads them, hence the
        // copy-on-write list.
        List<String> asked = new CopyOnWriteArrayList<>();
        AtomicBoolean down = new AtomicBoolean(true);
        StubServer.intercept = req -> {
            // Only the list endpoints are recorded and failed. All other requests pass through.
            if (!req.path.matches(".*/(GetCollect.*|GetHistoryRecordList|GetDanceOrMusicStatusFlag)")) {
                return null;
            }
            // Each record is the endpoint name followed by pageIndex, for example
            // "GetHistoryRecordList1".
            asked.add(req.path.replaceAll(".*/", "") + req.param("pageIndex", ""));
            return down.get() ? Reply.status(500) : null;
        };
        meTab();
        Activity collections = open(main, R.id.rl_usercollect);
        Activity history = open(main, R.id.rl_user_history);
        Activity uploads = open(main, R.id.rl_myupload);
        // Each row is the activity, the page's fragment class and the endpoint that page calls.
        Object[][] pages = {{collections, CollectionDanceFragment.class, "GetCollectDanceList"},
                {collections, CollectionMusicFragment.class, "GetCollectMusicList"},
                {collections, CollectionInfoFragment.class, "GetCollectNewList"},
                {history, HistoryFragment.class, "GetHistoryRecordList"},
                {uploads, FinishedFragment.class, "GetDanceOrMusicStatusFlag"}};
        for (Object[] page : pages) {
            Activity activity = (Activity) page[0];
            Class<?> type = (Class<?>) page[1];
            ViewGroup empty = fragment(activity, type).getView().findViewById(R.id.hh_empty_view);
            View retry = empty.getChildAt(3); // its button, shown when the first load failed
            AppHarness.waitUntil("the retry of " + type.getSimpleName(), () -> retry.getVisibility() == View.VISIBLE);
            // With the server back, the retry loads the page's single row.
            down.set(false);
            click(retry);
            ListView rows = list(activity, type, 1);

            // The server goes down again, so the refresh below fails.
            down.set(true);
            PtrFrameLayout frame = fragment(activity, type).getView().findViewById(R.id.frame_collect);
            // The header stays where it is: its scroll animation waits on a clock that idling doesn't move.
            frame.setRatioOfHeaderHeightToRefresh(0);
            frame.autoRefresh(true);
            MusicScreens.waitFor("the failed refresh to end", () -> !frame.isRefreshing());
            // The failed refresh ends and keeps the row that was already loaded.
            assertEquals(1, rows.getCount());
            scroll(rows);
            // The load-more asks for page 1 and fails.
            AppHarness.waitUntil("a load-more", () -> asked.contains(page[2] + "1"));
            down.set(false);
            // scroll returns true so it can run inside the condition and scroll again on each
            // poll. Two requests for page 1 show that the failed page was asked for again rather
            // than skipped.
            AppHarness.waitUntil("page 1 again", () -> scroll(rows) && Collections.frequency(asked, page[2] + "1") == 2);
            // The server goes down again before the next row's page, whose first load must fail to
            // show the retry button.
            down.set(true);
        }
    }

    @Test
    public void myUploadsPagesHearEventsOnlyWhileTheyHaveAView() {
        AppHarness.signIn(7, "舞者");
        meTab();
        FragmentManager manager = ((FragmentActivity) open(main, R.id.rl_myupload)).getSupportFragmentManager();
        for (Fragment page : manager.getFragments()) {
            // Detaching a page destroys its view, and the page must then be unregistered.
            // Attaching it again must register it again.
            manager.beginTransaction().detach(page).commit();
            manager.executePendingTransactions();
            assertFalse(EventBus.getDefault().isRegistered(page));
            manager.beginTransaction().attach(page).commit();
            manager.executePendingTransactions();
            assertTrue(EventBus.getDefault().isRegistered(page));
        }
    }

    @Test
    public void aLostLoginWhileSendingACommentAsksForANewOne() {
        AppHarness.signIn(7, "舞者");
        // main is opened directly with storage permission granted, not through meTab.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = open(MainActivity.class, new Intent());
        ListView home = (ListView) main.findViewById(R.id.lv_video_list);
        AppHarness.waitUntil("the home list", () -> home.getAdapter() != null && home.getCount() > 2);
        // Row 2 of the home list opens a dance detail.
        home.performItemClick(null, 2, 2);
        VideoDetailActivity dance = open(VideoDetailActivity.class, next(main));
        // The tokens are cleared only after the detail is open, so the lost login is first seen by
        // the comment send.
        StubServer.state().tokens.clear();
        click(dance, R.id.rl_add_commend);
        VideoDetailActivityTest.send(dance, "跳得真好");
        AppHarness.waitUntil("the send asks for a login", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void settingsClearTheImageLoadersCaches() {
        AppHarness.signIn(7, "舞者");
        meTab();
        Activity settings = open(main, R.id.rl_user_setting);
        ImageLoader loader = ImageLoader.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The memory cache keys include the _4x4 size suffix. The disk cache is keyed by the plain
        // URL.
        loader.getMemoryCache().put("http://files.example/a.png_4x4", bitmap);
        try {
            loader.getDiskCache().save("http://files.example/a.png", bitmap);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        assertNotNull(loader.getDiskCache().get("http://files.example/a.png"));

        click(settings, R.id.rl_clear_cache);
        confirm();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        File cached = loader.getDiskCache().get("http://files.example/a.png");
        // The cache counts as cleared whether the entry is gone or its file was deleted.
        assertTrue(cached == null || !cached.exists());
    }

    @Test
    public void feedbackNeedsAnEmailAndATextThenSendsItsPictures() throws IOException {
        AppHarness.signIn(7, "舞者");
        meTab();
        Activity settings = open(main, R.id.rl_user_setting);
        Activity feedback = open(settings, R.id.rl_setting_feedback);
        assertNotNull(fragment(feedback, FeedBackFragment.class));

        // An incomplete address is refused with a toast.
        type(feedback, R.id.et_email_address, "dancer@");
        click(feedback, R.id.btn_submit);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_email_address, "dancer@example.com");
        click(feedback, R.id.btn_submit);
        // A valid address without text gets a dialog instead of a toast.
        assertEquals("请写下您不满意的地方", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        RecyclerView grid = feedback.findViewById(R.id.recyclerView);
        // Cell 0 opens the picker with a limit of 9 pictures.
        Activity pick = open(feedback, cell(grid, 0));
        assertEquals(9, pick.getIntent().getIntExtra("pic_max", 0));
        click(pick, R.id.btn_pick_from_album);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("c.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Three pictures come back in ClipData, so the grid holds 4 cells: the three pictures plus
        // one more cell.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals(4, grid.getAdapter().getItemCount());

        Activity big = open(feedback, cell(grid, 1));
        assertEquals(BigImageActivity.class, big.getClass());
        // Cell 1 is b.png. Its full-size view deletes it with the right title button, which leaves
        // 3 cells.
        click(big, R.id.iv_titleBar_right);
        assertEquals(3, grid.getAdapter().getItemCount());
        // With two pictures left, the picker's limit is 9 - 2 = 7.
        assertEquals(7, open(feedback, cell(grid, 2)).getIntent().getIntExtra("pic_max", 0));

        // The surrounding spaces are trimmed from the text before it is sent.
        type(feedback, R.id.et_feedback, "  音乐声音太小  ");
        click(feedback, R.id.btn_submit);
        AppHarness.waitUntil("sent", feedback::isFinishing);
        assertEquals("我们已收到您的反馈意见，谢谢", ShadowToast.getTextOfLatestToast());
        MeApi.Feedback sent = MeApi.feedbacks().get(0);
        assertEquals(7, sent.AccountID);
        assertEquals("音乐声音太小", sent.OpinionsContent);
        assertEquals("dancer@example.com", sent.Email);
        assertEquals("", sent.MenuName);
        String[] urls = sent.PictureUrl.split(",");
        // The two remaining pictures are sent in order, a then c, joined by a comma.
        assertEquals(2, urls.length);
        assertTrue(urls[0].endsWith("/a.png") && urls[1].endsWith("/c.png"));
        for (String url : urls) {
            assertTrue(url, url.startsWith("http://upload.feedback-host.example/images/"));
            try (InputStream in = new URL(url).openStream()) {
                // The uploaded pictures keep the 80-pixel width of the files made by picture.
                assertEquals(80, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    private void meTab() {
        main = open(MainActivity.class, new Intent());
        // This clicks the tab button that shows the "me" page.
        main.findViewById(R.id.rb_main_center).performClick();
    }

    /** Me > name: CenterContainerActivity with PersonalInfoFragment. */
    private Activity personalInfo() {
        meTab();
        return open(main, R.id.tv_username);
    }

    /** The page a Me entry opens in CenterContainerActivity. */
    private Fragment page(int entry) {
        Activity container = open(main, entry);
        assertEquals(CenterContainerActivity.class, container.getClass());
        return ((FragmentActivity) container).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Clicks the view and opens the activity it starts, as the app starts it. */
    private Activity open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    private Activity open(Activity from, View view) {
        click(view);
        Intent intent = next(from);
        try {
            // The activity class is loaded by the name in the intent's component, so it is built
            // exactly as the app asked for it.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Idling runs the work the new activity posted, such as its first loads and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The crop screen the picker opened: crops, and hands its result back to the picker. */
    private void crop(Activity pick, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult request = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity clip = open(type, request.intent);
        click(clip, R.id.tv_titleBar_right);
        // The crop screen sets result code 4, and the test passes that code and the crop screen's
        // intent back to the picker unchanged.
        assertEquals(4, shadowOf(clip).getResultCode());
        shadowOf(pick).receiveResult(request.intent, 4, shadowOf(clip).getResultIntent());
    }

    /** A cell of the feedback's picture grid, as it is on screen. */
    private static View cell(RecyclerView grid, int position) {
        // The grid has no cell views until it is laid out.
        layout(grid);
        return grid.getChildAt(position).findViewById(R.id.iv_thumbnail);
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        // Returns the first fragment of the given type, or null if there is none.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The list of the page, once it holds the rows. */
    private static ListView list(Activity activity, Class<?> page, int rows) {
        AppHarness.waitUntil(rows + " rows", () -> {
            ListView list = fragment(activity, page).getView().findViewById(R.id.lv_list);
            // Polls until the count is exactly the expected number of rows, not just at least that
            // many.
            return list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return fragment(activity, page).getView().findViewById(R.id.lv_list);
    }

    private static Intent clickRow(Activity activity, ListView list, int position) {
        // The row's view is built through the adapter so the item click receives a real row view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(activity);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A picture file of 80x60 on the device. */
    private static File picture(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Each call writes a new 80x60 PNG, replacing any file of the same name.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Collects an object as the detail screens do (type 0 song, 1 dance, 2 news). */
    private static void collect(int type, String id) throws IOException {
        post("api/SquareDance/AddCollectDance", "OBJ_TYPE=" + type + "&OBJ_ID=" + id);
    }

    /** Records a watched video as VideoDetailActivity does. */
    private static void history(String videoId) throws IOException {
        post("api/SquareDance/InsertHistoryRecord", "VideoID=" + videoId + "&PlayRecording=1000");
    }

    private static void post(String path, String form) throws IOException {
        // The request is sent the way the app sends it, with the token from SpCache. Anything but
        // 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.sd.squaredance-cn.example/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("token", SpCache.getString("token", ""));
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        // Reading and closing the reply completes the request before the test goes on.
        connection.getInputStream().close();
    }

    private static Intent next(Activity from) {
        // Idling first lets clicks that start activities through posted work finish. The started
        // intent is then taken, so each intent is read only once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** A touch scroll of the list, as far as it goes: load-more starts at its last row. */
    private static boolean scroll(ListView rows) {
        layout(rows);
        // A touch-scroll state change after layout is what starts the list's load-more.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        return true;
    }

    private static void layout(View view) {
        // 4000 pixels is tall enough for every row in these tests to be laid out as a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The positive button of the dialog on screen. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler and the work it posts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click as a user makes it: ButterKnife's debounce is over, and its toast is not held back. */
    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // The looper is idled before the click so earlier work is done. Toasts are reset so that
        // afterwards the latest toast is this click's toast, or null when it showed none.
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.allowTaps();
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
