/*
 * Holds two maps: every known item by id, and the task for each item that is queued or running.
 * download, resume and remove change both maps under the instance lock. enqueue wraps an item in a
 * DownloadTaskImpl and hands it to the fixed pool, so items beyond the pool size stay in the
 * executor's queue as WAIT. Each Response writes status and per-thread ranges to the database and
 * posts listener calls through a main-looper Handler. It drops events for an item whose map entry
 * has since been removed or replaced by another object.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用的下载管理器：最多同时下载 MAX_DOWNLOADING 个项目，其余排队等待；
 * 状态和进度保存到 DBController，并在主线程回调项目的 DownloadListener。
 * 启动时把上次没下完的项目都置为暂停，由用户继续。
 */
public class DownloadManagerImpl implements DownloadManager {

    /**
     * Also the pool size, so it is the number of task start() calls that run at the same time.
     */
    private static final int MAX_DOWNLOADING = 2;

    private final DownloadDBController dbController;
    private final ExecutorService executorService = Executors.newFixedThreadPool(MAX_DOWNLOADING);
    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 所有下载项目（含已完成的），key 为 id
     */
    private final Map<Integer, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    /**
     * 排队中或正在运行的任务
     */
    private final Map<Integer, DownloadTaskImpl> tasks = new ConcurrentHashMap<>();

    /**
     * A database failure is rethrown unchecked, so it surfaces in whatever first calls
     * DownloadService.getDownloadManager.
     */
    public DownloadManagerImpl(Context context) {
        try {
            dbController = DBController.getInstance(context);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Runs before the loads below, so the items read back already reflect this call.
        dbController.pauseAllDownloading();
        for (DownloadInfo info : dbController.findAllDownloading()) {
            downloadInfos.put(info.getId(), info);
        }
        // Completed items are put after unfinished ones, so if both queries returned the same id
        // the completed record would win.
        for (DownloadInfo info : dbController.findAllDownloaded()) {
            downloadInfos.put(info.getId(), info);
        }
    }

    @Override
    public synchronized void download(DownloadInfo downloadInfo) {
        // Both the in-memory object and the database record of an earlier attempt are replaced by
        // the caller's object. Any late event from the old object then fails Response's identity
        // check and is ignored.
        DownloadInfo old = downloadInfos.get(downloadInfo.getId());
        if (old != null) {
            // Skipped when the item already has a task, or when it is complete and its file is on
            // disk. A completed item whose file was deleted falls through and downloads again from
            // scratch.
            if (tasks.containsKey(old.getId())
                    || (old.getStatus() == DownloadInfo.STATUS_COMPLETED && new File(old.getPath()).exists())) {
                return;
            }
            dbController.delete(old);
        }
        downloadInfos.put(downloadInfo.getId(), downloadInfo);
        enqueue(downloadInfo);
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        // Only sets the task's flag; the PAUSED status and onPaused arrive later from the task's
        // own thread through Response. An item that only sits in the executor's queue still ends
        // as PAUSED, because start() checks the flag first.
        DownloadTaskImpl task = tasks.get(downloadInfo.getId());
        if (task != null) {
            task.pause();
        }
    }

    @Override
    public synchronized void resume(DownloadInfo downloadInfo) {
        DownloadInfo info = downloadInfos.get(downloadInfo.getId());
        // Reuses the stored object with its saved thread ranges, so a ranged download continues
        // where each part stopped. Unknown, already queued or running, and completed items are
        // ignored.
        if (info == null || tasks.containsKey(info.getId()) || info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
            return;
        }
        enqueue(info);
    }

    @Override
    public synchronized void remove(DownloadInfo downloadInfo) {
        // Falls back to the caller's object when the id is unknown, so the database record and the
        // partial file are still deleted.
        DownloadInfo info = downloadInfos.remove(downloadInfo.getId());
        if (info == null) {
            info = downloadInfo;
        }
        // The item leaves downloadInfos before the task is flagged, so any status the stopping
        // task still reports is dropped by Response. The task deletes its partial file itself once
        // its threads stop.
        DownloadTaskImpl task = tasks.remove(info.getId());
        if (task != null) {
            task.remove();
        }
        dbController.delete(info);
        // 已完成的文件由调用者删除，这里只删除没下完的文件
        if (info.getStatus() != DownloadInfo.STATUS_COMPLETED && info.getPath() != null) {
            new File(info.getPath()).delete();
        }
        // onRemoved is posted directly, because Response no longer forwards events for this id.
        final DownloadListener listener = info.getDownloadListener();
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRemoved();
                }
            });
        }
    }

    /**
     * Returns a new list on each call: waiting, downloading, paused and failed items alike. Order
     * follows the hash map, not insertion.
     */
    @Override
    public List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> infos = new ArrayList<>();
        for (DownloadInfo info : downloadInfos.values()) {
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> infos = new ArrayList<>();
        for (DownloadInfo info : downloadInfos.values()) {
            if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public DownloadDBController getDownloadDBController() {
        return dbController;
    }

    @Override
    public DownloadInfo getDownloadById(int id) {
        return downloadInfos.get(id);
    }

    /**
     * shutdown still lets queued tasks run. Each of them was paused above, so its start() stops at
     * the first check and saves PAUSED.
     */
    @Override
    public void onDestroy() {
        for (DownloadTaskImpl task : tasks.values()) {
            task.pause();
        }
        executorService.shutdown();
    }

    /**
     * 放进下载队列，状态为等待
     */
    private void enqueue(final DownloadInfo downloadInfo) {
        // The task gets its own Response; the one created below only reports WAIT. Both hold the
        // same item, so they behave the same.
        final DownloadTaskImpl task = new DownloadTaskImpl(downloadInfo, new Response(downloadInfo));
        tasks.put(downloadInfo.getId(), task);
        // WAIT is saved, and onWaited posted, before a pool thread picks the task up.
        downloadInfo.setStatus(DownloadInfo.STATUS_WAIT);
        new Response(downloadInfo).onStatusChanged(downloadInfo);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                task.start();
                // Two-argument remove only clears the entry if it still maps to this task.
                // Example: remove() then download() for the same id puts a new task there before
                // this old one returns; a plain remove would drop the new one.
                tasks.remove(downloadInfo.getId(), task);
            }
        });
    }

    /**
     * 一个下载项目的回调：保存状态，再在主线程通知它的监听器。已删除的项目不再处理。
     */
    private class Response implements DownloadResponse {

        /**
         * The item this response was created for. handleException reports against it, and
         * listeners are read from it on the main thread.
         */
        private final DownloadInfo downloadInfo;

        Response(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onStatusChanged(DownloadInfo info) {
            // Status, progress and size are captured now, because the task thread keeps changing
            // them before the posted Runnable runs.
            final int status = info.getStatus();
            synchronized (DownloadManagerImpl.this) {
                // Reference comparison: an id that was removed, or re-added with a new object by
                // download(), neither saves nor notifies.
                if (downloadInfos.get(info.getId()) != info) {
                    return;
                }
                save(info, status);
            }
            final long progress = info.getProgress();
            final long size = info.getSize();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = downloadInfo.getDownloadListener();
                    if (listener == null) {
                        return;
                    }
                    // STATUS_ERROR has no case; failures reach listeners only through
                    // handleException.
                    switch (status) {
                        case DownloadInfo.STATUS_WAIT:
                            listener.onWaited();
                            break;
                        case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                            listener.onStart();
                            break;
                        case DownloadInfo.STATUS_DOWNLOADING:
                            listener.onDownloading(progress, size);
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                            listener.onPaused();
                            break;
                        case DownloadInfo.STATUS_COMPLETED:
                            listener.onDownloadSuccess();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void handleException(final DownloadException ex) {
            ex.printStackTrace();
            synchronized (DownloadManagerImpl.this) {
                if (downloadInfos.get(downloadInfo.getId()) != downloadInfo) {
                    return;
                }
                save(downloadInfo, DownloadInfo.STATUS_ERROR);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadListener listener = downloadInfo.getDownloadListener();
                    if (listener != null) {
                        listener.onDownloadFailed(ex);
                    }
                }
            });
        }

        /**
         * 保存项目和各线程的进度；完成后线程记录就没用了
         */
        private void save(DownloadInfo info, int status) {
            // The item row is written before its thread rows. On completion the thread rows are
            // deleted instead, so a completed item keeps no ranges.
            dbController.createOrUpdate(info);
            for (DownloadThreadInfo threadInfo : info.getDownloadThreadInfos()) {
                if (status == DownloadInfo.STATUS_COMPLETED) {
                    dbController.delete(threadInfo);
                } else {
                    dbController.createOrUpdate(threadInfo);
                }
            }
        }
    }
}
