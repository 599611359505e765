/*
 * Shows a paged list of goods that are expired or about to expire, searched by goods name or
 * barcode. The barcode can be typed or scanned with the camera. Refresh, load-more and the first
 * load all call loadData, which puts the search text into the barcode field if
 * StringUtils.isBarcode accepts it and into goodsName otherwise, then posts the ParamsVo as JSON.
 * The response replaces the rows for page 1 and appends them for later pages. A scan that yields a
 * barcode fills the search box and triggers a refresh. An EventBus message with code 18 triggers
 * the same refresh.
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

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.management.api.WarningListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;
import androidx.annotation.NonNull;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class WarningListActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Read in initView from the "isSelect" extra that newIntent writes.
     */
    private boolean selectMode; // 是否是挑选模式

    /**
     * Page numbers start at 1. initData and onRefresh reset this to 1, and onLoadMore
     * pre-increments it before requesting.
     */
    private int pageIndex;
    /**
     * Set to 10 in initData and sent as the limit of every request.
     */
    private int pageSize;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;

    private BaseQuickAdapter<WarningListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * The select flag is stored under "isSelect", the same key initView reads back.
     */
    public static Intent newIntent(Activity activity, boolean select) {
        return new Intent(activity, WarningListActivity.class)
                .putExtra("isSelect",select);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // Read first, before any views are set up.
        selectMode = getBoolean("isSelect");

        // 设置标题
        getTitleBar().setTitle("信息预警");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanView = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入食品名称或溯源码");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search key press shows the loading view, and autoRefresh then goes through
                // onRefresh, so the new search text always starts again at page 1. Other editor
                // actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        // Unlike the study list, this screen shows the scan icon; its click reaches onClick
        // through the registration below.
        scanView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<WarningListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, WarningListApi.RowBean data) {
                holder.setText(R.id.tv_name, data.goodsName);
                holder.setText(R.id.tv_supplier, String.format("条形码：%s", data.barcode));
                // A negative goodsWarningSum shows 已过期 in the fail colour, and zero or positive
                // shows 即将过期 in the pending colour. For example, -2 gives 已过期 and 0 gives 即将过期.
                holder.setText(R.id.tv_count, String.format("状态：%s", data.goodsWarningSum < 0 ? "已过期" : "即将过期"));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor(data.goodsWarningSum < 0 ? R.color.textFail : R.color.textPending));
                holder.setText(R.id.tv_code, String.format("生产日期：%s", data.proDate));
                // shelfLife is shown with a days unit.
                holder.setText(R.id.tv_batch, String.format("保质期：%s(天)", data.shelfLife));
                holder.setText(R.id.tv_date, String.format("生产数量：%s", data.productionQuantity));
                // tv_date is made visible on each bind because this screen fills it, while the
                // shared row layout is also used by a screen that does not.
                holder.setVisible(R.id.tv_date, true);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Routes scan-icon clicks to onClick.
        setOnClickListener(scanView);

    }

    @Override
    public void initData() {
        // The first load calls loadData directly rather than through autoRefresh, so no header
        // animation is shown.
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment means pageIndex already holds the page being requested.
        loadData(++pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Going back to page 1 makes the response replace the rows instead of adding to them.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * index and limit are captured by the callback, so a retry repeats exactly the page that
     * failed.
     */
    public void loadData(int index, int limit) {
        String key = StringHelper.getTrimmedText(searchEdit);

        ParamsVo paramsVo = new ParamsVo(index, limit);
        // Only one of barcode and goodsName is set per request, chosen by StringUtils.isBarcode on
        // the trimmed text; the other keeps the ParamsVo default.
        if (StringUtils.isBarcode(key)) {
            paramsVo.getParam().barcode = key;
        } else {
            paramsVo.getParam().goodsName = key;
        }

        // The whole ParamsVo is serialised with fastjson and sent as the JSON body.
        EasyHttp.post(this)
                .api(new WarningListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<WarningListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // This stops whichever spinner is running, refresh header or load-more
                        // footer.
                        refreshLayout.closeHeaderOrFooter();
                        // 请求失败弹提示
                        showError(listener -> {
                            // 重新显示加载中
                            showLoading();
                            // The retry shows the loading view again and reloads the same page
                            // with the same limit.
                            loadData(index, limit);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<WarningListApi.RowBean> data) {
                        // 判断网络请求(业务)是否成功
                        if (data.isSuccess()) {
                            // Both a null data object and an empty item list go to the no-items
                            // branch.
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the rows, so three loaded pages (30 rows) become
                                // the 10 rows of the new first page.
                                if (index == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // Only an empty first page shows the empty view. An empty later
                                // page keeps the current rows and sets the footer to no-more-data,
                                // so load-more stops firing.
                                if (index == 1){
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // On a business failure, the retry reloads the same page without first
                            // showing the loading view.
                            refreshLayout.closeHeaderOrFooter();
                            showError(listener -> loadData(index, limit));
                        }
                        // This runs after every branch of onSucceed.
                        hideDialog();
                    }
                });
    }

    /**
     * Delivered on the main thread, so the refresh layout can be touched directly here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {
        // event code 18 asks this list to refresh
        if (message.code == 18) {
            // autoRefresh goes through onRefresh, which resets to page 1 and keeps the current
            // search text.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction's loading, empty, error and complete views are drawn into this layout.
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }

    @Override
    public void onClick(View view) {
        // The scan icon is the only view registered for clicks, so every other view is ignored
        // here.
        if (view == scanView) {
            requestCameraPermission();
        }
    }

    /**
     * The annotation declares the camera permission that this method needs before it opens the
     * scanner.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), (resultCode, data) -> {
            handleScanResult(resultCode, data);
        });
    }
    private void handleScanResult(int resultCode, Intent data) {
        // A cancelled scan, or one that returns no intent, is ignored without any message.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            // Only a result that isBarcode accepts goes into the search box, so the refresh that
            // follows sends it in the barcode field; any other result only shows a wrong-type
            // toast.
            if (StringUtils.isBarcode(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

}
