/*
 * Holds the single image view of a picture-grid row, looked up once by id when the holder is built
 * from the row view.
 */
package com.belnelia.squaredance.modular.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.squaredance.R;

public class AddPicHolder extends RecyclerView.ViewHolder {
    public ImageView iv_container;

    public AddPicHolder(View itemView) {
        super(itemView);
        iv_container = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
    }
}
