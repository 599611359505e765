/*
 * Supplies a list of exactly ten rows, each inflated from copy_item, through the AppAdapter base;
 * the row count ignores any data given to the adapter and binding writes nothing, so every row
 * shows the layout as inflated.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyViewHolder();
    }

    @Override
    public int getItemCount() {
        // Fixed at 10 whatever the adapter's data holds.
        return 10;
    }

    public final class CopyViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private CopyViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
