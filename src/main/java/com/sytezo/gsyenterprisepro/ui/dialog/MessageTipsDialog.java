/*
 * Shares the confirm/cancel flow and the message layout of the plain message dialog. It adds
 * setMessageGravity to align the body text, for example Gravity.START for multi-line notes. Button
 * clicks run autoDismiss first, then call the listener if one is set.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

/**
 *    desc   : 说明对话框（正文可设对齐方式，适合多行说明）
 */
public final class MessageTipsDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private TipsListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            // TextView gravity aligns the text inside the view, not the view's place in the
            // dialog.
            mMessageView.setGravity(gravity);
            return this;
        }

        public Builder setListener(TipsListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            // Without a listener the click only dismisses.
            if (mListener == null) {
                return;
            }
            if (view == getConfirmView()) {
                mListener.onConfirm(getDialog());
            } else if (view == getCancelView()) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface TipsListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {}
    }
}
