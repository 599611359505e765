/*
 * Links the activity's annotated fields to views found under a root view, and routes clicks on
 * btn_next to onViewClicked. unbind nulls every bound field and detaches that click listener. It
 * may be called only once, because a second call finds target cleared and throws.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class CaptureDetailActivity_ViewBinding implements Unbinder {
    private CaptureDetailActivity target;

    private View buttonView;

    @UiThread
    public CaptureDetailActivity_ViewBinding(CaptureDetailActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptureDetailActivity_ViewBinding(final CaptureDetailActivity target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.rv_capture = Utils.findRequiredViewAsType(source, R.id.rv_capture, "field 'rv_capture'", RecyclerView.class);
        target.ll_rectify = Utils.findRequiredViewAsType(source, R.id.ll_rectify, "field 'll_rectify'", LinearLayout.class);
        target.rv_rectify = Utils.findRequiredViewAsType(source, R.id.rv_rectify, "field 'rv_rectify'", RecyclerView.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        // Throws if the view is absent. The raw view is kept in buttonView so unbind can remove
        // its listener after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        buttonView = view;
        // The debouncing listener ignores a further click that arrives before the pending one has
        // been handled.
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
        CaptureDetailActivity target = this.target;
        // target is nulled below, so this check is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tv_name = null;
        target.tv_type = null;
        target.tv_time = null;
        target.tv_status = null;
        target.rv_capture = null;
        target.ll_rectify = null;
        target.rv_rectify = null;
        target.et_remark = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Removes the listener so the button no longer refers to the activity.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
