/*
 * Starts ImagePreviewActivity with three paths and index 1, then builds it from the intent the
 * host recorded. The pager's current item must equal the given index. The indicator reads position
 * plus one over the count, so index 1 of 3 shows "2/3".
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.sytezo.gsyenterprisepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 预览一组图片，从给定的位置开始
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void opensOnGivenPosition() {
        SignActivity host = Robolectric.buildActivity(SignActivity.class).setup().get();
        ImagePreviewActivity.start(host, Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.vp_image_preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_image_preview_indicator)).getText().toString());
    }
}
