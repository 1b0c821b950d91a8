/*
 * Backs a ListView with a list of info entries, filling one row layout per entry with its title,
 * body text and main image. getCount treats a null list as empty, but getItem and getView index
 * the list directly, so they need a non-null list and a valid position. Rows are recycled: a
 * holder caching the three child views is stored as the row's tag and read back when the ListView
 * passes in an old row. Images go through a thumbnail loader that is built once with a default
 * picture resource.
 */
package com.belnelia.squaredance.modular.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.info.bean.InfoDataBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

/**
 * InfoFragment的ListView的适配器
 */
public class InfoListAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * once the adapter is notified.
     */
    private List<InfoDataBean.DataBean> mList;
    private ThumbnailImageLoader mImageLoader;
    private Context context;

    public InfoListAdapter(Context context, List<InfoDataBean.DataBean> list) {
        this.context = context;
        mList = list;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getView for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoDataBean.DataBean info = mList.get(position);
        MyViewHolder viewHolder;
        // A new row is inflated only when there is no row to reuse; otherwise the holder saved in
        // the old row's tag supplies the cached child views.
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
        viewHolder.title.setText(info.getTitle());
        // The image is requested on every bind, so a reused row shows this entry's image instead
        // of the one from its previous entry.
        mImageLoader.displayImage(info.getMainImage(), viewHolder.image);
        viewHolder.content.setText(info.getBody());
        return convertView;
    }

    class MyViewHolder {
        TextView title, content;
        ImageView image;
    }
}
