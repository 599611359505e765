/*
 * Binds additive-usage records into cards, one holder per row, with a copy-barcode action and a
 * delete action. The adapter gets the system clipboard once in its constructor, and every holder's
 * copy listener shares that handle. Each bind replaces both click listeners, so a click always
 * acts on the row at the position captured during the latest bind. Delete only posts the row id on
 * the EventBus default bus and leaves removing the row to the receiver.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.AdditivesUsedListApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

import app.holder.TextHolder;

public final class AdditivesUsedListAdapter extends AppAdapter<AdditivesUsedListApi.RowBean> {

    /**
     * Holds the clip built by the most recent copy click; each click overwrites it, so it keeps no
     * per-row state between clicks.
     */
    private ClipData clipData;

    private ClipboardManager clipboardManager;

    public AdditivesUsedListAdapter(Context context) {
        super(context);
        // Looked up once per adapter so that every holder's copy listener shares one service
        // handle instead of querying the context on each click.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public AdditivesUsedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdditivesUsedViewHolder();
    }

    /**
     * Inflates adapter_additives_used_info once and caches its views; onBindView refills them for
     * whichever row a recycled holder is given.
     */
    public final class AdditivesUsedViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView  tvProduceName;
        private TextView           tvTm;
        private TextView           tvExpiryDate;
        private TextView           tvDate;
        private TextView           tvBarCode;
        private AppCompatTextView  copyBarCodeText;
        private TextView           handleDateTitle;
        private TextView           tvUseDate;
        private TextView           tvUsage;
        private TextView           tvRequisiteVolume;
        private TextView           tvUsedVolume;
        private ShapeTextView delButton;

        private AdditivesUsedViewHolder() {
            super(R.layout.adapter_additives_used_info);
            tvProduceName = findViewById(R.id.tv_produce_name);
            tvTm = findViewById(R.id.tv_tm);
            tvExpiryDate = findViewById(R.id.tv_expiry_date);
            tvDate = findViewById(R.id.tv_date);
            tvBarCode = findViewById(R.id.tv_bar_code);
            copyBarCodeText = findViewById(R.id.tv_copy_bar_code);
            handleDateTitle = findViewById(R.id.tv_handle_date_title);
            tvUseDate = findViewById(R.id.tv_use_date);
            tvUsage = findViewById(R.id.tv_usage);
            tvRequisiteVolume = findViewById(R.id.tv_requisite_volume);
            tvUsedVolume = findViewById(R.id.tv_used_volume);
            delButton = findViewById(R.id.tv_del);
        }

        @Override
        public void onBindView(int position) {

            tvProduceName.setText(getItem(position).goodsName);
            tvBarCode.setText(getItem(position).barcode);
            tvDate.setText(getItem(position).proDate);
            // TextUtils.isEmpty treats null and "" alike, so either value hides the brand. Both
            // branches set visibility, so a recycled holder never keeps a brand from its previous
            // row.
            if (!TextUtils.isEmpty(getItem(position).trademark)) {
                tvTm.setVisibility(View.VISIBLE);
                tvTm.setText(getItem(position).trademark);
            } else {
                // 品牌为空则不展示
                tvTm.setVisibility(View.GONE);
            }
            // 到期时间展示隐藏
            tvExpiryDate.setVisibility(View.GONE);

            // useDate is written as given, while an empty or null purpose falls back to "--".
            tvUseDate.setText(getItem(position).useDate);
            if (!TextUtils.isEmpty(getItem(position).purpose)) {
                tvUsage.setText(getItem(position).purpose);
            } else {
                tvUsage.setText("--");
            }

            // A specified quantity of 0 shows the requisite volume as "--". The used volume
            // below is always written, so 0 shows as "0".
            if (getItem(position).specifiedQuantity != 0) {
                tvRequisiteVolume.setText(String.valueOf(getItem(position).specifiedQuantity));
            } else {
                tvRequisiteVolume.setText("--");
            }
            tvUsedVolume.setText(String.valueOf(getItem(position).usageQuantity));

            // Assigning a new listener on every bind replaces the old one, so a recycled holder
            // copies this row's barcode and not the barcode of the row it showed before.
            copyBarCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将文本内容放到系统剪贴板里。
                    clipData = ClipData.newPlainText("barCode", getItem(position).barcode);
                    // The toast confirms the copy only after the clip has been set as the primary
                    // clip.
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("条形码已复制");
                }
            });

            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete passes only the row id, wrapped in a TextHolder, to org.greenrobot.eventbus.EventBus.getDefault().o.
                    // The list itself is not changed here.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }
    }
}
