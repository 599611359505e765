/*
 * Offers a list with check boxes in single- or multi-select mode and returns the chosen entries on
 * confirm. SelectAdapter.mSelections holds the selected positions as map keys, with unused null
 * values. The builder changes that map on row taps and in setSelect, then calls
 * notifyDataSetChanged so onBindView redraws every check box from it. Confirming with nothing
 * selected shows a toast and leaves the dialog up. Otherwise autoDismiss runs and the listener
 * gets a map from position to item.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *    desc   : 选择对话框：单选或多选，确定时回调选中的位置和内容
 */
public final class SelectDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends CommonDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final SelectAdapter mAdapter;
        private SelectListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            mAdapter = new SelectAdapter(context);
            mAdapter.setOnItemClickListener(this);
            RecyclerView recyclerView = findViewById(R.id.rv_select_list);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * 单选：选中一项会取消别的选项
         */
        public Builder setSingleSelect() {
            // Call this before setSelect, because setSelect only clears earlier positions when
            // this flag is already on.
            mAdapter.mSingleSelect = true;
            return this;
        }

        /**
         * 默认选中的位置
         */
        public Builder setSelect(int... positions) {
            for (int position : positions) {
                // In single mode each position clears the one before, so setSelect(1, 4) leaves
                // only 4 selected.
                if (mAdapter.mSingleSelect) {
                    mAdapter.mSelections.clear();
                }
                // Positions are not checked against the list size here; ones at or past the size
                // are skipped when confirming.
                mAdapter.mSelections.put(position, null);
            }
            mAdapter.notifyDataSetChanged();
            return this;
        }

        public Builder setListener(SelectListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Tapping a selected row unselects it, even in single mode, so a state with zero
            // selections is possible.
            if (mAdapter.mSelections.containsKey(position)) {
                mAdapter.mSelections.remove(position);
            } else {
                // Single mode: choosing a new row drops the previous one.
                if (mAdapter.mSingleSelect) {
                    mAdapter.mSelections.clear();
                }
                mAdapter.mSelections.put(position, null);
            }
            // Refreshes the whole list, since in single mode another row's check box may have
            // changed as well.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            if (view == getConfirmView()) {
                if (mAdapter.mSelections.isEmpty()) {
                    ToastUtils.show(R.string.select_dialog_hint);
                    return;
                }
                HashMap<Integer, Object> data = new HashMap<>();
                // Example: selections {0, 5} over a 3-item list yield {0=item0}, because 5 fails
                // the size check. HashMap keys come in no guaranteed order.
                for (Integer position : mAdapter.mSelections.keySet()) {
                    if (position < mAdapter.getCount()) {
                        data.put(position, mAdapter.getItem(position));
                    }
                }
                // autoDismiss runs only after a non-empty selection; the empty case returned above
                // with the dialog still showing.
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), data);
                }
            } else if (view == getCancelView()) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    private static final class SelectAdapter extends AppAdapter<Object> {

        /** 选中的位置 */
        private final HashMap<Integer, Object> mSelections = new HashMap<>();
        private boolean mSingleSelect;

        private SelectAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;
            private final CheckBox mCheckBox;

            private ViewHolder() {
                super(R.layout.select_item);
                mTextView = findViewById(R.id.tv_select_text);
                mCheckBox = findViewById(R.id.cb_select_check);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(String.valueOf(getItem(position)));
                // Check state comes from the map, not from the CheckBox, so a recycled row shows
                // the state of the position it is now bound to.
                mCheckBox.setChecked(mSelections.containsKey(position));
            }
        }
    }

    public interface SelectListener<T> {

        /**
         * 确定时回调选中的位置和内容
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        default void onCancel(BaseDialog dialog) {}
    }
}
