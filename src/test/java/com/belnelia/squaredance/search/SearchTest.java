/*
 * Drives SearchActivity end to end in Robolectric against StubServer. Each test either opens the
 * screen from a MainActivity tab, checking the intent the tab sends, or builds it directly with a
 * SearType extra. It then types a keyword and fires the IME search action. searchFor and loadMore
 * wait on the result list's adapter count, so every check follows the rows the server actually
 * returned. Tests add server rows through StubServer.state() before the screen opens. setUp and
 * tearDown clear the search history database and the shared music list, so tests do not see each
 * other's state.
 */
package com.belnelia.squaredance.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.SearchActivity;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.modular.search.db.SearchNote;
import com.belnelia.squaredance.music.MusicScreens;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.util.SearchDBUtils;
import com.belnelia.squaredance.welcome.MainActivity;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching dances and songs: from the home and music tabs, hot keywords, recent searches, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before the permission grant and the history wipe, so every test starts with the
        // server up and an empty search history.
        AppHarness.startServer();
        // READ_EXTERNAL_STORAGE is granted to the whole application, so no test has to answer a
        // request for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // xUtils keeps its data.db open across tests in one JVM
        new SearchDBUtils(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @After
    public void tearDown() {
        // The music-tab test hands its results to the player through this static list; a fresh
        // list keeps them out of later tests.
        ConstantMusicBeanList.musicList = new ArrayList<>();
        // ButterKnife's click debounce is static and is lifted by a posted task
        AppHarness.waitUntil("posted work", () -> true);
    }

    @Test
    public void homeTabSearchPagesDancesAndOpensOne() {
        // Eleven category-1 rows with ids 91 to 911 all match the keyword, one more than the ten
        // rows the first page shows.
        for (int i = 1; i <= 11; i++) {
            StubServer.state().items.add(item("9" + i, 1, "练习舞" + i));
        }
        // This category-0 row also contains 练习, but the home tab's SearType 1 search does not list
        // it: the counts stop at 11, the number of category-1 rows.
        StubServer.state().items.add(item("990", 0, "练习舞曲"));
        // The home tab must send SearType 1 to the search screen.
        Activity search = openFromTab(R.id.rb_main_home, 0, 1);

        searchFor(search, "练习", 10);
        // Scrolling to the end fetches the second page: 10 + 1 = 11 rows.
        loadMore(search, 11);
        // the end of the results asks for no empty page that would hide them
        loadMore(search, 11);
        // Gives a late reply to the repeated scroll time to arrive before the count is checked, so
        // an empty page that cleared the rows would be caught.
        settle();
        assertEquals(11, results(search).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_result).getVisibility());
        // a later search in the same screen pages again
        searchFor(search, "练习舞", 10);
        loadMore(search, 11);

        // Captured before the tap, so the started intent's extras can be compared with the row the
        // user saw.
        SearchBean.DataBean first = row(search, 0);
        results(search).performItemClick(null, 0, 0);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getID(), started.getStringExtra("mVideoID"));
        assertEquals(first.getResourceKey(), started.getStringExtra("ResourceKey"));
    }

    @Test
    public void musicTabSearchFindsSongsAndOpensTheTappedOne() {
        // The music tab sends SearType 0, and the screen's hint then reads 搜舞曲.
        Activity search = openFromTab(R.id.rb_main_music, 1, 0);
        assertEquals("搜舞曲", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());

        searchFor(search, "李晓", 2);
        // The rows come back in the server's order, ids 201 then 204.
        assertEquals(Arrays.asList("201", "204"), Arrays.asList(row(search, 0).getID(), row(search, 1).getID()));
        // Tapping position 1 must start the player at position 1 with the same song at that index
        // of ConstantMusicBeanList.musicList.
        results(search).performItemClick(null, 1, 1);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals("204", ConstantMusicBeanList.musicList.get(1).getID());
        // the player's list is a copy: its play order does not reorder the results
        Collections.reverse(ConstantMusicBeanList.musicList);
        assertEquals("204", row(search, 1).getID());
    }

    @Test
    public void hotKeywordsAreTheMostSearchedAndTappingOneSearchesIt() {
        // Search counts here are per type. On SearType 1, 彩云 is searched twice and 晨光 once, while
        // 水兵 is searched only on SearType 0. A fresh SearType 1 screen therefore lists two hot
        // keywords, 彩云 first as the most searched, and leaves 水兵 out.
        Activity dances = open(1);
        searchFor(dances, "晨光", 2);
        searchFor(dances, "彩云", 1);
        searchFor(dances, "彩云", 1);
        searchFor(open(0), "水兵", 1);

        Activity search = open(1);
        ViewGroup hot = search.findViewById(R.id.hotSearchLayout);
        // The hot keywords are not there when setup returns, hence the wait on the layout's child
        // count.
        AppHarness.waitUntil("hot keywords", () -> hot.getChildCount() == 2);
        // Each hot keyword is shown wrapped in # marks.
        assertEquals("#彩云#", AppHarness.texts(hot.getChildAt(0)).get(0));
        // Tapping the second keyword fills the box with 晨光 and runs that search again, giving the
        // same two rows as before.
        hot.getChildAt(1).findViewById(R.id.text).performClick();
        assertEquals("晨光", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        AppHarness.waitUntil("results", () -> results(search).getAdapter().getCount() == 2);
    }

    @Test
    public void recentSearchesKeepFiveNewestAndCanBeDeletedOrCleared() {
        Activity search = open(1);
        // Six searches with 晨光 twice: the history holds the five distinct keywords, newest first.
        // The repeat moves 晨光 to the top instead of adding a second entry.
        for (String keyword : new String[]{"晨光", "彩云", "恰恰", "水兵", "李晓", "晨光"}) {
            // -1 skips waiting on a row count; only the history matters in this test.
            searchFor(search, keyword, -1);
        }
        // The clear icon is tapped before the history is read, as a user would after a search.
        search.findViewById(R.id.iv_search_clear).performClick();
        ListView history = search.findViewById(R.id.lv_search_history);
        assertEquals(Arrays.asList("晨光", "李晓", "水兵", "恰恰", "彩云"), shown(history));

        // Row 2 is 水兵; tapping it fills the box and searches, and afterwards it heads the history.
        history.performItemClick(null, 2, 2);
        assertEquals("水兵", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        AppHarness.waitUntil("results", () -> results(search).getAdapter().getCount() == 1);
        search.findViewById(R.id.iv_search_clear).performClick();
        assertEquals("水兵", shown(history).get(0));

        // Lays the screen out so the history list has child views whose delete icons can be
        // tapped.
        layout(search);
        history.getChildAt(0).findViewById(R.id.iv_search_note_delete).performClick();
        assertEquals(Arrays.asList("晨光", "李晓", "恰恰", "彩云"), shown(history));
        // A newly opened screen shows the same four keywords, so the delete reached the database
        // and not only the adapter.
        assertEquals(Arrays.asList("晨光", "李晓", "恰恰", "彩云"), shown((ListView) open(1).findViewById(R.id.lv_search_history)));

        // Lets the click debounce lift before this tap, so the clear-history click is not
        // swallowed.
        AppHarness.waitUntil("the click debounce", () -> true);
        search.findViewById(R.id.tv_search_clear_history).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties both the adapter and the notes stored through SearchDBUtils.
        assertTrue(new SearchDBUtils(search).findAll().isEmpty());
    }

    @Test
    public void emptyKeywordAndNoResultTellTheUser() {
        Activity search = open(1);
        AppHarness.allowTaps();
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_nav).getVisibility());

        AppHarness.allowTaps();
        // A keyword with no match: the server's message arrives as a toast, the empty view names
        // the keyword, and the result frame is hidden.
        searchFor(search, "不存在的舞", -1);
        AppHarness.waitUntil("server's message", () -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        View empty = search.findViewById(R.id.hh_empty_view);
        assertTrue(AppHarness.texts(empty).contains("没有搜到 \"不存在的舞\" 相关内容\n建议您尝试其他相关词"));
        assertFalse(search.findViewById(R.id.fl_result).isShown());
    }

    @Test
    public void anEmptyLaterPageAFailedPullAndAnErrorPageEachEndWithTheirView() throws Exception {
        // Eleven matches again, so the first page holds ten and the second would hold one.
        for (int i = 1; i <= 11; i++) {
            StubServer.state().items.add(item("9" + i, 1, "练习舞" + i));
        }
        Activity search = open(1);
        searchFor(search, "练习", 10);
        // one found row gone from the server before the next page: it comes back empty
        StubServer.state().items.remove(StubServer.state().items.size() - 1);
        PtrClassicFrameLayout ptr = search.findViewById(R.id.frame_listview);
        View results = search.findViewById(R.id.fl_result);
        // loadMore's wait for 10 holds at once. The next wait is what observes the empty page:
        // load-more is turned off or the results are hidden, and the asserts then require the
        // first of the two.
        loadMore(search, 10);
        AppHarness.waitUntil("the empty page", () -> !ptr.isLoadMoreEnable() || !results.isShown());
        assertTrue(results.isShown());
        assertEquals(10, results(search).getAdapter().getCount());

        // With the server unreachable, a pull to refresh fails and must end with the retry view
        // (child 3 of the empty view) shown and the refresh finished.
        AppHarness.serverUnreachable();
        // The header stays put: ultra-ptr's scroller never settles on Robolectric's still clock.
        ptr.setRatioOfHeaderHeightToRefresh(0);
        ptr.autoRefresh();
        View retry = ((ViewGroup) search.findViewById(R.id.hh_empty_view)).getChildAt(3);
        MusicScreens.waitFor("the retry after the pull ended", () -> retry.isShown() && !ptr.isRefreshing());

        // The server is back, but the list request answers with an HTML error page; retrying must
        // land on the retry view again instead of on rows.
        StubServer.start();
        StubServer.intercept = req -> req.path.contains("GetDanceOrMusicList")
                ? Reply.bytes("text/html", "<html>502 Bad Gateway</html>".getBytes()) : null;
        retry.performClick();
        AppHarness.waitUntil("the retry after an error page", retry::isShown);
    }

    /** Opens the tab, taps its search bar and opens the search screen with the intent the tab sent. */
    private Activity openFromTab(int tabButton, int tab, int searType) {
        // Only after the tap can the tab's fragment be found by its main_tab_ tag, hence the wait
        // before its search bar is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabButton).performClick();
        AppHarness.waitUntil("tab " + tab, () -> main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab) != null);
        main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab).getView().findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(searType, intent.getIntExtra("SearType", -1));
        // The search screen is built from the very intent the tab sent, so its SearType comes from
        // the tab.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private Activity open(int searType) {
        // Skips the tabs: the intent carries only the SearType extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("SearType", searType);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the keyword, sends the IME action and, unless rows is -1, waits for that many results. */
    private static void searchFor(Activity search, String keyword, int rows) {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        if (rows >= 0) {
            AppHarness.waitUntil(rows + " results for " + keyword, () -> results(search).getAdapter().getCount() == rows);
        } else {
            settle();
        }
    }

    /** Scrolls the results to their end as the user would, and waits for that many rows. */
    private static void loadMore(Activity search, int rows) {
        // A 480 x 4000 layout gives the list room to lay out its rows before its scroll listener
        // is called.
        layout(search);
        ListView list = results(search);
        // Calls the list's own scroll listener with a touch-scroll state instead of moving the
        // list.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        AppHarness.waitUntil(rows + " rows", () -> list.getAdapter().getCount() == rows);
    }

    private static ListView results(Activity search) {
        return search.findViewById(R.id.lv_result);
    }

    private static SearchBean.DataBean row(Activity search, int position) {
        // Rows are the adapter's SearchBean.DataBean items, so ids and resource keys come from the
        // same objects the screen uses.
        return (SearchBean.DataBean) results(search).getAdapter().getItem(position);
    }

    private static List<String> shown(ListView history) {
        // Reads keywords from the adapter in order, not from child views, so no layout is needed.
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            keywords.add(((SearchNote) history.getAdapter().getItem(i)).getKeyword());
        }
        return keywords;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Lets replies that are on their way arrive. */
    private static void settle() {
        // 300 ms of wall-clock time: the condition turns true only once that moment has passed.
        long end = System.currentTimeMillis() + 300;
        AppHarness.waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    private static State.Item item(String id, int category, String name) {
        // AuthorName is fixed, and ResourceKey is "key" plus the id, e.g. "key91" for id "91",
        // which the home-tab test finds in the started intent.
        State.Item item = new State.Item();
        item.ID = id;
        item.CategoryID = category;
        item.Name = name;
        item.AuthorName = "练习队";
        item.ResourceKey = "key" + id;
        return item;
    }
}
