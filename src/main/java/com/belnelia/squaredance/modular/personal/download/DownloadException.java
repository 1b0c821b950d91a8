/*
 * Checked exception for a failed download. It carries the item's status code at the time of
 * failure, and its four constructors combine an optional message and cause. getStatus returns the
 * code as given.
 */
package com.belnelia.squaredance.modular.personal.download;

/**
 * 下载失败的Exception；status 是出错时下载项目的状态码（见 DownloadInfo 的 STATUS_ 常量）
 */
public class DownloadException extends Exception {

    private final int status;

    public DownloadException(int status, String errorInfo, Throwable throwable) {
        super(errorInfo, throwable);
        this.status = status;
    }

    public DownloadException(int status, String errorInfo) {
        super(errorInfo);
        this.status = status;
    }

    public DownloadException(int status, Throwable throwable) {
        super(throwable);
        this.status = status;
    }

    public DownloadException(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
