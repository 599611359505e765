package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.http.api.GoodsHandleApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

// 提交确认弹窗监听，提交成功后关闭当前界面
public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    private final GoodsHandleActivity activity;
    private final JSONObject params;

    public SubmitConfirmListener(GoodsHandleActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // Every branch below hides this loading dialog.
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new GoodsHandleApi())
                .json(params.toString())
                .request(new HttpCallback<HttpData<GoodsHandleApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<GoodsHandleApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());

                        // Code 0 is success. Code 500 shows the server's own message. Any other
                        // code shows a generic failure.
                        if (result.getCode() == 0) {
                            activity.hideDialog();
                            ToastUtils.show(new StringBuffer().append("商品")
                                    .append(activity.getActionName())
                                    .append("成功")
                                    .toString());

                            // 等待一定时间后关闭当前界面
                            activity.postDelayed(() -> {
                                finishActivity();
                            }, 1000);
                        } else if (result.getCode() == 500) {
                            activity.hideDialog();
                            ToastUtils.show(result.getMessage());
                        } else {
                            activity.hideDialog();
                            ToastUtils.show(new StringBuffer().append(activity.getActionName())
                                    .append("失败")
                                    .toString());
                        }
                    }

                    private void finishActivity() {
                        activity.finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs first, then the dialog is
                        // hidden and the action-specific message shown.
                        super.onFail(e);
                        activity.hideDialog();
                        ToastUtils.show(new StringBuffer().append(activity.getActionName())
                                .append("失败")
                                .toString());
                    }
                });
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
