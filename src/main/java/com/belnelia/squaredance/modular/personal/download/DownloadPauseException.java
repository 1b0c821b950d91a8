/*
 * DownloadException subtype that marks a pause, letting catch blocks tell it apart by type; its
 * four constructors hand status, message and cause straight to the parent.
 */
package com.belnelia.squaredance.modular.personal.download;

/**
 * 
 * 下载暂停的Exception
 * 
 * 
 */
public class DownloadPauseException extends DownloadException {

    public DownloadPauseException(int status, String errorInfo, Throwable throwable) {
        super(status, errorInfo, throwable);
    }

    
    public DownloadPauseException(int status, String errorInfo) {
        super(status, errorInfo);

    }

    public DownloadPauseException(int status, Throwable throwable) {
        super(status, throwable);

    }
    public  DownloadPauseException(int status) {
        super(status);

    }
}
