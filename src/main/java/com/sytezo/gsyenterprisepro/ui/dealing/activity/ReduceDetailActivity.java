/*
 * Shows one return request passed in as a serialized ReduceListApi.RowBean. The list-row fields
 * are displayed at once, and a detail request by the row id then fills in the ordered quantity and
 * reason. That reply may replace the status and decides which action buttons appear. Each button
 * opens a confirmation dialog. Confirming sends ReduceVerifyApi with the row id and a refuse flag.
 * On success, the button animation, a toast, an event post and finish() follow in one-second
 * steps. The @BindView fields and the click routing to onViewClicked are set up by
 * ReduceDetailActivity_ViewBinding.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ReduceDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ReduceListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ReduceVerifyApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

public final class ReduceDetailActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_barcode)
    public TextView tv_barcode;
    @BindView(R.id.tv_batch)
    public TextView tv_batch;//批号：
    @BindView(R.id.tv_order_count)
    public TextView tv_order_count;//订货数量
    @BindView(R.id.tv_reduce_count)
    public TextView tv_reduce_count;//退货数量
    @BindView(R.id.tv_ent_name)
    public TextView tv_ent_name;
    @BindView(R.id.tv_ent_uniscid)
    public TextView tv_ent_uniscid;
    @BindView(R.id.tv_reason)
    public TextView tv_reason;
    @BindView(R.id.tv_status)
    public TextView tv_status;
    @BindView(R.id.btn_refuse)
    public SubmitButton btn_refuse;
    @BindView(R.id.btn_ok)
    public SubmitButton btn_ok;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;


    /**
     * Taken from the "bean" extra in initData, which dereferences it at once, so the extra must be
     * present. Its id keys both the detail request and the verify request.
     */
    private ReduceListApi.RowBean rowBean;
    /**
     * Stays null until a detail request succeeds with isSuccess(). Only showDetail reads it.
     */
    private ReduceDetailApi.Bean detailBean;

    /**
     * Both dialogs are built on the first tap and reused afterwards, so each is created once per
     * activity.
     */
    private MessageDialog.Builder agreeDialog;
    private MessageDialog.Builder refuseDialog;

    /**
     * The row goes in through the Serializable overload of putExtra and is read back by
     * getSerializableExtra under the same "bean" key.
     */
    public static Intent newIntent(Activity activity, ReduceListApi.RowBean rowBean) {
        return new Intent(activity, ReduceDetailActivity.class).putExtra("bean", rowBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reduce_detail_activity;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public void initData() {
        rowBean = (ReduceListApi.RowBean) getIntent().getSerializableExtra("bean");
        // The request starts before the list-row values are shown. Those values are visible until
        // the reply arrives, and showDetail may then overwrite the status.
        loadDetail(rowBean.id);
        tv_name.setText(rowBean.goodsName);
        tv_barcode.setText(rowBean.barcode);
        tv_batch.setText(rowBean.batchNumber);
        tv_reduce_count.setText(rowBean.num);
        tv_ent_name.setText(rowBean.buyerEntName);
        tv_ent_uniscid.setText(rowBean.buyerUniscid);
        tv_status.setText(rowBean.statusName);

    }

    private void loadDetail(String id) {
        EasyHttp.get(this).api(new ReduceDetailApi().setId(id)).request(new HttpCallback<HttpData<ReduceDetailApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<ReduceDetailApi.Bean> t) {
                // A reply without isSuccess() leaves the list-row values and the button visibility
                // exactly as the layout set them.
                if (t.isSuccess()) {
                    detailBean = t.getData();
                    showDetail();
                }
            }
        });
    }

    private void showDetail() {
        // Only the first entry's supplyNum is shown. A null or empty list leaves the ordered-count
        // field untouched.
        if (detailBean.listvo != null && detailBean.listvo.size() > 0) {
            tv_order_count.setText(detailBean.listvo.get(0).supplyNum);
        }
        tv_reason.setText(detailBean.reason);
        if (!TextUtils.isEmpty(detailBean.statusName)) {
            tv_status.setText(detailBean.statusName);
        }
        // Status "1" shows both refuse and agree. Status "5" shows only agree. Any other status,
        // or a null one, leaves visibility as the layout set it.
        if ("1".equals(detailBean.status)) {
            btn_refuse.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.VISIBLE);
        } else if ("5".equals(detailBean.status)) {
            btn_ok.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME done action acts as a refuse tap, but only while btn_refuse is enabled.
        // Returning true marks the action as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_refuse.isEnabled()) {
            onViewClicked(btn_refuse);
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_refuse, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse:
                if (refuseDialog == null) {
                    refuseDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定拒绝退货？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_refuse.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitVerify(btn_refuse, true);
                                }
                            });
                }
                // The button is reset right after the dialog opens, so it sits idle while the user
                // decides. Confirming starts its progress state inside submitVerify.
                refuseDialog.show();
                btn_refuse.reset();
                break;
            case R.id.btn_ok:
                if (agreeDialog == null) {
                    agreeDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定允许退货？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_ok.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitVerify(btn_ok, false);
                                }
                            });
                }
                agreeDialog.show();
                btn_ok.reset();
                break;
        }
    }

    /**
     * btn is the button whose states are animated, and isRefuse picks refusal (true) or approval
     * (false) for the request. rowBean must be set, which initData has done.
     */
    private void submitVerify(SubmitButton btn, boolean isRefuse) {
        EasyHttp.get(this)
                .api(new ReduceVerifyApi().setId(rowBean.id).setIsRefuse(isRefuse))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        btn.showProgress();
                    }

                    // Left empty: the button state is driven only by the success and failure
                    // paths, so nothing is reset when the call ends.
                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error state appears one second after the failure and lasts 1000 ms,
                        // after the base callback has run.
                        postDelayed(() -> btn.showError(1000), 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            // Timeline from a successful reply: after 1 s, a toast and the success
                            // state. After 1 s more, the event post and finish(). The screen
                            // closes about 2 s after the reply.
                            postDelayed(() -> showResult(isRefuse, btn), 1000);
                        } else {
                            // A reply without isSuccess() shows the server's message, and the
                            // button shows its error state at once, with no delay.
                            toast(data.getMessage());
                            btn.showError(1000);
                        }
                    }

                    private void showResult(boolean isRefuse, SubmitButton btn) {
                        toast(isRefuse ? "拒绝退货成功" : "同意退货成功");
                        btn.showSucceed();
                        postDelayed(() -> notifyAndFinish(), 1000);
                    }

                    private void notifyAndFinish() {
                        // Posts to the default EventBus before finish(), so the post happens while
                        // this activity still exists.
                        com.android.tools.r8.GeneratedOutlineSupport.postEvent(9, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }


                });

    }
}
