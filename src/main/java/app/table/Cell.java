/*
 * Contract for one drawable table cell that sizes itself and may end its row.
 */
package app.table;

import android.graphics.Canvas;

public interface Cell {

  void draw(Canvas canvas, int x, int y);
  int getWidth();
  boolean isLineBreak();
  int getHeight();
  void setFrameHeight(int height);
  void setStrokeWidth(int strokeWidth);
}
