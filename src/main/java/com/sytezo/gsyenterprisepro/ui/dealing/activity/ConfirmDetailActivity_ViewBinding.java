/*
 * Binds ConfirmDetailActivity's annotated view fields to views in its layout, routes btn_next
 * clicks to onViewClicked, and undoes both in unbind. Each lookup throws an exception naming the
 * field if the view is missing or has the wrong type, so a layout change that drops one of these
 * ids fails at bind time.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ConfirmDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind is detected.
   */
  private ConfirmDetailActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own btn_next field has been
   * cleared.
   */
  private View viewBtnNext;

  @UiThread
  public ConfirmDetailActivity_ViewBinding(ConfirmDetailActivity target) {
    // When no root view is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDetailActivity_ViewBinding(final ConfirmDetailActivity target, View source) {
    this.target = target;

    View view;
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.rv_produce = Utils.findRequiredViewAsType(source, R.id.rv_produce, "field 'rv_produce'", RecyclerView.class);
    target.tv_bill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tv_bill'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    target.tv_supplier_uniscid = Utils.findRequiredViewAsType(source, R.id.tv_supplier_uniscid, "field 'tv_supplier_uniscid'", TextView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.tv_sale_uniscid = Utils.findRequiredViewAsType(source, R.id.tv_sale_uniscid, "field 'tv_sale_uniscid'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
    viewBtnNext = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ConfirmDetailActivity target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_add = null;
    target.rv_produce = null;
    target.tv_bill = null;
    target.tv_create_time = null;
    target.tv_supplier = null;
    target.tv_supplier_uniscid = null;
    target.tv_sale = null;
    target.tv_sale_uniscid = null;
    target.tv_price = null;
    target.tv_date = null;
    target.btn_next = null;
    target.mScrollView = null;

    // Removes the listener so the button no longer refers back to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
