package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for AndroidProject's widget SlantedTextView (a corner label): shows its text, unslanted.
 */
public class SlantedTextView extends AppCompatTextView {

    public SlantedTextView(Context context) {
        super(context);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
