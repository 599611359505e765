/*
 * Binds a SignActivity's views. It finds the signature view and the OK and cancel buttons inside a
 * source view, and sends clicks on both buttons to the activity's onViewClicked. It keeps the two
 * button views so that unbind can later remove their listeners and clear every reference to the
 * activity.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.SignView;

public final class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  private View btnOkView;

  private View btnCancelView;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // With no source given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    target.signView = Utils.findRequiredViewAsType(source, R.id.signView, "field 'signView'", SignView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
    // Both buttons share one handler, so onViewClicked must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind call fails here instead of
    // running on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the buttons no
    // longer keep it reachable.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
