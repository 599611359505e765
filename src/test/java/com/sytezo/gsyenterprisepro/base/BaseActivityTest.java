/*
 * Runs real screens built on BaseActivity under Robolectric and checks four behaviours: load hooks
 * with the error layout's retry, the @SingleClick guard, EventBus registration for MainActivity,
 * and unregistering on destroy. setUp starts a MockWebServer and points EasyConfig's server
 * address at it, so every request the screens make lands there and can be counted. tearDown shuts
 * that server down. Network work finishes off the main thread, so the tests poll with await, which
 * idles the main looper between checks.
 */
package com.sytezo.gsyenterprisepro.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamRemindListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.InspectResultAllListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.InspectResultProblemListActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.inspection.model.SolmeViaInfo;
import app.util3.StringHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Screens run through BaseActivity: the hooks, the woven @SingleClick, EventBus registration and
 * the StatusAction error layout with its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own server and its
     * request count starts at zero.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        EasyConfig.getInstance().setServer(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void hooksRunInOrderAndRetryReloadsAfterError() throws Exception {
        // Two queued 500 responses, one for the first load and one for the retry, so the error
        // layout with its retry view appears both times.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        ExamRemindListActivity activity = Robolectric.buildActivity(ExamRemindListActivity.class).setup().get();

        // getLayoutId inflated the list layout, initView found its views, then initData used them
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals("考试提醒", ((TitleBar) activity.findViewById(R.id.tb_title)).getTitle().toString());
        View retryView = activity.findViewById(R.id.tv_status_retry);
        // The failed load is reported asynchronously, so this waits until the retry view is
        // actually shown; by then exactly one request has reached the server.
        await(retryView::isShown);
        assertEquals(1, server.getRequestCount());

        retryView.performClick();
        // Right after the retry tap, and before any response arrives, the status layout switches
        // to its loading indicator.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_status_loading).getVisibility());
        // Both conditions are needed: the second request alone would pass before the error layout
        // has come back.
        await(() -> server.getRequestCount() == 2 && retryView.isShown());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void singleClickDropsRepeatWithinInterval() {
        // The cached user is put in place before the screen is built, so the screen has it when it
        // sets up; its one enterprise is the default and has type "1".
        CacheManager.getInstance().put("USER_BEAN", "{\"entInfoVoList\":[{\"defaultFlag\":\"1\",\"entType\":\"1\"}]}");
        SolmeViaInfo info = new SolmeViaInfo();
        info.id = "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectResultProblemListActivity.class)
                .putExtra("SolmeviaInfoBean", info);
        InspectResultProblemListActivity activity = Robolectric.buildActivity(InspectResultProblemListActivity.class, intent).setup().get();
        View next = activity.findViewById(R.id.btn_next);

        next.performClick();
        // The second click comes at once, inside the @SingleClick interval, so it is dropped: one
        // start is queued and the following poll returns null.
        next.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InspectResultAllListActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eventPostedWithStringHelperReachesUnannotatedSubscriber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The screen is registered with EventBus even though the class lacks the BindEventBus
        // annotation.
        assertFalse(MainActivity.class.isAnnotationPresent(BindEventBus.class));
        assertTrue(EventBus.getDefault().isRegistered(activity));

        StringHelper.postEvent(33, EventBus.getDefault());
        // Idling the looper delivers the posted event and lets the subscriber start its screen
        // before the started intents are read.
        shadowOf(getMainLooper()).idle();

        Intent started;
        // Other started screens are drained until CaptureActivity; if it never started, the loop
        // ends on null and assertNotNull fails.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null
                && !CaptureActivity.class.getName().equals(started.getComponent().getClassName())) {
            // 跳过别的页面（比如定位）
        }
        assertNotNull(started);

        // Destroying the controller must also remove the EventBus registration.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    /**
     * Polls for up to 10 seconds of wall-clock time, idling the main looper each round; the final
     * assert turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
