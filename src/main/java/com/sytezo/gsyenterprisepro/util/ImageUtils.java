/*
 * Downloads an image over HTTP and decodes it into a Bitmap, turning every failure into null.
 */
package com.sytezo.gsyenterprisepro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *    desc   : 图片工具
 */
public final class ImageUtils {

    private ImageUtils() {}

    /**
     * 从网络地址读取图片（需在子线程调用），失败返回 null
     */
    public static Bitmap loadBitmap(String url) {
        try {
            // The cast assumes an http or https URL; any other scheme throws ClassCastException,
            // which is caught and returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, so null can also mean a
                // successful download.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is disconnected even when decoding throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
