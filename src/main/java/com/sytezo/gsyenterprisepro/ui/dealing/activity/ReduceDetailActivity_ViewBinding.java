/*
 * Fills ReduceDetailActivity's @BindView fields from views found under a root view, and routes
 * taps on the two buttons to onViewClicked. unbind later clears every field and detaches the
 * listeners. Each lookup is a required one: a missing id or a view of the wrong type makes
 * ButterKnife throw, with the description string naming the field and, for the buttons, the
 * method. Binding happens once per constructor call, and unbinding is allowed once per binding.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ReduceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind. That is how a second unbind is detected.
     */
    private ReduceDetailActivity target;

    /**
     * Kept so unbind can remove the click listeners it set on these two views.
     */
    private View btnRefuseView, btnOkView;

    @UiThread
    public ReduceDetailActivity_ViewBinding(ReduceDetailActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReduceDetailActivity_ViewBinding(ReduceDetailActivity target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
        target.tv_order_count = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
        target.tv_reduce_count = Utils.findRequiredViewAsType(source, R.id.tv_reduce_count, "field 'tv_reduce_count'", TextView.class);
        target.tv_ent_name = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tv_ent_name'", TextView.class);
        target.tv_ent_uniscid = Utils.findRequiredViewAsType(source, R.id.tv_ent_uniscid, "field 'tv_ent_uniscid'", TextView.class);
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);

        View view;

        // The view is looked up once and then cast, so the field and the view that gets the
        // listener are the same object.
        view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'onViewClicked'");
        target.btn_refuse = Utils.castView(view, R.id.btn_refuse, "field 'btn_refuse'", SubmitButton.class);
        btnRefuseView = view;
        // ButterKnife's debouncing listener drops repeat taps that come in quick succession, so a
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
        target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", SubmitButton.class);
        btnOkView = view;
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
        ReduceDetailActivity target = this.target;
        // Fails fast when bindings were already cleared, instead of nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer points to the activity.
        this.target = null;

        target.tv_name = null;
        target.tv_barcode = null;
        target.tv_batch = null;
        target.tv_order_count = null;
        target.tv_reduce_count = null;
        target.tv_ent_name = null;
        target.tv_ent_uniscid = null;
        target.tv_reason = null;
        target.tv_status = null;

        target.btn_refuse = null;
        target.btn_ok = null;

        target.mScrollView = null;

        // Removing the listeners stops the buttons from reaching the activity through the
        // anonymous listener classes after unbind.
        btnRefuseView.setOnClickListener(null);
        btnRefuseView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;

    }
}
