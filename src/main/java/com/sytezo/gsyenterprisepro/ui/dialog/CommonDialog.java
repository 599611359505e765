/*
 * Builder for the shared dialog frame: a title, a container for custom content, and cancel and
 * confirm buttons with a divider between them. The type parameter lets subclass builders chain
 * these setters and get their own type back. Button clicks are registered here and handled in each
 * subclass's onClick, which calls autoDismiss to close the dialog unless that was turned off.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

/**
 *    desc   : 带标题、确定和取消按钮的对话框外框，内容布局由子类放入
 */
public final class CommonDialog {

    /**
     * B is the concrete builder type; the unchecked (B) this casts hold because each subclass
     * declares itself as B, as DateDialog.Builder extends CommonDialog.Builder<Builder>.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /** 点击按钮后是否关闭对话框 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Subclasses tell the two buttons apart in onClick through getCancelView and
            // getConfirmView.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(@LayoutRes int id) {
            // Inflates against the container so layout params apply, but without attaching; the
            // View overload does the adding.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // Inserts at index 1, after the container's first child, rather than appending.
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 取消按钮的文本，传 null 或空串则不显示取消按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // The divider is visible only when both buttons are; for example setCancel(null) hides
            // the cancel button and the divider with it.
            mLineView.setVisibility(mCancelView.getVisibility() == View.GONE || mConfirmView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /**
         * 确定按钮的文本，传 null 或空串则不显示确定按钮
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // Repeats the divider check so the result is right whichever of setCancel and
            // setConfirm is called last.
            mLineView.setVisibility(mCancelView.getVisibility() == View.GONE || mConfirmView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * Called at the start of subclass click handling; after setAutoDismiss(false) the dialog
         * stays open and the subclass must close it.
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        public TextView getConfirmView() {
            return mConfirmView;
        }

        public TextView getCancelView() {
            return mCancelView;
        }
    }
}
