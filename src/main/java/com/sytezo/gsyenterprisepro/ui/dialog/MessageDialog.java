/*
 * Message dialog on the common dialog frame: setMessage fills the message text view, and a confirm
 * or cancel click runs autoDismiss before notifying the listener, if one is set.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

/**
 *    desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private ButtonClickListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            // With no listener the click only goes through autoDismiss.
            if (mListener == null) {
                return;
            }
            // Clicks on views other than confirm and cancel reach no callback.
            if (view == getConfirmView()) {
                mListener.onConfirm(getDialog());
            } else if (view == getCancelView()) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface ButtonClickListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
