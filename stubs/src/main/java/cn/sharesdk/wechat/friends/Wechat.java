/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): the Wechat
 * platform, known only by its name. Nothing is sent anywhere.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
