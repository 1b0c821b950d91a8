/*
 * Handles DownloadManager broadcasts: for a download-complete action it looks up the finished
 * download by its id, reads the local file name and passes a stream of that file to MediaUtil to
 * play. Broadcasts with any other action are only logged.
 */
package com.belnelia.squaredance.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.belnelia.squaredance.util.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the intent carries no id; this value is used only for the log
        // line.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Log.d("=====", "下载的IDonReceive: " + completeDownloadId);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //判断通知是否为下载完成
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Read again with 0 as the default; a missing id filters for a download that does not
            // exist, so the cursor comes back empty and nothing plays.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            query.setFilterById(id);
            Cursor c = manager.query(query);
            if (c.moveToFirst()) {
                String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                // The local file name column can be null, and then nothing is played.
                if (filename != null) {
                    Log.d("=====", "下载完成的文件名为：" + filename);
                    try {
                        FileInputStream fileInputStream = new FileInputStream(new File(filename));
                        MediaUtil.getInstance().play(fileInputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Closed whether or not a matching row was found.
            c.close();
        }
    }

}
