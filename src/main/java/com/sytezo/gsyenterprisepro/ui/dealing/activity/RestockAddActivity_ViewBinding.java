/*
 * Finds RestockAddActivity's views by resource id under a root view, stores them in the activity's
 * fields, and gives the clickable ones debounced listeners that all forward to
 * target.onViewClicked. The constructor must run after the activity's content is set, because each
 * lookup is required and fails if its id is absent. unbind reverses the work: it nulls the fields
 * and detaches every listener, and it may be called only once. The twelve View fields keep the
 * clickable views so that unbind can reach them, including two that have no field in the activity.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class RestockAddActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private RestockAddActivity target;

    /**
     * One entry per view that received a click listener, kept solely so unbind can remove that
     * listener.
     */
    private View batchView;
    private View dateView;
    private View supplierView;
    private View coldStorageView;
    private View regularStartDateView;
    private View nextButtonView;
    private View entryNoView;
    private View filingNoView;
    private View entryStartDateView;
    private View customsStartDateView;
    private View covidStartDateView;
    private View disinfectStartDateView;

    /**
     * Uses the window's decor view as the root so the whole activity hierarchy is searched.
     */
    @UiThread
    public RestockAddActivity_ViewBinding(RestockAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RestockAddActivity_ViewBinding(RestockAddActivity target, View source) {
        this.target = target;
        // Scratch reference reused for each clickable view, so it is found once, cast, stored and
        // given its listener.
        View view;

        // Views without click handling are found and cast in one call. A missing id or wrong type
        // throws, and the message carries the field description.
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_safe_date = Utils.findRequiredViewAsType(source, R.id.tv_safe_date, "field 'tv_safe_date'", TextView.class);
        target.tv_spce = Utils.findRequiredViewAsType(source, R.id.tv_spce, "field 'tv_spce'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // Clickable views are first found as plain View, then cast for the activity field, so the
        // same object can be kept in batchView for unbind.
        view = Utils.findRequiredView(source, R.id.tv_batch, "field 'tv_batch' and method 'onViewClicked'");
        target.tv_batch = Utils.castView(view, R.id.tv_batch, "field 'tv_batch'", TextView.class);
        batchView = view;
        // The debouncing listener ignores further clicks until the reset posted by the first click
        // has run, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view calls the same onViewClicked, which has to tell them apart
                // by the clicked view. The anonymous listener captures the constructor's target
                // parameter, not the field.
                target.onViewClicked(clickedView);
            }
        });
        // Same pattern for tv_date; its listener also forwards to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
        target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tv_supplier is bound the same way and kept in supplierView.
        view = Utils.findRequiredView(source, R.id.tv_supplier, "field 'tv_supplier' and method 'onViewClicked'");
        target.tv_supplier = Utils.castView(view, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
        supplierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.et_cold_storage = Utils.findRequiredViewAsType(source, R.id.et_cold_storage, "field 'et_cold_storage'", EditText.class);
        // The cold-storage text box is a plain field, while its icon next to it is the clickable
        // part.
        view = Utils.findRequiredView(source, R.id.iv_cold_storage, "field 'iv_cold_storage' and method 'onViewClicked'");
        target.iv_cold_storage = Utils.castView(view, R.id.iv_cold_storage, "field 'iv_cold_storage'", ImageView.class);
        coldStorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Start date for the regular section; clicks are debounced like the others.
        view = Utils.findRequiredView(source, R.id.tv_regular_start_date, "field 'tv_regular_start_date' and method 'onViewClicked'");
        target.tv_regular_start_date = Utils.castView(view, R.id.tv_regular_start_date, "field 'tv_regular_start_date'", TextView.class);
        regularStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Count and regular-number inputs get no listeners.
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        target.et_regular_no = Utils.findRequiredViewAsType(source, R.id.et_regular_no, "field 'et_regular_no'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        // The next button is cast to SubmitButton rather than a plain TextView.
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The scroll view, the section containers and their lists are bound for the activity to
        // use directly, with no click handling.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
        target.ll_regular = Utils.findRequiredViewAsType(source, R.id.ll_regular, "field 'll_regular'", LinearLayout.class);
        target.rv_regular = Utils.findRequiredViewAsType(source, R.id.rv_regular, "field 'rv_regular'", RecyclerView.class);
        target.ll_entry = Utils.findRequiredViewAsType(source, R.id.ll_entry, "field 'll_entry'", LinearLayout.class);
        target.et_entry_no = Utils.findRequiredViewAsType(source, R.id.et_entry_no, "field 'et_entry_no'", EditText.class);
        // Icon beside the entry-number input in the entry section.
        view = Utils.findRequiredView(source, R.id.iv_entry_no, "field 'iv_entry_no' and method 'onViewClicked'");
        target.iv_entry_no = Utils.castView(view, R.id.iv_entry_no, "field 'iv_entry_no'", ImageView.class);
        entryNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Filing number and the entry start date below it are both clickable TextViews.
        view = Utils.findRequiredView(source, R.id.tv_filing_no, "field 'tv_filing_no' and method 'onViewClicked'");
        target.tv_filing_no = Utils.castView(view, R.id.tv_filing_no, "field 'tv_filing_no'", TextView.class);
        filingNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_entry_start_date, "field 'tv_entry_start_date' and method 'onViewClicked'");
        target.tv_entry_start_date = Utils.castView(view, R.id.tv_entry_start_date, "field 'tv_entry_start_date'", TextView.class);
        entryStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rv_entry = Utils.findRequiredViewAsType(source, R.id.rv_entry, "field 'rv_entry'", RecyclerView.class);
        target.ll_customs = Utils.findRequiredViewAsType(source, R.id.ll_customs, "field 'll_customs'", LinearLayout.class);
        target.et_customs_no = Utils.findRequiredViewAsType(source, R.id.et_customs_no, "field 'et_customs_no'", EditText.class);
        // Only the customs start date is clickable in the customs section; its number input and
        // list are plain.
        view = Utils.findRequiredView(source, R.id.tv_customs_start_date, "field 'tv_customs_start_date' and method 'onViewClicked'");
        target.tv_customs_start_date = Utils.castView(view, R.id.tv_customs_start_date, "field 'tv_customs_start_date'", TextView.class);
        customsStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rv_customs = Utils.findRequiredViewAsType(source, R.id.rv_customs, "field 'rv_customs'", RecyclerView.class);
        // The COVID and disinfection date views receive a listener only, so the description names
        // just the method; without these fields unbind could not reach them.
        view = Utils.findRequiredView(source, R.id.tv_covid_start_date, "method 'onViewClicked'");
        covidStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disinfect_start_date, "method 'onViewClicked'");
        disinfectStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears this.target before anything else, so a second call finds it null and throws
     * IllegalStateException instead of nulling twice.
     */
    @Override
    public void unbind() {
        RestockAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the activity's view references. The COVID and disinfection dates have no
        // activity field, so they are absent from this list.
        target.tv_code = null;
        target.tv_name = null;
        target.tv_safe_date = null;
        target.tv_spce = null;
        target.tv_unit = null;
        target.tv_batch = null;
        target.tv_date = null;
        target.tv_supplier = null;
        target.et_cold_storage = null;
        target.iv_cold_storage = null;
        target.tv_regular_start_date = null;
        target.et_count = null;
        target.et_regular_no = null;
        target.btn_next = null;
        target.mScrollView = null;
        target.ll_regular = null;
        target.rv_regular = null;
        target.ll_entry = null;
        target.et_entry_no = null;
        target.iv_entry_no = null;
        target.tv_filing_no = null;
        target.tv_entry_start_date = null;
        target.rv_entry = null;
        target.ll_customs = null;
        target.et_customs_no = null;
        target.tv_customs_start_date = null;
        target.rv_customs = null;

        // Each listener holds the activity through its captured target, so removing it stops the
        // views from keeping the activity alive. Each stored view is then dropped as well.
        batchView.setOnClickListener(null);
        batchView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        supplierView.setOnClickListener(null);
        supplierView = null;
        coldStorageView.setOnClickListener(null);
        coldStorageView = null;
        regularStartDateView.setOnClickListener(null);
        regularStartDateView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        entryNoView.setOnClickListener(null);
        entryNoView = null;
        filingNoView.setOnClickListener(null);
        filingNoView = null;
        entryStartDateView.setOnClickListener(null);
        entryStartDateView = null;
        customsStartDateView.setOnClickListener(null);
        customsStartDateView = null;
        // The last two views exist only through these fields, so this is the only place their
        // listeners are removed.
        covidStartDateView.setOnClickListener(null);
        covidStartDateView = null;
        disinfectStartDateView.setOnClickListener(null);
        disinfectStartDateView = null;
    }
}
