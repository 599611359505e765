/*
 * Binds ControlDetailActivity's layout views to its fields, and sends clicks on btn_next to the
 * activity's onViewClicked; unbind clears them. Views are looked up under the decor view or under
 * a given root. Every id is required, so a layout missing one fails when binding. unbind may be
 * called once; it nulls the fields and detaches the single listener it kept.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

public final class ControlDetailActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a repeated unbind is detected and rejected.
     */
    private ControlDetailActivity target;

    /**
     * Kept so unbind can still remove the listener after target.btn_next has been nulled.
     */
    private View viewNext;

    @UiThread
    public ControlDetailActivity_ViewBinding(ControlDetailActivity target) {
        // Lookups search the window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ControlDetailActivity_ViewBinding(final ControlDetailActivity target, View source) {
        this.target = target;

        target.et_checker = Utils.findRequiredViewAsType(source, R.id.et_checker, "field 'et_checker'", EditText.class);
        target.et_place = Utils.findRequiredViewAsType(source, R.id.et_place, "field 'et_place'", EditText.class);
        target.tv_check_time = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tv_check_time'", TextView.class);
        target.ll_table = Utils.findRequiredViewAsType(source, R.id.ll_table, "field 'll_table'", LinearLayout.class);
        target.rv_check = Utils.findRequiredViewAsType(source, R.id.rv_check, "field 'rv_check'", RecyclerView.class);
        target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
        target.ll_remark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        target.ll_doc = Utils.findRequiredViewAsType(source, R.id.ll_doc, "field 'll_doc'", LinearLayout.class);
        target.rv_doc = Utils.findRequiredViewAsType(source, R.id.rv_doc, "field 'rv_doc'", RecyclerView.class);
        // Fetched untyped so the same view can be cast into the field and given the debounced
        // click handler, which drops taps that come too close together.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ControlDetailActivity target = this.target;
        if (target == null) {
            // Throws instead of clearing a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_checker = null;
        target.et_place = null;
        target.tv_check_time = null;
        target.ll_table = null;
        target.rv_check = null;
        target.rv_image = null;
        target.ll_remark = null;
        target.et_remark = null;
        target.ll_doc = null;
        target.rv_doc = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Detaching the listener drops the anonymous handler's reference to the activity.
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
