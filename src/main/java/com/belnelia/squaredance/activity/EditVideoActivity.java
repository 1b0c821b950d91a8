/*
 * Lets a user pick a cover image and a name for a local video, uploads the cover, and records the
 * video in a local upload table before handing off to the upload screen. On start a worker thread
 * pulls ten frames from the video into bitmaps, and MyHandler posts the outcome back so the frame
 * strip and preview are built or an error is shown. The chosen frame can be cropped square, or
 * replaced by an image picked elsewhere that arrives as a PicPathEvent. Confirming saves the
 * cover, uploads it, and on success writes an UploadTable row for the account.
 */
package com.belnelia.squaredance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.adapter.HorizontalListViewAdapter;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.UploadBean;
import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.event.PicPathEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.event.UploadVideoEvent;
import com.belnelia.squaredance.modular.personal.download.FileUtil;
import com.belnelia.squaredance.util.AlbumBitmapCacheHelper;
import com.belnelia.squaredance.util.BitmapUtils;
import com.belnelia.squaredance.util.LoaderNativeImage;
import com.belnelia.squaredance.view.HorizontalListView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;

/**
 * Registered on EventBus in afterBindLayout and unregistered in onDestroy, so PicPathEvent reaches
 * it only while the screen exists.
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_titleBar_left)
    LinearLayout leftBackIv;
    @Bind(R.id.tv_titleBar_title)
    TextView tv_titleBar_title;
    @Bind(R.id.image_preview)
    ImageView imagePreview;
    @Bind(R.id.img_lv)
    HorizontalListView imgLv;
    @Bind(R.id.ensure_btn)
    TextView ensureBtn;
    @Bind(R.id.find_from_floder_btn)
    TextView find_from_floder_btn;
    @Bind(R.id.et_name)
    EditText et_name;

    HorizontalListViewAdapter hListViewAdapter;
    private MyHandler handler;
    private final static int CODE_FOR_CLIP = 1;
    /**
     * Index into bitmaps of the frame shown in the preview; a crop result replaces the bitmap at
     * this index.
     */
    private int currentPosition;
    private VideoInfo videoInfo;
    /**
     * Filled by getPicture on the worker thread and read on the UI side only after MyHandler
     * delivers message 0; the adapter shows this same list, so in-place changes need
     * notifyDataSetChanged.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private String fileType = ".png";
    /**
     * Path of an image chosen through PickOrTakeImageActivity; when non-empty it is uploaded as
     * the cover instead of the selected frame.
     */
    private String mBackImgStr = "";
    private String videoPath;
    /**
     * URL of the uploaded cover, taken from the first entry of the upload response and stored in
     * the UploadTable row.
     */
    private String photoUrl;
    /**
     * Set by hasUploading when any row for the account has upload status 1; nothing clears it, and
     * setClickAble reads it.
     */
    private boolean hasUpload = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_video;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Frames are decoded off the main thread; the handler gets 0 for success and 1 for failure.
     */
    private void initData() {
        if (getIntent() != null) {
            // MyHandler is created here, on the thread running initData, so its messages are
            // handled on that thread's looper rather than the worker's.
            handler = new MyHandler(this);
            Intent intent = getIntent();
            videoInfo = (VideoInfo) intent.getSerializableExtra("videoInfo");
            videoPath = intent.getStringExtra("videoPath");
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        getPicture();
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runs only after the frames are loaded, so the adapter and the first preview see the full
     * list; with an empty list the preview stays blank.
     */
    private void initView() {
        tv_titleBar_title.setText(getString(R.string.video_cover_title));
        hListViewAdapter = new HorizontalListViewAdapter(this, bitmaps);
        imgLv.setAdapter(hListViewAdapter);
        if (bitmaps != null && bitmaps.size() > 0) {
            imagePreview.setImageBitmap(bitmaps.get(0));
        }
        imgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in two places: currentPosition drives cropping and the
                // adapter's select index drives which frame onClick uploads.
                currentPosition = position;
                imagePreview.setImageBitmap(bitmaps.get(position));
                hListViewAdapter.setSelectIndex(position);
                hListViewAdapter.notifyDataSetChanged();

            }
        });
        ensureBtn.setOnClickListener(this);
        find_from_floder_btn.setOnClickListener(this);
    }

    //裁剪后的输出文件
    File outputFile;

    @OnClick(R.id.image_preview)
    void toClipActivity() {
        // Writes the current frame to a temporary jpg so the crop screen has a file to read; the
        // output gets its own timestamped name in the same temp directory.
        File inputFile = BitmapUtils.bitmapToFile(bitmaps.get(currentPosition), "temp" + System.currentTimeMillis() + ".jpg");
        File dir = new File(BitmapUtils.temp_path);
        if (!dir.exists()) {//文件路径不存在，则创建
            dir.mkdirs();
        }
        outputFile = new File(BitmapUtils.temp_path + "temp" + System.currentTimeMillis() + ".jpg");
        // Starts the crop screen with a square aspect; its result comes back through
        // onActivityResult under Crop.REQUEST_CROP.
        Crop.of(Uri.fromFile(inputFile), Uri.fromFile(outputFile)).asSquare().start(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop's result names its output file, so a screen recreated while the crop was in
        // front still finds it.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Dialog loadingDialog = DialogUtils.createLoadingDialog(this);
            String output = Crop.getOutput(data).getPath();
            AlbumBitmapCacheHelper.getInstance().addPathToShowlist(output);
            // The cropped file is loaded asynchronously, and the loading dialog is closed in the
            // callback whether or not a bitmap came back.
            AlbumBitmapCacheHelper.getInstance().getBitmap(output, 0, 0, new AlbumBitmapCacheHelper.ILoadImageCallback() {
                @Override
                public void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects) {
                    DialogUtils.closeDialog(loadingDialog);
                    if (bitmap != null) {
                        // Removing then inserting at currentPosition keeps the strip's length and
                        // order; a null bitmap leaves the list unchanged.
                        bitmaps.remove(currentPosition);
                        bitmaps.add(currentPosition, bitmap);
                        hListViewAdapter.setSelectIndex(currentPosition);
                        hListViewAdapter.notifyDataSetChanged();
                        imagePreview.setImageBitmap(bitmaps.get(currentPosition));
                    }
                }
            });
        }
    }

    @OnClick(R.id.ll_titleBar_left)
    void goBack() {
        finish();
    }


    private void setData() {
        dissmissProgressDialog();
        initView();
    }

    private void setNullData() {
        dissmissProgressDialog();
        // No frames to crop: the preview stops taking taps.
        imagePreview.setClickable(false);
        ToastUtil.show(this, "无效的文件!");
    }


    /**
     * Takes the path from videoInfo when it has a file path, otherwise drops the first seven
     * characters of videoPath; a missing file throws FileNotFoundException so initData reports
     * failure.
     */
    public void getPicture() throws Exception {
        String path;
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getFilePath())) {
            path = videoInfo.getFilePath();
        } else {
            path = videoPath.substring(7);
        }
        LogUtil.i("wHan", "Path:" + path);
        File file = new File(path);
        LogUtil.i("wHan", file.getAbsolutePath() + "*****");
        if (file.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtil.i("wHan", "Time:" + time);
            // The duration metadata is in milliseconds; a null or non-numeric value makes
            // parseLong throw, which initData turns into message 1.
            long duration = Long.parseLong(time);
            for (int i = 1; i < 11; i++) {
                // Samples at tenths of the duration from 10% to 100%: for 60000 ms, i = 1 gives
                // 6000 ms and i = 10 gives 60000 ms. getFrameAtTime takes microseconds, hence the
                // factor of 1000, and OPTION_CLOSEST_SYNC returns the nearest sync frame rather
                // than the exact time.
                long time1 = (i * duration / 10);
                Bitmap bitmap = retriever.getFrameAtTime(time1 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmaps.add(bitmap);
            }
        } else {
            throw new FileNotFoundException(path);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_from_floder_btn:
                Intent intent = new Intent(this, PickOrTakeImageActivity.class);
                intent.putExtra("isPersonalPhoto", true);
                startActivity(intent);
                break;
            case R.id.ensure_btn:
                // A repeat tap inside the long double-click window does nothing.
                if (!CommonUtils.isDoubleClickforLongTime()) {
                    // Upload needs an account id other than -1 and a stored token; otherwise a
                    // ReLoginEvent is posted instead.
                    if (KmSquareApplication.getInstance().getAccountId() != -1 && (!TextUtils.isEmpty(SpCache.getString("token", "")))) {

                        if (TextUtils.isEmpty("" + et_name.getText().toString())) {
                            ToastUtil.show(this, "请输入视频名称!");
                        }
                        // Only this trimmed check returns, so an empty or all-whitespace name
                        // stops the upload here.
                        if (TextUtils.isEmpty("" + et_name.getText().toString().trim())) {
                            ToastUtil.show(this, "视频名称不合规");
                            return;
                        }

                        showProgressDialog();
                        String pickImgPath = "";
                        // Without a picked image, the frame at the adapter's select index is saved
                        // as a .png in saveimg under the app's external directory, named by the
                        // current time; if saving yields an empty path, pickImgPath stays empty.
                        if (TextUtils.isEmpty(mBackImgStr)) {
                            final Bitmap bitmap = bitmaps.get(hListViewAdapter.getSelectIndex());
                            String path = FileUtil.getAppExternalStorageDirectory(this);
                            String floderPath = path + "/saveimg";
                            String filePath = FileUtil.saveBitmap(floderPath, System.currentTimeMillis() + "", fileType, bitmap);
                            if (!TextUtils.isEmpty(filePath)) {
                                pickImgPath = filePath;
                            }
                        } else {
                            pickImgPath = mBackImgStr;
                        }

                        // The progress dialog shown above is closed here when offline, or by the
                        // upload callbacks otherwise.
                        if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
                            uploadImage(pickImgPath);
                        } else {
                            ToastUtil.show(this, "啊哦，没法上网哦！");
                            dissmissProgressDialog();
                        }
                    } else {
                        EventBus.getDefault().post(new ReLoginEvent());
                    }
                }
                break;
        }
    }

    private void uploadImage(String pickImgPath) {
        //压缩图片
        File file = new File(pickImgPath);
        // Scales the cover to fit 640 by 960 before upload; the multipart field name carries the
        // current time, so it differs on each call.
        File zoomImg = BitmapUtils.decodeScaleImage(pickImgPath, file.getName(), 640, 960);
        RequestParams params = new RequestParams("http://upload.example/");
        params.setMultipart(true);
        //图片参数
        String key = "upload" + System.currentTimeMillis();
        params.addBodyParameter(key, zoomImg, "image/*");
        //回调监听
        HttpUtil httpUtil = new HttpUtil(this, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                dissmissProgressDialog();
                Gson gsonBean = new Gson();
                // The response is parsed as a JSON array of UploadBean, and only the first entry's
                // URL is used.
                List<UploadBean> list = gsonBean.fromJson(data, new TypeToken<List<UploadBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    photoUrl = list.get(0).getUrl();

                    // Off Wi-Fi the user must confirm in showWifiNotifyDialog before the row is
                    // saved; on Wi-Fi the same steps run at once.
                    if (!CommonUtils.isWifi(getApplicationContext())) {
                        showWifiNotifyDialog();
                    } else {
                        // saveUploadParam has to run before setClickAble, because it sets
                        // hasUpload, which setClickAble reads.
                        if (saveUploadParam()) {
                            setClickAble();
                            EventBus.getDefault().post(new UploadVideoEvent());
                            startActivity(new Intent(EditVideoActivity.this, UploadActivity.class));
                            finish();
                        } else {
                            ToastUtil.show(EditVideoActivity.this, "参数保存失败，请稍后再试！");
                        }
                    }
                } else {
                    ToastUtil.show(EditVideoActivity.this, "参数保存失败，请稍后再试！");
                }
            }

            @Override
            public void callError(Throwable ex, int tag) {
                // A failed upload only closes the progress dialog; no row is written and the
                // screen stays open.
                dissmissProgressDialog();
            }
        }, UPLOADIMAGE);
        try {
            //支持图片上传
            httpUtil.postImage(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int UPLOADIMAGE = 10021;

    /**
     * Builds one UploadTable row from the entered name, the cover URL and the video info, and
     * returns LitePal's save result.
     */
    private boolean saveUploadParam() {
        UploadTable table = new UploadTable();
        table.setAccountId("" + KmSquareApplication.getInstance().getAccountId());
        table.setPhotoUrl("" + photoUrl);
        table.setCourseTitle("" + et_name.getText().toString());
        table.setCourseDes("");
        table.setCourseCategoryName("");
        table.setCourseCategoryCode(0);
        // A screen opened with only videoPath reads the video's info from its file.
        if (videoInfo == null) {
            videoInfo = FileUtil.getVideoInfo(this, videoPath.substring(7));
        }
        table.setPath(videoInfo.getFilePath());
        table.setVedioName(videoInfo.getVedioName());
        table.setSize(videoInfo.getSize());
        table.setDuration(videoInfo.getDuration());
        table.setModifyTime(videoInfo.getModifyTime());
        table.setImgUrl(videoInfo.getImgUrl());
        table.setMonth(videoInfo.getMonth());

        // If the account already has a row with status 1, the new row gets status 0 and is not
        // clickable; otherwise it gets status 1 and is clickable.
        boolean hasUploading = hasUploading();
        table.setUploadStatus(hasUploading ? 0 : 1);
        table.setClickAble(hasUploading ? false : true);
        table.setUploadIndex(0);
        return table.save();
    }

    /**
     * When hasUpload is false, resets clickAble to its default on each of the account's rows
     * except the last one in the query result, which keeps its stored value.
     */
    private void setClickAble() {
        ArrayList<UploadTable> video_list = new ArrayList<UploadTable>();
        ClusterQuery where = DataSupport.where("accountId = ?", "" + KmSquareApplication.getInstance().getAccountId());
        video_list.addAll(where.find(UploadTable.class));
        if (!hasUpload) {
            for (UploadTable video : video_list) {
                if (video != video_list.get(video_list.size() - 1)) {
                    video.setToDefault("clickAble");
                    video.update(video.getId());
                }
            }
        }
    }

    /**
     * Scans every row of the current account; any row with upload status 1 sets hasUpload, and
     * because the field is never reset, a true from an earlier call also stands.
     */
    private boolean hasUploading() {
        List<UploadTable> videoList = new ArrayList<UploadTable>();
        ClusterQuery where = DataSupport.where("accountId = ?", "" + KmSquareApplication.getInstance().getAccountId());
        videoList.addAll(where.find(UploadTable.class));
        for (UploadTable temp : videoList) {
            if (1 == temp.getUploadStatus()) {
                hasUpload = true;
            }
        }
        return hasUpload;
    }

    /**
     * Cancel only closes the dialog, leaving the cover uploaded and no row written; confirm runs
     * the same save, flag reset, event and navigation sequence as the Wi-Fi path.
     */
    private void showWifiNotifyDialog() {
        Dialog alertDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.video_no_wifi_dialog, null);
        TextView dialogCancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        dialogCancelBtn.setText(getString(R.string.course_cancel));
        TextView dialogEnsureBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        dialogEnsureBtn.setText(getString(R.string.course_confirm));
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        dialogEnsureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveUploadParam()) {
                    setClickAble();
                    EventBus.getDefault().post(new UploadVideoEvent());
                    startActivity(new Intent(EditVideoActivity.this, UploadActivity.class));
                    alertDialog.dismiss();
                    finish();
                } else {
                    ToastUtil.show(EditVideoActivity.this, "参数保存失败，请稍后再试！");
                }
            }
        });
        alertDialog.setContentView(dialogView);
        // Taps outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        recycle();
        super.onDestroy();
    }

    /**
     * Frees each frame's pixel memory and then empties the list; an exception, such as one from a
     * null frame, is caught and printed so onDestroy still completes.
     */
    private void recycle() {
        try {
            for (Bitmap temp : bitmaps) {
                temp.recycle();
            }
            System.gc();
            bitmaps.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 以弱引用持有Activity的Handler
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while a frame-loading message is
         * still queued; such a message is then dropped.
         */
        private final WeakReference<EditVideoActivity> mActivity;

        public MyHandler(EditVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                // 0 builds the frame strip and 1 shows the invalid-file toast; other codes are
                // ignored.
                switch (msg.what) {
                    case 0:
                        mActivity.get().setData();
                        break;
                    case 1:
                        mActivity.get().setNullData();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Delivered on the main thread; only the first path is used, and a null or empty list leaves
     * the cover unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        ArrayList<String> pathList = event.getPathList();
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        mBackImgStr = pathList.get(0);
        // Hiding the strip makes the picked image, not a frame, the visible cover choice.
        imgLv.setVisibility(View.GONE);
        loadPhoto(mBackImgStr);
    }

    private void loadPhoto(final String photoPath) {
        // Posts the display to the current thread's queue so it runs after this event handler
        // returns; the preview is made unclickable because toClipActivity would crop a frame, not
        // the picked image.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoPath)) {
                    LoaderNativeImage loaderNativeImage = new LoaderNativeImage(EditVideoActivity.this);
                    loaderNativeImage.displayImage(photoPath, imagePreview);
                    imagePreview.setClickable(false);
                }
            }
        });
    }
}
