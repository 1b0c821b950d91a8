/*
 * Backs a ListView with a list of collected info entries, showing each one's title and main image
 * in the shared search-result row layout. getCount treats a null list as empty, while getItem and
 * getView index the list directly. Rows are recycled through a holder stored as the row's tag, so
 * the child views are looked up only when a row is first inflated. Images load through a thumbnail
 * loader built with a default picture resource.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.personal.bean.InfoCollectBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

/**
 * 收藏资讯的ListView的适配器
 */
public class CollectInfoListAdapter extends BaseAdapter {
    private List<InfoCollectBean.DataBean> mList;
    private ThumbnailImageLoader mImageLoader;
    private Context context;

    public CollectInfoListAdapter(Context context, List<InfoCollectBean.DataBean> list) {
        this.context = context;
        mList = list;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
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
        // Indexes the list directly, so a null list or an out-of-range position fails here.
        InfoCollectBean.DataBean info = mList.get(position);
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
        convertView.setTag(viewHolder);
        // Only title and image are filled; the content view keeps the layout's own text.
        viewHolder.title.setText(info.getTitle());
        // The image is requested on every bind, so a reused row shows this entry's picture instead
        // of its previous one.
        mImageLoader.displayImage(info.getMainImage(), viewHolder.image);
        return convertView;
    }

    class MyViewHolder {
        TextView title, content;
        ImageView image;
    }
}
