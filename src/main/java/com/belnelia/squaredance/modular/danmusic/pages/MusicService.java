package com.belnelia.squaredance.modular.danmusic.pages;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.belnelia.base.util.LogUtil;
import com.belnelia.squaredance.event.NextMusicEvent;
import com.belnelia.squaredance.modular.search.bean.SearchBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 舞曲播放服务：持有MediaPlayer，按播放列表和播放模式切歌。
 * MusicPlayerActivity先startService再bindService，离开时stop()并stopService。
 * 一首播完后按播放模式换到下一首，并发出NextMusicEvent(新下标)让界面跟上。
 */
public class MusicService extends Service {
    /**
     * Log tag; load() logs a failed track under it.
     */
    private static final String TAG = "MusicService";
    private static final int PLAY_IN_SINGLE = 2;

    /**
     * 0 列表循环，1 随机（列表已由界面打乱，按顺序走），2 单曲循环
     */
    private static int playType;

    public MediaPlayer mediaPlayer;
    /**
     * Whether the player screen shows the music as playing; the screen sets it.
     */
    public boolean playing;

    private List<SearchBean.DataBean> mList;
    private int mIndex;
    /**
     * The playing item, so its index can be found again after the list is reordered.
     */
    private SearchBean.DataBean mCurrent;
    /**
     * False while the current track could not be loaded; the player cannot start then.
     */
    private boolean mPrepared;

    private final IBinder mBinder = new MyBinder();

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each player screen starts in list order.
        playType = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // load() sets mIndex before preparing, so the event below carries the new index
                // even when that track failed to load.
                nextMusic(playType);
                EventBus.getDefault().post(new NextMusicEvent(mIndex));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public static void setPlayType(int type) {
        playType = type;
    }

    /**
     * Loads the track at index, ready to play; playOrPause starts it.
     */
    public void setDataListAndIndex(List<SearchBean.DataBean> list, int index) {
        // Loads without starting and marks the screen as not playing; playOrPause starts the
        // track.
        mList = list;
        playing = false;
        load(index);
    }

    /**
     * The list was reordered: the playing track goes on, from its new index.
     */
    public void changeDataList(List<SearchBean.DataBean> list) {
        mList = list;
        // indexOf matches by equals; if the playing item is no longer in the list, mIndex keeps
        // its old value.
        int index = list.indexOf(mCurrent);
        if (index >= 0) {
            mIndex = index;
        }
    }

    public void playOrPause() {
        // When the track failed to load, mPrepared is false and the call does nothing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else if (mPrepared) {
            mediaPlayer.start();
        }
    }

    /**
     * The previous track; the player screen only calls this above the first one. In single mode
     * the previous track is then the one that repeats.
     */
    public void preMusic(boolean single) {
        // At index 0 load() rejects -1, so nothing changes and the current track keeps its state.
        play(mIndex - 1);
    }

    /**
     * The next track, after the last one the first.
     */
    public void nextMusic() {
        // Wraps around: with 5 tracks, index 4 goes to 0.
        play(mIndex + 1 < mList.size() ? mIndex + 1 : 0);
    }

    /**
     * Moves on by the play type: single mode plays the same track again.
     */
    public void nextMusic(int type) {
        if (type == PLAY_IN_SINGLE) {
            play(mIndex);
        } else {
            nextMusic();
        }
    }

    public void stop() {
        // reset() returns the player to idle; with mPrepared false, playOrPause cannot restart it
        // until a track is loaded again.
        mediaPlayer.reset();
        mPrepared = false;
        playing = false;
    }

    private void play(int index) {
        if (load(index)) {
            mediaPlayer.start();
        }
    }

    private boolean load(int index) {
        // An out-of-range index leaves mIndex, mCurrent and the player as they were.
        if (mList == null || index < 0 || index >= mList.size()) {
            return false;
        }
        mIndex = index;
        mCurrent = mList.get(index);
        mPrepared = false;
        try {
            // The player accepts a new data source only in the idle state, so the previous track
            // is reset first.
            mediaPlayer.reset();
            // Url is an http address, or a local file path for a downloaded track.
            mediaPlayer.setDataSource(mCurrent.getUrl());
            // prepare() is synchronous and blocks the calling thread until the source is ready,
            // including over http.
            mediaPlayer.prepare();
            mPrepared = true;
        } catch (Exception e) {
            // A failed load is only logged; mPrepared stays false and play() does not start.
            LogUtil.i(TAG, "" + e);
        }
        return mPrepared;
    }

    @Override
    public void onDestroy() {
        // Frees the native player; the service must not touch mediaPlayer after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
