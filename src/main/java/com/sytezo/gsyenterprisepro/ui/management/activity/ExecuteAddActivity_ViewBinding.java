/*
 * Binds the views of ExecuteAddActivity's layout to that activity's fields and sends taps on the
 * start time, end time and next button to its single onViewClicked handler. A constructor must run
 * first, once the activity's content view exists, because every lookup is required and fails on a
 * missing id. unbind reverses the work: it nulls the activity's fields, then detaches the three
 * listeners through references this class kept for itself. A second unbind call throws, because
 * the target reference is cleared on the first.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound activity until unbind. A null value here marks the bindings as already cleared.
 */
public final class ExecuteAddActivity_ViewBinding implements Unbinder {
    private ExecuteAddActivity target;

    /**
     * Keeps the three clickable views so unbind can still reach them after the activity's own
     * fields have been nulled.
     */
    private View startTimeView, endTimeView, nextButtonView;

    @UiThread
    public ExecuteAddActivity_ViewBinding(ExecuteAddActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExecuteAddActivity_ViewBinding(final ExecuteAddActivity target, View source) {
        this.target = target;

        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        // findRequiredView throws if the id is absent, and its description names both the field
        // and the click method for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'onViewClicked'");
        target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        this.startTimeView = view;
        // The debouncing listener filters rapid repeated taps before forwarding the view to the
        // activity. All three clickable views share onViewClicked, which must tell them apart by
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'onViewClicked'");
        target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        this.endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are fields only, with no click handling, so they need no stored reference
        // for unbind.
        target.ll_cb = Utils.findRequiredViewAsType(source, R.id.ll_cb, "field 'll_cb'", LinearLayout.class);
        target.cb_day = Utils.findRequiredViewAsType(source, R.id.cb_day, "field 'cb_day'", CheckBox.class);
        target.cb_week = Utils.findRequiredViewAsType(source, R.id.cb_week, "field 'cb_week'", CheckBox.class);
        target.cb_month = Utils.findRequiredViewAsType(source, R.id.cb_month, "field 'cb_month'", CheckBox.class);
        target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ExecuteAddActivity target = this.target;
        // Guards against double unbinding. Nulling the target first also makes any later call fail
        // the same way.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_title = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
        target.ll_cb = null;
        target.cb_day = null;
        target.cb_week = null;
        target.cb_month = null;
        target.et_reason = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Listeners are removed through the stored views rather than the activity fields, which
        // were already set to null above.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
