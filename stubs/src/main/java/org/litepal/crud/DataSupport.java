/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any package registry): a model whose rows
 * are kept for real in the app's SQLite database (see LitePal and Tables). Values are bound as
 * parameters. Nothing is sent anywhere.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of a model. save() inserts every field and sets the model's "id"; update(id) writes only
 * the fields whose values are not their type's default (0, false, null), plus those named by
 * setToDefault, which are written as that default.
 */
public class DataSupport {

    /**
     * Row id once saved or found; 0 before.
     */
    private transient long baseObjId;
    private transient List<String> fieldsToSetToDefault = new ArrayList<String>();

    /**
     * Inserts the model (or, if it was saved before, writes all its fields to its row) and sets
     * its id. False if the row could not be written.
     */
    public synchronized boolean save() {
        try {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = Tables.database(modelClass);
            ContentValues values = new ContentValues();
            // Only simple-typed fields are written; unlike LitePal, associated models and their
            // foreign keys are not saved.
            for (Field field : Tables.columns(modelClass)) {
                Tables.put(values, field, field.get(this), false);
            }
            if (baseObjId > 0) {
                return db.update(Tables.name(modelClass), values, "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(Tables.name(modelClass), null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            Tables.setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the non-default fields and those named by setToDefault to the row of that id;
     * returns the number of rows changed. The setToDefault names are then cleared.
     */
    public synchronized int update(long id) {
        try {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = Tables.database(modelClass);
            ContentValues values = new ContentValues();
            for (Field field : Tables.columns(modelClass)) {
                Object value = field.get(this);
                if (fieldsToSetToDefault.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    Tables.put(values, field, value, true);
                } else if (!Tables.isDefault(value)) {
                    Tables.put(values, field, value, false);
                }
            }
            fieldsToSetToDefault.clear();
            if (values.size() == 0) {
                return 0;
            }
            return db.update(Tables.name(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the next update(id) write the default value of this field (case ignored).
     */
    public synchronized void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    /**
     * Deletes the row of that id; returns the number of rows deleted.
     */
    public static int delete(Class<?> modelClass, long id) {
        // Besides where, delete is the only static helper here; LitePal's DataSupport also has
        // findAll, find, count, deleteAll and updateAll.
        return Tables.database(modelClass).delete(Tables.name(modelClass), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * conditions[0] is the where clause with ? placeholders, the rest its values, e.g.
     * where("accountId = ?", "12").
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
