/*
 * Shows a paged, searchable list of cold-storage entry check records for one status type, with
 * pull-to-refresh, load-more and retry on error. initView wires the views and the search watcher,
 * and initData sets page 1 with size 10 and triggers the first load. loadList posts a JSON query
 * through EasyHttp; its callback replaces the adapter data on page 1, appends on later pages, and
 * shows an empty, no-more-data or error state otherwise. Typing, refreshing and a successful save
 * each reset pageNo to 1 and reload.
 */
package app.coldstorage.retry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.StringHelper;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.EntryColdStorageApplyActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.EntryColdStorageApplyInfoActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.adapter.EntryStorageCheckListAdapter;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.EntryStorageCheckListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.action.StatusHelper;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

public final class EntryStorageCheckListFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EntryStorageCheckListAdapter adapter;
    /**
     * Current one-based page. onLoadMore advances it before the request, and refresh, search and
     * save results reset it to 1.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Status filter sent as "status" in every request; it also decides what an item click opens.
     */
    private int type;
    private EditText searchEdit;
    private ImageView scanIcon;

    /**
     * Stores the type both in the field and in the arguments Bundle. initView overwrites the field
     * from the arguments, so the arguments are what count after the system recreates the fragment.
     */
    public EntryStorageCheckListFragment(int num) {
        this.type = num;
        Bundle bundle = new Bundle();
        bundle.putInt("type", num);
        setArguments(bundle);
    }

    /**
     * For the system's recreation after rotation or process restore; initView reads the type
     * back from the arguments.
     */
    public EntryStorageCheckListFragment() {
    }

    public static EntryStorageCheckListFragment newInstance(int num) {
        return new EntryStorageCheckListFragment(num);
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // Reads the type from the arguments so that an instance built with the no-arg constructor
        // still filters correctly.
        type = getInt("type");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_status_refresh);
        recyclerView = (WrapRecyclerView) findViewById(R.id.rv_status_list);
        searchEdit = (EditText) findViewById(R.id.et_search);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        // The scan button is hidden, so searching is by typed enterprise name only.
        scanIcon.setVisibility(View.GONE);
        searchEdit.setHint("请输入企业名称");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change restarts at page 1 and reloads with the current trimmed text
                // as the name filter.
                pageNo = 1;
                //请求列表
                loadList(pageNo, pageSize, type);
            }
        });
        adapter = new EntryStorageCheckListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);
        // This fragment handles both pull-to-refresh and load-more.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always reloads the first page of the current filter.
        timber.log.Timber.d("onRefresh");
        pageNo = 1;
        loadList(pageNo, pageSize, type);
        // The header is closed right after the request is sent, without waiting for the response.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    /**
     * {@link StatusAction}
     */
    @Override
    public StatusLayout getStatusLayout() {
        // The StatusHelper delegates below draw loading, empty and error states into this layout.
        return statusLayout;
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        pageNo = 1;
        // Page size 10 is set here, so initData must run before pages are requested with a real
        // size.
        pageSize = 10;
        showLoading();
        //请求列表
        loadList(pageNo, pageSize, type);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Type 1 opens the apply screen for the clicked record and reloads via onSaveResult when
        // it returns. Type 4 opens the read-only info screen, and any other type ignores the
        // click.
        if (type == 1) {
            Intent intent = new Intent(getContext(), EntryColdStorageApplyActivity.class);
            intent.putExtra("id", adapter.getItem(position).id);
            //跳转并回显列表
            startActivityForResult(intent, this::onSaveResult);
        } else if (type == 4) {
            EntryColdStorageApplyInfoActivity.start(getContext(), adapter.getItem(position).id);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment, so after the first page (pageNo 1) the first load-more requests page 2
        // and leaves pageNo at 2.
        loadList(++pageNo, pageSize, type);
    }

    /**
     * Builds a body of the form {"current": page, "size": size, "param": {"status": status,
     * "orderType": "5", optional "sellerEntName"}}. For example, page 2 with an empty search box
     * sends current 2, size 10 and no name key.
     */
    private void loadList(int page, int size, int status) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("current", page);
        requestBody.put("size", size);
        JSONObject param = new JSONObject();
        param.put("status", status);
        param.put("orderType", "5");
        // The name filter is added only when the trimmed search text is non-empty, so blank or
        // whitespace-only input lists every enterprise.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            param.put("sellerEntName", searchEdit.getText().toString().trim());
        }
        requestBody.put("param", param);
        ((PostRequest) EasyHttp.post(this)
                .api(new EntryStorageCheckListBeanApi())
                .json(requestBody.toString()))
                .request(new HttpCallback<HttpListData<EntryStorageCheckListBeanApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Clears the loading view and any refresh or load-more animation before
                        // the error view appears.
                        showComplete();
                        refreshLayout.closeHeaderOrFooter();
                        // The retry shows loading and replays the failed page, size and status
                        // rather than the fragment's current pageNo.
                        showError((statusLayout) -> {
                            showLoading();
                            //请求列表
                            loadList(page, size, status);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<EntryStorageCheckListBeanApi.RowBean> res) {
                        timber.log.Timber.d("Hello %s", res.getMessage());
                        showComplete();
                        if (res.isRequestSucceed()) {
                            if (res.getData() != null && res.getData().hasItems()) {
                                // On the first page, old rows are cleared before the new ones are
                                // set. The last-page flag and no-more-data state are also reset,
                                // so load-more works again after an earlier end of the list.
                                if (page == 1) {
                                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                                        adapter.clearData();
                                    }
                                    /**
                                     * 如果是第一页就设置新的数据
                                     */
                                    adapter.setData(res.getData().getItems());
                                    adapter.setLastPage(false);
                                    refreshLayout.setNoMoreData(false);
                                } else {
                                    /**
                                     * 否则添加到适配器底部
                                     */
                                    adapter.addData(res.getData().getItems());
                                    // Later pages are appended below the existing rows, and only
                                    // the footer animation is ended.
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                //展示空页面
                                if (page == 1)
                                    showEmpty();
                                refreshLayout.closeHeaderOrFooter();
                                /**
                                 * 判断最后一页
                                 */
                                if (res.getData() != null && res.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else showError(new StockListRetryListener(EntryStorageCheckListFragment.this, page, size, status));
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Static bridge that lets StockListRetryListener reach the private loadList.
     */
    public static void requestList(EntryStorageCheckListFragment fragment, int page, int size, int status) {
        fragment.loadList(page, size, status);
    }

    private void onSaveResult(int requestCode, Intent data) {
        // Reloads only when the apply screen returns an intent with Success set to true. Cancelled
        // or failed returns leave the list as it is.
        if (data != null && data.getBooleanExtra("Success", false)) {
            showLoading();
            pageNo = 1;
            loadList(pageNo, pageSize, type);
        }
    }

    /**
     * All StatusAction methods from here on delegate to StatusHelper with this fragment, which
     * supplies getStatusLayout.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showError(this, listener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawable, charSequence, listener);
    }

    @Override
    public void showEmpty() {
        StatusHelper.showEmpty(this);
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showLayout(int i, int i2, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, i, i2, listener);
    }

    @Override
    public void showComplete() {
        StatusHelper.showComplete(this);
    }

    @Override
    public void showLoading(int i) {
        StatusHelper.showLoading(this, i);
    }

    @Override
    public void showLayout(int i, int i2, StatusLayout.OnRetryListener listener, CharSequence charSequence) {
        StatusHelper.showLayout(this, i, i2, listener, charSequence);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the status, refresh, list, search and scan views that initView
        // looks up by id.
        return R.layout.fragment_state_list;
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener listener, CharSequence charSequence2) {
        StatusHelper.showLayout(this, drawable, charSequence, listener, charSequence2);
    }
}
