/*
 * Declares how download records are stored and queried: DownloadInfo entries are saved, deleted,
 * paused in bulk and looked up by state or id, and DownloadThreadInfo records are saved and
 * deleted alongside them.
 */
package com.belnelia.squaredance.modular.personal.download;

import java.util.List;

public interface DownloadDBController
{
    
    /**
     * 保存信息
     * 
     */
    public void createOrUpdate(DownloadInfo downloadInfo) ;
    
    
    /**
     * 删除信息
     * 
     */
    public void delete(DownloadInfo downloadInfo);
    
    
    
    /**
     * 设置所有状态为正在下载的项目为下载暂停
     * 
     */
    public void  pauseAllDownloading();
    
    /**
     * 从数据库中得到所有正在下载的信息
     * 
     */
    public List<DownloadInfo> findAllDownloading(); 
    
    /**
     * 从数据库中得到所有下载完毕的信息
     * 
     */
    public List<DownloadInfo> findAllDownloaded();

    
    /***
     * 根据id查找下载的项目
     * @param id
     * @return
     */
    public DownloadInfo findDownloadedInfoById(int id);
    
    /**
     * createOrUpdate and delete are overloaded, so the argument's static type decides whether the
     * DownloadInfo or the DownloadThreadInfo version runs.
     */
    public void createOrUpdate(DownloadThreadInfo info);
    
    public void delete(DownloadThreadInfo info);

}
