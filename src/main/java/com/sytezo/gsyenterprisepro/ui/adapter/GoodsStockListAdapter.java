/*
 * Shows stock records from GoodsStockListApi.RowBean in adapter_goods_stock_info rows: goods name,
 * barcode, batch number, shelf life in days, last update time and three quantities for production,
 * sales and remaining stock. The clipboard manager is taken once in the constructor and shared by
 * each row's copy-barcode button, which places that row's barcode on the clipboard and shows a
 * toast.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.icons.DateUtils;
import app.icons.NumberUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.GoodsStockListApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

public final class GoodsStockListAdapter extends AppAdapter<GoodsStockListApi.RowBean> {

    /**
     * Created once from the constructor's context; all holders write through this one instance.
     */
    private ClipboardManager clipboardManager;
    /**
     * Rebuilt on every copy tap; only the latest clip is kept.
     */
    private ClipData clipData;

    public GoodsStockListAdapter(Context context) {
        super(context);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public GoodsStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsStockViewHolder();
    }

    public final class GoodsStockViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private TextView firstSpareView;
        private TextView secondSpareView;
        private AppCompatTextView produceNameView;
        private TextView expiryDateView;
        private TextView dateView;
        private TextView barCodeView;
        private TextView copyBarCodeView;
        private TextView handleDateTitleView;
        private TextView handleDateView;
        private TextView stockSumView;
        private TextView saleSumView;
        private TextView surplusSumView;

        /**
         * Resolves the row's views once per holder; handleDateTitleView is found here but binding
         * leaves its text as the layout defines it.
         */
        private GoodsStockViewHolder() {
            super(R.layout.adapter_goods_stock_info);
            produceNameView = (AppCompatTextView) findViewById(R.id.tv_produce_name);
            expiryDateView = (TextView) findViewById(R.id.tv_expiry_date);
            dateView = (TextView) findViewById(R.id.tv_date);
            barCodeView = (TextView) findViewById(R.id.tv_bar_code);
            copyBarCodeView = (TextView) findViewById(R.id.tv_copy_bar_code);
            handleDateTitleView = (TextView) findViewById(R.id.tv_handle_date_title);
            handleDateView = (TextView) findViewById(R.id.tv_handle_date);
            stockSumView = (TextView) findViewById(R.id.tv_stock_sum);
            saleSumView = (TextView) findViewById(R.id.tv_sale_sum);
            surplusSumView = (TextView) findViewById(R.id.tv_surplus_sum);
        }

        @Override
        public void onBindView(int position) {
            produceNameView.setText(getItem(position).goodsName);

            barCodeView.setText(getItem(position).barcode);

            dateView.setText(getItem(position).batchNumber);

            // With a non-empty shelfLife the day unit 天 is appended, so "180" becomes 180天;
            // otherwise "--" is shown.
            if (!TextUtils.isEmpty(getItem(position).shelfLife)) {
                expiryDateView.setText(new StringBuffer().append(getItem(position).shelfLife).append("天"));
            } else {
                expiryDateView.setText("--");
            }

            // The date field shows updateTime reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd
            // HH:mm, dropping the seconds.
            handleDateView.setText(DateUtils.convertDateFormat(getItem(position).updateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

            // Each of the three quantities goes through Double.valueOf and
            // NumberUtils.formatTwoDecimals in the same way: production here, then sales, then
            // what remains in stock.
            stockSumView.setText(NumberUtils.formatTwoDecimals(Double.valueOf(getItem(position).productionQuantity)));

            saleSumView.setText(NumberUtils.formatTwoDecimals(Double.valueOf(getItem(position).salesQuantity)));

            surplusSumView.setText(NumberUtils.formatTwoDecimals(Double.valueOf(getItem(position).stockQuantity)));

            // Set anew on each bind; when tapped, the barcode is read from the item at the bound
            // position and stored under the clip label barCode.
            copyBarCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipData = ClipData.newPlainText("barCode", getItem(position).barcode);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("条形码已复制");
                }
            });
        }
    }
}
