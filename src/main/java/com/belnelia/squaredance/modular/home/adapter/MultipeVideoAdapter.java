/*
 * Fills a grid with topic videos, one item_multipe_video row each, showing cover, duration and
 * name. Covers load through ThumbnailImageLoader, with default_pic as the placeholder. Rows are
 * recycled: each inflated row keeps a MyViewHolder in its tag, so its child views are found only
 * once. The adapter keeps the caller's list reference rather than a copy, so items the caller adds
 * show up once the adapter is refreshed.
 */
package com.belnelia.squaredance.modular.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.VideoTopicsBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.ArrayList;

/**
 * 视频专题中多个视频的网格：封面、时长和名称。列表由VideoTopicsActivity增加后刷新
 */
public class MultipeVideoAdapter extends BaseAdapter {
    private ArrayList<VideoTopicsBean.DataBean.ZoneMusicListBean> mList;
    private Context mContext;
    private ThumbnailImageLoader mImageLoader;

    public MultipeVideoAdapter(ArrayList<VideoTopicsBean.DataBean.ZoneMusicListBean> list, Context context) {
        mList = list;
        mContext = context;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no items instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VideoTopicsBean.DataBean.ZoneMusicListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_multipe_video, null);
            holder = new MyViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover_multi_video);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time_multi_video);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_multi_video);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        VideoTopicsBean.DataBean.ZoneMusicListBean bean = mList.get(position);
        // All three views are set on every bind, because a recycled row still shows the previous
        // item's cover and text.
        mImageLoader.displayImage(bean.getPoster(), holder.cover);
        holder.time.setText(bean.getVideoLong());
        holder.name.setText(bean.getName());
        return convertView;
    }

    /**
     * Holds the three child views of one inflated row, found once and kept in the row's tag.
     */
    class MyViewHolder {
        ImageView cover;
        TextView time;
        TextView name;
    }
}
