/*
 * Adapter for a tab bar of text labels. All tabs sit in one row because the GridLayoutManager's
 * span count is kept equal to the item count. It tracks one selected position, which sets both the
 * selected state and the text colour when a tab binds. Clicks come back to the adapter itself and
 * may be vetoed by an optional OnTabListener before the selection moves.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 标签栏适配器（一行平分的文字标签，选中项高亮）
 */
public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    /** 当前选中位置 */
    private int mSelectedPosition = 0;

    /** 选中监听 */
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        // Registers itself so item clicks reach onItemClick below.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Starts with one span. Later the span count is set to the number of tabs, so each tab
        // takes an equal share of the row; for example 4 tabs gives 4 spans, a quarter width each.
        return new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
    }

    @Override
    public void addItem(int position, String item) {
        super.addItem(position, item);
        // Updates the span count only once the adapter is attached to a grid. Math.max keeps it at
        // least 1, because GridLayoutManager rejects a span count below 1.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(Math.max(1, getCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Covers items added before attachment, when addItem could not yet reach the layout
        // manager.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.max(1, getCount()));
        }
    }

    /**
     * 插入一个标签（用于替换某个位置的标题）
     */
    public void insertItem(int position, String item) {
        addItem(position, item);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Marks only the old and new rows as changed. Rebinding happens later, so both rows read the
     * updated mSelectedPosition.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // A click on the current tab never reaches the listener. With no listener every click
        // switches; a listener returning false keeps the old selection.
        if (mListener == null || mListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    public final class TabHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView mTitleView;

        private TabHolder() {
            super(R.layout.tab_item);
            mTitleView = findViewById(R.id.tv_tab_title);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            // Both the selected state and the colour come from the same comparison, so they change
            // together when setSelectedPosition notifies the row.
            mTitleView.setSelected(mSelectedPosition == position);
            mTitleView.setTextColor(mSelectedPosition == position ? 0xFF1E88E5 : 0xFF666666);
        }
    }

    /**
     * 标签选中监听
     */
    public interface OnTabListener {

        /**
         * 标签被选中，返回 true 表示切换选中状态
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
