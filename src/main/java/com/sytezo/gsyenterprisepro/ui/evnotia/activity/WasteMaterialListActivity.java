/*
 * Shows a searchable, paged list of waste-material records and handles adding, opening and
 * deleting entries. Every list load goes through loadList, which posts a JSON page request and, on
 * success, either replaces the adapter contents (page 1) or appends to them (later pages).
 * Search-box edits, pull-to-refresh, pull-to-load-more and a successful add all reset or advance
 * the shared page counter and reuse the current search text as the filter. A delete starts from an
 * event-bus message, passes a confirmation dialog, calls the delete request and then triggers a
 * refresh, which reloads page 1. StatusAction overlays on statusLayout show the loading, empty and
 * error states.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.WasteMaterialListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteWasteMaterialRecordApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WasteMaterialListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.holder.TextHolder;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.util3.StringHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 废弃物列表
 */
@BindEventBus
public final class WasteMaterialListActivity extends BaseActivity implements
        OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WasteMaterialListAdapter adapter;
    private TitleBar titleBar;
    private EditText searchEdit;

    private int page;  // 当前的页码
    /**
     * Rows requested per page, sent as "size"; initData sets it to 10 before the first load.
     */
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        titleBar.setTitle("废弃物列表");
        titleBar.setRightIcon(R.drawable.ic_add_round);
        adapter = new WasteMaterialListAdapter(getContext());
        adapter.setOnItemClickListener(this);

        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdit.setHint("请输入废弃物名称");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    page = 1;
                    loadList(page, pageSize, s.toString());
                } else {
                    page = 1;
                    loadList(page, pageSize, null);
                }
            }
        });
    }

    @Override
    public void initData() {
        new MenuDialog.Builder(this)
                .setList("加载中", "请求错误", "空数据提示", "自定义提示")
                .setListener(this::onMenuSelected);
        // Paging is 1-based, so the first request asks for page 1 with 10 rows.
        page = 1;
        pageSize = 10;
        loadList(page, pageSize, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        page = 1;
        if (!StringHelper.isEditTextEmpty(searchEdit)) {
            loadList(page, pageSize, searchEdit.getText().toString());
        } else {
            loadList(page, pageSize, null);
        }
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!StringHelper.isEditTextEmpty(searchEdit)) {
            loadList(++page, pageSize, searchEdit.getText().toString());
        } else {
            loadList(++page, pageSize, null);
        }
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(this, WasteMaterialInfoRecordActivity.class);
        // The add screen's result goes to onAddResult, which reloads the list only when that
        // screen reports success.
        startActivityForResult(intent, (requestCode, result) -> onAddResult(requestCode, result));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail screen for the tapped row, keyed by that row's id.
        WasteMaterialRecordInfoActivity.start(getContext(), adapter.getItem(position).id);
    }

    private void onAddResult(int requestCode, Intent data) {
        // A null result intent is ignored, and so is one without "Success" set to true; otherwise
        // the list is emptied and page 1 is fetched again with the current filter.
        Timber.d("requestCode %s", StringHelper.concatIntString(requestCode, ""));
        if (data == null) return;
        if (data.getBooleanExtra("Success", false)) {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.clearData();
            }
            page = 1;
            if (!StringHelper.isEditTextEmpty(searchEdit)) {
                loadList(page, pageSize, searchEdit.getText().toString());
            } else {
                loadList(page, pageSize, null);
            }
            refreshLayout.finishRefresh();
        }
    }

    public void deleteRecord(String id) {
        // Sends a GET delete for one record id and shows a blocking "deleting" dialog while the
        // request runs.
        EasyHttp.get(this)
                .api(new DeleteWasteMaterialRecordApi().setId(id))
                .request(new HttpCallback<HttpData<DeleteWasteMaterialRecordApi.DataBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        WasteMaterialListActivity.this.showDialog("正在删除");
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteWasteMaterialRecordApi.DataBean> data) {
                        WasteMaterialListActivity.this.hideDialog();
                        if (data.isRequestSucceed()) {
                            // A success code is not enough: a reply whose message is exactly
                            // "删除失败" is still reported as a failure. Any other success fires
                            // autoRefresh, which goes through onRefresh and reloads page 1.
                            if (!TextUtils.isEmpty(data.getMessage())
                                    && data.getMessage().equals("删除失败")) {
                                WasteMaterialListActivity.this.toast("删除失败");
                            } else {
                                WasteMaterialListActivity.this.toast("删除成功");
                                refreshLayout.autoRefresh();
                            }
                        } else {
                            WasteMaterialListActivity.this.toast("删除失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        WasteMaterialListActivity.this.hideDialog();
                        WasteMaterialListActivity.this.toast("删除发生错误");
                    }
                });
    }

    public void loadList(int page, int pageSize, String s) {
        // Builds the page request, e.g. filter "oil" on page 2 gives param {"type":"oil"}, current
        // 2, size 10; with an empty or null filter, "param" is sent as an empty object.
        showLoading();
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(s)) {
                object.put("type", s);
            }
            body.put("param", object);
            body.put("current", page);
            body.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new WasteMaterialListBeanApi())
                .json(body.toString())
                .request(new HttpCallback<HttpListData<WasteMaterialListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e1) {
                        super.onFail(e1);
                        refreshLayout.finishLoadMore();
                        showComplete();
                        // On a network failure the error overlay's retry reloads the same page
                        // number.
                        WasteMaterialListActivity.this.showError(layout -> retryLoad(page, pageSize, layout));
                    }

                    @Override
                    public void onSucceed(HttpListData<WasteMaterialListBeanApi.RowBean> data) {
                        // A page-1 reply is dropped when its filter no longer matches the search
                        // box, with null treated as "", so after typing "a" then "ab", a late
                        // reply for "a" cannot overwrite the "ab" results.
                        if (page == 1 && !TextUtils.equals(TextUtils.isEmpty(s) ? "" : s,
                                searchEdit.getText().toString())) {
                            return;
                        }
                        showComplete();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        // Code 0 means success; any other code shows the error overlay below.
                        if (data.getCode() == 0) {
                            if (page == 1) {
                                // Page 1 replaces the whole list and resets the last-page and
                                // no-more-data flags, so a new search can page again after the old
                                // one ran out; a missing or empty item list shows the empty
                                // overlay instead.
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                if (data.getData() == null
                                        || data.getData().getItems() == null
                                        || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null
                                        && data.getData().getItems() != null
                                        && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                            } else {
                                // Later pages only append; when the server marks the page as the
                                // last one, no-more-data is set, so further pulls stop asking for
                                // pages.
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                            WasteMaterialListActivity.this.showError(layout -> retryHint(page, pageSize, layout));
                        }
                    }

                    private void retryLoad(int page, int pageSize, StatusLayout layout) {
                        // The retry re-reads the search box instead of reusing the request's
                        // filter, so it uses whatever text is there when retry is tapped.
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadList(page, pageSize, searchEdit.getText().toString());
                        } else {
                            loadList(page, pageSize, null);
                        }
                    }

                    private void retryHint(int page, int pageSize, StatusLayout layout) {
                        showLoading();
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            loadList(page, pageSize, searchEdit.getText().toString());
                        } else {
                            loadList(page, pageSize, null);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(TextHolder textHolder) {
        Timber.d("id: %s", textHolder.text);
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该废弃物记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) { }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteRecord(textHolder.text);
                    }
                })
                .show();
    }

    /**
     * {@link com.sytezo.gsyenterprisepro.widget.StatusLayout}
     */
    @Override
    public StatusLayout getStatusLayout() {
        // The StatusAction default methods draw their overlays into this layout, which initView
        // looks up.
        return statusLayout;
    }

    public void onMenuSelected(BaseDialog dialog, int position, Object object) {
        // Previews the status overlays: 0 shows loading for 2500 ms, 1 shows an error whose retry
        // loads and then shows empty after 2500 ms, 2 shows empty, and 3 shows a custom icon and
        // hint; other positions do nothing.
        switch (position) {
            case 0:
                showLoading();
                postDelayed(this::showComplete, 2500);
                break;
            case 1:
                showError(layout -> {
                    showLoading();
                    postDelayed(this::showEmpty, 2500);
                });
                break;
            case 2:
                showEmpty();
                break;
            case 3:
                showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic),
                        "暂无订单", null);
                break;
            default: break;
        }
    }

    /**
     * 加载中
     */
    @Override
    public void showLoading() {
        // This and the overloads below only call the StatusAction default implementations.
        StatusAction.super.showLoading();
    }

    /**
     * 空数据
     */
    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    /**
     * 失败
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    /**
     * 隐藏布局
     */
    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    /**
     * 自定义提示
     */
    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, hint, listener);
    }

    @Override
    public void showLayout(int drawableId, int msgId, StatusLayout.OnRetryListener listener,
                                    CharSequence btnHint) {
        StatusAction.super.showLayout(drawableId, msgId, listener, btnHint);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint,
                         StatusLayout.OnRetryListener listener, CharSequence btnHint) {
        StatusAction.super.showLayout(drawable, hint, listener, btnHint);
    }

    @Override
    public void showLayout(int drawableId, int msgId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawableId, msgId, listener);
    }

    @Override
    public void showLoading(int drawableId) {
        StatusAction.super.showLoading(drawableId);
    }
}
