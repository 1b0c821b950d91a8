/*
 * Stores search keywords in the search_note table through the helper's dbUtils, and every method
 * here goes through it. Saving goes through insert, which removes a row again when its keyword is
 * empty or null. findAll then reads the remaining keywords, newest Id first. Each database error
 * is printed and swallowed, so callers get an empty or partial list, or false from deleteAll,
 * rather than an exception.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.database.Cursor;

import com.belnelia.base.util.BaseDao;
import com.belnelia.squaredance.dao.DatabaseOpenHelper;
import com.belnelia.squaredance.modular.search.db.SearchNote;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class SearchDBUtils extends BaseDao<SearchNote> {


    private Context context;

    public SearchDBUtils(Context context) {
        this.context = context;
        // Must be assigned before the insert below, because insert reads helper.
        helper = new DatabaseOpenHelper(context);
        // Goes through insert, so the same empty-keyword check applies to this note as to any
        // other.
        SearchNote firstNote = new SearchNote(-1);
        insert(firstNote);

    }
    public DatabaseOpenHelper helper;


    public void deleteBy(String keyword) {
        // 转义单引号，防止SQL注入
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
        // A null keyword concatenates as the text null, so only rows holding that literal word
        // match.
        String sql ="delete from search_note where s_keyword ='"+safeKeyword+"'";
        try {
            helper.dbUtils.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    public List<SearchNote> findAll() {
        List<SearchNote> searchnotes = new ArrayList<SearchNote>();
        try {
            // Rows with an empty keyword are skipped and the largest Id comes first, so the latest
            // search leads the list.
            String sql_query_all="select * from search_note t where t.s_keyword !=''order by Id desc;";
            Cursor c = helper.dbUtils.execQuery(sql_query_all);
            while (c.moveToNext()) {
                SearchNote note=new SearchNote();
                note.setId(c.getInt(c.getColumnIndex("Id")));
                note.setKeyword(c.getString(c.getColumnIndex("s_keyword")));
                searchnotes.add(note);
            }
            c.close();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return  searchnotes;
    }

    public boolean deleteAll() {

        try {
            String sql ="delete from search_note";
            helper.dbUtils.execNonQuery(sql);

        } catch (DbException e) {
            e.printStackTrace();
            // False tells the caller the delete statement failed and the table may be unchanged.
            return false;
        }
        return true;
    }

    @Override
    public void insert(SearchNote entity) {
        try {
            helper.dbUtils.save(entity);
            // The entity is saved first and then deleted, so an empty or null keyword does not
            // stay in the table.
            if ("".equals(entity.getKeyword())||entity.getKeyword()==null){
                delete(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(SearchNote entity) {
        try {
            helper.dbUtils.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(SearchNote entity) {
        try {
            helper.dbUtils.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<?> select(Class cc) {
        List<SearchNote> searchnotes = new ArrayList<SearchNote>();
        try {
           // Loads all rows of the given class; a failure leaves the list empty.
           searchnotes.addAll( helper.dbUtils.findAll(cc));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return  searchnotes;
    }
}
