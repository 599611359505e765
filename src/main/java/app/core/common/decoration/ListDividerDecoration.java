/*
 * Gives every item, the last one included, a bottom offset of height pixels and no offset on the
 * other sides.
 */
package app.core.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表分割线：每一项下方留出指定高度（像素）的间隔
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /** 间隔高度 */
    private final int height;

    public ListDividerDecoration(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // set overwrites all four sides, so left, top and right are zero here.
        outRect.set(0, 0, 0, height);
    }
}
