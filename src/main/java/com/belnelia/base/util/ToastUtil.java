/*
 * Shows Android toasts through one shared throttle of 1.5 seconds. Every overload ends in one of
 * the two three-argument show methods, which compare the current time with the time of the last
 * toast shown, kept in static fields. Calls within 1500 ms of that toast are dropped, not queued,
 * whatever their text. The exception overloads show the exception's toString and fall back to the
 * given message only when that text is empty.
 */
package com.belnelia.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Time of the last toast actually shown. Starting at 0 means the first call always passes the
     * throttle.
     */
    private static long firstTime = 0;
    private static long secondTime = 0;

    public static void show(Context context, String msg, int duration) {
        // A text toast without text throws; an error without a message (a lost login) shows none.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        secondTime = System.currentTimeMillis();
        // Example: a toast shown at t=10000 sets firstTime; a call at t=11000 (gap 1000) is
        // dropped; one at t=11600 (gap 1600) shows and becomes the new reference.
        if (secondTime - firstTime > 1500) {
            Toast.makeText(context, msg, duration).show();
            firstTime = secondTime;
        }
    }

    /**
     * No empty check here, and the resource string is only looked up once the throttle lets the
     * call through.
     */
    public static void show(Context context, int msgResID, int duration) {
        secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1500) {
            String msg = context.getResources().getString(msgResID);
            Toast.makeText(context, msg, duration).show();
            firstTime = secondTime;
        }
    }

    public static void show(Context context, String msg) {
        ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int msgResID) {
        ToastUtil.show(context, msgResID, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        ToastUtil.show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int msgResID) {
        ToastUtil.show(context, msgResID, Toast.LENGTH_LONG);
    }

    public static void show(Context context, Exception e, int msgResID) {
        // The exception must be non-null, since toString is called on it before any check.
        if (TextUtils.isEmpty(e.toString())) {
            ToastUtil.show(context, msgResID, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(context, e.toString(), Toast.LENGTH_SHORT);
        }
    }

    public static void show(Context context, Exception e, String msg) {
        if (TextUtils.isEmpty(e.toString())) {
            ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(context, e.toString(), Toast.LENGTH_SHORT);
        }
    }
}
