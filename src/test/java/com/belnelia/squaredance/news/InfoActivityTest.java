/*
 * Tests InfoActivity against the stub server: the article's page loads in a WebView kept inside
 * the comments ListView, and once the page finishes the comments arrive 10 at a time, newest
 * first. Position 0 of the list is the article, so list counts are one more than the comments
 * shown. open builds the same intent InformationFragment sends, with the extras newid, share_title
 * and url, and setup() takes the activity through to resumed. Other tests cover retrying a failed
 * comment page or a failed article page, collecting and uncollecting, the share parameters, the
 * login prompts when signed out and the empty-comment check. EventBus registration in setUp and
 * removal in tearDown let the signed-out test count ReLoginEvents.
 */
package com.belnelia.squaredance.news;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.base.net.BaseConstants;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.InfoActivity;
import com.belnelia.squaredance.bean.NewsCommentListBean;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.server.CollectApi;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading one article (InfoActivity): its page, its comments, collecting and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * The first article in the stub server's state; every test opens this one.
     */
    private State.News news;
    private InfoActivity activity;
    private ListView list;
    /**
     * Counts ReLoginEvents posted while the test runs.
     */
    private int reLogins;

    @Before
    public void setUp() {
        AppHarness.startServer();
        news = StubServer.state().news.get(0);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ReLoginEvent event) {
        reLogins++;
    }

    /** As InformationFragment opens it. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("newid", news.ID).putExtra("share_title", news.Title)
                .putExtra("url", BaseConstants.H5_URL + "App/NewsDetail/" + news.ID);
        // setup() creates, starts and resumes the activity, so its first requests are already sent
        // when this returns.
        activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_healthinfo_moment);
    }

    private NewsCommentListBean.DataEntity row(int position) {
        // Rows from 1 onward are comments; row 1 is the newest.
        return (NewsCommentListBean.DataEntity) list.getItemAtPosition(position);
    }

    private DialogFragment dialog() {
        // The comment input dialog is added under the activity's class name as its tag; this is
        // null until it is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(InfoActivity.class.getName());
    }

    /** Another user's comment, posted straight to the server. */
    private static void comment(String token, String newsId, String text) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseConstants.LOGIN_REGISTER_URL + "api/News/CommentNews").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            // Only the comment text is URL-encoded; the ID is written as it is.
            out.write(("RelatedID=" + newsId + "&PicUrls=&Comment=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void loadsTheArticleThenItsCommentsPageByPage() throws IOException {
        AppHarness.signIn(8, "Bea");
        for (int i = 1; i <= 12; i++) {
            comment("token-8", news.ID, "comment " + i);
        }
        open();
        WebView web = NewsScreens.webView(list);
        assertEquals(BaseConstants.H5_URL + "App/NewsDetail/" + news.ID, shadowOf(web).getLastLoadedUrl());
        String page = NewsScreens.finishPage(web);
        assertTrue(page, page.contains("<title>" + news.Title + "</title>") && page.contains(news.Body));

        // With 12 comments the first page holds 10, newest first, so row 1 is comment 12.
        AppHarness.waitUntil("the first page of comments", () -> list.getCount() == 1 + 10);
        assertEquals("comment 12", row(1).getComment());
        assertEquals("Bea", row(1).getUserName());
        NewsScreens.scrollToEnd(list);
        // The second page brings the last 2, so comment 1, the oldest, ends up at row 12.
        AppHarness.waitUntil("the second page", () -> list.getCount() == 1 + 12);
        assertEquals("comment 1", row(12).getComment());
        // A page shorter than 10 turns load-more off.
        assertFalse(((PtrClassicFrameLayout) activity.findViewById(R.id.listView_frame)).isLoadMoreEnable());

        // The comment icon scrolls to the first comment, below the page.
        NewsScreens.layout(list, 300);
        NewsScreens.tap(activity.findViewById(R.id.iv_information_comment));
        NewsScreens.layout(list, 300);
        assertEquals(1, list.getFirstVisiblePosition());
    }

    @Test
    public void aPageOfCommentsThatFailedIsAskedForAgain() throws IOException {
        AppHarness.signIn(12, "Fay");
        for (int i = 1; i <= 12; i++) {
            comment("token-12", news.ID, "comment " + i);
        }
        AtomicBoolean failed = new AtomicBoolean();
        // Fails the second page (pageIndex 1, the first page being 0) with a 500 exactly once,
        // since getAndSet flips the flag on the first match.
        StubServer.intercept = req -> req.path.contains("GetNewsCommentList") && "1".equals(req.param("pageIndex"))
                && !failed.getAndSet(true) ? Reply.status(500) : null;
        open();
        NewsScreens.finishPage(NewsScreens.webView(list));
        AppHarness.waitUntil("the first page", () -> list.getCount() == 1 + 10);
        // The scroll is repeated inside the wait, so the failed page is asked for again until it
        // arrives.
        AppHarness.waitUntil("the second page", () -> {
            NewsScreens.scrollToEnd(list);
            return list.getCount() == 1 + 12;
        });
        assertTrue(failed.get());
        // Row 11 is the second-oldest comment, which could only come from the retried page.
        assertEquals("comment 2", row(11).getComment());
    }

    @Test
    public void aPageThatFailedLoadsItsCommentsWhenRetried() throws IOException {
        AppHarness.signIn(11, "Eli");
        comment("token-11", news.ID, "第一条");
        open();
        WebView web = NewsScreens.webView(list);
        // The host reports the page failed (no network).
        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        ViewGroup empty = (ViewGroup) activity.findViewById(R.id.hh_empty_view);
        assertTrue(empty.isShown());

        // Child 3 of the empty view is its retry button.
        empty.getChildAt(3).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The reloaded page's finish is reported by hand; only after it do the comments load.
        shadowOf(web).getWebViewClient().onPageFinished(web, BaseConstants.H5_URL + "App/NewsDetail/" + news.ID);
        AppHarness.waitUntil("the comments", () -> !empty.isShown() && list.getCount() == 1 + 1);
    }

    @Test
    public void collectedArticleOpensCollectedAndIsUncollected() {
        AppHarness.signIn(9, "Cai");
        open();
        ImageView collect = (ImageView) activity.findViewById(R.id.iv_information_collection);
        NewsScreens.tap(collect);
        // The icon changes only after the server confirms the collect.
        AppHarness.waitUntil("collected", () -> NewsScreens.collected(collect));

        open();
        ImageView again = (ImageView) activity.findViewById(R.id.iv_information_collection);
        // A new screen reads the collected state from the server.
        AppHarness.waitUntil("collected when opened again", () -> NewsScreens.collected(again));
        NewsScreens.tap(again);
        AppHarness.waitUntil("uncollected", () -> NewsScreens.shows(again, R.mipmap.collect_icon));
        // Checked in the server's collect store for account 9.
        assertFalse(CollectApi.has(9, CollectApi.NEWS, news.ID));
    }

    @Test
    public void sharesTheTitleAndTheLink() {
        open();
        NewsScreens.tap(activity.findViewById(R.id.iv_information_share));
        // The shared link is the article's page with share=1 added.
        String link = BaseConstants.H5_URL + "App/NewsDetail/" + news.ID + "?share=1";
        Platform.ShareParams wechat = OnekeyShare.getLastShared().getShareParams(Wechat.NAME);
        assertEquals(news.Title, wechat.getTitle());
        assertEquals(link, wechat.getUrl());
        // Weibo gets the title and the link in its text, separated by a newline.
        assertEquals(news.Title + "\n" + link, OnekeyShare.getLastShared().getShareParams(SinaWeibo.NAME).getText());
    }

    @Test
    public void signedOutCommentAndCollectAskForLogin() {
        open();
        NewsScreens.tap(activity.findViewById(R.id.tv_information_comment));
        // Signed out, the comment button opens no dialog; that tap and the collect tap each post
        // one re-login event.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(InfoActivity.class.getName()));
        NewsScreens.tap(activity.findViewById(R.id.iv_information_collection));
        AppHarness.waitUntil("two re-login events", () -> reLogins == 2);
        assertFalse(NewsScreens.collected((ImageView) activity.findViewById(R.id.iv_information_collection)));
    }

    @Test
    public void emptyCommentIsNotSent() {
        AppHarness.signIn(10, "Dan");
        open();
        NewsScreens.tap(activity.findViewById(R.id.tv_information_comment));
        AppHarness.waitUntil("the input dialog", () -> dialog() != null && dialog().getDialog().isShowing());
        DialogFragment dialog = dialog();
        AppHarness.allowTaps();
        // allowTaps lets this click past the app's double-tap guard and toast throttle.
        dialog.getDialog().findViewById(R.id.tv_input_send).performClick();
        assertEquals(activity.getString(R.string.input_dialog_empty), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the empty send, so the user can still type.
        assertTrue(dialog.getDialog().isShowing());
    }
}
