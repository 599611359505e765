/*
 * Handles the reply to the registration-state query that RegisterCheckActivity sends. It shows a
 * progress dialog when the call starts and hides it on success or failure. On success it turns the
 * returned entStatus into one of five result dialogs. Each dialog's OK button dismisses it and
 * finishes the activity; the rejected-state dialog also has a modify button that opens the
 * registration form with the returned entity info. Responses that are not a success are reported
 * by toast, chosen by response code.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.text.TextUtils;
import android.widget.Button;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.bean.RegisterBean;
import com.hjq.base.BaseDialog;

import com.hjq.base.action.AnimAction;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import timber.log.Timber;

public class CheckStateCallback extends HttpCallback<HttpData<RegisterBean.AffiliatedParamBean.EntInfoBean>> {

    /**
     * The host screen, used for the progress dialog, toasts, result dialogs and finishing.
     */
    private final RegisterCheckActivity activity;


    public CheckStateCallback(RegisterCheckActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onStart(Call call) {
        activity.showDialog("正在查询");
    }


    @Override
    public void onFail(Exception e) {
        activity.hideDialog();
        // The dialog is hidden before the superclass handles the error, so the progress dialog
        // does not stay on screen.
        super.onFail(e);
    }

    @Override
    public void onSucceed(HttpData<RegisterBean.AffiliatedParamBean.EntInfoBean> data) {
        activity.hideDialog();
        if (data.isSuccess()) {

            // A successful response with no data or an empty entStatus counts as no review record:
            // a toast is shown, no dialog opens, and the check screen stays open.
            if (data.getData() == null || TextUtils.isEmpty(data.getData().entStatus)) {
                activity.toast("无审核信息");
                return;
            }

            Timber.d("status: %s", data.getData().entStatus);

            // Statuses are matched as exact strings, so a value such as " 1" with a leading space
            // falls through to the default branch.
            switch (data.getData().entStatus) {
                // 待审核
                case "0":
                    new BaseDialog.Builder<>(activity)
                            .setContentView(R.layout.register_state_wait_dialog)
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> onWaitOk(dialog, (Button) button))
                            .show();
                    break;
                // 通过
                case "1":
                    new BaseDialog.Builder<>(activity)
                            .setContentView(R.layout.register_state_success_dialog)
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> onSuccessOk(dialog, (Button) button))
                            .show();
                    break;
                // 未通过
                case "2":
                    // Only the rejected dialog has two buttons, and it shows the server's reason
                    // on a second line under the fixed heading.
                    new BaseDialog.Builder<>(activity)
                            .setContentView(R.layout.register_state_failure_dialog)
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setText(R.id.tv_state, new StringBuffer()
                                    .append("注册信息未通过")
                                    .append("\n")
                                    .append(data.getData().reason)
                                    .toString())
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> onFailureOk(dialog, (Button) button))
                            .setOnClickListener(R.id.btn_dialog_custom_modify, (dialog, button) -> onModify(data,dialog, (Button) button))
                            .show();
                    break;
                // 锁定
                case "3":
                    new BaseDialog.Builder<>(activity)
                            .setContentView(R.layout.register_state_locked_dialog)
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> onLockedOk(dialog, (Button) button))
                            .show();
                    break;
                // 注销
                case "9":
                    new BaseDialog.Builder<>(activity)
                            .setContentView(R.layout.register_state_logoff_dialog)
                            .setAnimStyle(AnimAction.ANIM_SCALE)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> onLogoffOk(dialog, (Button) button))
                            .show();
                    break;
                // Any other status, for example "5", shows nothing and leaves the check screen
                // open with no feedback.
                default:
                    break;
            }
        } else {
            // Code 500 shows the server's own message, code 1 shows a fixed message, and any other
            // code, for example 404, shows a generic error.
            if (data.getCode() == 500) {
                activity.toast(data.getMessage());
            } else if (data.getCode() == 1) {
                activity.toast("今日短信数量已用完");
            } else {
                activity.toast("发生错误");
            }
        }
    }


    /**
     * All five OK handlers close the dialog and then finish the check screen; they ignore the
     * button argument.
     */
    private void onWaitOk(BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
    }

    private void onSuccessOk(BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
    }

    private void onFailureOk(BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
    }

    private void onLockedOk(BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
    }

    private void onLogoffOk(BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
    }


    // 重新修改
    private void onModify(HttpData<RegisterBean.AffiliatedParamBean.EntInfoBean> data, BaseDialog dialog, Button button) {
        dialog.dismiss();
        activity.finish();
        // The check screen is finished and the form is opened with the returned entity info
        // through createCheckIntent, so the form starts from the data the server returned.
        activity.startActivity(GsyRegisterActivity.createCheckIntent(activity.getActivity(), data.getData()));
    }
}
