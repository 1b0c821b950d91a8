/*
 * Shows banner pages in a pager that looks endless, cycling through two images. instantiateItem
 * builds a new ImageView for each page, adds it to the container and returns it as the page key.
 * destroyItem removes that same view when the pager drops the page. Tapping a page opens
 * VideoTopicsActivity, and the type it passes depends on which of the two images the page shows.
 */
package com.belnelia.squaredance.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoTopicsActivity;

/**
 * 首页广告条：两张图循环显示，点击进入视频专题（第一张本期精彩，第二张往期回顾）
 */
public class HomeBannerAdapter extends PagerAdapter {
    private static final int[] BANNERS = {R.mipmap.img_banner_one, R.mipmap.img_banner_two};
    private Context mContext;

    public HomeBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * HomeFragment keeps moving to the next page, so the count is practically endless and each
     * page shows BANNERS[position % 2].
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView, so the pager matches pages to views by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Alternates 0 and 1 by position. For example, position 5 gives 5 % 2 = 1: the second
        // image, which opens BEFORE. It is final so the click listener can capture it.
        final int index = position % BANNERS.length;
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(BANNERS[index]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoTopicsActivity.class);
                intent.putExtra(VideoTopicsActivity.TYPE, index == 0 ? VideoTopicsActivity.NOW : VideoTopicsActivity.BEFORE);
                mContext.startActivity(intent);
            }
        });
        // The view has to be in the container before it is returned; destroyItem later removes it
        // by this same reference.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
