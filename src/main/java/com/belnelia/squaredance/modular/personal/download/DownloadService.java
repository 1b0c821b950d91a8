/*
 * Lazily creates one DownloadManagerImpl per process under the class lock, passing the application
 * context rather than the caller's.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.Context;

/**
 * 持有整个进程共用的下载管理器
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(context.getApplicationContext());
        }
        return downloadManager;
    }
}
