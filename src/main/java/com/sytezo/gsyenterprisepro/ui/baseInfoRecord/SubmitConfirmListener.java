/*
 * Holds the confirm-button listeners for four submit dialogs. Each one shows a progress dialog and
 * posts a JSON body to its API. On code 0 it toasts and closes the host screen after 1000 ms; on
 * other codes it shows a message. Failures run the base callback's onFail, then hide the dialog
 * and toast. Cancelling any of these dialogs does nothing. The material listener also sets
 * RESULT_OK before closing, and the producer listener builds its JSON when confirm is pressed
 * rather than receiving it.
 */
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
import android.app.Activity;
import android.content.Intent;
import com.sytezo.gsyenterprisepro.http.api.AddGoodsMaterailRecordApi;
import com.sytezo.gsyenterprisepro.http.api.AddProducerRecordApi;
import com.hjq.http.request.PostRequest;
import com.sytezo.gsyenterprisepro.http.api.AddRetrieveEntRecordApi;

// 提交确认弹窗监听，提交成功后关闭当前界面
public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    /**
     * The params were built by buildParams when submit was clicked; this listener only sends them.
     */
    private final GoodsHandleActivity activity;
    private final JSONObject params;

    public SubmitConfirmListener(GoodsHandleActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Nothing is sent until the user confirms; cancelling leaves the screen and its params
     * untouched.
     */
    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new GoodsHandleApi())
                .json(params.toString())
                .request(new HttpCallback<HttpData<GoodsHandleApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<GoodsHandleApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());

                        // Code 0 means success, code 500 shows the server's own message, and any
                        // other code shows a generic failure with the action name.
                        if (result.getCode() == 0) {
                            activity.hideDialog();
                            ToastUtils.show(new StringBuffer().append("商品")
                                    .append(activity.getActionName())
                                    .append("成功")
                                    .toString());

                            // 等待一定时间后关闭当前界面
                            activity.postDelayed(() -> {
                                // The screen closes 1000 ms after the success toast.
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
                        // The base callback's failure handling runs before the dialog is hidden
                        // and this toast is shown.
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

/**
 * Sends a material goods record. On success it returns RESULT_OK with a "Success" extra so the
 * screen that started this one can tell that a record was added.
 */
final class MaterialGoodsSubmitConfirmListener implements MessageDialog.ButtonClickListener {

    private final MaterialGoodsRecordActivity activity;

    private final JSONObject object;

    MaterialGoodsSubmitConfirmListener(MaterialGoodsRecordActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new AddGoodsMaterailRecordApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<AddGoodsMaterailRecordApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<AddGoodsMaterailRecordApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        if (data.getCode() == 0) {

                            activity.hideDialog();
                            ToastUtils.show(new StringBuffer().append(MaterialGoodsRecordActivity.getTypeName(activity)).append("备案成功").toString());
                            // The result is set before finish, because Android delivers only a
                            // result set before the activity finishes.
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else if (data.getCode() == 500) {
                            activity.hideDialog();
                            ToastUtils.show(data.getMessage());
                        } else {
                            activity.hideDialog();
                            // Codes other than 0 and 500 get a fixed failure text rather than the
                            // server's message.
                            ToastUtils.show("备案失败");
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

/**
 * Builds the producer record params only when confirm is pressed, so they reflect the screen as it
 * is at that moment.
 */
class ProducerSubmitConfirmListener implements MessageDialog.ButtonClickListener {

    final ProducerInfoRecordActivity activity;

    public ProducerSubmitConfirmListener(ProducerInfoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // 提交新增备案

        JSONObject params = null;
        // Both branches pass the same supplier flag that isSupplierRecord returned to
        // buildRecordParams.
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
                // Every code shows the server's message; only code 0 also closes the screen after
                // 1000 ms.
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

/**
 * Sends a retrieve-enterprise record with JSON built by its screen before the dialog was shown.
 */
class RetrieveEntSubmitConfirmListener implements MessageDialog.ButtonClickListener {
    private final RetrieveEntRecordActivity activity;
    private final JSONObject object;
    public RetrieveEntSubmitConfirmListener(RetrieveEntRecordActivity activity,JSONObject object){
        this.activity = activity;
        this.object = object;
    }
    @Override
    public void onConfirm(BaseDialog dialog) {
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new AddRetrieveEntRecordApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<AddRetrieveEntRecordApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<AddRetrieveEntRecordApi.DataBean> result) {

                        Timber.d("Hello %s",result.getMessage());

                        // On code 0 a fixed success text is shown and the screen closes after 1000
                        // ms; any other code shows the server's message.
                        if(result.getCode()==0){
                            ToastUtils.show("回收企业备案成功");
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else {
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
