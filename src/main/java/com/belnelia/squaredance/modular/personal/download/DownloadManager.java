package com.belnelia.squaredance.modular.personal.download;

import java.util.List;

/**
 * 下载管理
 * 
 */
public interface DownloadManager
{

    /**
     * 把下载项目放进下载事件里面
     * 
     * @param downloadInfo 下载信息
     */
    public void download(DownloadInfo downloadInfo);

    /**
     * 暂停事件
     * 
     * @param downloadInfo 下载信息
     */
    public void pause(DownloadInfo downloadInfo);

    /**
     * 恢复事件
     * 
     * @param downloadInfo 下载信息
     */
    public void resume(DownloadInfo downloadInfo);

    /**
     * 删除事件
     * 
     * @param downloadInfo 下载信息
     */
    public void remove(DownloadInfo downloadInfo);

    /**
     * 从数据库中得到所有正在下载的项目
     * 
     * @return
     */
    public List<DownloadInfo> findAllDownloading();

    /**
     * 从数据库中得到所有下载完毕的项目
     * 
     * @return
     */
    public List<DownloadInfo> findAllDownloaded();

    /**
     * 得到数据库控制器
     * 
     * @return
     */
    public DownloadDBController getDownloadDBController();

    /**
     * Looks up a download by its numeric id; the DB controller's counterpart searches downloaded
     * records.
     */
    public DownloadInfo getDownloadById(int id);

    /**
     * 下载管理器的销毁事件
     */
    public void onDestroy();
}
