/*
 * Displays plain strings one per row: each StatusHolder inflates status_item once and on every
 * bind sets tv_status_text to the string at its position.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 状态列表适配器
 */
public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusAdapter.StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusAdapter.StatusHolder();
    }

    public final class StatusHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView statusText;

        private StatusHolder() {
            super(R.layout.status_item);
            statusText = (TextView) findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // getItem returns the String itself, so the TextView shows the item text unchanged,
            // with no formatting.
            statusText.setText(StatusAdapter.this.getItem(position));
        }
    }
}
