/*
 * Binds five views of the TraceListActivity layout, four text views and one image, into the
 * activity's fields, and unbind clears them again. No listeners are attached, so unbinding only
 * resets fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class TraceListActivity_ViewBinding implements Unbinder {
  private TraceListActivity target;

  @UiThread
  public TraceListActivity_ViewBinding(TraceListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TraceListActivity_ViewBinding(TraceListActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at once, naming the field in the message.
    target.tv_cate = Utils.findRequiredViewAsType(source, R.id.tv_cate, "field 'tv_cate'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.iv_info = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'iv_info'", ImageView.class);
  }

  @Override
  public void unbind() {
    TraceListActivity target = this.target;
    // unbind sets target to null on its first call, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cate = null;
    target.tv_type = null;
    target.tv_time = null;
    target.tv_total = null;
    target.iv_info = null;
  }
}
