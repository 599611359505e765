/*
 * Wires a ProductSaleGoodActivity to its layout. The constructor finds each required view by id,
 * checks its type and assigns it to the activity's public fields. It gives the cold storage label,
 * the licence label and the next button debounced click listeners that all call onViewClicked.
 * Those three views are also held here so unbind can detach their listeners, and unbind may be
 * called only once.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Bind ProductSaleGoodActivity view.
 */
public final class ProductSaleGoodActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks an instance that has already been unbound.
   */
  private ProductSaleGoodActivity target;

  private View tvColdView;
  private View tvLicenceView;
  private View btnNextView;

  /**
   * Searches from the window's decor view, so the activity's layout must be set before this
   * constructor runs, or the first missing id throws.
   */
  @UiThread
  public ProductSaleGoodActivity_ViewBinding(ProductSaleGoodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSaleGoodActivity_ViewBinding(final ProductSaleGoodActivity target, View source) {
    this.target = target;

    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_safe_date = Utils.findRequiredViewAsType(source, R.id.tv_safe_date, "field 'tv_safe_date'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
    target.ll_stock = Utils.findRequiredViewAsType(source, R.id.ll_stock, "field 'll_stock'", LinearLayout.class);
    target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
    target.tv_spce = Utils.findRequiredViewAsType(source, R.id.tv_spce, "field 'tv_spce'", TextView.class);
    // Clickable views are found untyped and then cast, so the same reference can be assigned to
    // the activity field and also kept for unbind.
    View view = Utils.findRequiredView(source, R.id.tv_cold, "field 'tv_cold' and method 'onViewClicked'");
    target.tv_cold = Utils.castView(view, R.id.tv_cold, "field 'tv_cold'", TextView.class);
    tvColdView = view;
    // Debounced, so a rapid second tap is dropped. This matters for btn_next, whose handler posts
    // an item and finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_licence, "field 'tv_licence' and method 'onViewClicked'");
    target.tv_licence = Utils.castView(view, R.id.tv_licence, "field 'tv_licence'", TextView.class);
    tvLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ProductSaleGoodActivity target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code = null;
    target.tv_name = null;
    target.tv_safe_date = null;
    target.tv_unit = null;
    target.tv_batch = null;
    target.ll_stock = null;
    target.tv_stock = null;
    target.tv_spce = null;
    target.tv_cold = null;
    target.tv_licence = null;
    target.et_count = null;
    target.et_price = null;
    target.btn_next = null;
    target.mScrollView = null;

    // Detaching the listeners releases the activity, which each anonymous listener captured as its
    // final target parameter.
    tvColdView.setOnClickListener(null);
    tvColdView = null;
    tvLicenceView.setOnClickListener(null);
    tvLicenceView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
