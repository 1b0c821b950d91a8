/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): the QQ
 * platform, known only by its name. Nothing is sent anywhere.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
