/*
 * Draws one stroke on the sign view with a down, move and up touch sequence, then presses OK. It
 * checks that SignActivity finished with RESULT_OK and a "path" extra naming a file that
 * BitmapFactory can decode. The three events share one down time and have rising event times, so
 * they form a single gesture.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 签名后点确定：签名存成图片文件，路径以 "path" 交回
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void signatureSavedAndReturned() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        View signView = activity.findViewById(R.id.signView);
        long now = SystemClock.uptimeMillis();
        // The stroke runs from (10,10) through (60,40) to (90,80), so there is a line to save; the
        // last argument is the meta state.
        signView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 90, 80, 0));

        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File file = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(file.isFile());
        // Decoding the file back to a bitmap shows it holds an image, not just any bytes.
        assertTrue(BitmapFactory.decodeFile(file.getPath()) != null);
        assertTrue(activity.isFinishing());
    }
}
