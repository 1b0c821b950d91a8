/*
 * Binds a list of news comment entries to rows showing the commenter's name, comment text, a time
 * string and an avatar. getView inflates a row layout only when no recycled view is given, caches
 * its child views in a holder stored as the view's tag, and then binds the entry at the requested
 * position. The adapter holds the caller's list itself, not a copy.
 */
package com.belnelia.squaredance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.NewsCommentListBean;
import com.belnelia.squaredance.util.ThumbnailImageLoader;
import com.belnelia.squaredance.util.XMLViewControl;

import java.util.List;

public class NewsMomentListAdapter extends BaseAdapter {

    private List<NewsCommentListBean.DataEntity> dataList;
    private Context context;
    private ThumbnailImageLoader imageLoader;

    public NewsMomentListAdapter(Context context, List<NewsCommentListBean.DataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
        // One loader is built here and shared by every row instead of being created on each
        // getView call.
        imageLoader = new ThumbnailImageLoader(context, R.mipmap.avatars_02, -1);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the constructor stores whatever it is given without checking.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a slot in the list rather than a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;

        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
        // the same views back from its tag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied; the list supplies its own when it adds the row.
            convertView = View.inflate(context, R.layout.item_news_moment, null);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_news_moment_username);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_news_moment_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_news_moment_time);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_news_moment_head);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.cbLike = (CheckBox) convertView.findViewById(R.id.cb_like);
            viewHolder.layoutComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        NewsCommentListBean.DataEntity dataEntity = dataList.get(position);
        viewHolder.tv_username.setText(dataEntity.getUserName());
        viewHolder.tv_content.setText(dataEntity.getComment());
        viewHolder.tv_time.setText(XMLViewControl.computeTimeDiff2(dataEntity.getCreatedTime()));
        imageLoader.displayImage(dataEntity.getPhotoPath(), viewHolder.iv_head);


        return convertView;
    }

    /**
     * Filled once per inflated row and reused through the view tag for every later bind of that
     * row.
     */
    class MyViewHolder {
        TextView tv_username, tv_content, tv_time, comment;
        CheckBox cbLike;
        LinearLayout layoutComment;
        ImageView iv_head;


    }
}
