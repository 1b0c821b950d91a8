/*
 * Binds HomeDataBean.DataBean records to rows of the item_search_listadapter layout, showing each
 * record's name, singer and poster. getView inflates a row and finds its three views only when no
 * recycled view is passed in, and caches them in a MyViewHolder stored as the view's tag. Posters
 * go through one ThumbnailImageLoader that the adapter creates at construction.
 */
package com.belnelia.squaredance.modular.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.home.bean.HomeDataBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

public class HomeDanceListAdapter extends BaseAdapter {
    private Context context;
    private ThumbnailImageLoader mImageLoader;
    private List<HomeDataBean.DataBean> mList;

    public HomeDanceListAdapter(Context context, List<HomeDataBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
        // One loader serves every row, and it is built with the default_pic drawable id.
        this.mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
    }

    public int getCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The record is read before any view work, so the position must be a valid index into
        // mList.
        HomeDataBean.DataBean bean = this.mList.get(position);
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = View.inflate(this.context, R.layout.item_search_listadapter, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_adapter6_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_adapter6_content);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_adapter6_image);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The tag is set on both branches. On a recycled view this stores the same holder again.
        convertView.setTag(viewHolder);
        viewHolder.title.setText(bean.getName());
        this.mImageLoader.displayImage(bean.getPoster(), viewHolder.image);
        viewHolder.content.setText(bean.getSinger());
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * assigned only when a row is inflated.
     */
    class MyViewHolder {
        TextView content;
        ImageView image;
        TextView title;
    }
}
