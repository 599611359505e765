/*
 * Seeds MediaStore with three small jpeg entries, then opens ImageSelectActivity from a
 * SignActivity host with a limit of 2 and checks what the ImageSelectListener receives. Cells of
 * the RecyclerView are clicked to select, the floating button confirms, and the picker's result is
 * handed back to the host by hand. The fields selected and cancelled then show what reached the
 * listener. Backing out must leave selected null and set cancelled.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选两张图片，路径交回调用方；取消时什么也不交回
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    private SignActivity host;
    /**
     * These stay null and false until the listener fires; each test gets a fresh instance, so each
     * starts clean.
     */
    private List<String> selected;
    private boolean cancelled;

    private final ImageSelectActivity.ImageSelectListener listener = new ImageSelectActivity.ImageSelectListener() {
        @Override
        public void onSelected(List<String> data) {
            selected = data;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The media permission is granted on the application before any picker opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ContentResolver resolver = app.getContentResolver();
        // Three entries give the list one more image than the limit of 2. Each entry gets real
        // bytes, so the returned paths can point at existing files.
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + i + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        host = Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    /**
     * The picker is built from the intent the host recorded, so it sees the extras that start put
     * there.
     */
    private ImageSelectActivity open(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
    }

    /** 点列表的一格（先把列表排好版） */
    private static void click(RecyclerView list, int position) {
        // Robolectric does not lay out this list by itself; without measure and layout,
        // findViewHolderForAdapterPosition has no holder to return. A fixed size of 1080 by 1920
        // gives the clicked positions their view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickTwoImages() {
        ImageSelectActivity.start(host, 2, listener);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ImageSelectActivity picker = open(started);
        RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
        // The count of 3 matches the three seeded images.
        assertEquals(3, list.getAdapter().getItemCount());

        // Positions 0 and 2 make two picks, equal to the limit passed to start.
        click(list, 0);
        click(list, 2);
        picker.findViewById(R.id.fab_image_select_floating).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(2, selected.size());
        assertTrue(new java.io.File(selected.get(0)).isFile());
        assertTrue(new java.io.File(selected.get(1)).isFile());
    }

    @Test
    public void cancelGivesNothing() {
        ImageSelectActivity.start(host, 2, listener);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ImageSelectActivity picker = open(started);
        // Back must finish the picker with RESULT_CANCELED; once that result is fed to the host,
        // onCancel fires and onSelected does not.
        picker.onBackPressed();
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(selected);
        assertTrue(cancelled);
    }
}
