/*
 * Looks up the RecyclerView with id mRecyclerView under the activity's decor view, or under a
 * supplied root, and assigns it to the activity's field. It fails if that view is absent or of
 * another type. unbind nulls the field and works only once; a repeated call throws
 * IllegalStateException.
 */
package com.sytezo.gsyenterprisepro.ui.activity.common;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class SelectPageActivity_ViewBinding implements Unbinder {
    private SelectPageActivity target;

    @UiThread
    public SelectPageActivity_ViewBinding(SelectPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPageActivity_ViewBinding(SelectPageActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
