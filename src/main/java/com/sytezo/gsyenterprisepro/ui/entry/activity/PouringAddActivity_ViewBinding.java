/*
 * Looks up the views of a PouringAddActivity layout, stores them in the activity's fields, and
 * sends clicks on iv_entry_no, tv_cold, tv_cold_ent, tv_province and btn_next to the activity's
 * single onViewClicked method. The constructor does all the binding at once, and unbind later
 * undoes it. unbind nulls every bound field and detaches the five click listeners, whose views are
 * kept here only for that purpose. A binding can be unbound once; a second call throws.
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
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PouringAddActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PouringAddActivity target;

  /**
   * This clickable view is kept only so unbind can remove its listener, and the same holds for the
   * four view fields below.
   */
  private View ivEntryNoView;

  private View tvColdView;

  private View tvColdEntView;

  private View tvProvinceView;

  private View btnNextView;

  @UiThread
  public PouringAddActivity_ViewBinding(PouringAddActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PouringAddActivity_ViewBinding(PouringAddActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is absent from the layout or
    // the view has the wrong type. The quoted text names the field in that error message.
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_por_date = Utils.findRequiredViewAsType(source, R.id.tv_por_date, "field 'tv_por_date'", TextView.class);
    target.et_entry_no = Utils.findRequiredViewAsType(source, R.id.et_entry_no, "field 'et_entry_no'", EditText.class);
    // Reused for each clickable view, so the same lookup result can be cast into its field and
    // also given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_entry_no, "field 'iv_entry_no' and method 'onViewClicked'");
    target.iv_entry_no = Utils.castView(view, R.id.iv_entry_no, "field 'iv_entry_no'", ImageView.class);
    ivEntryNoView = view;
    // All five clickable views call the same onViewClicked with the clicked view, so the activity
    // must tell them apart by that view or its id. The debouncing base class swallows rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditText.class);
    target.tv_sale_ent = Utils.findRequiredViewAsType(source, R.id.tv_sale_ent, "field 'tv_sale_ent'", TextView.class);
    target.tv_goods_ent = Utils.findRequiredViewAsType(source, R.id.tv_goods_ent, "field 'tv_goods_ent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cold, "field 'tv_cold' and method 'onViewClicked'");
    target.tv_cold = Utils.castView(view, R.id.tv_cold, "field 'tv_cold'", TextView.class);
    tvColdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cold_ent, "field 'tv_cold_ent' and method 'onViewClicked'");
    target.tv_cold_ent = Utils.castView(view, R.id.tv_cold_ent, "field 'tv_cold_ent'", TextView.class);
    tvColdEntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tv_province' and method 'onViewClicked'");
    target.tv_province = Utils.castView(view, R.id.tv_province, "field 'tv_province'", TextView.class);
    tvProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_buy_ent_name = Utils.findRequiredViewAsType(source, R.id.tv_buy_ent_name, "field 'tv_buy_ent_name'", TextView.class);
    target.tv_buy_ent_uniscid = Utils.findRequiredViewAsType(source, R.id.tv_buy_ent_uniscid, "field 'tv_buy_ent_uniscid'", TextView.class);
    target.et_buy_cold = Utils.findRequiredViewAsType(source, R.id.et_buy_cold, "field 'et_buy_cold'", EditText.class);
    target.et_buy_cold_ent = Utils.findRequiredViewAsType(source, R.id.et_buy_cold_ent, "field 'et_buy_cold_ent'", EditText.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.ll_disinfect = Utils.findRequiredViewAsType(source, R.id.ll_disinfect, "field 'll_disinfect'", LinearLayout.class);
    target.rv_disinfect = Utils.findRequiredViewAsType(source, R.id.rv_disinfect, "field 'rv_disinfect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    // btn_next must be a SubmitButton in the layout, otherwise castView throws.
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
    btnNextView = view;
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
    PouringAddActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding object no longer references the activity.
    this.target = null;

    target.tv_code = null;
    target.tv_name = null;
    target.tv_por_date = null;
    target.et_entry_no = null;
    target.iv_entry_no = null;
    target.et_batch = null;
    target.tv_sale_ent = null;
    target.tv_goods_ent = null;
    target.tv_cold = null;
    target.tv_cold_ent = null;
    target.tv_province = null;
    target.tv_buy_ent_name = null;
    target.tv_buy_ent_uniscid = null;
    target.et_buy_cold = null;
    target.et_buy_cold_ent = null;
    target.et_weight = null;
    target.ll_disinfect = null;
    target.rv_disinfect = null;
    target.btn_next = null;
    target.mScrollView = null;

    // Each anonymous listener captures target, so leaving the listeners attached would keep the
    // activity reachable through its views after unbinding.
    ivEntryNoView.setOnClickListener(null);
    ivEntryNoView = null;
    tvColdView.setOnClickListener(null);
    tvColdView = null;
    tvColdEntView.setOnClickListener(null);
    tvColdEntView = null;
    tvProvinceView.setOnClickListener(null);
    tvProvinceView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
