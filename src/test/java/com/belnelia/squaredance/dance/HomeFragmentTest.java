/*
 * Exercises the home tab of MainActivity against a server state seeded with dances. It covers
 * paging by scrolling to the end, pull to refresh, an unreachable server and its retry, poster
 * loading, answers without data, the banner timer on destroy, and the upload dialog's recording
 * path. setUp opens the activity, finds the dance list and its pull-to-refresh frame, and waits
 * for a first page of 10 rows starting with ID "101" before any test runs. Scrolls and pulls are
 * driven by calling the list's scroll listener and the frame's handler directly. Each result is
 * awaited, because the loads complete asynchronously.
 */
package com.belnelia.squaredance.dance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.modular.home.bean.HomeDataBean;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.welcome.MainActivity;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's dance list: pages, pull to refresh, a failed load and its retry, opening a dance. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;
    private PtrClassicFrameLayout frame;

    /** 15 dances, so the list has pages 0 (10), 1 (5) and an empty page 2. */
    @Before
    public void setUp() {
        AppHarness.startServer();
        // Adds 11 dances with IDs "111" to "121" after what the state already holds; row 14 of the
        // full list is expected to be "121".
        for (int i = 0; i < 11; i++) {
            State.Item dance = new State.Item();
            dance.ID = String.valueOf(111 + i);
            dance.CategoryID = 1;
            dance.Name = "舞蹈" + i;
            // An empty ResourceKey, which opening a dance hands on unchanged in its intent.
            dance.ResourceKey = "";
            StubServer.state().items.add(dance);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.lv_video_list);
        frame = (PtrClassicFrameLayout) activity.findViewById(R.id.frame_search_doc);
        // Every test starts from this first page of 10 rows.
        waitForRows(10, "101");
    }

    /** Points the app at the server stand-in again, should a test have left it unreachable. */
    @After
    public void tearDown() {
        StubServer.start();
    }

    @Test
    public void pagesUntilTheLastRefreshesAndOpensADance() {
        scrollToEnd();
        waitForRows(15, "101");
        assertEquals("121", row(14).getID());
        scrollToEnd();
        // The next page comes back empty, which turns load-more off while the count stays at 15.
        AppHarness.waitUntil("no more pages", () -> !frame.isLoadMoreEnable());
        assertEquals(15, list.getCount() - list.getHeaderViewsCount());

        StubServer.state().items.get(0).Name = "晨光健身舞（新）";
        // The user's pull (ultra-ptr's animation never settles under Robolectric's clock).
        ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
        // After the refresh only page 0 is shown again, with the renamed first dance, and
        // load-more is turned back on.
        AppHarness.waitUntil("refreshed page 0", () -> list.getCount() - list.getHeaderViewsCount() == 10
                && "晨光健身舞（新）".equals(row(0).getName()));
        assertTrue(frame.isLoadMoreEnable());

        // Position 0 is the banner header; position 2 is the second dance row, ID "102".
        list.performItemClick(null, 0, 0);
        assertNull("the banner row opens no dance", shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("mVideoID"));
        assertEquals("", detail.getStringExtra("ResourceKey"));
    }

    @Test
    public void failedLoadMoreShowsRetryWhichLoadsPageZeroAgainThenPagesOn() throws Exception {
        View emptyView = activity.findViewById(R.id.hh_empty_view);
        // With the server unreachable, loading the next page fails and the empty view shows its
        // retry button, the view's fourth child.
        AppHarness.serverUnreachable();
        scrollToEnd();
        View retry = ((ViewGroup) emptyView).getChildAt(3);
        AppHarness.waitUntil("the retry button", () -> emptyView.isShown() && retry.isShown());

        // Retry loads page 0 again rather than the failed page, and paging then goes on normally
        // to 15 rows.
        StubServer.start();
        retry.performClick();
        AppHarness.waitUntil("page 0 again", () -> !emptyView.isShown());
        waitForRows(10, "101");
        scrollToEnd();
        waitForRows(15, "101");
    }

    @Test
    public void aRowShowsItsPosterInColour() {
        // Binds the first dance row outside the list and waits until its poster is a loaded
        // bitmap, not the default_pic placeholder.
        View shown = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ImageView poster = (ImageView) shown.findViewById(R.id.iv_adapter6_image);
        AppHarness.waitUntil("the poster", () -> poster.getDrawable() instanceof BitmapDrawable
                && shadowOf(poster.getDrawable()).getCreatedFromResId() != R.mipmap.default_pic);
        // The poster must be decoded as ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) poster.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void answersWithoutDataEmptyARefreshAndEndTheLoadMore() {
        scrollToEnd();
        waitForRows(15, "101");
        scrollToEnd();
        AppHarness.waitUntil("no more pages", () -> !frame.isLoadMoreEnable());
        AtomicInteger pagesAsked = new AtomicInteger();
        // Every dance-list request is answered with null data, and each one for a page other than
        // 0 is counted.
        StubServer.intercept = req -> {
            if (!req.path.contains("GetDanceOrMusicList")) {
                return null;
            }
            pagesAsked.addAndGet("0".equals(req.param("pageIndex")) ? 0 : 1);
            return Reply.ok(null);
        };
        ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
        // A refresh answered without data leaves no dance rows and keeps load-more on; the scroll
        // is then repeated until at least two later pages were asked for, so paging did not stop.
        AppHarness.waitUntil("an empty list that pages again", () -> list.getCount() == list.getHeaderViewsCount()
                && frame.isLoadMoreEnable());
        AppHarness.waitUntil("a page asked again", () -> {
            scrollToEnd();
            return pagesAsked.get() >= 2;
        });
    }

    @Test
    public void destroyingTheHomeTabStopsTheBannerTimer() {
        // The fragment tagged "main_tab_0" holds the banner Timer; after destroy, scheduling on it
        // throws IllegalStateException, which a Timer does once it is cancelled.
        Timer timer = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("main_tab_0"), "timer");
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void recordingStartsOnceThePermissionsAreGrantedAndACancelledCaptureOpensNothing() {
        activity.findViewById(R.id.tv_upload).performClick();
        // tv_2 in the upload dialog leads to a permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Four grants (0) and one denial (-1) must still start the video capture.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0, 0, -1});
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(activity).clearNextStartedActivities();
        // A cancelled capture result must start no further activity.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private HomeDataBean.DataBean row(int index) {
        // index counts dance rows only, skipping the header views.
        return (HomeDataBean.DataBean) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    private void waitForRows(int count, String firstId) {
        AppHarness.waitUntil(count + " rows", () -> list.getCount() - list.getHeaderViewsCount() == count
                && firstId.equals(row(0).getID()));
    }

    /** The user scrolls the list to its last row, which asks for the next page. */
    private void scrollToEnd() {
        // Lays the list out tall enough for every row to be on screen, so the listener sees the
        // last row as reached; the touch-then-idle state change then asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
