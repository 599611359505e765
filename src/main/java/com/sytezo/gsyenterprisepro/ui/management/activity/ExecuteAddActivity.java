/*
 * Collects an execute setting (a title, start and end dates, at least one of day, week or month,
 * and a reason) and posts it to the server. Picked dates go straight into rowBean and their
 * TextViews; the other fields are copied into rowBean only after the submit button passes every
 * check. Checks run top to bottom and stop at the first failure, which shakes the field, scrolls
 * to it, flashes the button error and shows a toast. A confirm dialog then calls saveExecute,
 * which on success posts EventBus event 36 and closes the screen.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.ExecuteListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ExecuteSaveApi;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import app.util3.StringHelper;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class ExecuteAddActivity extends BaseActivity {


    /**
     * Scrolled by shakeFieldAndShowError to bring a failing field into view.
     */
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    //标题
    @BindView(R.id.et_title)
    public EditText et_title;

    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;

    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;

    /**
     * Holds the three checkboxes, and is the view that shakes when none is checked.
     */
    @BindView(R.id.ll_cb)
    public LinearLayout ll_cb;

    @BindView(R.id.cb_day)
    public CheckBox cb_day;

    @BindView(R.id.cb_week)
    public CheckBox cb_week;

    @BindView(R.id.cb_month)
    public CheckBox cb_month;

    @BindView(R.id.et_reason)
    public EditText et_reason;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;


    //日期选择对话框
    private DateDialog.Builder dateDialogBuilder;
    //提交确认对话框
    private MessageDialog.Builder statusDialogBuilder;

    private MessageDialog.Builder confirmDialogBuilder;


    /**
     * Request body. It is created in initData and must exist before a date is picked, because the
     * date listener writes startTime and endTime into it.
     */
    private ExecuteListApi.RowBean rowBean;

    public static Intent createIntent(Activity context) {
        return new Intent(context, ExecuteAddActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_execute_add;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        rowBean = new ExecuteListApi.RowBean();
    }

    @Override
    public @NonNull
    ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 状态栏颜色
                .statusBarColor(R.color.white)
                // 状态栏深色模式
                .statusBarDarkFont(true);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                showDatePicker(tv_start_time, "选择开始时间");
                break;
            case R.id.tv_end_time:
                showDatePicker(tv_end_time, "选择结束时间");
                break;
            case R.id.btn_next:
                // Each failed check returns, so one tap shows a single message.
                if (StringHelper.isEditTextEmpty(et_title)) {
                    // 验证失败时显示错误信息和动画
                    showFieldError(et_title, "请输入标题");
                    return;

                }

                if (StringHelper.isTextViewEmpty(tv_start_time)) {
                    // 验证失败时显示错误信息和动画
                    showFieldError(tv_start_time, "请选择开始时间");
                    return;
                }

                if (StringHelper.isTextViewEmpty(tv_end_time)) {
                    // 验证失败时显示错误信息和动画
                    showFieldError(tv_end_time, "请选择结束时间");
                    return;
                }

                // At least one frequency box must be checked; for example, week alone passes.
                if (!cb_day.isChecked() && !cb_week.isChecked() && !cb_month.isChecked()) {
                    // 验证失败时显示错误信息和动画
                    showFieldError(ll_cb, "请至少选择一项");
                    return;
                }

                if (StringHelper.isEditTextEmpty(et_reason)) {
                    // 验证失败时显示错误信息和动画
                    showFieldError(et_reason, "请输入原因");
                    return;
                }

                // effectType is always "1" here; each tag is "1" when its box is checked and "0"
                // otherwise.
                rowBean.effectType = "1";
                rowBean.title = et_title.getText().toString();
                rowBean.description = et_reason.getText().toString();
                rowBean.dayTag = cb_day.isChecked() ? "1" : "0";
                rowBean.weekTag = cb_week.isChecked() ? "1" : "0";
                rowBean.monthTag = cb_month.isChecked() ? "1" : "0";

                // Built once and reused; the confirm callback reads rowBean when it fires, so
                // later edits still reach the request.
                if (statusDialogBuilder == null) {
                    statusDialogBuilder = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交执行设置？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    saveExecute();
                                }
                            });
                }

                // The button is reset as soon as the dialog opens, and cancel resets it again.
                statusDialogBuilder.show();
                btn_next.reset();
                break;
        }
    }

    /**
     * Posts rowBean as JSON, and onStart puts the button into progress. When the success flag is
     * set, it toasts and shows button success after one second, then posts event 36 and finishes
     * after one more second, about two seconds in all. When the flag is not set it toasts the
     * server message and shows the button error; a transport failure shows the error after a
     * one-second delay.
     */
    private void saveExecute() {

        EasyHttp.post(this)
                .api(new ExecuteSaveApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(rowBean))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            postDelayed(() -> {
                                        toast("添加执行设置成功");
                                        btn_next.showSucceed();

                                        postDelayed(() -> {
                                            StringHelper.postEvent(36, org.greenrobot.eventbus.EventBus.getDefault());
                                                finish();
                                        }, 1000);
                                    }
                                    , 1000);
                        } else {
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> btn_next.showError(1000), 1000);
                    }
                });
    }


    /**
     * 抖动出错的控件并提示错误信息
     * @param editText 出错的控件
     * @param errorText 错误提示文本
     */
    private void showFieldError(View editText, String errorText) {
        shakeFieldAndShowError(editText, errorText, 0,btn_next);
    }

    /**
     * 抖动出错的控件并提示错误信息
     * @param editText 出错的控件
     * @param errorText 错误提示文本
     * @param distance 滚动位置的附加偏移
     */
    private void showFieldErrorAt(View editText, String errorText,int distance) {
        // Passes the extra offset through, so a positive distance scrolls further down.
        shakeFieldAndShowError(editText, errorText, distance,btn_next);
    }

    /**
     * Shakes the view, scrolls so its top lands 120 px below the visible top (shifted by
     * distance), then shows the button error and toasts the text. For a view with top 800 and
     * distance 0, the scroll target is 680. getTop is measured from the view's direct parent.
     */
    private void shakeFieldAndShowError(View editText, String errorText,int distance, SubmitButton btn_next) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        editText.startAnimation(animation);
        mScrollView.smoothScrollTo(0, editText.getTop() + distance-120);
        btn_next.showError(1000);
        toast(errorText);
    }

    /**
     * Same as showFieldError, but the caller chooses which SubmitButton shows the error.
     */
    private void showFieldErrorOnButton(View view, String errorText, SubmitButton btn_next) {
        shakeFieldAndShowError(view, errorText,0, btn_next);
    }


    /**
     * One date dialog is built lazily and reused; each call replaces its title and listener, so
     * the selection goes to the TextView passed this time.
     */
    private void showDatePicker(TextView textView, String title) {

        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }

        dateDialogBuilder.setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        String date = String.format("%s-%s-%s", year, month, day);
                        // A pick is rejected with a toast when compareDate(today, picked) is
                        // negative. The method returns before setting anything, so the TextView
                        // and rowBean keep their old values.
                        if(!TextUtils.isEmpty(date) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"),date)<0){
                            toast("不能小于当前日期");
                            return;
                        }

                        switch (textView.getId()){
                            case R.id.tv_start_time:

                                // The start date is checked against the end date only when an end
                                // date is already set; a rejected pick keeps the old start.
                                if(!TextUtils.isEmpty(date) && !TextUtils.isEmpty(rowBean.endTime) &&
                                        DateUtils.compareDate(rowBean.endTime,date)>0){
                                    toast("开始时间不能大于结束时间");
                                    return;
                                }
                                rowBean.startTime = date;
                                break;

                            case R.id.tv_end_time:

                                // The end date is checked only when a start date exists, and the
                                // rejection reuses the start-after-end message.
                                if(!TextUtils.isEmpty(date) && !TextUtils.isEmpty(rowBean.startTime) &&
                                        DateUtils.compareDate(date,rowBean.startTime)>0){
                                    toast("开始时间不能大于结束时间");
                                    return;
                                }
                                rowBean.endTime = date;
                                break;
                        }

                        // The text is set only after all checks pass, so the field and rowBean
                        // stay in step.
                        textView.setText(date);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    private void clearState() {
    }


}
