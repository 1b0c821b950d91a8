/*
 * Robolectric test that checks MainActivity is the app's launcher entry, then clicks its four tab
 * buttons and waits until each tab's fragment shows the data held by the stub server. The server
 * is started before each test, and the controller a test builds is paused, stopped and destroyed
 * afterwards, so every test must assign controller. Tabs are found by fragment tag and laid out at
 * a fixed size before their texts are read.
 */
package com.belnelia.squaredance.welcome;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher opens on its four tabs, and each tab shows its own list from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void opensOnFourTabsEachWithItsList() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first resolved activity is compared, so this needs at least one launcher entry
        // in the package.
        assertEquals(MainActivity.class.getName(), launchers.get(0).activityInfo.name);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertEquals("舞蹈", ((TextView) activity.findViewById(R.id.rb_main_home)).getText().toString());

        // Tab 0 must list category 1 items and tab 1 category 0 items; the info tab lists news
        // titles instead.
        showsAll(0, R.id.rb_main_home, 1);
        showsAll(1, R.id.rb_main_music, 0);
        activity.findViewById(R.id.rb_main_info).performClick();
        for (State.News news : StubServer.state().news) {
            waitForText(2, news.Title);
        }
        activity.findViewById(R.id.rb_main_center).performClick();
        waitForText(3, activity.getString(R.string.login_or_register));
        // After the last click only tab 3 is visible, so the first tab was hidden rather than left
        // showing.
        assertTrue(tab(3).getView().isShown());
        assertTrue(!tab(0).getView().isShown());
    }

    /** Chooses a tab and waits until it lists every catalog item of its category. */
    private void showsAll(int index, int button, int category) {
        activity.findViewById(button).performClick();
        for (State.Item item : StubServer.state().items) {
            // Items of other categories are skipped, so nothing checks that a tab leaves them out.
            if (item.CategoryID == category) {
                waitForText(index, item.Name);
            }
        }
    }

    private Fragment tab(int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    private void waitForText(int index, String text) {
        AppHarness.waitUntil(text, () -> {
            View root = tab(index).getView();
            // Each poll measures and lays out the root at exactly 480 by 4000 pixels, so rows
            // filled in after data arrives are placed within those bounds before texts are
            // collected.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            return AppHarness.texts(root).contains(text);
        });
    }

}
