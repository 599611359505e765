package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;

import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper of the dealing screens: a registered user logged in from the app's start, and a
 * screen opened with the intent its starter builds.
 */
public final class DealingFlow {

    private DealingFlow() {}

    /** Registers the account (once per run), logs in from the start and returns the main screen. */
    static Activity login(String phone, String uniscid) throws Exception {
        StartFlow.seedAccount(phone, "Deal123!", uniscid);
        return signIn(phone);
    }

    /**
     * Logs the registered account in from the start (whoever is logged in logs out first, from
     * "me") and returns the main screen.
     */
    static Activity signIn(String phone) throws Exception {
        Activity login = StartFlow.launch();
        if (login instanceof MainActivity) {
            ((com.google.android.material.bottomnavigation.BottomNavigationView) login.findViewById(R.id.bv_main_navigation))
                    .setSelectedItemId(R.id.menu_main_mine);
            StartFlow.click(login.getWindow().getDecorView(), "退出登录");
            StartFlow.clickDialog("确定");
            login = StartFlow.next(login);
        }
        StartFlow.type(login, R.id.et_login_phone, phone);
        StartFlow.type(login, R.id.et_login_password, "Deal123!");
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

    /** Saves a record at the backend stand-in as the logged-in user (what another party's screen sent). */
    static String seed(String path, String json) throws Exception {
        Request request = new Request.Builder().url(StartFlow.backend().url() + path)
                .header("Authorization", EasyConfig.getInstance().getHeaders().get("Authorization"))
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            org.junit.Assert.assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data").get("id").getAsString() : null;
        }
    }

    /** Id of the newest record of the path family (asked with its page verb). */
    static String newestId(String pagePath) throws Exception {
        Request request = new Request.Builder().url(StartFlow.backend().url() + pagePath)
                .header("Authorization", EasyConfig.getInstance().getHeaders().get("Authorization"))
                .post(RequestBody.create(MediaType.get("application/json"), "{\"current\":1,\"size\":1,\"param\":{}}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return reply.getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
        }
    }

    /** The list's row; a row below the screen is reached by laying the list out tall enough to hold it. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Clicks the list's row. */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        row(list, position).performClick();
        StartFlow.idle();
    }

    /** Clicks a view in the list's row. */
    static void clickInRow(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        StartFlow.idle();
    }

    /** Text of a view in the list's row. */
    static String rowText(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        return ((android.widget.TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The data of the stand-in's answer to the path, asked as the logged-in user. */
    static JsonObject fetch(String path) throws Exception {
        Request request = new Request.Builder().url(StartFlow.backend().url() + path)
                .header("Authorization", EasyConfig.getInstance().getHeaders().get("Authorization")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Screenshots of the form a page at a time from its top (name, name-2, ...); it ends back at the top. */
    public static void screenshots(Activity activity, String name) throws Exception {
        android.view.ViewGroup scroll = activity.findViewById(R.id.mScrollView);
        // a smooth scroll the form began (to a field with an error) ends first, so it won't move the pages
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        scroll.computeScroll();
        int page = scroll.getHeight() - 100;
        for (int i = 0; i == 0 || (i - 1) * page + scroll.getHeight() < scroll.getChildAt(0).getHeight(); i++) {
            scroll.scrollTo(0, i * page);
            StartFlow.screenshot(activity, i == 0 ? name : name + "-" + (i + 1));
        }
        scroll.scrollTo(0, 0);
    }

    /** Waits until the list shows the number of rows. */
    static void waitRows(androidx.recyclerview.widget.RecyclerView list, int count) {
        StartFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count ? Boolean.TRUE : null);
    }
}
