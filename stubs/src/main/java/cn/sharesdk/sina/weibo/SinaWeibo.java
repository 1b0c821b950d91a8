/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): the SinaWeibo
 * platform, known only by its name. Nothing is sent anywhere.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
