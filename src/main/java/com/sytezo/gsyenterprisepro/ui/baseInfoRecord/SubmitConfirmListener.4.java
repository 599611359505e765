package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.AddRetrieveEntRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import l.o.d.l.a;
import l.o.g.k_2;

import org.json.JSONObject;

import u.a.b;

/**
 * Sends the JSON captured when the confirm dialog was built, so it cannot pick up form changes
 * made afterwards.
 */
public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {
    private final RetrieveEntRecordActivity activity;
    private final JSONObject object;
    public SubmitConfirmListener(RetrieveEntRecordActivity activity,JSONObject object){
        this.activity = activity;
        this.object = object;
    }
    @Override
    public void onConfirm(BaseDialog dialog) {
        // This progress dialog stays up on success until the activity finishes; the other paths
        // hide it.
        activity.showDialog("正在提交数据...");
        l.o.d.b.j(activity)
                .a(new AddRetrieveEntRecordApi())
                .A(object.toString())
                .s(new a<HttpData<AddRetrieveEntRecordApi.DataBean>>(activity) {
                    @Override
                    public void P(HttpData<AddRetrieveEntRecordApi.DataBean> result) {

                        b.b("Hello %s",result.getMessage());

                        if(result.getCode()==0){
                            k_2.u("回收企业备案成功");
                            // Finishes one second after the success message, with the dialog still
                            // showing.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else {
                            // Hides the progress dialog and shows the server's own message, so the
                            // form stays open for correction.
                            activity.hideDialog();
                            k_2.u(result.getMessage());
                        }
                    }
                    @Override
                    public void d1(Exception e) {
                        super.d1(e);

                        activity.hideDialog();
                        k_2.u("发生错误");
                    }

                    private void finishActivity(){
                        activity.finish();
                    }
                });
    }
    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
