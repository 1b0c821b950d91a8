/*
 * Stores download state in download.db through a single app-wide helper. Downloads are kept one
 * row per id, thread ranges are keyed by download id and thread id, and names and covers sit in a
 * third table keyed by the same id. Every write is an insert-or-replace, so saving the same key
 * again overwrites the old row. Reads go through findInfos, which loads matching downloads oldest
 * first and fills each one's thread ranges with a second query on the same database.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据库 download.db：下载项目(download_info)、各线程的下载区间(download_thread_info)
 * 以及下载项目的名称和封面(my_business_info_local)。
 */
public class DBController extends SQLiteOpenHelper implements DownloadDBController {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_INFO = "download_info";
    private static final String TABLE_THREAD = "download_thread_info";
    private static final String TABLE_MY_INFO = "my_business_info_local";

    /**
     * Created lazily on the first getInstance call and then shared by all callers.
     */
    private static DBController instance;

    private DBController(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so two threads can't each build a helper.
     */
    public static synchronized DBController getInstance(Context context) throws SQLException {
        if (instance == null) {
            // The application context keeps the shared helper from holding on to an Activity.
            DBController controller = new DBController(context.getApplicationContext());
            try {
                // Opening the database here makes an open failure reach the caller as a checked
                // SQLException. instance is set only after the open succeeds, so a failed attempt
                // is retried on the next call.
                controller.getWritableDatabase();
            } catch (android.database.SQLException e) {
                throw new SQLException(e);
            }
            instance = controller;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create_at orders query results. support_ranges holds 0 or 1, since SQLite has no boolean
        // type.
        db.execSQL("CREATE TABLE " + TABLE_INFO + " (_id INTEGER PRIMARY KEY, uri TEXT, path TEXT, size INTEGER,"
                + " progress INTEGER, status INTEGER, create_at INTEGER, author_name TEXT, support_ranges INTEGER)");
        // The composite key allows one row per thread per download, so saving a thread's progress
        // again replaces its row.
        db.execSQL("CREATE TABLE " + TABLE_THREAD + " (download_info_id INTEGER, thread_id INTEGER, uri TEXT,"
                + " start_pos INTEGER, end_pos INTEGER, progress INTEGER, PRIMARY KEY (download_info_id, thread_id))");
        db.execSQL("CREATE TABLE " + TABLE_MY_INFO + " (_id INTEGER PRIMARY KEY, name TEXT, icon TEXT, url TEXT)");
    }

    /**
     * Only version 1 exists, so there are no upgrade steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存或更新下载项目的名称、封面和地址
     */
    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("_id", info.getId());
        values.put("name", info.getName());
        values.put("icon", info.getIcon());
        values.put("url", info.getUrl());
        try {
            // CONFLICT_REPLACE removes any row with the same _id before inserting, so this both
            // creates and updates. The framework's unchecked exception is wrapped into the checked
            // java.sql.SQLException.
            getWritableDatabase().insertWithOnConflict(TABLE_MY_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    @Override
    public void createOrUpdate(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put("_id", downloadInfo.getId());
        values.put("uri", downloadInfo.getUri());
        values.put("path", downloadInfo.getPath());
        values.put("size", downloadInfo.getSize());
        values.put("progress", downloadInfo.getProgress());
        values.put("status", downloadInfo.getStatus());
        values.put("create_at", downloadInfo.getCreateAt());
        values.put("author_name", downloadInfo.getAuthorName());
        values.put("support_ranges", downloadInfo.isSupportRanges() ? 1 : 0);
        // Unlike createOrUpdateMyDownloadInfo, errors here are not wrapped and propagate
        // unchecked.
        getWritableDatabase().insertWithOnConflict(TABLE_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void delete(DownloadInfo downloadInfo) {
        String[] args = {String.valueOf(downloadInfo.getId())};
        SQLiteDatabase db = getWritableDatabase();
        // Thread rows go first, then the download row. The name and cover row in
        // my_business_info_local is not touched by this method.
        db.delete(TABLE_THREAD, "download_info_id = ?", args);
        db.delete(TABLE_INFO, "_id = ?", args);
    }

    @Override
    public void pauseAllDownloading() {
        ContentValues values = new ContentValues();
        values.put("status", DownloadInfo.STATUS_PAUSED);
        // Rows in any of the four unfinished active states become paused. Completed, paused, error
        // and removed rows stay as they are; for example, status 2 becomes 4.
        getWritableDatabase().update(TABLE_INFO, values, "status IN (?, ?, ?, ?)", new String[]{
                String.valueOf(DownloadInfo.STATUS_NONE), String.valueOf(DownloadInfo.STATUS_PREPARE_DOWNLOAD),
                String.valueOf(DownloadInfo.STATUS_DOWNLOADING), String.valueOf(DownloadInfo.STATUS_WAIT)});
    }

    @Override
    public List<DownloadInfo> findAllDownloading() {
        // Anything not completed, including paused, failed and removed items.
        return findInfos("status != ?", new String[]{String.valueOf(DownloadInfo.STATUS_COMPLETED)});
    }

    @Override
    public List<DownloadInfo> findAllDownloaded() {
        return findInfos("status = ?", new String[]{String.valueOf(DownloadInfo.STATUS_COMPLETED)});
    }

    @Override
    public DownloadInfo findDownloadedInfoById(int id) {
        List<DownloadInfo> infos = findInfos("status = ? AND _id = ?",
                new String[]{String.valueOf(DownloadInfo.STATUS_COMPLETED), String.valueOf(id)});
        // null when the id is missing or its download is not completed.
        return infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public void createOrUpdate(DownloadThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("download_info_id", info.getDownloadInfoId());
        values.put("thread_id", info.getId());
        values.put("uri", info.getUri());
        values.put("start_pos", info.getStart());
        values.put("end_pos", info.getEnd());
        values.put("progress", info.getProgress());
        getWritableDatabase().insertWithOnConflict(TABLE_THREAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void delete(DownloadThreadInfo info) {
        getWritableDatabase().delete(TABLE_THREAD, "download_info_id = ? AND thread_id = ?",
                new String[]{String.valueOf(info.getDownloadInfoId()), String.valueOf(info.getId())});
    }

    /**
     * 查询下载项目，并带上它们各线程的下载区间
     */
    private List<DownloadInfo> findInfos(String selection, String[] args) {
        List<DownloadInfo> infos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // null columns selects every column; rows come back by create_at ascending, oldest first.
        Cursor cursor = db.query(TABLE_INFO, null, selection, args, null, null, "create_at");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                info.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                info.setPath(cursor.getString(cursor.getColumnIndex("path")));
                info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                info.setProgress(cursor.getLong(cursor.getColumnIndex("progress")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                info.setCreateAt(cursor.getLong(cursor.getColumnIndex("create_at")));
                info.setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
                // Only 1 reads as true; any other stored value is false.
                info.setSupportRanges(cursor.getInt(cursor.getColumnIndex("support_ranges")) == 1);
                // Runs one extra query per download row, on the same database, while the outer
                // cursor is still open.
                info.setDownloadThreadInfos(findThreadInfos(db, info.getId()));
                infos.add(info);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return infos;
    }

    private List<DownloadThreadInfo> findThreadInfos(SQLiteDatabase db, int downloadInfoId) {
        List<DownloadThreadInfo> threadInfos = new ArrayList<>();
        Cursor cursor = db.query(TABLE_THREAD, null, "download_info_id = ?",
                new String[]{String.valueOf(downloadInfoId)}, null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                // Constructor argument order: thread id, download id, uri, start, end, progress.
                threadInfos.add(new DownloadThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")), downloadInfoId,
                        cursor.getString(cursor.getColumnIndex("uri")), cursor.getLong(cursor.getColumnIndex("start_pos")),
                        cursor.getLong(cursor.getColumnIndex("end_pos")), cursor.getLong(cursor.getColumnIndex("progress"))));
            }
        } finally {
            cursor.close();
        }
        return threadInfos;
    }
}
