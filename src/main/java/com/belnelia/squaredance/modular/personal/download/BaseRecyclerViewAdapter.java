/*
 * Base for RecyclerView adapters that keep a list of items of type D plus two optional callbacks:
 * one for tapping a row, one for its delete button. Subclasses fire these with a row position.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带数据列表、行点击和删除点击回调的 RecyclerView 适配器
 */
public abstract class BaseRecyclerViewAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    protected List<D> mData = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnDeleteClickListener mOnDeleteClickListener;

    public void setData(List<D> data) {
        // A null argument becomes an empty list, so getItemCount never throws. The given list is
        // kept as is, not copied.
        mData = data == null ? new ArrayList<D>() : data;
        notifyDataSetChanged();
    }

    public D getData(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onItemDeleteClick(int position);
    }
}
