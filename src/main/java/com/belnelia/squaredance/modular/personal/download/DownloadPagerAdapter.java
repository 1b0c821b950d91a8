/*
 * Backs a two-page pager: position 0 builds a VideoDownloadFragment and any other position a
 * MusicDownloadFragment.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnelia.squaredance.base.BaseFragment;

public class DownloadPagerAdapter extends FragmentPagerAdapter {

    private VideoDownloadFragment mVideoDownloadFragment;
    private MusicDownloadFragment mMusicDownloadFragment;

    public DownloadPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Each call creates a new fragment and overwrites the stored field, so the field holds
        // only the latest instance; getCount limits positions to 0 and 1.
        if (position == 0) {
            mVideoDownloadFragment = new VideoDownloadFragment();
            fragment = mVideoDownloadFragment;
        } else {
            mMusicDownloadFragment = new MusicDownloadFragment();
            fragment = mMusicDownloadFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
