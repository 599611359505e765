/*
 * Binds branch search results (SearchBranchListBeanApi.RowBean) to rows built from
 * adapter_add_branch_item. onCreateViewHolder creates a new holder for each view. The holder looks
 * up its child views once, and onBindView fills the name, the prefixed credit code and the
 * business address of the item at the given position.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.SearchBranchListBeanApi;

import androidx.annotation.NonNull;

public final class AddBranchListAdapter extends AppAdapter<SearchBranchListBeanApi.RowBean> {

    public AddBranchListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AddBranchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddBranchHolder();
    }

    public final class AddBranchHolder extends ViewHolder {

        private RelativeLayout layoutEnt;
        private TextView tvEntName, tvUniscid, tvAddress, tvAdd;

        /**
         * Inflates the row layout and caches its views, so binding does no view lookups.
         */
        private AddBranchHolder() {
            super(R.layout.adapter_add_branch_item);
            layoutEnt = findViewById(R.id.rl_ent);
            tvEntName = findViewById(R.id.tv_ent_name);
            tvUniscid = findViewById(R.id.tv_uniscid);
            tvAddress = findViewById(R.id.tv_address);
            tvAdd = findViewById(R.id.tv_add);


        }

        /**
         * Reads the item at position again for each field. Only the three text fields change, so
         * the other cached views keep what the layout defines.
         */
        @Override
        public void onBindView(int position) {
            tvEntName.setText(AddBranchListAdapter.this.getItem(position).entName);
            tvUniscid.setText("信用代码："+AddBranchListAdapter.this.getItem(position).uniscid);
            tvAddress.setText(AddBranchListAdapter.this.getItem(position).businessAddr);
        }
    }
}
