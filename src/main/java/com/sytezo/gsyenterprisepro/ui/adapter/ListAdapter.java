/*
 * Renders rows from the list-data API as single text lines: each ListHolder inflates list_item and
 * shows only the row's entname value.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.ListDataApi;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 列表适配器
 */
public final class ListAdapter extends AppAdapter<ListDataApi.RowBean> {

    public ListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ListAdapter.ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListAdapter.ListHolder();
    }

    public final class ListHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView statusText;

        private ListHolder() {
            super(R.layout.list_item);
            // The TextView is looked up once here and reused on every rebind, so list_item must
            // contain tv_status_text.
            statusText = (TextView) findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // Only the entname field is shown; the row's other fields play no part in this
            // adapter.
            statusText.setText(ListAdapter.this.getItem(position).getEntname());
        }
    }
}
