/*
 * start() runs on a pool thread and moves the item through PREPARE_DOWNLOAD, DOWNLOADING and
 * COMPLETED, reporting each step to the DownloadResponse. downloadParts runs part 0 on the calling
 * thread and each other part on a new thread. The parts share the paused flag and the first
 * failure, so when any one stops the rest stop at their next checkPaused. Pause, removal and
 * errors all end start() through exceptions caught at its end.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载一个文件：先用 Range 请求探测文件长度和是否支持分段，支持时把文件分给几个线程各下一段，
 * 每段从已下载的位置续传。暂停时各线程抛出 DownloadPauseException 停下；状态和进度交给 DownloadResponse。
 */
public class DownloadTaskImpl implements DownloadTask {

    /**
     * 支持分段时的下载线程数
     */
    private static final int THREAD_COUNT = 3;
    /**
     * 小于它的文件只用一个线程
     */
    private static final long MIN_PART_SIZE = 1024 * 1024;
    /**
     * Connect and read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * 进度回调的最小间隔（毫秒）
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final DownloadInfo downloadInfo;
    private final DownloadResponse downloadResponse;
    /**
     * Set from the manager's thread and read by every part thread, so volatile makes the change
     * visible without locking.
     */
    private volatile boolean paused;
    private volatile boolean removed;
    /**
     * First error from any part thread; checkPaused treats it as a stop signal for the other
     * parts.
     */
    private volatile DownloadException failure;
    /**
     * Only read and written inside synchronized (this) in notifyProgress.
     */
    private long lastProgressTime;

    public DownloadTaskImpl(DownloadInfo downloadInfo, DownloadResponse downloadResponse) {
        this.downloadInfo = downloadInfo;
        this.downloadResponse = downloadResponse;
    }

    /**
     * 暂停：正在下载的线程读完当前一块后停下
     */
    public void pause() {
        paused = true;
    }

    /**
     * 删除：停下后删掉未下完的文件，不再回调
     */
    public void remove() {
        // removed is written before paused. A thread that reads paused as true is therefore also
        // guaranteed to read removed as true.
        removed = true;
        paused = true;
    }

    @Override
    public void start() {
        try {
            // A task paused or removed while still queued stops here, before any network access.
            checkPaused();
            downloadInfo.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
            downloadResponse.onStatusChanged(downloadInfo);
            // Probes only when no ranges are stored or ranges are unsupported. A resumed ranged
            // item keeps its per-thread progress; a non-ranged one starts again from byte 0.
            if (downloadInfo.getDownloadThreadInfos().isEmpty() || !downloadInfo.isSupportRanges()) {
                prepare();
            }
            checkPaused();
            downloadInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            downloadResponse.onStatusChanged(downloadInfo);
            downloadParts();
            // Unknown length (-1) becomes the number of bytes actually received.
            if (downloadInfo.getSize() < 0) {
                downloadInfo.setSize(downloadInfo.getProgress());
            }
            downloadInfo.setStatus(DownloadInfo.STATUS_COMPLETED);
            downloadResponse.onStatusChanged(downloadInfo);
        } catch (DownloadPauseException e) {
            // A removed item reports nothing; the manager has already dropped it, so only the
            // partial file is deleted.
            if (removed) {
                new File(downloadInfo.getPath()).delete();
            } else {
                downloadInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                downloadResponse.onStatusChanged(downloadInfo);
            }
        } catch (DownloadException e) {
            // The ERROR status is set on the item, but only handleException reports it.
            downloadInfo.setStatus(DownloadInfo.STATUS_ERROR);
            downloadResponse.handleException(e);
        }
    }

    /**
     * 探测文件长度和是否支持分段，建好各线程的区间和目标文件
     */
    private void prepare() throws DownloadException {
        long size;
        boolean supportRanges;
        // Sends "Range: bytes=0-". A 206 reply means ranges are honoured; a 200 reply means the
        // server ignored the header.
        HttpURLConnection connection = open(0, -1);
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                supportRanges = true;
                // Content-Range: bytes 0-99/100
                String range = connection.getHeaderField("Content-Range");
                size = range == null || range.indexOf('/') < 0 ? -1 : parseLong(range.substring(range.indexOf('/') + 1));
            } else if (code == HttpURLConnection.HTTP_OK) {
                supportRanges = false;
                size = parseLong(connection.getHeaderField("Content-Length"));
            } else {
                throw new DownloadException(DownloadInfo.STATUS_ERROR, "HTTP " + code + " " + downloadInfo.getUri());
            }
        } catch (IOException e) {
            throw new DownloadException(DownloadInfo.STATUS_ERROR, e);
        } finally {
            // Only the headers are used; the body is fetched again by the part downloads.
            connection.disconnect();
        }
        // Ranges with an unknown size are treated as unsupported, because the parts could not be
        // split.
        supportRanges = supportRanges && size > 0;
        // Example: size 3,000,001 is at least 1,048,576, so count 3 and partSize 1,000,000. The
        // parts are [0,999999], [1000000,1999999] and [2000000,3000000]; the last part absorbs the
        // remainder. Below 1 MiB there is one part [0,size-1].
        int count = supportRanges && size >= MIN_PART_SIZE ? THREAD_COUNT : 1;
        long partSize = size / count;
        List<DownloadThreadInfo> threadInfos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long end = i == count - 1 ? size - 1 : (i + 1) * partSize - 1;
            threadInfos.add(new DownloadThreadInfo(i, downloadInfo.getId(), downloadInfo.getUri(), i * partSize, end, 0));
        }
        downloadInfo.setSize(size);
        downloadInfo.setSupportRanges(supportRanges);
        // Reset because every part's progress starts at 0 again, including a non-ranged restart.
        downloadInfo.setProgress(0);
        downloadInfo.setDownloadThreadInfos(threadInfos);

        File file = new File(downloadInfo.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Pre-sizing lets each part seek to its own offset. Length 0 clears any earlier
            // partial file when the size is unknown.
            raf.setLength(size > 0 ? size : 0);
        } catch (IOException e) {
            throw new DownloadException(DownloadInfo.STATUS_ERROR, "can not create " + file, e);
        } finally {
            close(raf);
        }
    }

    /**
     * 第一段在当前线程下载，其余各段各开一个线程，全部结束后再看有没有出错或暂停
     */
    private void downloadParts() throws DownloadException {
        List<DownloadThreadInfo> threadInfos = downloadInfo.getDownloadThreadInfos();
        List<Thread> threads = new ArrayList<>();
        for (int i = 1; i < threadInfos.size(); i++) {
            final DownloadThreadInfo threadInfo = threadInfos.get(i);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runPart(threadInfo);
                }
            }, "download-" + downloadInfo.getId() + "-" + i);
            thread.start();
            threads.add(thread);
        }
        runPart(threadInfos.get(0));
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // An interrupt of the waiting thread is handled as a pause, so remaining parts
                // stop at their next check.
                paused = true;
            }
        }
        // A failure outranks a pause, so an error is reported as ERROR even though the other parts
        // stopped through pause exceptions.
        if (failure != null) {
            throw failure;
        }
        checkPaused();
    }

    private void runPart(DownloadThreadInfo threadInfo) {
        try {
            downloadPart(threadInfo);
        } catch (DownloadPauseException e) {
            // 暂停或别的线程出错时停下，结果由 downloadParts 统一处理
        } catch (DownloadException e) {
            // Only the first error is kept; later ones from other parts are discarded.
            synchronized (this) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
    }

    private void downloadPart(DownloadThreadInfo threadInfo) throws DownloadException {
        // Resume point: for part [1000000,1999999] with progress 250000, reading restarts at
        // 1250000.
        long from = threadInfo.getStart() + threadInfo.getProgress();
        // A finished part is skipped without connecting. With end -1 (unknown length) it is never
        // skipped.
        if (threadInfo.getEnd() >= 0 && from > threadInfo.getEnd()) {
            return;
        }
        checkPaused();
        // Without ranges no Range header is sent and the whole body is read; from is then 0 after
        // prepare, which matches the seek below.
        HttpURLConnection connection = open(downloadInfo.isSupportRanges() ? from : -1, threadInfo.getEnd());
        InputStream in = null;
        RandomAccessFile raf = null;
        try {
            int code = connection.getResponseCode();
            int expected = downloadInfo.isSupportRanges() ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
            if (code != expected) {
                throw new DownloadException(DownloadInfo.STATUS_ERROR, "HTTP " + code + " " + downloadInfo.getUri());
            }
            in = connection.getInputStream();
            raf = new RandomAccessFile(downloadInfo.getPath(), "rw");
            raf.seek(from);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Checked after each read and before the write, so at most one 8 KiB buffer is
                // read but not written, and progress counts only written bytes.
                checkPaused();
                raf.write(buffer, 0, length);
                threadInfo.setProgress(threadInfo.getProgress() + length);
                // Called from every part thread on the same item.
                downloadInfo.addProgress(length);
                notifyProgress();
            }
        } catch (IOException e) {
            throw new DownloadException(DownloadInfo.STATUS_ERROR, e);
        } finally {
            close(in);
            close(raf);
            connection.disconnect();
        }
    }

    /**
     * 打开连接；from 不小于 0 时带上 Range 请求头，end 小于 0 表示到文件末尾
     */
    private HttpURLConnection open(long from, long end) throws DownloadException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadInfo.getUri()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (from >= 0) {
                // Produces e.g. "bytes=0-" or "bytes=1250000-1999999".
                connection.setRequestProperty("Range", "bytes=" + from + "-" + (end >= 0 ? String.valueOf(end) : ""));
            }
            return connection;
        } catch (IOException e) {
            throw new DownloadException(DownloadInfo.STATUS_ERROR, e);
        }
    }

    private void checkPaused() throws DownloadPauseException {
        // Another part's failure also stops this thread; downloadParts later tells the two causes
        // apart.
        if (paused || failure != null) {
            throw new DownloadPauseException(DownloadInfo.STATUS_PAUSED);
        }
    }

    private void notifyProgress() {
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            // Shared across all part threads: at most one progress event per 500 ms of the
            // monotonic clock. The last bytes may go unreported, but COMPLETED follows.
            if (now - lastProgressTime < PROGRESS_INTERVAL) {
                return;
            }
            lastProgressTime = now;
        }
        // Reported outside the lock, so a slow callback does not block other parts' throttle
        // checks.
        downloadResponse.onStatusChanged(downloadInfo);
    }

    private static long parseLong(String value) {
        try {
            // Null or non-numeric values give -1, used throughout as unknown length.
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
