/*
 * Shows a paged list of inspection records for one check type and keeps it in step with
 * pull-to-refresh, load-more and a detail screen. initData reads the check type, sets the title,
 * builds the adapter and asks for page 1. loadData is the only path to the server: refresh,
 * load-more, error retry and a successful return from the detail screen all call it. pageIndex is
 * the state they share. The callback tells a first page from later ones by the page number it was
 * asked for: a first page replaces the rows, and a later page is appended.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.InspectResultListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.solmevia.adapter.InspectRecordAdapter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 检查记录列表
 */
public final class SchoolInspectRecordListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * The check type sets the title in initData and is sent as param.checkType with every page
     * request, so 5 gives the school title and school records.
     */
    public static void start(Context context, int checkType) {
        Intent intent = new Intent(context, SchoolInspectRecordListActivity.class);
        intent.putExtra("checkType", checkType);
        context.startActivity(intent);
    }

    public static int TYPE_SCHOOL = 5;
    public static int TYPE_FLIGHT = 4;
    public static int TYPE_DAILY = 1;

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;

    private InspectRecordAdapter adapter;
    private boolean isSelecting;
    private int checkType;
    /**
     * One-based number of the last page asked for. onLoadMore raises it before sending, while
     * onRefresh and a successful detail screen put it back to 1.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public void initView() {
        searchLayout = findViewById(R.id.ll_search);
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    /**
     * Runs when the detail screen closes. Only a result carrying "Success" true reloads, and it
     * starts again from page 1 so any change made there appears.
     */
    private void onSubActivityResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode + "");
        if (data == null) return;
        boolean isSuccess = data.getBooleanExtra("Success", false);
        if (isSuccess) {
            // The page-1 callback clears the rows again anyway, but clearing here removes the old
            // rows while the loading view is shown.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.clearData();
            }
            pageIndex = 1;
            showLoading();
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                loadData(pageIndex, pageSize, searchEdit.getText().toString());
            } else {
                loadData(pageIndex, pageSize, null);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent = new Intent(this, SolmeViaListActivity.class);
        intent.putExtra("id", adapter.getItem(position).id);
        intent.putExtra("checkType", checkType);
        // The lambda passes the result to onSubActivityResult, which decides whether the list must
        // reload.
        startActivityForResult(intent, (requestCode, data) -> onSubActivityResult(requestCode, data));
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadData(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadData(pageIndex, pageSize, null);
        }
        // finishRefresh runs right after the request is sent, so the pull indicator closes before
        // the response arrives.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            // The page is advanced before the request and is not rolled back on failure. After
            // page 1, a failed load-more for page 2 is retried as page 2 by the error view's
            // callback.
            pageIndex++;
            loadData(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadData(++pageIndex, pageSize, null);
        }
    }


    /**
     * Builds a body such as {"param":{"checkType":5},"current":2,"size":10} and posts it. current
     * and size are captured by the callback, so it can tell a first page from a later one and
     * retry the same page.
     */
    public void loadData(int current, int size, String searchText) {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            param.put("checkType", checkType);
            json.put("param", param);
            json.put("current", current);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new InspectResultListBeanApi())
                .json(json.toString())
                .request(new HttpCallback<HttpListData<InspectResultListBeanApi.RowBean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    // Shows the loading view and asks again for the page that failed. The current
                    // search text, or null when the box is empty, is passed through unchanged.
                    private void retryOnFail(int pageIndex, int pageSize, StatusLayout layout) {
                        showLoading();
                        if (!TextUtils.isEmpty(getSearchEdit(SchoolInspectRecordListActivity.this).getText().toString())) {
                            loadData(pageIndex, pageSize, getSearchEdit(SchoolInspectRecordListActivity.this).getText().toString());
                        } else {
                            loadData(pageIndex, pageSize, null);
                        }
                    }

                    private void retryOnError(int pageIndex, int pageSize, StatusLayout layout) {
                        showLoading();
                        if (!TextUtils.isEmpty(getSearchEdit(SchoolInspectRecordListActivity.this).getText().toString())) {
                            loadData(pageIndex, pageSize, getSearchEdit(SchoolInspectRecordListActivity.this).getText().toString());
                        } else {
                            loadData(pageIndex, pageSize, null);
                        }
                    }

                    // finishLoadMore stops a spinning load-more footer. The error view's retry
                    // asks again for the same current and size.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        getRefreshLayout(SchoolInspectRecordListActivity.this).finishLoadMore();
                        showError(layout -> retryOnFail(current, size, layout));
                    }

                    @Override
                    public void onSucceed(HttpListData<InspectResultListBeanApi.RowBean> data) {
                        showComplete();
                        // Code 0 marks a successful response. Any other code is handled in the
                        // else branch at the end, like a failure.
                        if (data.getCode() == 0) {
                            // A first page replaces all rows and clears the last-page flags, so
                            // load-more works again after a refresh.
                            if (current == 1) {
                                getAdapter(SchoolInspectRecordListActivity.this).clearData();
                                getAdapter(SchoolInspectRecordListActivity.this).setLastPage(false);
                                getRefreshLayout(SchoolInspectRecordListActivity.this).setNoMoreData(false);
                                // With no items, the empty state is shown and nothing is added.
                                // Both checks treat a null data or item list the same as an empty
                                // one.
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    getAdapter(SchoolInspectRecordListActivity.this).addData(data.getData().getItems());
                                }
                            } else {
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    getAdapter(SchoolInspectRecordListActivity.this).addData(data.getData().getItems());
                                }
                                getRefreshLayout(SchoolInspectRecordListActivity.this).finishLoadMore();
                                // The footer is switched to no-more-data only when the server
                                // flags a last page. A later page with no items and no flag leaves
                                // load-more open.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    getAdapter(SchoolInspectRecordListActivity.this).setLastPage(true);
                                    getRefreshLayout(SchoolInspectRecordListActivity.this).setNoMoreData(getAdapter(SchoolInspectRecordListActivity.this).isLastPage());
                                }
                            }
                        } else {
                            // A non-zero code stops the footer and shows the error view, whose
                            // retry asks again for the same page.
                            getRefreshLayout(SchoolInspectRecordListActivity.this).finishLoadMore();
                            showError(layout -> retryOnError(current, size, layout));
                        }
                    }
                });
    }

    /**
     * Static accessors that the anonymous HTTP callback uses to reach the activity's list, adapter
     * and search box.
     */
    public static SmartRefreshLayout getRefreshLayout(SchoolInspectRecordListActivity activity) {
        return activity.refreshLayout;
    }


    public static InspectRecordAdapter getAdapter(SchoolInspectRecordListActivity activity) {
        return activity.adapter;
    }

    public static EditText getSearchEdit(SchoolInspectRecordListActivity activity) {
        return activity.searchEdit;
    }

    @Override
    public void initData() {
        // The page counter and page size are set here, before the first request is sent.
        checkType = getInt("checkType");
        pageIndex = 1;
        pageSize = 10;
        isSelecting = getBoolean("isSelecting",false);

        // Check types other than 5, 4 or 1 keep the title from the layout.
        if (checkType == TYPE_SCHOOL){
            titleBar.setTitle("校园检查结果");
        }else if (checkType == TYPE_FLIGHT){
            titleBar.setTitle("飞行检查结果");
        }else if (checkType == TYPE_DAILY){
            titleBar.setTitle("日常检查结果");
        }

        adapter = new InspectRecordAdapter(getContext(),checkType);
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The loading view covers the list until the first page succeeds or fails.
        showLoading();
        loadData(1,10,null);
    }


}
