/*
 * Shows each row of the cold storage checkout list response as a list item with the seller
 * enterprise name, seller uniscid, bill number and creation time. onCreateViewHolder makes a new
 * holder, whose constructor inflates the item layout and looks up its four text views once.
 * onBindView then copies fields from the row at the given position into those cached views each
 * time the row comes into view.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageCheckoutListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class ColdStorageCheckoutListAdapter extends AppAdapter<ColdStorageCheckoutListBeanApi.RowBean> {

    public ColdStorageCheckoutListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ColdStorageCheckoutListAdapter.CheckoutItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColdStorageCheckoutListAdapter.CheckoutItemHolder();
    }

    /**
     * The holder is a non-static inner class, so each instance belongs to the adapter that created
     * it. Its private constructor means only onCreateViewHolder can create one.
     */
    public final class CheckoutItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView nameView;
        private final TextView uniscidView;
        private final TextView businessNoView;
        private final TextView applyDateView;

        private CheckoutItemHolder() {
            super(R.layout.adapter_cold_storage_checkout_item);
            nameView = (AppCompatTextView) findViewById(R.id.tv_ent_name);
            uniscidView = (TextView) findViewById(R.id.tv_uniscid);
            businessNoView = (TextView) findViewById(R.id.tv_business_no);
            applyDateView = (TextView) findViewById(R.id.tv_apply_date);
        }

        @Override
        public void onBindView(int position) {
            // The business number view shows billNo, and the apply date view shows createTime
            // rather than orderTime or confirmTime.
            nameView.setText(getItem(position).sellerEntName);
            uniscidView.setText(getItem(position).sellerUniscid);
            businessNoView.setText(getItem(position).billNo);
            applyDateView.setText(getItem(position).createTime);
        }
    }
}
