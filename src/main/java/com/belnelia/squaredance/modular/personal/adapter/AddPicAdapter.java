/*
 * RecyclerView adapter for a grid of picture paths, where an empty path is the slot for adding
 * another picture. The add slot shows an add icon and opens the picker with the number of pictures
 * still allowed. Any other path shows its thumbnail through a local-image loader and opens a
 * full-size viewer for that path when tapped. Item count is the list size, so the add slot counts
 * as one item.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.base.net.GroupConstants;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.BigImageActivity;
import com.belnelia.squaredance.activity.PickOrTakeImageActivity;
import com.belnelia.squaredance.util.LoaderNativeImage;

import java.util.List;

public class AddPicAdapter extends RecyclerView.Adapter<AddPicHolder> {
    private List<String> picList;
    private LoaderNativeImage thumbnailImageLoader;
    private Context mContext;

    public AddPicAdapter(Context context, List<String> picList) {
        this.picList = picList;
        mContext = context;
        thumbnailImageLoader = new LoaderNativeImage(context);
    }

    @Override
    public AddPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item root are not applied
        // by inflate.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_consult_pic, null);
        return new AddPicHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AddPicHolder holder, int position) {
        final String path = picList.get(position);
        if (TextUtils.isEmpty(path)) {
            holder.iv_container.setImageResource(R.mipmap.ic_add_img);
        } else {
            thumbnailImageLoader.displayImage(path, holder.iv_container);
        }
        // The listener is set again on every bind and captures this position's path, so a recycled
        // holder acts on its current item.
        holder.iv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(path)) {
                    // Adds one back for the add slot itself. If the maximum were 9 and the list
                    // were two paths plus the empty slot (size 3), the picker would allow 9 - 3 +
                    // 1 = 7 more.
                    int surplus_pics = GroupConstants.MAX_IMG_COUNT - AddPicAdapter.this.picList.size() + 1;
                    Intent intent = new Intent(AddPicAdapter.this.mContext, PickOrTakeImageActivity.class);
                    intent.putExtra("pic_max", surplus_pics);
                    AddPicAdapter.this.mContext.startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent(AddPicAdapter.this.mContext, BigImageActivity.class);
                        // Only the single tapped path is sent to the viewer, as a string extra.
                        intent.putExtra("image_urls", path);
                        AddPicAdapter.this.mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }
}
