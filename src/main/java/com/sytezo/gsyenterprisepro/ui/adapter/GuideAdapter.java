/*
 * Supplies a fixed set of three full-image guide pages: the constructor fills the item list with
 * drawable resource ids, and each GuideHolder shows the id at its position in an ImageView.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 新手引导页适配器
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        // Insertion order sets page order, so guide_1_bg is position 0 and guide_3_bg is position
        // 2.
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);

    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder();
    }

    public final class GuideHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView imageView;

        private GuideHolder() {
            super(R.layout.guide_item);
            // The cast assumes the root view of guide_item is itself an ImageView.
            imageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            imageView.setImageResource(GuideAdapter.this.getItem(position));
        }
    }
}
