/*
 * Keeps one MediaPlayer for the whole process and plays a file stream through it, preparing
 * synchronously.
 */
package com.belnelia.squaredance.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放本地音频文件（单例，同一时间只放一个）
 */
public class MediaUtil {

    private static MediaUtil instance;

    private MediaPlayer mediaPlayer;

    private MediaUtil() {
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    /**
     * 从头播放这个文件，正在播放的会被停掉；流在准备好后关闭
     */
    public void play(FileInputStream inputStream) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset puts the existing player back into its idle state, which stops any current
            // playback and allows setDataSource again.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(inputStream.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
