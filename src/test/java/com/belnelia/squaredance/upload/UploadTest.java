/*
 * Runs the upload path across MainActivity, VideoListActivity, VideoPreviewActivity,
 * EditVideoActivity, UploadActivity and VideoDetailActivity in Robolectric. deviceVideo builds
 * device videos by copying one test resource to a file and registering a duration and ten frames
 * with ShadowMediaMetadataRetriever. toMediaStore adds that file's row to MediaProvider. Drafts
 * are UploadTable rows for account 7, written by queue or by the cover screen and read back
 * through drafts(). Several upload tests swap the AsyncTask executor to hold, run or thread the
 * upload task, so they can step blocks, pause between them, or let the upload finish against
 * StubServer.
 */
package com.belnelia.squaredance.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.AppHarness;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.EditVideoActivity;
import com.belnelia.squaredance.activity.UploadActivity;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.activity.VideoListActivity;
import com.belnelia.squaredance.activity.VideoPreviewActivity;
import com.belnelia.squaredance.adapter.HorizontalListViewAdapter;
import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.modular.personal.adapter.UploadListAdapter;
import com.belnelia.squaredance.modular.personal.upload.UploadManager;
import com.belnelia.squaredance.modular.personal.upload.VideoUploadService;
import com.belnelia.squaredance.server.Reply;
import com.belnelia.squaredance.server.State;
import com.belnelia.squaredance.server.StubServer;
import com.belnelia.squaredance.server.UploadApi;
import com.belnelia.squaredance.welcome.MainActivity;
import com.soundcloud.android.crop.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a dance video: choose or record it on the home tab, preview it, give it a cover and a
 * title, upload it block by block from the drafts, and find it, playable, in the finished list.
 * The device's videos are files with media-store rows (a content provider on "media") and the
 * media retriever's frames; the camera is answered through Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The signed-in account id. queue stores it as text, drafts() filters on it, and the uploaded
     * dance's AccountID must equal it.
     */
    private static final int ACCOUNT = 7;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Bytes of /server/files/video/101.mp4, loaded in setUp; every device video is written from
     * them and every uploaded file is compared against them.
     */
    private byte[] video;

    /** The device's media store: its video table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database (null path), so each registration of the provider starts with
            // an empty video table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " duration INTEGER, _size INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Only the external video uri is answered; any other uri gets a null cursor.
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    ? db.query("video", columns, where, args, null, null, order) : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned uri ends in the id of the new row.
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Rows are never removed or changed here; the tests only insert.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        AppHarness.signIn(ACCOUNT, "小芳");
        // Registered under MediaStore.AUTHORITY, so the app's media-store queries through its
        // content resolver land in MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        try (InputStream in = getClass().getResourceAsStream("/server/files/video/101.mp4")) {
            video = in.readAllBytes();
        }
    }

    @Test
    public void homeUploadChoosesADeviceVideoByMonthAndIsRefusedPastFiveQueued() throws IOException {
        // Three copies of the same video in DCIM; only their media-store timestamps tell them
        // apart.
        File march = deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/march.mp4"));
        File mayEarly = deviceVideo(new File(march.getParentFile(), "may_early.mp4"));
        File mayLate = deviceVideo(new File(march.getParentFile(), "may_late.mp4"));
        // Inserted out of order: the later of the two same-month files goes in before the earlier
        // one, so the grid order must come from the timestamps, not from the insert order.
        toMediaStore(march, 1710504000L);
        toMediaStore(mayLate, 1715774400L);
        toMediaStore(mayEarly, 1715000000L);
        // Granted before the screens open, so the video list loads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.tv_upload).performClick();
        // tv_1 in the chooser dialog picks a device video.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_1).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), choose.getComponent().getClassName());
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, choose).setup().get();
        ListView months = list.findViewById(R.id.video_lv);
        // Two month groups appear: the two later timestamps share the month listed first, and the
        // earliest forms the second.
        AppHarness.waitUntil("two months", () -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
        // Laid out so the month rows and their grids have child views.
        layout(list);
        assertEquals("2024-05", ((TextView) months.getChildAt(0).findViewById(R.id.time_tv1)).getText().toString());
        assertEquals("2024-03", ((TextView) months.getChildAt(1).findViewById(R.id.time_tv1)).getText().toString());
        AdapterView<?> may = months.getChildAt(0).findViewById(R.id.video_grid);
        assertEquals(2, may.getChildCount());
        // The first grid cell is the newer file, mayLate, and the preview receives its VideoInfo
        // with isNative set.
        may.performItemClick(may.getChildAt(0), 0, 0);
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(mayLate.getPath(), ((VideoInfo) preview.getSerializableExtra("videoInfo")).getFilePath());
        assertTrue(preview.getBooleanExtra("isNative", false));

        // With five drafts saved at status 0, one more tap on upload is refused with a toast, and
        // no chooser shows.
        for (int i = 0; i < 5; i++) {
            queue(march, "舞" + i, 0);
        }
        main.findViewById(R.id.tv_upload).performClick();
        assertEquals("上传中的课程不能超过5个!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theVideoListAsksToReadTheStorageAndLoadsOnceAllowed() throws IOException {
        toMediaStore(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/march.mp4")), 1710504000L);
        // Built without the permission, the screen asks for it, and the request is answered with a
        // denial.
        VideoListActivity denied = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        asked = shadowOf(list).getLastRequestedPermission();
        // This time the requested permissions are granted to the application and in the result, so
        // the screen loads its one month.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView months = list.findViewById(R.id.video_lv);
        AppHarness.waitUntil("the month", () -> months.getAdapter() != null && months.getAdapter().getCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeUploadRecordsWithTheCameraOnceAllowedAndACancelledRecordingOpensNothing() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first record tap asks for permissions.
        tapRecord(main);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The first four requested permissions are granted. The result marks them 0
        // (PERMISSION_GRANTED) and the fifth -1 (PERMISSION_DENIED), yet a camera request still
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.copyOf(asked.requestedPermissions, 4));
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0, 0, -1});
        ShadowActivity.IntentForResult cancelled = camera(main);
        // A cancelled capture starts nothing.
        shadowOf(main).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // camera() checks that the second tap again makes a video-capture request.
        tapRecord(main);
        ShadowActivity.IntentForResult capture = camera(main);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The recording is written where the capture intent's EXTRA_OUTPUT points before the
        // result is delivered, as a camera app would do.
        deviceVideo(new File(output.getPath()));
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the output uri as a string, not a VideoInfo.
        assertEquals(output.toString(), preview.getStringExtra("videoUrl"));
    }

    @Test
    public void previewRefusesOver500MbReRecordsAndSavesOnToTheCover() throws IOException {
        // Placed under the package's savevid folder on external storage.
        File big = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/savevid/video_big.mp4");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 524288001 bytes is 500 × 1024 × 1024 + 1, one byte over; setLength gives that size
            // without writing the data.
            file.setLength(524288001L);
        }
        Intent intent = new Intent(app, VideoPreviewActivity.class).putExtra("videoUrl", Uri.fromFile(big).toString());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // The player is pointed at the file's uri string.
        assertEquals(Uri.fromFile(big).toString(), ((VideoCoursePlayer) preview.findViewById(R.id.jc_player_container)).url);

        // Saving the oversized video shows an alert mentioning 超过500MB and opens no edit screen.
        preview.findViewById(R.id.save).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("超过500MB"));
        assertNull(shadowOf(preview).getNextStartedActivity());

        // Delete removes the file and launches a new capture at once. Its output folder already
        // exists, and the preview stays open until a result arrives.
        preview.findViewById(R.id.delete).performClick();
        assertFalse(big.exists());
        ShadowActivity.IntentForResult capture = camera(preview);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(new File(output.getPath()).getParentFile().isDirectory());
        assertFalse(preview.isFinishing());
        File again = deviceVideo(new File(output.getPath()));
        // A successful re-recording opens a new preview for the output uri and finishes this one.
        shadowOf(preview).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(output.toString(), next.getStringExtra("videoUrl"));
        assertTrue(preview.isFinishing());

        VideoPreviewActivity second = Robolectric.buildActivity(VideoPreviewActivity.class, next).setup().get();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; 3000 ms
        // matches the recording's registered duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output.toString()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        second.findViewById(R.id.video).performClick();
        // Playback is seen through JCMediaManager.CURRENT_PLAYING_URL.
        AppHarness.waitUntil("the video to play", () -> output.toString().equals(JCMediaManager.CURRENT_PLAYING_URL));
        second.findViewById(R.id.save).performClick();
        Intent edit = shadowOf(second).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        // The VideoInfo carries the re-recorded file's path, the resource's byte count and a 3000
        // ms duration.
        VideoInfo info = (VideoInfo) edit.getSerializableExtra("videoInfo");
        assertEquals(again.getPath(), info.getFilePath());
        assertEquals(video.length, info.getSize());
        assertEquals(3000, info.getDuration());
    }

    @Test
    public void coverIsACroppedFrameAndATitleIsRequiredThenTheDraftIsSaved() throws Exception {
        // On mobile data, confirming the title must first pass through the mobile-data dialog.
        network(ConnectivityManager.TYPE_MOBILE);
        File file = deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/dance.mp4"));
        ActivityController<EditVideoActivity> controller = Robolectric.buildActivity(EditVideoActivity.class, editIntent(file)).setup();
        EditVideoActivity edit = controller.get();
        AdapterView<?> frames = edit.findViewById(R.id.img_lv);
        // The frame strip fills with the ten frames that deviceVideo registered.
        AppHarness.waitUntil("ten frames", () -> frames.getAdapter() != null && frames.getAdapter().getCount() == 10);

        // Frame 4 is selected, then the cover preview is tapped to crop it.
        frames.performItemClick(null, 4, 4);
        edit.findViewById(R.id.image_preview).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result is produced here: a 40 x 40 PNG is written to the requested output
        // before the result comes back.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        HorizontalListViewAdapter adapter = (HorizontalListViewAdapter) frames.getAdapter();
        // Frames are 64 pixels wide, so a width of 40 at index 4 shows the crop replaced that
        // frame, and the selection stays on it.
        AppHarness.waitUntil("the cropped frame", () -> adapter.getItem(4).getWidth() == 40);
        assertEquals(4, adapter.getSelectIndex());

        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        // A title of only spaces is rejected with 视频名称不合规.
        edit.findViewById(R.id.ensure_btn).performClick();
        assertEquals("视频名称不合规", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        ((EditText) edit.findViewById(R.id.et_name)).setText("晨光");
        // With a real title, the mobile-data dialog shows. It is recognised by its cancel button,
        // and its ensure button confirms.
        edit.findViewById(R.id.ensure_btn).performClick();
        AppHarness.waitUntil("the mobile-data dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_btn).performClick();

        // One draft exists: status 1, the video's path, and a cover uploaded to the server whose
        // image decodes at the cropped width of 40.
        List<UploadTable> rows = drafts();
        assertEquals(1, rows.size());
        UploadTable row = rows.get(0);
        assertEquals("晨光", row.getCourseTitle());
        assertEquals(file.getPath(), row.getPath());
        assertEquals(1, row.getUploadStatus());
        assertTrue(row.getPhotoUrl().startsWith("http://upload.example/images/"));
        try (InputStream in = new URL(row.getPhotoUrl()).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
        // Saving then opens UploadActivity.
        assertEquals(UploadActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void aRecordingKnownByItsUrlAloneKeepsItsCropThroughARecreatedScreenAndIsSaved() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        File file = deviceVideo(new File(Environment.getExternalStorageDirectory(), "kmgcw/video_1.mp4"));
        // Only videoPath is given, as a file uri string, with no VideoInfo.
        Intent intent = new Intent(app, EditVideoActivity.class).putExtra("videoPath", Uri.fromFile(file).toString());
        ActivityController<EditVideoActivity> controller = Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
        AppHarness.waitUntil("ten frames", () -> frames(controller.get()) != null && frames(controller.get()).getCount() == 10);
        controller.get().findViewById(R.id.image_preview).performClick();
        // The crop output is written before recreate, and the crop result is delivered only to the
        // recreated screen.
        Uri cropped = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // recreate() builds a new EditVideoActivity, which must load its frames again.
        controller.recreate();
        EditVideoActivity edit = controller.get();
        AppHarness.waitUntil("ten frames again", () -> frames(edit) != null && frames(edit).getCount() == 10);
        // The result is delivered with Crop.REQUEST_CROP directly, because the recreated screen
        // never started this crop itself.
        shadowOf(edit).callOnActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // No frame was picked, so the crop lands on frame 0.
        AppHarness.waitUntil("the cropped frame", () -> frames(edit).getItem(0).getWidth() == 40);
        ((EditText) edit.findViewById(R.id.et_name)).setText("晨光");
        // On Wi-Fi there is no mobile-data dialog, and the draft is saved straight away.
        edit.findViewById(R.id.ensure_btn).performClick();
        AppHarness.waitUntil("the draft", () -> drafts().size() == 1);
        // The draft keeps the plain path, not the uri, and a size equal to the resource's length,
        // although no VideoInfo supplied one.
        assertEquals(file.getPath(), drafts().get(0).getPath());
        assertEquals(video.length, drafts().get(0).getSize());
        controller.destroy();
    }

    @Test
    public void aVideoWithoutFramesIsRefusedAndSavesNothing() throws IOException {
        // The file gets zero bytes and no retriever metadata.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.mp4");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ActivityController<EditVideoActivity> controller = Robolectric.buildActivity(EditVideoActivity.class, editIntent(file)).setup();
        EditVideoActivity edit = controller.get();
        // Opening it shows 无效的文件!, and a title plus ensure still saves nothing.
        AppHarness.waitUntil("the refusal", () -> "无效的文件!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) edit.findViewById(R.id.et_name)).setText("晨光");
        edit.findViewById(R.id.ensure_btn).performClick();
        assertNull(((AdapterView<?>) edit.findViewById(R.id.img_lv)).getAdapter());
        assertTrue(drafts().isEmpty());
        // The cover preview is not clickable, so no crop can start.
        assertFalse(edit.findViewById(R.id.image_preview).isClickable());
        controller.destroy();

        // Resetting the toasts keeps the next wait from passing on the first refusal.
        ShadowToast.reset();
        AppHarness.allowTaps();
        // Deleted, so a missing file must get the same refusal.
        file.delete();
        controller = Robolectric.buildActivity(EditVideoActivity.class, editIntent(file)).setup();
        AppHarness.waitUntil("the refusal of a missing file", () -> "无效的文件!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(controller.get().findViewById(R.id.image_preview).isClickable());
        controller.destroy();
    }

    @Test
    public void draftsUploadOneAtATimeIntoTheFinishedListWhichPlaysThem() throws IOException {
        network(ConnectivityManager.TYPE_WIFI);
        // Blocks of 1024 bytes.
        UploadApi.blockSize = 1024;
        // transcodeMillis of 60000 keeps the uploaded dance transcoding when the detail screen
        // first opens.
        UploadApi.transcodeMillis = 60000;
        // 晨光 is queued to start (status 1) and 彩云 to wait (status 0); both must end up uploaded
        // without a tap.
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/b.mp4")), "彩云", 0);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        UploadActivity upload = controller.get();

        // The screen is laid out on each poll, and the wait ends when the empty-list text shows.
        AppHarness.waitUntil("the drafts to empty", () -> layout(upload)
                && upload.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        assertTrue(drafts().isEmpty());
        assertEquals(app.getString(R.string.upload_success_tip), ShadowToast.getTextOfLatestToast());
        // The server lists 彩云 at index 0 and 晨光 at index 1, owned by account 7 and serving the
        // resource's exact bytes.
        State.Item dance = StubServer.state().items.get(0);
        assertEquals("彩云", dance.Name);
        assertEquals("晨光", StubServer.state().items.get(1).Name);
        assertEquals(ACCOUNT, dance.AccountID);
        assertArrayEquals(video, fetch(dance.Url));

        // The finished tab lists both, with 彩云 first and under review (审核中).
        upload.findViewById(R.id.tv_finished).performClick();
        ListView finished = upload.findViewById(R.id.lv_list);
        AppHarness.waitUntil("the finished list", () -> layout(upload) && finished.getChildCount() == 2);
        assertEquals("彩云", text(finished.getChildAt(0), R.id.tv_adapter6_title));
        assertEquals("审核中", text(finished.getChildAt(0), R.id.tv_adapter6_content));
        // Opening a finished row starts VideoDetailActivity with fromUploadList set and the
        // dance's ResourceKey.
        finished.performItemClick(finished.getChildAt(0), 0, 0);
        Intent open = shadowOf(upload).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("fromUploadList", false));
        assertEquals(dance.ResourceKey, open.getStringExtra("ResourceKey"));

        // While transcodeMillis is 60000, the detail screen shows the transforming tip instead of
        // playing.
        Robolectric.buildActivity(VideoDetailActivity.class, open).setup();
        AppHarness.waitUntil("the transcoding notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.video_is_transforming).equals(
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tip_content_tv)));
        // With transcoding done, media info for the dance's url lets playback start.
        // CURRENT_PLAYING_URL is cleared so the wait cannot pass on an earlier value.
        UploadApi.transcodeMillis = 0;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dance.Url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        JCMediaManager.CURRENT_PLAYING_URL = null;
        Robolectric.buildActivity(VideoDetailActivity.class, open).setup();
        AppHarness.waitUntil("the video to play", () -> dance.Url.equals(JCMediaManager.CURRENT_PLAYING_URL));
        controller.destroy();
    }

    @Test
    public void aFailedBlockWaitsThenPauseAndResumeContinueFromTheNextBlock() throws IOException {
        network(ConnectivityManager.TYPE_MOBILE);
        // Blocks of 1024 bytes, with UploadApi.room also set to 1024.
        UploadApi.blockSize = 1024;
        UploadApi.room = 1024;
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        // The upload runs on this thread, so each block's progress reaches the row before the next block.
        List<Runnable> held = new ArrayList<>();
        // The upload task is queued but not run until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        UploadActivity upload = controller.get();
        ListView lv = upload.findViewById(R.id.course_lv);

        AppHarness.waitUntil("the upload to start", () -> layout(upload) && held.size() == 1);
        // In one run with room at 1024, the first block goes through (block index 1), and the row
        // ends waiting at status 0 with progress 33.
        held.remove(0).run();
        layout(upload);
        assertEquals(0, drafts().get(0).getUploadStatus());
        View row = lv.getChildAt(0);
        assertEquals(app.getString(R.string.upload_action_btn), text(row, R.id.tv_action));
        assertEquals(app.getString(R.string.upload_status_waiting), text(row, R.id.tv_status));
        assertEquals(33, ((ProgressBar) row.findViewById(R.id.pb_progress)).getProgress());
        // The token is kept to check later that the resumes reuse it.
        String token = drafts().get(0).getToken();
        assertEquals(1, drafts().get(0).getCurrentBlockIndex());

        // room at Long.MAX_VALUE lets the rest of the file through.
        UploadApi.room = Long.MAX_VALUE;
        // On mobile data, each start needs the dialog's confirmation.
        startOffWifi(lv.getChildAt(0));
        assertEquals(app.getString(R.string.upload_pause_btn), text(lv.getChildAt(0), R.id.tv_action));
        // Paused before the task that start queued has run.
        lv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        layout(upload);
        assertEquals(app.getString(R.string.upload_action_btn), text(lv.getChildAt(0), R.id.tv_action));
        assertEquals(0, drafts().get(0).getUploadStatus());
        // Running that task after the pause sends nothing, so the block index stays 1.
        held.forEach(Runnable::run);
        assertEquals(1, drafts().get(0).getCurrentBlockIndex());

        // Now each task gets its own thread, so the upload runs to the end by itself.
        ShadowPausedAsyncTask.overrideExecutor((Executor) runnable -> new Thread(runnable).start());
        startOffWifi(lv.getChildAt(0));
        AppHarness.waitUntil("the upload", () -> drafts().isEmpty());
        State.Item dance = StubServer.state().items.get(0);
        // The uploaded file's url contains the first token, so the upload continued under that
        // token instead of starting afresh.
        assertTrue(dance.Url, dance.Url.contains("/uploads/" + token + "/"));
        assertArrayEquals(video, fetch(dance.Url));
        controller.destroy();
    }

    @Test
    public void aFailedTokenOrParameterRequestLeavesTheUploadPaused() throws IOException {
        network(ConnectivityManager.TYPE_WIFI);
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        AtomicInteger tokens = new AtomicInteger();
        // Token requests (path bigfile) pass for the first three and fail after that; every
        // bigfile/ request fails with 500.
        StubServer.intercept = req -> req.path.equals("bigfile") ? (tokens.incrementAndGet() > 3 ? Reply.status(500) : null)
                : req.path.startsWith("bigfile/") ? Reply.status(500) : null;
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        UploadActivity upload = controller.get();
        ListView lv = upload.findViewById(R.id.course_lv);
        // The upload pauses at status 0 after a single token request, and the row offers the start
        // button again.
        AppHarness.waitUntil("the upload to stop", () -> layout(upload) && drafts().get(0).getUploadStatus() == 0);
        assertEquals(1, tokens.get());
        assertEquals(app.getString(R.string.upload_action_btn), text(lv.getChildAt(0), R.id.tv_action));

        AppHarness.serverUnreachable();
        // With the server unreachable, the tap sets status 1 at once, and the failure returns it
        // to 0.
        lv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        assertEquals(1, drafts().get(0).getUploadStatus());
        AppHarness.waitUntil("the upload to stop again", () -> layout(upload) && drafts().get(0).getUploadStatus() == 0);

        StubServer.start();
        // Any request with a filename parameter now fails, stopping the upload at the file's url.
        StubServer.intercept = req -> req.param("filename") != null ? Reply.status(500) : null;
        lv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        AppHarness.waitUntil("the file's url to fail", () -> layout(upload) && drafts().get(0).getUploadStatus() == 0);
        assertEquals(app.getString(R.string.upload_action_btn), text(lv.getChildAt(0), R.id.tv_action));
        StubServer.intercept = null;
        // With no intercept, one more start finishes the upload.
        lv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        AppHarness.waitUntil("the upload", () -> drafts().isEmpty());
        controller.destroy();
    }

    @Test
    public void aPauseTappedWhileProgressIsOnItsWayLeavesTheRowPaused() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        UploadApi.blockSize = 1024;
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        List<Thread> tasks = new ArrayList<>();
        // Each task runs on its own thread, recorded so the test can wait for it.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> {
            tasks.add(new Thread(runnable));
            tasks.get(tasks.size() - 1).start();
        });
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        UploadActivity upload = controller.get();
        ListView lv = upload.findViewById(R.id.course_lv);
        AppHarness.waitUntil("the upload to start", () -> layout(upload) && tasks.size() == 1);
        // join waits for the task's thread to end; what it posted to the main looper runs only at
        // the idle below.
        tasks.get(0).join();
        // The pause tap comes first and the queued main-looper work second; the row must still
        // show the start button and status 0.
        lv.getChildAt(0).findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(upload);
        assertEquals(app.getString(R.string.upload_action_btn), text(lv.getChildAt(0), R.id.tv_action));
        assertEquals(0, drafts().get(0).getUploadStatus());
        controller.destroy();
    }

    @Test
    public void aNetworkChangeNeitherRestartsTheRunningUploadNorNeedsAShownOne() throws IOException {
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        ListView lv = controller.get().findViewById(R.id.course_lv);
        // Exactly one upload task is held.
        AppHarness.waitUntil("the upload to start", () -> layout(controller.get()) && held.size() == 1);
        ((UploadListAdapter) lv.getAdapter()).netChange(1);
        // A network change while the upload runs queues no second task.
        assertEquals(1, held.size());

        // An adapter never attached to a list takes network changes and cancelTimer without
        // starting a task.
        UploadListAdapter unshown = new UploadListAdapter(controller.get(), drafts());
        unshown.netChange(1);
        unshown.netChange(0);
        unshown.cancelTimer();
        assertEquals(1, held.size());
        controller.destroy();
    }

    @Test
    public void aResumedUploadIsNotPausedAndAStoppedServiceStopsIt() throws IOException {
        network(ConnectivityManager.TYPE_WIFI);
        UploadApi.blockSize = 1024;
        queue(deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4")), "晨光", 1);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        AppHarness.waitUntil("the upload to start", () -> layout(controller.get()) && held.size() == 1);
        // VideoUploadService.uploadManager is a static field, read after the upload has started.
        UploadManager manager = VideoUploadService.uploadManager;
        // Pausing and then resuming leaves the manager not paused.
        manager.onPause();
        manager.onResume();
        assertFalse(manager.isPause());

        // A separate service instance is created and destroyed. The held task, run afterwards,
        // sends no block, so the block index stays 0.
        Robolectric.buildService(VideoUploadService.class).create().destroy();
        held.forEach(Runnable::run);
        assertEquals(0, drafts().get(0).getCurrentBlockIndex());
        controller.destroy();
    }

    @Test
    public void aDeletedDraftLeavesTheListAndTheDatabase() throws IOException {
        // Timer threads are counted first, so the final check compares against this baseline.
        long timers = timerThreads();
        File file = deviceVideo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.mp4"));
        queue(file, "晨光", 0);
        queue(file, "彩云", 0);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class).setup();
        UploadActivity upload = controller.get();
        ListView lv = upload.findViewById(R.id.course_lv);
        AppHarness.waitUntil("two drafts", () -> layout(upload) && lv.getChildCount() == 2);

        // Deleting the first row asks for confirmation, and the positive button confirms it.
        lv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("one draft", () -> layout(upload) && lv.getChildCount() == 1);
        assertEquals("彩云", text(lv.getChildAt(0), R.id.tv_name));
        assertEquals(1, drafts().size());
        assertEquals("彩云", drafts().get(0).getCourseTitle());
        controller.destroy();
        // After destroy, the timer threads drop back to the baseline or below.
        AppHarness.waitUntil("the speed timer to stop", () -> timerThreads() <= timers);
    }

    /** Threads of java.util.Timer (the drafts' speed sampler is one). */
    private static long timerThreads() {
        // java.util.Timer names its thread Timer-N by default, so the prefix picks those threads
        // out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static HorizontalListViewAdapter frames(EditVideoActivity edit) {
        return (HorizontalListViewAdapter) ((AdapterView<?>) edit.findViewById(R.id.img_lv)).getAdapter();
    }

    /** Taps the row's start and confirms the mobile-data dialog. */
    private static void startOffWifi(View row) {
        row.findViewById(R.id.tv_action).performClick();
        // The latest dialog is taken to be the mobile-data confirmation, so this helper fits only
        // tests that set a mobile network.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ensure_btn).performClick();
    }

    private static void tapRecord(MainActivity main) {
        main.findViewById(R.id.tv_upload).performClick();
        // Idling the main looper brings the chooser dialog up before its record option, tv_2, is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_2).performClick();
    }

    /** The camera request the screen made (the only screen it started). */
    private static ShadowActivity.IntentForResult camera(Activity activity) {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Clearing the started list keeps this start from being taken for the next screen a test
        // checks.
        shadowOf(activity).clearNextStartedActivities();
        return capture;
    }

    /** A three-second video file at that place, with ten frames for the media retriever. */
    private File deviceVideo(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(video);
        }
        // A duration of 3000 ms matches the ten frames at 300000 µs steps, from 0.3 s to 3.0 s.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (int i = 1; i <= 10; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each frame gets its own colour, e.g. i = 1 gives rgb(20, 80, 190) and i = 10 gives
            // rgb(200, 80, 100).
            frame.eraseColor(Color.rgb(20 * i, 80, 200 - 10 * i));
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), i * 300000L, frame);
        }
        return file;
    }

    private void toMediaStore(File file, long modifiedSeconds) {
        ContentValues row = new ContentValues();
        // The columns match MediaProvider's table, and DATE_MODIFIED is in seconds.
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Video.Media.DURATION, 3000);
        row.put(MediaStore.Video.Media.SIZE, file.length());
        row.put(MediaStore.Video.Media.DATE_MODIFIED, modifiedSeconds);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The intent the preview sends for a chosen video. */
    private Intent editIntent(File file) {
        // Duration 3000 and the fixed modify time match what queue stores.
        VideoInfo info = new VideoInfo();
        info.setFilePath(file.getPath());
        info.setVedioName(file.getName());
        info.setSize(file.length());
        info.setDuration(3000);
        info.setModifyTime("1715774400");
        return new Intent(app, EditVideoActivity.class).putExtra("videoInfo", info).putExtra("videoPath", file.getPath());
    }

    /** A draft as the cover screen saves it (status 1 uploads at once, 0 waits). */
    private static void queue(File file, String title, int status) {
        UploadTable row = new UploadTable();
        // The account id is stored as text, the same way drafts() queries it.
        row.setAccountId("" + ACCOUNT);
        row.setPhotoUrl("http://upload.example/images/1/cover.png");
        row.setCourseTitle(title);
        row.setCourseDes("");
        row.setCourseCategoryName("");
        row.setPath(file.getPath());
        row.setVedioName(file.getName());
        row.setSize(file.length());
        row.setDuration(3000);
        row.setModifyTime("1715774400");
        row.setUploadStatus(status);
        // clickAble follows the status: only a status-1 draft is clickable.
        row.setClickAble(status == 1);
        // save() returns false when the row is not stored, so a bad draft stops the test here.
        assertTrue(row.save());
    }

    private static List<UploadTable> drafts() {
        // All drafts of ACCOUNT, read fresh from the database on each call.
        return DataSupport.where("accountId = ?", "" + ACCOUNT).find(UploadTable.class);
    }

    /** The phone is online through Wi-Fi or mobile data (ConnectivityManager.TYPE_...). */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lays the screen out as a 480 x 800 window would; true, to be used inside a wait. */
    private static boolean layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A 480 x 800 window; waits that lay out pass through this on every poll.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return true;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bytes served at that url (through the server stand-in). */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the url's whole body, so uploaded bytes can be compared with the resource.
            return in.readAllBytes();
        }
    }
}
