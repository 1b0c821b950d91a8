/*
 * Previews one video full screen and lets the user play or pause it, record a replacement, or go
 * on to editing it. onCreate reads the intent extras in initData: the videoUrl path, an optional
 * VideoInfo and the isNative flag. initData then asks the media scanner to index the file, and
 * initView sets up the player and the buttons. Every action works on the shared fileStr. Delete
 * removes that file and opens the camera, and a finished recording relaunches this screen with the
 * new file url. Save checks a 500 MB limit and then hands the path to EditVideoActivity. onPause
 * releases all players.
 */
package com.belnelia.squaredance.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.interFace.JCStateChangeInterface;
import com.belnelia.squaredance.modular.personal.download.FileUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

/**
 * 自拍视频播放 预览界面
 */

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener, JCStateChangeInterface {
    private static final int CAMERA_RQ = 8099;
    private static final int CHECK_PERMISSION = 8001;
    /**
     * Request code for the camera capture started in startRecordVideo; onActivityResult only
     * reacts to this code.
     */
    private static final int SAVE_VIDEO = 10012;
    @Bind(R.id.jc_player_container)
    VideoCoursePlayer jcPlayer;
    @Bind(R.id.top_back_iv)
    ImageView topBackIv;
    @Bind(R.id.delete)
    TextView delete;

    @Bind(R.id.video)
    ImageView video;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.save1)
    TextView save1;
    @Bind(R.id.controlsFrame)
    RelativeLayout controlsFrame;
    @Bind(R.id.record_select_layout)
    RelativeLayout recordSelectLayout;

    /**
     * Frame taken from the video by FileUtil.getVideoThumbnail with 400, 400 and shown in the
     * player's thumbnail view; stays null if initData fails first.
     */
    private Bitmap thumbnail;
    private String fileStr = "";
    /**
     * Play toggle state: false means the next video-button press calls startPlay; true means it
     * clicks the player's start button instead.
     */
    private boolean isPlay = false;
    private String mOutputUri;
    private VideoInfo videoInfo = new VideoInfo();
    /**
     * Set from the isNative extra; it picks which bar is shown, which path is scanned and whether
     * save rebuilds videoInfo from the file.
     */
    private boolean isNative = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);
        // A failure while reading extras is printed and ignored, so initView still runs with
        // whatever fields were set by then.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        jcPlayer.widthRatio = 0;
        jcPlayer.heightRatio = 0;
        jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
        jcPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (thumbnail != null)
            jcPlayer.thumbImageView.setImageBitmap(thumbnail);

        // A recorded video's fileStr already is a file:// url.
        jcPlayer.setUp(fileStr.startsWith("file://") ? fileStr : "file://" + fileStr, JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
        topBackIv.setOnClickListener(this);
        delete.setOnClickListener(this);
        save.setOnClickListener(this);
        video.setOnClickListener(this);
        save1.setOnClickListener(this);


        // Native videos show only save1; otherwise the record_select_layout bar is shown and save1
        // is hidden.
        if (isNative) {
            recordSelectLayout.setVisibility(View.GONE);
            save1.setVisibility(View.VISIBLE);
        } else {
            recordSelectLayout.setVisibility(View.VISIBLE);
            save1.setVisibility(View.GONE);
        }
    }

    private void initData() throws Exception {


        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        fileStr = getIntent().getStringExtra("videoUrl");
        isNative = getIntent().getBooleanExtra("isNative", false);


        if (isNative) {
            updateMediaDataBase(videoInfo.getFilePath());
        } else {
            updateMediaDataBase(fileStr.substring(7));
        }


        // onCreate runs on the UI thread, so runOnUiThread runs the Runnable at once and thumbnail
        // is already set when initView reads it.
        if (videoInfo != null) {
            fileStr = videoInfo.getFilePath();
            thumbnail = FileUtil.getVideoThumbnail(fileStr, 400, 400);
        } else {
            if (!TextUtils.isEmpty(fileStr)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnail = FileUtil.getVideoThumbnail(fileStr, 400, 400);
                    }
                });
            }

        }
    }

    private void updateMediaDataBase(String path) {

        // Before KitKat, a media-mounted broadcast for the file url asks for a rescan. From KitKat
        // on, scanFile scans just this one path, and its listener only logs the resulting uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + path)));
        } else {
            String[] paths = new String[]{path};
            MediaScannerConnection.scanFile(VideoPreviewActivity.this, paths, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");

                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_iv:
                finish();
                break;
            // The current file is deleted before the camera opens, so backing out of the camera
            // leaves no video behind; onActivityResult then closes this screen.
            case R.id.delete:
                FileUtil.deleteFileOrDirectory(fileStr);
                startRecordVideo();
                break;

            case R.id.video:
                // The selected state and isPlay flip together on every press. onStateChange can
                // later reset the selected state from the player's real state.
                video.setSelected(!video.isSelected());
                if (isPlay)
                    jcPlayer.startButton.performClick();
                else
                    startPlay();
                isPlay = !isPlay;
                break;
            case R.id.save:
            case R.id.save1:
                //视频大于500MB时提示
                if (checkVideoSizeIsTooLarge()) {
                    showSizeNotifyDialog();
                    break;
                }

                Intent intent = new Intent(VideoPreviewActivity.this, EditVideoActivity.class);
                if (!isNative) {
                    videoInfo = FileUtil.getVideoInfo(getApplicationContext(), fileStr.substring(7));
                }

                intent.putExtra("videoInfo", videoInfo);
                intent.putExtra("videoPath", fileStr);
                startActivity(intent);
                // Closing here means going back from the editor skips this preview.
                finish();
                break;
        }
    }

    private void startPlay() {
        // With an empty path the press changes nothing but the toggle state.
        if (!TextUtils.isEmpty(fileStr)) {
            // The normal screen here, while initView sets up the fullscreen one; seekToInAdvance = 1
            // is set before the start click so it applies to this playback.
            jcPlayer.setUp(fileStr, JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
            jcPlayer.seekToInAdvance = 1;
            jcPlayer.fullscreenButton.setVisibility(View.INVISIBLE);
            if (thumbnail != null)
                jcPlayer.thumbImageView.setImageBitmap(thumbnail);
            jcPlayer.startButton.performClick();
        }

    }

    /**
     * 提示上传视频大于指定大小
     */
    private void showSizeNotifyDialog() {
        // The dialog has no buttons; setCancelable(true) lets the back key close it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("通知")
                .setCancelable(true)
                .setMessage("您上传的视频超过500MB的大小限制,请您重新选择!")
                .create();
        alertDialog.show();
    }

    /**
     * if the video is too large for upload,the func will return true
     */
    private boolean checkVideoSizeIsTooLarge() {
        long length = 0;
        try {
            if (fileStr.startsWith("file")) {
                //本地录制
                String filePath = fileStr.substring(7);
                length = FileUtil.getFileSize(new File(filePath));
            } else {
                length = FileUtil.getFileSize(new File(fileStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length > 524288000L;
    }

    private void startRecordVideo() {
        //录制
        Intent recordVideo_Intent = new Intent();
        recordVideo_Intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        recordVideo_Intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The file name has the form video_yyyyMMdd_HHmmss.mp4 under kmgcw, built from two
        // separate currentTimeMillis calls for the date and the time. mkdirs creates the folder so
        // the camera has somewhere to write.
        File mediaFile = new File(Environment.getExternalStorageDirectory().getPath() + "/kmgcw/" + "video_" + CommonUtils.mm2time(System.currentTimeMillis(), "yyyyMMdd") + "_" + CommonUtils.mm2time(System.currentTimeMillis(), "HHmmss") + ".mp4");
        mediaFile.getParentFile().mkdirs();
        Uri uri = Uri.fromFile(mediaFile);
        recordVideo_Intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mOutputUri = uri.toString();
        LogUtil.i("视频地址", uri.getEncodedPath());
        LogUtil.i("视频地址", uri.getPath());
        LogUtil.i("视频地址", mOutputUri);
        startActivityForResult(recordVideo_Intent, SAVE_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new recording reopens this screen with it; a cancelled one only closes this screen,
        // whose video was deleted.
        if (requestCode == SAVE_VIDEO) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(VideoPreviewActivity.this, VideoPreviewActivity.class);
                intent.putExtra("videoUrl", mOutputUri);
                startActivity(intent);
            }
            // This screen closes in both cases, because its own video was deleted before the
            // camera opened.
            finish();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs when the camera opens, so nothing keeps playing behind the capture screen.
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onStateChange(int state) {
        // A paused player unselects the play toggle; every other state marks it selected.
        if (state == JCVideoPlayer.CURRENT_STATE_PAUSE) {
            video.setSelected(false);
        } else {
            video.setSelected(true);
        }
    }
}
