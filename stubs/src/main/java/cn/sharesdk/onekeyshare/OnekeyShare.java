/*
 * Stand-in for ShareSDK's OnekeyShare module (cn.sharesdk.onekeyshare, not served by any package
 * registry). Nothing is shown and nothing is sent anywhere: show(Context) keeps what it was asked
 * to share as the "last shared" record, which a run or a test reads through getLastShared().
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static volatile OnekeyShare lastShared;

    private boolean ssoDisabled;
    private String musicUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private final Map<String, Platform.ShareParams> platformParams = new LinkedHashMap<String, Platform.ShareParams>();

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * Runs the customize callback for each platform (QQ, QZone, Wechat, WechatMoments, SinaWeibo),
     * keeps the parameters it set per platform name, and makes this share the last shared record.
     */
    public void show(Context context) {
        platformParams.clear();
        Platform[] platforms = {new QQ(), new QZone(), new Wechat(), new WechatMoments(), new SinaWeibo()};
        for (Platform platform : platforms) {
            Platform.ShareParams params = new Platform.ShareParams();
            if (customizeCallback != null) {
                customizeCallback.onShare(platform, params);
            }
            platformParams.put(platform.getName(), params);
        }
        lastShared = this;
    }

    /**
     * The share of the last show(Context), or null if none was shown.
     */
    public static OnekeyShare getLastShared() {
        return lastShared;
    }

    public boolean isSsoDisabled() {
        return ssoDisabled;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * What was set for the platform of that NAME (e.g. Wechat.NAME), or null if not shown.
     */
    public Platform.ShareParams getShareParams(String platformName) {
        return platformParams.get(platformName);
    }
}
