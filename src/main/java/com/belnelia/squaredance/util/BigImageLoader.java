/*
 * Shows images through the shared Universal Image Loader singleton with memory caching turned off.
 * Each constructor initialises that singleton with a default configuration and picks display
 * options for this instance. On the first display of a URL, a fade-in plays once.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image loader that does not cache images in memory.
 * @see PhotoImageLoader
 */
public class BigImageLoader {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public BigImageLoader(Context context) {
        // ImageLoader is a process-wide singleton, so this init call works on the same object that
        // other loaders use.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Without a default image, no placeholders are set and bitmaps are shown as decoded.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public BigImageLoader(Context context, int defaultimage) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The one given drawable serves as the loading, empty-URI and failure image; files go to
        // disk cache but never memory.
        options = new DisplayImageOptions.Builder()
                .showStubImage(defaultimage) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(defaultimage) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultimage) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .displayer(new SimpleBitmapDisplayer()) // 直接显示图片
                .build();
    }

    public void displayImage(String url, final ImageView imageview) {
        imageLoader.displayImage(url, imageview, options, animateFirstListener);
    }

    /**
     * The caller's listener replaces the fade-in listener, so this overload plays no animation
     * unless that listener provides one.
     */
    public void displayImage(String url, final ImageView imageview, ImageLoadingListener animateFirstListener) {
        imageLoader.displayImage(url, imageview, options, animateFirstListener);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every instance shares it. A URI fades in only the first time any instance
         * shows it. The list grows by one entry per distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
