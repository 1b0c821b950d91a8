package com.belnelia.squaredance.modular.personal.download;

/**
 * 
 * 回调函数
 * 
 * 
 */
public interface DownloadResponse
{
    /**
     * 当下载的状态发生变化的时候回调
     * 
     * @param downloadInfo
     */
    void onStatusChanged(DownloadInfo downloadInfo);

    /**
     * 处理异常
     * 
     * @param ex
     */
    void handleException(DownloadException ex);
}
