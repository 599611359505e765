/*
 * Wires the product-entry screen's views into fields of a ProductAddActivity and routes clicks on
 * five of them to its single onViewClicked method. The constructor looks up each view by id in the
 * given root, which by default is the activity's window decor view. unbind, which may run only
 * once, nulls every field and removes the click listeners it attached. Call unbind only after
 * binding and before the activity's views are discarded.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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
import com.hjq.widget.view.SubmitButton;

public final class ProductAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private ProductAddActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners after the target's fields are nulled.
   */
  private View batchView;

  private View dateView;

  private View coldStorageView;

  private View nextView;

  private View regularStartDateView;

  @UiThread
  public ProductAddActivity_ViewBinding(ProductAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductAddActivity_ViewBinding(final ProductAddActivity target, View source) {
    this.target = target;

    View view;
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_safe_date = Utils.findRequiredViewAsType(source, R.id.tv_safe_date, "field 'tv_safe_date'", TextView.class);
    target.tv_spce = Utils.findRequiredViewAsType(source, R.id.tv_spce, "field 'tv_spce'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // Clickable views are found untyped first and then cast, because the same View object is
    // needed both as the typed field and as the listener owner.
    view = Utils.findRequiredView(source, R.id.tv_batch, "field 'tv_batch' and method 'onViewClicked'");
    target.tv_batch = Utils.castView(view, R.id.tv_batch, "field 'tv_batch'", TextView.class);
    batchView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first
    // finishes; every clickable view calls the same onViewClicked, which must tell them apart by
    // the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cold_storage, "field 'tv_cold_storage' and method 'onViewClicked'");
    target.tv_cold_storage = Utils.castView(view, R.id.tv_cold_storage, "field 'tv_cold_storage'", TextView.class);
    coldStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count and regular-number inputs, the scroll view, the regular block and its list are
    // only bound, with no listeners attached.
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.ll_regular = Utils.findRequiredViewAsType(source, R.id.ll_regular, "field 'll_regular'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_regular_start_date, "field 'tv_regular_start_date' and method 'onViewClicked'");
    target.tv_regular_start_date = Utils.castView(view, R.id.tv_regular_start_date, "field 'tv_regular_start_date'", TextView.class);
    regularStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_regular_no = Utils.findRequiredViewAsType(source, R.id.et_regular_no, "field 'et_regular_no'", EditText.class);
    target.rv_regular = Utils.findRequiredViewAsType(source, R.id.rv_regular, "field 'rv_regular'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductAddActivity target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code = null;
    target.tv_name = null;
    target.tv_safe_date = null;
    target.tv_spce = null;
    target.tv_unit = null;
    target.tv_batch = null;
    target.tv_date = null;
    target.tv_cold_storage = null;
    target.et_count = null;
    target.btn_next = null;
    target.mScrollView = null;
    target.ll_regular = null;
    target.tv_regular_start_date = null;
    target.et_regular_no = null;
    target.rv_regular = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable.
    batchView.setOnClickListener(null);
    batchView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    coldStorageView.setOnClickListener(null);
    coldStorageView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    regularStartDateView.setOnClickListener(null);
    regularStartDateView = null;
  }
}
