/*
 * Assigns the activity's three annotated date-range views by looking up their ids under a root
 * view, the window's decor view by default. unbind clears those fields, and a second unbind throws
 * IllegalStateException.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;

public final class MaterialUseListActivity_ViewBinding implements Unbinder {
  private MaterialUseListActivity target;

  @UiThread
  public MaterialUseListActivity_ViewBinding(MaterialUseListActivity target) {
    // Uses the whole window as the lookup root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialUseListActivity_ViewBinding(MaterialUseListActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the field name is used in the
    // error message when it does not.
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
  }

  @Override
  public void unbind() {
    MaterialUseListActivity target = this.target;
    // Clearing target first marks this binding as used, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_time = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
  }
}
