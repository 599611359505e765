/*
 * Shows one morning check record fetched by id. The id arrives as an intent extra; initData reads
 * it and calls loadData. loadData requests the record through EasyHttp and sends the reply either
 * to showData or to the status layout's empty and error states. The fetched record is kept in
 * dataBean so the title bar's right button can pass it to an edit screen, and when that screen
 * reports success the same id is loaded again. Views must be bound in initView before initData,
 * since showData writes into them.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MorningCheckInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class MorningCheckInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    private StatusLayout mStatusLayout;

    private MorningCheckInfoBeanApi.DataBean dataBean;

    private TextView nameText;
    private TextView checkDateText;
    private TextView checkStateText;
    private TextView temperatureText;
    private TextView remarkText;

    private UserInfoApi.UserBean user;

    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private String cachedName;
    private String id;

    /**
     * Launches the screen with the record id under the "id" key, the same key initData reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MorningCheckInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_morning_check_record_info;
    }

    @Override
    public void initView() {
        findViews();
    }

    private void findViews() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        this.mStatusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);

        nameText = findViewById(R.id.tv_name);

        checkDateText = findViewById(R.id.tv_check_date);
        checkStateText = findViewById(R.id.tv_check_state);
        temperatureText = findViewById(R.id.tv_temperature);
        remarkText = findViewById(R.id.tv_remark);
    }

    @Override
    public void initData() {
        // getString reads the launch extra; an absent or empty id ends in the empty state without
        // any request being sent.
        id = getString("id");

        showLoading();
        loadData(id);
    }

    public void loadData(String id) {
        if (TextUtils.isEmpty(id)) {
            showComplete();
            showEmpty();
        } else {
            EasyHttp.get(this).api(new MorningCheckInfoBeanApi().setId(id))
                    .request(new HttpCallback<HttpData<MorningCheckInfoBeanApi.DataBean>>(this) {
                @Override
                public void onSucceed(HttpData<MorningCheckInfoBeanApi.DataBean> data) {
                    timber.log.Timber.d("Hello %s", data.getMessage());
                    showComplete();
                    // A code of 0 counts as success; any other code shows the server message as a
                    // toast and then the empty state. Even with code 0, a null payload is shown as
                    // empty.
                    if (data.getCode() == 0) {

                        dataBean = data.getData();

                        if (dataBean != null) {
                            showData(dataBean);
                        } else {
                            showEmpty();
                        }
                    } else {
                        com.hjq.toast.ToastUtils.show(data.getMessage());
                        showEmpty();
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    super.onFail(exception);
                    // Loading is cleared first; the error view's retry handler then shows loading
                    // again and repeats the request with the same captured id.
                    showComplete();
                    showError(layout -> {
                        showLoading();
                        loadData(id);
                    });
                    com.hjq.toast.ToastUtils.show("发生错误");
                }
            });
        }
    }

    public void showData(MorningCheckInfoBeanApi.DataBean data) {
        nameText.setText(data.name);
        // A blank state or remark leaves the layout's existing text in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(data.inspectionInfoName)) {
            checkStateText.setText(data.inspectionInfoName);
        }
        checkDateText.setText(data.inspectionDate);
        // Temperature goes through String.valueOf, so the field shows the plain string form of its
        // value.
        temperatureText.setText(String.valueOf(data.temperature));
        if (!TextUtils.isEmpty(data.remark)) {
            remarkText.setText(data.remark);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

        Intent intent = new Intent(getContext(), MorningCheckInfoModifyActivity.class);
        // dataBean is only set after a successful load, so before then the edit screen receives a
        // null extra.
        intent.putExtra("MorningCheckInfo", dataBean);
        startActivityForResult(intent, (resultCode, data) -> {
            if (data == null) {
                return;
            }

            // Reloads only when the result carries Success as true; a missing extra defaults to
            // false, and a result with no intent returns early without a reload.
            boolean success = data.getBooleanExtra("Success", false);
            if (success) {
                showLoading();
                loadData(id);
            }
        });
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the default editor handling
        // still runs.
        return false;
    }
}
