package com.belnelia.squaredance.modular.personal.download;

/**
 * 当用户点击详情页添加下载视频时
 */
public class AddDownloadVideoEvent {

}
