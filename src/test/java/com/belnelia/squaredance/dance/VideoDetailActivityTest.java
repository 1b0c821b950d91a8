/*
 * Opens VideoDetailActivity for seeded dances and checks the header, play counting and history,
 * collecting, sharing, comment threads and likes, the two-button notice and comment paging. setUp
 * starts the server, registers a ReLogins counter on EventBus, reports a connected Wi-Fi network
 * and gives every media source a 3000 ms duration. Comments and replies from other accounts are
 * written with submit(), an HTTP POST carrying that account's token, before the activity opens.
 * Tests read rows back through reply() and replyText() and wait for them, since the loads arrive
 * asynchronously. Every controller is kept in opened, so tearDown can destroy those still alive
 * and then unregister the counter.
 */
package com.belnelia.squaredance.dance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.bean.VideoCourseReply;
import com.belnelia.squaredance.server.CollectApi;
import com.belnelia.squaredance.server.HistoryApi;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.util.DialogFactory;
import com.belnelia.squaredance.view.InputDialog;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a dance: its header and player, play count and history, collecting, sharing and comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Its count is checked in the test that taps the login-gated controls while nobody is signed
     * in.
     */
    private final VideoTopicsActivityTest.ReLogins reLogins = new VideoTopicsActivityTest.ReLogins();
    private final List<ActivityController<VideoDetailActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.startServer();
        EventBus.getDefault().register(reLogins);
        // Makes a connected Wi-Fi network the active one.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every media source reports a 3000 ms duration, so the player can prepare and play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<VideoDetailActivity> controller : opened) {
            // Skips controllers that a test already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        EventBus.getDefault().unregister(reLogins);
    }

    @Test
    public void watchFillsTheHeaderCountsThePlayAndRecordsThePositionReached() {
        AppHarness.signIn(1, "小明");
        ActivityController<VideoDetailActivity> controller = open("101");
        VideoDetailActivity activity = controller.get();
        State.Item dance = StubServer.state().items.get(0);
        assertEquals(dance.AuthorName, text(activity, R.id.tv_poster_name));
        // The header text and the server's PlayCount must both reach 129 once opening the dance
        // has counted a play.
        assertEquals("播放129", text(activity, R.id.tv_video_play_count));
        AppHarness.waitUntil("the play counted", () -> dance.PlayCount == 129);
        VideoCoursePlayer player = (VideoCoursePlayer) activity.findViewById(R.id.jc_player_container);
        assertEquals(dance.Url, player.url);

        // The device's video surface is ready: the player prepares the video and plays.
        JCMediaManager.savedSurfaceTexture = null;
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
        AppHarness.waitUntil("playing", () -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        // Advances the clock by 1.5 s of playback, so the position recorded later must be at least
        // 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The screen goes off and on (the pause releases the player), then the user leaves.
        controller.pause().resume();
        controller.pause().stop().destroy();
        // Once the activity is destroyed, account 1's history must hold dance 101 with a
        // PlayRecording of at least 1500.
        AppHarness.waitUntil("the history", () -> !HistoryApi.records(1).isEmpty());
        assertEquals("101", HistoryApi.records(1).get(0).VideoID);
        assertTrue(Integer.parseInt(HistoryApi.records(1).get(0).PlayRecording) >= 1500);
    }

    @Test
    public void collectingCommentingAndLikingNeedALogin() throws Exception {
        // Account 2 writes the comment while nobody is signed in on this screen.
        String comment = submit(2, "小红", "0", "0", "小红的评论");
        VideoDetailActivity activity = open("101").get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        AppHarness.waitUntil("the comment", () -> reply(list, 0) != null);
        activity.findViewById(R.id.iv_posts_contment).performClick();
        activity.findViewById(R.id.rl_add_commend).performClick();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.chb_like).performClick();
        row.findViewById(R.id.tv_comment).performClick();
        // The four taps (collect, add comment, like, reply) each raise a re-login request instead
        // of acting, so nothing is liked or collected.
        assertEquals(4, reLogins.count);
        assertEquals(0, CollectApi.count(CollectApi.REPLY_LIKE, comment));
        assertTrue(CollectApi.entries(1, CollectApi.DANCE).isEmpty());
    }

    @Test
    public void collectThenUncollectAndTheIconFollows() {
        AppHarness.signIn(1, "小明");
        ActivityController<VideoDetailActivity> first = open("102");
        ImageView icon = (ImageView) first.get().findViewById(R.id.iv_posts_contment);
        // Collecting saves on the server and switches the icon to collecton_icon; a new activity
        // for the same dance must show it as collected, and a second tap reverses both.
        icon.performClick();
        AppHarness.waitUntil("collected", () -> CollectApi.has(1, CollectApi.DANCE, "102")
                && icon(icon) == R.mipmap.collecton_icon);
        first.pause().stop().destroy();

        ImageView again = (ImageView) open("102").get().findViewById(R.id.iv_posts_contment);
        AppHarness.waitUntil("shown as collected", () -> icon(again) == R.mipmap.collecton_icon);
        again.performClick();
        AppHarness.waitUntil("uncollected", () -> !CollectApi.has(1, CollectApi.DANCE, "102")
                && icon(again) == R.mipmap.collect_icon);
    }

    @Test
    public void shareHandsOnTheTitleTextAndLink() {
        VideoDetailActivity activity = open("103").get();
        activity.findViewById(R.id.iv_posts_funs).performClick();
        // The share library receives the dance's title, a text and a link ending in the dance's ID
        // for the Wechat.NAME platform.
        Platform.ShareParams shared = OnekeyShare.getLastShared().getShareParams(Wechat.NAME);
        assertEquals("幸福恰恰", shared.getTitle());
        assertEquals("晨光舞蹈队", shared.getText());
        assertEquals("http://www.dance-share.example/weixin/App/Dancing/ShareVedio?ID=103", shared.getUrl());
    }

    @Test
    public void commentReplyReplyToAReplyAndLike() throws Exception {
        // Her comment and her reply to it are on the server before the activity opens.
        String herComment = submit(2, "小红", "0", "0", "小红的评论");
        submit(2, "小红", herComment, "", "小红的回复");
        AppHarness.signIn(1, "小明");
        VideoDetailActivity activity = open("101").get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        AppHarness.waitUntil("her comment", () -> reply(list, 0) != null);

        activity.findViewById(R.id.rl_add_commend).performClick();
        // An empty comment is refused with the input_dialog_empty toast and nothing is sent.
        send(activity, "");
        assertEquals(activity.getString(R.string.input_dialog_empty), ShadowToast.getTextOfLatestToast());
        send(activity, "跳得真好");
        // A new comment goes to the top (index 0) and her comment moves to index 1, so the count
        // reads "(2)".
        AppHarness.waitUntil("my comment on top", () -> reply(list, 1) != null
                && "跳得真好".equals(reply(list, 0).getReplyContent()));
        assertEquals("(2)", text(activity, R.id.tv_comment_count));

        // View position 1 is the first comment row after the header, so this replies to the new
        // comment.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_comment).performClick();
        send(activity, "谢谢");
        AppHarness.waitUntil("my reply", () -> reply(list, 0).getSecondReplyList().size() == 1);
        // A direct reply shows as name, full-width colon, content.
        assertEquals("小明：谢谢", replyText(list, 1, 0));

        TextView hers = (TextView) ((ViewGroup) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.ll_comment)).getChildAt(0);
        assertEquals("小红：小红的回复", hers.getText().toString());
        // Tapping her reply line opens the input with a hint naming her, and the sent text is
        // shown as a reply to her reply.
        hers.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("回复 小红", input(activity).getHint().toString());
        send(activity, "一起跳");
        AppHarness.waitUntil("my reply to hers", () -> reply(list, 1).getSecondReplyList().size() == 2);
        assertEquals("小明回复小红: 一起跳", replyText(list, 2, 2));

        // Like, then unlike her comment: the star flag and count go to 1, and the server's like
        // count too, then both go back to 0.
        list.getAdapter().getView(2, null, list).findViewById(R.id.chb_like).performClick();
        AppHarness.waitUntil("liked", () -> reply(list, 1).isSetStar() && reply(list, 1).getSetStarNum() == 1);
        assertEquals(1, CollectApi.count(CollectApi.REPLY_LIKE, herComment));
        list.getAdapter().getView(2, null, list).findViewById(R.id.chb_like).performClick();
        AppHarness.waitUntil("unliked", () -> !reply(list, 1).isSetStar() && reply(list, 1).getSetStarNum() == 0);

        // Reopening reloads the threads from the server: the reply under the new comment, and the
        // reply to hers second in her thread, while her like count stays 0.
        ListView reopened = (ListView) open("101").get().findViewById(R.id.listView);
        AppHarness.waitUntil("the threads kept", () -> reply(reopened, 1) != null);
        assertEquals("谢谢", reply(reopened, 0).getSecondReplyList().get(0).getReplyContent());
        VideoCourseReply.SecondReplyListBean mine = reply(reopened, 1).getSecondReplyList().get(1);
        assertEquals("小明", mine.getUserName());
        assertEquals("一起跳", mine.getReplyContent());
        assertEquals(0, CollectApi.count(CollectApi.REPLY_LIKE, herComment));
    }

    @Test
    public void eachButtonOfTheTwoButtonNoticeClosesItAndDoesItsJob() {
        VideoDetailActivity activity = open("101").get();
        List<Integer> tapped = new ArrayList<>();
        // A fresh notice is shown for each button; the tap must close it and call that button's
        // listener, so the ids arrive in ensure, cancel order.
        for (int button : new int[]{R.id.ensure_btn, R.id.cancel_btn}) {
            DialogFactory.showNotifyDialog(activity, "继续播放？", v -> tapped.add(v.getId()), v -> tapped.add(v.getId()), true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList(R.id.ensure_btn, R.id.cancel_btn), tapped);
    }

    @Test
    public void aCommentWithoutRepliesAndAReplyWithoutANameBindCleanlyAndTakeAReply() throws Exception {
        String id = submit(2, "小红", "0", "0", "小红的评论");
        // A hand-made page: comment "a" with a nameless reply and a named one, then the submitted
        // comment without any secondReplyList.
        String page = "{\"ResultCode\":0,\"Data\":[{\"ID\":\"a\",\"secondReplyList\":[{\"ReplyContent\":\"无名\"},"
                + "{\"UserName\":\"小红\",\"ReplyContent\":\"好\"}]},{\"ID\":\"" + id + "\"}]}";
        // Only the reply-list requests get this page; other paths return null and go to the server
        // as usual.
        StubServer.intercept = req -> req.path.contains("GetSquareDanceReplyList")
                ? Reply.bytes("application/json", page.getBytes(StandardCharsets.UTF_8)) : null;
        AppHarness.signIn(1, "小明");
        VideoDetailActivity activity = open("101").get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        AppHarness.waitUntil("the comments", () -> reply(list, 1) != null);
        View row = list.getAdapter().getView(1, null, list);
        // A missing UserName binds as an empty name before the colon.
        assertEquals("：无名", replyText(list, 1, 0));
        assertEquals("小红：好", replyText(list, 1, 2));

        // Binding the reply-less comment into the recycled row must hide the leftover reply lines,
        // and replying to it creates its reply list.
        View recycled = list.getAdapter().getView(2, row, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.ll_comment).getVisibility());
        recycled.findViewById(R.id.tv_comment).performClick();
        send(activity, "谢谢");
        AppHarness.waitUntil("my reply", () -> reply(list, 1).getSecondReplyList() != null);
        assertEquals("小明：谢谢", replyText(list, 2, 0));
    }

    @Test
    public void aPageOfCommentsThatFailedIsAskedForAgain() throws Exception {
        // Eleven comments: the wait below expects indices 0 to 9 on the first page and the
        // eleventh row on the next.
        for (int i = 1; i <= 11; i++) {
            submit(2, "小红", "0", "0", "评论" + i);
        }
        AtomicBoolean failed = new AtomicBoolean();
        // Page 1 of the comment list fails with status 500; getAndSet lets only the first such
        // request fail.
        StubServer.intercept = req -> req.path.contains("GetSquareDanceReplyList") && "1".equals(req.param("pageIndex"))
                && !failed.getAndSet(true) ? Reply.status(500) : null;
        ListView list = (ListView) open("101").get().findViewById(R.id.listView);
        AppHarness.waitUntil("the first page", () -> reply(list, 9) != null);
        // Each poll lays the list out tall and reports a touch scroll, so page 1 is asked for
        // again after the failure.
        AppHarness.waitUntil("the second page", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 40000);
            ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                    .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            return reply(list, 10) != null;
        });
        assertTrue(failed.get());
        // The oldest comment is the one on page 1, since newer comments are listed first.
        assertEquals("评论1", reply(list, 10).getReplyContent());
    }

    /** Opens the dance as a list does and waits for its header. */
    private ActivityController<VideoDetailActivity> open(String id) {
        // The same extras a list passes: mVideoID and an empty ResourceKey.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("mVideoID", id).putExtra("ResourceKey", "");
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        opened.add(controller);
        AppHarness.waitUntil("the header", () -> controller.get().findViewById(R.id.tv_video_title) != null);
        return controller;
    }

    /** Comment row index of the list, or null while it has none. */
    private static VideoCourseReply reply(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        // Null while the adapter is missing or the position is past its end, so waits can poll
        // before the rows load.
        return list.getAdapter() == null || position >= list.getAdapter().getCount()
                ? null : (VideoCourseReply) list.getItemAtPosition(position);
    }

    private static String replyText(ListView list, int position, int child) {
        // Binds a fresh row (no recycled view) and reads one line of its reply container.
        ViewGroup replies = (ViewGroup) list.getAdapter().getView(position, null, list).findViewById(R.id.ll_comment);
        return ((TextView) replies.getChildAt(child)).getText().toString();
    }

    private static EditText input(VideoDetailActivity activity) {
        // The input dialog is found under the empty tag.
        InputDialog dialog = (InputDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        return (EditText) dialog.getView().findViewById(R.id.et_input_comment);
    }

    /** Types the text into the open input dialog and taps send. */
    public static void send(VideoDetailActivity activity, String text) {
        // Idles first so that a dialog opened by the last tap has its view.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = input(activity);
        input.setText(text);
        ((View) input.getParent()).findViewById(R.id.tv_input_send).performClick();
    }

    private static String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView view) {
        // The resource the drawable was created from, which tells collecton_icon from
        // collect_icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A comment (level and parent "0") or a reply, written by another account; returns its ID. */
    private static String submit(int accountId, String name, String levelId, String parentId, String content) throws Exception {
        // Puts the account and its token into the server state, so the POST is accepted as that
        // account.
        State.Account account = new State.Account();
        account.ID = accountId;
        account.UserName = name;
        StubServer.state().accounts.put(accountId, account);
        StubServer.state().tokens.put("token-" + accountId, accountId);
        // A form POST to the reply endpoint with the token header; the new reply's ID is read from
        // the JSON field Data.
        HttpURLConnection post = (HttpURLConnection) new URL(
                "http://api.sd.squaredance-cn.example/api/SquareDance/SubmitSquareDanceReply").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("token", "token-" + accountId);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The content is URL-encoded as UTF-8; levelId and parentId are sent as given.
        post.getOutputStream().write(("VideoID=101&ParentLevelID=" + levelId + "&ParentID=" + parentId
                + "&ReplyContent=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("Data").getAsString();
    }
}
