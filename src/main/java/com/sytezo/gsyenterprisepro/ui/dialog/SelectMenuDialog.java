/*
 * Lists SelectVo rows by label, with a check icon on the row whose value equals the current
 * selected value. Tapping a row makes its value the selected one and redraws the list. In
 * single-select mode, the default, it then dismisses the dialog. Finally it passes position and
 * item to the listener. With single-select off the dialog stays open, so the mark moves with each
 * later tap. The title is hidden when empty, and the cancel text dismisses the dialog and reports
 * a cancel.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;

import java.util.List;

/**
 *    desc   : 选项菜单对话框：列出 SelectVo，标出当前选中的值，点一项回调它
 */
public final class SelectMenuDialog {

    /**
     * Raw listener type lets one builder serve any SelectItemListener; the listener's T has to
     * accept SelectVo.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final SelectAdapter mAdapter;
        private SelectItemListener mListener;
        /** 单选：点一项就关闭对话框；否则对话框留着，可以接着选 */
        private boolean mSingleSelect = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.select_menu_dialog);
            mTitleView = findViewById(R.id.tv_select_menu_title);
            mCancelView = findViewById(R.id.tv_select_menu_cancel);
            // Only the cancel text is routed to onClick; rows reach onItemClick through the
            // adapter.
            setOnClickListener(mCancelView);
            mAdapter = new SelectAdapter(context);
            mAdapter.setOnItemClickListener(this);
            RecyclerView recyclerView = findViewById(R.id.rv_select_menu_list);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            // A null or empty title hides the title view.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setList(List<SelectVo> data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * 标出值为 value 的选项
         */
        public Builder setSelectedValue(String value) {
            // Compared against each item's value in onBindView; null marks no row, since a null
            // value never matches.
            mAdapter.mSelectedValue = value;
            mAdapter.notifyDataSetChanged();
            return this;
        }

        public Builder setSingleSelect(boolean singleSelect) {
            mSingleSelect = singleSelect;
            return this;
        }

        public Builder setListener(SelectItemListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Any click routed here dismisses; only the cancel text also reports onCancel.
            dismiss();
            if (view == mCancelView && mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            SelectVo item = mAdapter.getItem(position);
            // Updates the mark before the callback, so when the dialog stays open the tapped row
            // already shows as checked.
            setSelectedValue(item.getValue());
            // Multi mode skips dismissal so the user can keep tapping rows.
            if (mSingleSelect) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, item);
            }
        }
    }

    private static final class SelectAdapter extends AppAdapter<SelectVo> {

        private String mSelectedValue;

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
            private final ImageView mCheckView;

            private ViewHolder() {
                super(R.layout.select_menu_item);
                mTextView = findViewById(R.id.tv_select_menu_text);
                mCheckView = findViewById(R.id.iv_select_menu_check);
            }

            @Override
            public void onBindView(int position) {
                SelectVo item = getItem(position);
                mTextView.setText(item.getLabel());
                // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether a
                // row is checked or not. Two items with equal values would both show the mark.
                mCheckView.setVisibility(item.getValue() != null && item.getValue().equals(mSelectedValue) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public interface SelectItemListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {}
    }
}
