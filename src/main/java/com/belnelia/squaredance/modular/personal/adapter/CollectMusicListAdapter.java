/*
 * Shows a list of collected songs, one row per entry of the list given to the constructor, each
 * with the song's name, its singer and a play button. getView inflates a row only when the list
 * offers no recycled view, and keeps the row's text views in a holder stored as the view's tag. On
 * every call it rebinds the texts and the play button's click handler to the entry at that
 * position. The play button only shows a toast with the song's name.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

public class CollectMusicListAdapter extends BaseAdapter{

    private Context context;
    private List<SearchBean.DataBean> mList;

    private ThumbnailImageLoader mImageLoader;


    public CollectMusicListAdapter(Context context, List<SearchBean.DataBean> dancemusicbeanList) {
        this.context = context;
        this.mList = dancemusicbeanList;
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        final SearchBean.DataBean bean=mList.get(position);
        MyViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new MyViewHolder();
            convertView=View.inflate(context, R.layout.item_dancemusic_adapter,null);
            viewHolder.title= (TextView) convertView.findViewById(R.id.tv_adapter6_title);
            viewHolder.content= (TextView) convertView.findViewById(R.id.tv_adapter6_content);
            viewHolder.tv_start_music= (TextView) convertView.findViewById(R.id.tv_start_music);
        }else {
            viewHolder= (MyViewHolder) convertView.getTag();
        }
        // Runs on both paths; for a recycled view it stores the same holder again.
        convertView.setTag(viewHolder);

        viewHolder.title.setText(bean.getName());
        viewHolder.content.setText(bean.getSinger());
        // A new listener replaces the old one on each bind, so a recycled row's button always
        // refers to the entry it now shows.
        viewHolder.tv_start_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(context,"播放："+bean.getName());
            }
        });
        return convertView;
    }

    class MyViewHolder {
        TextView title;
        TextView content;
        TextView tv_start_music;
    }
}
