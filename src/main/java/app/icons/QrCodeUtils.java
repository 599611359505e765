/*
 * Builds QR codes and Code 128 barcodes as bitmaps. Both public methods set ZXing hints and call
 * encode, which rejects empty content or non-positive sizes and maps the matrix to black and white
 * pixels. createQrCode can then draw a logo in the centre. createBarcode can place the bars on a
 * taller white canvas with the content written underneath. Failures return null instead of
 * throwing.
 */
package app.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码、条形码生成
 */
public final class QrCodeUtils {

    private QrCodeUtils() {}

    /**
     * 生成二维码，logo 不为空时画在中间，失败返回 null
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H gives the most error correction, which helps the code stay readable when the
        // logo covers its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        if (bitmap == null || logo == null) {
            return bitmap;
        }
        // logo 占二维码的五分之一
        Canvas canvas = new Canvas(bitmap);
        // The logo is a centred square one fifth of the shorter side; for 500 by 400 the size is
        // 80, left is 210 and top is 160.
        int size = Math.min(width, height) / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        // A null source rect draws the whole logo, scaled into the destination square.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return bitmap;
    }

    /**
     * 生成条形码（CODE_128），displayCode 为 true 时在下方写出内容，失败返回 null
     */
    public static Bitmap createBarcode(Context context, String content, int width, int height, boolean displayCode) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 drops the quiet zone around the bars.
        hints.put(EncodeHintType.MARGIN, 0);
        Bitmap barcode = encode(content, BarcodeFormat.CODE_128, width, height, hints);
        if (barcode == null || !displayCode) {
            return barcode;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        // The canvas adds 1.5 text sizes below the bars; at a 42 px text size that is 63 extra
        // rows.
        Bitmap bitmap = Bitmap.createBitmap(width, height + (int) (textSize * 1.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred horizontally, with its baseline 1.2 text sizes below the bars,
        // inside the extra 1.5.
        canvas.drawText(content, width / 2f, height + textSize * 1.2f, paint);
        return bitmap;
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // Only the requested width by height area of the matrix is read, and the bitmap has
            // exactly that size.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
