/*
 * Shows downloaded videos from the local download database newest first, plays a finished video
 * full screen in VideoPlayActivity, and deletes a video after confirmation. getDownloadListData
 * refills mAllVideo and mMyBusinessInfos in matching order, and on each click the download manager
 * is queried by the hash of the item's URL. Deleting clears the database row, the download record
 * and any finished file, then re-queries the list.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.belnelia.base.util.LogUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.DownloadDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDownloadFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnDeleteClickListener {

    @Bind(R.id.rv_list)
    RecyclerView rv;
    private DownloadListAdapter downloadListAdapter;
    private ArrayList<MyBusinessInfo> mMyBusinessInfos;
    private List<DownloadDataBean> mAllVideo;
    /**
     * These hold the result of the last click; the delete handler uses its own locals instead.
     */
    private DownloadInfo downloadInfo;
    private DownloadManager downloadManager;
    private DownloadListDBUtils mDbUtils;

    @Override
    public int bindLayout() {
        return R.layout.fragment_download_video;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // Built without the flag that the music list passes; data is loaded only after the adapter
        // is attached.
        downloadListAdapter = new DownloadListAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(downloadListAdapter);
        downloadListAdapter.setData(getDownloadListData());
        downloadListAdapter.setOnItemClickListener(this);
        downloadListAdapter.setOnItemDeleteClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        MyBusinessInfo info = downloadListAdapter.getData(position);
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        // The lookup key is the URL hash; a missing entry gives null, and the row opens nothing.
        downloadInfo = downloadManager.getDownloadById(info.getUrl().hashCode());
        if(downloadInfo != null && downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED){
            Intent intent=new Intent(mContext,VideoPlayActivity.class);
            intent.putExtra("URL",downloadInfo.getPath());
            intent.putExtra("NAME",info.getName());
            startActivity(intent);
        }
    }

    private List<MyBusinessInfo> getDownloadListData() {
        mMyBusinessInfos = new ArrayList<>();
        mDbUtils=new DownloadListDBUtils(mContext);
        mAllVideo = mDbUtils.findAllVideo();
        // Newest database row first: rows A, B, C show as C, B, A, and both lists keep that order
        // so a position matches in each.
        Collections.reverse(mAllVideo);
        if (mAllVideo.size() > 0) {
            for (int i = 0; i < mAllVideo.size(); i++) {
                // The five-argument constructor keeps the video length, which the song list leaves
                // null.
                mMyBusinessInfos.add(new MyBusinessInfo(mAllVideo.get(i).getName(), mAllVideo.get(i).getCoverURL(),
                        mAllVideo.get(i).getDownloadURL(), mAllVideo.get(i).getVideoLong(), mAllVideo.get(i).getAuthorName()));
                LogUtil.i("数据库", mAllVideo.get(i).getCoverURL() + "**" + mAllVideo.get(i).getDownloadURL()
                        + "**" + mAllVideo.get(i).getVideoLong() + "***" + mAllVideo.get(i).getAuthorName());
            }
        }
        return mMyBusinessInfos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemDeleteClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setNegativeButton("取消", null)
                .setMessage("确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read before the removals below so the URL is still known.
                        MyBusinessInfo info = downloadListAdapter.getData(position);
                        DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
                        DownloadInfo downloadInfo = downloadManager.getDownloadById(info.getUrl().hashCode());
                        // These in-memory removals only last until the re-query at the end, which
                        // rebuilds both lists from the database.
                        mAllVideo.remove(position);
                        mMyBusinessInfos.remove(position);
                        // Removing the database row by its URL, even without a download record,
                        // keeps the deleted item out of the re-query.
                        mDbUtils.deleteBy(info.getUrl());
                        if (downloadInfo != null) {
                            downloadManager.remove(downloadInfo);
                            // a finished download has a local file
                            if (downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                                File file = new File(downloadInfo.getPath());
                                // The record is removed from the download manager before its file
                                // is deleted; an unfinished download deletes no file here.
                                file.delete();
                            }
                        }
                        downloadListAdapter.setData(getDownloadListData());
                    }
                });
        // Nothing is removed until the positive button is pressed; cancelling or dismissing the
        // dialog leaves the list unchanged.
        builder.create().show();
    }
}
