package com.belnelia.squaredance.modular.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter: inflates the row once and keeps itself in the row's tag, so a
 * recycled row gets its holder back.
 */
public class ViewHolder {
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder is stored in the row's tag; get() reads it back from a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must come from this class, or the tag cast fails.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * As above, and gives the view holderId a height of screenHeight * ratio.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position,
                                 int holderId, int screenHeight, float ratio) {
        // The height is set on every call, also for recycled rows, e.g. screenHeight 1920 and
        // ratio 0.25 give 480 px.
        ViewHolder holder = get(context, convertView, parent, layoutId, position);
        View view = holder.mConvertView.findViewById(holderId);
        // A layout without holderId is left as inflated.
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) (screenHeight * ratio);
            view.setLayoutParams(params);
        }
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
