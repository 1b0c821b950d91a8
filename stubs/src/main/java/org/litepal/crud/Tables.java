/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any package registry): how a model class
 * maps to its table. Nothing is sent anywhere.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The table of a model is its simple class name, with an "id" INTEGER PRIMARY KEY AUTOINCREMENT
 * and one column per field (its own and its superclasses' up to DataSupport; not static or
 * transient) of type String, int, long, short, boolean, float or double (or their boxes). A field
 * named "id" holds the row id. Tables are made, and missing columns added, on first use.
 */
class Tables {

    private static SQLiteDatabase checkedDb;
    private static final Set<Class<?>> checked = new HashSet<Class<?>>();

    static String name(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The database with the model's table in place.
     */
    static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != checkedDb) {
            checkedDb = db;
            checked.clear();
        }
        if (checked.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + name(modelClass) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
                }
            } finally {
                cursor.close();
            }
            // Columns are only ever added here, never dropped or retyped; LitePal drops the
            // columns of removed fields on upgrade.
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + name(modelClass) + " ADD COLUMN " + field.getName()
                            + ' ' + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The model's "id" field, or null if it has none.
     */
    static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // A char, byte or Date field gets no column here and is skipped, though LitePal maps these
        // types too.
        return null;
    }

    static boolean isDefault(Object value) {
        return value == null || Boolean.FALSE.equals(value)
                || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    /**
     * Puts the field's value, or with asDefault the default of its type (0, false or null).
     */
    static void put(ContentValues values, Field field, Object value, boolean asDefault) {
        Class<?> type = field.getType();
        String column = field.getName();
        if (asDefault) {
            value = type.isPrimitive() ? (type == boolean.class ? (Object) Boolean.FALSE : (Object) 0) : null;
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    static void setId(Object model, long id) throws IllegalAccessException {
        Field field = idField(model.getClass());
        if (field == null) {
            return;
        }
        Class<?> type = field.getType();
        if (type == long.class || type == Long.class) {
            field.set(model, id);
        } else if (type == int.class || type == Integer.class) {
            field.set(model, (int) id);
        }
    }

    /**
     * Sets each column field of model from the cursor's current row.
     */
    static void read(Cursor cursor, Object model, List<Field> fields) throws IllegalAccessException {
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else {
                field.set(model, cursor.getDouble(index));
            }
        }
    }
}
