package com.belnelia.squaredance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnelia.squaredance.R;

import java.util.ArrayList;

/**
 * Frames of the video for choosing a cover; the selected frame is framed in the base colour.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Bitmap> mBitmaps;
    /**
     * This starts at 0, so the first frame is framed before any choice is made.
     */
    private int selectIndex;

    public HorizontalListViewAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        mContext = context;
        mBitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // A null list shows nothing.
        return mBitmaps == null ? 0 : mBitmaps.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return mBitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_horizontal_list_view, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_frame);
        imageView.setImageBitmap(mBitmaps.get(position));
        // Both branches set the colour because a recycled view keeps the one from its last
        // position.
        convertView.setBackgroundColor(position == selectIndex
                ? mContext.getResources().getColor(R.color.color_base) : Color.TRANSPARENT);
        return convertView;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // This only stores the index. Call notifyDataSetChanged afterwards, or the frames are not
        // redrawn.
        this.selectIndex = selectIndex;
    }
}
