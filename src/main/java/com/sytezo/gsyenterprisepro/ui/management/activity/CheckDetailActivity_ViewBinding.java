/*
 * Binds the views of CheckDetailActivity's layout to that activity's fields, and routes clicks on
 * three of them to its onViewClicked method; unbind undoes all of it. Both constructors share one
 * path: the one-argument form searches under the window's decor view, and the other searches under
 * any root it is given. Every lookup is required, so a layout without one of these ids fails when
 * binding instead of leaving a null field. unbind may run once per binding; it nulls the target's
 * fields and detaches the three click listeners it kept.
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
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.widget.view.SubmitButton;

/**
 * 自检详情
 *
 */
public final class CheckDetailActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private CheckDetailActivity target;

    /**
     * The three clickable views are held here so unbind can remove their listeners after the
     * target's own fields have already been nulled.
     */
    private View viewRectifyTime;
    private View viewTime;
    private View viewNext;

    @UiThread
    public CheckDetailActivity_ViewBinding(CheckDetailActivity target) {
        // Lookups search the window's decor view, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckDetailActivity_ViewBinding(final CheckDetailActivity target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_fzr = Utils.findRequiredViewAsType(source, R.id.tv_fzr, "field 'tv_fzr'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_lic_no = Utils.findRequiredViewAsType(source, R.id.tv_lic_no, "field 'tv_lic_no'", TextView.class);
        target.rv_check = Utils.findRequiredViewAsType(source, R.id.rv_check, "field 'rv_check'", RecyclerView.class);
        target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
        target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
        target.rtv_rectify_time = Utils.findRequiredViewAsType(source, R.id.rtv_rectify_time, "field 'rtv_rectify_time'", RequiredTextView.class);
        // The view is fetched untyped first because it has two roles: it is cast into the field,
        // and it is also stored and given a click listener.
        View view = Utils.findRequiredView(source, R.id.tv_rectify_time, "field 'tv_rectify_time' and method 'onViewClicked'");
        target.tv_rectify_time = Utils.castView(view, R.id.tv_rectify_time, "field 'tv_rectify_time'", TextView.class);
        viewRectifyTime = view;
        // DebouncingOnClickListener drops taps that come too close together, so onViewClicked sees
        // one click per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rtv_step = Utils.findRequiredViewAsType(source, R.id.rtv_step, "field 'rtv_step'", RequiredTextView.class);
        target.et_step = Utils.findRequiredViewAsType(source, R.id.et_step, "field 'et_step'", EditText.class);
        target.et_checker = Utils.findRequiredViewAsType(source, R.id.et_checker, "field 'et_checker'", EditText.class);
        target.et_fzr = Utils.findRequiredViewAsType(source, R.id.et_fzr, "field 'et_fzr'", EditText.class);
        // The local view variable is reused, and tv_time gets the same handler, so onViewClicked
        // must tell views apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onViewClicked'");
        target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rv_signature = Utils.findRequiredViewAsType(source, R.id.rv_signature, "field 'rv_signature'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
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
        CheckDetailActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_name = null;
        target.tv_fzr = null;
        target.tv_address = null;
        target.tv_lic_no = null;
        target.rv_check = null;
        target.ll_info = null;
        target.tv_no = null;
        target.rtv_rectify_time = null;
        target.tv_rectify_time = null;
        target.rtv_step = null;
        target.et_step = null;
        target.et_checker = null;
        target.et_fzr = null;
        target.tv_time = null;
        target.rv_signature = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Removing the listeners drops the anonymous handlers' references to the activity, which
        // they captured as the final target.
        viewRectifyTime.setOnClickListener(null);
        viewRectifyTime = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
