/*
 * Fills ShareSDK share parameters per platform from one ShareBean, chosen by comparing
 * platform.getName() with each platform's NAME. QQ and QZone get title, text, title URL and image
 * URL; the two WeChat targets also get a share type and plain URL; Weibo gets title and link
 * joined in its text. A missing description falls back to mContent, and a missing image URL on
 * WeChat or Weibo falls back to the bundled app icon. Any other platform leaves paramsToShare as
 * it came in.
 */
package com.belnelia.squaredance.interFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.ShareBean;

public class MyShareContentCallback implements ShareContentCustomizeCallback {
	private Context context;
	/**
	 * A single space, used as text whenever msgDesc is null or empty, so a non-empty text is set.
	 */
	private String mContent = " ";
	private ShareBean shareBean;

	public MyShareContentCallback(Context context, ShareBean shareBean) {
		this.context = context;
		this.shareBean = shareBean;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (QQ.NAME.equals(platform.getName())) {
			paramsToShare.setTitle(shareBean.msgTitle);
            // For example, msgDesc "" sets text " ", while "Hi" sets "Hi".
            if (TextUtils.isEmpty(shareBean.msgDesc)) paramsToShare.setText(mContent);
			else paramsToShare.setText(shareBean.msgDesc);
			paramsToShare.setTitleUrl(shareBean.msgLink);
			paramsToShare.setImageUrl(shareBean.msgImgUrl);
		} else if (QZone.NAME.equals(platform.getName())) {
			paramsToShare.setTitle(shareBean.msgTitle);
            if (TextUtils.isEmpty(shareBean.msgDesc)) paramsToShare.setText(mContent);
			else paramsToShare.setText(shareBean.msgDesc);
			paramsToShare.setTitleUrl(shareBean.msgLink);
			paramsToShare.setImageUrl(shareBean.msgImgUrl);
		} else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle(shareBean.msgTitle);
            if (TextUtils.isEmpty(shareBean.msgDesc)) paramsToShare.setText(mContent);
			else paramsToShare.setText(shareBean.msgDesc);
			// A shareType of 0 counts as unset and becomes Platform.SHARE_WEBPAGE; any other value
			// is passed through.
			if (shareBean.shareType != 0) paramsToShare.setShareType(shareBean.shareType);
			else paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			paramsToShare.setUrl(shareBean.msgLink);
            if (TextUtils.isEmpty(shareBean.msgImgUrl)) {
				// Decodes the app icon resource on every share that lacks an image URL; context
				// must be valid at that time.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
				paramsToShare.setImageData(bitmap);
            } else paramsToShare.setImageUrl(shareBean.msgImgUrl);
		} else if (SinaWeibo.NAME.equals(platform.getName())) {
			// No title is set for Weibo; with title "A" and link "B" the text becomes "A" and "B"
			// separated by a newline.
			paramsToShare.setText(shareBean.msgTitle + "\n" + shareBean.msgLink);
            if (TextUtils.isEmpty(shareBean.msgImgUrl)) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
				paramsToShare.setImageData(bitmap);
            } else paramsToShare.setImageUrl(shareBean.msgImgUrl);
        }
    }
}
