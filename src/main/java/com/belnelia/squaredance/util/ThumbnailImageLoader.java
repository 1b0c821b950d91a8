/*
 * Wraps the Universal Image Loader singleton to load images from a URI into an ImageView, with
 * display options fixed at construction. Each constructor initialises the shared loader with its
 * default configuration and builds one DisplayImageOptions: memory and disk caching, ARGB_8888
 * bitmaps scaled exactly to the view, and EXIF orientation honoured. The second and third
 * constructors also use one drawable for the loading, empty-URI and failure states, and the third
 * picks a round or rounded-corner displayer. displayImage hands URI, view and options to the
 * loader, by default with a listener that fades an image in on its first display.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用ImageLoader异步加载图片
 *
 */
public class ThumbnailImageLoader {
    /**
     * One process-wide loader, shared by every instance of this class.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    /**
     * Used only by the two-argument displayImage.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public ThumbnailImageLoader(Context context) {
        //配置ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * 自定义构造函数
     *
     * @param context
     * @param drawableId 显示图片
     */
    public ThumbnailImageLoader(Context context, int drawableId) {
        //配置ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showStubImage(drawableId) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(drawableId)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableId) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
    /**
     * 自定义构造函数
     *
     * @param context Context
     * @param drawableId int
     * @param radius >=0按照传入数值设置圆角； <0为圆形
     */
    public ThumbnailImageLoader(Context context, int drawableId, int radius) {
        BitmapDisplayer displayer;
        // Example: radius 8 rounds the corners by 8 pixels, 0 gives square corners, and -1 crops
        // the image to a circle.
        if (radius < 0) {
            displayer = new CircleBitmapDisplayer();
        } else {
            displayer = new RoundedBitmapDisplayer(radius);
        }

        //配置ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showStubImage(drawableId) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(drawableId)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableId) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(displayer)
                .build();
    }

    public void displayImage(String uriStr, ImageView imageView) {
        imageLoader.displayImage(uriStr, imageView, options, animateFirstListener);
    }

    /**
     * The caller's listener replaces the fade-in one, so images shown this way never animate.
     */
    public void displayImage(String uriStr, ImageView imageView,
                             ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(uriStr, imageView, options, imageLoadingListener);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the URIs already shown are shared by all loaders in the process; the
         * synchronized wrapper keeps concurrent access from more than one thread from corrupting
         * the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap means nothing was loaded, so there is nothing to animate.
            if (loadedBitmap != null) {
                // The cast holds because this listener is only passed by the displayImage overload
                // that takes an ImageView.
                ImageView imageView = (ImageView) view;
                // Example: the first load of a URI fades in over 500 ms and records the URI. A
                // later load of the same URI, even into another view, appears at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500); // 500ms淡入效果
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
