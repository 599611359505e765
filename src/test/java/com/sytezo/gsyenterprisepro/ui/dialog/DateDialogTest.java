/*
 * Opens the date dialog over a SignActivity with a preset date, confirms it and returns the string
 * the listener built. The first case shows the month and day come back zero-padded. The second
 * shows that a preset later than the builder's bound is clamped to that bound.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 日期对话框交回选中的日期（月、日补零）；晚于最晚日期的选不到
 */
@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    private String picked;

    private String pick(String date) {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        BaseDialog dialog = new DateDialog.Builder(activity, 1970, 2024, 6, 15)
                .setDate(date)
                .setListener((d, year, month, day) -> picked = year + "-" + month + "-" + day)
                .show();
        // Nothing idles the looper before picked is read, so the confirm click must run the
        // listener synchronously.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        return picked;
    }

    @Test
    public void returnsPickedDate() {
        assertEquals("2020-03-07", pick("2020-3-7"));
    }

    @Test
    public void refusesDateAfterEnd() {
        assertEquals("2024-06-15", pick("2024-09-20"));
    }
}
