/*
 * Binds the three date-range views of MaterialSaleListActivity to its public fields by id, and
 * unbind sets them back to null.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class MaterialSaleListActivity_ViewBinding implements Unbinder {
    private MaterialSaleListActivity target;

    @UiThread
    public MaterialSaleListActivity_ViewBinding(MaterialSaleListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialSaleListActivity_ViewBinding(MaterialSaleListActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type.
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    }

    @Override
    public void unbind() {
        MaterialSaleListActivity target = this.target;
        // unbind may run only once; because target is then null, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ll_time = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
    }
}
