package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Test helper of the record screens: a registered user logged in from the app's start, a screen
 * opened with the intent its starter builds, photos handed back by the image picker, list rows.
 */
final class RecordFlow {

    private RecordFlow() {}

    /** Registers the account, logs in from the start and returns the main screen. */
    static Activity login(String phone, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Record123!", uniscid);
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Record123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        Activity main = StartFlow.next(login);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Creates and shows the screen for the intent, as the starter's startActivity would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            StartFlow.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The row view at the position (waits for the row); a row below the screen is reached by laying the list out tall enough. */
    static View row(RecyclerView list, int position) {
        return StartFlow.waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                holder = list.findViewHolderForAdapterPosition(position);
            }
            return holder == null ? null : holder.itemView;
        });
    }

    /** Scrolls the screen down to the view, as a user swipes to it. */
    static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        StartFlow.idle();
    }

    /** Number of rows the list shows once the given count is reached. */
    static void waitForRows(RecyclerView list, int count) {
        StartFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count ? Boolean.TRUE : null);
    }

    /** Taps the add slot of a photo grid and hands back one picture from the image picker. */
    static void addPhoto(Activity activity, int gridId) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_img).performClick();
        pickPhoto(activity);
    }

    /** Hands back one picture from the image picker the screen has just started. */
    static void pickPhoto(Activity activity) throws Exception {
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        StartFlow.result(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", picked));
    }
}
