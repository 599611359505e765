/*
 * Renders a View into a bitmap and saves a bitmap as a PNG into the shared image collection
 * through MediaStore.
 */
package com.sytezo.gsyenterprisepro.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

/**
 *    desc   : 位图工具
 */
public final class BitmapUtils {

    private BitmapUtils() {}

    /**
     * 把 View 画成位图
     */
    public static Bitmap createViewBitmap(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing onto a Canvas that wraps the new bitmap captures the view's current appearance
        // at full view size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存位图到相册，返回是否成功
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds plus .png, so two saves in the same
        // millisecond get the same name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert creates the gallery entry first; a null Uri means the provider refused it,
        // and the method then returns false without writing.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // For PNG the quality value 100 has no effect, since PNG is lossless. A null stream or
            // a failed compress returns false.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any exception while opening or writing is reported as false, not rethrown.
            return false;
        }
    }
}
