/*
 * Handles the confirmation for an additive usage edit. On confirm it shows a progress dialog and
 * posts the prepared JSON to the modify endpoint, then acts on the response code. Code 0 reports
 * success, returns RESULT_OK with a Success extra, and closes the activity after one second. Code
 * 500 shows the server's message. Any other code, or a request failure, shows a generic
 * save-failed toast. Cancel does nothing, so the form stays open.
 */
package app.evnotia.activity;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ModifyAdditivesUsingInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

import com.hjq.toast.ToastUtils;

import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ModifySubmitListener implements MessageDialog.ButtonClickListener {
    public final AdditivesUsingInfoModifyActivity activity;
    public final JSONObject params;

    public ModifySubmitListener(AdditivesUsingInfoModifyActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // Every response path below hides this dialog again: each of the three codes and the
        // failure callback.
        activity.showDialog("正在提交数据...");
        EasyHttp.post(activity)
                .api(new ModifyAdditivesUsingInfoApi())
                .json(params.toString())
                .request(new HttpCallback<HttpData<ModifyAdditivesUsingInfoApi.DataBean>>(activity) {

                    @Override
                    public void onSucceed(HttpData<ModifyAdditivesUsingInfoApi.DataBean> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        // A response that arrives still carries a business code, and only 0 counts
                        // as saved.
                        if (result.getCode() == 0) {
                            activity.hideDialog();
                            ToastUtils.show("修改成功");
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
                            // The result is set before finishing so the caller receives it. The
                            // one-second delay keeps the screen up while the toast appears.
                            activity.postDelayed(activity::finish, 1000L);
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
                        // The base callback's own failure handling runs before the dialog is
                        // hidden and the toast is shown.
                        super.onFail(e);
                        activity.hideDialog();
                        ToastUtils.show("保存失败");
                    }
                });
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
