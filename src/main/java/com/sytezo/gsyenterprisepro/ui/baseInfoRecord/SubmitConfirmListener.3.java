package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.AddProducerRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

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
        Timber.d("params %s", params.toString());

        activity.showDialog("正在备案生产商...");
        PostRequest request =
                EasyHttp.post(activity)
                        .api(new AddProducerRecordApi())
                        .json(params.toString());

        request.request(new HttpCallback<HttpData<AddProducerRecordApi.DataBean>>(activity) {

            @Override
            public void onSucceed(HttpData<AddProducerRecordApi.DataBean> result) {

                Timber.d("Hello %s", result.getMessage());
                // Code 0 shows the server message and closes the form after 1000 ms. Any other
                // code only shows the message and leaves the form open for correction.
                if (result.getCode() == 0) {
                    activity.hideDialog();
                    ToastUtils.show(result.getMessage());
                    activity.postDelayed(() -> finishActivity(), 1000);
                } else if (result.getCode() == 1) {
                    activity.hideDialog();
                    ToastUtils.show(result.getMessage());

                } else {
                    activity.hideDialog();
                    ToastUtils.show(result.getMessage());

                }
            }

            private void finishActivity() {
                activity.finish();

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                activity.hideDialog();
                ToastUtils.show("发生错误");
            }
        });


    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
