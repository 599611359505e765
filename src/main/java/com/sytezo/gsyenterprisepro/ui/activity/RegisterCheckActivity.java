/*
 * Screen where a user enters a credit code or licence number, a mobile number and an SMS code,
 * then asks the server for that entity's registration state. The send-code button validates only
 * the phone and issues a GET, and SendCodeCallback starts the countdown when the send succeeds.
 * The check button validates the three fields in order and stops at the first bad one with a shake
 * and a toast. When all pass, it posts them as JSON, and CheckStateCallback shows the result. The
 * keyboard's done action on the phone field acts like tapping the enabled check button.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GetCodeApi;
import com.sytezo.gsyenterprisepro.http.api.RegisterCheckStateApi;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;

import com.sytezo.gsyenterprisepro.util.CreditCodeUtils;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.FormTextWatcher;
import app.icons.StringUtils;
import com.hjq.http.EasyHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册前检验
 */
public final class RegisterCheckActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Takes either a credit code or a licence number; onClick tells the two apart by prefix.
     */
    private RegexEditText entNoView;
    private RegexEditText phoneView;
    /**
     * Acts as both a clickable button and the countdown timer, which SendCodeCallback starts
     * through getSendCodeView.
     */
    private CountdownView sendCodeView;
    private AppCompatEditText smsView;
    private AppCompatButton checkButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_check;
    }


    @Override
    public void initView() {
        entNoView = findViewById(R.id.et_ent_no);
        phoneView = findViewById(R.id.et_phone);
        sendCodeView = findViewById(R.id.cv_send_sms);
        smsView = findViewById(R.id.et_sms);
        checkButton = findViewById(R.id.btn_check);

        // One click handler serves both buttons and dispatches on view identity in onClick.
        setOnClickListener(sendCodeView, checkButton);
        phoneView.setOnEditorActionListener(this);

        FormTextWatcher.create(this)
                .addTextView(entNoView).addTextView(phoneView).addTextView(smsView)
                .removeViews(checkButton).apply();
    }

    @Override
    public void initData() {
    }

    /**
     * SendCodeCallback uses this to start the countdown only after the server confirms the send,
     * so a failed send leaves the button usable.
     */
    public CountdownView getSendCodeView() {
        return sendCodeView;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == checkButton) {
            // This tests the raw text, so input made only of spaces passes here and is rejected by
            // the format checks below once it is trimmed.
            if (TextUtils.isEmpty(entNoView.getText().toString())) { // 信用代码不能为空
                entNoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请输入信用代码");
                return;
            }
            // The prefix test ignores case and surrounding spaces. For example, " jy1234567890abcd
            // " trims to 16 characters starting with JY and is accepted as a licence; any other
            // input must pass the credit code check.
            if (entNoView.getText().toString().trim().toUpperCase().startsWith("JY")
                    || entNoView.getText().toString().trim().toUpperCase().startsWith("SC")) {
                // 许可证
                if (entNoView.getText().toString().trim().length() != 16) {
                    entNoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast("许可证有误");
                    return;
                }
            } else {
                // 信用代码
                if (!CreditCodeUtils.isCreditCode(entNoView.getText().toString().trim().toUpperCase())) { // 信用代码有误
                    entNoView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast("信用代码有误");
                    return;
                }
            }


            // The phone number is checked untrimmed here and is sent untrimmed in the body as
            // well.
            if (!StringUtils.isMobile(phoneView.getText().toString())) { // 手机号码不正确
                phoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请输入正确的手机号码");
                return;
            }

            // Only the length is checked: after trimming, the code must be exactly six characters
            // of any kind.
            if (TextUtils.isEmpty(smsView.getText().toString()) ||  // 验证码不正确
                    smsView.getText().toString().trim().length() != 6) {
                smsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请输入正确的验证码");
                return;
            }

            // 隐藏软盘
            hideKeyboard(getCurrentFocus());

            // The body carries the credit code in the trimmed, upper-cased form that was validated;
            // the other fields are sent as typed.
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put declares JSONException, so the request is sent inside the try; if
            // building the body fails, no request goes out and only a stack trace is printed.
            try {
                // 信用代码
                jsonObject.put("uniscid", entNoView.getText().toString().trim().toUpperCase());
                // 手机号
                jsonObject.put("phone", phoneView.getText().toString());
                // 验证码
                jsonObject.put("verificationCode", smsView.getText().toString());
                // 查询注册状态
                EasyHttp.post(this).api(new RegisterCheckStateApi())
                        .json(jsonObject.toString())
                        .request(new CheckStateCallback(this, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view == sendCodeView) {

            // This path does not validate the credit code or SMS fields, so a code can be
            // requested while they are still empty.
            if (!StringUtils.isMobile(phoneView.getText().toString())) {
                phoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请输入正确的手机号码");
                return;
            }

            // 隐藏软盘
            hideKeyboard(getCurrentFocus());

            // 获取验证码并计时
            EasyHttp.get(this).api(new GetCodeApi().setMobile(phoneView.getText().toString()))
                    .request(new SendCodeCallback(this, this));
        }

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action. Returning false, for example when the check button
        // is disabled, lets the default done behaviour run.
        if (actionId == EditorInfo.IME_ACTION_DONE && checkButton.isEnabled()) {
            // 模拟点击检验按钮
            onClick(checkButton);
            return true;
        }
        return false;
    }
}
