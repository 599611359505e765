package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for AndroidProject's widget CountdownView (the "send code" button): start() disables
 * it and counts 60 seconds down in its text, then gives back its text and enables it again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;

    private int currentSecond;
    private CharSequence recordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        recordText = getText();
        setEnabled(false);
        currentSecond = TOTAL_SECOND;
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        if (currentSecond == 0) {
            setText(recordText);
            setEnabled(true);
            return;
        }
        setText(currentSecond-- + " s");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
