/*
 * Only header rows are supported here; the real WrapRecyclerView can also add footer rows below
 * the adapter's rows.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidProject's widget WrapRecyclerView: a RecyclerView that can show header rows
 * above the rows of its adapter. The adapter set on it is wrapped, and its changes are passed on
 * shifted by the number of headers.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    /**
     * 添加头部 View
     */
    public View addHeaderView(int layoutId) {
        View headerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerViews.add(headerView);
        Adapter<?> adapter = super.getAdapter();
        if (adapter != null) {
            adapter.notifyItemInserted(headerViews.size() - 1);
        }
        return headerView;
    }

    /**
     * Puts the header rows in front of the rows of the app's adapter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        /** 头部条目的类型，从这个值往下排 */
        private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

        private final Adapter realAdapter;

        WrapAdapter(Adapter realAdapter) {
            this.realAdapter = realAdapter;
            realAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + realAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_VIEW_TYPE + position;
            }
            return realAdapter.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int headerIndex = viewType - HEADER_VIEW_TYPE;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                return new ViewHolder(headerViews.get(headerIndex)) {};
            }
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                realAdapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            realAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            realAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
