/*
 * Looks up the views of OutDetailActivity's layout, stores them in the activity's fields and sends
 * clicks on three of them to the activity's onViewClicked method, and unbind reverses all of it.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any root it is given. Every lookup is required: a missing id, or a view of another
 * class, makes the constructor throw before the activity can use a half-filled set of fields. The
 * three clickable views are also kept in private fields, because unbind needs them to detach their
 * listeners after the activity's own fields are cleared.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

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

public final class OutDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private OutDetailActivity target;

  /**
   * Private copy of the btn_next view. It exists only so that unbind can remove the click listener
   * after target.btn_next has already been nulled.
   */
  private View nextButtonView;

  /**
   * Private copy of the tv_pro_date view, kept for the same reason as nextButtonView.
   */
  private View proDateView;

  /**
   * Private copy of the tv_cold view, kept for the same reason as nextButtonView.
   */
  private View coldView;

  @UiThread
  public OutDetailActivity_ViewBinding(OutDetailActivity target) {
    // Uses the decor view as the root so that any id in the window's content can be found. The
    // activity must already have its content view set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutDetailActivity_ViewBinding(final OutDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener. It holds the raw View
    // between the untyped lookup and the typed cast.
    View view;
    // The string argument only feeds the message of the exception thrown when the id is absent or
    // the view is not a TextView.
    target.tv_ent_name = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field \'tv_ent_name\'", TextView.class);
    target.tv_regno = Utils.findRequiredViewAsType(source, R.id.tv_regno, "field \'tv_regno\'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field \'tv_contact\'", TextView.class);
    target.tv_contact_tel = Utils.findRequiredViewAsType(source, R.id.tv_contact_tel, "field \'tv_contact_tel\'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field \'tv_code\'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field \'tv_name\'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field \'tv_supplier\'", TextView.class);
    target.rtv_buy_count = Utils.findRequiredViewAsType(source, R.id.rtv_buy_count, "field \'rtv_buy_count\'", RequiredTextView.class);
    target.tv_buy_count = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field \'tv_buy_count\'", TextView.class);
    target.tv_origin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field \'tv_origin\'", TextView.class);
    target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field \'tv_batch\'", TextView.class);
    target.tv_entry_port = Utils.findRequiredViewAsType(source, R.id.tv_entry_port, "field \'tv_entry_port\'", TextView.class);
    target.tv_entry_date = Utils.findRequiredViewAsType(source, R.id.tv_entry_date, "field \'tv_entry_date\'", TextView.class);
    target.tv_entry_count = Utils.findRequiredViewAsType(source, R.id.tv_entry_count, "field \'tv_entry_count\'", TextView.class);
    target.tv_entry_weight = Utils.findRequiredViewAsType(source, R.id.tv_entry_weight, "field \'tv_entry_weight\'", TextView.class);
    target.ll_pro_date = Utils.findRequiredViewAsType(source, R.id.ll_pro_date, "field \'ll_pro_date\'", LinearLayout.class);
    // Found untyped first so that one instance can be cast for the field, remembered for unbind
    // and given a listener. The message names both the field and the method, so a failure points
    // at either use.
    view = Utils.findRequiredView(source, R.id.tv_pro_date, "field \'tv_pro_date\' and method \'onViewClicked\'");
    target.tv_pro_date = Utils.castView(view, R.id.tv_pro_date, "field \'tv_pro_date\'", TextView.class);
    proDateView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onViewClicked once. The clicked view is passed through, so one handler
    // serves all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_entry = Utils.findRequiredViewAsType(source, R.id.ll_entry, "field \'ll_entry\'", LinearLayout.class);
    target.et_entry_no = Utils.findRequiredViewAsType(source, R.id.et_entry_no, "field \'et_entry_no\'", EditText.class);
    target.tv_entry_start_date = Utils.findRequiredViewAsType(source, R.id.tv_entry_start_date, "field \'tv_entry_start_date\'", TextView.class);
    target.rv_entry = Utils.findRequiredViewAsType(source, R.id.rv_entry, "field \'rv_entry\'", RecyclerView.class);
    target.ll_customs = Utils.findRequiredViewAsType(source, R.id.ll_customs, "field \'ll_customs\'", LinearLayout.class);
    target.et_customs_no = Utils.findRequiredViewAsType(source, R.id.et_customs_no, "field \'et_customs_no\'", EditText.class);
    target.tv_customs_start_date = Utils.findRequiredViewAsType(source, R.id.tv_customs_start_date, "field \'tv_customs_start_date\'", TextView.class);
    target.rv_customs = Utils.findRequiredViewAsType(source, R.id.rv_customs, "field \'rv_customs\'", RecyclerView.class);
    target.ll_covid = Utils.findRequiredViewAsType(source, R.id.ll_covid, "field \'ll_covid\'", LinearLayout.class);
    target.et_covid_no = Utils.findRequiredViewAsType(source, R.id.et_covid_no, "field \'et_covid_no\'", EditText.class);
    target.tv_covid_start_date = Utils.findRequiredViewAsType(source, R.id.tv_covid_start_date, "field \'tv_covid_start_date\'", TextView.class);
    target.rv_covid = Utils.findRequiredViewAsType(source, R.id.rv_covid, "field \'rv_covid\'", RecyclerView.class);
    target.ll_disinfect = Utils.findRequiredViewAsType(source, R.id.ll_disinfect, "field \'ll_disinfect\'", LinearLayout.class);
    target.et_disinfect_no = Utils.findRequiredViewAsType(source, R.id.et_disinfect_no, "field \'et_disinfect_no\'", EditText.class);
    target.tv_disinfect_start_date = Utils.findRequiredViewAsType(source, R.id.tv_disinfect_start_date, "field \'tv_disinfect_start_date\'", TextView.class);
    target.rv_disinfect = Utils.findRequiredViewAsType(source, R.id.rv_disinfect, "field \'rv_disinfect\'", RecyclerView.class);
    target.et_cold_covid_no = Utils.findRequiredViewAsType(source, R.id.et_cold_covid_no, "field \'et_cold_covid_no\'", EditText.class);
    target.tv_cold_covid_start_date = Utils.findRequiredViewAsType(source, R.id.tv_cold_covid_start_date, "field \'tv_cold_covid_start_date\'", TextView.class);
    target.rv_cold_covid = Utils.findRequiredViewAsType(source, R.id.rv_cold_covid, "field \'rv_cold_covid\'", RecyclerView.class);
    target.et_cold_disinfect_no = Utils.findRequiredViewAsType(source, R.id.et_cold_disinfect_no, "field \'et_cold_disinfect_no\'", EditText.class);
    target.tv_cold_disinfect_start_date = Utils.findRequiredViewAsType(source, R.id.tv_cold_disinfect_start_date, "field \'tv_cold_disinfect_start_date\'", TextView.class);
    target.rv_cold_disinfect = Utils.findRequiredViewAsType(source, R.id.rv_cold_disinfect, "field \'rv_cold_disinfect\'", RecyclerView.class);
    target.ll_cold = Utils.findRequiredViewAsType(source, R.id.ll_cold, "field \'ll_cold\'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cold, "field \'tv_cold\' and method \'onViewClicked\'");
    target.tv_cold = Utils.castView(view, R.id.tv_cold, "field \'tv_cold\'", TextView.class);
    coldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The cast checks for SubmitButton, so a layout with a view of another class at btn_next
    // throws here.
    view = Utils.findRequiredView(source, R.id.btn_next, "field \'btn_next\' and method \'onViewClicked\'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field \'btn_next\'", SubmitButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound last. Lookups run in order, so an earlier missing view stops binding before this field
    // is set.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field \'mScrollView\'", NestedScrollView.class);
  }

  /**
   * Must run at most once per binding. A second call throws because the first call nulled target.
   */
  @Override
  public void unbind() {
    OutDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any later call fails at the check above instead of
    // touching the activity again.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree. Activity code
    // that runs after this sees null views.
    target.tv_ent_name = null;
    target.tv_regno = null;
    target.tv_contact = null;
    target.tv_contact_tel = null;
    target.tv_code = null;
    target.tv_name = null;
    target.tv_supplier = null;
    target.rtv_buy_count = null;
    target.tv_buy_count = null;
    target.tv_origin = null;
    target.tv_batch = null;
    target.tv_entry_port = null;
    target.tv_entry_date = null;
    target.tv_entry_count = null;
    target.tv_entry_weight = null;
    target.ll_pro_date = null;
    target.tv_pro_date = null;
    target.ll_entry = null;
    target.et_entry_no = null;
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
    target.et_cold_covid_no = null;
    target.tv_cold_covid_start_date = null;
    target.rv_cold_covid = null;
    target.et_cold_disinfect_no = null;
    target.tv_cold_disinfect_start_date = null;
    target.rv_cold_disinfect = null;
    target.ll_cold = null;
    target.tv_cold = null;
    target.btn_next = null;
    target.mScrollView = null;

    // The listeners are removed through the private copies, since the activity fields are already
    // null. After this, clicks on these views no longer reach the activity.
    proDateView.setOnClickListener(null);
    proDateView = null;
    coldView.setOnClickListener(null);
    coldView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
