/*
 * Shows local image files in ImageViews through the shared ImageLoader singleton, turning each
 * path into a URI by putting Constants.LOCAL_FILE_PREFIX in front. Every instance calls init on
 * the singleton with a default configuration and builds its own options, with memory cache on,
 * disk cache off and EXIF orientation applied.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 用ImageLoader加载本机图片，传入的是不带 file:// 前缀的本地路径
 * @see ThumbnailImageLoader
 */
public class LoaderNativeImage {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    public LoaderNativeImage(Context context) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)                // 设置图片是否缓存在内存中
                .cacheOnDisk(false)                 // 本地文件不再缓存到SD卡
                .considerExifParams(true)           // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void displayImage(String path, ImageView imageView) {
        // The path must not already carry the prefix, or the prefix would appear twice.
        imageLoader.displayImage(Constants.LOCAL_FILE_PREFIX + path, imageView, options);
    }
}
