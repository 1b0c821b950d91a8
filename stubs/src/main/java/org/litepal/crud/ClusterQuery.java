/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any package registry): a query over a
 * model's table. Nothing is sent anywhere.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only where and find here; LitePal's ClusterQuery also has select, order, limit and offset.
 */
public class ClusterQuery {

    private final String where;
    private final String[] whereArgs;

    ClusterQuery(String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            where = null;
            whereArgs = null;
        } else {
            where = conditions[0];
            whereArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
    }

    /**
     * The matching rows, each a new, fully filled model (its id too), in the table's row order.
     */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = Tables.database(modelClass);
        List<Field> fields = Tables.columns(modelClass);
        List<T> models = new ArrayList<T>();
        Cursor cursor = db.query(Tables.name(modelClass), null, where, whereArgs, null, null, null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                long id = cursor.getLong(idIndex);
                Tables.read(cursor, model, fields);
                Tables.setId(model, id);
                if (model instanceof DataSupport) {
                    ((DataSupport) model).setBaseObjId(id);
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
