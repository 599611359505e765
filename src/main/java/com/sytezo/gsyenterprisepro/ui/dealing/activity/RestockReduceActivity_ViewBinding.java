/*
 * Finds the restock-reduce screen's views by id inside a root view, stores them on the activity's
 * fields, and sends clicks on the next button to the activity's onViewClicked. The constructor
 * fills every field in one pass, and unbind reverses that pass exactly once. The root must already
 * hold the inflated layout, because each lookup is required and fails when its id is absent or has
 * another type.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class RestockReduceActivity_ViewBinding implements Unbinder {
    private RestockReduceActivity target;
    /**
     * Kept apart from the activity's btn_next field so that unbind can still detach the click
     * listener after that field is nulled.
     */
    private View btnNextView;

    @UiThread
    public RestockReduceActivity_ViewBinding(RestockReduceActivity restockReduceActivity) {
        // The window's decor view is the search root, so the activity's content view must be set
        // before this runs.
        this(restockReduceActivity, restockReduceActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RestockReduceActivity restockReduceActivity = this.target;
        if (restockReduceActivity != null) {
            this.target = null;
            restockReduceActivity.tv_total = null;
            restockReduceActivity.tv_reduce = null;
            restockReduceActivity.tv_last = null;
            restockReduceActivity.et_count = null;
            restockReduceActivity.et_reason = null;
            restockReduceActivity.btn_next = null;
            restockReduceActivity.mScrollView = null;
            // Removing the listener drops the anonymous listener's reference back to the activity.
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
            return;
        }
        // A second unbind call reaches this point because the first call already set target to
        // null.
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public RestockReduceActivity_ViewBinding(final RestockReduceActivity target, View source) {
        this.target = target;
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
        target.tv_last = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tv_last'", TextView.class);
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
        // The button is fetched as a plain View first, so the same instance serves both the cast
        // field and the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.btnNextView = view;
        // The debouncing listener suppresses rapid repeat clicks before it forwards one to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }
}
