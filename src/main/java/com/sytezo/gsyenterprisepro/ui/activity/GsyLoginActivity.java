/*
 * Signs a user in and opens the main screen. The login button, the keyboard's done key and a
 * post-registration auto-fill all go through onClick, which checks that both fields are non-empty
 * and then calls login. login posts a password grant with the SM4-encoded password and a Basic
 * client header. On a valid token it stores the login bean in AppApplication and the cache, and
 * sets a global Authorization header. Only then does it call loadUserInfo, which caches the user,
 * opens MainActivity and finishes. Any failure puts the button into its error state for one second
 * and stays on this page.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SubmitButton;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.http.api.LoginApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;

import java.nio.charset.StandardCharsets;

import org.aspectj.lang.JoinPoint;

import app.bridge.GsyLoginRegisterListener;
import app.util3.StringHelper;
import okhttp3.Call;

/**
 *    desc   : 登录：账号密码换令牌，再取用户信息，缓存后进入主页
 */
public final class GsyLoginActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_IN_PASSWORD = "password";

    /** 缓存键，和闪屏页恢复登录时读的一致 */
    private static final String LOGIN_KEY = "LOGIN_BEAN";
    private static final String USER_KEY = "USER_BEAN";

    /** 令牌接口的客户端认证 */
    private static final String CLIENT_AUTHORIZATION = "Basic "
            + Base64.encodeToString("app:app".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    private EditText phoneView;
    private EditText passwordView;
    private SubmitButton commitView;
    private TextView registerView;
    private TextView checkView;

    /**
     * 带上账号和密码打开登录页（GsyLoginInvoker 转发到这里）
     */
    public static void launchWithCredentials(Context context, String phone, String password, JoinPoint joinPoint) {
        Intent intent = new Intent(context, GsyLoginActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_IN_PASSWORD, password);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // an exception, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_login_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_login_phone);
        passwordView = findViewById(R.id.et_login_password);
        commitView = findViewById(R.id.btn_login_commit);
        registerView = findViewById(R.id.tv_login_register);
        checkView = findViewById(R.id.tv_login_check);

        // All three views share onClick, which tells them apart by identity.
        setOnClickListener(commitView, registerView, checkView);
        // Lets the keyboard action on the password field submit the form, handled in
        // onEditorAction.
        passwordView.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        // 填充传入的账号和密码
        phoneView.setText(getString(INTENT_KEY_IN_PHONE));
        passwordView.setText(getString(INTENT_KEY_IN_PASSWORD));
    }

    /**
     * 注册成功后填入账号密码并登录（GsyLoginRegisterListener 调用）
     */
    public void autoFillAndSubmit(String phone, String password) {
        // Fills the fields and then runs the same empty-field checks and login as a tap on the
        // button.
        phoneView.setText(phone);
        passwordView.setText(password);
        onClick(commitView);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == commitView) {
            // Each empty field stops the submit with a shake and a toast, and the phone field is
            // checked first.
            if (StringHelper.isEditTextEmpty(phoneView)) {
                showError(phoneView, "请输入账号");
                return;
            }
            if (StringHelper.isEditTextEmpty(passwordView)) {
                showError(passwordView, "请输入密码");
                return;
            }
            hideKeyboard(getCurrentFocus());
            // The account is trimmed but the password is sent as typed, so leading or trailing
            // spaces become part of the password.
            login(StringHelper.getTrimmedText(phoneView), passwordView.getText().toString());
        } else if (view == registerView) {
            // 注册成功后带回手机号和密码
            GsyRegisterActivity.startForResult(this, phoneView.getText().toString(),
                    passwordView.getText().toString(), new GsyLoginRegisterListener(this));
        } else if (view == checkView) {
            startActivity(RegisterCheckActivity.class);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 软键盘的完成键等同于点击登录
        if (actionId == EditorInfo.IME_ACTION_DONE && commitView.isEnabled()) {
            onClick(commitView);
            // Returning true marks the done action as handled.
            return true;
        }
        return false;
    }

    private void showError(View view, String text) {
        // Shakes the offending field and shows the button's error state for 1000 ms along with the
        // toast.
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        commitView.showError(1000L);
        toast(text);
    }

    /**
     * 登录：密码和注册时一样按 SM4 编码，回包就是令牌本身
     */
    private void login(String username, String password) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("grant_type", "password");
        params.put("username", username);
        // Encoding the password here means the server only ever sees the SM4 form.
        params.put("password", EncryptUtils.encodeSM4(password));
        EasyHttp.post(this)
                .api(new LoginApi().setAuthorization(CLIENT_AUTHORIZATION))
                .json(params)
                .request(new HttpCallback<LoginApi.LoginBean>(this) {

                    @Override
                    public void onStart(Call call) {
                        commitView.showProgress();
                    }

                    @Override
                    public void onSucceed(LoginApi.LoginBean data) {
                        // A reply counts as a login only with code 0 and a non-null access token;
                        // otherwise the server's msg is shown, or a fixed text when there was no
                        // body.
                        if (data == null || data.getCode() != 0 || data.getAccess_token() == null) {
                            commitView.showError(1000L);
                            toast(data == null ? "登录失败" : data.getMsg());
                            return;
                        }
                        AppApplication.setLoginBean(data);
                        // Caching under LOGIN_KEY lets the session be restored on the next start
                        // without logging in again.
                        CacheManager.getInstance().put(LOGIN_KEY, data);
                        // 和闪屏页一样：令牌类型、空格、令牌
                        EasyConfig.getInstance().addHeader("Authorization", data.getToken_type() + " " + data.getAccess_token());
                        loadUserInfo();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail runs the base callback's failure handling before the button
                        // switches to its error state.
                        super.onFail(e);
                        commitView.showError(1000L);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * 获取用户信息，成功后进入主页
     */
    private void loadUserInfo() {
        EasyHttp.get(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.UserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
                        // Success needs both the envelope's success flag and a non-null user;
                        // otherwise the envelope's message is shown and the page stays open.
                        if (!data.isSuccess() || data.getData() == null) {
                            commitView.showError(1000L);
                            toast(data.getMessage());
                            return;
                        }
                        AppApplication.setUserBean(data.getData());
                        CacheManager.getInstance().put(USER_KEY, data.getData());
                        // Calling finish after opening the main screen removes the login page, so
                        // pressing back from the main screen does not return here.
                        commitView.showSucceed();
                        startActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        commitView.showError(1000L);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
}
