package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.ModifyProducerInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import l.o.d.l.a;
import l.o.g.k_2;

import org.json.JSONObject;

import u.a.b;

/**
 * Sends the diff built by buildSubmitJson once the user confirms.
 */
public class ModifySubmitListener implements MessageDialog.ButtonClickListener {
    private final ProducerInfoModifyActivity activity;
    private final JSONObject jsonObject;

    public ModifySubmitListener(ProducerInfoModifyActivity activity, JSONObject object) {
        this.activity = activity;
        jsonObject = object;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.showDialog("正在修改生产商信息...");
        ((l.o.d.n.k_2) l.o.d.b.j(activity).a(new ModifyProducerInfoApi())
                .A(jsonObject.toString()))
                .s(new a<HttpData<ModifyProducerInfoApi.DataBean>>(activity) {
                    @Override
                    public void P(HttpData<ModifyProducerInfoApi.DataBean> data) {
                        b.b("Hello %s", data.getMessage());
                        // Code 0 is success. The screen closes after 1000 ms so the toast stays
                        // visible. Any other code shows the server message and leaves the form
                        // open.
                        if (data.getCode() == 0) {
                            activity.hideDialog();
                            k_2.u("生产商信息修改成功");
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else {
                            activity.hideDialog();
                            k_2.u(data.getMessage());
                        }
                    }

                    @Override
                    public void d1(Exception e) {
                        // Runs the base error handling first, then hides the progress dialog shown
                        // in onConfirm.
                        super.d1(e);
                        activity.hideDialog();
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
