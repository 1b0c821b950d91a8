/*
 * Decodes local images off the main thread and caches them by path and requested size. A path must
 * first be registered through addPathToShowlist. getBitmap then checks the LRU cache, decodes on a
 * miss, stores the result and posts it to the callback on the main looper.
 */
package com.belnelia.squaredance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片的解码和内存缓存（单例）。
 * 要显示的路径先用 addPathToShowlist 登记；getBitmap 在后台线程解码，结果在主线程回调。
 */
public class AlbumBitmapCacheHelper {

    private static AlbumBitmapCacheHelper instance;

    /**
     * 登记过要显示的图片路径，只有这些路径会被解码
     */
    private final Set<String> showList = Collections.synchronizedSet(new HashSet<String>());

    private final LruCache<String, Bitmap> cache;
    /**
     * With two worker threads at most two decodes run at once, and further requests wait in the
     * executor queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AlbumBitmapCacheHelper() {
        // 用可用内存的1/8做缓存，按字节计
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // sizeOf returns bytes, so the limit is a byte budget: with a 256 MB heap limit the cache
        // holds up to 32 MB of bitmaps before it evicts the least recently used ones.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized AlbumBitmapCacheHelper getInstance() {
        if (instance == null) {
            instance = new AlbumBitmapCacheHelper();
        }
        return instance;
    }

    public void addPathToShowlist(String path) {
        showList.add(path);
    }

    /**
     * 取图片，结果在主线程通过 callback 返回（失败或未登记时bitmap为null）
     *
     * @param width   期望宽度，0 表示原图大小
     * @param height  期望高度，0 表示原图大小
     * @param objects 原样带回给 callback
     */
    public void getBitmap(final String path, final int width, final int height,
                          final ILoadImageCallback callback, final Object... objects) {
        // The size is part of the key, so "/a.jpg" requested at 200x200 and at 0x0 is cached
        // twice, as "/a.jpg_200_200" and "/a.jpg_0_0".
        final String key = path + "_" + width + "_" + height;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (showList.contains(path)) {
                    bitmap = cache.get(key);
                    if (bitmap == null) {
                        bitmap = decode(path, width, height);
                        if (bitmap != null) {
                            cache.put(key, bitmap);
                        }
                    }
                }
                // Copied into a final local so the main-thread Runnable can capture it; the
                // callback runs either way and gets null when the path was not registered or
                // decoding failed.
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadImageCallBack(result, path, objects);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解码；给了宽高时按2的幂次采样，结果不小于所给宽高
     */
    private Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // The sample size doubles while one more halving still stays at or above both targets.
            // A 4000x3000 file asked at 500x500 goes 1, 2, 4 and stops before 8 because 3000/8 =
            // 375, so it decodes at about 1000x750.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects);
    }
}
