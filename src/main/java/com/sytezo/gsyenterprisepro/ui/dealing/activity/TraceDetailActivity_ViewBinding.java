/*
 * Wires the views of the TraceDetailActivity layout into the activity's fields through
 * ButterKnife's Utils lookups. Clicks on the save and print buttons are routed to the activity's
 * onViewClicked. The constructors fill every field at once. unbind may then be called once: it
 * clears those fields and detaches both click listeners.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class TraceDetailActivity_ViewBinding implements Unbinder {
  private TraceDetailActivity target;

  /**
   * Kept so unbind can detach the listener set on the save button; the typed field on the activity
   * is cleared separately.
   */
  private View saveButtonView;

  private View printButtonView;

  @UiThread
  public TraceDetailActivity_ViewBinding(TraceDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity content;
    // the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TraceDetailActivity_ViewBinding(final TraceDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // lacking any of these ids fails here with the quoted field name in the message.
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    saveButtonView = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    target.btn_save = Utils.castView(saveButtonView, R.id.btn_save, "field 'btn_save'", TextView.class);
    // DebouncingOnClickListener drops repeat clicks fired in quick succession. Both buttons call
    // the same onViewClicked, which receives the clicked view so it can tell them apart.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    printButtonView = Utils.findRequiredView(source, R.id.btn_print, "field 'btn_print' and method 'onViewClicked'");
    target.btn_print = Utils.castView(printButtonView, R.id.btn_print, "field 'btn_print'", TextView.class);
    printButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", TextView.class);
  }

  @Override
  public void unbind() {
    TraceDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_pic = null;
    target.iv_qr = null;
    target.tv_title = null;
    target.tv_name = null;
    target.tv_code = null;
    target.btn_save = null;
    target.btn_print = null;
    target.tvConnectState = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
  }
}
