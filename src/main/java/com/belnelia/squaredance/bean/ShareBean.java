/*
 * Public fields carry one share's type, link, title, description and image URL.
 */
package com.belnelia.squaredance.bean;

public class ShareBean {
    public int shareType;
    //分享的链接
    public String msgLink;
    //分享标题
    public String msgTitle;
    //分享的描述
    public String msgDesc;
    //分享的图片
    public String msgImgUrl;
}
