/*
 * Android service that keeps the process's UploadManager in a static field and stops its upload
 * when the service is destroyed. getUploadManager fetches the singleton and starts this service;
 * onBind returns null, so the service can only be started, not bound.
 */
package com.belnelia.squaredance.modular.personal.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.interFace.UploadListener;

/**
 * --------------------------------------------------------
 * 视频上传服务
 * --------------------------------------------------------
 */

public class VideoUploadService extends Service {

   public static UploadManager uploadManager;

    /**
     * The arguments matter only when no manager exists yet, since getInstance ignores them
     * afterwards.
     */
    public UploadManager getUploadManager(Context context, UploadTable uploadTables, UploadListener uploadListener){
        uploadManager= UploadManager.getInstance(uploadTables,uploadListener);
        Intent intent =new Intent(context,VideoUploadService.class);
        context.startService(intent);
        return uploadManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        // Stops the upload before the stop request is passed on.
        uploadManager.onStop();
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upload stops with the service, whoever stops it.
        if (uploadManager != null) {
            uploadManager.onStop();
        }
    }


}
