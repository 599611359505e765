package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.http.api.AddGoodsMaterailRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import l.o.d.l.a;
import l.o.g.k_2;

import org.json.JSONObject;

import u.a.b;

/**
 * Posts the prepared params on confirm. Code 0 toasts success, sets RESULT_OK with "Success" true
 * and finishes after a delay. Code 500 toasts the server message. Any other code toasts a generic
 * failure.
 */
final class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    private final MaterialGoodsRecordActivity activity;

    private final JSONObject object;

    SubmitConfirmListener(MaterialGoodsRecordActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.V2("正在提交数据...");
        l.o.d.b.j(activity)
                .a(new AddGoodsMaterailRecordApi())
                .A(object.toString())
                .s(new a<HttpData<AddGoodsMaterailRecordApi.DataBean>>(activity) {
                    @Override
                    public void P(HttpData<AddGoodsMaterailRecordApi.DataBean> data) {
                        b.b("Hello %s", data.getMessage());
                        if (data.getCode() == 0) {

                            activity.M2();
                            k_2.u(new StringBuffer().append(MaterialGoodsRecordActivity.getTypeName(activity)).append("备案成功").toString());
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                            // Finishes after 1000 ms so the success toast can be seen first.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else if (data.getCode() == 500) {
                            activity.M2();
                            k_2.u(data.getMessage());
                        } else {
                            activity.M2();
                            k_2.u("备案失败");
                        }
                    }

                    @Override
                    public void d1(Exception e) {
                        super.d1(e);
                        activity.M2();
                        k_2.u("发生错误");
                    }

                    private void finishActivity() {
                        activity.finish();
                    }
                });
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
