/*
 * Shrinks an oversized image file into a temporary JPEG, re-encoding at falling quality until the
 * file fits within maxKb kilobytes.
 */
package app.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class ImageCompressor {

    /**
     * 图片大于 maxKb 时按质量逐步压缩成 JPEG，直到不超过上限；不是图片或已在上限内时原样返回
     */
    public static File compress(File file, int maxKb) {
        // The limit is computed as a long, so 1024 KB becomes 1,048,576 bytes without int
        // overflow.
        if (file == null || file.length() <= maxKb * 1024L) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file;
        }
        try {
            File out = File.createTempFile("upload_", ".jpg");
            // Qualities run 90, 80, down to 10; if even quality 10 is too big, that last file is
            // still returned.
            for (int quality = 90; quality > 0; quality -= 10) {
                try (FileOutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
                if (out.length() <= maxKb * 1024L) {
                    break;
                }
            }
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // The decoded bitmap is recycled on every path once the loop has finished with it.
            bitmap.recycle();
        }
    }
}
