/*
 * Shows an icon and a short message, is not cancelable, and closes itself DURATION milliseconds
 * after it appears.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

/**
 *    desc   : 提示对话框：图标和一句话，显示一会儿后自己关闭
 */
public final class TipsDialog {

    /** 显示的时长（毫秒） */
    private static final int DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseDialog.OnShowListener {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setCancelable(false);
            mIconView = findViewById(R.id.iv_tips_icon);
            mMessageView = findViewById(R.id.tv_tips_message);
            // The builder listens to its own show event to start the close timer.
            addOnShowListener(this);
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The timer starts when the dialog shows, not when it is built, so the 2000 ms run
            // from display. Posting through a view runs dismiss on the main thread.
            mMessageView.postDelayed(this::dismiss, DURATION);
        }
    }
}
