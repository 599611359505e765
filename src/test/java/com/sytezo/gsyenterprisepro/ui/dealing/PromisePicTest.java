/*
 * Drives the promise-letter screen directly from an explicit intent, because nothing in the app
 * launches it. A first instance is submitted with nothing ticked and must be refused. A second
 * gets one ticked box in each group plus a signature returned from the signing screen, and it must
 * finish and hand back a path to a file that exists.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.PromisePicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Promise letter (started by no screen): it wants a ticked box per group and a signature, then
 * hands back the path of its captured image.
 */
@RunWith(RobolectricTestRunner.class)
public class PromisePicTest {

    @Test
    public void tickSignAndCapture() throws Exception {
        // Both instances are built from this same intent, so they differ only in what the test
        // ticks and signs.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.sytezo.gsyenterprisepro", PromisePicActivity.class.getName())
                .putExtra("goodsName", "白菜").putExtra("goodsAmount", "20").putExtra("goodsOrigin", "本地").putExtra("tel", "13900000921");
        PromisePicActivity empty = Robolectric.buildActivity(PromisePicActivity.class, intent).setup().get();
        empty.findViewById(R.id.tv_submit).performClick();
        StartFlow.waitForToast("请勾选");

        PromisePicActivity promise = Robolectric.buildActivity(PromisePicActivity.class, intent).setup().get();
        ((CheckBox) promise.findViewById(R.id.cb_pesticide1)).setChecked(true);
        ((CheckBox) promise.findViewById(R.id.cb_promise2)).setChecked(true);
        // The click starts the signing screen for a result, and StartFlow.result answers it with
        // RESULT_OK and the path of an empty temp file.
        promise.findViewById(R.id.iv_sign).performClick();
        File sign = File.createTempFile("sign", ".png");
        StartFlow.result(promise, Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));
        // Idling the main looper for two seconds lets work posted after the signature result run
        // before the submit tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        promise.findViewById(R.id.tv_submit).performClick();
        assertTrue(promise.isFinishing());
        // The "uri" extra holds a plain file path, so it is checked with File.isFile instead of
        // being parsed as a URI.
        assertTrue(new File(shadowOf(promise).getResultIntent().getStringExtra("uri")).isFile());
    }
}
