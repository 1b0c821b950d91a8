/*
 * Stores news notes in the newsnote table through the DbManager held by DatabaseOpenHelper, and
 * reads back how many notes exist of each type. Construction opens the helper and at once inserts
 * a placeholder note built from -1, which insert removes again if its type is null or empty. save
 * inserts a note and then trims the table by one row once it holds eight or more. Database
 * failures are printed and swallowed, so callers get an empty list, a zero count or no change
 * instead of an exception.
 */
package com.belnelia.squaredance.modular.search.db;

import android.content.Context;
import android.database.Cursor;

import com.belnelia.base.util.BaseDao;
import com.belnelia.squaredance.dao.DatabaseOpenHelper;
import com.belnelia.squaredance.modular.search.bean.HomeNewsJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 动态dao（火花短信）
 */

public class HomeNewsDao extends BaseDao<NewsNoteTable> {

    /**
     * Created in the constructor before createTable runs, because every query below goes through
     * its dbUtils.
     */
    public DatabaseOpenHelper helper;

    public HomeNewsDao(Context context) {
        helper = new DatabaseOpenHelper(context);
        // Goes through insert, so the -1 note stays in the table only if NewsNoteTable(-1) gives
        // it a non-empty type.
        createTable();
    }

    //创建一个-1id的火花消息
    private void createTable() {
        NewsNoteTable noteTable = new NewsNoteTable(-1);
        insert(noteTable);
    }

    /*
    * 获取动态数据
    * List<HomeNewsJsonBean>
    * 火花的类型和数量
    * */
    public List<HomeNewsJsonBean> getNewsTypeAndNum() {
        List<HomeNewsJsonBean> list = new ArrayList<>();
        String sql;
        Cursor cursor;
        try {
            // Groups by news_type and skips null types, so each bean holds one type and its row
            // count; e.g. three rows of type "a" and one of "b" give two beans, with num 3 and num
            // 1.
            sql = "select count(*) as num " +
                    ",news_type from newsnote where news_type is not null group by news_type order by id desc;";
            cursor = helper.dbUtils.execQuery(sql);
            while (cursor.moveToNext()) {
                HomeNewsJsonBean bean = new HomeNewsJsonBean();
                bean.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                bean.setType(cursor.getString(cursor.getColumnIndex("news_type")));
                list.add(bean);
            }
        } catch (Exception e) {
            // On failure the list holds only the beans read before the error, possibly none.
            e.printStackTrace();
        }
        return list;
    }

    //保存需要判断,如果火花数量达到8个,删除老数据
    public boolean save(NewsNoteTable newsnote) {
        insert(newsnote);
        //首先判断是否达到指定数量
        if (8 <= getNewsCount()) {
            //如果达到删除第一条数据
            deleteFirst();
            // Both branches return false, so the result does not show whether a row was removed.
            return false;
        }
        return false;
    }

    //获取火花的数量
    private int getNewsCount() {
        Cursor cursor = null;
        String sql = "select count(*) as count from newsnote;";
        try {
            int count = 0;
            cursor = helper.dbUtils.execQuery(sql);
            // count(*) yields a single row; the loop keeps the last value it reads.
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            return count;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a DbException, so a failed count reads as zero and save then skips
        // the trim.
        return 0;
    }

    //删除第一条火花
    private void deleteFirst() {
        try {
            // Takes whichever row the DbManager returns first; no ordering is given here.
            NewsNoteTable newsNoteTable = helper.dbUtils.findFirst(NewsNoteTable.class);
            helper.dbUtils.delete(newsNoteTable);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insert(NewsNoteTable newsnote) {
        try {
            helper.dbUtils.save(newsnote);
            // The note is saved first and deleted again when its type is null or empty, so such
            // notes never remain in the table.
            if (newsnote.getType() == null || "".equals(newsnote.getType())) {
                delete(newsnote);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(NewsNoteTable newsnote) {
        try {
            helper.dbUtils.delete(newsnote);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(NewsNoteTable newsnote) {
        try {
            // saveOrUpdate inserts the note when it is not stored yet and updates the stored row
            // otherwise.
            helper.dbUtils.saveOrUpdate(newsnote);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<?> select(Class cc) {
        // Returns null for any class passed in.
        return null;
    }
}
