/*
 * Lays out one string with Android's StaticLayout and draws it inside a stroked rectangle. Setters
 * store padding, spacing, text size, typeface and alignment; buildLayout turns them into the
 * layout plus the cell's width and height; draw paints the frame and then the text at an origin
 * chosen by alignment. buildLayout must run after the setters it depends on and before draw, which
 * needs the layout, while the frame height arrives separately through setFrameHeight.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.util3.StringHelper;

public class TextCell implements Cell {
    private StaticLayout layout;
    private String text;
    /**
     * Holds text size, typeface and alignment; the same paint measures the text in the layout and
     * draws it.
     */
    private TextPaint textPaint = new TextPaint();
    private int width;
    private int height;
    /**
     * Used for the frame line and in the size and origin calculations.
     */
    private int strokeWidth;

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    private int paddingLeft;
    private int paddingTop;
    private int lineSpacing = 0;
    private int layoutWidth;
    /**
     * Height of the drawn frame, set from outside so every cell in a row can share one height
     * instead of its own.
     */
    private int frameHeight;

    private int layoutMode = LAYOUT_MODE_BASIC;

    private boolean lineBreak;

    private static final int LAYOUT_MODE_BASIC = 0;
    private static final int LAYOUT_MODE_FONT = 1;
    private static final int LAYOUT_MODE_HYPHENATION = 2;

    public TextCell(String text, int layoutWidth) {
        this.text = text;
        this.layoutWidth = layoutWidth;
    }

    /**
     * The paint's alignment decides which point of each drawn line sits at the origin, so the
     * origin moves to the left edge, centre or right edge of the text area. Example: x 0, width
     * 200, padding 14, stroke 4 give 16 for left, 100 for centre and 184 for right.
     */
    private int alignedX(int x) {
        int result;
        switch (textPaint.getTextAlign()) {
            case CENTER:
                result =  x + width / 2;
                break;
            case RIGHT:
                result = x + width - paddingLeft - (strokeWidth / 2);
                break;
            case LEFT:
            default:
                result = x + paddingLeft + (strokeWidth / 2);
                break;
        }
        return result;
    }

    private int offsetY(int y) {
        return y + paddingTop;
    }

    /**
     * The frame uses the cell's own width but the shared frame height.
     */
    public void draw(Canvas canvas,  int x, int y) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawRect(new Rect(x, y, x + width, y + frameHeight), p);
        // save and restore undo the translate so the next cell draws in unshifted canvas
        // coordinates.
        canvas.save();
        canvas.translate(alignedX(x), offsetY(y));
        layout.draw(canvas);
        canvas.restore();
    }

    public Paint.Align getAlign() {
        return textPaint.getTextAlign();
    }

    public int getHeight() {
        return height;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getTextSize() {
        return (int) textPaint.getTextSize();
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height are fixed from the values set at the time of the call; later setter calls
     * change nothing until this runs again. A null text fails at text.length() on the newer path.
     */
    public void buildLayout() {
        // From API 23 the builder allows balanced line breaking; older versions use the
        // constructor with the same added spacing, a multiplier of 1 and font padding included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth);
            layoutBuilder.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
            layoutBuilder.setLineSpacing(lineSpacing, 1f);
            layoutBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            layout = layoutBuilder.build();
        } else {
            layout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1, lineSpacing, true);
        }

        // Top padding counts twice, once for the top and once for the bottom, plus the stroke
        // width.
        height = layout.getHeight() + paddingTop * 2 + strokeWidth;
        width = StringHelper.multiplyAddInt(paddingLeft, 2, layoutWidth, strokeWidth);
    }

    public void setAlign(Paint.Align value) {
        textPaint.setTextAlign(value);
    }

    public void setLineBreak(boolean value) {
        this.lineBreak = value;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface value) {
        textPaint.setTypeface(value);
    }

    public void setFrameHeight(int height) {
        frameHeight = height;
    }

    public boolean isLineBreak() {
        return lineBreak;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Any value other than the font or hyphenation mode falls back to basic, so 5 becomes 0.
     */
    public void setLayoutMode(int value) {
        switch (value) {
            case LAYOUT_MODE_FONT:
                layoutMode = LAYOUT_MODE_FONT;
                break;
            case LAYOUT_MODE_HYPHENATION:
                layoutMode = LAYOUT_MODE_HYPHENATION;
                break;
            default:
                layoutMode = LAYOUT_MODE_BASIC;
        }
    }
}
