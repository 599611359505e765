/*
 * Shows one waste-material record, fetched by the id that start puts into the launch intent.
 * initData reads that id and calls loadInfo, which sends a GET request and, when the code is 0,
 * keeps the returned bean and writes its fields into the text views through bindData. The title's
 * right button opens the modify screen with the last loaded bean and reloads the record when that
 * screen reports success. Loading, empty and error states are drawn on statusLayout through
 * StatusAction.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WasteMatrialInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util3.StringHelper;

import timber.log.Timber;

/**
 * 废弃物记录详情
 */
public final class WasteMaterialRecordInfoActivity extends BaseActivity implements
        StatusAction, TextView.OnEditorActionListener {
    private StatusLayout statusLayout;
    private TextView materialType;
    private TextView handleDate;
    private TextView materialVolume;
    private TextView handleWay;
    private TextView storageCapacity;
    private TextView distributer;
    private TextView receiveEnt;
    private TextView courier;
    private TextView usage;

    private String type;
    private String processDate;
    private String quantity;
    private String processType;
    private String storageContainer;
    private String issuer;
    private String receiveEntName;
    private String consignee;
    private String purpose;
    private String entId;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * The last record loaded with code 0; onRightClick passes it to the modify screen.
     */
    private WasteMatrialInfoBeanApi.DataBean dataBean;
    private String recordId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_waste_material_record_info;
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        materialType = findViewById(R.id.tv_material_type);
        handleDate = findViewById(R.id.tv_handle_date);
        materialVolume = findViewById(R.id.tv_material_volume);
        handleWay = findViewById(R.id.tv_handle_way);
        storageCapacity = findViewById(R.id.tv_storage_capcity);
        distributer = findViewById(R.id.tv_distributer);
        receiveEnt = findViewById(R.id.tv_receive_ent);
        courier = findViewById(R.id.tv_courier);
        usage = findViewById(R.id.tv_usage);
    }

    @Override
    public void initData() {
        // Reads the "id" extra that start stores, so this screen expects to be launched through
        // start.
        recordId = getString("id");
        showLoading();
        loadInfo(recordId);
    }

    public static void start(Context context, String id) {
        StringHelper.startActivityWithExtra(
                context, WasteMaterialRecordInfoActivity.class, "id", id);
    }

    public void loadInfo(String id) {
        // With no id, no request is sent and the empty overlay is shown instead.
        if (TextUtils.isEmpty(id)) {
            showComplete();
            showEmpty();
            return;
        }
        EasyHttp.get(this)
                .api(new WasteMatrialInfoBeanApi().setId(id))
                .request(new HttpCallback<HttpData<WasteMatrialInfoBeanApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<WasteMatrialInfoBeanApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        // Code 0 binds the record; any other code shows the server message as a
                        // toast and then the empty overlay.
                        if (data.getCode() == 0) {
                            dataBean = data.getData();
                            bindData(data.getData());
                            showComplete();
                        } else {
                            ToastUtils.show(data.getMessage());
                            showComplete();
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e1) {
                        super.onFail(e1);
                        showComplete();
                        // The retry shows loading again and re-requests the same id.
                        WasteMaterialRecordInfoActivity.this.showError(layout -> {
                            WasteMaterialRecordInfoActivity.this.showLoading();
                            loadInfo(id);
                        });
                        ToastUtils.show("发生错误");
                    }
                });
    }

    public void bindData(WasteMatrialInfoBeanApi.DataBean dataBean) {
        // Type, date and quantity are always written; the optional fields below change their views
        // only when non-empty, so the layout's default text stays in place otherwise.
        materialType.setText(dataBean.type);
        handleDate.setText(dataBean.processDate);
        materialVolume.setText(dataBean.quantity);
        // Process-type codes "1", "2" and "3" map to labels; any other value leaves the view
        // unchanged.
        if ("1".equals(dataBean.processType)) {
            handleWay.setText("自行");
        } else if ("2".equals(dataBean.processType)) {
            handleWay.setText("委托单位");
        } else if ("3".equals(dataBean.processType)) {
            handleWay.setText("委托个人");
        }
        if (!TextUtils.isEmpty(dataBean.storageContainer)) {
            storageCapacity.setText(dataBean.storageContainer);
        }
        if (!TextUtils.isEmpty(dataBean.issuer)) {
            distributer.setText(dataBean.issuer);
        }
        if (!TextUtils.isEmpty(dataBean.receiveEntName)) {
            receiveEnt.setText(dataBean.receiveEntName);
        }
        if (!TextUtils.isEmpty(dataBean.consignee)) {
            courier.setText(dataBean.consignee);
        }
        if (!TextUtils.isEmpty(dataBean.purpose)) {
            usage.setText(dataBean.purpose);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(getContext(), WasteMaterialInfoModifyActivity.class);
        // Sends the bean under "MaterialInfo"; the modify screen's result goes to onModifyResult.
        intent.putExtra("MaterialInfo", dataBean);
        startActivityForResult(intent, (requestCode, result) -> onModifyResult(requestCode, result));
    }

    private void onModifyResult(int requestCode, Intent data) {
        if (data == null) return;
        // Reloads only when the modify screen returns "Success" set to true; a null result intent
        // is ignored.
        if (data.getBooleanExtra("Success", false)) {
            showLoading();
            loadInfo(recordId);
        }
    }

    /**
     * {@link com.sytezo.gsyenterprisepro.widget.StatusLayout}
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 加载中
     */
    @Override
    public void showLoading() {
        // This and the overloads below only call the StatusAction default implementations.
        StatusAction.super.showLoading();
    }

    /**
     * 空数据
     */
    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    /**
     * 失败
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    /**
     * 隐藏布局
     */
    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    /**
     * 自定义提示
     */
    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, hint, listener);
    }

    @Override
    public void showLayout(int drawableId, int msgId, StatusLayout.OnRetryListener listener,
                                    CharSequence btnHint) {
        StatusAction.super.showLayout(drawableId, msgId, listener, btnHint);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint,
                         StatusLayout.OnRetryListener listener, CharSequence btnHint) {
        StatusAction.super.showLayout(drawable, hint, listener, btnHint);
    }

    @Override
    public void showLayout(int drawableId, int msgId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawableId, msgId, listener);
    }

    @Override
    public void showLoading(int drawableId) {
        StatusAction.super.showLoading(drawableId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to the default handling.
        return false;
    }
}
