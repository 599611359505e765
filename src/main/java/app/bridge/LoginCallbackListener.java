/*
 * Connects the registration screen's result to the login screen. A successful registration
 * finishes login on the held LoginActivity with the new phone and password, and a cancel is passed
 * on to LoginCallbackHelper together with this listener.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.LoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.RegisterActivity;

/**
 * 登录回调监听
 *
 */
public final class LoginCallbackListener implements RegisterActivity.OnRegisterListener {

    public final LoginActivity activity;

    public LoginCallbackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegister(String phone, String password) {
        activity.completeLogin(phone, password);
    }

    @Override
    public void onCancel() {
        LoginCallbackHelper.onCancel(this);
    }

}
