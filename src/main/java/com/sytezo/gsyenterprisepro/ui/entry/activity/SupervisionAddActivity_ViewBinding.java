/*
 * Wires a SupervisionAddActivity to its inflated layout through ButterKnife. The two-argument
 * constructor looks up each view by resource id inside a given root and stores it in the matching
 * activity field. For nine clickable views it also adds a debounced listener that forwards the
 * click to the activity's single onViewClicked handler, and keeps those nine views in its own
 * fields. unbind undoes both steps: it nulls the activity fields and detaches the nine listeners.
 * Binding must happen after the layout is in place, and unbind may run only once per instance.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Implements Unbinder so the activity can hold this one object and release all of its view
 * references through a single unbind call.
 */
public final class SupervisionAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private SupervisionAddActivity target;

  /**
   * Kept only so unbind can detach the supplier view's click listener after the activity's own
   * tv_supplier field has been nulled. Each of the View fields below plays the same role for one
   * other clickable view.
   */
  private View supplierView;

  private View startDateView;

  private View endDateView;

  private View entryNoIconView;

  private View entryStartDateView;

  private View customsStartDateView;

  private View covidStartDateView;

  private View disinfectStartDateView;

  /**
   * Held as a plain View rather than a SubmitButton, because unbind only needs setOnClickListener
   * on it.
   */
  private View nextButtonView;

  /**
   * Binds against the activity window's decor view, so each id is searched for across the whole
   * window. Call it only after the content view is set; otherwise the required lookups find
   * nothing and throw.
   */
  @UiThread
  public SupervisionAddActivity_ViewBinding(SupervisionAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does the actual binding, with source as the root searched for each id. Every lookup here is
   * required: a missing id, or a view of the wrong class, makes the constructor throw with a
   * message naming the field. A layout change that drops or retypes any of these ids therefore
   * fails at binding time instead of surfacing later as a null field.
   */
  @UiThread
  public SupervisionAddActivity_ViewBinding(final SupervisionAddActivity target, View source) {
    this.target = target;

    // Holder reused for the clickable views. Each is fetched untyped first so the same reference
    // can be cast into the activity field, saved for unbind and given a listener.
    View view;
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_ent_name = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tv_ent_name'", TextView.class);
    target.tv_regno = Utils.findRequiredViewAsType(source, R.id.tv_regno, "field 'tv_regno'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.tv_contact_tel = Utils.findRequiredViewAsType(source, R.id.tv_contact_tel, "field 'tv_contact_tel'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.et_estimate_count = Utils.findRequiredViewAsType(source, R.id.et_estimate_count, "field 'et_estimate_count'", EditText.class);
    target.et_estimate_weight = Utils.findRequiredViewAsType(source, R.id.et_estimate_weight, "field 'et_estimate_weight'", EditText.class);
    target.rtv_estimate_area = Utils.findRequiredViewAsType(source, R.id.rtv_estimate_area, "field 'rtv_estimate_area'", RequiredTextView.class);
    target.et_estimate_area = Utils.findRequiredViewAsType(source, R.id.et_estimate_area, "field 'et_estimate_area'", EditText.class);
    target.rtv_supplier = Utils.findRequiredViewAsType(source, R.id.rtv_supplier, "field 'rtv_supplier'", RequiredTextView.class);
    // The description names both the field and the method, so an exception for a missing
    // tv_supplier shows that the click handler was also left unwired.
    view = Utils.findRequiredView(source, R.id.tv_supplier, "field 'tv_supplier' and method 'onViewClicked'");
    target.tv_supplier = Utils.castView(view, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    supplierView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending on the main thread. The enabled flag it checks is shared by every such
    // listener, so a quick second tap is ignored even when it lands on a different one of the nine
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because all nine listeners call the same onViewClicked,
        // and the view is the only thing that tells the sources apart.
        target.onViewClicked(p0);
      }
    });
    target.rtv_buy_count = Utils.findRequiredViewAsType(source, R.id.rtv_buy_count, "field 'rtv_buy_count'", RequiredTextView.class);
    target.et_buy_count = Utils.findRequiredViewAsType(source, R.id.et_buy_count, "field 'et_buy_count'", EditText.class);
    target.ll_bill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'll_bill'", LinearLayout.class);
    target.et_bill_no = Utils.findRequiredViewAsType(source, R.id.et_bill_no, "field 'et_bill_no'", EditText.class);
    target.tv_origin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'tv_origin'", TextView.class);
    target.tv_port = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'tv_port'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditText.class);
    target.et_container = Utils.findRequiredViewAsType(source, R.id.et_container, "field 'et_container'", EditText.class);
    target.ll_transport = Utils.findRequiredViewAsType(source, R.id.ll_transport, "field 'll_transport'", LinearLayout.class);
    target.et_transport_name = Utils.findRequiredViewAsType(source, R.id.et_transport_name, "field 'et_transport_name'", EditText.class);
    target.et_transport_phone = Utils.findRequiredViewAsType(source, R.id.et_transport_phone, "field 'et_transport_phone'", EditText.class);
    target.et_transport_car = Utils.findRequiredViewAsType(source, R.id.et_transport_car, "field 'et_transport_car'", EditText.class);
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.rtv_driver_id = Utils.findRequiredViewAsType(source, R.id.rtv_driver_id, "field 'rtv_driver_id'", RequiredTextView.class);
    target.et_driver_id = Utils.findRequiredViewAsType(source, R.id.et_driver_id, "field 'et_driver_id'", EditText.class);
    // The start and end date views are bound like the supplier view: the field, a saved reference
    // for unbind, and a listener into the shared handler.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'onViewClicked'");
    target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'onViewClicked'");
    target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_entry = Utils.findRequiredViewAsType(source, R.id.ll_entry, "field 'll_entry'", LinearLayout.class);
    target.et_entry_no = Utils.findRequiredViewAsType(source, R.id.et_entry_no, "field 'et_entry_no'", EditText.class);
    // The only clickable ImageView here. castView requires the layout to keep this id as an
    // ImageView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.iv_entry_no, "field 'iv_entry_no' and method 'onViewClicked'");
    target.iv_entry_no = Utils.castView(view, R.id.iv_entry_no, "field 'iv_entry_no'", ImageView.class);
    entryNoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entry_start_date, "field 'tv_entry_start_date' and method 'onViewClicked'");
    target.tv_entry_start_date = Utils.castView(view, R.id.tv_entry_start_date, "field 'tv_entry_start_date'", TextView.class);
    entryStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the RecyclerView reference is bound here. No adapter or layout manager is set in this
    // class.
    target.rv_entry = Utils.findRequiredViewAsType(source, R.id.rv_entry, "field 'rv_entry'", RecyclerView.class);
    target.ll_customs = Utils.findRequiredViewAsType(source, R.id.ll_customs, "field 'll_customs'", LinearLayout.class);
    target.et_customs_no = Utils.findRequiredViewAsType(source, R.id.et_customs_no, "field 'et_customs_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_customs_start_date, "field 'tv_customs_start_date' and method 'onViewClicked'");
    target.tv_customs_start_date = Utils.castView(view, R.id.tv_customs_start_date, "field 'tv_customs_start_date'", TextView.class);
    customsStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The customs, covid and disinfect sections repeat the entry section's layout: a container, a
    // number field, a clickable start date and a list.
    target.rv_customs = Utils.findRequiredViewAsType(source, R.id.rv_customs, "field 'rv_customs'", RecyclerView.class);
    target.ll_covid = Utils.findRequiredViewAsType(source, R.id.ll_covid, "field 'll_covid'", LinearLayout.class);
    target.et_covid_no = Utils.findRequiredViewAsType(source, R.id.et_covid_no, "field 'et_covid_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_covid_start_date, "field 'tv_covid_start_date' and method 'onViewClicked'");
    target.tv_covid_start_date = Utils.castView(view, R.id.tv_covid_start_date, "field 'tv_covid_start_date'", TextView.class);
    covidStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_covid = Utils.findRequiredViewAsType(source, R.id.rv_covid, "field 'rv_covid'", RecyclerView.class);
    target.ll_disinfect = Utils.findRequiredViewAsType(source, R.id.ll_disinfect, "field 'll_disinfect'", LinearLayout.class);
    target.et_disinfect_no = Utils.findRequiredViewAsType(source, R.id.et_disinfect_no, "field 'et_disinfect_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_disinfect_start_date, "field 'tv_disinfect_start_date' and method 'onViewClicked'");
    target.tv_disinfect_start_date = Utils.castView(view, R.id.tv_disinfect_start_date, "field 'tv_disinfect_start_date'", TextView.class);
    disinfectStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_disinfect = Utils.findRequiredViewAsType(source, R.id.rv_disinfect, "field 'rv_disinfect'", RecyclerView.class);
    // castView throws unless the layout's btn_next is a SubmitButton or a subclass of it, so
    // swapping in a plain Button breaks binding.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last and without a listener. Nothing in this class depends on the order of these
    // lookups beyond the shared view holder being reassigned before each clickable view is used.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  /**
   * Releases everything bound by the constructor. It must be called at most once per instance.
   */
  @Override
  public void unbind() {
    // The local copy lets the method clear the field first and still reach the activity to null
    // its views.
    SupervisionAddActivity target = this.target;
    if (target == null) {
      // A second call lands here because the first call already cleared the target field.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every activity field the constructor set, so the activity holds no view from the old
    // layout. Activity code that reads these fields after unbind gets null.
    target.ll_status = null;
    target.tv_status = null;
    target.tv_reason = null;
    target.tv_ent_name = null;
    target.tv_regno = null;
    target.tv_contact = null;
    target.tv_contact_tel = null;
    target.tv_code = null;
    target.tv_name = null;
    target.et_estimate_count = null;
    target.et_estimate_weight = null;
    target.rtv_estimate_area = null;
    target.et_estimate_area = null;
    target.rtv_supplier = null;
    target.tv_supplier = null;
    target.rtv_buy_count = null;
    target.et_buy_count = null;
    target.ll_bill = null;
    target.et_bill_no = null;
    target.tv_origin = null;
    target.tv_port = null;
    target.tv_date = null;
    target.et_batch = null;
    target.et_container = null;
    target.ll_transport = null;
    target.et_transport_name = null;
    target.et_transport_phone = null;
    target.et_transport_car = null;
    target.et_driver_name = null;
    target.et_driver_phone = null;
    target.rtv_driver_id = null;
    target.et_driver_id = null;
    target.tv_start_date = null;
    target.tv_end_date = null;
    target.ll_entry = null;
    target.et_entry_no = null;
    target.iv_entry_no = null;
    target.tv_entry_start_date = null;
    target.rv_entry = null;
    target.ll_customs = null;
    target.et_customs_no = null;
    target.tv_customs_start_date = null;
    target.rv_customs = null;
    target.ll_covid = null;
    target.et_covid_no = null;
    target.tv_covid_start_date = null;
    target.rv_covid = null;
    target.ll_disinfect = null;
    target.et_disinfect_no = null;
    target.tv_disinfect_start_date = null;
    target.rv_disinfect = null;
    target.btn_next = null;
    target.mScrollView = null;

    // Each anonymous listener holds the final target. Removing the listeners stops a view that
    // outlives the activity from keeping it reachable. Nulling the saved views afterwards makes
    // this object drop them too.
    supplierView.setOnClickListener(null);
    supplierView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    entryNoIconView.setOnClickListener(null);
    entryNoIconView = null;
    entryStartDateView.setOnClickListener(null);
    entryStartDateView = null;
    customsStartDateView.setOnClickListener(null);
    customsStartDateView = null;
    covidStartDateView.setOnClickListener(null);
    covidStartDateView = null;
    disinfectStartDateView.setOnClickListener(null);
    disinfectStartDateView = null;
    // The next button is detached last, as the final clickable view; no listener set by the
    // constructor remains after this.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
