/*
 * Shows a paged, searchable list of cold-storage checkout records filtered by one status code that
 * is fixed when the fragment is built. initView wires the views, the search watcher, the adapter
 * and the refresh/load-more listener, and initData sets page 1 with size 10 and starts the first
 * load. Every reload goes through loadData: search edits, pull-to-refresh, load-more, a successful
 * return from the apply screen and error retries. loadData posts a JSON page request and then
 * either replaces the adapter's items (page 1) or appends them. The page field is shared between
 * these paths: load-more increments it before requesting, and every other path resets it to 1.
 */
package app.coldstorage.retry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.OutOfColdStorageApplyActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.OutOfColdStorageApplyInfoActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.adapter.ColdStorageCheckoutListAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageCheckoutListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.action.StatusAction;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

public final class ColdStorageCheckoutListFragment extends com.sytezo.gsyenterprisepro.base.BaseFragment<com.sytezo.gsyenterprisepro.base.BaseActivity> 
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Returned by getStatusLayout, so the StatusAction calls showLoading, showError, showEmpty and
     * showComplete all act on this view.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView scanImageView;

    /**
     * One-based page number of the latest request; onLoadMore increments it before loading, so
     * after page 1 the next request asks for page 2.
     */
    private int page;
    /**
     * Set to 10 in initData and zero until then; sent as "size" on every request.
     */
    private int pageSize;
    /**
     * Sent to the server as param.status and also chooses the item click target: 2 opens the apply
     * form, 7 opens the read-only info screen.
     */
    private int status;

    private ColdStorageCheckoutListAdapter adapter;

    /**
     * Stores the status both in the field and in the arguments bundle under "status", so a
     * recreated instance can still recover it.
     */
    public ColdStorageCheckoutListFragment(int queryStatus) {
        this.status = queryStatus;
        Bundle bundle = new Bundle();
        bundle.putInt("status", queryStatus);
        setArguments(bundle);
    }

    /**
     * For the system's recreation after rotation or process restore; initView reads the status
     * back from the arguments.
     */
    public ColdStorageCheckoutListFragment() {
    }

    public static ColdStorageCheckoutListFragment newInstance(int queryStatus) {
        return new ColdStorageCheckoutListFragment(queryStatus);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_state_list;
    }

    @Override
    public void initView() {
        // The status is read back from the arguments even when the field was already set by the
        // constructor, which keeps both construction paths consistent.
        status = getInt("status");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        searchEditText = findViewById(R.id.et_search);
        scanImageView = findViewById(R.id.iv_scan);
        scanImageView.setVisibility(View.GONE);

        // A non-blank search text is sent as the company-name filter in loadData.
        searchEditText.setHint("请输入企业名称");

        // Every edit of the search text reloads the list from the first page
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Resetting to page 1 makes the response replace the list instead of appending a
                // filtered page to unfiltered rows.
                page = 1;
                loadData(page, pageSize, status);
            }
        });

        adapter = new ColdStorageCheckoutListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        recyclerView.setAdapter(adapter);
        // The fragment handles both the pull-down refresh and the load-more gesture.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        page = 1;
        pageSize = 10;
        // The loading state set here is cleared by showComplete in either callback branch.
        showLoading();
        loadData(page, pageSize, status);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Items clicked under any status other than 2 or 7 do nothing.
        switch (status) {
            case 2: {
                Intent intent = new Intent(getContext(), OutOfColdStorageApplyActivity.class);
                intent.putExtra("id", adapter.getItem(position).id);
                // The result comes back to onApplyResult, which reloads from page 1 only when the
                // apply screen reports success.
                startActivityForResult(intent, (requestCode, data) -> onApplyResult(requestCode, data));
                break;
            }
            case 7: {
                OutOfColdStorageApplyInfoActivity.start(getContext(), adapter.getItem(position).id);
                break;
            }
        }
    }

    /**
     * Builds a body such as
     * {"current":2,"size":10,"param":{"status":2,"entrustedCompanyName":"abc"}} for page 2, size
     * 10, status 2 and search text "abc", and posts it to the checkout-list API.
     */
    private void loadData(int currentPage, int size, final int queryStatus) {
        JSONObject body = new JSONObject();
        body.put("current", currentPage);
        body.put("size", size);
        JSONObject param = new JSONObject();
        param.put("status", queryStatus);
        // The text is trimmed before the check, so whitespace-only input sends no company filter.
        if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            param.put("entrustedCompanyName", searchEditText.getText().toString().trim());
        }
        body.put("param", param);

        ((PostRequest) EasyHttp.post(this)
                .api(new ColdStorageCheckoutListBeanApi())
                .json(body.toString()))
                .request(new HttpCallback<HttpListData<ColdStorageCheckoutListBeanApi.RowBean>>(this) {

                    // Left empty, so the callback's own start handling does not run.
                    @Override public void onStart(Call call) {}

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // Ends whichever header or footer animation is pending, because a failed
                        // request never reaches finishLoadMore.
                        refreshLayout.closeHeaderOrFooter();
                        // Retrying shows the loading state and requests the same page with the
                        // same size and status that just failed.
                        showError(layout -> reloadPageWithLayout(currentPage, size, queryStatus, layout));
                    }

                    private void reloadPageWithLayout(int page, int size, int queryStatus, StatusLayout layout) {
                        showLoading();
                        loadData(page, size, queryStatus);
                    }

                    @Override
                    public void onSucceed(HttpListData<ColdStorageCheckoutListBeanApi.RowBean> data) {
                        timber.log.Timber.d("Hello %s", data.getMessage());
                        showComplete();
                        // A response can arrive but still report failure through its own flag;
                        // that case gets an error view whose retry requests the same page.
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the current rows and re-enables load-more. Later
                                // pages append and end the footer animation.
                                if (currentPage == 1) {
                                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                                        adapter.clearData();
                                    }
                                    adapter.setData(data.getData().getItems());
                                    // Clears any last-page state left by an earlier list, so
                                    // load-more works again after a refresh or a new search.
                                    adapter.setLastPage(false);
                                    refreshLayout.setNoMoreData(false);
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // An empty first page shows the empty state, while an empty later
                                // page keeps the rows already shown.
                                if (currentPage == 1) showEmpty();
                                refreshLayout.closeHeaderOrFooter();
                                // Only when the server marks this as the last page does the footer
                                // switch to its no-more-data state.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            // Unlike the transport-failure retry, this one does not show the
                            // loading state first.
                            showError(layout -> loadData(currentPage, size, queryStatus));
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The increment is kept even if the request fails; an error retry reuses the captured page
        // number, not this field.
        loadData(++page, pageSize, status);
    }

    private void onApplyResult(int requestCode, Intent data) {
        // A null result intent, or one without a true "Success" extra, leaves the list unchanged.
        if (data != null && data.getBooleanExtra("Success", false)) {
            showLoading();
            page = 1;
            loadData(page, pageSize, status);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        loadData(page, pageSize, status);
        // The refresh header is closed as soon as the request is issued, without waiting for the
        // response.
        refreshLayout.finishRefresh();
    }

    // Static accessors for the fields and the page loader
    public static SmartRefreshLayout getRefreshLayout(ColdStorageCheckoutListFragment holder) {
        return holder.refreshLayout;
    }

    public static int getPage(ColdStorageCheckoutListFragment holder) {
        return holder.page;
    }

    /**
     * Returns the value it stored, so a caller can update the page and use it in one expression.
     */
    public static int setPage(ColdStorageCheckoutListFragment holder, int newPage) {
        holder.page = newPage;
        return newPage;
    }

    public static int getPageSize(ColdStorageCheckoutListFragment holder) {
        return holder.pageSize;
    }

    public static int getStatus(ColdStorageCheckoutListFragment holder) {
        return holder.status;
    }

    /**
     * Runs loadData with the given arguments without changing the fragment's page field.
     */
    public static void loadPage(ColdStorageCheckoutListFragment holder, int p, int size, int status) {
        holder.loadData(p, size, status);
    }

    public static ColdStorageCheckoutListAdapter getAdapter(ColdStorageCheckoutListFragment holder) {
        return holder.adapter;
    }
}
