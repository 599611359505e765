/*
 * Shows a paged, searchable list of warehouse warning rows, loaded from a JSON POST endpoint into
 * a RecyclerView. initView binds the widgets and wires the search, adapter and pull-to-refresh
 * listeners. initData then sets page 1 with 10 rows and issues the first request. Keyboard search,
 * pull-down refresh, pull-up load-more, an accepted scan result and retry all lead into loadList,
 * which builds the request body from the current search text. The page number passed to loadList
 * decides whether the rows replace or extend the adapter's data, and the status layout switches
 * between the loading, content, empty and error views.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.coldstorage.adapter.ShelfLifeWarningListAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ShelfListWarningListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import cn.hutool.core.util.ReUtil;
import com.google.gson.JsonObject;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import app.icons.StringUtils;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Implements the refresh and load-more listener so refreshLayout calls back into this activity,
 * and StatusAction so the status views are drawn into the layout returned by getStatusLayout.
 */
public final class ShelfLifeWariningListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * 执行网络请求的时候 页数
     */
    private int page;

    /**
     * Rows requested per page; initData sets it to 10, and it is passed unchanged to every
     * loadList call.
     */
    private int pageSize;

    /**
     * Read from the launching Intent's "handleType" extra, which createIntent fills.
     */
    private int handleType;

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;

    /**
     * Holds the rows across pages: a page-1 response replaces its data and later pages append to
     * it.
     */
    private ShelfLifeWarningListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        initViews();
        // The key must match the extra name written by createIntent.
        handleType = getInt("handleType");

        titleBar.setTitle("仓库数据预警");


        // With the scan icon gone, search input comes only from typing in the box.
        scanImage.setVisibility(View.GONE);
        searchEdit.setHint("请输入商品名称或条形码");

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action reloads from page 1; any other action returns false,
                // so the editor's default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    loadList(page, pageSize);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShelfLifeWarningListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, recyclerView);
        recyclerView.setAdapter(adapter);

        // Pulling down calls onRefresh and pulling up calls onLoadMore on this activity.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        hideKeyboard(getCurrentFocus());
    }

    /**
     * Builds the launch Intent; initView reads handleType back under the same key.
     */
    public static Intent createIntent(Activity activity, int handleType) {
        return new Intent(activity, ShelfLifeWariningListActivity.class).putExtra("handleType", handleType);
    }


    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);
        // Made visible because this screen filters the list by the search box text.
        searchLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void initData() {
        // The first load always starts at page 1; showLoading covers the list until the callback
        // calls showComplete.
        page = 1;
        pageSize = 10;
        showLoading();
        loadList(page, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        loadList(page, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so after pages 1 and 2 are shown, the next pull asks for
        // page 3 and the response is appended.
        page++;
        loadList(page, pageSize);
    }


    @Override
    public void onClick(View view) {
        // Only the scan icon is handled; clicks on other views do nothing here.
        if (view == scanImage) {
            requestCameraPermission();
        }
    }

    // 跳转到扫码界面
    @PermissionRequest({Manifest.permission.CAMERA})
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class),
                (resultCode, data) -> handleScanResult(resultCode, data));
    }


    /**
     * Acts only on RESULT_OK with non-null data, so a cancelled scan leaves the search text
     * unchanged.
     */
    private void handleScanResult(int resultCode, Intent data) {
        // 判断结果是否是成功的 如果是就显示
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 从意图中获取result
            // 将二维码内容设置给editText
            String result = data.getStringExtra("result_string");
            // An accepted code becomes the search text, and autoRefresh runs the refresh path, so
            // the list reloads from page 1 with that text as the filter.
            if (StringUtils.isValidCode(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }


    /**
     * Item taps arrive here through the listener set in initView; no action is taken.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }


    /**
     * The parameters shadow the fields, so the callback and the retry lambdas use the page this
     * request was made for. Example: page 2, size 10 and text 6901234 give
     * {"current":2,"size":10,"param":{"barcode":"6901234"}}.
     */
    public void loadList(int page, int pageSize) {
        JsonObject bodyOne = null;
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("current", page);
        body.put("size", pageSize);

        com.alibaba.fastjson.JSONObject bodyTwo = new com.alibaba.fastjson.JSONObject();
        // Empty or whitespace-only text sends an empty param object, meaning no filter.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // 匹配汉字时按商品名称查询，否则按条形码查询
            if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                    searchEdit.getText().toString().trim())) {
                // Mixed text, such as a name followed by digits, also lands here, because contains
                // needs only one matching character.
                bodyTwo.put("goodsName", searchEdit.getText().toString().trim());
            } else {
                bodyTwo.put("barcode", searchEdit.getText().toString().trim());
            }
        }
        // param is always sent, and it is empty when there is no search text.
        body.put("param", bodyTwo);


        EasyHttp.post(this)
                .api(new ShelfListWarningListBeanApi())
                .json(body.toString())
                .request(new HttpCallback<HttpListData<ShelfListWarningListBeanApi.RowBean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<ShelfListWarningListBeanApi.RowBean> result) {
                        // Hides the loading overlay before the code chooses between the list,
                        // empty and error views.
                        showComplete();
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData().hasItems()) {
                                // Page 1 replaces the existing rows, so a new search or refresh
                                // does not keep stale results.
                                if (page == 1) {

                                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                                        adapter.clearData();
                                    }

                                    // 设置数据
                                    adapter.setData(result.getData().getItems());

                                    refreshLayout.finishRefresh();
                                } else {

                                    // Later pages append to the rows already shown.
                                    adapter.addData(result.getData().getItems());

                                    refreshLayout.finishLoadMore();
                                }
                            } else {

                                // An empty first page shows the empty view; an empty later page
                                // leaves the existing rows visible.
                                if (page == 1) {
                                    // 空
                                    showEmpty();
                                }

                                // Neither finishRefresh nor finishLoadMore runs on this branch, so
                                // this stops whichever header or footer animation is active.
                                refreshLayout.closeHeaderOrFooter();

                                // The adapter's last-page flag and no-more-data are set only when
                                // the server returns no items and marks the last page.
                                if (result.getData() != null && result.getData().isLastPage()) {
                                    adapter.setLastPage(true);

                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            // 错误
                            showError(error -> loadList(page, pageSize));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Calls through so the base HttpCallback handling still runs before the
                        // error view replaces the list.
                        super.onFail(e);
                        showComplete();

                        // Ends the refresh or load-more animation so the gesture can be repeated
                        // after a failure.
                        refreshLayout.closeHeaderOrFooter();

                        // 请求失败，显示重试
                        showError(error -> {
                            // Retry shows the loading view first, then repeats the request with
                            // the same page and size.
                            showLoading();
                            loadList(page, pageSize);
                        });
                    }
                });
    }

    /**
     * StatusAction's default methods draw their loading, empty and error states into this layout.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View v) {
    }

    /**
     * This and the overrides below only delegate to StatusAction's default implementations.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(int res, int drawableRes, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(res, drawableRes, listener);
    }

    @Override
    public void showLoading(int drawableRes) {
        StatusAction.super.showLoading(drawableRes);
    }

    @Override
    public void showLayout(int res, int drawableRes, StatusLayout.OnRetryListener listener, CharSequence statusText) {
        StatusAction.super.showLayout(res, drawableRes, listener, statusText);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence statusText) {
        StatusAction.super.showLayout(icon, hint, listener, statusText);
    }
}
