/*
 * Shows videos grouped by date: each row has a date label and a nested grid whose own adapter
 * lists that group's videos. Recycled rows reuse a holder kept in the view tag, but the grid
 * adapter and its click listener are built again on every bind, so they always refer to the row's
 * current group. Tapping a grid cell copies the chosen video's fields into a new VideoInfo, starts
 * VideoPreviewActivity with it and an "isNative" flag of true, then finishes the hosting activity.
 */
package com.belnelia.squaredance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoPreviewActivity;
import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.bean.VideoListItemBean;

import java.util.List;

public class VideoListAdapter extends BaseAdapter{

    private List<VideoListItemBean> data;
    /**
     * Must be an Activity, because the grid click handler casts it in order to finish it; any
     * other Context fails with a ClassCastException at click time.
     */
    private Context mContext;

    public VideoListAdapter(Context context, List<VideoListItemBean> list) {
        mContext = context;
        data = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return data == null? 0: data.size();
    }

    @Override
    public VideoListItemBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if(convertView == null){
            holder = new MyHolder();
            // Inflating against the parent with attachToRoot false keeps the layout's root
            // parameters and leaves adding the row to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false);
            holder.date = (TextView)convertView.findViewById(R.id.time_tv1);
            holder.gridView = (GridView) convertView.findViewById(R.id.video_grid);
            convertView.setTag(holder);
        }else {
            holder = (MyHolder)convertView.getTag();
        }
        // Declared final so the click listener below captures the bean bound in this pass, not
        // whichever bean the recycled row held before.
        final VideoListItemBean itemBean = data.get(position);
        holder.date.setText( itemBean.getDate());
        // A new grid adapter per bind; the grid shows exactly the video list of this row's group.
        VideoGridAdapter gridAdapter = new VideoGridAdapter(mContext, itemBean.getVideoInfos());
        holder.gridView.setAdapter(gridAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                VideoInfo itemInfo = itemBean.getVideoInfos().get(position);
                // Only six fields are carried into the copy: file path, image URL, size, modify
                // time, name and duration.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setFilePath(itemInfo.getFilePath());
                videoInfo.setImgUrl(itemInfo.getImgUrl());
                videoInfo.setSize(itemInfo.getSize());
                videoInfo.setModifyTime(itemInfo.getModifyTime());
                videoInfo.setVedioName(itemInfo.getVedioName());
                videoInfo.setDuration(itemInfo.getDuration());
                intent.putExtra("videoInfo", videoInfo);
                intent.putExtra("isNative", true);
                // Finishing the host right after starting the preview takes this list off the back
                // stack, so leaving the preview does not return here.
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });

        return convertView;

    }

    class MyHolder{
        TextView date;
        GridView gridView;
    }
}
