package com.belnelia.squaredance.event;

/**
 * 视频上传或课程下载销毁广播
 */
public class DestroyEvent {
}
