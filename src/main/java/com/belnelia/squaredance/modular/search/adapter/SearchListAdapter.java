/*
 * Feeds a ListView with search results from a list of SearchBean.DataBean, drawing every row in
 * one of two layouts chosen by pageType. getView inflates a row only when no recycled view is
 * offered and caches its child views in a MyViewHolder kept as the view's tag. It then fills the
 * title from getName and the second line from getSinger on music pages or from getAuthorName on
 * dance pages. Dance rows also pass getPoster to a ThumbnailImageLoader built in the constructor.
 */
package com.belnelia.squaredance.modular.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private Context context;
    private List<SearchBean.DataBean> datas;
    private ThumbnailImageLoader mImageLoader;
    /**
     * Set only in the constructor, so every row of one adapter uses the same layout.
     */
    private int pageType = MUSIC_TYPE;
    /**
     * 音乐搜索页
     */
    private static final int MUSIC_TYPE = 0;
    /**
     * 舞蹈搜索页
     */
    private static final int DANCE_TYPE = 1;

    /**
     * 也可用于在音乐搜索页使用
     *
     * @param context
     * @param datas
     */
    public SearchListAdapter(Context context, List<SearchBean.DataBean> datas) {
        this(context, datas, MUSIC_TYPE);
    }

    /**
     * 可用多页面，需传入相应的页面类型
     *
     * @param context
     * @param datas
     * @param pageType
     */
    public SearchListAdapter(Context context, List<SearchBean.DataBean> datas, int pageType) {
        this.context = context;
        this.datas = datas;
        // One loader per adapter, created with the default_pic resource and reused for every dance
        // row's poster.
        mImageLoader = new ThumbnailImageLoader(context, R.mipmap.default_pic);
        this.pageType = pageType;
    }

    /**
     * Only replaces the reference; the ListView shows the new rows after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setDatas(List<SearchBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SearchBean.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the item when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A null convertView means the ListView has no recycled row to offer, so a layout is
        // inflated and its children are looked up once; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            switch (pageType) {
                case MUSIC_TYPE:
                    convertView = View.inflate(context, R.layout.item_dancemusic_adapter, null);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.tv_adapter6_title);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.tv_adapter6_content);
                    break;
                case DANCE_TYPE:
                    // The dance layout adds an ImageView; music rows leave holder.image null, and
                    // only dance pages load a poster.
                    convertView = View.inflate(context, R.layout.item_search_listadapter, null);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.tv_adapter6_title);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.tv_adapter6_content);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_adapter6_image);
                    break;

                default:
                    break;
            }

        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // Runs on both branches; for a recycled view it stores the same holder again.
        convertView.setTag(viewHolder);
        SearchBean.DataBean searchItemBean = datas.get(position);
        // A failure while filling text is caught and printed, so the row is still returned with
        // whatever text was already set.
        try {
            viewHolder.title.setText(searchItemBean.getName());
            switch (pageType) {
                case MUSIC_TYPE:
                    viewHolder.content.setText(searchItemBean.getSinger());
                    break;
                case DANCE_TYPE:
                    viewHolder.content.setText(searchItemBean.getAuthorName());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 舞蹈页面赋图片，音乐则无须
        if (pageType == DANCE_TYPE) {
            // Loader errors are also printed and swallowed, so the row's text still shows.
            try {
                mImageLoader.displayImage(searchItemBean.getPoster(), viewHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    class MyViewHolder {
        LinearLayout ll_search_adapter;
        //标题
        TextView title;
        //海报图片
        ImageView image;
        TextView introduce;
        TextView price;
        TextView job;
        //歌手或作者
        TextView content;
        TextView docType;
        //地址
        TextView address;
        //联系方式
        TextView phone;
        //更多
        TextView text_more;
        //标签
        TextView label;


    }
}
