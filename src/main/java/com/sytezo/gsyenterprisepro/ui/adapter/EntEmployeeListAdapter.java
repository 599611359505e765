/*
 * Shows enterprise employees from GetEntEmployeeApi.EntEmployee in adapter_employee_info_item
 * rows. Each bind sets the name with a sex-dependent head icon, passes the stored id number and
 * phone through EncryptUtils.decodeSM4 before display, and shows the entry time as given, with "-"
 * standing in for any empty field.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.GetEntEmployeeApi;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class EntEmployeeListAdapter extends AppAdapter<GetEntEmployeeApi.EntEmployee> {

    public EntEmployeeListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmployeeViewHolder();
    }

    /**
     * Caches the row views in the constructor so binding only sets text and drawables.
     */
    public final class EmployeeViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView nameView;
        private TextView idCardView;
        private AppCompatTextView copyIdCodeView;
        private TextView telView;
        private TextView entryDateView;

        private EmployeeViewHolder() {
            super(R.layout.adapter_employee_info_item);
            nameView = (AppCompatTextView) findViewById(R.id.tv_employee_name);
            idCardView = (TextView) findViewById(R.id.tv_id_card);
            copyIdCodeView = (AppCompatTextView) findViewById(R.id.tv_copy_id_code);
            telView = (TextView) findViewById(R.id.tv_tel);
            entryDateView = (TextView) findViewById(R.id.tv_entry_date);
        }

        @Override
        public void onBindView(int position) {
            nameView.setText(getItem(position).name);

            // "1" sets the male head icon and "2" the female one. Any other or empty value shows
            // no left drawable.
            nameView.setCompoundDrawables(null, null, null, null);
            // Clearing the icon just above matters for recycled holders: a row with an empty or
            // unknown sex would otherwise keep the previous row's icon.
            if (!TextUtils.isEmpty(getItem(position).sex)) {
                if (getItem(position).sex.equals("1")) {
                    // setCompoundDrawables draws with the drawable's own bounds, so setBounds to
                    // its minimum width and height is needed first; without it the icon has zero
                    // size.
                    Drawable drawable = EntEmployeeListAdapter.this.getDrawable(R.drawable.ic_head_man);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nameView.setCompoundDrawables(drawable, null, null, null);
                } else if (getItem(position).sex.equals("2")) {
                    Drawable drawable = EntEmployeeListAdapter.this.getDrawable(R.drawable.ic_head_woman);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nameView.setCompoundDrawables(drawable, null, null, null);
                }
            }

            // idNo goes through EncryptUtils.decodeSM4 only when non-empty; an empty or null value
            // shows "-" and skips the decode.
            if (!TextUtils.isEmpty(getItem(position).idNo)) {
                idCardView.setText(EncryptUtils.decodeSM4(getItem(position).idNo));
            } else {
                idCardView.setText("-");
            }

            // Same rule for the phone: decode when present, "-" otherwise.
            if (!TextUtils.isEmpty(getItem(position).phone)) {
                telView.setText(EncryptUtils.decodeSM4(getItem(position).phone));
            } else {
                telView.setText("-");
            }

            // With no entry time the view shows "-".
            if (!TextUtils.isEmpty(getItem(position).entryTime)) {
                entryDateView.setText(getItem(position).entryTime);
            } else {
                entryDateView.setText("-");
            }
        }
    }
}
