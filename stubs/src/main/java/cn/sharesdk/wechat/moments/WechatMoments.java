/*
 * Stand-in for the ShareSDK library (cn.sharesdk, not served by any package registry): the WechatMoments
 * platform, known only by its name. Nothing is sent anywhere.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
