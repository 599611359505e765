/*
 * Return request form for one restock row, passed as the "detail" extra, for either goods or
 * materials depending on the isGoods extra. initData shows the row's supplied quantity and
 * remaining stock. Clicking btn_next checks the entered count and reason in order, writes them
 * into the row and asks for confirmation. On confirm, submitReturn posts the whole row as JSON to
 * ReduceSaveApi. After a success it sets RESULT_OK and finishes, with delays so the button's
 * progress and success states stay visible.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ReduceSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import app.util3.StringHelper;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

/**
 *    desc   : 退货申请
 */
public final class RestockReduceActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_last)
    public TextView tv_last;
    @BindView(R.id.et_count)
    public EditText et_count;
    @BindView(R.id.tv_reduce)
    public TextView tv_reduce;
    @BindView(R.id.et_reason)
    public EditText et_reason;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    private MessageDialog.Builder messageDialogBuilder;

    private boolean isGoods;

    /**
     * The object deserialized from the "detail" extra; onViewClicked sets returningNum and
     * returningWhy on it, and this same object is serialized as the request body.
     */
    private RestockListApi.RowBean rowBean;

    /**
     * The bean goes into the intent as a Serializable extra and is read back with
     * getSerializableExtra in initData.
     */
    public static Intent createIntent(Activity activity, RestockListApi.RowBean bean,boolean isGoods) {
        return new Intent(activity, RestockReduceActivity.class)
                .putExtra("detail", bean)
                .putExtra("isGoods", isGoods);
    }

    @Override
    public int getLayoutId() {
        return R.layout.restock_reduce_activity;
    }

    @Override
    public void initView() {
        // Pressing done on the reason field submits through onEditorAction.
        et_reason.setOnEditorActionListener(this);

    }

    @Override
    public void initData() {
        isGoods = getBoolean("isGoods");
        getTitleBar().setTitle(isGoods?"商品退货":"原料退货");
        // The "detail" extra must be present; without it the next line dereferences null.
        rowBean = (RestockListApi.RowBean) getIntent().getSerializableExtra("detail");

        tv_total.setText(rowBean.num);
        // Remaining stock is stockVo.stockQuantity, or num when there is no stockVo; for example,
        // num "50" with no stockVo shows 50 in both fields.
        tv_last.setText(rowBean.stockVo == null?rowBean.num:rowBean.stockVo.stockQuantity);
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn_next){
            if(StringHelper.isEditTextEmpty(et_count)){
                showInputError(et_count,"请输入本次退货数量");
                return;
            }

            // The checks run in order (count present, count a valid number, count not above total,
            // count not above remaining, reason present). The first failure stops submission.
            try {
                // This parse only validates the count. The comparisons below also parse tv_total
                // and tv_last, so those must hold numbers too. Example: count 12 against a total
                // of 10 is rejected as exceeding the supplied quantity.
                Double.parseDouble(et_count.getText().toString());
            } catch (NumberFormatException e) {
                showInputError(et_count,"请输入本次退货数量");
                return;
            }
            if(Double.parseDouble(et_count.getText().toString()) >
                    Double.parseDouble(tv_total.getText().toString())){
                showInputError(et_count,"退货数量不能大于供货数量");
                return;
            }

            if(Double.parseDouble(et_count.getText().toString()) > Double.parseDouble(tv_last.getText().toString())){

                showInputError(et_count,"退货数量不能大于剩余数量");
                return;
            }

            if(StringHelper.isEditTextEmpty(et_reason)){
                showInputError(et_reason,"请输入退货原因");
                return;
            }
            // The values are written before confirmation, so a cancelled dialog leaves them on
            // rowBean until the next click overwrites them.
            rowBean.returningNum = et_count.getText().toString();
            rowBean.returningWhy = et_reason.getText().toString();

            // The dialog and its listener are built once; cancel only resets the button, and
            // confirm starts the upload.
            if (messageDialogBuilder == null) {
                messageDialogBuilder =
                        new MessageDialog.Builder(RestockReduceActivity.this)
                                .setTitle("提示")
                                .setMessage("确定提交退货？")
                                // 确定按钮文本
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        btn_next.reset();
                                    }

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        submitReturn();
                                    }
                                });
            }
            messageDialogBuilder.show();
            // The button is reset as soon as the dialog shows; submitReturn's onStart switches it
            // to progress once a request actually starts.
            btn_next.reset();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submission from the keyboard happens only while the button is enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            // 触发提交按钮的点击事件
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    private void submitReturn(){
        EasyHttp.post(this)
                .api(new ReduceSaveApi().setIsGoods(isGoods))
                .json(JSON.toJSONString(rowBean))
                .request(new HttpCallback<HttpData<Void>>(this) {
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
                        // The error state appears one second after the failure.
                        postDelayed(()->btn_next.showError(1000L),1000L);

                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            // On success the toast and success state appear after one second, and
                            // after another second the activity returns RESULT_OK and finishes,
                            // about two seconds in all.
                            postDelayed(() -> {
                                        toast(data.getMessage());
                                        btn_next.showSucceed();
                                        postDelayed(() -> {
                                            setResult(RESULT_OK,new Intent());
                                            finish();
                                        }, 1000L);
                                    },1000L);

                        }else{
                            // A response that reports failure shows its message and the error
                            // state at once, with no delay.
                            toast(data.getMessage());
                            btn_next.showError(1000L);
                        }
                    }
                });
    }

    /**
     * Shakes the field and scrolls to 120 pixels above its top so it stays in view. It also
     * flashes the button's error state for one second and shows the hint as a toast.
     */
    private void showInputError(View view,String hint){
        // 输入框错误抖动
        view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.shake_anim));
        mScrollView.smoothScrollTo(0,view.getTop() - 120);
        // 重置按钮
        btn_next.showError(1000L);
        toast(hint);
    }
}
