/*
 * Keeps one upload task for the whole process and starts, pauses, resumes and stops it. onStart
 * replaces the record and listener and runs a fresh task; the task itself reads the record's
 * uploadStatus, while isPause is only a flag for callers.
 */
package com.belnelia.squaredance.modular.personal.upload;

import android.util.Log;

import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.interFace.UploadListener;

public class UploadManager {
    private UploadAsyncTask uploadAsyncTask;
    private UploadTable uploadTables;
    private UploadListener uploadListener;
    private static UploadManager instance;
    private boolean isPause = true;


    private UploadManager(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
        uploadAsyncTask = new UploadAsyncTask(uploadTables, uploadListener);
    }

    /**
     * Double-checked creation: the arguments are used only on the first call, and later calls
     * return the existing instance unchanged.
     */
    public static UploadManager getInstance(UploadTable uploadTables, UploadListener uploadListener) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(uploadTables, uploadListener);
                }
            }
        }
        return instance;
    }

    public void onStart(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
        if (uploadAsyncTask != null){
            // cancel(true) interrupts the old task's thread, so its blocking request may end in
            // the InterruptedIOException that uploadBlocks swallows.
            uploadAsyncTask.cancel(true);
            Log.i("dddd","dd");
        }
        uploadAsyncTask = new UploadAsyncTask(uploadTables, uploadListener);
        uploadAsyncTask.execute("");
        isPause = false;
    }

    /**
     * 暂停上传
     */
    public void onPause() {
        isPause = true;
    }

    /**
     * 判断是否是暂停状态
     *
     * @return true:暂停状态
     */
    public boolean isPause() {
        return isPause;
    }

    public void onStop() {
        isPause = true;
        // cancel(false) does not interrupt a running request; clearData nulls the task's fields so
        // its chain stops after the current step.
        uploadAsyncTask.cancel(false);
        uploadAsyncTask.clearData();
    }

    /**
     * 恢复上传
     */
    public void onResume() {
        // Sets the status and clears the pause; the running task sees it on its next block, and a
        // stopped task needs onStart again.
        uploadTables.setUploadStatus(1);
        isPause = false;
    }

}
