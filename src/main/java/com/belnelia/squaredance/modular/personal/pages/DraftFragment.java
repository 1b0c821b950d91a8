/*
 * Lists the current account's upload records whose status is 0 or 1, and shows a no-data text
 * instead of the list when none remain. afterBindLayout registers for EventBus events, loads rows
 * from the LitePal database and then builds the adapter over the shown subset. An UploadNodata
 * event switches to the empty text. A DeleteItemEvent removes the row from the database and from
 * the list.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.event.DeleteItemEvent;
import com.belnelia.squaredance.event.UploadNodata;
import com.belnelia.squaredance.modular.personal.adapter.UploadListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class DraftFragment extends BaseFragment {
    @Bind(R.id.course_lv)
    ListView courseLv;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    private UploadListAdapter uploadListAdapter;
    /**
     * Holds every row of the account, whatever its status.
     */
    private List<UploadTable> uploadTables = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so adding to it or removing from it shows up
     * after notifyDataSetChanged.
     */
    private List<UploadTable> tablesNeedToShow = new ArrayList<>();
    private long fileSize = 0;


    @Override
    public int bindLayout() {
        return R.layout.fragment_draft;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Loading must come first so the adapter starts with the filtered rows.
        getDataFromDB();
        initView();
    }


    private void initView() {
        uploadListAdapter = new UploadListAdapter(mContext, tablesNeedToShow);
        courseLv.setAdapter(uploadListAdapter);
    }

    private void getDataFromDB() {
        // Only uploadTables is emptied here. tablesNeedToShow relies on onDestroyView having
        // cleared it, so each load appends into an empty list.
        uploadTables.clear();
        // The account id is turned into a string to fill the "?" placeholder.
        uploadTables.addAll(DataSupport.where("accountId = ?", KmSquareApplication.getInstance().getAccountId() + "").find(UploadTable.class));
        for (int i = 0; i < uploadTables.size(); i++) {
            int uploadStatus = uploadTables.get(i).getUploadStatus();
            // For example, rows with statuses 0, 2 and 1 leave the first and third shown and skip
            // the second.
            if (uploadStatus == 0 || uploadStatus == 1) {
                tablesNeedToShow.add(uploadTables.get(i));
            }
        }
        if (tablesNeedToShow.size() > 0) {
            courseLv.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        } else {
            courseLv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadNodata uploadNodata) {
        // Only visibility changes here, and tablesNeedToShow keeps its rows.
        courseLv.setVisibility(View.GONE);
        noDataTv.setVisibility(View.VISIBLE);
    }

    /**
     * Every row of the account is made clickable again, and any row at status 1 drops back to 0.
     */
    private void setCourseVideoPause() {
        for (UploadTable uploadTable : uploadTables) {
            if (uploadTable.getUploadStatus() == 1) {
                uploadTable.setUploadStatus(0);
                // Because 0 is the int default, LitePal's update would skip the field unless it is
                // named through setToDefault.
                uploadTable.setToDefault("uploadStatus");
            }
            uploadTable.setClickAble(true);
            uploadTable.update(uploadTable.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteItemEvent event) {
        long id = event.getUploadTable().getId();
        DataSupport.where("accountId = ?", KmSquareApplication.getInstance().getAccountId() + "").find(UploadTable.class);
        // Deletes the database row by the id taken from the event's record.
        DataSupport.delete(UploadTable.class, id);
        tablesNeedToShow.remove(event.getUploadTable());
        uploadListAdapter.notifyDataSetChanged();
        // Uses the same visibility rule as the initial load, so deleting the last row shows the
        // no-data text.
        if (tablesNeedToShow.size() > 0) {
            courseLv.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        } else {
            courseLv.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The adapter, its timer stopped, is dropped with the view because it holds tablesNeedToShow
     * and the old context; the events stop with it, and afterBindLayout registers for them again
     * with a new view.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        uploadListAdapter.cancelTimer();
        uploadListAdapter = null;
        tablesNeedToShow.clear();
        super.onDestroyView();
    }
}
