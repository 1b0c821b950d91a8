/*
 * A RelativeLayout row that inflates its own icon-and-label layout into itself and fills it from
 * the centerIcon and centerLable XML attributes.
 */
package com.belnelia.squaredance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.squaredance.R;

public class CenterItemView extends RelativeLayout {

    private ImageView icon;
    private TextView lable;

    public CenterItemView(Context context) {
        super(context);
        init(context, null);
    }

    public CenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_center_centeritemview, this);
        icon = (ImageView) findViewById(R.id.iv_item_center);
        lable = (TextView) findViewById(R.id.tv_item_center);
        // A fixed size of 16 scaled pixels, which overrides any size from the inflated layout.
        lable.setTextSize(16);
        // With the one-argument constructor attrs is null, so nothing is read from layout XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CenterItemView);
        // A missing attribute gives null.
        Drawable iconDrawable = ta.getDrawable(R.styleable.CenterItemView_centerIcon);
        String lableName = ta.getString(R.styleable.CenterItemView_centerLable);
        icon.setImageDrawable(iconDrawable);
        lable.setText(lableName);
        // The TypedArray must be recycled after the last read and not touched afterwards.
        ta.recycle();

    }

    /**
     * Replaces any text that came from the centerLable attribute.
     */
    public void setLable(String lable_name) {
        lable.setText(lable_name);
    }
}
