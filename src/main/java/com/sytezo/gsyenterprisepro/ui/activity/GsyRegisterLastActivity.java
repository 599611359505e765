/*
 * Handles the last step of enterprise registration: phone number, SMS code and a password typed
 * twice. Fields are checked in a fixed order, and the RegisterBean from the launch intent is then
 * submitted. buildIntent packs the bean and initView reads it back. initData may prefill and lock
 * the phone for a re-submission (isAgain) that already has a bound phone. A submit tap writes the
 * inputs into the bean, asks for confirmation in a reused dialog, then posts it. On success the
 * screen finishes with RESULT_OK. The send-code button only needs an 11-character phone and starts
 * its countdown when the request succeeds.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.http.api.GetCodeApi;
import com.sytezo.gsyenterprisepro.http.api.RegisterApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.bean.RegisterBean;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * desc   : 注册
 */
public final class GsyRegisterLastActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private NestedScrollView scrollView;

    /**
     * Extra key shared by buildIntent and initView; the bean only arrives if both use it.
     */
    private static final String intentKey = "bean";
    /**
     * Read from the intent in initView. onClick writes the user's inputs into it and
     * submitRegister posts it, so it is the one state object behind the request. initData reads
     * registerBean.affiliatedParam.entInfo directly, so the caller must supply a bean with that
     * path filled.
     */
    private RegisterBean registerBean;
    private RegisterVo registerVo;
    private CountdownView sendCodeView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;
    private ImageView pwdToggleIcon;
    private ImageView pwdAgainToggleIcon;
    private SubmitButton submitButton;
    /**
     * Built on the first valid submit and reused afterwards, so later taps show the same dialog
     * with the same listener.
     */
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * Callers start this screen with the returned intent; the RegisterBean travels as a
     * Serializable extra under intentKey.
     */
    public static Intent buildIntent(Activity activity, RegisterBean bean) {
        return new Intent(activity, GsyRegisterLastActivity.class).putExtra(intentKey, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_register_activity_last;
    }

    @Override
    public void initView() {
        registerBean = (RegisterBean) getIntent().getSerializableExtra(intentKey);
        scrollView = findViewById(R.id.mScrollView);
        sendCodeView = findViewById(R.id.tv_send);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        pwdToggleIcon = findViewById(R.id.iv_pwd);
        pwdAgainToggleIcon = findViewById(R.id.iv_pwd_again);
        submitButton = findViewById(R.id.btn_next);
        // A single onClick serves all four views and tells them apart by identity comparison.
        setOnClickListener(sendCodeView, pwdToggleIcon, pwdAgainToggleIcon, submitButton);
        // Pressing the keyboard's Done action on the confirm-password field submits the form
        // through onEditorAction.
        pwdAgainEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        // The field is locked only for a re-submission with a known bound phone. A first
        // registration, or an empty bindPhone, leaves it editable. Example: isAgain true and
        // bindPhone set means the number is shown and disabled.
        if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.bindPhone) &&
                registerBean.affiliatedParam.entInfo.isAgain) {
            phoneEdit.setText(registerBean.affiliatedParam.entInfo.bindPhone);
            phoneEdit.setEnabled(false);
        }
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * The icon's selected state is the visibility flag. Each tap flips it and sets the field's
     * input type to match, so icon and field stay in step.
     */
    public void togglePasswordVisibility(View view, EditText editText) {
        boolean newSelectedState = !view.isSelected();
        view.setSelected(newSelectedState);

        // 0x90: visible password text, 0x81: hidden password text
        if (newSelectedState) {
            editText.setInputType(0x90);
        } else {
            editText.setInputType(0x81);
        }
    }

    @Override
    public void onClick(View view) {
        // Checks run in this order: phone, code, password length, password rule, confirmation. The
        // first failure shakes its field, scrolls it into view, flashes the button's error state
        // for 1000 ms, shows a toast and stops.
        if (view == submitButton) {
            // Nothing can be submitted without the bean from the intent.
            if (registerBean == null) return;

            // 0xb is 11, so the phone must be exactly 11 characters; only the length is checked
            // here, not the characters.
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 0xb) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 0x78 is 120 px, so the field lands 120 px below the top of the scrolled area
                // instead of flush against it.
                scrollView.smoothScrollTo(0, phoneEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("请输入正确手机号");
                return;
            }

            // The code must be exactly 6 characters.
            if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, codeEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("请输入正确验证码");
                return;
            }

            // A password under 8 characters is rejected here, before StringUtils.isPasswordValid
            // applies its own rule.
            if (TextUtils.isEmpty(pwdEdit.getText().toString()) || pwdEdit.getText().toString().length() < 8) {
                pwdEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, pwdEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("请输入最少8位密码");
                return;
            }

            if (!StringUtils.isPasswordValid(pwdEdit.getText().toString())) {
                pwdEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, pwdEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("密码由8位以上字母、数字、特殊符号组成，区分大小写,请按规则输入");
                return;
            }

            // Compared as plain text, so case and spaces count: "Abc12345!" against "abc12345!"
            // fails.
            if (!pwdEdit.getText().toString().equals(pwdAgainEdit.getText().toString())) {
                pwdAgainEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, pwdAgainEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("两次输入密码不一致");
                return;
            }

            // A new SysUserBean replaces any earlier one, so repeated taps start from the current
            // inputs. These writes happen before the dialog opens, so the bean keeps them even if
            // the user cancels.
            registerBean.sysUser = new RegisterBean.SysUserBean();
            registerBean.sysUser.phone = phoneEdit.getText().toString();
            // The bean holds only the EncryptUtils.encodeSM4 form of the password. The typed text
            // stays in pwdEdit, and that plain text is what finishWithResult returns.
            registerBean.sysUser.password = EncryptUtils.encodeSM4(pwdEdit.getText().toString());
            // The login name is the enterprise's uniscid, not the phone.
            registerBean.sysUser.username = registerBean.affiliatedParam.entInfo.uniscid;
            // bindPhone and regpwd mirror sysUser. A re-submission posts only entInfo, so this way
            // it still carries the phone and the encoded password.
            registerBean.affiliatedParam.entInfo.bindPhone = registerBean.sysUser.phone;
            registerBean.affiliatedParam.entInfo.regpwd = registerBean.sysUser.password;
            registerBean.verificationCode = codeEdit.getText().toString();

            if (messageDialogBuilder == null) {
                messageDialogBuilder = new MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定提交注册？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                submitRegister();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        });
            }
            // Submission happens only from the confirm button; cancel just closes the dialog.
            messageDialogBuilder.show();

        } else if (view == sendCodeView) {
            // Only the phone length is needed to request a code; the error flash still appears on
            // submitButton.
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 0xb) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, phoneEdit.getTop() - 0x78);
                submitButton.showError(1000L);
                toast("请输入正确手机号");
                return;
            }
            ((GetRequest) EasyHttp.get(this)
                    .api(new GetCodeApi().setMobile(phoneEdit.getText().toString())))
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            GsyRegisterLastActivity.this.toast(R.string.common_code_send_hint);
                            // The countdown starts only after the request succeeds, so a failed
                            // request does not start it.
                            sendCodeView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                        }
                    });
        } else if (view == pwdToggleIcon) {
            togglePasswordVisibility(view, pwdEdit);
        } else if (view == pwdAgainToggleIcon) {
            togglePasswordVisibility(view, pwdAgainEdit);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the button is enabled. Returning true consumes the action; false
        // leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    /**
     * Posts the bean built in onClick; the dialog guarantees those writes happen first. setIsAgain
     * tells RegisterApi which case applies: a re-submission sends only entInfo as JSON, a first
     * registration sends the whole bean.
     */
    private void submitRegister() {
        ((PostRequest) EasyHttp.post(this)
                .api(new RegisterApi().setIsAgain(registerBean.affiliatedParam.entInfo.isAgain))
                .json(com.alibaba.fastjson.JSON.toJSONString(
                        registerBean.affiliatedParam.entInfo.isAgain
                                ? registerBean.affiliatedParam.entInfo
                                : registerBean
                )))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The HTTP call can succeed while the server still rejects the
                        // registration. data.isSuccess separates the two cases, and a rejection's
                        // message goes to a toast.
                        if (data.isSuccess()) {
                            // Success timeline: 1 s later comes the toast and success state, and
                            // another 1 s later finishWithResult runs. The screen closes about 2 s
                            // after the response.
                            GsyRegisterLastActivity.this.postDelayed(() -> showRegisterSuccess(), 1000L);
                        } else {
                            GsyRegisterLastActivity.this.toast(data.getMessage());
                            submitButton.showError(1000L);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // After the base callback handles the failure, the button leaves its
                        // progress state 1 s later by flashing error.
                        GsyRegisterLastActivity.this.postDelayed(() -> resetSubmitButton(), 1000L);
                    }

                    @Override
                    public void onStart(Call call) {
                        // Progress shows while the request is in flight. Each outcome above moves
                        // the button out of it: showSucceed, or showError at once or after 1 s.
                        submitButton.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    // The caller receives finish=true, the phone, and the password as typed, not
                    // the encoded one.
                    private void finishWithResult() {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("finish", true);
                        resultIntent.putExtra("phone", phoneEdit.getText().toString());
                        resultIntent.putExtra("password", pwdEdit.getText().toString());
                        GsyRegisterLastActivity.this.setResult(RESULT_OK, resultIntent);
                        GsyRegisterLastActivity.this.finish();
                    }

                    private void resetSubmitButton() {
                        submitButton.showError(1000L);
                    }

                    private void showRegisterSuccess() {
                        // The wording depends on isAgain: an edit of an earlier registration or a
                        // new one, both awaiting review.
                        GsyRegisterLastActivity.this.toast(registerBean.affiliatedParam.entInfo.isAgain
                                ? "注册信息修改成功，请耐心等待审核"
                                : "注册成功，请耐心等待审核");
                        submitButton.showSucceed();
                        GsyRegisterLastActivity.this.postDelayed(() -> finishWithResult(), 1000L);
                    }
                });
    }

    public interface OnRegisterListener {
        void onConfirm(String phone, String password);

        void onCancel();
    }
}
