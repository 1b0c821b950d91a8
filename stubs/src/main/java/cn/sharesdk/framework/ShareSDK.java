/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): only the
 * members the app calls. Nothing is sent anywhere; see OnekeyShare for what a share keeps.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Nothing to set up: the stand-in has no platforms to register with.
     */
    public static void initSDK(Context context) {
    }
}
