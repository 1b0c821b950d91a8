/*
 * Robolectric tests drive the main activity's music tab against a stub server, waiting on the
 * list's row count or first row after each step. Refresh and load-more are set off by calling the
 * pull handler and the scroll listener directly rather than by gestures. A row tap copies the list
 * into the shared static music list and starts the player, which the tests open and check against
 * the service. The controllers kept in fields are destroyed after each test, and the static list
 * is cleared so later tests do not see its rows.
 */
package com.belnelia.squaredance.music;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.danmusic.pages.MusicService;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.welcome.MainActivity;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.belnelia.squaredance.music.MusicScreens.play;
import static com.belnelia.squaredance.music.MusicScreens.plays;
import static com.belnelia.squaredance.music.MusicScreens.shows;
import static com.belnelia.squaredance.music.MusicScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music tab: its song list, and from a row a song that plays, moves on by itself and is liked. */
@RunWith(RobolectricTestRunner.class)
public class DanceMusicFragmentTest {

    /**
     * Set in both tests before their assertions, so tearDown destroys it without a null check.
     */
    private ActivityController<MainActivity> main;
    /**
     * Only the first test opens the player and binds the service, so these stay null in the second
     * and tearDown checks them.
     */
    private ActivityController<MusicPlayerActivity> player;
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        if (player != null) {
            player.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        main.destroy();
        ConstantMusicBeanList.musicList.clear();
    }

    /**
     * Adapter items are the song beans, so rows can be compared directly with entries of the
     * shared music list.
     */
    private static SearchBean.DataBean row(ListView list, int position) {
        return (SearchBean.DataBean) list.getAdapter().getItem(position);
    }

    @Test
    public void listsRefreshesLoadsMoreAndPlaysTheTappedSong() throws Exception {
        AppHarness.startServer();
        // With these songs the first page fills ten rows and the load-more brings the count to
        // twelve.
        MusicScreens.addSongs(8);
        service = MusicScreens.serviceForBind();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.rb_main_music));
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_video_list);
        MusicScreens.waitFor("the first page", () -> list.getCount() == 10);

        // Moving the last server item to the front makes the refreshed first row differ from the
        // old one, which proves the list reloaded.
        State.Item newest = StubServer.state().items.remove(StubServer.state().items.size() - 1);
        StubServer.state().items.add(0, newest);
        // The pull itself (ultra-ptr's scroller) never settles on Robolectric's still clock: its handler is told.
        PtrClassicFrameLayout pull = (PtrClassicFrameLayout) tab.findViewById(R.id.frame_search_doc);
        ReflectionHelpers.<PtrHandler>getField(pull, "mPtrHandler").onRefreshBegin(pull);
        MusicScreens.waitFor("the refreshed page", () -> newest.Name.equals(row(list, 0).getName()));

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // A 20000-pixel height lays out every row, so the list counts as scrolled to its end when
        // the listener runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        MusicScreens.waitFor("the second page", () -> list.getCount() == 12);

        // Signing in first lets the later like reach the server under a user.
        AppHarness.signIn(3, "dancer");
        // Position 10 is the first row of the second page, so the tap must carry all twelve rows
        // into the music list, not just one page.
        list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, ConstantMusicBeanList.musicList.size());
        assertEquals(row(list, 10), ConstantMusicBeanList.musicList.get(10));

        player = MusicScreens.openPlayer(intent);
        assertTrue(plays(service.get(), row(list, 10)));
        // Advancing 3100 ms lets the playing song finish, so the service moves on by itself to row
        // 11 and the title bar follows.
        play(3100);
        assertTrue(plays(service.get(), row(list, 11)));
        assertEquals(row(list, 11).getName(), ((TextView) player.get().findViewById(R.id.tv_titleBar_title)).getText().toString());
        ImageView like = (ImageView) player.get().findViewById(R.id.iv_like);
        tap(like);
        MusicScreens.waitFor("liked", () -> shows(like, R.mipmap.like2on_icon));
        // The icon change alone is not enough: the server's own state must record the like for
        // that song's ID.
        assertTrue(MusicScreens.serverSaysLiked(row(list, 11).getID()));
    }

    @Test
    public void aPageWithoutDataAndAFailedPullEndTheirLoads() throws Exception {
        AppHarness.startServer();
        MusicScreens.addSongs(8);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.rb_main_music));
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_video_list);
        MusicScreens.waitFor("the first page", () -> list.getCount() == 10);

        // A page without a data list ends that load-more: scrolling on asks for the next page.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // Every request is recorded by its pageIndex, or -1 when it has none, and answered as a
        // success with no data.
        StubServer.intercept = req -> {
            asked.add(req.intParam("pageIndex", -1));
            return Reply.ok(null);
        };
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // The scroll is repeated on each poll because a load-more still open ignores new scrolls.
        // A second request shows the empty reply ended the first, and the count stays at ten.
        MusicScreens.waitFor("a second load-more", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 20000);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            return asked.size() == 2;
        });
        assertEquals(10, list.getCount());

        // A pull that fails ends, under the retry.
        AppHarness.serverUnreachable();
        PtrClassicFrameLayout pull = (PtrClassicFrameLayout) tab.findViewById(R.id.frame_search_doc);
        // The header stays put: ultra-ptr's scroller never settles on Robolectric's still clock.
        pull.setRatioOfHeaderHeightToRefresh(0);
        pull.autoRefresh();
        // The fourth child of the empty view is the retry; it must be visible once the failed
        // refresh has stopped.
        View retry = ((ViewGroup) tab.findViewById(R.id.hh_empty_view)).getChildAt(3);
        MusicScreens.waitFor("the retry after the pull ended", () -> retry.isShown() && !pull.isRefreshing());
    }
}
