/*
 * Callbacks a download reports through: start, waiting, pause, success, failure with a
 * DownloadException, progress against total size, and removal.
 */
package com.belnelia.squaredance.modular.personal.download;

public interface DownloadListener {

    /**
     * 开始的回调事件
     */
    void onStart();
    
    void onWaited();
    
    /**
     * 停止回调事件
     */
    void onPaused();

    /**
     * 下载成功的回调事件
     */
    void onDownloadSuccess();

    /**
     * 下载失败的回调事件
     * 
     * @param downloadException
     */
    void onDownloadFailed(DownloadException downloadException);

    /**
     * 下载进度的回调事件
     */
    void onDownloading(long progress, long size);

    /**
     * 删除下载数据的回调事件
     */
    void onRemoved();

}
