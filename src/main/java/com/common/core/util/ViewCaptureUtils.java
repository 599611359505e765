/*
 * Renders a view into an ARGB_8888 bitmap and writes bitmaps as JPEG files in the app cache
 * directory; a caller captures first and then passes the bitmap to saveImage.
 */
package com.common.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 *    desc   : 把 View 截成图片并保存
 */
public final class ViewCaptureUtils {

    private ViewCaptureUtils() {}

    /** 把 View 画成位图，View 还没有大小时按其测量值画 */
    public static Bitmap captureView(View view) {
        // Clamping to 1 keeps createBitmap from throwing on a view that has not been laid out yet,
        // and such a view yields a 1x1 bitmap.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 把位图存成应用缓存目录下的 JPEG 文件，返回文件路径，失败时返回 null */
    public static String saveImage(Context context, Bitmap bitmap) {
        // The millisecond timestamp names each capture, so two saves in the same millisecond write
        // to one file name.
        File file = new File(context.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any exception, such as an unwritable cache directory, yields null instead of
            // propagating.
            return null;
        }
    }
}
