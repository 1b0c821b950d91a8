/*
 * Two no-argument host callbacks; MyJcPlayer calls its nested JcvClick instead.
 */
package com.belnelia.jplayer;

/**
 * 视频播放包接口，获取测试内容和更多课程接口
 */
public interface ClickListen {
    void startTest();

    void getVideoList();
}
