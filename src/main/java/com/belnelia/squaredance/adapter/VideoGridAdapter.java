package com.belnelia.squaredance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.VideoInfo;

import java.util.List;
import java.util.Locale;

/**
 * The local videos of one month: thumbnail and duration (mm:ss).
 */
public class VideoGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoInfo> mList;

    public VideoGridAdapter(Context context, List<VideoInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows nothing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // The holder is stored in the tag, so findViewById runs once per row view, not on every
        // bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_grid, null);
            holder = new MyHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_video_duration);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        VideoInfo info = mList.get(position);
        // Both branches set the image, so a recycled row never shows the bitmap of another video.
        if (info.getThumImage() != null) {
            holder.thumb.setImageBitmap(info.getThumImage());
        } else {
            holder.thumb.setImageResource(R.mipmap.default_pic);
        }
        // duration is in milliseconds
        long seconds = info.getDuration() / 1000;
        // Minutes are not capped at 59: 3725000 ms is 3725 s, shown as "62:05". Division
        // truncates, so 59999 ms shows "00:59". Locale.US keeps ASCII digits.
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        return convertView;
    }

    class MyHolder {
        ImageView thumb;
        TextView duration;
    }
}
