package com.sytezo.gsyenterprisepro.ui.activity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;

import l.o.d.l.a;
import l.o.d.l.e;

public class SendCodeCallback extends a<HttpData<Void>> {

    private final RegisterCheckActivity activity;


    public SendCodeCallback(RegisterCheckActivity activity, e listener) {
        super(listener);
        this.activity = activity;
    }


    @Override
    public void P(HttpData<Void> data) {
        // This runs only on a reported success. A failed send leaves the send view as it was, so
        // the user can retry.
        if (data.isSuccess()) {
            activity.toast(R.string.common_code_send_hint);
            activity.getSendCodeView().i();
        } else {
            activity.toast("短信发送失败");
        }
    }

    @Override
    public void d1(Exception e) {
        // A network failure shows the same message as a server-side failure.
        activity.toast("短信发送失败");
        super.d1(e);
    }

}
