/*
 * Links DailyControlActivity's bound fields to views found by id under a source view, and routes
 * tv_add clicks to onViewClicked through a debouncing listener. unbind undoes both, and it may run
 * only once.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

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

public final class DailyControlActivity_ViewBinding implements Unbinder {
  private DailyControlActivity target;

  private View tvAddView;

  @UiThread
  public DailyControlActivity_ViewBinding(DailyControlActivity target) {
    // With no source given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyControlActivity_ViewBinding(final DailyControlActivity target, View source) {
    this.target = target;

    // A required lookup fails at once if the id is missing or the view has the wrong type, instead
    // of leaving the field null.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.tv_statistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tv_statistics'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_checked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tv_checked'", TextView.class);
    target.tv_miss = Utils.findRequiredViewAsType(source, R.id.tv_miss, "field 'tv_miss'", TextView.class);
    // tv_add is found once and kept in tvAddView so that unbind can remove its click listener.
    View view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onViewClicked'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    tvAddView = view;
    // Rapid repeated taps are ignored, so a double tap does not open the add menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DailyControlActivity target = this.target;
    // A second call throws, because target is cleared on the first.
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

    // Removing the listener stops the view from keeping a reference to the activity.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
