package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for rclayout's RCImageView (an ImageView with corners rounded by XML attributes); the
 * app uses only ImageView's own members, so the image shows unclipped.
 */
public class RCImageView extends AppCompatImageView {

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
