/*
 * Checks the app's update flow in Robolectric. Starting MainActivity asks the server for the
 * newest version, and when UpdateApi has one set, a dialog offers it. Tapping the dialog's update
 * button hands the download to UpdateService. setUp binds that service to the instance the test
 * holds, so its notifications and cancelUpdate can be read and called directly. Each test waits
 * for dialogs, started activities, or the notification under UpdateService.NOTIFICATION_ID.
 * tearDown destroys the MainActivity that start() built, so every test must call start().
 */
package com.belnelia.squaredance.update;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.server.UpdateApi;
import com.belnelia.squaredance.welcome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on start, the download through UpdateService, and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The application whose NotificationManager and bindService wiring the tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one UpdateService created in setUp; bindService calls for its component reach this
     * object's binder.
     */
    private UpdateService service;
    /**
     * Set by start(); tearDown destroys it, so a test that never calls start() fails in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        // The manager is a singleton: forget one an earlier test's start left behind.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // External storage reports 100000 blocks total, free and available, so free-space queries
        // on it see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        service = Robolectric.setupService(UpdateService.class);
        // Binding for the UpdateService component returns this service's onBind result. The
        // download the dialog starts therefore runs in the instance the test inspects and cancels.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void newerVersionShowsDialogDownloadsAndOffersInstall() throws Exception {
        // Two notes are given, and the dialog shows each on its own line prefixed with --, under
        // the app name and V3.2.0.
        UpdateApi.setNewest("3.2.0", "新增舞曲收藏", "修复播放卡顿");
        start();
        Dialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.app_name) + " V3.2.0", text(dialog.findViewById(R.id.tv_update_version)));
        ViewGroup notes = (ViewGroup) dialog.findViewById(R.id.ll_update_instruction);
        assertEquals("--新增舞曲收藏", text(notes.getChildAt(0)));
        assertEquals("--修复播放卡顿", text(notes.getChildAt(1)));

        // Tapping update starts the download, and the install intent appears only once the package
        // is saved.
        dialog.findViewById(R.id.btn_update_check).performClick();
        Intent install = waitForStarted();
        // The served package is fetched again so the saved file can be compared with it byte for
        // byte.
        byte[] served;
        try (InputStream in = new URL(UpdateApi.PACKAGE_URL).openStream()) {
            served = in.readAllBytes();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The progress notification reached 100%, then the install notification took its place.
        View progress = service.getNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("100%", text(progress.findViewById(R.id.tv_download_progress)));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        Notification done = notification();
        assertEquals("下载完毕", shadowOf(done).getContentTitle().toString());
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
        // After offering the install, the main screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        // No newest version is set here, so the check finds nothing newer.
        start();
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The manager lets go of the screen once the server's answer is handled.
        AppHarness.waitUntil("the version check", () -> {
            try {
                return instance.get(null) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // No shown dialog holds the version text view, so no update dialog appeared.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.tv_update_version));
        }
    }

    @Test
    public void failedDownloadSaysSoAndInstallsNothing() throws Exception {
        // A version with no notes is enough to bring up the dialog.
        UpdateApi.setNewest("3.2.0");
        start();
        Dialog dialog = waitForDialog();
        // The package can't be written: a plain file stands where its folder should be.
        File dir = new File(UpdateManager.DIRPATH);
        // listFiles returns null when the folder is missing, hence the null check in the loop.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The folder's files are gone first, since delete fails on a folder that still has
        // entries.
        dir.delete();
        dir.getParentFile().mkdirs();
        // createNewFile must return true, so a plain file now stands at the folder's path.
        assertTrue(dir.createNewFile());
        try {
            dialog.findViewById(R.id.btn_update_check).performClick();
            AppHarness.waitUntil("the error notification",
                    () -> notification() != null && "更新出错".equals(String.valueOf(shadowOf(notification()).getContentTitle())));
        } finally {
            // Removed in finally, so later tests can create the folder again.
            dir.delete();
        }
        // Neither an install intent nor a finishing screen follows a failed write.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledDownloadStopsAndInstallsNothing() {
        UpdateApi.setNewest("3.2.0");
        start();
        Dialog dialog = waitForDialog();
        // The user cancels while the package is on its way.
        StubServer.intercept = req -> {
            // Only the package request calls cancelUpdate. Every request gets null, the value the
            // other tests' intercepts return for requests they do not replace.
            if (req.path.endsWith("squaredance.apk")) {
                service.cancelUpdate();
            }
            return null;
        };
        dialog.findViewById(R.id.btn_update_check).performClick();
        // The same notification id later carries the 取消下载 title.
        AppHarness.waitUntil("the cancel notification",
                () -> notification() != null && "取消下载".equals(String.valueOf(shadowOf(notification()).getContentTitle())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Dialog waitForDialog() {
        // A one-element array lets the lambda hand the dialog back, since captured locals must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        AppHarness.waitUntil("the update dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog with the update button counts; other dialogs are skipped,
                // and the last match found wins.
                if (dialog.isShowing() && dialog.findViewById(R.id.btn_update_check) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent waitForStarted() {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent it found, since
        // getNextStartedActivity removes it from the queue.
        AppHarness.waitUntil("the install intent", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private Notification notification() {
        // Returns whichever notification currently holds UpdateService.NOTIFICATION_ID, or null
        // before one is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(UpdateService.NOTIFICATION_ID);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
