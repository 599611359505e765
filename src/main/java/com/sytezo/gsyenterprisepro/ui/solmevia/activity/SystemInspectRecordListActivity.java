/*
 * Lists inspection results in a paged, pull-to-refresh list, and opens
 * SystemInspectInfoStepActivity for a tapped row. pageIndex tracks the last requested page.
 * Refresh and FeedbackEvent reset it to 1, and load-more pre-increments it before calling
 * loadData. loadData posts a JSON body with empty filters plus the page and size. Its callback
 * replaces the list on page 1, appends on later pages, and flags the last page. The class is
 * registered on the event bus, so a feedback submitted elsewhere reloads the first page here.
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
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.SystemInspectResultListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SystemInspectResultListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.inspection.event.FeedbackEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class SystemInspectRecordListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private LinearLayout searchLayout;
    private TitleBar titleBar;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private SystemInspectResultListAdapter adapter;
    /**
     * Holds the page most recently requested, starting at 1. It is set by initData, onRefresh and
     * onFeedbackEvent, and advanced by onLoadMore.
     */
    private int pageIndex;
    private int pageSize;
    private boolean hasMore;
    private int checkType;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SystemInspectRecordListActivity.class));
    }

    @Override
    public void initView() {
        searchLayout = findViewById(R.id.ll_search);
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        // The search bar is hidden, so the search text is normally empty and the calls below take
        // the null-key branch.
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        checkType = getInt("checkType");
        pageIndex = 1;
        // With a size of 10, load-more from page 1 asks for rows 11 to 20 by requesting page 2.
        pageSize = 10;

        titleBar.setTitle("体系检查结果");

        adapter = new SystemInspectResultListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The callback's onStart is empty, so each caller shows the loading state itself before
        // loadData.
        showLoading();
        loadData(pageIndex, pageSize, null);
    }

    /**
     * Runs on the main thread because it changes views. It reloads from page 1, so the list picks
     * up status changes made on the detail screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        timber.log.Timber.d("Event: %s", event.value);
        showLoading();
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadData(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadData(pageIndex, pageSize, null);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {
        // nothing to do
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
        // finishRefresh runs right after the request is sent, so the refresh header closes before
        // the response arrives. The page-1 branch in the callback then replaces the list.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            // Pre-increment stores the new page before the call. For example, pageIndex 1 becomes
            // 2 and page 2 is requested. A failed page keeps that value, and its retry reuses
            // curPage.
            loadData(++pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadData(++pageIndex, pageSize, null);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Passes the row's id, which the detail screen reads as the "id" extra.
        SystemInspectInfoStepActivity.launch(context, adapter.getItem(position).id);
    }

    public void loadData(int curPage, int pageSize, String key) {
        JSONObject obj = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // The filter fields are sent as empty strings, and only current and size vary between
            // calls.
            param.put("inspectYear", "");
            param.put("inspectionNo", "");
            param.put("rectificationStatus", "");
            obj.put("param", param);
            obj.put("current", curPage);
            obj.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this).api(new SystemInspectResultListBeanApi())
                .json(obj.toString())
                .request(new HttpCallback<HttpListData<SystemInspectResultListBeanApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpListData<SystemInspectResultListBeanApi.RowBean> res) {
                showComplete();
                if (res.getCode() == 0) {
                    // Page 1 always clears old rows first, so an empty first page shows the empty
                    // state instead of stale data.
                    if (curPage == 1) {
                        adapter.clearData();
                        if (res.getData() == null || res.getData().getItems() == null || res.getData().getItems().size()==0) {
                            showEmpty();
                        }
                        if (res.getData() != null && res.getData().getItems() != null && res.getData().getItems().size() > 0) {
                            adapter.addData(res.getData().getItems());
                        }
                    } else {
                        if (res.getData() != null && res.getData().getItems() != null && res.getData().getItems().size() > 0) {
                            adapter.addData(res.getData().getItems());
                        }
                        refreshLayout.finishLoadMore();
                        // The no-more-data footer is set only on pages after the first. A refresh
                        // to page 1 does not clear the last-page flag here.
                        if (res.getData() != null && res.getData().isLastPage()) {
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }
                    }
                } else {
                    // A non-zero code also ends any pending load-more, then offers a retry of the
                    // same page and key.
                    refreshLayout.finishLoadMore();
                    showError(statusLayout -> {
                        // 重试状态
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadData(curPage, pageSize, searchEdit.getText().toString());
                        } else {
                            loadData(curPage, pageSize, null);
                        }
                    });
                }
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Load-more is ended on failure as well, so the footer does not keep spinning
                // behind the error view.
                refreshLayout.finishLoadMore();
                showComplete();
                showError(statusLayout -> {
                    // 重试状态
                    showLoading();
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        loadData(curPage, pageSize, searchEdit.getText().toString());
                    } else {
                        loadData(curPage, pageSize, null);
                    }
                });
            }
        });
    }
}
