/*
 * Keeps download entries as DownloadDataBean rows, with s_keyword holding the download URL.
 * Bean-level insert, update, delete and select go through helper.dbUtils save, saveOrUpdate,
 * delete and findAll. Keyword lookup, listing and bulk delete build raw SQL against the
 * download_list2 table. The listing queries copy the columns Id, s_keyword, music_id, cover_url
 * and duration, plus authors_name for the music and video lists, onto new beans. Every DbException
 * is printed and swallowed, so a caller sees an empty list, false or no effect rather than an
 * exception.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.belnelia.base.util.BaseDao;
import com.belnelia.squaredance.bean.DownloadDataBean;
import com.belnelia.squaredance.dao.DatabaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class DownloadListDBUtils extends BaseDao<DownloadDataBean> {

    private Context context;
    public DatabaseOpenHelper helper;
    /**
     * Table used by every raw SQL statement in this class; the bean-level calls use whatever table
     * dbUtils maps DownloadDataBean to.
     */
    private String tableName = "download_list2";

    public DownloadListDBUtils(Context context) {
        super();
        this.context = context;
        // The helper must exist before the insert below, because insert goes through
        // helper.dbUtils.
        helper = new DatabaseOpenHelper(context, "testF.db");
        // 插入一条空记录，因下载地址为空会被立即删除
        insert(new DownloadDataBean());
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value inside a single-quoted SQL literal, so it's becomes
        // 'it''s'. Null passes through, and string concatenation then turns it into the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据keyword删除下载项目
     *
     * @param urlName
     */
    public void deleteBy(String urlName) {
        // The escaped keyword is compared exactly, so only rows whose s_keyword equals it are
        // removed; if nothing matches, nothing is deleted.
        String sql = "delete from " + tableName + " where s_keyword ='" + escapeSql(urlName) + "'";
        try {
            helper.dbUtils.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /***************
     * 获取全部下载记录
     *******************/
    public List<DownloadDataBean> findAll() {
        List<DownloadDataBean> list = new ArrayList<>();
        // Rows with an empty s_keyword are left out. Rows whose s_keyword is NULL are left out
        // too, because comparing NULL with != yields no match.
        String sql = "select * from " + tableName + " t where t.s_keyword !='';";
        try {


            Cursor cursor = helper.dbUtils.execQuery(sql);
            while (cursor.moveToNext()) {
                DownloadDataBean dataBean = new DownloadDataBean();
                // The bean's name field is filled from the Id column.
                dataBean.setName(cursor.getString(cursor.getColumnIndex("Id")));
                dataBean.setDownloadURL(cursor.getString(cursor.getColumnIndex("s_keyword")));
                dataBean.setID(cursor.getString(cursor.getColumnIndex("music_id")));
                dataBean.setCoverURL(cursor.getString(cursor.getColumnIndex("cover_url")));
                dataBean.setVideoLong(cursor.getString(cursor.getColumnIndex("duration")));
                list.add(dataBean);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 查找这个keyword是否存在于数据库中
     *
     * @param urlName
     * @return
     */
    public boolean findOne(String urlName) {
        String sql = "select * from " + tableName + " t where t.s_keyword ='" + escapeSql(urlName) + "';";
        try {
            Cursor cursor = helper.dbUtils.execQuery(sql);
            // Any number of matching rows counts as found, so duplicate keywords still give true.
            boolean found = cursor.getCount() > 0;
            cursor.close();
            if (found) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached both when no row matches and when the query throws, so false does not tell a
        // missing keyword from a database error.
        return false;
    }

    public List<DownloadDataBean> findAllMusic() {
        List<DownloadDataBean> list = new ArrayList<DownloadDataBean>();
        // ismusic = 1 picks music entries, and findAllVideo uses 0. Unlike findAll, this list also
        // reads authors_name.
        String sql = "select * from " + tableName + " t where (t.s_keyword !='' and t.ismusic = " + 1 + ");";
        try {
            Cursor cursor = helper.dbUtils.execQuery(sql);
            while (cursor.moveToNext()) {
                DownloadDataBean dataBean = new DownloadDataBean();
                dataBean.setName(cursor.getString(cursor.getColumnIndex("Id")));
                dataBean.setDownloadURL(cursor.getString(cursor.getColumnIndex("s_keyword")));
                dataBean.setID(cursor.getString(cursor.getColumnIndex("music_id")));
                dataBean.setCoverURL(cursor.getString(cursor.getColumnIndex("cover_url")));
                dataBean.setVideoLong(cursor.getString(cursor.getColumnIndex("duration")));
                dataBean.setAuthorName(cursor.getString(cursor.getColumnIndex("authors_name")));
                list.add(dataBean);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    public List<DownloadDataBean> findAllVideo() {
        List<DownloadDataBean> list = new ArrayList<DownloadDataBean>();
        // Same mapping as findAllMusic but with ismusic = 0. Rows with any other ismusic value
        // appear only in findAll.
        String sql = "select * from " + tableName + " t where (t.s_keyword !='' and t.ismusic = " + 0 + ");";
        try {
            Cursor cursor = helper.dbUtils.execQuery(sql);
            while (cursor.moveToNext()) {
                DownloadDataBean dataBean = new DownloadDataBean();
                dataBean.setName(cursor.getString(cursor.getColumnIndex("Id")));
                dataBean.setDownloadURL(cursor.getString(cursor.getColumnIndex("s_keyword")));
                dataBean.setID(cursor.getString(cursor.getColumnIndex("music_id")));
                dataBean.setCoverURL(cursor.getString(cursor.getColumnIndex("cover_url")));
                dataBean.setVideoLong(cursor.getString(cursor.getColumnIndex("duration")));
                dataBean.setAuthorName(cursor.getString(cursor.getColumnIndex("authors_name")));
                list.add(dataBean);
            }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 删除全部下载数据,(慎用)
     */
    public boolean deleteAll() {
        // Starts true and turns false only if the delete throws, so clearing an already empty
        // table still reports success.
        boolean isSucess = true;
        try {
            String sql = "delete from " + tableName;
            helper.dbUtils.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
            isSucess = false;
        }

        return isSucess;
    }

    @Override
    public void insert(DownloadDataBean object) {
        try {
            // The bean is saved first and removed right after if its download URL is null or
            // empty, so such a bean never stays stored.
            helper.dbUtils.save(object);
            if (TextUtils.isEmpty(object.getDownloadURL())) {
                this.delete(object);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void delete(DownloadDataBean object) {
        try {
            // A failed delete is printed and ignored, so the caller cannot tell it happened.
            helper.dbUtils.delete(object);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update(DownloadDataBean object) {
        try {
            // Unlike insert, this keeps beans whose download URL is empty.
            helper.dbUtils.saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public List<DownloadDataBean> select(Class cc) {
        List<DownloadDataBean> dl = new ArrayList<DownloadDataBean>();
        try {
            // Rows of whatever class is passed are added to a list typed as DownloadDataBean; on
            // failure the empty list is returned.
            dl.addAll(helper.dbUtils.findAll(cc));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dl;
    }
}
