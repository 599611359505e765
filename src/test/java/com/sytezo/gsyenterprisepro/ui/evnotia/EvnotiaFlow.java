package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Test helper of the daily food-safety screens: a registered user logged in from the app's start,
 * a screen opened with the intent its starter builds, rows of its list, records the server holds.
 */
final class EvnotiaFlow {

    private EvnotiaFlow() {}

    /** Registers the account, logs in from the start and returns the main screen. */
    static Activity login(String phone, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Daily123!", uniscid, "3");
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Daily123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        Activity main = StartFlow.next(login);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Creates and shows the screen as the starter's startActivity(new Intent(from, type)) would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent(from, type)).setup().get();
        StartFlow.idle();
        return activity;
    }

    /** Taps the title bar's right button. */
    static void right(Activity activity) {
        StartFlow.idle();
        // the title bar holds its left, title and right views in that order
        ((ViewGroup) ((BaseActivity) activity).getTitleBar()).getChildAt(2).performClick();
        StartFlow.idle();
    }

    /** Waits until the list shows the count of rows and returns the row view at the position (laying the list out for a row below the screen). */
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

    /** Text of the view with the id in the row (or screen) view. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the search box and presses the keyboard's search key. */
    static void search(Activity activity, String text) {
        EditText edit = activity.findViewById(R.id.et_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartFlow.idle();
    }

    /** A user's record of the given collection held by the server. */
    static JsonObject seed(String collection, String entId, String... fields) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty(fields[i], fields[i + 1]);
        }
        record.addProperty("id", StartFlow.backend().store().nextId());
        record.addProperty("entId", Long.parseLong(entId));
        return StartFlow.backend().store().add(collection, record);
    }

    /** Taps the add slot of a photo grid and hands back one picture from the image picker. */
    static void addPhoto(Activity activity, int gridId) throws Exception {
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
}
