/*
 * Tests MainActivity's news tab (InformationFragment) against the stub server: its list loads 10
 * articles a page, loads more when scrolled to the end, refreshes from the first page, and offers
 * a retry button after a failed load. openNewsTab taps the tab's radio button and then reads the
 * fragment by its tag "main_tab_2", setting the view fields the tests share. The refresh tests
 * call the pull-to-refresh layout's own handler, which the layout keeps in a private field, in
 * place of a touch gesture. One test follows an article from the list into InfoActivity, where it
 * posts a comment and collects the article.
 */
package com.belnelia.squaredance.news;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.base.net.BaseConstants;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.InfoActivity;
import com.belnelia.squaredance.bean.NewsCommentListBean;
import com.belnelia.squaredance.modular.info.bean.InfoDataBean;
import com.belnelia.squaredance.server.CollectApi;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.welcome.MainActivity;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab (InformationFragment): its paged list, and an article opened from it. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    /**
     * These four fields are set only by openNewsTab, so each test calls it before using them.
     */
    private MainActivity main;
    private ListView list;
    private PtrClassicFrameLayout ptr;
    private View tab;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    private void openNewsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_info).performClick();
        // The fragment exists only after the tab is chosen, so the click has to come first.
        tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        list = (ListView) tab.findViewById(R.id.lv_video_list);
        ptr = (PtrClassicFrameLayout) tab.findViewById(R.id.frame_search_doc);
    }

    @Test
    public void anArticleFromTheNewsTabGetsACommentAndIsCollected() throws Exception {
        State.Account account = AppHarness.signIn(21, "Eve");
        openNewsTab();
        int count = StubServer.state().news.size();
        AppHarness.waitUntil("the news", () -> list.getCount() == count);
        State.News news = StubServer.state().news.get(1);
        assertEquals(news.Title, ((InfoDataBean.DataBean) list.getItemAtPosition(1)).getTitle());
        // The list's item listener is given the adapter's own row view for position 1, as a real
        // tap would give it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(news.ID, intent.getStringExtra("newid"));
        assertEquals(news.Title, intent.getStringExtra("share_title"));
        assertEquals(BaseConstants.H5_URL + "App/NewsDetail/" + news.ID, intent.getStringExtra("url"));

        // The activity is built from the intent the list sent, so its extras are the ones checked
        // above.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ListView comments = (ListView) info.findViewById(R.id.lv_healthinfo_moment);
        NewsScreens.finishPage(NewsScreens.webView(comments));
        NewsScreens.tap(info.findViewById(R.id.tv_information_comment));
        AppHarness.waitUntil("the input dialog", () -> info.getSupportFragmentManager().findFragmentByTag(InfoActivity.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag(InfoActivity.class.getName());
        ((EditText) dialog.getDialog().findViewById(R.id.et_input_comment)).setText("  跳得真好  ");
        dialog.getDialog().findViewById(R.id.tv_input_send).performClick();
        // Two rows: the article's page and the one new comment.
        AppHarness.waitUntil("the new comment", () -> comments.getCount() == 2);
        NewsCommentListBean.DataEntity comment = (NewsCommentListBean.DataEntity) comments.getItemAtPosition(1);
        assertEquals("跳得真好", comment.getComment());
        assertEquals(account.UserName, comment.getUserName());
        // Passes whether the dialog was dismissed or removed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());

        ImageView collect = (ImageView) info.findViewById(R.id.iv_information_collection);
        NewsScreens.tap(collect);
        AppHarness.waitUntil("collected", () -> NewsScreens.collected(collect));
        assertTrue(CollectApi.has(account.ID, CollectApi.NEWS, news.ID));
    }

    @Test
    public void loadMoreAppendsPagesAndTurnsBackOnAfterPullToRefresh() {
        // The catalog plus 12 more articles, so the list needs a second page.
        int count = addNews();
        openNewsTab();
        AppHarness.waitUntil("the first page", () -> list.getCount() == 10);
        NewsScreens.scrollToEnd(list);
        AppHarness.waitUntil("the second page", () -> list.getCount() == count);
        NewsScreens.scrollToEnd(list);
        // The third scroll finds no more pages and load-more turns off.
        AppHarness.waitUntil("no more pages", () -> !ptr.isLoadMoreEnable());
        assertEquals(count, list.getCount());

        // The user's pull, released: the layout hands it to its handler.
        ReflectionHelpers.<PtrHandler>getField(ptr, "mPtrHandler").onRefreshBegin(ptr);
        // The refresh starts again from the first page of 10 and turns paging back on.
        AppHarness.waitUntil("the first page again", () -> list.getCount() == 10);
        NewsScreens.scrollToEnd(list);
        AppHarness.waitUntil("the second page again", () -> list.getCount() == count);
    }

    @Test
    public void aFailedLoadMoreShowsRetryWhichLoadsPageZeroAgainThenPagesOn() throws Exception {
        int count = addNews();
        openNewsTab();
        AppHarness.waitUntil("the first page", () -> list.getCount() == 10);
        // The first page has loaded, so it is the load-more request that fails.
        AppHarness.serverUnreachable();
        NewsScreens.scrollToEnd(list);
        ViewGroup empty = (ViewGroup) tab.findViewById(R.id.hh_empty_view);
        // Child 3 of the empty view is the retry button.
        View retry = empty.getChildAt(3);
        AppHarness.waitUntil("the retry button", retry::isShown);

        // The server is started again before the retry so the retry can succeed.
        StubServer.start();
        retry.performClick();
        String first = StubServer.state().news.get(0).Title;
        // The first row's title shows the retry loaded page 0 again, not the failed page.
        AppHarness.waitUntil("the first page again", () -> !empty.isShown() && list.getCount() == 10
                && first.equals(((InfoDataBean.DataBean) list.getItemAtPosition(0)).getTitle()));
        NewsScreens.scrollToEnd(list);
        AppHarness.waitUntil("the second page", () -> list.getCount() == count);
    }

    @Test
    public void aRefreshWithoutDataEmptiesTheListAndPagesAgain() {
        openNewsTab();
        AppHarness.waitUntil("the news", () -> list.getCount() == StubServer.state().news.size());
        NewsScreens.scrollToEnd(list);
        AppHarness.waitUntil("no more pages", () -> !ptr.isLoadMoreEnable());
        // Lists answer OK with null data; any other request gets the server's normal reply.
        StubServer.intercept = req -> req.path.contains("GetSquareNewList") ? Reply.ok(null) : null;
        ReflectionHelpers.<PtrHandler>getField(ptr, "mPtrHandler").onRefreshBegin(ptr);
        // A refresh with no data empties the list and leaves load-more on.
        AppHarness.waitUntil("an empty list that pages again", () -> list.getCount() == 0 && ptr.isLoadMoreEnable());
    }

    /** 12 more articles than the catalog's, so the list has a second page; gives the count. */
    private static int addNews() {
        for (int i = 0; i < 12; i++) {
            State.News news = new State.News();
            news.ID = String.valueOf(400 + i);
            news.Title = "news " + i;
            StubServer.state().news.add(news);
        }
        return StubServer.state().news.size();
    }
}
