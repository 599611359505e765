/*
 * Finds the RecyclerView with id mRecyclerView under the activity's decor view, or under a given
 * root, and stores it in the activity's field. It fails if that view is missing or of another
 * type. unbind clears the field and may run only once; a second call throws IllegalStateException.
 */
package com.sytezo.gsyenterprisepro.ui.activity.common;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class PluralSelectActivity_ViewBinding implements Unbinder {
    private PluralSelectActivity target;

    @UiThread
    public PluralSelectActivity_ViewBinding(PluralSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PluralSelectActivity_ViewBinding(PluralSelectActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PluralSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
