/*
 * Binds MaterialUseAddActivity's public view fields to the views in its layout and routes clicks
 * on the cold-storage, date and next views to onViewClicked. The constructor looks up each view by
 * id in the source view, which defaults to the window's decor view, and assigns it to the target's
 * field. It also keeps the three clickable views so unbind can detach their listeners. unbind
 * clears every field and listener and may run only once per binding.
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

public final class MaterialUseAddActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here means the bindings are already cleared.
     */
    private MaterialUseAddActivity target;

    /**
     * Held only so unbind can remove the click listeners it attached.
     */
    private View coldView;
    private View dateView;
    private View nextView;

    @UiThread
    public MaterialUseAddActivity_ViewBinding(MaterialUseAddActivity target) {
        // Searches the whole window, so the activity's content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialUseAddActivity_ViewBinding(MaterialUseAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_safe_date = Utils.findRequiredViewAsType(source, R.id.tv_safe_date, "field 'tv_safe_date'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
        target.ll_stock = Utils.findRequiredViewAsType(source, R.id.ll_stock, "field 'll_stock'", LinearLayout.class);
        target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
        target.tv_spce = Utils.findRequiredViewAsType(source, R.id.tv_spce, "field 'tv_spce'", TextView.class);
        // Found and cast in two steps because the same view both fills a field and receives a
        // click listener.
        View coldView = Utils.findRequiredView(source, R.id.tv_cold, "field 'tv_cold' and method 'onViewClicked'");
        target.tv_cold = Utils.castView(coldView, R.id.tv_cold, "field 'tv_cold'", TextView.class);
        this.coldView = coldView;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap runs onViewClicked once.
        coldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        View dateView = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
        target.tv_date = Utils.castView(dateView, R.id.tv_date, "field 'tv_date'", TextView.class);
        this.dateView = dateView;
        dateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View nextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
        target.btn_next = Utils.castView(nextView, R.id.btn_next, "field 'btn_next'", SubmitButton.class);
        this.nextView = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        MaterialUseAddActivity target = this.target;
        // A second unbind throws instead of clearing twice.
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
        target.et_count = null;
        target.tv_date = null;
        target.btn_next = null;
        target.mScrollView = null;

        // Removing the listeners lets the views stop holding the activity through target.
        coldView.setOnClickListener(null);
        coldView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
