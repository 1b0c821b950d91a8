/*
 * Lists saved video uploads and runs them one at a time: each row shows a cover, title, block
 * progress, status and speed, and its action button starts or pauses that upload, asking first
 * when not on Wi-Fi. One upload manager from VideoUploadService is shared by all rows, and the row
 * being uploaded becomes the selected table and holder, which the speed timer, onProgress and
 * netChange update. Status 0 means waiting, 1 uploading, and 2 shows a continue button with its
 * progress kept; each status change is written back with update(id). When the last block is sent,
 * postDraft requests a transcode, postToDotNetServer then registers the video, and setAutoUpload
 * marks the next row as uploading. cancelTimer stops the background timer.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.event.DeleteItemEvent;
import com.belnelia.squaredance.event.RefreshCourseListEvent;
import com.belnelia.squaredance.event.UploadNodata;
import com.belnelia.squaredance.interFace.MyCallback;
import com.belnelia.squaredance.interFace.UploadListener;
import com.belnelia.squaredance.modular.personal.upload.UploadManager;
import com.belnelia.squaredance.modular.personal.upload.VideoUploadService;
import com.belnelia.squaredance.util.PhotoImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;

public class UploadListAdapter extends BaseAdapter implements UploadListener {

    private static String TAG = "UploadListAdapter";
    private Context mContext;
    private List<UploadTable> data;
    private PhotoImageLoader imageLoader;
    private VideoUploadService videoUploadService;
    private UploadManager uploadManager;

    private UploadTable selectUploadTable;//当前选中的正在上传的图片数据
    private ViewHolder selectViewHolder;//当前选中的正在上传的图片ViewHolder

    /**
     * Baseline for the next speed sample; it starts from getTotalRxBytes but is replaced by the
     * selected table's upload index whenever an upload is selected or promoted, so later samples
     * measure that index's growth.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Kept in a field because the runnable posted to the UI thread reads it after the timer thread
     * has written it.
     */
    long speed;
    private Timer mTimer;
    /**
     * Set by the Wi-Fi dialog's buttons; while true, netChange does not pause the upload or ask
     * again on mobile data.
     */
    private boolean allowMobile = false;

    public UploadListAdapter(Context context, List<UploadTable> data) {
        this.mContext = context;
        this.data = data;
        imageLoader = new PhotoImageLoader(context, 0);
        // The service is made here, but the upload manager is only fetched from it the first time
        // an upload starts.
        videoUploadService = new VideoUploadService();

        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();

        mTimer = new Timer();
        // The first speed sample comes after 1 s, then every 2 s, until cancelTimer.
        mTimer.schedule(task, 1000, 2000); // 延时1000ms后执行，2000ms执行一次
    }

    /**
     * Stops the speed samples; the list's screen calls it when its view goes.
     */
    public void cancelTimer() {
        mTimer.cancel();
    }

    /**
     * Runs on the Timer's own thread, which is why showNetSpeed posts its view change with
     * runOnUiThread and needs mContext to be an Activity.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    /**
     * Turns the change in the selected table's upload index since the last sample into a
     * per-second rate divided by 1024: a growth of 2,097,152 over 2000 ms gives (2,097,152 × 1000
     * / 2000) / 1024 = 1024, shown as "1024 kb/s". A negative result, as after switching to a
     * table with a lower index, is shown as 0. With nothing selected it returns 0 and changes
     * nothing.
     */
    private long showNetSpeed() {
        long result = 0;
        if (selectUploadTable != null) {
            long nowTotalRxBytes = selectUploadTable.getUploadIndex();
            long nowTimeStamp = System.currentTimeMillis();
            speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp)) / 1024; // 毫秒转换
            if (speed < 0) {
                speed = 0;
            }
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectViewHolder != null && selectViewHolder.uploadSpeed != null) {
                        selectViewHolder.uploadSpeed.setText(String.valueOf(speed) + " kb/s");
                    }
                }
            });
            result = speed;
        }
        return result;
    }

    private long getTotalRxBytes() {
        // Gives 0 when per-app traffic counting is unsupported, otherwise the device-wide received
        // total divided by 1024; it only seeds the first baseline.
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public UploadTable getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.upload_list_item,
                    parent, false);
            viewHolder.coverIv = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.actionBtn = (TextView) convertView
                    .findViewById(R.id.tv_action);
            viewHolder.uploadStatus = (TextView) convertView
                    .findViewById(R.id.tv_status);
            viewHolder.uploadSpeed = (TextView) convertView
                    .findViewById(R.id.tv_speed);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder holder = viewHolder;

        final UploadTable uploadTable = data.get(position);
        // A stored image path wins; otherwise a 100 × 75 dp thumbnail is decoded from the video
        // file itself, again on every bind.
        if (!TextUtils.isEmpty(uploadTable.getImgUrl())) {
            imageLoader.displayImage("file://" + uploadTable.getImgUrl(), holder.coverIv);
        } else {
            holder.coverIv.setImageBitmap(CommonUtils
                    .getVideoThumbnail(uploadTable.getPath(), CommonUtils.dp2px(mContext, 100),
                            CommonUtils.dp2px(mContext, 75)));
        }
        // Appending an empty string shows a null title as the text "null" instead of failing.
        holder.videoTitle.setText(uploadTable.getCourseTitle() + "");
        // Rows that setAllClickAble disabled ignore taps and get a different text color; the
        // status branches below set the color again for statuses 0 and 1.
        holder.actionBtn.setClickable(uploadTable.isClickAble());
        if (uploadTable.isClickAble()) {
            holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.btn_dark_gray));

        } else {
            holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.color3));
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        // Float division keeps fractions: block 3 of 8 gives 0.375 × 100, shown as 37.
        holder.progressBar.setProgress((int) (((float) uploadTable
                .getCurrentBlockIndex() / uploadTable
                .getTotalBlockSize()) * 100));
        if (uploadTable.getUploadStatus() == 0) {
            holder.actionBtn.setText(mContext.getString(R.string.upload_action_btn));
            holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.color_base));
            holder.uploadStatus.setText(mContext.getString(R.string.upload_status_waiting));
            holder.uploadSpeed.setVisibility(View.GONE);
        } else {
            if (uploadTable.getUploadStatus() == 1) {
                holder.actionBtn.setText(mContext.getString(R.string.upload_pause_btn));
                holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.btn_dark_gray));
                holder.uploadStatus.setText(mContext.getString(R.string.upload_status_uploading));
                holder.uploadSpeed.setVisibility(View.VISIBLE);
                // Binding a row with status 1 starts the shared manager, or restarts it when
                // paused, so a row that setAutoUpload promoted begins uploading when
                // notifyDataSetChanged rebinds it.
                if (uploadManager == null) {
                    uploadManager = videoUploadService.getUploadManager(mContext, uploadTable, this);
                    uploadManager.onStart(uploadTable, this);
                } else {
                    if (uploadManager.isPause()) {//需要重新开启上传
                        uploadManager.onStart(uploadTable, this);
                    }
                }
                // Selecting the row and resetting the baseline makes the next speed sample count
                // only the index growth from this moment on.
                setSelectedItem(holder, uploadTable);
                lastTimeStamp = System.currentTimeMillis();
                lastTotalRxBytes = selectUploadTable.getUploadIndex();
            } else {
                if (uploadTable.getUploadStatus() == 2) {
                    holder.actionBtn.setText(mContext.getString(R.string.upload_action_continue_btn));
                    holder.uploadStatus.setText(mContext.getString(R.string.upload_status_uploading));
                    holder.uploadStatus.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.uploadSpeed.setVisibility(View.INVISIBLE);
                    holder.progressBar.setProgress((int) (((float) uploadTable
                            .getCurrentBlockIndex() / uploadTable
                            .getTotalBlockSize()) * 100));
                }
            }

        }
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an upload runs, only its own row stays clickable, so a tap elsewhere does
                // nothing; tapping the running row pauses it.
                if (uploadTable.isClickAble()) {
                    if (uploadTable.getUploadStatus() == 1) {
                        setUploadPause(holder, uploadTable, true);
                    } else {
                        // Off Wi-Fi the start waits for the dialog; cancelling leaves the row
                        // waiting, since the callback then does nothing.
                        if (!CommonUtils.isWifi(mContext.getApplicationContext())) {
                            MyCallback callback = new MyCallback() {
                                @Override
                                public void action(boolean isAction) {
                                    if (isAction) {
                                        setUpload(holder, uploadTable);
                                    }
                                }
                            };
                            showWifiNotifyDialog(callback);
                        } else {
                            setUpload(holder, uploadTable);
                        }
                    }

                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext)
                        .setTitle("提醒")
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A running upload is paused before the row leaves the list, so
                                // the manager is stopped first; the DeleteItemEvent passes the
                                // table on to the event's subscribers.
                                if (uploadTable.getUploadStatus() == 1) {
                                    setUploadPause(holder, uploadTable, true);
                                }
                                EventBus.getDefault().post(new DeleteItemEvent(uploadTable));
                                data.remove(uploadTable);
                            }
                        }).setNegativeButton("取消", null);
                AlertDialog mDialog = b.create();
                mDialog.show();
            }
        });
        return convertView;
    }

    private void setSelectedItem(ViewHolder viewHolder, UploadTable uploadTable) {
        this.selectUploadTable = uploadTable;
        this.selectViewHolder = viewHolder;
    }

    private void clearSelect() {
        this.selectUploadTable = null;
        this.selectViewHolder = null;
    }

    /**
     * Disables every other row, saves status 1 before the manager starts, then shows the row as
     * uploading and selects it. The manager is fetched only on the first start and is reused for
     * later tables, with each table handed to onStart.
     */
    private void setUpload(final ViewHolder holder, UploadTable uploadTable) {
        setAllClickAble(uploadTable.getId());

        uploadTable.setUploadStatus(1);
        uploadTable.update(uploadTable.getId());
        if (uploadManager == null) {
            uploadManager = videoUploadService.getUploadManager(mContext, uploadTable, this);
        }
        uploadManager.onStart(uploadTable, this);
        holder.actionBtn.setText(mContext.getString(R.string.upload_pause_btn));
        holder.uploadStatus.setText(mContext.getString(R.string.upload_status_uploading));
        holder.uploadStatus.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.uploadSpeed.setVisibility(View.VISIBLE);
        setSelectedItem(holder, uploadTable);
        lastTimeStamp = System.currentTimeMillis();
        lastTotalRxBytes = selectUploadTable.getUploadIndex();
    }

    /**
     * Puts a row back to waiting and re-enables all rows. Passing false for isClearSelected keeps
     * the selection so that netChange can start the same upload again after the Wi-Fi dialog.
     */
    private void setUploadPause(ViewHolder holder, UploadTable uploadTable, boolean isClearSelected) {
        if (uploadManager != null) {
            // onStop must run before any other state change here, so
            // the manager stops using uploadTable before its status is reset.
            uploadManager.onStop();//需要放在系其他行为状态之前
        }

        setAllClickAble(-1);
        holder.actionBtn.setText(
                mContext.getString(R.string.upload_action_btn));
        uploadTable.setUploadStatus(0);
        // LitePal's update skips fields holding their Java default value, so setToDefault is what
        // makes status 0 reach the database.
        uploadTable.setToDefault("uploadStatus");
        uploadTable
                .update(uploadTable.getId());
        holder.uploadStatus.setVisibility(View.VISIBLE);
        holder.uploadStatus.setText(mContext
                .getString(R.string.upload_status_waiting));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.uploadSpeed.setVisibility(View.GONE);
        if (isClearSelected) {
            clearSelect();
        }
    }

    /**
     * Id -1 makes every row clickable; any other id leaves only the row with that id clickable,
     * for example id 7 among rows 5, 7 and 9 enables only row 7. The list is then redrawn.
     */
    private void setAllClickAble(int id) {
        if (data != null) {
            for (UploadTable item : data) {
                if (id == -1) {
                    item.setClickAble(true);
                } else {
                    item.setClickAble(item.getId() == id ? true : false);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Called by the upload manager, and all of its work is posted to the UI thread because it
     * touches views.
     */
    @Override
    public void onProgress(final UploadTable uploadTable) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 means the upload was paused elsewhere, so the row is reset instead of
                // updating progress, unless the user paused it already and so cleared the selection.
                if (uploadTable.getUploadStatus() == 0) {
                    if (uploadTable == selectUploadTable) {
                        setUploadPause(selectViewHolder, uploadTable, true);
                    }
                } else {
                    if (selectViewHolder != null && selectViewHolder.progressBar != null) {
                        // Same percentage as in getView, but it is written only to the selected
                        // holder's bar.
                        int progess = (int) (((float) uploadTable.getCurrentBlockIndex() / uploadTable.getTotalBlockSize()) * 100);
                        selectViewHolder.progressBar.setProgress(progess);
                        // The transcode request starts only when the last block is reached and the
                        // upload has returned a file URL.
                        if (uploadTable.getCurrentBlockIndex() == uploadTable
                                .getTotalBlockSize() && !TextUtils.isEmpty(uploadTable.getFileUrl()) && data != null) {
                            //视频转码
                            postDraft(uploadTable);
                        }
                    }
                }
            }
        });
    }

    //视频转码
    private void postDraft(final UploadTable uploadTable) {
        // The key joins the transcode job to the later server record: the prefix, the current time
        // in milliseconds and the account id, so two uploads by one account at different
        // milliseconds get different keys.
        final String flag = "GCW_" + System.currentTimeMillis() + "_" + KmSquareApplication.getInstance().getAccountId();
        HttpUtil clientToWang = new HttpUtil(new NetWorkCallBack() {

            // A successful transcode request goes on to register the video, with the same key as
            // its ResourceKey.
            @Override
            public void callBack(String data, int tag) {
                LogUtil.i(TAG, "转码成功");
                postToDotNetServer(uploadTable, flag);
            }

            // A failed transcode drops the upload for good: its database record and list row are
            // removed, and the next row is promoted.
            @Override
            public void callError(Throwable ex, int tag) {
                LogUtil.i(TAG, "转码失败" + ex.getMessage());
                ToastUtil.show(mContext, "上传出错，请稍后再试！");
                DataSupport.delete(UploadTable.class, uploadTable.getId());
                EventBus.getDefault().post(new RefreshCourseListEvent());
                data.remove(uploadTable);
                // Promotes the next row before the redraw, so that the rebind sees status 1 and
                // starts the upload.
                setAutoUpload();
                notifyDataSetChanged();
            }
        });


        String pathVedio = "http://media-manage.example/Video/Upload";
        RequestParams params = new RequestParams(pathVedio);
        params.addQueryStringParameter("url", uploadTable.getFileUrl());
        params.addQueryStringParameter("category", "Dancing");
        params.addQueryStringParameter("key", flag);
        params.addQueryStringParameter("name", uploadTable.getVedioName());
        params.addQueryStringParameter("encoding", "dancing");
        // A failure to send is only printed; the row stays at full progress and nothing is
        // removed.
        try {
            LogUtil.i(TAG, params.toString());
            clientToWang.getNoHeader(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传到广场服务器
    private void postToDotNetServer(final UploadTable uploadTable, String key) {

        HttpUtil httpUtil = new HttpUtil(new NetWorkCallBack() {
            @Override
            public void callBack(String resultData, int tag) {
                LogUtil.i(TAG, "上传issue后台Success");
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    int ResultCode = jsonObject.getInt("ResultCode");
                    boolean ok = jsonObject.getBoolean("Data");
                    // Success needs both ResultCode 0 and Data true; otherwise only a toast is
                    // shown and the row stays in the list and the database. Malformed JSON is only
                    // printed.
                    if (ResultCode == 0 && ok) {
                        ToastUtil.show(mContext, mContext.getString(R.string.upload_success_tip));
                        DataSupport.delete(UploadTable.class, uploadTable.getId());
                        EventBus.getDefault().post(new RefreshCourseListEvent());
                        data.remove(uploadTable);
                        setAutoUpload();
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mContext, "上传出错，请稍后再试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callError(Throwable ex, int tag) {
                LogUtil.i(TAG, ex.getMessage());
                ToastUtil.show(mContext, "上传出错，请稍后再试！");

            }
        });
        // The body sends the title, the uploaded video URL, the poster URL and the transcode key,
        // with a fixed category of 1.
        String path = BaseConstants.SERVER_URL + "api/SquareDance/EditSquareDanceEntity";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("CategoryID", "1");
        params.addBodyParameter("Name", uploadTable.getCourseTitle());
        params.addBodyParameter("AccountID", KmSquareApplication.getInstance().getAccountId() + "");
        params.addBodyParameter("Url", uploadTable.getFileUrl());//视频地址
        params.addBodyParameter("Poster", uploadTable.getPhotoUrl());//图片地址
        params.addBodyParameter("ResourceKey", key);//转码任务Key

        params.addBodyParameter("Singer", "");
        params.addBodyParameter("VideoLong", "");
        try {
            httpUtil.postNoHeader(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the shared manager and marks the first remaining row as uploading and clickable,
     * saving it; the upload itself starts when getView binds that row. An empty list posts
     * UploadNodata instead.
     */
    private void setAutoUpload() {
        if (uploadManager != null) {
            uploadManager.onStop();
        }

        if (data.size() > 0) {
            UploadTable table = data.get(0);
            table.setUploadStatus(1);
            table.setClickAble(true);
            table.update(table.getId());
            // Resets the speed baseline to the promoted table's own index.
            lastTimeStamp = System.currentTimeMillis();
            lastTotalRxBytes = table.getUploadIndex();
        } else {
            EventBus.getDefault().post(new UploadNodata());
        }
    }


    class ViewHolder {
        ImageView coverIv;
        TextView videoTitle;
        TextView actionBtn;
        TextView uploadStatus;
        TextView uploadSpeed;
        ProgressBar progressBar;
        ImageView ivDelete;
    }

    //网络状态改变的主要逻辑
    public void netChange(int netMobile) {
        // netMobile -1 means no network, 0 mobile data and 1 Wi-Fi, and nothing happens unless
        // some row has status 1. On -1 only the labels change; the manager is not stopped here.
        if (hasUploading()) {
            if (-1 == netMobile) {//网络中断
                setVideoUI();
            } else if (0 == netMobile) {//移动数据
                // Once mobile data is accepted it stays allowed until the user cancels the dialog.
                // Only a selected upload is paused.
                if (!allowMobile && selectUploadTable != null) {
                    // Pauses while keeping the selection, so the dialog's confirm button can start
                    // the same table again.
                    setUploadPause(selectViewHolder, selectUploadTable, false);

                    MyCallback callback = new MyCallback() {
                        @Override
                        public void action(boolean isAction) {
                            if (isAction) {
                                if (selectViewHolder != null && selectUploadTable != null) {
                                    setUpload(selectViewHolder, selectUploadTable);
                                }
                            } else {
                                // Cancelling pauses the upload again and also clears the
                                // selection.
                                setUploadPause(selectViewHolder, selectUploadTable, true);
                            }
                        }
                    };
                    showWifiNotifyDialog(callback);
                }
            } else if (1 == netMobile && selectUploadTable != null && uploadManager.isPause()) {//WIFI
                // Resumes only the selected upload, and only if it is not running.
                setUpload(selectViewHolder, selectUploadTable);
            }
        }
    }

    //是否有正在上传的视频
    private boolean hasUploading() {
        // True as soon as one row has status 1; a null list gives false.
        boolean hasUploading = false;
        if (data != null) {
            for (UploadTable item : data) {
                if (1 == item.getUploadStatus()) {
                    hasUploading = true;
                    break;
                }
            }
        }
        return hasUploading;
    }

    //设置UI显示数据
    private void setVideoUI() {
        // Changes only the selected row's labels; the progress and the upload state stay as they
        // are.
        if (selectViewHolder != null) {
            selectViewHolder.uploadStatus.setText("等待中");
            selectViewHolder.uploadSpeed.setText("0kb/s");
        }

    }

    //需要wifi提示Dialog
    private void showWifiNotifyDialog(final MyCallback callback) {
        // Only touch-outside is disabled, so the back key can still close the dialog without
        // either button running, leaving allowMobile and the callback untouched.
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.video_no_wifi_dialog,
                null);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getString(R.string.course_cancel));
        TextView ensureBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        ensureBtn.setText(mContext.getString(R.string.course_confirm));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                allowMobile = false;
                if (callback != null) {
                    callback.action(false);
                }
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                allowMobile = true;
                if (callback != null) {
                    callback.action(true);
                }

            }
        });
        alertDialog.setContentView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Sets every uploading row back to waiting and makes every row clickable, saving each one in
     * turn.
     */
    private void setDBPause() {
        for (UploadTable item : data) {
            if (item.getUploadStatus() == 1) {
                item.setUploadStatus(0);
                // Needed because LitePal's update would otherwise skip the default value 0.
                item.setToDefault("uploadStatus");
            }
            item.setClickAble(true);
            item.update(item.getId()); // 更新操作
        }
    }
}
