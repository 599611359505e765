package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for AndroidProject's widget SubmitButton: a button that shows a submit in progress,
 * success or failure. While a submit runs or has succeeded it takes no clicks; after a failure it
 * goes back to idle once the given delay is over.
 */
public class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private int state = STATE_NONE;

    private final Runnable resetTask = this::reset;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示进度
     */
    public void showProgress() {
        removeCallbacks(resetTask);
        state = STATE_PROGRESS;
    }

    /**
     * 显示成功
     */
    public void showSucceed() {
        removeCallbacks(resetTask);
        state = STATE_SUCCEED;
    }

    /**
     * 显示错误，延迟之后恢复
     */
    public void showError(long delay) {
        removeCallbacks(resetTask);
        state = STATE_ERROR;
        postDelayed(resetTask, delay);
    }

    @Override
    public boolean performClick() {
        if (state == STATE_PROGRESS || state == STATE_SUCCEED) {
            return false;
        }
        return super.performClick();
    }

    /**
     * 重置
     */
    public void reset() {
        removeCallbacks(resetTask);
        state = STATE_NONE;
    }
}
