/*
 * Shows a paged, searchable list of goods records for one disposal type, fetched from
 * GoodsHandleListApi, where the type comes from the caller's "handleType" extra. initView binds
 * the views, picks the title-bar icon for the type and wires the search box, list and refresh
 * listeners; initData then sets page 1 with size 10 and issues the first request. Search,
 * pull-to-refresh, a scanned barcode, returning from GoodsHandleActivity and load-more all end in
 * loadData. loadData builds the request from the shared pageIndex field, pageSize, handleType and
 * the search text. Its callback replaces the adapter contents for page 1 and appends for later
 * pages.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.GoodsHandleListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.GoodsHandleListAdapter;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sytezo.gsyenterprisepro.util.RegexUtils;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import okhttp3.Call;

/**
 * 商品处置 列表
 */
public final class GoodsHandleListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    // 下架
    public final static int OPTION_ONE = 1;
    // 销毁
    public final static int OPTION_TWO = 2;
    // 无害化
    public final static int OPTION_THREE = 3;
    // 召回
    public final static int OPTION_FOUR = 4;

    /**
     * One of the OPTION_ constants when launched through createIntent; it picks the title icon, is
     * sent as "type" in every request and is forwarded to the add and detail screens.
     */
    private int handleType;
    /**
     * pageIndex is the 1-based page last requested, and pageSize stays at 10 after initData.
     */
    private int pageIndex, pageSize;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanButton;
    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private GoodsHandleListAdapter adapter;

    /**
     * Callers should start the screen through this intent so "handleType" is present, because
     * initView reads it back under the same key.
     */
    public static Intent createIntent(Activity activity, int handleType) {
        return new Intent(activity, GoodsHandleListActivity.class)
                .putExtra("handleType", handleType);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (WrapRecyclerView) findViewById(R.id.rv_list);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        // The shared list layout is reused here, so the search row and scan icon are switched on
        // explicitly for this screen.
        searchLayout.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        bindViews();
        // Any value outside 1 to 4 falls to the default branch, which leaves the title bar
        // unchanged while the value is still sent in requests.
        handleType = getInt("handleType");
        switch (handleType) {
            case OPTION_ONE:
                titleBar.setTitle("商品列表");
                titleBar.setRightIcon(R.drawable.ic_goods_off_shelves);
                break;
            case OPTION_TWO:
                titleBar.setTitle("商品列表");
                titleBar.setRightIcon(R.drawable.ic_goods_destroy);
                break;
            case OPTION_THREE:
                titleBar.setTitle("商品列表");
                titleBar.setRightIcon(R.drawable.ic_goods_harmless);
                break;
            case OPTION_FOUR:
                titleBar.setTitle("商品列表");
                titleBar.setRightIcon(R.drawable.ic_goods_recall);
                break;
            default:
                break;
        }
        setOnClickListener(scanButton);
        searchEdit.setHint("请输入商品名称或条形码");
        // Only the IME search action is consumed; it restarts at page 1 so a new query never
        // appends to the results of an old one.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        pageIndex = 1;
                        loadData(pageIndex, pageSize);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GoodsHandleListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The activity handles both refresh (onRefresh) and load-more (onLoadMore) from the same
        // layout.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // pageSize must be set here before any loadData call, since the editor and refresh
        // handlers reuse this field.
        pageIndex = 1;
        pageSize = 10;
        showLoading();
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {
        // Opens the add screen for the same disposal type and reloads the list in onAddResult
        // whenever it returns, whatever the result.
        Intent intent = new Intent(GoodsHandleListActivity.this, GoodsHandleActivity.class);
        intent.putExtra("handleType", handleType);
        startActivityForResult(intent, (resultCode, data) -> {
            onAddResult(resultCode, data);
        });
    }

    private void onAddResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode);
        // The list is cleared up front so stale rows disappear even if the reload that follows
        // returns nothing.
        if (adapter.getData() != null) {
            if (adapter.getData().size() > 0) {
                adapter.clearData();
            }
        }
        pageIndex = 1;
        loadData(pageIndex, pageSize);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view == scanButton) {
            requestCameraPermission();

        }

    }

    // 选择扫描二维码特权
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), (resultCode, data) -> {
            handleScanResult(resultCode, data);
        });
    }

    /**
     * The first argument holds the result code from the capture screen, so only a RESULT_OK return
     * that carries data is used.
     */
    private void handleScanResult(int requestCode, Intent data) {
        if (requestCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            // A scan that StringUtils.isBarcode rejects is reported and never reaches the search
            // box.
            if (!StringUtils.isBarcode(result)) {
                toast("扫描二维码类型错误");
            } else {
                searchEdit.setText(result);
                // autoRefresh shows the header and fires onRefresh, which reloads page 1 with the
                // scanned code as the search text.
                refreshLayout.autoRefresh();
            }
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // A pull always restarts paging, and the page-1 branch in loadData then replaces the
        // adapter contents.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * The parameter pageIndex shadows the field and is captured by the callback, so page checks
     * and retries use the page of this request. For example, the first load-more after initData
     * sends {"current":2,"size":10,"param":{"type":handleType,...}}.
     */
    public void loadData(int pageIndex, int pageSize) {
        JSONObject object = new JSONObject();
        object.put("current", pageIndex);
        object.put("size", pageSize);
        JSONObject lessObject = new JSONObject();
        lessObject.put("type", handleType);
        // Blank or whitespace-only input adds no filter, so the query is by type alone.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // Trimmed text that RegexUtils.isMatch accepts against this character class is sent as
            // goodsName; anything else, such as a numeric code, is sent as barcode, so only one of
            // the two filters is ever set.
            if (RegexUtils.isMatch("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]", searchEdit.getText().toString().trim())) {
                lessObject.put("goodsName", searchEdit.getText().toString().trim());
            } else {
                lessObject.put("barcode", searchEdit.getText().toString().trim());
            }
        }
        object.put("param", lessObject);
        EasyHttp.post(this)
                .api(new GoodsHandleListApi())
                .json(JSON.toJSONString(object))
                .request(new HttpCallback<HttpListData<GoodsHandleListApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<GoodsHandleListApi.RowBean> result) {
                        // The loading or error state is cleared before the outcome is known;
                        // showEmpty or showError below may set it again.
                        showComplete();
                        if (result.isRequestSucceed()) {
                            if (result.getData() != null) {
                                if (result.getData().hasItems()) {
                                    // Page 1 replaces the rows and clears any earlier no-more-data
                                    // flag, so a new search can page again.
                                    if (pageIndex == 1) {

                                        if (adapter.getData() != null) {
                                            if (adapter.getData().size() > 0) {
                                                adapter.clearData();
                                            }
                                        }
                                        adapter.setData(result.getData().getItems());
                                        adapter.setLastPage(false);
                                        refreshLayout.setNoMoreData(false);
                                        refreshLayout.finishRefresh();
                                    } else {
                                        // Later pages append, and only the footer is closed.
                                        adapter.addData(result.getData().getItems());
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    // An empty later page keeps the rows already shown and only
                                    // closes the footer, while an empty first page shows the empty
                                    // view. The no-more-data flag is set only when the server
                                    // marks the last page.
                                    if (pageIndex == 1) {
                                        showEmpty();
                                    }
                                    refreshLayout.closeHeaderOrFooter();
                                    if (result.getData().isLastPage()) {
                                        adapter.setLastPage(true);
                                        refreshLayout.setNoMoreData(adapter.isLastPage());
                                    }
                                }
                            } else {
                                // A null data payload is treated like an empty page.
                                if (pageIndex == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                            }
                        } else {
                            // A response flagged unsuccessful shows the error view, and tapping it
                            // retries the same page.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(pageIndex, pageSize));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures also retry the same page, but they show the loading
                        // state first, unlike the retry for an unsuccessful response above.
                        super.onFail(e);
                        showComplete();
                        refreshLayout.closeHeaderOrFooter();
                        showError(layout -> {
                            showLoading();
                            loadData(pageIndex, pageSize);
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    // 点击
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 跳到商品详情
        GoodsHandleInfoActivity.start(getContext(), adapter.getItem(position).id, handleType, adapter.getItem(position));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The field is incremented before the call, so a load-more after page 1 requests page 2,
        // and the callback sees 2 and appends.
        loadData(++pageIndex, pageSize);
    }
}
