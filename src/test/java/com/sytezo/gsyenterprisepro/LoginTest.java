/*
 * Each test runs the app from launch through StartFlow against a backend started once for the
 * class, types into real fields and clicks by label, then checks toasts, the next started activity
 * and the backend's records. The tests share the backend's store, so each uses its own phone
 * number.
 */
package com.sytezo.gsyenterprisepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hjq.http.EasyConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login from the app's start: a wrong password shows the server's message and stays on the login
 * screen; an empty field is refused before any request goes out; a refused registration, looked up
 * by 注册审核查询, opens for change.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void wrongPasswordShowsErrorAndStaysOnLogin() throws Exception {
        // The account's password is Right123!, so typing Wrong123! makes the server refuse.
        StartFlow.seedAccount("13900000003", "Right123!", "91100100MA0000LOGIN");
        Activity login = StartFlow.launch();
        StartFlow.type(login, R.id.et_login_phone, "13900000003");
        StartFlow.type(login, R.id.et_login_password, "Wrong123!");
        StartFlow.click(login.getWindow().getDecorView(), "登录");

        StartFlow.waitForToast("用户名或密码错误");
        // No activity was started and the login screen is not finishing, so it stayed.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedRegistrationOpensForChange() throws Exception {
        // a catering enterprise registered; the reviewer refused it (status 2)
        StartFlow.seedAccount("13900000005", "Right123!", "91100102MA0000031M", "3");
        // The enterprise record is changed in the store before launch, so the review check reads
        // the refused status.
        for (com.google.gson.JsonObject ent : StartFlow.backend().store().all("enter/entinfo")) {
            if ("91100102MA0000031M".equals(ent.get("uniscid").getAsString())) {
                ent.addProperty("entStatus", "2");
            }
        }
        Activity login = StartFlow.launch();
        StartFlow.click(login.getWindow().getDecorView(), "注册审核查询");
        Activity check = StartFlow.next(login);
        StartFlow.type(check, R.id.et_ent_no, "91100102MA0000031M");
        StartFlow.type(check, R.id.et_phone, "13900000005");
        check.findViewById(R.id.cv_send_sms).performClick();
        // The code is read from the backend once cv_send_sms has made it send one; waitFor returns
        // that non-null value.
        StartFlow.type(check, R.id.et_sms, StartFlow.waitFor(() -> StartFlow.backend().smsCode("13900000005")));
        check.findViewById(R.id.btn_check).performClick();
        StartFlow.clickDialog("重新修改");

        Activity change = StartFlow.next(check);
        // The change screen opens with the seeded enterprise's province.
        assertEquals("本省", ((android.widget.TextView) change.findViewById(R.id.tv_province)).getText().toString());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        Activity login = StartFlow.launch();
        // Only the phone is typed, leaving the password empty.
        StartFlow.type(login, R.id.et_login_phone, "13900000004");
        StartFlow.click(login.getWindow().getDecorView(), "登录");

        assertEquals("请输入密码", StartFlow.toast());
        // Zero running and queued calls on the HTTP client's dispatcher shows no request was sent.
        assertEquals(0, EasyConfig.getInstance().getClient().dispatcher().runningCallsCount()
                + EasyConfig.getInstance().getClient().dispatcher().queuedCallsCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
