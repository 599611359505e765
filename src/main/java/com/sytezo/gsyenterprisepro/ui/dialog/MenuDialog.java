/*
 * Shows a bottom-anchored list of items with a separate cancel text; tapping an item or cancel
 * dismisses the dialog first and then tells the listener which position and item were chosen, or
 * that it was cancelled. The builder owns a MenuAdapter and registers itself as the adapter's
 * item-click listener, so the data given to setList is what onItemClick reads back by position.
 * Items may be of any type, and each row shows String.valueOf of its item.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;

import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 菜单对话框：点一项回调它的位置和内容
 */
public final class MenuDialog {

    /**
     * List and listener are raw so one builder can take any item type; the listener's T has to
     * match the element type of the list passed to setList.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;
        private final TextView mCancelView;
        private MenuItemListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setGravity(Gravity.BOTTOM);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            // Only the cancel text is routed to onClick; item rows reach onItemClick through the
            // adapter instead.
            setOnClickListener(mCancelView);
            mAdapter = new MenuAdapter(context);
            mAdapter.setOnItemClickListener(this);
            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(String... data) {
            // Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
            return setList(Arrays.asList(data));
        }

        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(MenuItemListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Any click reaching here dismisses; only the cancel view also triggers onCancel.
            dismiss();
            if (view == mCancelView && mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            dismiss();
            if (mListener != null) {
                // getItem reads the list passed to setList, so position 2 of ["A", "B", "C"]
                // delivers "C".
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf turns a null item into the text "null" rather than throwing.
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    public interface MenuItemListener<T> {

        /**
         * 选择了某一项
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
