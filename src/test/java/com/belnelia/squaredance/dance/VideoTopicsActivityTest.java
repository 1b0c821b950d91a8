/*
 * Robolectric tests for the topic screen that the home banner opens. setUp adds dances 105 and 106
 * and a "this issue" zone listing six dances to the StubServer state, then registers a ReLogins
 * counter on the default EventBus. tearDown unregisters the counter so later tests do not add to
 * it. The first test clicks each banner page and maps the page's position to the TYPE extra of the
 * started intent. The second test opens the screen once per type through open and checks the zone
 * layouts, the "more" expansion, the login gate and the intents that open the detail screen.
 */
package com.belnelia.squaredance.dance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.activity.VideoTopicsActivity;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.welcome.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The topic zones that the home banner opens: zones of one or many dances, each opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoTopicsActivityTest {

    /** Counts the ReLoginEvents the screens post. */
    public static class ReLogins {
        /**
         * Number of ReLoginEvents received while registered. JUnit builds a new test instance for
         * each test, so each test starts at zero.
         */
        int count;

        @Subscribe
        public void on(ReLoginEvent event) {
            count++;
        }
    }

    private final ReLogins reLogins = new ReLogins();

    /** This issue also has a zone of six dances. */
    @Before
    public void setUp() {
        AppHarness.startServer();
        // These two IDs, with 101 to 104 from the harness state, are the six that the new zone
        // lists.
        for (String id : new String[]{"105", "106"}) {
            State.Item dance = new State.Item();
            dance.ID = id;
            dance.CategoryID = 1;
            dance.Name = "舞蹈" + id;
            StubServer.state().items.add(dance);
        }
        State.Zone zone = new State.Zone();
        zone.ID = "3";
        zone.Name = "六支新舞";
        // The NOW type puts this zone on the "this issue" screen, next to the zone the harness
        // already serves, so that screen shows two zones.
        zone.ZoneType = VideoTopicsActivity.NOW;
        zone.ItemIDs = Arrays.asList("101", "102", "103", "104", "105", "106");
        StubServer.state().zones.add(zone);
        EventBus.getDefault().register(reLogins);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(reLogins);
    }

    @Test
    public void bannerPagesOpenThisIssueAndPastIssues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home_banner);
        // The pager is measured and laid out by hand so that it creates views for its pages.
        // Without this it has no children to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        Map<Integer, Integer> typeOfPage = new HashMap<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent topics = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoTopicsActivity.class.getName(), topics.getComponent().getClassName());
            // A ViewPager's child order need not match its page order, so the page index is read
            // from the child's LayoutParams field instead of using i.
            int page = ReflectionHelpers.getField(banner.getChildAt(i).getLayoutParams(), "position");
            typeOfPage.put(page, topics.getIntExtra(VideoTopicsActivity.TYPE, -1));
        }
        // Page 0 must open the NOW type and page 1 the BEFORE type. Any further page is not
        // checked.
        assertEquals(VideoTopicsActivity.NOW, (int) typeOfPage.get(0));
        assertEquals(VideoTopicsActivity.BEFORE, (int) typeOfPage.get(1));
    }

    @Test
    public void zonesShowOneOrManyDancesAndOpenThemAfterLogin() {
        VideoTopicsActivity now = open(VideoTopicsActivity.NOW);
        assertEquals("本期精彩", ((TextView) now.findViewById(R.id.tv_titleBar_title)).getText().toString());
        LinearLayout zones = (LinearLayout) now.findViewById(R.id.ll_container);
        // The zones arrive from the server asynchronously, so the test polls until both rows
        // exist.
        AppHarness.waitUntil("two zones", () -> zones.getChildCount() == 2);
        GridView three = (GridView) zones.getChildAt(0).findViewById(R.id.gv_container_multivideo);
        assertEquals(3, three.getAdapter().getCount());
        // A three-dance zone fits without expanding, so its "more" link stays hidden.
        assertEquals(View.GONE, zones.getChildAt(0).findViewById(R.id.tv_more).getVisibility());
        GridView six = (GridView) zones.getChildAt(1).findViewById(R.id.gv_container_multivideo);
        View more = zones.getChildAt(1).findViewById(R.id.tv_more);
        // The six-dance zone first shows 4 dances. "More" raises this to all 6 and then hides
        // itself.
        assertEquals(4, six.getAdapter().getCount());
        more.performClick();
        assertEquals(6, six.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());

        // Position 5 is the sixth dance, 106. Without a login the click posts exactly one
        // ReLoginEvent and starts nothing.
        six.performItemClick(null, 5, 5);
        assertEquals(1, reLogins.count);
        assertNull(shadowOf(now).getNextStartedActivity());
        AppHarness.signIn(1, "小明");
        // The same click after signIn starts the detail screen for ID 106.
        six.performItemClick(null, 5, 5);
        assertEquals("106", shadowOf(now).getNextStartedActivity().getStringExtra("mVideoID"));

        VideoTopicsActivity before = open(VideoTopicsActivity.BEFORE);
        assertEquals("往期回顾", ((TextView) before.findViewById(R.id.tv_titleBar_title)).getText().toString());
        LinearLayout pastZones = (LinearLayout) before.findViewById(R.id.ll_container);
        AppHarness.waitUntil("one zone", () -> pastZones.getChildCount() == 1);
        // The past-issues zone holds a single dance, so it uses the single-video layout with a
        // cover and description instead of a grid.
        assertEquals("水兵舞入门", ((TextView) pastZones.findViewById(R.id.tv_single_video_desc)).getText().toString());
        pastZones.findViewById(R.id.iv_cover_single_video).performClick();
        Intent detail = shadowOf(before).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("mVideoID"));
    }

    /**
     * The TYPE extra chooses between the two screens. setup() runs the activity through create,
     * start and resume, so the zones begin loading.
     */
    private VideoTopicsActivity open(int type) {
        Intent intent = new Intent().putExtra(VideoTopicsActivity.TYPE, type);
        return Robolectric.buildActivity(VideoTopicsActivity.class, intent).setup().get();
    }
}
