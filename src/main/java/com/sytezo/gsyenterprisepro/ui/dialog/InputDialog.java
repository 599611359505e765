/*
 * Builds a text-input dialog on the common dialog frame: callers set a hint, default text, an
 * optional regex filter and a listener. A confirm or cancel click first runs autoDismiss, then
 * reports either the typed text or a cancel to the listener.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

import java.util.regex.Pattern;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final EditText mInputView;
        private InputListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setDefaultValue(CharSequence text) {
            mInputView.setText(text);
            // Moves the cursor after the default text so typing continues at its end.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        /**
         * 只接受整段符合正则的输入，不符合的改动被丢掉
         */
        public Builder setInputRegex(String regex) {
            Pattern pattern = Pattern.compile(regex);
            // This replaces any filters already on the field. The filter builds the text the edit
            // would produce. For example, with dest "12", typing "a" at the end gives "12a". Under
            // the regex \d{0,3} that fails, so returning "" drops the insertion, while returning
            // null lets an edit through.
            mInputView.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                // An empty result is always accepted so the user can clear the field, even when
                // the regex needs at least one character.
                return result.isEmpty() || pattern.matcher(result).matches() ? null : "";
            }});
            return this;
        }

        public Builder setListener(InputListener listener) {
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
            if (view == getConfirmView()) {
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            } else if (view == getCancelView()) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface InputListener {

        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {}
    }
}
