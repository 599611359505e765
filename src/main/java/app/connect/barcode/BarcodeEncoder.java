/*
 * Turns text into a black-and-white bitmap with ZXing. createBarcode encodes Code 128 and swallows
 * failures. createSquareBarcode encodes a square QR code and lets WriterException reach the
 * caller. Both pass the bit matrix to toBitmap, which paints set modules black and the rest white.
 */
package app.connect.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 用 ZXing 生成条码位图：一维码 Code128，方形码为二维码
 */
public final class BarcodeEncoder {

    private BarcodeEncoder() {
    }

    /**
     * Code128 条码；内容无法编码时返回 null
     */
    public static Bitmap createBarcode(int widthPx, int heightPx, String content) {
        // Invalid content or a bad size ends in the catch, so callers must handle a null result.
        try {
            return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, widthPx, heightPx));
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 边长为 sideLength 的二维码
     */
    public static Bitmap createSquareBarcode(String content, int sideLength) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, sideLength, sideLength));
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        // The bitmap takes the matrix size, which can differ from the size that was requested.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) sits at index y * width + x; with a
                // width of 100, (3, 2) lands at 203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
