/*
 * Stand-in for ShareSDK's OnekeyShare module (cn.sharesdk.onekeyshare, not served by any package
 * registry). Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the app set what is shared on each platform.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
