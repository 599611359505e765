/*
 * Fills the activity's ll_time, tv_start_time and tv_end_time fields from a view tree, failing if
 * a required view is missing or has the wrong type, and clears them again on unbind.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public final class ProductSaleListActivity_ViewBinding implements Unbinder {
  private ProductSaleListActivity target;

  @UiThread
  public ProductSaleListActivity_ViewBinding(ProductSaleListActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up in the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSaleListActivity_ViewBinding(ProductSaleListActivity target,
      View source) {
    this.target = target;

    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSaleListActivity target = this.target;
    // Because target is set to null below, a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_time = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
  }
}
