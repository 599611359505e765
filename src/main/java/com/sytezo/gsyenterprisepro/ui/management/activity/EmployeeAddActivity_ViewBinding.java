/*
 * Binds EmployeeAddActivity's view fields and click handling through ButterKnife's Utils helpers.
 * The constructor looks up each required view in the source view, casts it and assigns it to the
 * activity's field. For clickable views it also installs a DebouncingOnClickListener that forwards
 * to target.onViewClicked, and keeps the raw view in a private field. unbind uses those fields to
 * null every bound activity field and detach each listener, and it throws if called a second time.
 * The one-argument constructor uses the window's decor view as the source, so the activity's
 * content must already be set.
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
 * Holds the activity from construction until unbind; target is null once unbind has run.
 */
public final class EmployeeAddActivity_ViewBinding implements Unbinder {
    private EmployeeAddActivity target;


    /**
     * Looks views up in the decor view. If a bound id is missing from the current content,
     * findRequiredView throws IllegalStateException with the description string.
     */
    @UiThread
    public EmployeeAddActivity_ViewBinding(EmployeeAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmployeeAddActivity_ViewBinding(final EmployeeAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the lookup and the cast. The description string is used
        // only in the exception message when the id is missing or the view has the wrong type.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_id_card = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'et_id_card'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        // A scratch variable reused for each clickable view in turn.
        View view;
        // For click targets, the lookup and the cast are split so that the raw View can be both
        // stored for unbind and given the listener. The description names both the field and the
        // handler.
        view = Utils.findRequiredView(source, R.id.tv_work_status, "field 'tv_work_status' and method 'onViewClicked'");
        target.tv_work_status = Utils.castView(view, R.id.tv_work_status, "field 'tv_work_status'", TextView.class);
        // Kept so that unbind can later remove this view's listener.
        workStatusView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the current one. Its enabled flag is shared by every such listener, so fast taps
        // on two different fields count as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view shares onViewClicked, so the handler must tell them apart
                // by the View it receives. The listener captures the final target parameter, not
                // this.target.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work_type, "field 'tv_work_type' and method 'onViewClicked'");
        target.tv_work_type = Utils.castView(view, R.id.tv_work_type, "field 'tv_work_type'", TextView.class);
        workTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_entry_time, "field 'tv_entry_time' and method 'onViewClicked'");
        target.tv_entry_time = Utils.castView(view, R.id.tv_entry_time, "field 'tv_entry_time'", TextView.class);
        entryTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_job_type, "field 'tv_job_type' and method 'onViewClicked'");
        target.tv_job_type = Utils.castView(view, R.id.tv_job_type, "field 'tv_job_type'", TextView.class);
        jobTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The rtv_ fields are RequiredTextView labels bound without listeners; only their tv_
        // siblings are clickable.
        target.rtv_audit_status = Utils.findRequiredViewAsType(source, R.id.rtv_audit_status, "field 'rtv_audit_status'", RequiredTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_audit_status, "field 'tv_audit_status' and method 'onViewClicked'");
        target.tv_audit_status = Utils.castView(view, R.id.tv_audit_status, "field 'tv_audit_status'", TextView.class);
        auditStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A layout container bound as a field only, with no listener, so it has no private field
        // here.
        target.ll_health = Utils.findRequiredViewAsType(source, R.id.ll_health, "field 'll_health'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_touch_food, "field 'tv_touch_food' and method 'onViewClicked'");
        target.tv_touch_food = Utils.castView(view, R.id.tv_touch_food, "field 'tv_touch_food'", TextView.class);
        touchFoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rtv_issuing_time = Utils.findRequiredViewAsType(source, R.id.rtv_issuing_time, "field 'rtv_issuing_time'", RequiredTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_issuing_time, "field 'tv_issuing_time' and method 'onViewClicked'");
        target.tv_issuing_time = Utils.castView(view, R.id.tv_issuing_time, "field 'tv_issuing_time'", TextView.class);
        issuingTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_covid = Utils.findRequiredViewAsType(source, R.id.ll_covid, "field 'll_covid'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_touch_cold, "field 'tv_touch_cold' and method 'onViewClicked'");
        target.tv_touch_cold = Utils.castView(view, R.id.tv_touch_cold, "field 'tv_touch_cold'", TextView.class);
        touchColdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rtv_covid_no and et_covid_no are bound as fields only and are not clickable.
        target.rtv_covid_no = Utils.findRequiredViewAsType(source, R.id.rtv_covid_no, "field 'rtv_covid_no'", RequiredTextView.class);
        target.et_covid_no = Utils.findRequiredViewAsType(source, R.id.et_covid_no, "field 'et_covid_no'", EditText.class);
        target.rtv_covid_time = Utils.findRequiredViewAsType(source, R.id.rtv_covid_time, "field 'rtv_covid_time'", RequiredTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_covid_time, "field 'tv_covid_time' and method 'onViewClicked'");
        target.tv_covid_time = Utils.castView(view, R.id.tv_covid_time, "field 'tv_covid_time'", TextView.class);
        covidTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rtv_report_time = Utils.findRequiredViewAsType(source, R.id.rtv_report_time, "field 'rtv_report_time'", RequiredTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_report_time, "field 'tv_report_time' and method 'onViewClicked'");
        target.tv_report_time = Utils.castView(view, R.id.tv_report_time, "field 'tv_report_time'", TextView.class);
        reportTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rtv_org = Utils.findRequiredViewAsType(source, R.id.rtv_org, "field 'rtv_org'", RequiredTextView.class);
        target.et_org = Utils.findRequiredViewAsType(source, R.id.et_org, "field 'et_org'", EditText.class);
        target.rtv_covid = Utils.findRequiredViewAsType(source, R.id.rtv_covid, "field 'rtv_covid'", RequiredTextView.class);
        // The RecyclerView is bound as a field only, so unbind nulls it but has no listener to
        // remove.
        target.rv_covid = Utils.findRequiredViewAsType(source, R.id.rv_covid, "field 'rv_covid'", RecyclerView.class);
        target.ll_vaccine = Utils.findRequiredViewAsType(source, R.id.ll_vaccine, "field 'll_vaccine'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_vaccine, "field 'tv_vaccine' and method 'onViewClicked'");
        target.tv_vaccine = Utils.castView(view, R.id.tv_vaccine, "field 'tv_vaccine'", TextView.class);
        vaccineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rtv_vaccine_time = Utils.findRequiredViewAsType(source, R.id.rtv_vaccine_time, "field 'rtv_vaccine_time'", RequiredTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_vaccine_time, "field 'tv_vaccine_time' and method 'onViewClicked'");
        target.tv_vaccine_time = Utils.castView(view, R.id.tv_vaccine_time, "field 'tv_vaccine_time'", TextView.class);
        vaccineTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btn_next and btn_verify are SubmitButtons routed to the same onViewClicked handler as
        // the text fields.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btn_verify' and method 'onViewClicked'");
        target.btn_verify = Utils.castView(view, R.id.btn_verify, "field 'btn_verify'", SubmitButton.class);
        verifyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scroll container is bound as a field only.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
        // iv_et_id has no activity field; only its click is bound. scanIdView is the only
        // reference to it, and unbind needs that reference to detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_et_id, "method 'onViewClicked'");
        scanIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field into a local before clearing it, so the activity's fields can still be
        // reached below.
        EmployeeAddActivity target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call reaches the check above.
        this.target = null;

        // Drops the activity's references to its views. Fields bound without listeners need only
        // this step.
        target.et_name = null;
        target.et_id_card = null;
        target.et_phone = null;
        target.tv_work_status = null;
        target.tv_work_type = null;
        target.tv_entry_time = null;
        target.tv_job_type = null;
        target.rtv_audit_status = null;
        target.tv_audit_status = null;
        target.ll_health = null;
        target.tv_touch_food = null;
        target.rtv_issuing_time = null;
        target.tv_issuing_time = null;
        target.ll_covid = null;
        target.tv_touch_cold = null;
        target.rtv_covid_no = null;
        target.et_covid_no = null;
        target.rtv_covid_time = null;
        target.tv_covid_time = null;
        target.rtv_report_time = null;
        target.tv_report_time = null;
        target.rtv_org = null;
        target.et_org = null;
        target.rtv_covid = null;
        target.rv_covid = null;
        target.ll_vaccine = null;
        target.tv_vaccine = null;
        target.rtv_vaccine_time = null;
        target.tv_vaccine_time = null;
        target.btn_next = null;
        target.btn_verify = null;
        target.mScrollView = null;

        // Each listener holds the activity, so detaching it breaks the
        // view-to-listener-to-activity chain. The same steps repeat for all 15 stored click views.
        workStatusView.setOnClickListener(null);
        workStatusView = null;
        workTypeView.setOnClickListener(null);
        workTypeView = null;
        entryTimeView.setOnClickListener(null);
        entryTimeView = null;
        jobTypeView.setOnClickListener(null);
        jobTypeView = null;
        auditStatusView.setOnClickListener(null);
        auditStatusView = null;
        touchFoodView.setOnClickListener(null);
        touchFoodView = null;
        issuingTimeView.setOnClickListener(null);
        issuingTimeView = null;
        touchColdView.setOnClickListener(null);
        touchColdView = null;
        covidTimeView.setOnClickListener(null);
        covidTimeView = null;
        reportTimeView.setOnClickListener(null);
        reportTimeView = null;
        vaccineView.setOnClickListener(null);
        vaccineView = null;
        vaccineTimeView.setOnClickListener(null);
        vaccineTimeView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        verifyButtonView.setOnClickListener(null);
        verifyButtonView = null;
        scanIdView.setOnClickListener(null);
        scanIdView = null;
    }

    /**
     * The 15 view fields below are each set once in the two-argument constructor and nulled in
     * unbind.
     */
    private View workStatusView;

    private View workTypeView;

    private View entryTimeView;

    private View jobTypeView;

    private View auditStatusView;

    private View touchFoodView;

    private View issuingTimeView;

    private View touchColdView;

    private View covidTimeView;

    private View reportTimeView;

    private View vaccineView;

    private View vaccineTimeView;

    private View nextButtonView;

    private View verifyButtonView;

    private View scanIdView;
}
