/*
 * Binds the sale detail screen by finding each view by id inside a root view and storing it on the
 * activity's matching field. Back-button clicks go through a debouncing listener to onViewClicked.
 * On unbind, every field is nulled and that listener is removed. The one-argument constructor
 * searches the window's decor view, so the layout must already be set. unbind may run only once; a
 * second call throws because target has already been cleared.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sytezo.gsyenterprisepro.R;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SaleDetailActivity_ViewBinding implements Unbinder {
    private SaleDetailActivity target;
    /**
     * Held so unbind can detach the back button's listener after the activity's iv_back field is
     * nulled.
     */
    private View backView;

    @UiThread
    public SaleDetailActivity_ViewBinding(SaleDetailActivity saleDetailActivity) {
        // Delegates with the decor view as root, so every required id must be in the activity's
        // current layout.
        this(saleDetailActivity, saleDetailActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SaleDetailActivity saleDetailActivity = this.target;
        if (saleDetailActivity != null) {
            this.target = null;
            saleDetailActivity.iv_back = null;
            saleDetailActivity.iv_qrcode = null;
            saleDetailActivity.iv_barcode = null;
            saleDetailActivity.tv_barcode = null;
            saleDetailActivity.tv_buyer = null;
            saleDetailActivity.tv_address = null;
            saleDetailActivity.tv_tel = null;
            saleDetailActivity.tv_date = null;
            saleDetailActivity.rv_list = null;
            saleDetailActivity.tv_sale = null;
            saleDetailActivity.tv_sale_address = null;
            saleDetailActivity.tv_sale_tel = null;
            // Detaching the listener removes the anonymous listener's reference to the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        // Reached on any call after the first, since target is nulled on the first.
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public SaleDetailActivity_ViewBinding(final SaleDetailActivity target, View source) {
        this.target = target;
        // Fetched as a plain View so the same instance can be cast into iv_back and also receive
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = view;
        // Rapid repeat taps are suppressed before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each required lookup fails with a message naming the field if the id is missing or the
        // view has another type, so layout changes surface here as soon as the screen opens.
        target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
        target.iv_barcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode, "field 'iv_barcode'", ImageView.class);
        target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_buyer = Utils.findRequiredViewAsType(source, R.id.tv_buyer, "field 'tv_buyer'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
        target.tv_sale_address = Utils.findRequiredViewAsType(source, R.id.tv_sale_address, "field 'tv_sale_address'", TextView.class);
        target.tv_sale_tel = Utils.findRequiredViewAsType(source, R.id.tv_sale_tel, "field 'tv_sale_tel'", TextView.class);
    }
}
