/*
 * Enables or disables a set of views depending on whether every watched text field holds text.
 * Fields are added with addTextView and controlled views with removeViews. apply then registers
 * this watcher on each field and sets the first state, and each afterTextChanged rechecks all
 * fields. A field added after apply is not watched.
 */
package app.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 表单输入监听：所有输入框都有文字时，按钮才可点击
 */
public final class FormTextWatcher implements TextWatcher {

    private final List<TextView> textViews = new ArrayList<>();
    private final List<View> buttons = new ArrayList<>();

    private FormTextWatcher() {}

    public static FormTextWatcher create(Activity activity) {
        return new FormTextWatcher();
    }

    /**
     * 添加要监听的输入框
     */
    public FormTextWatcher addTextView(TextView textView) {
        textViews.add(textView);
        return this;
    }

    /**
     * 添加随输入启用或禁用的按钮
     */
    public FormTextWatcher removeViews(View... views) {
        for (View view : views) {
            buttons.add(view);
        }
        return this;
    }

    /**
     * 开始监听，并按当前内容设置一次按钮状态
     */
    public FormTextWatcher apply() {
        for (TextView textView : textViews) {
            textView.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    private void notifyChanged() {
        boolean enabled = true;
        for (TextView textView : textViews) {
            // Spaces count as text, so only an empty field disables the views. With no fields at
            // all, the views are enabled.
            if (textView.getText() == null || textView.getText().toString().isEmpty()) {
                enabled = false;
                break;
            }
        }
        for (View button : buttons) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}
