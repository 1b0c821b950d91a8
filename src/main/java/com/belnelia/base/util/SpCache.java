package com.belnelia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (SharedPreferences); init must run before any other call.
 */
public class SpCache {

    private static final String NAME = "sp_cache";
    /**
     * Null until init runs; before that every getter and setter throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Only the application context is kept, so passing an activity does not hold on to it.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background. The new value is readable from this instance
        // at once.
        sp.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
