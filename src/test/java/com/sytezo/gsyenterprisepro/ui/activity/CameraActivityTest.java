/*
 * Starts CameraActivity from a SignActivity host and acts as the system camera by writing four
 * bytes to the EXTRA_OUTPUT uri of the capture intent. Results are then passed back one hop at a
 * time: the capture result into CameraActivity, then CameraActivity's result into the host. The
 * listener given to start stores the file in photo, and a length of 4 shows that the written bytes
 * reached it.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;

/**
 * 系统相机把照片写进给它的文件，拍好的文件交回调用方
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private File photo;

    @Test
    public void photoComesBackAsFile() throws Exception {
        // Permission is granted before start; the test then expects the next activity
        // CameraActivity starts for a result to be ACTION_IMAGE_CAPTURE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignActivity host = Robolectric.buildActivity(SignActivity.class).setup().get();
        CameraActivity.start(host, file -> photo = file);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // 相机把照片写到 EXTRA_OUTPUT
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        // Robolectric does not deliver results by itself, so each hop is fed by hand, in order:
        // the capture result first, then the result code and intent that CameraActivity recorded.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(host).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertTrue(photo.isFile());
        assertEquals(4, photo.length());
    }
}
