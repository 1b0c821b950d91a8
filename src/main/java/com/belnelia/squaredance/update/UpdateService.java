/*
 * Downloads an update APK on a background thread and reports progress and the outcome to a Handler
 * that the bound client supplies. A client binds, gets the service from AppUpdateBinder, calls
 * setHandler and then downloadStart. The worker thread checks free space, opens the HTTP stream
 * with getInputStream, copies it with writeFile and finally posts one result message. Progress
 * messages come from writeFile whenever the whole-number percentage changes. cancelUpdate sets a
 * volatile flag that the copy loop tests before each read.
 */
package com.belnelia.squaredance.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.belnelia.base.util.LogUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.welcome.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * AppUpdateService
 *
 * @Description:在后台进行APK下载管理的服务
 */
public class UpdateService extends Service {

    /**
     * Used by both notify and cancel, so posting again replaces the same notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1000;
    private final AppUpdateBinder aBinder = new AppUpdateBinder();
    //通知到主线程更新文件下载的状态
    private Handler handler;

    /**
     * Content length from the response header, stored by getInputStream and later used by
     * writeFile as the divisor for the percentage.
     */
    private long fileSize = 0;
    /**
     * Running total of bytes written, increased after each chunk in writeFile.
     */
    private long downedSize = 0;

    // 当前的下载百分比
    private int downloadPercentage = 0;
    //取消更新
    private volatile boolean isCancelUpdate = false;
    private NotificationManager notificationManager = null;
    //更新应用程序的Notification
    private Notification notification = null;

    public Handler getHandler() {
        return handler;
    }

    /**
     * Must be set before downloadStart, because the worker thread sends both progress and result
     * messages to this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // After onCreate both the manager and the notification exist, but the notification is only
        // built here and is not posted until notifyMessage runs.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //初始化notification
        initNotification();
    }

    /**
     * 初始化通知栏.
     */
    public void initNotification() {
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker("应用更新");
        builder.setSmallIcon(R.mipmap.app_logo);
        builder.setWhen(when);
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        // The custom layout shows the app icon and a progress text that starts at 0%.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_progress);
        contentView.setTextViewText(R.id.tv_download_progress, "0%");
        contentView.setImageViewResource(R.id.iv_update_icon, R.mipmap.app_logo);
        builder.setContent(contentView);
        // Tapping opens MainActivity; FLAG_UPDATE_CURRENT makes an existing matching PendingIntent
        // take this intent's extras instead of creating a new one.
        Intent intent = new Intent(this, MainActivity.class);
        // 当这个通知被点击时,用意图启动
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        notification = builder.build();
    }

    /**
     * 开启Notification.
     */
    public void notifyMessage() {
        if (notification != null && notificationManager != null) {
            this.notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 取消升级Notification.
     */
    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    // 绑定service
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service through getService on this binder, then call setHandler,
        // downloadStart and cancelUpdate on it.
        return aBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read; START_STICKY asks the system to recreate the service if it is
        // killed after being started.
        return START_STICKY;
    }

    /**
     * 开始下载文件
     */
    public void downloadStart(String url, String version) {
        // Returns at once; the download and all of its messages happen on the new thread.
        DownloadRunnable downloadRunnable = new DownloadRunnable(url, version);
        Thread thread = new Thread(downloadRunnable);
        thread.start();
    }

    /**
     * 将下载结果通知到主线程
     *
     * @param flag     对应返回的错误码
     * @param fileName 返回的文件地址
     */
    private void sendDownloadResult(int flag, String fileName) {
        // Flag and file name travel in a Bundle under UpdateManager keys, and the handler receives
        // them on its own looper thread.
        Message msg = new Message();
        msg.what = UpdateManager.MSG_DOWNLOAD_RESULT;
        Bundle bundle = new Bundle();
        bundle.putInt(UpdateManager.KEY_DOWNLOAD_RESULT, flag);
        bundle.putString(UpdateManager.KEY_FILENAME, fileName);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 下载文件
     */
    class DownloadRunnable implements Runnable {

        /**
         * Kept in a field so the finally block in run can close it.
         */
        private InputStream input = null;
        //文件地址
        private String url;
        private String version;
        //判断是否下载成功以及下载错误的错误码
        //0-下载成功,1-内存不足,2-下载文件错误,-1-取消下载
        private int flag = 0;

        public DownloadRunnable(String url, String version) {
            this.url = url;
            this.version = version;
        }

        @Override
        public void run() {
            // Any APK left by an earlier download is removed before the space check, so no old
            // file remains even when space is short.
            File apkfile = new File(UpdateManager.DIRPATH + UpdateManager.FILENAME);
            if (apkfile.exists()) {
                apkfile.delete();
            }
            if (isEnoughFreeSpace()) {
                try {
                    input = getInputStream(url);
                    if (input != null) {
                        File resultFile = writeFile(UpdateManager.FILENAME, input, fileSize);
                        // A write failure takes priority over cancellation, because a cancelled
                        // copy still returns the partly written file.
                        if (resultFile == null) {
                            flag = UpdateManager.FLAG_DOWNLOAD_ERROR;
                        } else if (isCancelUpdate) {
                            flag = UpdateManager.FLAG_CANCEL_UPDATE;
                        } else {
                            flag = UpdateManager.FLAG_DOWNLOAD_SUCCESS;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        input.close();
                    } catch (Exception e) {
                        flag = UpdateManager.FLAG_DOWNLOAD_ERROR;
                        e.printStackTrace();
                    }
                }
            } else {
                flag = UpdateManager.FLAG_NO_ENOUGH_SPACE;
            }
            sendDownloadResult(flag, UpdateManager.FILENAME);
        }

    }

    /**
     * 写文件
     *
     * @param input    文件输入流
     * @return 文件创建失败返回null
     */
    private File writeFile(String fileName, InputStream input, long fileSize) {
        File file = null;
        OutputStream output = null;
        try {
            File dir = new File(UpdateManager.DIRPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            byte[] buffer = new byte[4096];
            int temp;
            file = new File(UpdateManager.DIRPATH + UpdateManager.FILENAME);
            file.createNewFile();
            output = new FileOutputStream(file);
            // The cancel flag is tested before each read, so cancelling stops the copy after at
            // most one more 4096-byte chunk and leaves the partial file on disk.
            while (!isCancelUpdate && (temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
                downedSize += temp;
                int temppercent = downloadPercentage;
                // Example: 2,048,000 of 4,096,000 bytes gives 2,048,000 × 100.0 / 4,096,000 = 50.
                // A message follows only when this integer changes, so there is one per percent
                // step rather than one per chunk.
                downloadPercentage = (int) ((downedSize * 100.0f) / fileSize);
                LogUtil.d("percent", downloadPercentage + "");
                //如果过百分比变化了
                if (downloadPercentage != temppercent) {
                    Message msg = new Message();
                    msg.what = UpdateManager.MSG_DOWNLOAD_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putInt(UpdateManager.KEY_PERCENT, downloadPercentage);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while preparing or copying turns the result into null, which run reports
            // as a download error.
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * 将存储的大小转化成MB形式
     *
     * @return true 表示剩余空间大于50MB, false 表示空间不足
     */
    private boolean isEnoughFreeSpace() {
        boolean isEnough = false;
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Example: 20,000 available blocks of 4,096 bytes is 81,920,000 bytes, divided by 1024
        // twice gives about 78.1 MB, which passes the check; exactly 50 MB does not.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize()) / 1024 / 1024;

        if (sdFreeMB > 50) {
            isEnough = true;
        }
        return isEnough;
    }

    /**
     * 获取文件
     */
    private InputStream getInputStream(String url) throws IOException {
        InputStream input = null;
        HttpURLConnection httpConn = null;
        try {
            URL urlS = new URL(url);
            httpConn = (HttpURLConnection) urlS.openConnection();
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("User-Agent", "android ireader");
            // 得到apk文件大小
            fileSize = httpConn.getContentLength();
            httpConn.getResponseMessage();
            httpConn.setConnectTimeout(6000);
            // Only a 200 response yields a stream; any other status returns null, and nothing is
            // copied.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL is logged and also returns null, while other IOExceptions propagate to
        // run.
        return input;
    }

    /**
     * 取消更新
     */
    public void cancelUpdate() {
        // Written on the caller's thread and read by the worker's copy loop; volatile makes the
        // write visible there.
        isCancelUpdate = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 下载该服务的Binder类
     */
    public class AppUpdateBinder extends Binder {
        /**
         * 获取UpdateService，以便可以使用其中的一些方法和变量
         *
         * @return UpdateService 返回UpdateService
         */
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

}
