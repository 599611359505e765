package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

import h.b.k0;

/**
 * Fixed at ten rows; the count does not follow any items set on this adapter.
 */
public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public CopyViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
        return new CopyViewHolder();
    }

    @Override
    public int getItemCount() {
        // Ten is returned no matter how many strings the adapter holds.
        return 10;
    }

    public final class CopyViewHolder extends BaseAdapter<BaseAdapter<?>.e>.e {

        private CopyViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void c(int position) {

        }
    }
}
