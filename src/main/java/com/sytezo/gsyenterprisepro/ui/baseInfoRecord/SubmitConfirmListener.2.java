package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.http.api.AddGoodsMaterailRecordApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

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
        EasyHttp.post(activity)
                .api(new AddGoodsMaterailRecordApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<AddGoodsMaterailRecordApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<AddGoodsMaterailRecordApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        if (data.getCode() == 0) {

                            activity.M2();
                            ToastUtils.show(new StringBuffer().append(MaterialGoodsRecordActivity.getTypeName(activity)).append("备案成功").toString());
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                            // Finishes after 1000 ms so the success toast can be seen first.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else if (data.getCode() == 500) {
                            activity.M2();
                            ToastUtils.show(data.getMessage());
                        } else {
                            activity.M2();
                            ToastUtils.show("备案失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        activity.M2();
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
