/*
 * Lists incoming-storage check records. Each row of the warehousing page response becomes an item
 * showing the seller enterprise, uniscid, bill number, goods count and creation time. Creating a
 * holder inflates the layout and resolves its five views once, and onBindView fills them from the
 * row at the given position.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.EntryStorageCheckListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class EntryStorageCheckListAdapter extends AppAdapter<EntryStorageCheckListBeanApi.RowBean> {

    public EntryStorageCheckListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EntryStorageCheckListAdapter.EntryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryStorageCheckListAdapter.EntryItemHolder();
    }

    /**
     * The holder is a non-static inner class created only by onCreateViewHolder, so it always
     * belongs to this adapter.
     */
    public final class EntryItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final AppCompatTextView entNameView;
        private final TextView uniscidView;
        private final TextView businessNoView;
        private final TextView goodsTypeView;
        private final TextView applyDateView;

        private EntryItemHolder() {
            super(R.layout.adapter_entry_storage_item);
            entNameView = (AppCompatTextView) findViewById(R.id.tv_ent_name);
            uniscidView = (TextView) findViewById(R.id.tv_uniscid);
            businessNoView = (TextView) findViewById(R.id.tv_business_no);
            goodsTypeView = (TextView) findViewById(R.id.tv_goods_type);
            applyDateView = (TextView) findViewById(R.id.tv_apply_date);
        }

        @Override
        public void onBindView(int position) {
            entNameView.setText(getItem(position).sellerEntName);
            uniscidView.setText(getItem(position).sellerUniscid);
            // The business number view is filled from billNo.
            businessNoView.setText(getItem(position).billNo);
            // goodsNum is an int count, wrapped in String.valueOf so setText shows its digits
            // rather than treating it as a resource id. As a result, the view named goods type
            // shows a count, for example 3 becomes "3".
            goodsTypeView.setText(String.valueOf(getItem(position).goodsNum));
            applyDateView.setText(getItem(position).createTime);
        }
    }
}
