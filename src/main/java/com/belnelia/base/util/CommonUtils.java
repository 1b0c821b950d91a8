package com.belnelia.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: click throttling, network state, permissions, time and
 * size conversion, thumbnails, input checks and the keyboard.
 */
public class CommonUtils {

    /**
     * Gaps are in milliseconds, compared with System.currentTimeMillis().
     */
    private static final long DOUBLE_CLICK_GAP = 500;
    private static final long DOUBLE_CLICK_LONG_GAP = 2000;
    private static final int REQUEST_READ_STORAGE = 1;

    /**
     * 1 to 8 Han characters, letters, digits or '_'.
     */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /**
     * Both times are static and start at 0. Calls from every screen share them, and the first call
     * is never a double click.
     */
    private static long lastClickTime;
    private static long lastLongClickTime;

    /**
     * True if the last call was less than 500 ms ago; the time of every call is kept.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // Calls at 1000 and 1400 ms: 400 < 500, so the second is a double. A third call at 1950 is
        // 550 ms after the second, so it is not. If the clock is set back, the gap is negative and
        // counts as a double.
        boolean isDouble = now - lastClickTime < DOUBLE_CLICK_GAP;
        lastClickTime = now;
        return isDouble;
    }

    /**
     * The same as isDoubleClick with a 2 s gap.
     */
    public static boolean isDoubleClickforLongTime() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastLongClickTime < DOUBLE_CLICK_LONG_GAP;
        lastLongClickTime = now;
        return isDouble;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile network gives false, as does no network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True if the storage can be read; otherwise the permission is asked through the activity.
     */
    public static boolean checkReadStoragePermissions(Context context, Activity activity) {
        // The answer goes to the activity's onRequestPermissionsResult with request code 1, the
        // same code CheckUtils uses.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        return false;
    }

    /**
     * 毫秒值按 pattern 格式化, e.g. mm2time(t, "yyyy-MM").
     */
    public static String mm2time(long millis, String pattern) {
        // A new SimpleDateFormat per call keeps this usable from any thread. The default locale
        // and time zone apply, and an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        // This only delegates; the two give the same value.
        return dip2px(context, dpValue);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" shown without the seconds; text in another form is returned as it is.
     */
    public static String formatTime1(String time) {
        if (time == null) {
            return "";
        }
        try {
            // Parsing is lenient and reads only from the start. Out-of-range fields such as month
            // 13 roll over instead of failing, and text after the seconds is ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // Text that does not start in the full form comes back unchanged, e.g. a time already
            // without seconds.
            return time;
        }
    }

    /**
     * A frame of the video at path scaled to width x height, or null if none can be read.
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height) {
        // Null for a missing file or a video with no readable frame.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The frame is centre-cropped to fill width x height. OPTIONS_RECYCLE_INPUT frees the
        // first bitmap, so only the scaled one stays in memory.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static boolean checkNickname(String nickname) {
        // "舞者_01" passes. Nine characters, spaces, punctuation or an empty string fail.
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
