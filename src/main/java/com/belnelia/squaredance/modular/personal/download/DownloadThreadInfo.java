/*
 * Plain holder; only progress changes after construction. It is written by the one part thread
 * that owns it and read when the item is saved, hence volatile.
 */
package com.belnelia.squaredance.modular.personal.download;

/**
 * 一个下载线程负责的文件区间 [start, end] 及其已下载的字节数，用于暂停后按 Range 续传。
 * end 为 -1 表示文件长度未知（服务器不支持分段时只有一个线程）。
 */
public class DownloadThreadInfo {

    /**
     * Index of the part within its item, from 0 to the part count minus one.
     */
    private int id;
    private int downloadInfoId;
    private String uri;
    private long start;
    private long end;
    private volatile long progress;

    public DownloadThreadInfo(int id, int downloadInfoId, String uri, long start, long end, long progress) {
        this.id = id;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public int getDownloadInfoId() {
        return downloadInfoId;
    }

    public String getUri() {
        return uri;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
