/*
 * Shows the downloaded songs recorded in the local download database as a newest-first list, opens
 * a finished song in the music player with the whole list as its playlist, and deletes a song
 * after confirmation. getDownloadListData rebuilds both mAllMusic and mMyBusinessInfos from the
 * database in the same order, so one list position indexes the same song in each. Every item
 * lookup then goes through the download manager, keyed by the hash of the song's URL. Deletion
 * removes the song from the database, from the download manager and, when finished, from the disk,
 * then re-queries.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.belnelia.base.util.LogUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.bean.DownloadDataBean;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.search.bean.SearchBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicDownloadFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnDeleteClickListener {

    @Bind(R.id.rv_list_music)
    RecyclerView mRecyclerView;
    private DownloadListAdapter downloadListAdapter;
    private ArrayList<MyBusinessInfo> mMyBusinessInfos;
    private List<DownloadDataBean> mAllMusic;
    /**
     * Passed to the adapter constructor and never changed here; the video list builds its adapter
     * without this flag.
     */
    private boolean isMusic = true;
    private DownloadListDBUtils mDbUtils;

    @Override
    public int bindLayout() {
        return R.layout.fragment_download_music;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        downloadListAdapter = new DownloadListAdapter(mContext, isMusic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(downloadListAdapter);
        // Data is loaded after the adapter is attached and before the listeners are set; loading
        // also fills mAllMusic, which onItemClick and deletion read.
        downloadListAdapter.setData(getDownloadListData());
        downloadListAdapter.setOnItemClickListener(this);
        downloadListAdapter.setOnItemDeleteClickListener(this);
    }

    @Override
    public void onItemClick(final int position) {
        MyBusinessInfo info;
        // The download lookup runs inside this try as well: if no record exists for the URL, the
        // status check throws, the exception is printed and no player opens.
        try {
            info = downloadListAdapter.getData(position);
            DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
            DownloadInfo downloadInfo = downloadManager.getDownloadById(info.getUrl().hashCode());
            if (downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                Intent intent = new Intent(mContext, MusicPlayerActivity.class);
                intent.putExtra("isDown", true);
                // The shared static playlist is emptied and refilled with every song in mAllMusic,
                // not only finished ones, in display order, so the position extra below points at
                // the clicked song.
                ConstantMusicBeanList.musicList.clear();
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName() + "/" + "gcwmusic");
                for (int i = 0; i < mAllMusic.size(); i++) {
                    DownloadDataBean mMusic = mAllMusic.get(i);
                    SearchBean.DataBean bean = new SearchBean.DataBean();
                    // Each entry points to an expected local file named after the song; a song
                    // named Moon becomes <external storage>/<package name>/gcwmusic/Moon.mp3. The
                    // path is built, not checked.
                    String filePath = file.getAbsolutePath().concat("/").concat(mMusic.getName() + ".mp3");
                    bean.setUrl(filePath);
                    bean.setID(mMusic.getID());
                    bean.setPoster(mMusic.getCoverURL());
                    bean.setName(mMusic.getName());
                    ConstantMusicBeanList.musicList.add(bean);
                }
                intent.putExtra("position", position);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private List<MyBusinessInfo> getDownloadListData() {
        mMyBusinessInfos = new ArrayList<>();
        mDbUtils = new DownloadListDBUtils(mContext);
        mAllMusic = mDbUtils.findAllMusic();
        // Reversing the database order puts the last row first: rows A, B, C show as C, B, A, so
        // position 0 is C.
        Collections.reverse(mAllMusic);
        if (mAllMusic.size() > 0) {
            for (int i = 0; i < mAllMusic.size(); i++) {
                // The four-argument constructor leaves videoLong null for songs.
                mMyBusinessInfos.add(new MyBusinessInfo(mAllMusic.get(i).getName(), mAllMusic.get(i).getCoverURL(),
                        mAllMusic.get(i).getDownloadURL(), mAllMusic.get(i).getAuthorName()));
                LogUtil.i("数据库--音乐", mAllMusic.get(i).getName() + "**" + mAllMusic.get(i).getCoverURL()
                        + "**" + mAllMusic.get(i).getDownloadURL());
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
                        // The item is read before the removals below so its URL is still available
                        // for the database and download lookups.
                        MyBusinessInfo info = downloadListAdapter.getData(position);
                        DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
                        DownloadInfo downloadInfo = downloadManager.getDownloadById(info.getUrl().hashCode());
                        mAllMusic.remove(position);
                        mMyBusinessInfos.remove(position);
                        // The database row is removed by its URL, not by position, even without a
                        // download record, so the following re-query no longer returns it.
                        mDbUtils.deleteBy(info.getUrl());
                        if (downloadInfo != null) {
                            downloadManager.remove(downloadInfo);
                            // a finished download has a local file
                            if (downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                                File file = new File(downloadInfo.getPath());
                                file.delete();
                            }
                        }
                        // Re-querying replaces both lists and the adapter data, so the removals
                        // above are overwritten by fresh database content.
                        downloadListAdapter.setData(getDownloadListData());
                    }
                });
        builder.create().show();
    }
}
