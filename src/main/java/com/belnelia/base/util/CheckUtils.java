package com.belnelia.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.regex.Pattern;

/**
 * Checks of input, network and permissions.
 */
public class CheckUtils {

    /**
     * Request code of the storage permission asked by checkReadStoragePermissions.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    /**
     * 大陆手机号: 11 digits, starting 13 to 19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Null is rejected, and the whole string must match. "13812345678" passes; "12812345678",
        // "+8613812345678" and numbers with spaces fail.
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may give null; then the answer is false, as with no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True if the storage can be read; otherwise the permission is asked through the fragment,
     * whose onRequestPermissionsResult gets the answer.
     */
    public static boolean checkReadStoragePermissions(Context context, Fragment fragment) {
        // The permission is asked again on every call while it is missing. False only means "not
        // yet". The fragment must be attached, and it sees request code 1 in the answer.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        return false;
    }
}
