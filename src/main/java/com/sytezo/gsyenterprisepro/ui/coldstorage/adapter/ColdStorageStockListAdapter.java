/*
 * Renders each row of the cold storage stock page as a list item showing product name, seller
 * enterprise name, uniscid, barcode, shelf life, stock quantity and production date.
 * onCreateViewHolder builds a holder that inflates the item layout and caches its seven views in
 * its constructor. Binding by position then only sets text on those views.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageStockListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class ColdStorageStockListAdapter extends AppAdapter<ColdStorageStockListBeanApi.RowBean> {

    public ColdStorageStockListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ColdStorageStockListAdapter.StockItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColdStorageStockListAdapter.StockItemHolder();
    }

    /**
     * The holder is a non-static inner class tied to the adapter that created it, and it is built
     * only through onCreateViewHolder.
     */
    public final class StockItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final AppCompatTextView productNameView;

        private final TextView entNameView;
        private final TextView uniscidView;
        private final TextView barcodeView;
        private final TextView shelfLifeView;
        private final TextView stockSumView;
        private final TextView proDateView;

        private StockItemHolder() {
            super(R.layout.adapter_cold_storage_stock_item);
            // The casts throw ClassCastException at creation time if the layout declares a view of
            // another type under one of these ids.
            productNameView = (AppCompatTextView) findViewById(R.id.tv_product_name);
            entNameView = (TextView) findViewById(R.id.tv_ent_name);
            uniscidView = (TextView) findViewById(R.id.tv_uniscid);
            barcodeView = (TextView) findViewById(R.id.tv_barcode);
            shelfLifeView = (TextView) findViewById(R.id.tv_shelf_life);
            stockSumView = (TextView) findViewById(R.id.tv_stock_sum);
            proDateView = (TextView) findViewById(R.id.tv_pro_date);
        }

        @Override
        public void onBindView(int position) {
            productNameView.setText(getItem(position).goodsName);
            entNameView.setText(getItem(position).sellerEntName);
            uniscidView.setText(getItem(position).sellerUniscid);
            barcodeView.setText(getItem(position).barcode);
            // shelfLife arrives as a String and is shown exactly as received.
            shelfLifeView.setText(getItem(position).shelfLife);
            // stockQuantity is a long, so String.valueOf turns it into text first. setText offers
            // no numeric overload for plain text, only an int string-resource one. For example,
            // 120 is shown as "120".
            stockSumView.setText(String.valueOf(getItem(position).stockQuantity));
            proDateView.setText(getItem(position).proDate);
        }
    }
}
