/*
 * Shows a paged list of current stock, optionally filtered by a barcode typed into the search box
 * or taken from a scanned code. Every load goes through loadList, which posts a JSON body with the
 * page number, page size and an optional barcode. It then either replaces the list for page 1 or
 * appends rows for later pages. The page field is the shared cursor: initData, search and refresh
 * reset it to 1, while load-more advances it before requesting. Failures and empty first pages
 * switch the status layout to its error or empty state.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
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
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.coldstorage.adapter.ColdStorageStockListAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageStockListBeanApi;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;


import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class ColdStorageStockListActivity extends BaseActivity
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    public static Intent newIntent(Activity activity, int handleType) {
        return new Intent(activity, ColdStorageStockListActivity.class).putExtra("handleType", handleType);
    }


    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView scanIcon;

    private ColdStorageStockListAdapter listAdapter;
    /**
     * Page number of the most recent request, starting at 1; pageSize is assigned only in
     * initData, as 10.
     */
    private int page;
    private int pageSize;
    private int handleType;

    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        searchLayout = findViewById(R.id.ll_search);
        searchEditText = findViewById(R.id.et_search);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        bindViews();
        handleType = getInt("handleType");

        titleBar.setTitle("实时库存");
        scanIcon.setVisibility(View.GONE);
        searchEditText.setHint("请输入商品条形码");

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key action reloads, starting again from page 1 with the current
                // text; other editor actions return false so the event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    ColdStorageStockListActivity.this.loadList(page, pageSize);
                    return true;
                }
                return false;
            }
        });
        // Restricts the keyboard to digits, matching the barcode hint set above.
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new ColdStorageStockListAdapter(getContext());
        listAdapter.setOnItemClickListener(this);
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, recyclerView);
        recyclerView.setAdapter(listAdapter);
        //刷新布局
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // 隐藏软键盘
        hideKeyboard(getCurrentFocus());
    }


    @Override
    public void initData() {
        // Sets paging before the first request, and showLoading covers the list until a response
        // or failure calls showComplete.
        page = 1;
        pageSize = 10;
        showLoading();
        loadList(page, pageSize);
    }

    /**
     * Inside the callback, page refers to this parameter rather than the field, so each response
     * is judged by the page it requested. With page 3 and size 10 the body holds current 3, size
     * 10 and an empty param object; param gains a barcode key only when the trimmed search text is
     * non-empty.
     */
    public void loadList(int page, int pageSize) {
        com.alibaba.fastjson.JSONObject formData = new com.alibaba.fastjson.JSONObject();
        formData.put("current", page);
        formData.put("size", pageSize);

        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            param.put("barcode", searchEditText.getText().toString().trim());
        }

        formData.put("param", param);

        EasyHttp.post(this).api(new ColdStorageStockListBeanApi())
                .json(formData.toString())
                .request(new HttpCallback<HttpListData<ColdStorageStockListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        refreshLayout.closeHeaderOrFooter();
                        // Retry shows the loading state again and repeats the same page request.
                        showError(layout -> {
                            showLoading();
                            loadList(page, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<ColdStorageStockListBeanApi.RowBean> response) {
                        showComplete();
                        if (response.isSuccess()) {
                            if ((response).getData() != null && (response).getData().hasItems()) {
                                // A fresh first page replaces the old rows and resets both
                                // last-page flags, so load-more works again after an earlier end
                                // of list.
                                if (page == 1) {
                                    if (listAdapter.getData() != null && listAdapter.getData().size() > 0) {
                                        listAdapter.clearData();
                                    }
                                    listAdapter.setData((response).getData().getItems());
                                    listAdapter.setLastPage(false);
                                    refreshLayout.setNoMoreData(false);
                                    refreshLayout.finishRefresh();
                                } else {
                                    // Later pages are appended after the rows already shown.
                                    listAdapter.addData((response).getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // With no rows, only page 1 shows the empty state; an empty later
                                // page just closes the footer and leaves earlier rows in place.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();

                                // The no-more-data flag is set only when the response marks the
                                // last page, so an empty page without that mark still allows
                                // another load-more.
                                if ((response).getData() != null && (response).getData().isLastPage()) {
                                    listAdapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(listAdapter.isLastPage());
                                }
                            }
                        } else {
                            // A response that arrives but is not marked successful shows the error
                            // state, and its retry reloads without calling showLoading first.
                            showError(layout -> loadList(page, pageSize));
                        }

                    }

                    @Override
                    public void onStart(Call call) {

                    }

                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // The field and the request both use page 1, so later load-more calls continue from 2.
        page = 1;
        loadList(1, pageSize);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment advances the field before the call, so from page 1 this requests page
        // 2 and leaves the field at 2.
        loadList(++page, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onClick(View v) {
        if (v == scanIcon) {
            requestCameraPermission();
        }
    }

    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), (resultCode, data) -> handleScanResult(resultCode, data));
    }

    private void handleScanResult(int resultCode, Intent data) {
        // Cancelled scans and results without data are ignored silently.
        if (resultCode == RESULT_OK && data != null) {
            String strScanResult = data.getStringExtra("result_string");
            // A non-barcode result is rejected with a toast. A valid one fills the search box
            // before refreshLayout.autoRefresh() is called.
            if (StringUtils.isBarcode(strScanResult)) {
                searchEditText.setText(strScanResult);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }
}
