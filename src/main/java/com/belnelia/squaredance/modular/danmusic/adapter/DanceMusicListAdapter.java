/*
 * Adapts a list of search beans for a ListView, showing each entry's name and singer in a recycled
 * row. The list is held by reference, so its owner edits it in place and calls
 * notifyDataSetChanged. getView inflates a row only when the ListView offers none to reuse, and
 * keeps that row's text views in a holder stored as its tag.
 */
package com.belnelia.squaredance.modular.danmusic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

public class DanceMusicListAdapter extends BaseAdapter {

    private ThumbnailImageLoader mImageLoader;

    private Context context;
    private List<SearchBean.DataBean> mList;

    public DanceMusicListAdapter(Context context, List<SearchBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.avatars_01);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly, and the
        // ListView only asks for positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and are not tied to
        // particular entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder viewHolder;

        SearchBean.DataBean bean = mList.get(position);

        if (convertView == null) {
            viewHolder = new MyViewHolder();

            // The row is inflated with no parent, so it is not attached here and the ListView
            // attaches it itself.
            convertView = View.inflate(context, R.layout.item_dancemusic_adapter, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_adapter6_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_adapter6_content);
            viewHolder.tv_start_music = (TextView) convertView.findViewById(R.id.tv_start_music);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The holder is stored on both branches; a recycled row already carries this same holder.
        convertView.setTag(viewHolder);

        viewHolder.title.setText(bean.getName());
        viewHolder.content.setText(bean.getSinger());

        return convertView;
    }

    /**
     * Child views are looked up once per inflated row, so a recycled row skips findViewById.
     */
    class MyViewHolder {

        TextView title;
        TextView content;
        TextView tv_start_music;
    }

}
