package com.sytezo.gsyenterprisepro.ui.management;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Test helper of the management and entry screens: a registered user logged in from the app's
 * start, a screen opened with the intent its starter builds, and records the server already holds.
 */
public final class ManageFlow {

    private ManageFlow() {}

    /** Registers the account, logs in from the start and returns the main screen. */
    static Activity login(String phone, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Manage123!", uniscid);
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Manage123!");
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

    /** A user's record of the given collection held by the server (e.g. one made by another system). */
    static JsonObject seed(String collection, String entId, JsonObject record) {
        record.addProperty("id", StartFlow.backend().store().nextId());
        record.addProperty("entId", Long.parseLong(entId));
        return StartFlow.backend().store().add(collection, record);
    }

    /** Waits until the list shows the count of rows, lays it out and returns the row view at the position. */
    static View row(Activity activity, int listId, int count, int position) {
        RecyclerView list = activity.findViewById(listId);
        return StartFlow.waitFor(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                return null;
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null && count > 0) {
                // a row below the screen: lay the list out tall enough to hold it
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                holder = list.findViewHolderForAdapterPosition(position);
            }
            return count == 0 ? list : holder == null ? null : holder.itemView;
        });
    }

    /** Taps the add slot of a photo grid and hands back one picture from the image picker. */
    public static void addPhoto(Activity activity, int gridId) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        int slots = grid.getAdapter().getItemCount();
        row(activity, gridId, slots, slots - 1).findViewById(R.id.iv_img).performClick();
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        StartFlow.result(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", picked));
        StartFlow.waitFor(() -> grid.getAdapter().getItemCount() > slots ? Boolean.TRUE : null);
    }

    /** A record with the given fields (pairs of name and value). */
    static JsonObject record(String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        return o;
    }
}
