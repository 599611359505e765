/*
 * Binds the views of LicenceAddActivity's layout into the activity's fields, wires six clickable
 * views to its single onViewClicked method, and undoes both on unbind. Binding goes through the
 * two-argument constructor. It looks each id up under the given root, casts the view to the
 * field's type and, for the clickable views, also keeps the view in a field of this binding.
 * unbind later reads those kept views to detach their listeners, so it must follow a successful
 * construction and can run only once.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target activity plus the six views that carry click listeners; a non-null target is
 * what marks the bindings as still live.
 */
public final class LicenceAddActivity_ViewBinding implements Unbinder {
    private LicenceAddActivity target;
    /**
     * Each of these six is kept only so unbind can remove its listener; the activity's own field
     * for the same view is nulled separately.
     */
    private View regularStartDateView;
    private View submitView;
    private View entryStartDateView;
    private View customsStartDateView;
    private View covidStartDateView;
    private View disinfectStartDateView;

    @UiThread
    public LicenceAddActivity_ViewBinding(LicenceAddActivity activity) {
        // Uses the window's decor view as the search root, so every bound id must already be
        // present in the activity's inflated content when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        LicenceAddActivity activity = target;
        // A null target means unbind already ran; a second call throws here instead of reaching
        // the kept view fields, which are null by then.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target reference is what makes the check above fail on any later call.
        target = null;
        // Nulls every bound field, so the activity stops holding its views; any later read of
        // these fields in the activity sees null.
        activity.tv_regular_start_date = null;
        activity.et_regular_no = null;
        activity.btn_next = null;
        activity.mScrollView = null;
        activity.ll_regular = null;
        activity.rv_regular = null;
        activity.ll_entry = null;
        activity.et_entry_no = null;
        activity.tv_entry_start_date = null;
        activity.rv_entry = null;
        activity.ll_customs = null;
        activity.et_customs_no = null;
        activity.tv_customs_start_date = null;
        activity.rv_customs = null;
        activity.ll_covid = null;
        activity.et_covid_no = null;
        activity.tv_covid_start_date = null;
        activity.rv_covid = null;
        activity.rtv_covid_no = null;
        activity.rtv_covid_date = null;
        activity.rtv_covid = null;
        activity.ll_disinfect = null;
        activity.et_disinfect_no = null;
        activity.tv_disinfect_start_date = null;
        activity.rv_disinfect = null;
        activity.rtv_disinfect_no = null;
        activity.rtv_disinfect_date = null;
        activity.rtv_disinfect = null;

        // Detaching each listener releases the anonymous listener, which captures the activity,
        // from the view; only then is the kept field cleared.
        regularStartDateView.setOnClickListener(null);
        regularStartDateView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        entryStartDateView.setOnClickListener(null);
        entryStartDateView = null;
        customsStartDateView.setOnClickListener(null);
        customsStartDateView = null;
        covidStartDateView.setOnClickListener(null);
        covidStartDateView = null;
        disinfectStartDateView.setOnClickListener(null);
        disinfectStartDateView = null;
    }

    @UiThread
    public LicenceAddActivity_ViewBinding(LicenceAddActivity activity, View view) {
        target = activity;

        // The description names both the field and onViewClicked because this one view serves as
        // both; btn_next and each start-date view follow the same three steps.
        View tvRegularStartDateView = Utils.findRequiredView(view, R.id.tv_regular_start_date, "field 'tv_regular_start_date' and method 'onViewClicked'");
        activity.tv_regular_start_date = Utils.castView(tvRegularStartDateView, R.id.tv_regular_start_date, "field 'tv_regular_start_date'", TextView.class);
        this.regularStartDateView = tvRegularStartDateView;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, then hands the clicked view on. All six listeners call the same onViewClicked,
        // so one handler serves the button and every start-date view.
        tvRegularStartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.et_regular_no = Utils.findRequiredViewAsType(view, R.id.et_regular_no, "field 'et_regular_no'", EditText.class);

        View buttonView = Utils.findRequiredView(view, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        activity.btn_next = Utils.castView(buttonView, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.submitView = buttonView;
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });

        activity.mScrollView = Utils.findRequiredViewAsType(view, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
        activity.ll_regular = Utils.findRequiredViewAsType(view, R.id.ll_regular, "field 'll_regular'", LinearLayout.class);
        activity.rv_regular = Utils.findRequiredViewAsType(view, R.id.rv_regular, "field 'rv_regular'", RecyclerView.class);

        // Entry, customs, covid and disinfect each repeat the same shape: container, number input,
        // clickable start date, then list. Covid and disinfect also bind three RequiredTextView
        // labels each.
        activity.ll_entry = Utils.findRequiredViewAsType(view, R.id.ll_entry, "field 'll_entry'", LinearLayout.class);
        activity.et_entry_no = Utils.findRequiredViewAsType(view, R.id.et_entry_no, "field 'et_entry_no'", EditText.class);

        View tvRntryStartDateView = Utils.findRequiredView(view, R.id.tv_entry_start_date, "field 'tv_entry_start_date' and method 'onViewClicked'");
        activity.tv_entry_start_date = Utils.castView(tvRntryStartDateView, R.id.tv_entry_start_date, "field 'tv_entry_start_date'", TextView.class);
        this.entryStartDateView = tvRntryStartDateView;
        tvRntryStartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.rv_entry = Utils.findRequiredViewAsType(view, R.id.rv_entry, "field 'rv_entry'", RecyclerView.class);

        activity.ll_customs = Utils.findRequiredViewAsType(view, R.id.ll_customs, "field 'll_customs'", LinearLayout.class);
        activity.et_customs_no = Utils.findRequiredViewAsType(view, R.id.et_customs_no, "field 'et_customs_no'", EditText.class);

        View tvCustomsStartDateView = Utils.findRequiredView(view, R.id.tv_customs_start_date, "field 'tv_customs_start_date' and method 'onViewClicked'");
        activity.tv_customs_start_date = Utils.castView(tvCustomsStartDateView, R.id.tv_customs_start_date, "field 'tv_customs_start_date'", TextView.class);
        this.customsStartDateView = tvCustomsStartDateView;
        tvCustomsStartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.rv_customs = Utils.findRequiredViewAsType(view, R.id.rv_customs, "field 'rv_customs'", RecyclerView.class);

        activity.ll_covid = Utils.findRequiredViewAsType(view, R.id.ll_covid, "field 'll_covid'", LinearLayout.class);
        activity.et_covid_no = Utils.findRequiredViewAsType(view, R.id.et_covid_no, "field 'et_covid_no'", EditText.class);

        View tvCovidStartDateView = Utils.findRequiredView(view, R.id.tv_covid_start_date, "field 'tv_covid_start_date' and method 'onViewClicked'");
        activity.tv_covid_start_date = Utils.castView(tvCovidStartDateView, R.id.tv_covid_start_date, "field 'tv_covid_start_date'", TextView.class);
        this.covidStartDateView = tvCovidStartDateView;
        tvCovidStartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.rv_covid = Utils.findRequiredViewAsType(view, R.id.rv_covid, "field 'rv_covid'", RecyclerView.class);
        // The RequiredTextView fields are found by type like the rest; only the cast target
        // differs from TextView.
        activity.rtv_covid_no = Utils.findRequiredViewAsType(view, R.id.rtv_covid_no, "field 'rtv_covid_no'", RequiredTextView.class);
        activity.rtv_covid_date = Utils.findRequiredViewAsType(view, R.id.rtv_covid_date, "field 'rtv_covid_date'", RequiredTextView.class);
        activity.rtv_covid = Utils.findRequiredViewAsType(view, R.id.rtv_covid, "field 'rtv_covid'", RequiredTextView.class);

        activity.ll_disinfect = Utils.findRequiredViewAsType(view, R.id.ll_disinfect, "field 'll_disinfect'", LinearLayout.class);
        activity.et_disinfect_no = Utils.findRequiredViewAsType(view, R.id.et_disinfect_no, "field 'et_disinfect_no'", EditText.class);

        View tvDisinfectStartDateView = Utils.findRequiredView(view, R.id.tv_disinfect_start_date, "field 'tv_disinfect_start_date' and method 'onViewClicked'");
        activity.tv_disinfect_start_date = Utils.castView(tvDisinfectStartDateView, R.id.tv_disinfect_start_date, "field 'tv_disinfect_start_date'", TextView.class);
        this.disinfectStartDateView = tvDisinfectStartDateView;
        tvDisinfectStartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        activity.rv_disinfect = Utils.findRequiredViewAsType(view, R.id.rv_disinfect, "field 'rv_disinfect'", RecyclerView.class);
        activity.rtv_disinfect_no = Utils.findRequiredViewAsType(view, R.id.rtv_disinfect_no, "field 'rtv_disinfect_no'", RequiredTextView.class);
        activity.rtv_disinfect_date = Utils.findRequiredViewAsType(view, R.id.rtv_disinfect_date, "field 'rtv_disinfect_date'", RequiredTextView.class);
        activity.rtv_disinfect = Utils.findRequiredViewAsType(view, R.id.rtv_disinfect, "field 'rtv_disinfect'", RequiredTextView.class);
    }
}
