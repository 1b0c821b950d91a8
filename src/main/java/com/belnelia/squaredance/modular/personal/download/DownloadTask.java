package com.belnelia.squaredance.modular.personal.download;

/**
 * 
 * 下载任务接口
 * 
 */
public interface DownloadTask
{
    /**
     * 开始下载事件
     */
    void start();
}
