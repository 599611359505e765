/*
 * Shows a paged list of one enterprise's employees, fetched by POST with a JSON body of filters
 * plus current page and size. The enterprise id and a selection-mode flag come from the starting
 * data in initData. Each search-box edit and each pull-to-refresh reload from page 1, and each
 * load-more asks for the next page. The fields pageNumber, pageSize, entId and the search box text
 * are shared by these paths and by the retry callbacks. In selection mode, tapping an active
 * employee returns it to the caller with result code 100.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GetEntEmployeeApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.EntEmployeeListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.IdcardUtil;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util3.StringHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntEmployeeListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    // 搜索输入框
    private EditText searchInput;
    // 标题栏
    private TitleBar titleBar;
    // 状态布局
    private StatusLayout statusLayout;
    // 刷新布局
    private SmartRefreshLayout refreshLayout;
    // 列表控件
    private WrapRecyclerView recyclerView;
    // 适配器
    private EntEmployeeListAdapter adapter;
    // 当前页
    private int pageNumber;
    // 每页条数
    private int pageSize;
    /** 判断是否为选择员工 */
    private boolean isSelecting;
    /**
     * Replaced in initData; when empty it is left out of the request filter.
     */
    private String entId = "";
    private GetEntEmployeeApi.EntEmployee employee;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // These views must be bound before the listeners below use them.
        searchInput = findViewById(R.id.et_search);
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("员工列表");

        adapter = new EntEmployeeListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Every edit reloads page 1. Text of only spaces passes the isEmpty check but trims to "",
        // and loadEmployees treats "" as no keyword, the same as clearing the box.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editableText) {
                if (!TextUtils.isEmpty(editableText.toString())) {
                    pageNumber = 1;
                    loadEmployees(pageNumber, pageSize, editableText.toString().trim(), entId);
                } else {
                    pageNumber = 1;
                    loadEmployees(pageNumber, pageSize, "", entId);
                }

            }
        });
    }

    @Override
    public void initData() {

        new MenuDialog.Builder(this)
                .setList("加载中", "请求错误", "空数据提示", "自定义提示")
                .setListener(this::onMenuDialogClick);

        // Read under the keys "isSelecting" and "EntId"; without the flag, taps on the list do
        // nothing.
        isSelecting = getBoolean("isSelecting", false);
        entId = getString("EntId");
        pageNumber = 1;
        // Fixed page size of 10; loads before this point would send size 0.
        pageSize = 10;
        showLoading();
        // A null keyword adds no name, phone or ID filter.
        loadEmployees(pageNumber, pageSize, null, entId);


    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Page 1 makes onSucceed clear the adapter and reset the no-more-data state before adding
        // rows.
        pageNumber = 1;

        if (!StringHelper.isEditTextEmpty(searchInput)) {
            loadEmployees(pageNumber, pageSize, searchInput.getText().toString(), entId);
        } else {
            loadEmployees(pageNumber, pageSize, null, entId);
        }

        // Ends the refresh animation right after sending the request, without waiting for the
        // reply.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        if (!StringHelper.isEditTextEmpty(searchInput)) {
            // The field is advanced before the request, so it stays advanced even if the request
            // fails. The failed page is still retried, because the callback keeps the page it was
            // sent with.
            loadEmployees(++pageNumber, pageSize, searchInput.getText().toString(), entId);
        } else {
            loadEmployees(++pageNumber, pageSize, null, entId);
        }

    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks below compare and retry
     * with the values of this call.
     */
    public void loadEmployees(int pageNumber, int pageSize, String keyword, String entId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject paramJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // 中文Unicode范围
                boolean matches_name = ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                        keyword);

                // Checks are tried in order: any character in the ranges above sends the keyword
                // as name, else a mobile number as phone, else a valid ID card number as idNo. A
                // keyword matching none of these adds no filter, so the unfiltered list comes
                // back.
                if (matches_name) {
                    paramJson.put("name", keyword);
                } else if (PhoneUtil.isMobile(keyword)) {
                    paramJson.put("phone", keyword);
                } else if (IdcardUtil.isValidCard(keyword)) {
                    paramJson.put("idNo", keyword);
                }
            }

            if (!TextUtils.isEmpty(entId)) {
                paramJson.put("entId", entId);
            }

            // "param" is always sent, as an empty object when there is no keyword and no
            // enterprise id.
            jsonObject.put("param", paramJson);

            jsonObject.put("current", pageNumber);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            // The request is still sent with whatever fields were added before the failure.
            e.printStackTrace();
        }


        ((PostRequest) EasyHttp.post(this).api(new GetEntEmployeeApi())
                .json(jsonObject.toString()))
                .request(new HttpCallback<HttpListData<GetEntEmployeeApi.EntEmployee>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Stops the load-more spinner; the error view's retry asks again for the
                        // same page.
                        refreshLayout.finishLoadMore();
                        showComplete();
                        showError(statusLayout -> {
                            handleRetryRequest(pageNumber, pageSize, entId, statusLayout);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<GetEntEmployeeApi.EntEmployee> data) {


                        if (data.getCode() == 0) {

                            showComplete();

                            // Page 1 replaces the list and enables load-more again; no rows shows
                            // the empty view.
                            if (pageNumber == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);

                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }

                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0)
                                    adapter.addData(data.getData().getItems());

                            } else {
                                // A later page without data only stops the spinner and does not
                                // mark the last page.
                                if (data.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0)
                                    adapter.addData(data.getData().getItems());

                                refreshLayout.finishLoadMore();

                                // Once the server flags the last page, further load-more is turned
                                // off until a refresh to page 1.
                                if (data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }

                        } else {
                            // A non-zero code stops the spinner and shows an error whose retry
                            // repeats this page.
                            refreshLayout.finishLoadMore();
                            showError(statusLayout -> {
                                retryRequest(pageNumber, pageSize, entId, statusLayout);
                            });
                        }
                    }

                    // Reads the search box at retry time, so text typed after the failure is used.
                    private void handleRetryRequest(int pageNumber, int pageSize, String entId, StatusLayout statusLayout2) {
                        showLoading();
                        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                            loadEmployees(pageNumber, pageSize, searchInput.getText().toString(), entId);
                        } else {
                            loadEmployees(pageNumber, pageSize, null, entId);
                        }
                    }

                    private void retryRequest(int pageNumber, int pageSize, String entId, StatusLayout statusLayout2) {
                        showLoading();
                        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                            loadEmployees(pageNumber, pageSize, searchInput.getText().toString(), entId);
                        } else {
                            loadEmployees(pageNumber, pageSize, null, entId);
                        }
                    }
                });
    }

    /**
     * Shows the loading view, then the empty view after 2500 ms.
     */
    public void showLoadingThenEmpty(StatusLayout statusLayout2) {
        showLoading();
        postDelayed(this::showEmpty, 2500L);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * The right title action does nothing on this screen.
     */
    @Override
    public void onRightClick(View v) {
    }

    public void onMenuDialogClick(BaseDialog dialog, int position, Object object) {
        handleMenuClick(dialog, position, object);
    }

    private void showEmptyDelayed(StatusLayout statusLayout2) {
        showLoading();
        postDelayed(this::showEmpty, 2500);
    }

    /**
     * Positions follow the order of the list set on the menu dialog in initData. 0 shows loading
     * and then completes after 2500 ms. 1 shows an error whose retry shows loading and then empty.
     * 2 shows empty. 3 shows a custom drawable and text.
     */
    private void handleMenuClick(BaseDialog dialog, int position, Object object) {
        switch (position) {
            case 0:
                showLoading();
                postDelayed(this::showComplete, 2500);
                break;
            case 1:
                showError(statusLayout -> {
                    showEmptyDelayed(statusLayout);
                });
                break;
            case 2:
                showEmpty();
                break;
            case 3:
                showLayout(ContextCompat.getDrawable(getContext(), R.drawable.status_order_ic), "暂无订单", null);
                break;
            default:
                break;
        }
    }


    /**
     * {@link BaseAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only an employee whose status is "1" is returned, as the extra "employeeInfo" with
        // result code 100. For a null, empty or any other status a toast is shown and the list
        // stays open.
        if (isSelecting) {
            timber.log.Timber.d("P: %s", position);
            if (!TextUtils.isEmpty(adapter.getItem(position).status)
                    && adapter.getItem(position).status.equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("employeeInfo", adapter.getItem(position));
                setResult(100, intent);
                finish();
            } else {
                com.hjq.toast.ToastUtils.show("员工可能已离职");
            }


        }
    }
}
