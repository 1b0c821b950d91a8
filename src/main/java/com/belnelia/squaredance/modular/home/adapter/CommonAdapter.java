/*
 * Provides a generic base for list adapters. Subclasses fill one row in convert, and getView gets
 * a ViewHolder for the fixed layout, then returns the row through the overridable process hook.
 * The first constructor reads the default display size once. The second constructor adds a ratio
 * and a view id; when both are set, getView calls a ViewHolder.get overload that also receives the
 * screen height.
 */
package com.belnelia.squaredance.modular.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Stored as given, not copied. getCount treats null as an empty list.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private int layoutId;
    protected int mScreenHeight;
    protected int mScreenWidth;
    /**
     * 0.0f here and -1 in mHolderId are sentinels, and both must change before getView takes the
     * sized path.
     */
    protected float mItemRatio = 0.0f;
    protected int mHolderId = -1;

    /**
     * Called once per getView, after the holder is obtained and before process. The position
     * indexes mDatas.
     */
    public abstract void convert(ViewHolder viewHolder, int position, T item);

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
        int[] screenSize = getScreenSize(context);
        this.mScreenHeight = screenSize[1];
        this.mScreenWidth = screenSize[0];
    }

    public static int[] getScreenSize(Context context) {
        // The result is a two-element array: width at index 0, height at index 1.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * Chains to the three-argument constructor first, so the inflater, data, layout and screen
     * size are set before the ratio and id are stored.
     */
    public CommonAdapter(Context context, List<T> mDatas, int layoutId, float yRatio, int viewId) {
        this(context, mDatas, layoutId);
        this.mItemRatio = yRatio;
        this.mHolderId = viewId;
    }

    public int getCount() {
        return this.mDatas == null ? 0 : this.mDatas.size();
    }

    public T getItem(int position) {
        return this.mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Either sentinel alone selects the plain overload. For example, ratio 0.5 with id -1
        // still takes this branch.
        if (this.mHolderId == -1 || this.mItemRatio == 0.0f) {
            viewHolder = ViewHolder.get(parent.getContext(), convertView, parent, this.layoutId, position);
        } else {
            viewHolder = ViewHolder.get(parent.getContext(), convertView, parent, this.layoutId, position, this.mHolderId, this.mScreenHeight, this.mItemRatio);
        }
        convert(viewHolder, position, getItem(position));
        return process(viewHolder.getConvertView());
    }

    /**
     * Returns the view unchanged by default. Subclasses can override it to adjust or wrap the
     * finished row before the list receives it.
     */
    protected View process(View view) {
        return view;
    }
}
