/*
 * Lists goods handling records from GoodsHandleListApi.RowBean in adapter_goods_handle rows. Each
 * bind fills the goods name, barcode, batch number, shelf life in days, processed quantity and
 * processing time, then uses the record's type to choose the titles of the quantity and date
 * fields and the state icon.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.icons.NumberUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.GoodsHandleListApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class GoodsHandleListAdapter extends AppAdapter<GoodsHandleListApi.RowBean> {

    public GoodsHandleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GoodsHandleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsHandleViewHolder();
    }

    /**
     * Row views are resolved once here; onBindView overwrites every one of them on each bind,
     * including both titles and the icon.
     */
    public final class GoodsHandleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatImageView stateView;
        private AppCompatTextView produceNameView;
        private TextView barCodeView;
        private TextView dateView;
        private TextView expiryDateView;
        private TextView handleSumTitleView;
        private TextView handleSumView;
        private TextView handleDateTitleView;
        private TextView handleDateView;

        private GoodsHandleViewHolder() {
            super(R.layout.adapter_goods_handle);
            stateView = (AppCompatImageView) findViewById(R.id.iv_state);
            produceNameView = (AppCompatTextView) findViewById(R.id.tv_produce_name);
            barCodeView = (TextView) findViewById(R.id.tv_bar_code);
            dateView = (TextView) findViewById(R.id.tv_date);
            expiryDateView = (TextView) findViewById(R.id.tv_expiry_date);
            handleSumTitleView = (TextView) findViewById(R.id.tv_handle_sum_title);
            handleSumView = (TextView) findViewById(R.id.tv_handle_sum);
            handleDateTitleView = (TextView) findViewById(R.id.tv_handle_date_title);
            handleDateView = (TextView) findViewById(R.id.tv_handle_date);
        }

        @Override
        public void onBindView(int position) {
            produceNameView.setText(getItem(position).goodsName);

            barCodeView.setText(getItem(position).barcode);

            // dateView carries the batch number, not a date.
            dateView.setText(getItem(position).batchNumber);

            // A non-empty shelfLife is followed by the day unit 天, so "30" shows as 30天; empty or
            // null shows "--".
            if (!TextUtils.isEmpty(getItem(position).shelfLife)) {
                expiryDateView.setText(new StringBuffer().append(getItem(position).shelfLife).append("天"));
            } else {
                expiryDateView.setText("--");
            }

            // processNum is passed through Double.valueOf and then NumberUtils.formatTwoDecimals;
            // the exact text depends on that helper.
            handleSumView.setText(NumberUtils.formatTwoDecimals(Double.valueOf(getItem(position).processNum)));

            // processTime is shown as received, without the date reformatting the stock list
            // applies.
            handleDateView.setText(getItem(position).processTime);

            // type is compared by calling equals on it, so it must be non-null. "1" uses the
            // off-shelf icon, "2" the destroy icon, "3" the handle icon, and every other value
            // falls through to the recall icon and titles.
            if (getItem(position).type.equals("1")) {
                handleSumTitleView.setText("下架数量");
                handleDateTitleView.setText("下架日期");
                stateView.setImageResource(R.drawable.ic_off_shelves);
            } else if (getItem(position).type.equals("2")) {
                handleSumTitleView.setText("销毁数量");
                handleDateTitleView.setText("销毁日期");
                stateView.setImageResource(R.drawable.ic_destroy);
            } else if (getItem(position).type.equals("3")) {
                handleSumTitleView.setText("处理数量");
                handleDateTitleView.setText("处理日期");
                stateView.setImageResource(R.drawable.ic_handle);
            } else {
                handleSumTitleView.setText("召回数量");
                handleDateTitleView.setText("召回日期");
                stateView.setImageResource(R.drawable.ic_recall);
            }
        }
    }
}
