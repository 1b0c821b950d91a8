/*
 * Mutable record of one download, shared between the download threads, the database and the list
 * screen. The progress accessors are synchronized, so several threads can add to the same total
 * without losing updates. status is volatile, so a change made on one thread is seen by the
 * others. Every field except the thread list and the listener maps to a download_info column; the
 * thread ranges come from their own table.
 */
package com.belnelia.squaredance.modular.personal.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个下载项目：地址、保存路径、大小、进度和状态。id 为地址的 hashCode，
 * 列表页用 getDownloadById(url.hashCode()) 找回它。
 */
public class DownloadInfo {

    /**
     * 新建，尚未加入下载队列
     */
    public static final int STATUS_NONE = 0;
    /**
     * 准备下载（获取文件长度）
     */
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    /**
     * 下载中
     */
    public static final int STATUS_DOWNLOADING = 2;
    /**
     * 排队等待下载
     */
    public static final int STATUS_WAIT = 3;
    /**
     * 已暂停
     */
    public static final int STATUS_PAUSED = 4;
    /**
     * 下载完成
     */
    public static final int STATUS_COMPLETED = 5;
    /**
     * 下载失败
     */
    public static final int STATUS_ERROR = 6;
    /**
     * 已删除
     */
    public static final int STATUS_REMOVED = 7;

    private int id;
    private String uri;
    private String path;
    /**
     * Starts at -1 until the length is known; the list screen shows 0% while size is not positive.
     */
    private long size = -1;
    private long progress;
    /**
     * volatile because it is read without a lock while other threads set it.
     */
    private volatile int status = STATUS_NONE;
    private long createAt;
    private String authorName;
    private boolean supportRanges;
    /**
     * Starts empty, so a new download has no thread ranges; DBController replaces the list with
     * the stored ranges.
     */
    private List<DownloadThreadInfo> downloadThreadInfos = new ArrayList<>();
    private DownloadListener downloadListener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 文件总长度，未知时为 -1
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Shares the object lock with addProgress, so a reader never sees a half-applied addition.
     */
    public synchronized long getProgress() {
        return progress;
    }

    public synchronized void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * 各下载线程都往同一个项目累加进度
     */
    public synchronized void addProgress(long length) {
        // Example: progress 1000, one thread adds 512 and another 256, giving 1768. Without the
        // lock, the read-modify-write could drop one of the additions.
        this.progress += length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * 服务器是否支持 Range 分段请求（支持时才能多线程下载和断点续传）
     */
    public boolean isSupportRanges() {
        return supportRanges;
    }

    public void setSupportRanges(boolean supportRanges) {
        this.supportRanges = supportRanges;
    }

    public List<DownloadThreadInfo> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public void setDownloadThreadInfos(List<DownloadThreadInfo> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * 状态和进度的回调，在主线程调用；不保存到数据库
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setUri(url);
            // setUrl must be called first, or hashCode throws on null. The same url always gives
            // the same id, so rebuilding a download for a url finds the same database rows.
            downloadInfo.setId(url.hashCode());
            downloadInfo.setPath(path);
            return downloadInfo;
        }
    }
}
