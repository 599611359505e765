/*
 * Drives a single-row tab bar of icon-and-title items with one selected position. The adapter
 * registers itself as its own item-click listener, so a tap goes through onItemClick, which may
 * consult an optional SelectListener before moving the selection. Every change to selectedPosition
 * is followed by notifyDataSetChanged, and each rebind marks the icon and title selected only at
 * that position, letting selector drawables and colors show the current tab.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 首页导航适配器
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.NavigationItem> implements BaseAdapter.OnItemClickListener {

    /**
     * Starts at 0, so the first item shows as selected before any click.
     */
    private int selectedPosition = 0;

    @Nullable
    private SelectListener listener;

    public NavigationAdapter(Context context) {
        super(context);
        // Routing clicks here keeps selection handling in onItemClick; setting another item-click
        // listener from outside would bypass it.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationHolder();
    }

    public void setSelectListener(@Nullable SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        /**
         * 是否可以被选中
         */
        boolean shouldSelect(int position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the selection directly, skipping the SelectListener check and any range check, then
     * redraws every item.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The span count is the item count at the moment of the call, so with four items each
        // takes a quarter of one row; GridLayoutManager rejects a span count below one, so items
        // must be added first.
        return new GridLayoutManager(context, getCount(), GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, final int position) {

        // A tap on the already selected item does nothing and never reaches the listener.
        if (selectedPosition == position) {
            return;
        }

        if (listener == null) {
            selectedPosition = position;
            NavigationAdapter.this.notifyDataSetChanged();
            return;
        }

        // 回调监听器验证是否可以被选中
        if (listener.shouldSelect(position)) {
            selectedPosition = position;
            NavigationAdapter.this.notifyDataSetChanged();
        }
    }

    public final class NavigationHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;

        private NavigationHolder() {
            super(R.layout.home_navigation_item);
            iconView = (ImageView) findViewById(R.id.iv_home_navigation_icon);
            titleView = (TextView) findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem item = NavigationAdapter.this.getItem(position);
            iconView.setImageDrawable(item.getIcon());
            titleView.setText(item.getTitle());
            iconView.setSelected(selectedPosition == position);
            titleView.setSelected(selectedPosition == position);
        }
    }

    public static class NavigationItem {
        private final String title;

        private final Drawable icon;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
