/*
 * Carries an edit request from the confirmation dialog to the server and reports the outcome on
 * the activity that built it. onConfirm posts the prepared JSON and shows a progress dialog, which
 * is hidden on every reply path. A zero result code marks the page RESULT_OK and closes it after
 * one second. Any other code, or a failed request, leaves the page open with a toast.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sytezo.gsyenterprisepro.http.api.ModifyGoodsMaterailInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class ConfirmClickListener implements MessageDialog.ButtonClickListener {

    private final MaterialGoodsModifyActivity activity;
    /**
     * Request body built by the activity's buildParams; it is sent as is, so it must already hold
     * id, modeType and barcode.
     */
    private final JSONObject params;

    public ConfirmClickListener(MaterialGoodsModifyActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {

        // The progress dialog stays up until onSucceed or onFail hides it, so each branch below
        // must call hideDialog.
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new ModifyGoodsMaterailInfoApi())
                .json(params.toString())
                .request(new HttpCallback<HttpData<ModifyGoodsMaterailInfoApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<ModifyGoodsMaterailInfoApi.DataBean> data) {

                        Timber.d("Hello %s", data.getMessage());


                        // Only code 0 counts as success; any other code is a server-side
                        // rejection, even though the HTTP call succeeded.
                        if(data.getCode() == 0){
                            activity.hideDialog();

                            ToastUtils.show(new StringBuffer().append(activity.getCategoryName())
                                    .append("修改成功").toString());

                            // The Success extra reaches whichever screen started this page for a
                            // result, and the one-second delay leaves the toast visible before the
                            // page finishes.
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));

                            // 延时1s后关闭页面
                            activity.postDelayed(this::finishPage, 1000);

                        }else {
                            activity.hideDialog();
                            // The server's message is preferred, and a generic text is used only
                            // when it is null or empty.
                            if(!TextUtils.isEmpty(data.getMessage())) {
                                ToastUtils.show(data.getMessage());
                            }else {
                                ToastUtils.show("发生异常");
                            }
                        }

                    }
                    @Override
                    public void onFail(Exception e) {
                        // super.onFail runs first so the base callback's own failure handling
                        // still happens before this toast.
                        super.onFail(e);

                        activity.hideDialog();
                        ToastUtils.show("发生错误");

                    }

                    private void finishPage() {
                        activity.finish();
                    }
                });
    }

    /**
     * Cancelling only closes the dialog; nothing is sent and the edits stay on screen.
     */
    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
