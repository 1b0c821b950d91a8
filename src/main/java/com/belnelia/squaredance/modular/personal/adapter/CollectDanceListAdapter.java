/*
 * Backs a ListView with a list of dance entries, showing each one's name, poster and singer in a
 * shared row layout. When built in upload mode, the second line shows the entry's review status
 * instead of the singer for the three known status values. getCount treats a null list as empty,
 * while getItem and getView index the list directly. Rows are recycled through a holder kept in
 * each row's tag, and posters load through a thumbnail loader built with a default picture.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.personal.bean.DanceCollectBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

/**
 * 广场舞的ListView的适配器
 */
public class CollectDanceListAdapter extends BaseAdapter {
    private List<DanceCollectBean.DataBean> mList;
    private ThumbnailImageLoader mImageLoader;
    private Context context;
    /**
     * Set only through the three-argument constructor; the two-argument one leaves it false, so
     * the singer is shown.
     */
    private boolean isUpload = false;

    public CollectDanceListAdapter(Context context, List<DanceCollectBean.DataBean> list) {
        this.context = context;
        mList = list;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
    }

    public CollectDanceListAdapter(Context context, List<DanceCollectBean.DataBean> list, boolean isUpload) {
        this.context = context;
        mList = list;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
        this.isUpload = isUpload;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DanceCollectBean.DataBean dance = mList.get(position);
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = View.inflate(context, R.layout.item_search_listadapter, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_adapter6_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_adapter6_content);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_adapter6_image);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Runs for both new and reused rows; for a reused row it writes back the same holder.
        convertView.setTag(viewHolder);
        viewHolder.title.setText(dance.getName());
        mImageLoader.displayImage(dance.getPoster(), viewHolder.image);
        // The singer is written first so any status value outside 0 to 2 still leaves readable
        // text, for example status 3 shows the singer.
        viewHolder.content.setText(dance.getSinger());
        if (isUpload) {
            // In upload mode 0 shows under review, 1 shows approved and 2 shows a review problem,
            // each replacing the singer text.
            switch (dance.getStatusFlag()) {
                case 0:
                    viewHolder.content.setText("审核中");
                    break;
                case 1:
                    viewHolder.content.setText("审核通过");
                    break;
                case 2:
                    viewHolder.content.setText("审核异常");
                    break;
            }
        }
        return convertView;
    }

    class MyViewHolder {
        TextView title, content;
        ImageView image;
    }
}
