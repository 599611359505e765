package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.AddProducerRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import l.o.g.k_2;

import org.json.JSONObject;

import u.a.b;

/**
 * Posts the record built from the activity's fields; isSupplier follows the checkbox.
 */
public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    final ProducerInfoRecordActivity activity;

    public SubmitConfirmListener(ProducerInfoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // 提交新增备案

        JSONObject params = null;
        if (activity.isSupplierRecord()) {
            params = activity.buildRecordParams(true);
        } else {
            params = activity.buildRecordParams(false);

        }
        b.b("params %s", params.toString());

        activity.showDialog("正在备案生产商...");
        l.o.d.n.k_2 request =
                l.o.d.b.j(activity)
                        .a(new AddProducerRecordApi())
                        .A(params.toString());

        request.s(new l.o.d.l.a<HttpData<AddProducerRecordApi.DataBean>>(activity) {

            @Override
            public void P(HttpData<AddProducerRecordApi.DataBean> result) {

                b.b("Hello %s", result.getMessage());
                // Code 0 shows the server message and closes the form after 1000 ms. Any other
                // code only shows the message and leaves the form open for correction.
                if (result.getCode() == 0) {
                    activity.hideDialog();
                    k_2.u(result.getMessage());
                    activity.postDelayed(() -> finishActivity(), 1000);
                } else if (result.getCode() == 1) {
                    activity.hideDialog();
                    k_2.u(result.getMessage());

                } else {
                    activity.hideDialog();
                    k_2.u(result.getMessage());

                }
            }

            private void finishActivity() {
                activity.finish();

            }

            @Override
            public void d1(Exception e) {
                super.d1(e);
                activity.hideDialog();
                k_2.u("发生错误");
            }
        });


    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
