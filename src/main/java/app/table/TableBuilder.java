/*
 * Builds a bordered text table and renders it to one ARGB bitmap. Each added line becomes a
 * TextCell configured from the builder's current text settings and laid out at once, and its width
 * is folded into running row and widest-row totals. toBitmap sizes the bitmap from those totals
 * and from computeHeight, then draws cells left to right, starting a new row after each line-break
 * cell. Text settings only affect cells added after them, while the margin is read again at render
 * time.
 */
package app.table;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TableBuilder {
    private Paint.Align align = Paint.Align.LEFT;
    private int backgroundColor = Color.WHITE;
    private int lineSpacing = 0;
    private List<Cell> cells = new ArrayList<>();

    /**
     * Extra bitmap size in each direction and also the frame stroke width; half of it offsets the
     * first cell.
     */
    private int margin = 4;
    private int padding = 14;
    private int rowWidth = 0;
    /**
     * Widest finished row so far; a row counts as finished only when a line-break cell closes it.
     */
    private int maxWidth;

    private int textSize = 24;
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * Filled by computeHeight and read in order by toBitmap, one entry per row.
     */
    private List<Integer> rowHeights = new ArrayList<>();

    /**
     * Cells added here never close a row; the row ends only at a later addLine with lineBreak
     * true.
     */
    public TableBuilder addText(String text, int layoutWidth) {
        return addLine(text, layoutWidth, false);
    }

    /**
     * Settings are copied into the cell before buildLayout because its layout, width and height
     * are computed from them there. A null lineBreak fails when unboxed.
     */
    public TableBuilder addLine(String text, int layoutWidth, Boolean lineBreak) {
        TextCell cell = new TextCell(text, layoutWidth);
        cell.setPaddingLeft(padding);
        cell.setPaddingTop(padding);
        cell.setTextSize(textSize);
        cell.setAlign(align);
        cell.setLineBreak(lineBreak);
        cell.setTypeface(typeface);
        cell.setLineSpacing(lineSpacing);
        cell.buildLayout();
        accumulateWidth(cell.getWidth(), cell.isLineBreak());
        cells.add(cell);

        return this;
    }

    public TableBuilder setLineSpacing(int value) {
        lineSpacing = value;
        return this;
    }

    public Bitmap toBitmap() {
        // computeHeight runs here, before the loop, so rowHeights is filled before any cell reads
        // it. Example: rows 250 and 80 wide with margin 4 give a width of 254.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(maxWidth, rowWidth) + margin, computeHeight() + margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // Starting at half the margin keeps the left and top frame strokes, which are centred on
        // the cell edges, inside the bitmap.
        int x = margin/2, y = margin/2, i=0;
        for (Cell cell : cells) {
            cell.setStrokeWidth(margin);
            cell.setFrameHeight(rowHeights.get(i));
            cell.draw(canvas, x, y);

            // Only a line-break cell advances the row index, so each cell in a row gets that row's
            // height as its frame height.
            if(cell.isLineBreak()){
                x = margin/2;
                y += rowHeights.get(i);
                i++;
            } else {
                x += cell.getWidth();
            }
        }
        return bitmap;
    }

    /**
     * Each row counts as tall as its tallest cell, including a last row not closed by a line-break
     * cell. Every call appends to rowHeights.
     */
    public int computeHeight() {
        // Example: heights 50 and 60 (line break) then 40 give rowHeights 60 and 40 and a result
        // of 100.
        int result = 0, rowHeight = 0;
        boolean open = false;
        for (Cell cell : cells) {
            // Only the last cell decides whether a trailing row is still open.
            open = !cell.isLineBreak();
            if(rowHeight < cell.getHeight()){
                rowHeight = cell.getHeight();
            }
            if(cell.isLineBreak()){
                rowHeights.add(rowHeight);
                result += rowHeight;
                rowHeight = 0;
            }
        }
        if (open) {
            rowHeights.add(rowHeight);
            result += rowHeight;
        }
        return result;
    }

    /**
     * Example: widths 100 and 150 (break) then 80 leave maxWidth 250 and rowWidth 80.
     */
    public void accumulateWidth(int value, boolean lineBreak) {
        rowWidth += value;
        if (lineBreak) {
            if (maxWidth < rowWidth) {
                maxWidth = rowWidth;
            }
            rowWidth = 0;
        }
    }

    /**
     * 1 selects centre, 2 right, and any other value left.
     */
    public TableBuilder setAlign(int index) {
        switch (index) {
            case 1:
                align = Paint.Align.CENTER;
                break;
            case 2:
                align = Paint.Align.RIGHT;
                break;
            default:
                align = Paint.Align.LEFT;
        }
        return this;
    }

    public TableBuilder setMargin(int value) {
        margin = value;
        return this;
    }

    public TableBuilder setTextSize(int value) {
        textSize = value;
        return this;
    }

    public TableBuilder setTypeface(Typeface value) {
        typeface = value;
        return this;
    }
}
