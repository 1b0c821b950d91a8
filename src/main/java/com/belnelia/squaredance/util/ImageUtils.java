/*
 * Configures the shared Universal Image Loader once and then builds display options for plain,
 * rounded and circular images. Each public display method picks an options builder and passes it
 * to one private method that calls the singleton. initImageLoader must run before any display,
 * because every call uses ImageLoader.getInstance().
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 提供统一的使用UIL的封装类
 * 如有需要定制必要的ImageOption，则请在此扩展
 * 此类主要对UIL进行二次封装，满足一些常规使用要求
 */
public class ImageUtils {

    /**
     * @see ImageLoader
     */
    public static void initImageLoader(Context context) {
        // The disk cache directory is named relative to the app's own cache location.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        // Three download threads at priority NORM_PRIORITY − 2 = 3, one memory copy per image,
        // MD5-named disk files, a 2 MB usage-frequency memory cache, and LIFO order so the newest
        // request loads first. Timeouts are 5 s to connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Marks "no placeholder image"; any other value is treated as a drawable resource id.
     */
    private static final int NOT_DEFAULTIMAGE = -1;

    public static DisplayImageOptions getDisplayOptions() {
        return getDisplayOptions(NOT_DEFAULTIMAGE);
    }

    public static DisplayImageOptions getDisplayOptions(int defaultImage) {
        return getOptions(defaultImage, new SimpleBitmapDisplayer());
    }

    public static DisplayImageOptions getRoundedDisplayOptions() {
        return getRoundedDisplayOptions(NOT_DEFAULTIMAGE);
    }

    public static DisplayImageOptions getRoundedDisplayOptions(int defaultImage) {
        // Corner radius of 10 pixels.
        return getOptions(defaultImage, new RoundedBitmapDisplayer(10));
    }

    public static DisplayImageOptions getCircleDisplayOptions() {
        return getCircleDisplayOptions(NOT_DEFAULTIMAGE);
    }

    public static DisplayImageOptions getCircleDisplayOptions(int defaultImage) {
        return getOptions(defaultImage, new CircleBitmapDisplayer());
    }

    public static DisplayImageOptions getOptions(int defaultImage, BitmapDisplayer bitmapDisplayer) {
        DisplayImageOptions options;
        // With the sentinel, no loading, empty-URI or failure image is set. Otherwise one drawable
        // serves all three. Both branches cache in memory and on disk.
        if(NOT_DEFAULTIMAGE == defaultImage) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)                // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                  // 设置下载的图片是否缓存在SD卡中
                    .displayer(bitmapDisplayer)         // 是否设置为圆角，弧度为多少
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(defaultImage)   // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(defaultImage) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(defaultImage)      // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true)                // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)                  // 设置下载的图片是否缓存在SD卡中
                        .displayer(bitmapDisplayer)         // 是否设置为圆角，弧度为多少
                        .build();
        }
        return options;
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url,imageView,getDisplayOptions());
    }

    public static void displayImage(String url, ImageView imageView, int defaultImage) {
        displayImage(url,imageView,getDisplayOptions(defaultImage));
    }

    public static void displayRoundedImage(String url, ImageView imageView) {
        displayImage(url,imageView,getRoundedDisplayOptions());
    }

    public static void displayRoundedImage(String url, ImageView imageView, int defaultImage) {
        displayImage(url,imageView,getRoundedDisplayOptions(defaultImage));
    }

    public static void displayCircleImage(String url, ImageView imageView) {
        displayImage(url,imageView,getCircleDisplayOptions());
    }

    public static void displayCircleImage(String url, ImageView imageView, int defaultImage) {
        displayImage(url,imageView,getCircleDisplayOptions(defaultImage));
    }

    /**
     * Every public overload ends here, so changing this one call changes them all.
     */
    private static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
