/*
 * Shows a paged, searchable list of employees for the current enterprise and lets the user open,
 * add, delete or scan-search them. initData, onRefresh and onLoadMore all go through loadList,
 * whose callback either replaces or appends rows in the adapter and then settles the refresh
 * layout and status view. The pageIndex and pageSize fields carry paging state between these
 * calls; pageSize is only set in initData, so initData must run before any refresh or load-more. A
 * search action, a successful delete, an event with code 21 and a non-empty scan result each call
 * autoRefresh, which leads back to onRefresh and page 1. Deletion goes through a lazily built
 * confirm dialog and then a DELETE request.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeDeleteApi;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeListApi;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.util3.StringHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 从业人员
 */
@BindEventBus
public final class EmployeeListActivity extends BaseActivity implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Builds the launch intent; the "isSelect" extra is read back into selectMode in initView.
     */
    public static Intent getStartIntent(Activity activity, boolean isSelect){
        return new Intent(activity, EmployeeListActivity.class).putExtra("isSelect", isSelect);
    }

    private ImageView scanIcon;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Holds the loaded rows: page 1 replaces its data, later pages append to it.
     */
    private BaseQuickAdapter<EmployeeListApi.RowBean, BaseRecyclerHolder> adapter;
    private boolean selectMode ; //0 非选择人员模式 1选择人员模式
    /**
     * pageIndex is the 1-based page last requested; pageSize is 10 once initData has run.
     */
    private int pageIndex, pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        selectMode = getBoolean("isSelect");
        getTitleBar().setTitle("从业人员管理");
        getTitleBar().setRightTitle("添加");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入从业人员名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; autoRefresh runs onRefresh, which resets
                // to page 1 and reads the current search text inside loadList.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<EmployeeListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, EmployeeListApi.RowBean item) {
                EmployeeListApi.RowBean row = (EmployeeListApi.RowBean) item;
                holder.setText(R.id.tv_name,row.name);
                // A non-empty jobTypeName wins; otherwise the identity code is mapped, e.g.
                // employeeIdentity "2" with no jobTypeName shows 身份：普通员工.
                holder.setText(R.id.tv_supplier, String.format("身份：%s",  TextUtils.isEmpty(row.jobTypeName) ? getEmployeeTypeName(row.employeeIdentity):row.jobTypeName));
                // Only the exact string "0" means 离职 in the fail color; any other value, including
                // null, shows 在职 in the success color.
                holder.setText(R.id.tv_count, String.format("状态：%s",  "0".equals(row.status)?"离职":"在职"));
                holder.setTextColor(R.id.tv_count,ResourceUtils.getColor("0".equals(row.status)?R.color.textFail:R.color.textSuccess));
                // The blank branches still set text so a recycled holder does not keep the
                // previous row's entry time or phone.
                if(!TextUtils.isEmpty(row.entryTime)){
                    holder.setText(R.id.tv_code, String.format("入职时间：%s", row.entryTime));
                }else {
                    holder.setText(R.id.tv_code, String.format("入职时间：%s", ""));
                }
                if(!TextUtils.isEmpty(row.phone)){
                    // The stored phone is passed through EncryptUtils.decodeSM4 and then
                    // StringUtils.maskPhone before display.
                    holder.setText(R.id.tv_batch, String.format("联系电话：%s", StringUtils.maskPhone(EncryptUtils.decodeSM4((row.phone)))));
                }else{
                    holder.setText(R.id.tv_batch, String.format("联系电话：%s", ""));
                }
                holder.setText(R.id.tv_date, String.format("审核状态：%s",  getAuditStatusName(row.auditStatus)));
                holder.setVisible(R.id.tv_date,true);
                holder.setVisible(R.id.iv_del,true);
                // The listener is rebound on every bind so it captures the row currently shown in
                // this holder.
                holder.setChildClickListener(R.id.iv_del, view -> {
                    showDeleteConfirm(row, view);
                });
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the callback parameter
                // called adapter shadows it; the row opens in EmployeeAddActivity's detail intent
                // with the flag true.
                startActivity(EmployeeAddActivity.createDetailIntent(getActivity(),((EmployeeListApi.RowBean)(EmployeeListActivity.this.adapter.getItem(position))),true));

            }
        });
        setOnClickListener(scanIcon);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Delivered on the main thread, so it can touch the refresh layout directly; events with any
     * code other than 21 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        if (event.code == 21) {
            refreshLayout.autoRefresh();
        }
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment advances the field before the request, so the next call asks for the
        // following page.
        loadList(++pageIndex, pageSize);
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to 1 makes the loadList callback replace the adapter data instead of
        // appending.
        pageIndex = 1;
        loadList(pageIndex, pageSize);
    }
    /**
     * 删除从业人员弹窗提示
     */
    private MessageDialog.Builder messageDialog;
    /**
     * The builder is created once with title and buttons; each call resets the message and
     * listener, so confirming deletes the row passed in this call, not an earlier one.
     */
    private void showDeleteConfirm(EmployeeListApi.RowBean row, View view) {
        if(messageDialog == null) {
            messageDialog = new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        messageDialog.setMessage(String.format("确定删除从业人员%s？", row.name ))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        requestDeleteEmployee(row.id);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    //删除从业人员
    private void requestDeleteEmployee(String id) {
        // On a successful response the list reloads from page 1 through autoRefresh; on a
        // server-side failure only the returned message is toasted and the list stays as is.
        EasyHttp.delete(EmployeeListActivity.this)
                .api(new EmployeeDeleteApi().setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            toast("删除从业人员成功");
                            refreshLayout.autoRefresh();
                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
    /**
     * Maps audit codes to labels, e.g. "1" gives 审核通过 and "5" gives the default 未审核.
     */
    public static String getAuditStatusName(String auditStatus){
        String auditStatusName ="未审核";
        // A null code is treated as unknown; any unknown code keeps the
        // default "未审核".
        switch(auditStatus == null ? "" : auditStatus){
            case "0":
                auditStatusName = "未审核";
                break;
            case "1":
                auditStatusName = "审核通过";
                break;
            case "2":
                auditStatusName = "审核不通过";
                break;
        }
        return auditStatusName;
    }
    /**
     * Null or unrecognized codes fall back to 从业人员, the same label as code "3".
     */
    private String getEmployeeTypeName(String employeeIdentity){
        String employeeTypeName = "从业人员";
        switch(employeeIdentity == null ? "" : employeeIdentity){
            case "1"://1法人
                employeeTypeName = "法人";
                break;
            case "2"://2普通员工
                employeeTypeName = "普通员工";
                break;
            case "3":
                employeeTypeName = "从业人员";
                break;
        }
        return employeeTypeName;
    }
    @Override
    public void onClick(View view) {
        // The scan icon is the only view registered in initView, so other clicks do nothing.
        if (view == scanIcon) {
            requestCameraPermission();
        }
    }
    @Override
    public void onRightClick(View view) {
        // The title bar's right text 添加 opens the add screen.
        startActivity(EmployeeAddActivity.createIntent(getActivity()));
    }
    @Override
    public void initData() {
        // Paging starts at 1 with 10 rows per request; onRefresh and onLoadMore reuse these values.
        pageIndex = 1;
        pageSize = 10;
        loadList(pageIndex, pageSize);
    }
    public void loadList(int pageIndex, int pageSize){
        // The trimmed search text is sent as the name filter on every page request, so load-more
        // keeps the same filter as the refresh that started it.
        String productName = StringHelper.getTrimmedText(searchEdit);
        ParamsVo employeeListApi = new ParamsVo(pageIndex,pageSize);
        employeeListApi.getParam().name = productName;
        // entId is only filled when the user bean and its enterprise list exist; otherwise the
        // request is sent without an enterprise id.
        if (AppApplication.getUserBean() != null && AppApplication.getUserBean().getEntInfoVoList()!=null) {
            UserInfoApi.UserBean.EntInfoVo currentEntInfo = AppApplication.getEntInfo();
            employeeListApi.getParam().entId = currentEntInfo.getEntId();
        }
        // The body is the ParamsVo serialized to JSON with fastjson, carrying page, size and the
        // filter params.
        EasyHttp.post(EmployeeListActivity.this)
                .api(new EmployeeListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(employeeListApi))
                .request(new HttpCallback<HttpListData<EmployeeListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<EmployeeListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            // pageIndex here is loadList's parameter, not the field; page 1 with
                            // items replaces the list and shows content, while e.g. page 3 appends
                            // and ends the load-more.
                            if (data.getData() != null && data.getData().hasItems()) {
                                if (pageIndex == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // With 10 rows per page and 23 rows in total, page 3 appends 3
                                // rows and page 4 lands here, marking no more data so the footer
                                // stops loading; only an empty page 1 clears the list and shows
                                // the empty state.
                                if (pageIndex == 1) {
                                    adapter.setNewData(null);
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A response flagged unsuccessful ends both refresh and load-more, and
                            // the retry requests the same page and size again.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            showError(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    loadList(pageIndex, pageSize);
                                }
                            });
                        }
                        // Closes the loading dialog that the search action opened with
                        // showLoading.
                        hideDialog();
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showError(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                // Retry shows the loading state first, then re-requests the page
                                // that failed.
                                showLoading();
                                loadList(pageIndex, pageSize);
                            }
                        });
                    }
                });
    }
    /**
     * Required by BaseAdapter.OnItemClickListener; row taps are handled by the BaseQuickAdapter
     * listener set in initView.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    /**
     * The annotation gates this call on the camera permission; the scanner's result is routed to
     * onScanResult through the base activity's result callback.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), (resultCode, data) -> {
            onScanResult(resultCode, data);
        });
    }
    private void onScanResult(int resultCode, Intent data) {
        // Cancelled scans or a missing intent are ignored; a non-empty "result_string" becomes the
        // search text and reloads page 1, while an empty one only shows a toast.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            if(StringUtils.isNotEmpty(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            }else{
                toast("扫描二维码类型错误");
            }
        }
    }
}
