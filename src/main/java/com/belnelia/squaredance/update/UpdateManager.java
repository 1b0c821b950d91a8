/*
 * Runs the app self-update. checkUpdate sends the current version string to the server, callBack
 * parses the reply into an UpdateBean, and when an update is offered a dialog lists the update
 * notes. Accepting starts and binds UpdateService; once connected, the service gets this class's
 * Handler and downloads from the address taken from the reply. The service posts progress and
 * result messages to that Handler, which redraws the service's progress notification or, at the
 * end, shows a result notification, launches the installer on success and unbinds the service. The
 * paths that end the flow call releaseContext, which clears the context and the shared instance so
 * the next getInstance builds a fresh manager.
 */
package com.belnelia.squaredance.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.event.DestroyEvent;
import com.belnelia.squaredance.welcome.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 版本更新（APP升级、安装）帮助类
 */
public class UpdateManager implements NetWorkCallBack {
    /**
     * showInstallNotification and installApk both look for the downloaded APK at DIRPATH +
     * FILENAME.
     */
    public static final String DIRPATH = Environment.getExternalStorageDirectory() + "/BAT";
    public static final String FILENAME = "/bat.apk";

    /**
     * The MSG_ values are Message.what codes handled by handler; the FLAG_ values are result codes
     * read from KEY_DOWNLOAD_RESULT in handleDownloadResult.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 0;
    public static final int MSG_DOWNLOAD_RESULT = 1;
    public static final int FLAG_CANCEL_UPDATE = -1;
    public static final int FLAG_NO_ENOUGH_SPACE = 1;
    public static final int FLAG_DOWNLOAD_ERROR = 2;

    /**
     * Bundle keys under which the service's messages carry the percentage, the result code and the
     * file name.
     */
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_DOWNLOAD_RESULT = "downloadResult";
    public static final String KEY_FILENAME = "fileName";

    /**
     * Tag given to HttpUtil and matched in callBack and callError to recognise the version-check
     * request.
     */
    private static final int SUCCESS = 1001;
    public static final int FLAG_DOWNLOAD_SUCCESS = 0;
    /**
     * Sent to the server as versionId and to UpdateService.downloadStart; it is a fixed string,
     * not read from the installed package.
     */
    public static String VERSIONCODE = "3.1.3";

    /**
     * When true, callBack treats every reply as offering no update.
     */
    private boolean isTest = false;

    private Gson mGson = new Gson();

    private LinearLayout ll_instruction;
    /**
     * Reply notes are appended and never cleared, so a manager that checks twice before being
     * released lists the notes of both replies.
     */
    private List<UpdateBean.DataEntity.UpdateMessageListEntity> updateMessageList;

    private Notification notification = null;
    private NotificationCompat.Builder builder = null;

    private Context mContext;
    private NotificationManager notificationManager = null;

    /**
     * Cleared by releaseContext, which lets getInstance create a new manager with a new context.
     */
    private static UpdateManager instance;

    /**
     * Set in callBack and read when the service connects, so a download can start only after a
     * successful reply.
     */
    private String mUpAddress;      //当前获取更新的地址


    /**
     * Builds the base notification used by showNotification and creates the ServiceConnection up
     * front, since bindUpdateService hands it to bindService.
     */
    public UpdateManager(Context context) {
        this.mContext = context;
        updateMessageList = new ArrayList<>();
        //进行通知的初始化
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.mipmap.app_logo);
        builder.setTicker("下载完成");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        notification = builder.build();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initServiceConnection();
    }

    //单例控制
    public static UpdateManager getInstance(Context context) {
        // The null check is outside the lock, and the context passed on later calls is ignored
        // while an instance exists.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                instance = new UpdateManager(context);
            }
        }
        return instance;
    }


    /**
     * 版本更新弹窗
     * 弹出显示更新信息
     */
    private void showNoticeDialog(String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = View.inflate(mContext, R.layout.update_instructions, null);

        final TextView tv_version = (TextView) v.findViewById(R.id.tv_update_version);
        ll_instruction = (LinearLayout) v.findViewById(R.id.ll_update_instruction);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_update_cancel);
        Button btn_check = (Button) v.findViewById(R.id.btn_update_check);

        tv_version.setText(mContext.getString(R.string.app_name) + " V" + version);

        // One 18sp TextView per note; e.g. keywords "key1" and "key2" give the lines "--key1" and
        // "--key2".
        for (int i = 0; i < updateMessageList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setText("--" + updateMessageList.get(i).getKeyword());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ll_instruction.addView(tv);
        }
        builder.setView(v);
        final Dialog noticeDialog = builder.create();
        // Touches outside the dialog do not close it, so only the two buttons end it.
        noticeDialog.setCanceledOnTouchOutside(false);
        LogUtil.i("dev", "4");

        WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
        // A fixed 320dp width converted to pixels, with the height following the content.
        lp.width = CommonUtils.dip2px(mContext, 320);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        noticeDialog.getWindow().setAttributes(lp);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                // Cancelling ends the flow, so the instance is dropped and the next check starts
                // over.
                releaseContext();
            }
        });

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download begins in onServiceConnected once this bind completes.
                noticeDialog.dismiss();
                //开启服务
                bindUpdateService();
            }
        });

        noticeDialog.show();
    }

    /**
     * After this call mContext and notificationManager are null, so this object is not meant to be
     * used again; getInstance then builds a new one.
     */
    private void releaseContext() {
        mContext = null;
        notificationManager = null;
        instance = null;
    }

    //解除服务绑定
    private void unBindService() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // Guarded by isBinded so no unbind is attempted when the connection never came up;
        // stopService follows because bindUpdateService also started the service.
        if (isBinded) {
            LogUtil.i("service", "unbind service");
            mContext.unbindService(updateServiceConnection);
            mContext.stopService(intent);
            updateService = null;
            isBinded = false;
        } else {
            LogUtil.i("service", "not binded");
        }
    }

    /**
     * Set only while the service is connected; updateProgress and handleDownloadResult check it
     * before using the service.
     */
    private UpdateService updateService = null;
    private boolean isBinded = false;

    //初始化ServiceConnection实现类
    private ServiceConnection updateServiceConnection = null;

    //初始化ServiceConnection
    private void initServiceConnection() {
        updateServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.i("ServiceConnection", "service connected");
                UpdateService.AppUpdateBinder aBinder = (UpdateService.AppUpdateBinder) service;
                updateService = aBinder.getService();
                isBinded = true;
                //将handler传递到UpdateService中，用于关联更新UI
                updateService.setHandler(handler);
                //调用下载方法,进入正式下载流程
                updateService.downloadStart(mUpAddress, VERSIONCODE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference stops updateProgress from touching the service.
                LogUtil.i("ServiceConnection", "service disconnected");
                updateService = null;
                isBinded = false;
            }
        };
    }


    /**
     * 开启UpdateService、绑定UpdateService
     */
    private void bindUpdateService() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // The service is started as well as bound, which is why unBindService both unbinds and
        // stops it.
        mContext.startService(intent);
        mContext.bindService(intent, updateServiceConnection, Context.BIND_AUTO_CREATE);
    }

    //消息队列
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    updateProgress(msg);
                    break;
                case MSG_DOWNLOAD_RESULT:
                    handleDownloadResult(msg);
                    break;
            }
        }
    };

    //更新进度条
    private void updateProgress(Message msg) {
        if (updateService != null) {
            Notification sNotification = updateService.getNotification();
            NotificationManager sNotificationManager = updateService.getNotificationManager();
            // The percentage is drawn both as text and as a bar with max 100; e.g. 42 shows "42%"
            // and a bar at 42 of 100.
            int percentage = msg.getData().getInt(KEY_PERCENT);
            if (sNotification != null) {
                RemoteViews remoteViews = sNotification.contentView;
                if (remoteViews != null) {
                    remoteViews.setTextViewText(R.id.tv_download_progress, percentage + "%");
                    remoteViews.setProgressBar(R.id.update_progress, 100, percentage, false);
                    // Posting under the service's notification id replaces the existing progress
                    // notification instead of adding one.
                    sNotificationManager.notify(UpdateService.NOTIFICATION_ID, sNotification);
                } else {
                    LogUtil.i("update", "remoteview null");
                }
            }
        }
    }

    /**
     * 处理apk下载结果
     *
     * @param msg
     */
    public void handleDownloadResult(Message msg) {
        String fileName = msg.getData().getString(KEY_FILENAME);        //得到下载文件名称
        // getInt gives 0 when the key is missing, the same value as FLAG_DOWNLOAD_SUCCESS.
        int downloadResult = msg.getData().getInt(KEY_DOWNLOAD_RESULT); //得到下载结果

        // An unknown code matches no case, but the service is still unbound and the context
        // released below.
        switch (downloadResult) {
            case FLAG_DOWNLOAD_SUCCESS:     //下载成功
                // Shows the install notification, then launches the installer directly; both need
                // the file at DIRPATH + FILENAME to exist.
                showInstallNotification("下载完毕", "点击安装");
                installApk();
                break;
            case FLAG_CANCEL_UPDATE:        //取消下载
                ToastUtil.show(mContext, "已取消下载");
                showNotification("取消下载", "已取消下载", new Intent(mContext, MainActivity.class));
                break;
            case FLAG_NO_ENOUGH_SPACE:        //空间不足
                ToastUtil.show(mContext, "存储空间不足");
                showNotification("下载出错，", "存储空间不足", new Intent(mContext, MainActivity.class));
                break;
            case FLAG_DOWNLOAD_ERROR:         //发生错误
                ToastUtil.show(mContext, "更新出错，请稍后再试");
                showNotification("更新出错", "更新出错，请稍后再试", new Intent(mContext, MainActivity.class));
                break;
        }
        if (updateService != null) {
            unBindService();
        }
        // Runs last because the notifications and the unbinding above still need mContext.
        releaseContext();
    }

    /**
     * 显示通知
     *
     * @param nTitle   通知标题
     * @param nMessage 通知内容
     * @param intent   Intent
     */
    public void showNotification(String nTitle, String nMessage, Intent intent) {
        // With request code 1000 and FLAG_UPDATE_CURRENT, an existing PendingIntent for an equal
        // intent is reused and its extras replaced.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title also serves as the ticker text.
        setNotification(nTitle, nTitle, nMessage, contentIntent);
        // Uses the same id as the service's progress notification, so the result notification
        // takes its place.
        notificationManager.notify(UpdateService.NOTIFICATION_ID, notification);
    }

    //设置通知
    private void setNotification(String ticker, String title, String text, PendingIntent intent) {
        // Rebuilds from the shared builder; setContent(null) drops any custom view so the standard
        // title and text layout is used.
        if (notification != null && builder != null) {
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setAutoCancel(true);
            builder.setContent(null);
            builder.setContentIntent(intent);
            notification = builder.build();
        }
    }

    //显示安装通知
    public void showInstallNotification(String nTitle, String nMessage) {
        File apkfile = new File(DIRPATH + FILENAME);
        if (apkfile.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            showNotification(nTitle, nMessage, installIntent);
        }
    }

    /**
     * 检查更新新版本
     */
    public void checkUpdate() {
        //带上当前版本号请求服务器版本信息
        String url = "api/GetAppVersion?accountType=1&equipment=Android&versionId=" + VERSIONCODE;
        // HttpUtil reports back through callBack or callError with the SUCCESS tag.
        httpUtil = new HttpUtil(mContext, this, SUCCESS);
        try {
            RequestParams params = new RequestParams(BaseConstants.SERVER_URL + url);
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed package's versionCode, or 0 when the package is not found.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packgeInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packgeInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    private HttpUtil httpUtil;

    /**
     * 安装APK文件
     */
    private void installApk() {
        // When the file is missing nothing is launched, just as showInstallNotification then shows
        // nothing.
        File apkfile = new File(DIRPATH + FILENAME);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer; a
            // DestroyEvent then goes to the default EventBus's subscribers.
            mContext.startActivity(i);
            //发送销毁事件
            EventBus.getDefault().post(new DestroyEvent());
        }
    }

    @Override
    public void callBack(String data, int tag) {
        switch (tag) {
            case SUCCESS:
                try {
                    // A parse failure or a missing Data throws inside the try and is only printed,
                    // so neither the dialog nor releaseContext runs and the instance stays set.
                    UpdateBean updataBean = mGson.fromJson(data, UpdateBean.class);
                    boolean isUpdate = updataBean.getData().isIsUpdate();
                    mUpAddress = updataBean.getData().getUpAddress();
                    if (updataBean.getData().getUpdateMessageList() != null)
                        updateMessageList.addAll(updataBean.getData().getUpdateMessageList());
                    LogUtil.i("版本更新", "返回字段：" + data);
                    LogUtil.i("版本更新", "返回判断：" + isUpdate);
                    LogUtil.i("版本更新", "返回地址：" + mUpAddress);

                    // isTest overrides the server's answer.
                    if (isTest) isUpdate = false;
                    // When no update is offered, the flow ends and the instance is released.
                    if (isUpdate) {
                        showNoticeDialog(updataBean.getData().getVersionId());
                    } else
                        releaseContext();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        // e.getMessage() can be null; only a failure of the SUCCESS request releases the context.
        LogUtil.i("dev", e.getMessage());
        switch (tag) {
            case SUCCESS:
                releaseContext();
                break;
        }
    }
}
