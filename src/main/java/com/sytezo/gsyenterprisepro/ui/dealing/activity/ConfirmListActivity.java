/*
 * Shows a paged, searchable list of confirmation rows loaded from ConfirmListApi, and opens
 * ConfirmDetailActivity for a tapped row. initData loads page 1 with ten rows. Pull-to-refresh
 * resets pageIndex to 1 and load-more advances it, and both go through loadPage. loadPage reads
 * the search box on every call, so the current text filters each page. A search key, a scan result
 * or an EventMessage with code 8 starts a new search through refreshLayout.autoRefresh(), which
 * ends in onRefresh. A page-1 response replaces the rows, and any later page is appended.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ConfirmListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * 确认列表
 */
@BindEventBus
public final class ConfirmListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;
    private BaseQuickAdapter<ConfirmListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * Last page requested: onRefresh sets it to 1 and onLoadMore adds one before loading, so a
     * failed load-more leaves it advanced.
     */
    private int pageIndex;
    /**
     * Set to 10 in initData and passed unchanged on every request.
     */
    private int pageSize;
    private String searchKeyword;
    private MenuDialog.Builder menuBuilder;

    /**
     * Read from the launch extras in initView, where it picks only the title bar text.
     */
    private int selectType;

    public static final int TYPE_QUICK_IN = 0; // 快速进货确认
    public static final int TYPE_SALES_LEDGER = 1; // 销货台账管理

    /**
     * Without the extra, initView falls back to TYPE_QUICK_IN.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ConfirmListActivity.class);
    }

    public static Intent newIntent(Activity activity, int selectType) {
        return new Intent(activity, ConfirmListActivity.class).putExtra("selectType", selectType);
    }

    // 处理扫码返回的结果
    private void handleScanResult(int resultCode, Intent data) {
        // A cancelled scan or a missing result Intent is ignored without any message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String scanResult = data.getStringExtra("result_string");
            if (StringUtils.isNotEmpty(scanResult)) {
                // Putting the code into the search box is what makes the refresh filter by it,
                // because loadPage reads the box rather than a field.
                searchEdit.setText(scanResult);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    /**
     * Starts CaptureActivity through the callback overload of
     * com.hjq.base.BaseActivity.startActivityForResult, so the scan result comes back to
     * handleScanResult rather than to onActivityResult.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> {
            handleScanResult(resultCode, data);
        });
    }

    @Override
    public void initView() {
        selectType = getInt("selectType", TYPE_QUICK_IN);
        if (selectType == TYPE_SALES_LEDGER) {
            getTitleBar().setTitle("销货台账管理");
        } else if (selectType == TYPE_QUICK_IN) {
            getTitleBar().setTitle("快速进货确认");
        }
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanView = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        // Routes taps on the scan icon to onClick below.
        setOnClickListener(scanView);
        searchEdit.setHint("请输入销售企业或账单号");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning true consumes it,
                // and other actions return false so the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                } else {
                    return false;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Reuses the adapter_restock row layout, hides its count view and fills the other four
        // text views from the bill.
        adapter = new BaseQuickAdapter<ConfirmListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, ConfirmListApi.RowBean item) {
                holder.setText(R.id.tv_name,item.sellerEntName);
                holder.setText(R.id.tv_supplier,String.format("账单号：%s", item.billNo));
                holder.setVisible(R.id.tv_count,false);
                holder.setText(R.id.tv_code,String.format("总价：%s", item.totalPrice));
                holder.setText(R.id.tv_batch,String.format("销售日期：%s", item.orderTime));
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the typed outer field rather than the raw adapter parameter it shadows, so
                // getItem returns a RowBean with no cast.
                startActivity(ConfirmDetailActivity.createIntent(getActivity(),
                        ConfirmListActivity.this.adapter.getItem(position)));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1;
        loadPage(pageIndex, pageSize);
    }

    /**
     * Builds a fresh ParamsVo on each call, so a keyword from an earlier search never lingers in
     * the other field.
     */
    public void loadPage(int page, int pageSize) {
        String keyword = searchEdit.getText().toString().trim();
        ParamsVo paramsVo = new ParamsVo(page, pageSize);
        // A numeric keyword is sent as billNo, any other text as sellerEntName.
        if (StringUtils.isNumeric(keyword)) {
            paramsVo.getParam().billNo = keyword;
        } else {
            paramsVo.getParam().sellerEntName = keyword;
        }
        ((PostRequest) EasyHttp.post(this)
                .api(new ConfirmListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo)))
                .request(new HttpCallback<HttpListData<ConfirmListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ConfirmListApi.RowBean> data) {
                        // A response flagged unsuccessful shows the error view, and its retry
                        // reloads the same page number captured by the lambda.
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the adapter data and ends the refresh header. A
                                // later page, such as page 2 after the first load-more, is
                                // appended and ends the load-more footer.
                                if (page == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // With no items, only page 1 shows the empty view. For a later
                                // page the rows already loaded stay, and the footer is marked as
                                // having no more data.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadPage(page, pageSize));
                        }
                        // Hides the loading dialog after every branch of a completed response.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's own failure handling before closing the header
                        // or footer.
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // Unlike the unsuccessful-response retry, this retry first shows the
                        // loading view, then requests the same page and size again.
                        showError(layout -> {
                            showLoading();
                            loadPage(page, pageSize);
                        });

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Only messages with code 8 act here, by starting a refresh from page 1.
        if (message.code == 8) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    public void onClick(View view) {
        // The scan icon is the only view handled, and it goes through the camera-permission
        // method.
        if (view == scanView) {
            requestCameraPermission();
        }
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        // First load of the screen. It sends whatever the search box holds, normally nothing yet.
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: after the first load of page 1, the first load-more requests page 2 with 10
        // rows, and its items are appended.
        pageIndex = pageIndex + 1;
        loadPage(pageIndex, pageSize);
    }
}
