/*
 * Handles the confirm button of the submit dialog by posting a prepared JSON body and reacting to
 * the server's result code. The outer class sends the update diff from
 * FoodSampleInfoModifyActivity through FoodSampleInfoModifyApi. The nested Record sends the body
 * from FoodSampleInfoRecordActivity through AddFoodSampleInfoRecordApi. Both show a loading dialog
 * before the request and hide it in every result branch. Both set RESULT_OK with "Success" true
 * and finish the activity about one second after a code of 0.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.FoodSampleInfoModifyApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import timber.log.Timber;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddFoodSampleInfoRecordApi;

public class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

    private final FoodSampleInfoModifyActivity activity;
    /**
     * The request body, sent unchanged as its string form. For the modify screen it holds the id
     * plus only the changed fields.
     */
    private final JSONObject object;

    public SubmitConfirmListener(FoodSampleInfoModifyActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }


    @Override
    public void onConfirm(BaseDialog dialog) {
        // Shown before the request starts. Each branch below hides it again, whether the call
        // succeeded or failed.
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new FoodSampleInfoModifyApi())
                .json(object.toString())
                .request(new HttpCallback<HttpData<FoodSampleInfoModifyApi.DataBean>>(activity) {
                    @Override
                    public void onSucceed(HttpData<FoodSampleInfoModifyApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        // Code 0 means saved. Code 500 shows the server's own message. Any other
                        // code shows a generic failure toast and keeps the screen open for another
                        // try.
                        if (result.getCode() == 0) {
                            activity.hideDialog();
                            ToastUtils.show("修改成功");
                            // The caller receives RESULT_OK with the extra "Success" set to true.
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                            // Finishes after 1000 ms rather than at once, so the screen stays up
                            // while the success toast shows.
                            activity.postDelayed(() -> finishActivity(), 1000);
                        } else if (result.getCode() == 500) {
                            activity.hideDialog();
                            ToastUtils.show(result.getMessage());
                        } else {
                            activity.hideDialog();
                            ToastUtils.show("修改失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Runs the base callback's failure handling before hiding the dialog and
                        // showing this screen's own toast.
                        super.onFail(e);
                        activity.hideDialog();
                        ToastUtils.show("保存失败");
                    }

                    private void finishActivity() {
                        activity.finish();
                    }
                });
    }


    @Override
    public void onCancel(BaseDialog dialog) {

    }

    /**
     * Confirm handler for FoodSampleInfoRecordActivity. It posts the body as a new record and uses
     * a different success message, with the same result-code handling.
     */
    public static class Record implements MessageDialog.ButtonClickListener {

      private final FoodSampleInfoRecordActivity activity;
      private final JSONObject object;

      public Record(FoodSampleInfoRecordActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
      }

      @Override
      public void onConfirm(BaseDialog dialog) {
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new AddFoodSampleInfoRecordApi()).json(object.toString())
                .request(new HttpCallback<HttpData<AddFoodSampleInfoRecordApi.DataBean>>(activity) {
                  @Override
                  public void onSucceed(HttpData<AddFoodSampleInfoRecordApi.DataBean> result) {
                    timber.log.Timber.d("Hello %s", result.getMessage());
                    if (result.getCode() == 0) {
                      activity.hideDialog();
                      ToastUtils.show("保存成功");
                      activity.setResult(Activity.RESULT_OK,new Intent().putExtra("Success",true));
                      // Like the modify flow, the activity closes one second after success, once
                      // the result has been set.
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
}
