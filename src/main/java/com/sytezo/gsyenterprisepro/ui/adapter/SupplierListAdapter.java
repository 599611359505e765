/*
 * Shows supplier rows from the supplier list API in a list. Each holder looks up its views once
 * when it is built, then onBindView fills them from the row at the given position, colours the
 * licence tag, shortens the update time and sets up two buttons. The copy button uses the
 * clipboard manager fetched in the adapter constructor, which every holder shares. The delete
 * button only posts the row id on the default EventBus, so the removal is done by whatever
 * subscribes to TextHolder.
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

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

import app.holder.TextHolder;
import app.icons.DateUtils;

/**
 *desc   : 供货商列表
 */

public final class SupplierListAdapter extends AppAdapter<SupplierListBeanApi.RowBean> {

    //剪切板
    private ClipData mClipData;
    /**
     * Fetched once in the constructor and used by the copy listener of every holder, so each copy
     * replaces the previous clipboard entry.
     */
    private ClipboardManager cm;

    /**
     * The given context must supply the clipboard system service, because the copy buttons call it
     * with no null check.
     */
    public SupplierListAdapter(Context context) {
        super(context);
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public @NonNull SupplierListAdapter.SupplierHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same holder, so all rows share one layout.
        return new SupplierHolder();
    }

    public final class SupplierHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {


        private AppCompatTextView tvEntName;//主体名称

        private TextView tvLicenceComplete;// 证照是否齐全
        private TextView tvCopy; // 复制
        private TextView tvCorporate;//法人
        private TextView tvTel;//手机号
        private TextView tvLicenceNo;//信用代码
        private TextView tvDate;//修改时间
        private ShapeTextView tvDel;//删除


        /**
         * Inflates producer_list_item and keeps references to its eight views. Each id must exist
         * in that layout with a widget type that matches its cast.
         */
        private SupplierHolder() {
            super(R.layout.producer_list_item);
            tvEntName = (AppCompatTextView) findViewById(R.id.tv_ent_name);//主体名称
            tvLicenceComplete = (TextView) findViewById(R.id.tv_licence_complete);// 证照是否齐全
            tvCopy = (TextView) findViewById(R.id.tv_copy); // 复制
            tvCorporate = (TextView) findViewById(R.id.tv_corporate);//法人
            tvTel = (TextView) findViewById(R.id.tv_tel);//手机号
            tvLicenceNo = (TextView) findViewById(R.id.tv_licence_no);//信用代码
            tvDate = (TextView) findViewById(R.id.tv_date);//修改时间
            tvDel = (ShapeTextView) findViewById(R.id.tv_del);//删除
        }

        @Override
        public void onBindView(int position) {
            tvEntName.setText(getItem(position).getEntName()); // 主体名称

            // Only "0" and "1" change the tag. An empty value, null or any other string leaves the
            // text, background and colour as this recycled view last showed them.
            if (!TextUtils.isEmpty(getItem(position).getIsLicComplete())) {
                if (getItem(position).getIsLicComplete().equals("0")) {
                    // 0 不齐
                    tvLicenceComplete.setText("证照不全");
                    tvLicenceComplete.setBackgroundResource(R.drawable.shape_tag_gray);
                    tvLicenceComplete.setTextColor(getContext().getResources().getColor(R.color.text_main_color));
                }else if (getItem(position).getIsLicComplete().equals("1")){
                    // 1 齐全
                    tvLicenceComplete.setText("证照齐全");
                    tvLicenceComplete.setBackgroundResource(R.drawable.shape_tag_red);
                    tvLicenceComplete.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            tvCorporate.setText(getItem(position).getDirector()); // 法人
            tvTel.setText(getItem(position).getContactTel()); // 手机号
            tvLicenceNo.setText(getItem(position).getUniscid()); // 信用代码
            // Reads the time with the first pattern and writes it with the second, which drops the
            // seconds. For example, a value ending 08:05:30 is shown ending 08:05.
            tvDate.setText(DateUtils.convertDateFormat(getItem(position).getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")); // 最后修改时间

            //复制信用代码
            tvCopy.setOnClickListener(
                    new View.OnClickListener() {
                        // The position is captured when the row is bound, and the row is read
                        // again at click time to get the credit code.
                        @Override
                        public void onClick(View v) {
                            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                            mClipData = ClipData.newPlainText("barCode", getItem(position).getUniscid());
                            // 把数据集设置（复制）到剪贴板
                            cm.setPrimaryClip(mClipData);
                            // The toast tells the user the copy worked, since the clipboard gives
                            // no visible sign.
                            ToastUtils.show("信用代码已复制");
                        }
                    });

            //删除
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is removed from the adapter here. Each subscriber to TextHolder on
                    // the default bus receives the row id and decides what to delete.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).getId()));
                }
            });
        }
    }
}
