/*
 * Displays one tableware disinfection record, fetched by id. start() puts the id into the Intent,
 * and initData shows the loading state and calls loadData. loadData issues a GET and routes the
 * reply to showData, or to the empty or error state of the StatusLayout. The fetched bean is kept
 * in disinfectData so the title-bar right action can hand it to the modify screen. When that
 * screen returns a true "Success" extra, the record is reloaded using the stored recordId.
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

/**
 * 餐具消毒详情界面
 */
public final class TablewareDisinfectInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    /*** 状态布局对象 */
    private StatusLayout statusLayout;

    private TextView goodsText;
    private TextView dateText;
    private TextView wayText;
    private TextView numText;
    private TextView disinfectantText;
    private TextView volumeText;
    private TextView disinfectorText;
    private TextView entText;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * Stores the id under the "id" extra key, the same key initData reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TablewareDisinfectInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Holds the last record a successful load returned with non-null data. It is null until then
     * and is passed unchanged to the modify screen.
     */
    private TablewareDisfinfectInfoBeanApi.DataBean disinfectData;
    private String recordId;

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tableware_disfinfect_record_info;
    }

    /**
     * Binds every text view that showData writes to, so it has to run before any data arrives.
     */
    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        goodsText = findViewById(R.id.tv_disfinfect_obj);
        dateText = findViewById(R.id.tv_disfinfect_date);
        wayText = findViewById(R.id.tv_disfinfect_way);
        numText = findViewById(R.id.tv_disfinfect_num);
        disinfectantText = findViewById(R.id.tv_disinfectant);
        volumeText = findViewById(R.id.tv_disinfectant_volumn);
        disinfectorText = findViewById(R.id.tv_disfinfect_man);
        entText = findViewById(R.id.tv_disfinfect_ent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void initData() {
        recordId = getString("id");
        showLoading();
        loadData(recordId);
    }

    public void loadData(String id) {
        // With a null or empty id, no request is sent: the loading state is cleared and the empty
        // state is shown.
        if (TextUtils.isEmpty(id)) {
            showComplete();
            showEmpty();
        } else {
            HttpCallback<HttpData<TablewareDisfinfectInfoBeanApi.DataBean>> callback = new HttpCallback<HttpData<TablewareDisfinfectInfoBeanApi.DataBean>>(this) {

                @Override
                public void onSucceed(HttpData<TablewareDisfinfectInfoBeanApi.DataBean> data) {
                    timber.log.Timber.d("Hello %s", data.getMessage());
                    showComplete();
                    // Only code 0 counts as success. A success with null data still ends in the
                    // empty state. Any other code toasts the server message and shows the empty
                    // state.
                    if (data.getCode() == 0) {
                        disinfectData = data.getData();
                        if (disinfectData != null) {
                            showData(disinfectData);
                        } else {
                            showEmpty();
                        }
                    } else {
                        com.hjq.toast.ToastUtils.show(data.getMessage());
                        showEmpty();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // The base handling runs first. The retry below reuses this same id, so
                    // repeated failures keep offering retries for the same record.
                    super.onFail(e);
                    showComplete();
                    // retry loading when the error layout is clicked
                    showError(layout -> {
                        showLoading();
                        loadData(id);
                    });
                    com.hjq.toast.ToastUtils.show("发生错误");
                }
            };
            ((GetRequest) EasyHttp.get(this).api(new TablewareDisfinfectInfoBeanApi().setId(id))).request(callback);
        }
    }

    /**
     * The goods, date and method fields are written unconditionally. num is written only when it
     * is non-empty, so after a reload with an empty num the earlier text stays. The other optional
     * fields fall back to "--".
     */
    public void showData(TablewareDisfinfectInfoBeanApi.DataBean data) {
        goodsText.setText(data.goods);
        dateText.setText(data.disinfectionDate);
        wayText.setText(data.disinfectantTypeText);
        if (!TextUtils.isEmpty(data.num)) {
            numText.setText(data.num);
        }

        if (!TextUtils.isEmpty(data.disinfectant)) {
            disinfectantText.setText(data.disinfectant);
        } else {
            disinfectantText.setText("--");
        }

        if (!TextUtils.isEmpty(data.disinfectantUseNum)) {
            volumeText.setText(data.disinfectantUseNum);
        } else {
            volumeText.setText("--");
        }

        if (!TextUtils.isEmpty(data.disinfector)) {
            disinfectorText.setText(data.disinfector);
        } else {
            disinfectorText.setText("--");
        }

        // The enterprise name is shown only when both the id and the name are non-empty. For
        // example, a name with an empty id still shows "--".
        if (!TextUtils.isEmpty(data.disinfectionEntId) && !TextUtils.isEmpty(data.disinfectionEntName)) {
            entText.setText(data.disinfectionEntName);
        } else {
            entText.setText("--");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        // If tapped before any successful load, disinfectData is still null and null is put under
        // "DisfinfectInfo".
        Intent intent = new Intent(getContext(), TablewareDisinfectInfoModifyActivity.class);
        intent.putExtra("DisfinfectInfo", disinfectData);
        startActivityForResult(intent, (resultCode, data1) -> onModifyResult(resultCode, data1));
    }

    private void onModifyResult(int resultCode, Intent data1) {
        // resultCode is ignored. A reload happens only when the returned Intent exists and carries
        // Success=true, so a result with no data leaves the screen as it is.
        if (data1 != null &&  data1.getBooleanExtra("Success", false)) {
            showLoading();
            loadData(recordId);
        }
    }

}
