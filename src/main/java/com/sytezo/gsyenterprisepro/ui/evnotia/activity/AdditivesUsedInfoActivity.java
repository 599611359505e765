/*
 * Shows a read-only detail page for one additive-usage record that the caller passes in through
 * start. initView looks up the views, then initData reads the "id" and "dataBean" extras and
 * either fills the text views through bindData or shows the empty state when no record arrived.
 * The title bar's right button hands the same record on to the modify screen. loadData fetches the
 * record over the network instead, moving the status layout through its loading, complete and
 * error states.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.AdditivesUsedListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.evnotia.activity.AdditivesUsingInfoModifyActivity;
import com.sytezo.gsyenterprisepro.action.StatusAction;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

public final class AdditivesUsedInfoActivity extends BaseActivity 
    implements StatusAction, TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private TextView titleText;
    private TextView goodsNameText;
    private TextView barcodeText;
    private TextView goodsNameTitleText;
    private TextView produceDateText;
    private TextView useDateText;
    private TextView trademarkText;
    private TextView handleSumTitleText;
    private TextView requisiteVolumeText;
    private TextView usedVolumeText;
    private TextView userText;
    private TextView handleDateTitleText;
    private TextView usageText;

    /**
     * Taken from the "id" extra and used only as the "id" inside loadData's query parameters.
     */
    private String recordId;

    /**
     * The record from the "dataBean" extra. It is null when the caller supplied none, and
     * onRightClick forwards it as it is.
     */
    private AdditivesUsedListApi.RowBean rowBean;


    /**
     * The extra keys must match the ones initData reads back. The bean is read with
     * getSerializable, so it travels in the Intent as a Serializable.
     */
    public static void start(Context context, String dataId, AdditivesUsedListApi.RowBean rowBean) {
        Intent intent = new Intent(context, AdditivesUsedInfoActivity.class);
        intent.putExtra("id", dataId);
        intent.putExtra("dataBean", rowBean);
        context.startActivity(intent);
    }

    /**
     * Must run before bindData, which writes into these fields. Some views are looked up here but
     * never written by bindData, so they keep their layout text.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        titleText = (TextView) findViewById(R.id.tv_title);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        barcodeText = (TextView) findViewById(R.id.tv_bar_code);
        goodsNameTitleText = (TextView) findViewById(R.id.tv_goods_name_title);
        produceDateText = (TextView) findViewById(R.id.tv_produce_date);
        useDateText = (TextView) findViewById(R.id.tv_use_date);
        trademarkText = (TextView) findViewById(R.id.tv_tm);
        handleSumTitleText = (TextView) findViewById(R.id.tv_handle_sum_title);
        requisiteVolumeText = (TextView) findViewById(R.id.tv_requisite_volume);
        handleDateTitleText = (TextView) findViewById(R.id.tv_handle_date_title);
        usedVolumeText = (TextView) findViewById(R.id.tv_used_volume);
        userText = (TextView) findViewById(R.id.tv_user);
        usageText = (TextView) findViewById(R.id.tv_usage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_additives_used_info;
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void initData() {
        recordId = getString("id");
        // A missing or differently typed extra gives null here or fails the cast, which decides
        // between bindData and showEmpty below.
        rowBean = (AdditivesUsedListApi.RowBean) getSerializable("dataBean");
        if (rowBean != null) {
            bindData(rowBean);
        } else {
            showEmpty();
        }
    }

    public void loadData() {
        // Query body is built here but the request below is sent without it
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        // Page 1 with a page size of 1 asks for a single row, the one whose id is recordId.
        body.put("current", 1);
        body.put("size", 1);

        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("id", recordId);
        body.put("param", param);

        GetRequest loadRequest = (GetRequest) EasyHttp.get(this)
            .api(new AdditivesUsedListApi());
        loadRequest
            .request(new HttpCallback<HttpData<AdditivesUsedListApi.RowBean>>(this){
                
                @Override
                public void onStart(Call call) {
                    super.onStart(call);
                    showLoading();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    showComplete();
                    // The retry callback shows loading again and calls loadData, so each retry
                    // sends a fresh request and starts the cycle over.
                    showError(layout -> {
                        showLoading();
                        loadData();
                    });
                }

                @Override
                public void onSucceed(HttpData<AdditivesUsedListApi.RowBean> data) {
                    showComplete();
                    data.getData();
                    showError(layout -> loadData());
                }
            });
    }

    public void bindData(AdditivesUsedListApi.RowBean data) {
        if (data != null) {
            goodsNameText.setText(data.goodsName);
            barcodeText.setText(data.barcode);
            produceDateText.setText(data.proDate);
            useDateText.setText(data.useDate);
            // A null or empty trademark shows "--" instead of a blank line.
            if(!TextUtils.isEmpty(data.trademark)){
                trademarkText.setText(data.trademark);
            }else {
                trademarkText.setText("--");
            }
            // A quantity of 0 leaves the view with its layout text (0 shows nothing new, 12 shows
            // "12"). usageQuantity below is always written, so 0 appears as "0".
            if (data.specifiedQuantity != 0) {
                requisiteVolumeText.setText(String.valueOf(data.specifiedQuantity));
            }
            usedVolumeText.setText(String.valueOf(data.usageQuantity));
            usageText.setText(data.purpose);
            // An empty user name keeps whatever text the layout already holds.
            if (!TextUtils.isEmpty(data.useBy)) {
                userText.setText(data.useBy);
            }
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View v) {
        // Passes the record shown on this page, not a copy re-read from the views, so edits start
        // from the values in the original extras.
        AdditivesUsingInfoModifyActivity.start(getContext(), rowBean);
    }
}
