/*
 * Connects a ProductSaleActivity to its layout. The constructor looks up each required view by id,
 * checks its type and assigns it to the activity's public fields. Six of those views get a
 * debounced click listener, and every listener forwards to the activity's single onViewClicked
 * handler. Those six views are also kept in this object's own fields so unbind can later detach
 * their listeners. unbind can run only once: it nulls the activity's fields and removes every
 * listener the constructor attached.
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
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Bind ProductSaleActivity view.
 */
public final class ProductSaleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that it has
   * already run.
   */
  private ProductSaleActivity target;

  /**
   * These six references exist only so unbind can remove the click listeners. Nulling the
   * activity's fields alone would not reach the listeners.
   */
  private View ivAddView;
  private View tvDateView;
  private View tvSaleView;

  private View tvDeliveryView;

  private View tvNormalColdView;
  private View btnNextView;

  /**
   * Uses the window's decor view as the search root, so every bound id must be somewhere in the
   * activity's content view. The activity must have set its layout before this runs, or the first
   * lookup fails.
   */
  @UiThread
  public ProductSaleActivity_ViewBinding(ProductSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSaleActivity_ViewBinding(final ProductSaleActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing, and the quoted description names the field
    // and method in the message. castView then checks the type, so a mismatched layout fails here
    // rather than at first use.
    View view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap reaches onViewClicked only once. All six clickable views share that one handler,
    // which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call, and no reference
    // to them is kept here.
    target.rv_produce = Utils.findRequiredViewAsType(source, R.id.rv_produce, "field 'rv_produce'", RecyclerView.class);
    target.ll_sale = Utils.findRequiredViewAsType(source, R.id.ll_sale, "field 'll_sale'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sale, "field 'tv_sale' and method 'onViewClicked'");
    target.tv_sale = Utils.castView(view, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    tvSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rtv_phone = Utils.findRequiredViewAsType(source, R.id.rtv_phone, "field 'rtv_phone'", RequiredTextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.ll_delivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'll_delivery'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delivery, "field 'tv_delivery' and method 'onViewClicked'");
    target.tv_delivery = Utils.castView(view, R.id.tv_delivery, "field 'tv_delivery'", TextView.class);
    tvDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
    target.et_delivery_no = Utils.findRequiredViewAsType(source, R.id.et_delivery_no, "field 'et_delivery_no'", EditText.class);
    target.ll_driver = Utils.findRequiredViewAsType(source, R.id.ll_driver, "field 'll_driver'", LinearLayout.class);
    target.et_driver_name = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'et_driver_name'", EditText.class);
    target.et_driver_phone = Utils.findRequiredViewAsType(source, R.id.et_driver_phone, "field 'et_driver_phone'", EditText.class);
    target.et_car_no = Utils.findRequiredViewAsType(source, R.id.et_car_no, "field 'et_car_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_normal_cold, "field 'tv_normal_cold' and method 'onViewClicked'");
    target.tv_normal_cold = Utils.castView(view, R.id.tv_normal_cold, "field 'tv_normal_cold'", TextView.class);
    tvNormalColdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ProductSaleActivity target = this.target;
    // Guards against a second call: because the target is cleared just below, calling unbind twice
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields means it holds no references to the old view tree after
    // unbinding.
    target.iv_add = null;
    target.rv_produce = null;
    target.ll_sale = null;
    target.tv_date = null;
    target.tv_sale = null;
    target.rtv_phone = null;
    target.et_phone = null;
    target.ll_delivery = null;
    target.tv_delivery = null;
    target.ll_other = null;
    target.et_delivery_no = null;
    target.ll_driver = null;
    target.et_driver_name = null;
    target.et_driver_phone = null;
    target.et_car_no = null;
    target.tv_normal_cold = null;
    target.btn_next = null;
    target.mScrollView = null;

    // Each anonymous listener captured the activity through the final target parameter. A listener
    // left attached would keep the activity reachable through its view, so all six are removed and
    // their references dropped.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvSaleView.setOnClickListener(null);
    tvSaleView = null;
    tvDeliveryView.setOnClickListener(null);
    tvDeliveryView = null;
    tvNormalColdView.setOnClickListener(null);
    tvNormalColdView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
