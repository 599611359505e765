/*
 * Confirm-button handler for the modify dialog that posts the prepared change set to
 * ModifyProducerInfoApi as a JSON body. A loading dialog is shown first and hidden on every
 * outcome. A response code of 0 shows a success toast and closes the activity one second later,
 * and any other code shows the server's message. A transport failure shows a generic error after
 * the base callback has run. Cancelling sends nothing.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.ModifyProducerInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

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
        ((PostRequest) EasyHttp.post(activity).api(new ModifyProducerInfoApi())
                .json(jsonObject.toString()))
                .request(new HttpCallback<HttpData<ModifyProducerInfoApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<ModifyProducerInfoApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        // Only code 0 counts as success; on any other code the screen stays open
                        // with the form as it was.
                        if (data.getCode() == 0) {
                            activity.hideDialog();
                            ToastUtils.show("生产商信息修改成功");
                            // The 1000 ms delay keeps the screen up while the success toast
                            // appears, before finish is called.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else {
                            activity.hideDialog();
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        activity.hideDialog();
                        ToastUtils.show("发生错误");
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
