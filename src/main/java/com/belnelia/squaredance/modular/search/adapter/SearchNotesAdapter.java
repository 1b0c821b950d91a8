/*
 * Binds the caller's keyword list to rows and shares a SearchDBUtils with the caller for
 * deletions. getView inflates a new row on each call without recycling, sets the keyword text, and
 * wires the delete icon to the captured position.
 */
package com.belnelia.squaredance.modular.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.modular.search.db.SearchNote;
import com.belnelia.squaredance.util.SearchDBUtils;

import java.util.List;

/**
 * Shows saved search keywords from SearchNote entries, capped at five rows; a row's delete icon
 * removes it from the list and the table.
 */
public class SearchNotesAdapter extends BaseAdapter {
    private Context context;
    private List<SearchNote> datas;
    private SearchDBUtils searchDBUtils;

    public SearchNotesAdapter(Context context, List<SearchNote> datas, SearchDBUtils searchDBUtils) {
        this.context = context;
        this.datas = datas;
        this.searchDBUtils = searchDBUtils;
    }

    // 最多显示5条搜索记录
    @Override
    public int getCount() {
        // Null data shows no rows, and more than five entries are cut to five: for example, 8
        // saved keywords give 5 rows and 3 give 3.
        if (datas == null) return 0;
        return datas.size() > 5 ? 5 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.dialog_search_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_search_note);
        tv.setText("" + datas.get(position).getKeyword());
        // 删除这一条最近搜索
        view.findViewById(R.id.iv_search_note_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored record first, then the list entry, then refreshes the view.
                // With seven notes, removing position 1 moves the sixth note up into the fifth
                // visible row.
                searchDBUtils.deleteBy(datas.get(position).getKeyword());
                datas.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
