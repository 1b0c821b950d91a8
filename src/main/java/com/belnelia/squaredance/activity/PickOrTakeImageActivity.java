package com.belnelia.squaredance.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.event.PicPathEvent;
import com.belnelia.squaredance.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 从相册选图或拍照，所得图片的本地路径以PicPathEvent发出。
 * "isPersonalPhoto"为true时只取一张，并先经ClipImageActivity（相册）或ClipBitmapActivity（拍照）裁剪；
 * 否则最多取"pic_max"张，不裁剪。
 */
public class PickOrTakeImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * REQUEST_CAMERA serves both the permission request and the camera result. They arrive through
     * different callbacks, so they do not clash.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CLIP = 3;
    /**
     * ClipImageActivity and ClipBitmapActivity finish with this result code.
     */
    static final int RESULT_CLIP = 4;

    private boolean isPersonalPhoto;
    private int picMax;

    @Override
    public int bindLayout() {
        return R.layout.activity_pick_or_take_image;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        isPersonalPhoto = getIntent().getBooleanExtra("isPersonalPhoto", false);
        // A personal photo is always one picture, whatever pic_max says. pic_max itself defaults
        // to 1.
        picMax = isPersonalPhoto ? 1 : getIntent().getIntExtra("pic_max", 1);
        findViewById(R.id.btn_pick_from_album).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_from_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // This is only a hint; a picker may still return one item or many. The count is
                // capped in onActivityResult.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picMax > 1);
                startActivityForResult(intent, REQUEST_PICK);
                break;
            case R.id.btn_take_photo:
                // Without the permission, it is asked first; once granted,
                // onRequestPermissionsResult starts the camera.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
                break;
            case R.id.btn_pick_cancel:
                finish();
                break;
        }
    }

    /**
     * The returned bitmap has thumbnail resolution, so the cropped or saved picture is that small
     * too.
     */
    private void takePhoto() {
        // Without EXTRA_OUTPUT the camera returns the picture as a bitmap in the "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or dismissed request (empty grantResults) does nothing; the button can be
        // tapped again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The clip pages end with RESULT_CLIP, not RESULT_OK, so this branch checks its own code.
        if (requestCode == REQUEST_CLIP && resultCode == RESULT_CLIP && data != null) {
            ArrayList<String> clipped = data.getStringArrayListExtra("pick_data");
            if (clipped != null && clipped.size() > 0) {
                EventBus.getDefault().post(new PicPathEvent(clipped));
            }
            // Unless isFinish is true, this page stays open after clipping.
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            }
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            ClipData clipData = data.getClipData();
            // Several items come as ClipData, while a single one may come only through getData, so
            // both are read.
            if (clipData != null) {
                // The loop stops at picMax paths. Items that fail to copy add nothing, so a later
                // item can take their place.
                for (int i = 0; i < clipData.getItemCount() && paths.size() < picMax; i++) {
                    addPath(paths, clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addPath(paths, data.getData());
            }
            // When nothing was readable, no event is sent and the page stays open.
            if (paths.size() == 0) {
                return;
            }
            if (isPersonalPhoto) {
                Intent intent = new Intent(this, ClipImageActivity.class);
                // Only the first path is cropped.
                intent.putExtra("extra_data", paths.get(0));
                startActivityForResult(intent, REQUEST_CLIP);
            } else {
                EventBus.getDefault().post(new PicPathEvent(paths));
                finish();
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (isPersonalPhoto) {
                // A static field keeps the bitmap out of the intent and its size limit.
                ClipBitmapActivity.recieveBitmap = bitmap;
                startActivityForResult(new Intent(this, ClipBitmapActivity.class), REQUEST_CLIP);
            } else {
                // The millis in the name give each shot its own file. If the file is null, nothing
                // is sent, but the page still closes.
                File file = BitmapUtils.bitmapToFile(bitmap, "temp" + System.currentTimeMillis() + ".jpg");
                if (file != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getAbsolutePath());
                    EventBus.getDefault().post(new PicPathEvent(paths));
                }
                finish();
            }
        }
    }

    /**
     * A picked content:// picture is copied into the cache folder, so the pages that receive the
     * path can read it as a plain file.
     */
    private void addPath(ArrayList<String> paths, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        // Millis plus the list index keep names apart when several items are copied within one
        // millisecond.
        File file = new File(getCacheDir(), "pick" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            paths.add(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
