/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any package registry): the models' rows
 * kept for real in the app's own SQLite database "litepal.db", each model class a table made from
 * its fields (see crud.DataSupport). No litepal.xml is read. Nothing is sent anywhere.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;

    /**
     * Must run once (Application.onCreate) before any model is saved or read.
     */
    public static synchronized void initialize(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when a model is first used.
            }

            // Nothing is upgraded here; LitePal alters tables when the litepal.xml version rises.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }
}
