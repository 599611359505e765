package com.sytezo.gsyenterprisepro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, as the README's start command runs it: the backend stand-in on this machine,
 * the launcher activity, and the screen the start ends on (its class printed, a PNG of it in the
 * build directory). A fresh start shows the login screen; after a login a second start goes
 * straight to the main screen from the cached login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void freshStartShowsLogin() throws Exception {
        Activity screen = StartFlow.launch();
        report(screen);
        assertTrue(screen instanceof GsyLoginActivity);
    }

    @Test
    public void secondStartAfterLoginShowsMain() throws Exception {
        StartFlow.seedAccount("13900000002", "Start123!", "91100100MA0000START");
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, "13900000002");
        StartFlow.type(login, R.id.et_login_password, "Start123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");
        assertTrue(StartFlow.next(login) instanceof MainActivity);

        Activity screen = StartFlow.launch();
        report(screen);
        assertTrue(screen instanceof MainActivity);
    }

    private static void report(Activity screen) throws Exception {
        File png = StartFlow.screenshot(screen, "start-" + screen.getClass().getSimpleName());
        System.out.println("start screen: " + screen.getClass().getName() + " (" + png + ")");
    }
}
