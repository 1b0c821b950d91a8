/*
 * Loads avatar-style images through the shared Universal Image Loader singleton, with display
 * options fixed per instance by the constructor. The choice of constructor picks the placeholder
 * and the shape: a circle, rounded corners or the plain default. All variants cache in memory and
 * on disk and honour EXIF rotation. The first display of each URL plays a 500 ms fade-in through a
 * listener that all instances share.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.squaredance.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoImageLoader {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public PhotoImageLoader(Context context) {
        // Each constructor initialises the process-wide singleton before it builds its options.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Uses the built-in avatar for loading, an empty URI and failure, and crops the image to a
        // circle.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.avatars_01)                   // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.avatars_01)            // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.avatars_01)                 // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                          // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new CircleBitmapDisplayer())   // 设置为圆形显示
                .build();
    }

    public PhotoImageLoader(Context context, int round) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Only a positive radius gives rounded corners. For example, round = 0 or −3 falls to the
        // else branch, which sets no displayer and uses the library default.
        if (round > 0) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.avatars_01) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.avatars_01) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.avatars_01) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .displayer(new RoundedBitmapDisplayer(round))   // 是否设置为圆角，弧度为多少
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.avatars_01) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.mipmap.avatars_01) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.avatars_01) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build();
        }

    }

    public PhotoImageLoader(Context context, int round,int image) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Unlike the two-argument constructor, 0 counts here, so round = 0 gives a
        // RoundedBitmapDisplayer with radius 0; only negative values skip the displayer.
        if (round >= 0) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(image)                   // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(image)            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(image)                 // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                          // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .displayer(new RoundedBitmapDisplayer(round))   // 是否设置为圆角，弧度为多少
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(image)                   // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(image)            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(image)                 // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                          // 设置下载的图片是否缓存在内存中
                    .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                    .build();
        }

    }
    public PhotoImageLoader(Context context,int image,boolean flag) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
           // Circular display with the caller's placeholder image.
           options = new DisplayImageOptions.Builder()
                    .showStubImage(image)                   // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(image)            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(image)                 // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                          // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .displayer(new CircleBitmapDisplayer())   // 设置为圆形显示
                    .build();

    }


    public void displayImage(String url, final ImageView imageview) {
        imageLoader.displayImage(url, imageview, options, animateFirstListener);
    }

    /**
     * The caller's options replace this instance's options for this call only; the fade-in
     * listener still applies.
     */
    public void displayImage(String url, final ImageView imageview, DisplayImageOptions options) {
        imageLoader.displayImage(url, imageview, options, animateFirstListener);
    }

    /**
     * Keeps this instance's options but swaps in the caller's listener.
     */
    public void displayImage(String url, final ImageView imageview, ImageLoadingListener animateFirstListener) {
        imageLoader.displayImage(url, imageview, options, animateFirstListener);
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * A separate static list from BigImageLoader's, so a URI that faded there still fades the
         * first time it appears here.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades over 500 ms, then records the URI so later loads appear without the
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
