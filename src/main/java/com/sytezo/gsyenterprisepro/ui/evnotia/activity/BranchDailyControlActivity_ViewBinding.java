/*
 * Binds the activity's annotated view fields and its tv_add click handler, then undoes both. The
 * constructor looks up each view id in the source view, casts it, assigns it to the target field
 * and attaches a debouncing listener to tv_add that forwards to onViewClicked; unbind nulls every
 * field and detaches that listener. unbind may run only once, because the target reference is
 * cleared and a second call throws.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.gsyenterprisepro.R;
import com.haibin.calendarview.CalendarView;

public final class BranchDailyControlActivity_ViewBinding implements Unbinder {
  private BranchDailyControlActivity target;

  private View sourceView;

  @UiThread
  public BranchDailyControlActivity_ViewBinding(BranchDailyControlActivity target) {
    // With no explicit source, the activity window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BranchDailyControlActivity_ViewBinding(final BranchDailyControlActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails here, at bind time, rather than later when the
    // field is used.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.tv_statistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tv_statistics'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_checked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tv_checked'", TextView.class);
    target.tv_miss = Utils.findRequiredViewAsType(source, R.id.tv_miss, "field 'tv_miss'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onViewClicked'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    sourceView = view;
    // The debouncing listener drops clicks arriving in quick succession, so one double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    BranchDailyControlActivity target = this.target;
    // Clearing target right after this check makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.tv_statistics = null;
    target.tv_date = null;
    target.tv_checked = null;
    target.tv_miss = null;
    target.tv_add = null;
    target.ll_empty = null;
    target.mRecyclerView = null;
    target.mScrollView = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
