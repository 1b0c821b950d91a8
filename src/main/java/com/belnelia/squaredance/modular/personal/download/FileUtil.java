package com.belnelia.squaredance.modular.personal.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.belnelia.squaredance.bean.VideoInfo;
import com.belnelia.squaredance.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具：应用在外部存储上的目录、保存图片、本机视频列表及缩略图、删除文件
 */
public class FileUtil {

    /**
     * Shared projection for both queries. Columns are read by name, so their order here does not
     * matter.
     */
    private static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED};

    /**
     * 应用在外部存储上的目录：<外部存储>/<包名>
     */
    public static String getAppExternalStorageDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName()).getAbsolutePath();
    }

    /**
     * 把图片保存为 dir/name+ext（ext 为 ".png" 时存 png，否则存 jpg）
     *
     * @return 文件路径，失败时为空串
     */
    public static String saveBitmap(String dir, String name, String ext, Bitmap bitmap) {
        File folder = new File(dir);
        // A directory that cannot be created gives the empty string rather than an exception.
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, name + ext);
        // The check ignores case, so ".PNG" also saves PNG. Any other extension, including "" or
        // ".jpg", gives JPEG at quality 100.
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return BitmapUtils.writeBitmap(bitmap, file, format, 100) ? file.getAbsolutePath() : "";
    }

    /**
     * 媒体库里本机的所有视频
     */
    public static List<VideoInfo> getVideoList(Context context) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Newest first, by modification time.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return videoInfos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoInfo videoInfo = toVideoInfo(cursor);
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                videoInfo.setImgUrl(getThumbnailPath(resolver, id));
                // Decodes a small bitmap for every row on the calling thread, so the list holds
                // one bitmap per video.
                videoInfo.setThumImage(MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                        MediaStore.Video.Thumbnails.MICRO_KIND, null));
                videoInfos.add(videoInfo);
            }
        } finally {
            cursor.close();
        }
        return videoInfos;
    }

    /**
     * 按路径查媒体库里的视频信息；媒体库里还没有时从文件本身读取，文件不存在时返回 null
     */
    public static VideoInfo getVideoInfo(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS,
                MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null);
        if (cursor != null) {
            try {
                // Only the first matching row is used.
                if (cursor.moveToFirst()) {
                    VideoInfo videoInfo = toVideoInfo(cursor);
                    videoInfo.setImgUrl(getThumbnailPath(resolver,
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID))));
                    return videoInfo;
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setFilePath(file.getAbsolutePath());
        videoInfo.setVedioName(file.getName());
        videoInfo.setSize(file.length());
        // Milliseconds divided by 1000 to match DATE_MODIFIED, which is in seconds.
        videoInfo.setModifyTime(String.valueOf(file.lastModified() / 1000));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // An unreadable file only logs; duration keeps its default.
            videoInfo.setDuration(duration == null ? 0 : Long.parseLong(duration));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release is wrapped separately so its failure cannot hide the result built above.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoInfo;
    }

    /**
     * 视频缩略图，缩放到 width x height；path 可以是路径或 file:// 地址
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height) {
        // A MINI_KIND frame is then cropped and scaled to exactly width x height.
        // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap. null when no frame can be taken.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(toPath(path), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 删除文件或整个目录；path 可以是路径或 file:// 地址
     */
    public static boolean deleteFileOrDirectory(String path) {
        // The result is only whether the top entry was deleted; a directory with an undeletable
        // child stays and gives false.
        return delete(new File(toPath(path)));
    }

    /**
     * 文件的字节数，目录为其中所有文件之和
     */
    public static long getFileSize(File file) {
        // A missing path is not a directory, so it takes this branch and reports length 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first so a
        // directory is empty when it is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static String toPath(String path) {
        return path != null && path.startsWith("file://") ? path.substring(7) : path;
    }

    private static VideoInfo toVideoInfo(Cursor cursor) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
        videoInfo.setVedioName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
        videoInfo.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
        videoInfo.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
        // DATE_MODIFIED 以秒为单位，setModifyTime 同时算出月份
        videoInfo.setModifyTime(String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED))));
        return videoInfo;
    }

    /**
     * 媒体库为视频生成的缩略图文件路径，没有时为 null
     */
    private static String getThumbnailPath(ContentResolver resolver, long videoId) {
        Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Column 0 is the only projected column, DATA.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
