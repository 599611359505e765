/*
 * Shows a paged, searchable list of markets fetched with a JSON POST, and returns the row the user
 * taps to the calling activity. initView wires the search box, the RecyclerView adapter and the
 * refresh listener, and initData loads the first page. A pull-to-refresh, the keyboard search
 * action and load-more all end in loadData, which reads the current search text and the page
 * numbers. Its callback either replaces or appends rows, or switches the status layout to empty or
 * error. pageIndex and pageSize are the shared paging state between these calls.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.NpMarketListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * 描述：农批场列表
 */

public final class NpEntListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Binds each RowBean's entName, contactTel and businessAddr into the item layout; the rows
     * come from loadData's callback.
     */
    private BaseQuickAdapter<NpMarketListApi.RowBean, BaseRecyclerHolder> listAdapter;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanIcon;

    /**
     * A one-based page counter. It is reset to 1 by onRefresh and increased by onLoadMore before
     * each request.
     */
    private int pageIndex;
    private int pageSize;

    private String searchKeyword;
    private boolean isSearching;


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }



    @Override
    public void initView() {
        getTitleBar().setTitle("农批市场");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
        scanIcon.setVisibility(View.GONE);
        searchEdit.setHint("请输入农批市场名称");

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action starts a pull-to-refresh; that calls onRefresh, which reloads
                // page 1 with the text now in the box. Returning true consumes the action, while
                // other actions fall through.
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
        listAdapter = new BaseQuickAdapter<NpMarketListApi.RowBean, BaseRecyclerHolder>(
                R.layout.adapter_npsc_list_item) {

            @Override
            public void convert(BaseRecyclerHolder helper, NpMarketListApi.RowBean item) {
                helper.setText(R.id.tv_ent_name, item.entName);
                helper.setText(R.id.tv_tel, item.contactTel);
                helper.setText(R.id.tv_address, item.businessAddr);
            }
        };
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Selecting a row sends its RowBean back under the "NpMarket" extra with RESULT_OK and
        // closes the screen, so the caller receives the chosen market in onActivityResult.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NpMarketListApi.RowBean item = (NpMarketListApi.RowBean) adapter.getItem(position);
                NpEntListActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra("NpMarket", item));
                NpEntListActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        // Paging starts at page 1 with 10 rows per page. onRefresh resets to page 1 and keeps this
        // page
        // size.
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Empty; row clicks are handled by the adapter listener registered in initView instead.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Going back to page 1 makes the success branch replace the list rather than append to it.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This is a pre-increment, so the next page is requested. For example, after pages 1 and 2
        // have loaded, pageIndex becomes 3 and page 3 is fetched.
        loadData(++pageIndex, pageSize);
    }

    /**
     * Builds a body shaped like {"current":2,"size":10,"param":{"entName":"..."}}. The keyword is
     * read from the edit box on every call, so load-more keeps the search text that is showing at
     * that moment.
     */
    public void loadData(int current, int size) {
        JSONObject object = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            object.put("current", current);
            object.put("size", size);

            // Text that is blank or only whitespace is sent as an empty entName. Any other text is
            // trimmed first.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                param.put("entName", searchEdit.getText().toString().trim());
            } else {
                param.put("entName", "");
            }
            timber.log.Timber.d("Search：%s", param.toString());
            object.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((PostRequest) EasyHttp.post(this).api(new NpMarketListApi())
                .json(object.toString()))
                .request(new HttpCallback<HttpListData<NpMarketListApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // The retry shows the loading state and requests the same page with the
                        // same size again.
                        showError(layout -> {
                            showLoading();
                            loadData(current, size);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<NpMarketListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            //有数据时
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the adapter data and finishes the refresh
                                // header. Later pages are appended and finish the load-more
                                // footer.
                                if (current == 1) {
                                    listAdapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    listAdapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // With no items, only the first page switches to the empty view.
                                // In every case the footer is marked as having no more data, so
                                // further load-more is blocked.
                                if (current == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // If the response is not a success, the error view is shown and its
                            // retry reloads the same page. Unlike the onFail path, this retry does
                            // not call showLoading first.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(current, size));
                        }

                        // hideDialog runs after every branch of a received response, but onFail
                        // does not call it here.
                        hideDialog();
                    }
                });

    }
}
