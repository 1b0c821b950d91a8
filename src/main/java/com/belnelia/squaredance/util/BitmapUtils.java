/*
 * Saves bitmaps as files under the temp directory and makes downscaled copies of image files.
 * decodeScaleImage first reads only the bounds and works out the target size. It then decodes with
 * a power-of-two sample and scales exactly if needed. It saves through bitmapToFile, which hands
 * the write to writeBitmap.
 */
package com.belnelia.squaredance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：把Bitmap存成临时jpg，按最大宽高压缩图片
 */
public class BitmapUtils {

    /**
     * 临时图片目录，以分隔符结尾，可直接拼文件名
     */
    public static String temp_path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "kmgcw" + File.separator + "temp" + File.separator;

    /**
     * 把Bitmap以jpg格式写到 temp_path 下
     *
     * @return 写好的文件；写入失败返回null
     */
    public static File bitmapToFile(Bitmap bitmap, String fileName) {
        File dir = new File(temp_path);
        // The result of mkdirs is not checked; if the directory still can't be used, opening the
        // stream throws and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 90) ? file : null;
    }

    /**
     * 把Bitmap按给定格式写进文件
     *
     * @return 写入成功为true
     */
    public static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the bitmap could not be encoded. That result is returned
            // after the flush, and the finally block closes the stream on every path.
            boolean written = bitmap.compress(format, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把图片按比例缩到 maxWidth x maxHeight 以内（小图不放大），存成 temp_path 下的 fileName
     *
     * @return 缩放后的文件；图片无法解码或写入失败返回null
     */
    public static File decodeScaleImage(String srcPath, String fileName, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A bounds-only decode leaves non-positive sizes when the file is missing or is not an
        // image that can be decoded.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The scale is capped at 1, so small images are never enlarged; for 4000x3000 into 800x800
        // it is min(0.2, 0.267) = 0.2, which gives 800x600.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        // 先按2的幂次采样，减少内存，再精确缩放
        int sampleSize = 1;
        // In that example the loop stops at a sample size of 4 (decoded at 1000x750) because
        // 4000/8 = 500 is below 800, and createScaledBitmap then makes it exactly 800x600.
        while (width / (sampleSize * 2) >= targetWidth && height / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            // createScaledBitmap can hand back the same object, which must not be recycled here.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File file = bitmapToFile(bitmap, fileName);
        // The bitmap is recycled whether or not the write succeeded; only the file is returned.
        bitmap.recycle();
        return file;
    }
}
