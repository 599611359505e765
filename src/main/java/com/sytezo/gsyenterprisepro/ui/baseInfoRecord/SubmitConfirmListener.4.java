package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.AddRetrieveEntRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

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
        EasyHttp.post(activity)
                .api(new AddRetrieveEntRecordApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<AddRetrieveEntRecordApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<AddRetrieveEntRecordApi.DataBean> result) {

                        Timber.d("Hello %s",result.getMessage());

                        if(result.getCode()==0){
                            ToastUtils.show("回收企业备案成功");
                            // Finishes one second after the success message, with the dialog still
                            // showing.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else {
                            // Hides the progress dialog and shows the server's own message, so the
                            // form stays open for correction.
                            activity.hideDialog();
                            ToastUtils.show(result.getMessage());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        activity.hideDialog();
                        ToastUtils.show("发生错误");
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
