/*
 * ButterKnife binding that looks up RestockListActivity's three date-range views in a source view
 * and assigns them to its fields, then clears those fields again on unbind.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class RestockListActivity_ViewBinding implements Unbinder {
    private RestockListActivity target;

    @UiThread
    public RestockListActivity_ViewBinding(RestockListActivity target) {
        // Without an explicit source, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RestockListActivity_ViewBinding(RestockListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);

    }

    @Override
    public void unbind() {
        RestockListActivity target = this.target;
        // unbind works only once: it nulls target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_time = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
    }
}
