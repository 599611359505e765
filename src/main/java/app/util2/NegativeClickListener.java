/*
 * Adds a bottom gap of space dp, converted to pixels, under every item.
 */
package app.util2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表条目间距：每个条目下方留出给定 dp 的空白（StringHelper.addItemDecoration 使用）
 */
public final class NegativeClickListener extends RecyclerView.ItemDecoration {

    /** 间距（dp） */
    private final int space;

    public NegativeClickListener(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Converts with the system display metrics on each call and truncates; 8 dp at density 2.0
        // gives 16 px, and at 1.5 gives 12 px.
        outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, Resources.getSystem().getDisplayMetrics());
    }
}
