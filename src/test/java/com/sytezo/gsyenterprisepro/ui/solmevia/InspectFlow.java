package com.sytezo.gsyenterprisepro.ui.solmevia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper of the inspection, exam and cold-storage screens: a registered user logged in from
 * the app's start, records the inspectors' side puts on the server, a screen opened with the
 * intent its starter builds, photos handed back by the image picker, list rows.
 */
public final class InspectFlow {

    private InspectFlow() {}

    /** Registers the account, logs in from the start and returns the main screen. */
    public static Activity login(String phone, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Inspect123!", uniscid);
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Inspect123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        Activity main = StartFlow.next(login);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Saves a record at the stand-in as the logged-in user (what the other side of the server puts there). */
    public static void seed(String path, String json) throws Exception {
        assertTrue(post(path, json).get("code").getAsInt() == 0);
    }

    /** Posts a JSON body to the stand-in as the logged-in user and returns its reply. */
    public static JsonObject post(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(StartFlow.backend().url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Reads a reply of the stand-in as the logged-in user. */
    public static JsonObject get(String path) throws Exception {
        Request.Builder request = new Request.Builder().url(StartFlow.backend().url() + path);
        for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Creates and shows the screen for the intent, as the starter's startActivity would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            StartFlow.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row view at the position (waits for the row); a row below the screen is reached by laying the list out tall enough. */
    public static View row(RecyclerView list, int position) {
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

    /** Waits until the list holds the given number of rows. */
    public static void waitForRows(RecyclerView list, int count) {
        StartFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count ? Boolean.TRUE : null);
    }

    /** Waits until the text view of the activity shows the text. */
    public static void waitForText(Activity activity, int id, String text) {
        StartFlow.waitFor(() -> text.equals(((android.widget.TextView) activity.findViewById(id)).getText().toString()) ? 1 : null);
    }

    /** Taps the add slot of a photo grid and hands back pictures from the image picker. */
    public static void addPhotos(Activity activity, int gridId, int count) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_img).performClick();
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("photo", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.BLUE : Color.RED);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        StartFlow.result(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", picked));
    }
}
