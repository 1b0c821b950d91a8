/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): the QZone
 * platform, known only by its name. Nothing is sent anywhere.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
