/*
 * Lists stock that is close to or past the end of its shelf life, one warning page row per item.
 * The holder inflates the layout and caches ten views in its constructor. onBindView fills the
 * plain fields, then branches on the sign of goodsWarningSum to choose the title text, the
 * remaining figure and whether the state icon shows. Each branch sets all three, because holders
 * are reused across positions and must not keep the previous row's state.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ShelfListWarningListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class ShelfLifeWarningListAdapter extends AppAdapter<ShelfListWarningListBeanApi.RowBean> {

    public ShelfLifeWarningListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ShelfLifeWarningListAdapter.ShelfLifeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShelfLifeWarningListAdapter.ShelfLifeItemHolder();
    }

    public final class ShelfLifeItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView productNameView;

        private final TextView entNameView;
        private final TextView uniscidView;
        private final TextView barcodeView;
        private final TextView proDateView;
        private final TextView stockSumView;
        private final TextView shelfLifeView;
        /**
         * shelfTitleView and shelfRestView are filled only in onBindView, and their text depends
         * on the sign of goodsWarningSum.
         */
        private final TextView shelfTitleView;
        private final TextView shelfRestView;
        private final AppCompatImageView stateIconView;

        private ShelfLifeItemHolder() {
            super(R.layout.adapter_shelf_life_warning_item);
            productNameView = (AppCompatTextView) findViewById(R.id.tv_product_name);
            entNameView = (TextView) findViewById(R.id.tv_ent_name);
            uniscidView = (TextView) findViewById(R.id.tv_uniscid);
            barcodeView = (TextView) findViewById(R.id.tv_barcode);
            proDateView = (TextView) findViewById(R.id.tv_pro_date);
            stockSumView = (TextView) findViewById(R.id.tv_stock_sum);
            shelfLifeView = (TextView) findViewById(R.id.tv_shelf_life);
            shelfTitleView = (TextView) findViewById(R.id.tv_shelf_title);
            shelfRestView = (TextView) findViewById(R.id.tv_shelf_rest);
            stateIconView = (AppCompatImageView) findViewById(R.id.iv_state);
        }

        @Override
        public void onBindView(int position) {
            productNameView.setText(getItem(position).goodsName);
            entNameView.setText(getItem(position).sellerEntName);
            uniscidView.setText(getItem(position).sellerUniscid);
            barcodeView.setText(getItem(position).barcode);
            shelfLifeView.setText(getItem(position).shelfLife);
            // stockQuantity is an int in this row type, so it goes through String.valueOf rather
            // than the resource-id overload of setText.
            stockSumView.setText(String.valueOf(getItem(position).stockQuantity));
            proDateView.setText(getItem(position).proDate);

            // A leading minus sign marks stock that is already past its shelf life
            if (getItem(position).goodsWarningSum.startsWith("-")) {
                stateIconView.setVisibility(View.VISIBLE);
                shelfTitleView.setText("已过期：");
                // substring(1) removes only the leading minus. For example, "-5" is shown as "5"
                // under the expired title, and any text after the sign passes through unchanged.
                shelfRestView.setText(getItem(position).goodsWarningSum.substring(1));
            } else {
                // Hiding the icon here matters: without it, a recycled holder that last showed an
                // expired row would keep the icon visible on a row that is still within its shelf
                // life.
                stateIconView.setVisibility(View.GONE);
                shelfTitleView.setText("还剩余：");
                shelfRestView.setText(getItem(position).goodsWarningSum);
            }
        }
    }
}
