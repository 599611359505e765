package com.sytezo.gsyenterprisepro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.sytezo.gsyenterprisepro.ui.activity.SplashActivity;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: the backend stand-in on this machine, the app started from its launcher activity,
 * and small steps through its screens (the next started screen, a result handed back, toasts,
 * dialogs, a PNG of the screen).
 */
public final class StartFlow {

    private static BackendServer server;

    private StartFlow() {}

    /**
     * Starts the backend stand-in once and points the app's server address setting at it. Call it
     * before the Application is created (a static initializer of the test class).
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server", server.url());
        }
        return server;
    }

    /**
     * Registers an account (and its enterprise) at the backend stand-in directly, as the app would
     * send it: the password SM4-encoded by the app's EncryptUtils.
     */
    public static void seedAccount(String phone, String password, String uniscid) throws Exception {
        seedAccount(phone, password, uniscid, "2");
    }

    /** As above, for an enterprise of the given type (1 production, 2 trade, 3 catering). */
    public static void seedAccount(String phone, String password, String uniscid, String entType) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(backend().url() + "message/sendCode?mobile=" + phone).build()).execute().close();
        JsonObject body = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("username", uniscid);
        user.addProperty("password", EncryptUtils.encodeSM4(password));
        JsonObject ent = new JsonObject();
        ent.addProperty("uniscid", uniscid);
        ent.addProperty("entName", "测试企业" + phone);
        ent.addProperty("entType", entType);
        ent.addProperty("freezerFlag", "1");
        JsonObject affiliated = new JsonObject();
        affiliated.add("entInfo", ent);
        body.add("sysUser", user);
        body.add("affiliatedParam", affiliated);
        body.addProperty("verificationCode", backend().smsCode(phone));
        try (Response response = client.newCall(new Request.Builder().url(backend().url() + "admin/user/register")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build()).execute()) {
            assertTrue(response.body().string().contains("\"code\":0"));
        }
    }

    /** Launches the launcher activity, lets the splash run and returns the screen it opens. */
    public static Activity launch() {
        // the app took its server address from the setting the backend() call made
        assertEquals(backend().url(), EasyConfig.getInstance().getServer());
        EasyConfig.getInstance().getHeaders().clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this launch
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return next(splash);
    }

    /** Waits for the activity to start another one, creates that one and returns it. */
    public static Activity next(Activity from) {
        return next(from, Activity.class);
    }

    /** Waits for the activity to start one of the given type (skipping others), creates it and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null && type.isAssignableFrom(classOf(started)) ? started : null;
        });
        return type.cast(Robolectric.buildActivity(classOf(intent), intent).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a result to the activity for the last screen it started for a result. */
    public static void result(Activity to, int resultCode, Intent data) {
        Intent started = shadowOf(to).peekNextStartedActivityForResult().intent;
        shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started, resultCode, data);
        idle();
    }

    /** Hands the finished activity's result to the one that started it. */
    public static void finishInto(Activity finished, Activity to, Intent started) {
        waitFor(() -> finished.isFinishing() ? Boolean.TRUE : null);
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread (and lets its clock move on) until the supplier gives a value. */
    public static <T> T waitFor(Supplier<T> supplier) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }

    /** Text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View view = toast.getView();
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /** Waits until the given text is toasted. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()) ? Boolean.TRUE : null);
    }

    /** Clicks the view showing the text in the dialog shown last (waits for it to show). */
    public static void clickDialog(String text) {
        View view = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        });
        click(view, text);
    }

    /** Clicks the view showing the text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        View view = waitFor(() -> find(root, text));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps the view as a user can: it shows, with a size of its own. */
    public static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle();
    }

    /** The shown view showing the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the text of a field of the activity. */
    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    /** Writes a PNG of the activity's screen to the build directory and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(StartFlow.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
