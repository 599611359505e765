/*
 * Shows a paged, pull-to-refresh list of capture records from CaptureListApi, filtered by the
 * enterprise name typed in the search field, and opens a detail screen when a row is tapped.
 * initView wires the views, adapter and listeners, then initData sets the page state and loads
 * page 1. After that, onRefresh and onLoadMore reuse pageIndex and pageSize to call loadData,
 * which posts a JSON ParamsVo and either replaces or appends rows depending on whether page 1 was
 * asked for. A scan button opens a QR scanner whose valid result fills the search field and
 * refreshes the list, and an event bus message can also force a refresh.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.ResourceUtils;
import app.icons.StringUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.management.api.CaptureListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class CaptureListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,
        StatusAction, BaseAdapter.OnItemClickListener {
    /**
     * Current 1-based page; onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int pageIndex;
    private int pageSize;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanButton;
    private boolean isSelect;

    private BaseQuickAdapter<CaptureListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * These static accessors are how the anonymous callbacks in initView and loadData reach the
     * activity's fields.
     */
    public static SmartRefreshLayout getRefreshLayout(CaptureListActivity activity) {
        return activity.refreshLayout;
    }

    public static EditText getSearchEdit(CaptureListActivity activity) {
        return activity.searchEdit;
    }

    public static BaseQuickAdapter getAdapter(CaptureListActivity activity) {
        return activity.adapter;
    }

    /**
     * The isSelect extra set here is read back in initView through getBoolean.
     */
    public static Intent createIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, CaptureListActivity.class)
                .putExtra("isSelect", isSelect);
    }

    /**
     * 扫码结果
     */
    private void onScanResult(int resultCode, Intent data) {
        // RESULT_OK = -1
        if (resultCode == RESULT_OK && data != null) {
            // The scanner returns its decoded text under the result_string key.
            String result = data.getStringExtra("result_string");

            // Only text that passes isValidCode reaches the search field; anything else just shows
            // a toast. A cancelled scan (non-OK result or null data) is ignored without a message.
            if (StringUtils.isValidCode(result)) {
                searchEdit.setText(result);
                // autoRefresh runs onRefresh, so loadData reads the scanned text from searchEdit
                // and starts again at page 1.
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public void initView() {
        isSelect = getBoolean("isSelect");
        getTitleBar().setTitle("违规反馈");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanButton = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);

        searchLayout.setVisibility(View.GONE);

        searchEdit.setHint("请输入企业名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clears any empty or error state before the refresh spinner starts.
                    showComplete();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });

        scanButton.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<CaptureListApi.RowBean, BaseRecyclerHolder>(
                R.layout.adapter_restock
        ) {
            @Override
            public void convert(BaseRecyclerHolder holder, CaptureListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.entname);
                holder.setText(R.id.tv_supplier, String.format("违法行为：%s", item.videoSpillegalType));
                // A status of "0" is shown as not rectified in the fail colour, and any other
                // value, null included, is shown as rectified in the success colour. Writing
                // "0".equals(...) keeps a null status from throwing.
                holder.setText(R.id.tv_count, String.format("状态：%s", "0".equals(item.status) ? "未整改" : "已整改"));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor("0".equals(item.status) ? R.color.textFail : R.color.textSuccess));
                holder.setText(R.id.tv_code, String.format("抓拍时间：%s", item.captureTime));
            }
        };

        recyclerView.setAdapter(adapter);

        // 设置刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is taken from the adapter's current data and cast to RowBean
                // before it is passed to the detail screen.
                startActivity(CaptureDetailActivity.createDetailIntent(getContext(), (CaptureListApi.RowBean) getAdapter(CaptureListActivity.this).getItem(position)));
            }
        });
        setOnClickListener(scanButton);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        // Restarting at page 1 makes onSucceed replace the list instead of appending to it.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
    }

    public void loadData(int pageNo, int pageCount) {
        // The trimmed text is sent as entName, so a blank field sends an empty name instead of
        // null.
        String search = searchEdit.getText().toString().trim();
        ParamsVo vo = new ParamsVo(pageNo, pageCount);
        vo.getParam().entName = search;

        EasyHttp.post(this)
                .api(new CaptureListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<CaptureListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // closeHeaderOrFooter stops whichever spinner is running, whether refresh
                        // or load-more.
                        getRefreshLayout(CaptureListActivity.this).closeHeaderOrFooter();

                        // The retry action reloads the same page with the same size that failed.
                        showError(layout -> {
                            showComplete();
                            loadData(pageNo, pageCount);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<CaptureListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the rows with setNewData, and later pages append
                                // with addData. For example, a refresh after pages 1 to 3 have
                                // loaded leaves only page 1's 10 rows.
                                if (pageNo == 1) {
                                    getAdapter(CaptureListActivity.this).setNewData(data.getData().getItems());
                                    getRefreshLayout(CaptureListActivity.this).finishRefresh();
                                    showComplete();
                                } else {
                                    getAdapter(CaptureListActivity.this).addData(data.getData().getItems());
                                    getRefreshLayout(CaptureListActivity.this).finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty first page shows the empty state. An empty later page
                                // keeps the rows already shown, and the footer is marked as having
                                // no more data so further load-more stops.
                                if (pageNo == 1) {
                                    showEmpty();
                                }

                                getRefreshLayout(CaptureListActivity.this).closeHeaderOrFooter();

                                getRefreshLayout(CaptureListActivity.this).finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A response that is not successful gets a retry action for the same
                            // page and size.
                            showError(layout -> loadData(pageNo, pageCount));
                            getRefreshLayout(CaptureListActivity.this).closeHeaderOrFooter();
                        }

                        // The loading dialog is hidden after every branch of a successful
                        // callback.
                        hideDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {
        // Only messages with code 22 trigger a refresh; all others are ignored.
        if (message.code == 22) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {

        if (view == scanButton) {
            // 申请相机权限
            requestCameraPermission();
        }
    }

    /**
     * 申请相机权限
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        // The context is cast to the library BaseActivity so that its callback form of
        // startActivityForResult can be used. The callback passes the scanner's resultCode and
        // data straight to onScanResult.
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ((com.hjq.base.BaseActivity) context).startActivityForResult(
                intent,
                (resultCode, data) -> onScanResult(resultCode, data)
        );
    }

    @Override
    public void initData() {
        // Both fields must be set here, because onLoadMore and onRefresh read them for every later
        // page. For
        // example, pageIndex 1 and size 10 give rows 1 to 10.
        pageIndex = 1;
        pageSize = 10;
        // The literal arguments match the fields just set, so this first request is page 1 with 10
        // rows.
        loadData(1, 10);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // After the initial load, the first load-more asks for page 2 with size 10, which covers
        // rows 11 to 20.
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.list_activity;
    }
}
