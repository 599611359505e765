/*
 * Handles the reply to the SMS code request. A success response shows the sent hint and starts the
 * countdown on the send button. A response that is not a success, or a failed call, shows the same
 * failure toast; on a failed call the toast comes before the superclass handles the exception.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class SendCodeCallback extends HttpCallback<HttpData<Void>> {

    private final RegisterCheckActivity activity;


    public SendCodeCallback(RegisterCheckActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }


    @Override
    public void onSucceed(HttpData<Void> data) {
        if (data.isSuccess()) {
            activity.toast(R.string.common_code_send_hint);
            activity.getSendCodeView().start();
        } else {
            activity.toast("短信发送失败");
        }
    }

    @Override
    public void onFail(Exception e) {
        activity.toast("短信发送失败");
        super.onFail(e);
    }

}
