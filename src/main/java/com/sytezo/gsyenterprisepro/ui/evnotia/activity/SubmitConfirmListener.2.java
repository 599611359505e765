package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddFoodSampleInfoRecordApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Posts the JSON captured when the confirm dialog opened. Edits made after that are not in the
 * request.
 */
public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

  private final FoodSampleInfoRecordActivity activity;
  private final JSONObject object;

  public SubmitConfirmListener(FoodSampleInfoRecordActivity activity, JSONObject object) {
    this.activity = activity;
    this.object = object;
  }

  @Override
  public void onConfirm(BaseDialog dialog) {
    // Every response and failure branch below hides this progress dialog.
    activity.showDialog("正在提交数据...");
    EasyHttp.post(activity)
            .api(new AddFoodSampleInfoRecordApi()).json(object.toString())
            .request(new HttpCallback<HttpData<AddFoodSampleInfoRecordApi.DataBean>>(activity) {
              @Override
              public void onSucceed(HttpData<AddFoodSampleInfoRecordApi.DataBean> result) {
                timber.log.Timber.d("Hello %s", result.getMessage());
                // Code 0 is success and code 500 shows the server's own message. Any other code
                // gets a generic failure toast.
                if (result.getCode() == 0) {
                  activity.hideDialog();
                  ToastUtils.show("保存成功");
                  // The result must be set before finish() so the caller receives RESULT_OK with
                  // Success=true.
                  activity.setResult(Activity.RESULT_OK,new Intent().putExtra("Success",true));
                  // The activity closes 1000 ms after success rather than immediately.
                  activity.postDelayed(() -> finishDelayed(), 1000L);
                } else if (result.getCode() == 500) {
                  activity.hideDialog();
                  ToastUtils.show(result.getMessage());
                } else {
                  activity.hideDialog();
                  ToastUtils.show("保存失败");
                }
              }
              @Override
              public void onFail(Exception e) {
                // The base failure handling runs first, then the dialog is hidden and a failure
                // toast is shown.
                super.onFail(e);
                activity.hideDialog();
                ToastUtils.show("保存失败");
              }

              private void finishDelayed() {
                activity.finish();
              }
            });
  }

  @Override
  public void onCancel(BaseDialog dialog) {

  }

}
