package app.connect;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.connect.barcode.BarcodeEncoder;

import com.google.zxing.WriterException;

/**
 * Wraps a bitmap, a canvas drawing into it and one shared Paint. Every draw method uses that
 * Paint, so color, style, stroke width and path effects set by one call carry over to the next.
 */
public class PrintCanvas {
    public Paint paint;
    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Extra gap added between rows in drawWrappedText, on top of the text bounds height.
     */
    public float textSpacing = 0f;
    public float leadingOffset; // Offset added to y when drawing text

    /**
     * Creates a new PrintCanvas with a white background.
     *
     * @param widthPixels  The width of the image to create (in pixels).
     * @param heightPixels The height of the image to create (in pixels).
     */
    public PrintCanvas(int widthPixels, int heightPixels) {
        // this() must run first: it creates the Paint and computes leadingOffset.
        this(); // Initializes the Paint
        bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before drawing.
        canvas.drawColor(Color.WHITE);
    }

    /**
     * The bitmap must be mutable for Canvas to draw into it, and its existing content is painted
     * over with white.
     */
    public PrintCanvas(Bitmap bitmap) {
        this(); // Initializes the Paint
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        this.canvas.drawColor(Color.WHITE);
    }

    /**
     * Draws a bitmap onto another bitmap onto a white background,
     * removing undesired, old pixel data.
     *
     * @param bm Bitmap to add a white background to.
     *
     * @return The new bitmap.
     */
    public static Bitmap withWhiteBackground(Bitmap bm) {
        // The copy is mutable so a Canvas can draw into it.
        Bitmap whiteBackground = bm.copy(Bitmap.Config.ARGB_8888, true);
        Canvas whiteCanvas = new Canvas(whiteBackground);
        // White goes down first and bm is drawn on top, so transparent pixels in bm end up white
        // instead of keeping the copied pixel data.
        whiteCanvas.drawColor(Color.WHITE);
        whiteCanvas.drawBitmap(bm, 0, 0, null);
        return whiteBackground;
    }

    /**
     * Initializes the Paint, and calculates the leadingOffset.
     */
    private PrintCanvas() {
        // Set up a default paint
        paint = new Paint();

        // Shapes are outlined by default; setStyle2 switches to fill.
        paint.setStyle(Paint.Style.STROKE);

        // Calculate the leading offset
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the distance from the line top to the baseline, e.g.
        // ascent -11 and leading 0 give 11.
        leadingOffset = fm.leading - fm.ascent;
    }

    /**
     * Draws a bitmap onto this canvas at the specified location.
     * <p>
     * The specified location must be within the canvas.
     *
     * @param bm The bitmap to draw.
     * @param x  The x-coordinate of the location to draw the bitmap.
     * @param y  The y-coordinate of the location to draw the bitmap.
     * @see Canvas#drawBitmap(Bitmap, float, float, Paint)
     */
    public void drawBitmap(Bitmap bm, float x, float y) {
        canvas.drawBitmap(bm, x, y, null);
    }

    /**
     * Draws a barcode with the specified size to the page.
     *
     * @param x          The x-coordinate of the upper-left corner of the bounding rectangle of the barcode.
     * @param y          The y-coordinate of the upper-left corner of the bounding rectangle of the barcode.
     * @param widthPx    The width of the barcode to generate (in pixels).
     * @param heightPx   The height of the barcode to generate (in pixels).
     * @param barcodeStr The string to encode.
     * @return true on success; false otherwise.
     */
    public boolean drawBarcode(float x, float y, int widthPx, int heightPx, String barcodeStr) {
        Bitmap barcode = BarcodeEncoder.createBarcode(widthPx, heightPx, barcodeStr);
        // createBarcode can return null, which is reported as false.
        if (barcode == null) {
            return false;
        } else {
            canvas.drawBitmap(barcode, x, y, paint);
            return true;
        }
    }

    /**
     * Draws a barcode with the specified side length to the canvas.
     *
     * @param x          The x-coordinate of the upper-left corner of the bounding rectangle of the barcode.
     * @param y          The y-coordinate of the upper-left corner of the bounding rectangle of the barcode.
     * @param sideLength The length of a side of the barcode to generate (in pixels).
     * @param barcodeStr The string to encode.
     * @return true on success; false otherwise.
     */
    public boolean drawBarcodeSafe(float x, float y, int sideLength, String barcodeStr) {
        // Only WriterException is turned into false; other exceptions from encoding reach the
        // caller.
        try {
            Bitmap barcode = BarcodeEncoder.createSquareBarcode(barcodeStr, sideLength);
            canvas.drawBitmap(barcode, x, y, paint);
            return true;
        } catch (WriterException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Draws a dashed line with the specified parameters.
     *
     * @param x1 The x-coordinate of the beginning of the line.
     * @param y1 The y-coordinate of the beginning of the line.
     * @param x2 The x-coordinate of the end of the line.
     * @param y2 The y-coordinate of the end of the line.
     * @return true on success.
     */
    public boolean drawDashedLine(float x1, float y1, float x2, float y2) {
        paint.setAntiAlias(true);
        // DashPathEffect(intervals, phase);
        DashPathEffect effect = new DashPathEffect(new float[]{2f, 2f, 2f, 2f}, 0);

        // The pattern is a 2 px dash then a 2 px gap, repeating along the line. The effect stays
        // on the shared Paint after this method returns, so later strokes are dashed too.
        paint.setPathEffect(effect);

        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);

        canvas.drawPath(path, paint);

        return true;
    }

    /**
     * Draws two dashed lines, the second one offset by 2 pixels in x and y,
     * then resets the paint.
     *
     * @param x1 The x-coordinate of the beginning of the line.
     * @param y1 The y-coordinate of the beginning of the line.
     * @param x2 The x-coordinate of the end of the line.
     * @param y2 The y-coordinate of the end of the line.
     * @return true on success.
     */
    public boolean drawDoubleDashedLine(float x1, float y1, float x2, float y2) {
        paint.setAntiAlias(true);
        // DashPathEffect(intervals, phase);
        DashPathEffect effect = new DashPathEffect(new float[]{2f, 2f, 2f, 2f}, 0);
        paint.setPathEffect(effect);
        Path path = new Path();
        Path doublePath = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        // The second line is shifted 2 px right and 2 px down.
        doublePath.moveTo(x1 + 2, y1 + 2);
        doublePath.lineTo(x2 + 2, y2 + 2);

        canvas.drawPath(path, paint);
        canvas.drawPath(doublePath, paint);
        // reset returns every Paint setting to its default, which is FILL style rather than the
        // constructor's STROKE, and clears color, stroke width, text size and typeface.
        // leadingOffset keeps its old value.
        paint.reset();

        return true;
    }

    /**
     * Draws a horizontal line from the specified location to the specified location.
     *
     * @param x1    The x-coordinate of the beginning of the line.
     * @param y1    The y-coordinate of the beginning of the line.
     * @param width The length of the line (in pixels).
     */
    public void drawHorizontalLine(float x1, float y1, int width) {
        // width is added to x1, so a negative width draws leftwards.
        canvas.drawLine(x1, y1, x1 + width, y1, paint);
    }

    /**
     * Draws a line from the specified location to the specified location.
     *
     * @param x1 The x-coordinate of the beginning of the line.
     * @param y1 The y-coordinate of the beginning of the line.
     * @param x2 The x-coordinate of the end of the line.
     * @param y2 The y-coordinate of the end of the line.
     */
    public void drawLine(float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Draws an oval within the specified bounding rectangle.
     *
     * @param x1 The x-coordinate of the upper-left corner of the bounding rectangle of the oval.
     * @param y1 The y-coordinate of the upper-left corner of the bounding rectangle of the oval.
     * @param x2 The x-coordinate of the lower-right corner of the bounding rectangle of the oval.
     * @param y2 The y-coordinate of the lower-right corner of the bounding rectangle of the oval.
     */
    public void drawOval(float x1, float y1, float x2, float y2) {
        RectF rect = new RectF(x1, y1, x2, y2);
        canvas.drawOval(rect, paint);
    }

    /**
     * Draws a rectangle from the specified location with the specified parameters.
     *
     * @param x1 The x-coordinate of the upper-left corner of the rectangle.
     * @param y1 The y-coordinate of the upper-left corner of the rectangle.
     * @param x2 The x-coordinate of the lower-right corner of the rectangle.
     * @param y2 The y-coordinate of the lower-right corner of the rectangle.
     */
    public void drawRect(float x1, float y1, float x2, float y2) {
        canvas.drawRect(x1, y1, x2, y2, paint);
    }

    /**
     * Draws the given text with the top of its line at the specified location,
     * using the current Paint settings.
     *
     * @param x    The x-coordinate of the text's left edge.
     * @param y    The y-coordinate of the top of the text line.
     * @param text The text to print.
     */
    public void drawText(float x, float y, String text) {
        // y is the top of the line; leadingOffset moves it down to the baseline that drawText
        // expects.
        canvas.drawText(text, x, y + leadingOffset, paint);
    }

    /**
     * Draws the given text, breaking the text into rows, beginning with the given x and y
     * position and continuing no further than the given maxWidth argument, using the
     * current Paint settings.
     *
     * @param text         Text to print.
     * @param maxAdvancePx The maxWidth of the text row.
     * @param x            The x-coordinate to begin the text.
     * @param y            The y-coordinate to begin the text.
     */
    public void drawWrappedText(String text, float maxAdvancePx, float x, float y) {
        // Get the height of the text
        Rect height = new Rect();
        paint.getTextBounds(text, 0, text.length(), height);

        int index = 0;
        int length;
        // breakText returns how many characters from index fit in maxAdvancePx, breaking at any
        // character, not at spaces. The loop ends when it returns 0, at the end of the text or
        // when the next single character is wider than maxAdvancePx. Each row moves down by the
        // bounds height plus textSpacing, e.g. height 14 and spacing 2 put rows at y, y + 16, y +
        // 32.
        while ((length = paint.breakText(text, index, text.length(), true, maxAdvancePx, null)) > 0) {
            canvas.drawText(text, index, index + length, x, y + leadingOffset, paint);
            canvas.drawText(text, index, index + length, x, y + leadingOffset, paint);
            y += height.height() + textSpacing;
            index += length;
        }
    }

    /**
     * Draws a vertical line from the specified location to the specified location.
     *
     * @param x1     The x-coordinate of the beginning of the line.
     * @param y1     The y-coordinate of the beginning of the line.
     * @param height The height of the line (in pixels).
     */
    public void drawVerticalLine(float x1, float y1, int height) {
        canvas.drawLine(x1, y1, x1, y1 + height, paint);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public float getTextSpacing() {
        return textSpacing;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Gets the height of one line of text with 0 addition spacing (in pixels).
     *
     * @return The height of one line of text (in pixels).
     */
    public float getTextHeight() {
        // ascent is negative, so this adds both parts, e.g. ascent -11 and descent 3 give 14.
        // Leading is not included.
        return paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
    }

    /**
     * Returns the bounds of the specified text. Useful for aligning, calculating width, etc.
     * of text.
     *
     * @param text   The text to measure.
     * @param bounds The bounds of the text.
     */
    public void getTextBounds(String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    /**
     * Sets the text size (in pixels).
     *
     * @param px The size of the text (in pixels).
     */
    public void setTextSize(float px) {
        paint.setTextSize(px);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Recomputed because the baseline offset scales with text size; without it drawText would
        // use the old size's offset.
        leadingOffset = fm.leading - fm.ascent;
    }

    /**
     * Sets the text spacing for print methods.
     *
     * @param px Distance between lines (in pixels).
     */
    public void setTextSpacing(float px) {
        textSpacing = px;
    }

    /**
     * Sets the Paint for this print canvas.
     *
     * @param paint The paint to set for this print canvas.
     */
    public void setPaint(Paint paint) {
        // leadingOffset is not recomputed here; call setTextSize afterwards if the new Paint's
        // text size differs.
        this.paint = paint;
    }

    /**
     * Sets the RGB color.
     *
     * @param color The RGB color.
     * @return true, always.
     */
    public boolean setColor(int color) {
        paint.setColor(color);
        return true;
    }

    /**
     * Sets the stroke width of the paint.
     *
     * @param px The stroke width.
     */
    public void setStrokeWidth(float px) {
        paint.setStrokeWidth(px);
    }

    /**
     * Sets the Style of the paint.
     *
     * @param style The Style to set; FILL, STROKE, or FILL_AND_STROKE.
     */
    public void setStyle2(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * Sets the Typeface of the text for this print canvas.
     *
     * @param italic true to set the text as italic.
     * @param bold   true to set the text as bold.
     */
    @SuppressLint("WrongConstant")
    public void setTypeface(boolean italic, boolean bold) {
        // BOLD is 1 and ITALIC is 2, so both together give 3, the BOLD_ITALIC style. The sum is
        // not a declared constant, hence the lint suppression.
        int bold_italic = 0;

        if (bold)
            bold_italic += Typeface.BOLD;

        if (italic)
            bold_italic += Typeface.ITALIC;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, bold_italic));
    }
}
