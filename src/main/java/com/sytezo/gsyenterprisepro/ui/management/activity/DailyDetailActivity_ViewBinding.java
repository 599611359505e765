/*
 * Links DailyDetailActivity's @BindView fields to views found by id, and sends clicks on tv_detail
 * and btn_next to its onViewClicked through debouncing listeners. The two clickable views are kept
 * so unbind can remove their listeners. unbind clears every bound field and can run only once; a
 * second call throws IllegalStateException.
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

public final class DailyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private DailyDetailActivity target;
    private View detailView;
    private View nextView;

    /**
     * Searches the activity's whole decor view, so the content view must already be set when this
     * runs.
     */
    @UiThread
    public DailyDetailActivity_ViewBinding(DailyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyDetailActivity_ViewBinding(DailyDetailActivity target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.ll_review = Utils.findRequiredViewAsType(view, R.id.ll_review, "field 'll_review'", LinearLayout.class);
        target.tv_review_status = Utils.findRequiredViewAsType(view, R.id.tv_review_status, "field 'tv_review_status'", TextView.class);
        target.tv_review_remark = Utils.findRequiredViewAsType(view, R.id.tv_review_remark, "field 'tv_review_remark'", TextView.class);
        target.rv_review = Utils.findRequiredViewAsType(view, R.id.rv_review, "field 'rv_review'", RecyclerView.class);

        target.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_org = Utils.findRequiredViewAsType(view, R.id.tv_org, "field 'tv_org'", TextView.class);
        target.tv_checker = Utils.findRequiredViewAsType(view, R.id.tv_checker, "field 'tv_checker'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tv_count'", TextView.class);

        target.ll_point = Utils.findRequiredViewAsType(view, R.id.ll_point, "field 'll_point'", LinearLayout.class);
        target.tv_point = Utils.findRequiredViewAsType(view, R.id.tv_point, "field 'tv_point'", TextView.class);

        target.ll_normal = Utils.findRequiredViewAsType(view, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
        target.tv_normal = Utils.findRequiredViewAsType(view, R.id.tv_normal, "field 'tv_normal'", TextView.class);

        // tv_detail is found once as a plain view, then cast for the field, so the field and the
        // click listener share one instance.
        View view1 = Utils.findRequiredView(view, R.id.tv_detail, "field 'tv_detail' and method 'onViewClicked'");
        target.tv_detail = Utils.castView(view1, R.id.tv_detail, "field 'tv_detail'", TextView.class);
        this.detailView = view1;
        // The debouncing listener keeps a quick double tap from calling onViewClicked twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.rv_table = Utils.findRequiredViewAsType(view, R.id.rv_table, "field 'rv_table'", RecyclerView.class);

        target.ll_rectify = Utils.findRequiredViewAsType(view, R.id.ll_rectify, "field 'll_rectify'", LinearLayout.class);
        target.rv_rectify = Utils.findRequiredViewAsType(view, R.id.rv_rectify, "field 'rv_rectify'", RecyclerView.class);
        target.et_feedback_name = Utils.findRequiredViewAsType(view, R.id.et_feedback_name, "field 'et_feedback_name'", EditText.class);
        target.et_remark = Utils.findRequiredViewAsType(view, R.id.et_remark, "field 'et_remark'", EditText.class);

        View view2 = Utils.findRequiredView(view, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view2, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.nextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.mScrollView = Utils.findRequiredViewAsType(view, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views, so a second
        // call sees null and throws.
        DailyDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ll_review = null;
        target.tv_review_status = null;
        target.tv_review_remark = null;
        target.rv_review = null;

        target.tv_name = null;
        target.tv_status = null;
        target.tv_org = null;
        target.tv_checker = null;
        target.tv_count = null;

        target.ll_point = null;
        target.tv_point = null;

        target.ll_normal = null;
        target.tv_normal = null;

        target.tv_detail = null;
        target.rv_table = null;

        target.ll_rectify = null;
        target.rv_rectify = null;
        target.et_feedback_name = null;
        target.et_remark = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Removing the listeners stops the kept views from calling back into the activity.
        this.detailView.setOnClickListener(null);
        this.detailView = null;

        this.nextView.setOnClickListener(null);
        this.nextView = null;
    }
}
