/*
 * Binds saved download items (MyBusinessInfo) to rows and links each row to the live DownloadInfo
 * that the app-wide DownloadManager holds for the item's url. On bind, the holder records that
 * DownloadInfo and registers a RowListener on it, so status and progress callbacks redraw the row
 * through showStatus. Row and delete taps go to the base class callbacks. Tapping the status text
 * pauses or resumes through the manager.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

/**
 * 我的下载列表：封面、名称、作者（视频还有时长）、下载进度和状态、删除按钮。
 * 点击未完成项目的状态可暂停或继续下载，其余时候与点击整行相同。
 */
public class DownloadListAdapter extends BaseRecyclerViewAdapter<MyBusinessInfo, DownloadListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Chooses the placeholder image and whether the video length is added to the author line.
     */
    private boolean isMusic;
    private ThumbnailImageLoader mImageLoader;
    private DownloadManager mDownloadManager;

    public DownloadListAdapter(Context context) {
        this(context, false);
    }

    public DownloadListAdapter(Context context, boolean isMusic) {
        this.mContext = context;
        this.isMusic = isMusic;
        mImageLoader = new ThumbnailImageLoader(context, isMusic ? R.mipmap.bg_for_music_def : R.mipmap.default_pic);
        // Uses the application context, so the manager isn't tied to this screen.
        mDownloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyBusinessInfo info = getData(position);
        holder.name.setText(info.getName());
        // A null author shows as empty. For a video, an empty author with length "03:20" gives "
        // 03:20".
        String author = info.getAuthorName() == null ? "" : info.getAuthorName();
        if (!isMusic && !TextUtils.isEmpty(info.getVideoLong())) {
            author = author + "  " + info.getVideoLong();
        }
        holder.author.setText(author);
        mImageLoader.displayImage(info.getIcon(), holder.cover);

        // Looked up by url.hashCode(), the same id DownloadInfo.Builder assigns; null when the
        // manager has no such download. It is stored before the listener and showStatus run,
        // because both read it.
        holder.downloadInfo = mDownloadManager.getDownloadById(info.getUrl().hashCode());
        if (holder.downloadInfo != null) {
            final DownloadInfo downloadInfo = holder.downloadInfo;
            // setDownloadListener keeps a single listener, so only the most recently bound row for
            // this download gets callbacks.
            downloadInfo.setDownloadListener(new RowListener(holder, downloadInfo));
        }
        showStatus(holder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not at bind, so it stays correct after
                    // rows move.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onItemDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadInfo downloadInfo = holder.downloadInfo;
                // With no DownloadInfo, the status counts as NONE and falls to default. There, as
                // for completed and removed items, tapping the status acts like tapping the row.
                switch (downloadInfo == null ? DownloadInfo.STATUS_NONE : downloadInfo.getStatus()) {
                    case DownloadInfo.STATUS_WAIT:
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                        // Waiting, preparing or downloading items are paused; paused or failed
                        // ones are resumed.
                        mDownloadManager.pause(downloadInfo);
                        break;
                    case DownloadInfo.STATUS_PAUSED:
                    case DownloadInfo.STATUS_ERROR:
                        mDownloadManager.resume(downloadInfo);
                        break;
                    default:
                        holder.itemView.performClick();
                        break;
                }
            }
        });
    }

    /**
     * 按下载项目的状态显示进度条和状态文字
     */
    private void showStatus(ViewHolder holder) {
        DownloadInfo downloadInfo = holder.downloadInfo;
        if (downloadInfo == null) {
            holder.progress.setVisibility(View.GONE);
            holder.status.setText("");
            return;
        }
        // Example: progress 3,000,000 of size 12,000,000 gives 300,000,000 / 12,000,000 = 25.
        // Multiplying by 100 before dividing avoids rounding down to 0. An unknown size (-1) gives
        // 0 and avoids dividing by zero.
        int percent = downloadInfo.getSize() > 0 ? (int) (downloadInfo.getProgress() * 100 / downloadInfo.getSize()) : 0;
        holder.progress.setProgress(percent);
        // The bar is hidden only for completed downloads.
        holder.progress.setVisibility(downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED ? View.GONE : View.VISIBLE);
        switch (downloadInfo.getStatus()) {
            case DownloadInfo.STATUS_COMPLETED:
                holder.status.setText(R.string.download_status_completed);
                break;
            case DownloadInfo.STATUS_PAUSED:
                holder.status.setText(R.string.download_status_paused);
                break;
            case DownloadInfo.STATUS_ERROR:
                holder.status.setText(R.string.download_status_error);
                break;
            case DownloadInfo.STATUS_DOWNLOADING:
                // The percentage is filled into the format string.
                holder.status.setText(mContext.getString(R.string.download_status_downloading, percent));
                break;
            default:
                // Covers none, preparing, waiting and removed.
                holder.status.setText(R.string.download_status_waiting);
                break;
        }
    }

    /**
     * 下载项目的状态变化时刷新它所在的行（行已被复用给别的项目时不刷新）
     */
    private class RowListener implements DownloadListener {

        private final ViewHolder holder;
        private final DownloadInfo downloadInfo;

        RowListener(ViewHolder holder, DownloadInfo downloadInfo) {
            this.holder = holder;
            this.downloadInfo = downloadInfo;
        }

        private void refresh() {
            // Checked by identity: if the holder has since been bound to another item, this
            // listener is stale and does nothing.
            if (holder.downloadInfo == downloadInfo) {
                showStatus(holder);
            }
        }

        @Override
        public void onStart() {
            refresh();
        }

        @Override
        public void onWaited() {
            refresh();
        }

        @Override
        public void onPaused() {
            refresh();
        }

        @Override
        public void onDownloadSuccess() {
            refresh();
        }

        @Override
        public void onDownloadFailed(DownloadException downloadException) {
            refresh();
        }

        @Override
        public void onDownloading(long progress, long size) {
            refresh();
        }

        /**
         * Removal does not redraw the row.
         */
        @Override
        public void onRemoved() {
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView author;
        ProgressBar progress;
        TextView status;
        ImageView delete;
        /**
         * Set on every bind; null when the manager has no download for the row's url.
         */
        DownloadInfo downloadInfo;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_download_cover);
            name = (TextView) itemView.findViewById(R.id.tv_download_name);
            author = (TextView) itemView.findViewById(R.id.tv_download_author);
            progress = (ProgressBar) itemView.findViewById(R.id.pb_download_progress);
            status = (TextView) itemView.findViewById(R.id.tv_download_status);
            delete = (ImageView) itemView.findViewById(R.id.iv_download_delete);
        }
    }
}
