/*
 * Shows a paged, searchable list of tableware disinfection records and lets the user add, open and
 * delete them. Every load goes through loadList. It posts a JSON body with the page number, the
 * page size, a fixed category and an optional goods-name filter, then fills the adapter and drives
 * the status layout and refresh layout from the reply. Search edits, pull-to-refresh, returning
 * from the add screen and a finished delete all restart at page 1, while load-more advances the
 * shared pageNum field. Deletion starts from an EventBus event carrying the record id, passes
 * through a confirm dialog, and on success triggers an automatic refresh.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.TablewareDisinfectListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteTablewareDisinfectRecordApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.action.StatusHelper;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.holder.TextHolder;
import app.util3.StringHelper;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 餐具消毒清单
 */
@BindEventBus
public final class TablewareDisinfectListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Holds the rows on screen; page 1 replies replace its contents and later pages append to it.
     */
    private TablewareDisinfectListAdapter adapter;
    private EditText searchEdit;
    /**
     * pageNum is the 1-based page last requested and is sent as current; pageSize stays 10 from
     * initData and is sent as size. For example, after the first load one load-more sends
     * current=2, size=10.
     */
    private int pageNum, pageSize;


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    /**
     * Loads page 1 with no filter; loadList and its callbacks use the views found in initView, so
     * those must be bound before this runs.
     */
    @Override
    public void initData() {
        pageNum = 1;
        pageSize = 10;
        loadList(pageNum, pageSize, null);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEdit    = findViewById(R.id.et_search);
        statusLayout  = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("消毒列表");
        titleBar.setRightIcon(R.drawable.ic_add_round);

        adapter = new TablewareDisinfectListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh and load-more gestures both come back to this activity's onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        searchEdit.setHint("请输入餐用具名称");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit restarts at page 1. An empty field passes null, so loadList omits the
                // goods key and lists everything. Replies from earlier keystrokes are dropped in
                // loadList's onSucceed once they no longer match the text.
                if (!TextUtils.isEmpty(editable.toString())) {

                    pageNum = 1;
                    loadList(pageNum, pageSize, editable.toString());

                } else {

                    pageNum = 1;
                    loadList(pageNum, pageSize, null);
                }
            }
        });




    }


    @Override
    public void onRightClick(View view) {

        Intent intent = new Intent(this, TablewareDisinfectInfoRecordActivity.class);


        // The callback receives the add screen's result; only an intent with the extra Success set
        // to true causes a reload, so a cancelled or failed add leaves the list as it is.
        startActivityForResult(intent, (requestCode, intent1) -> {

            timber.log.Timber.d("requestCode %s", StringHelper.concatIntString(requestCode, ""));

            if (intent1 != null) {

                if (intent1.getBooleanExtra("Success", false)) {

                    // Rows are cleared before the reload so the old list is not shown while page 1
                    // loads; loadList clears again when page 1 arrives.
                    if (adapter.getData() != null) {

                        if (adapter.getData().size() > 0) {

                            adapter.clearData();
                        }
                    }

                    pageNum = 1;
                    // The current search text is kept as the filter, so the new record only
                    // appears if it matches.
                    if (!StringHelper.isEditTextEmpty(searchEdit)) {

                        loadList(pageNum, pageSize, searchEdit.getText().toString());
                    } else {

                        loadList(pageNum, pageSize, null);
                    }

                    refreshLayout.finishRefresh();
                }
            }

        });
    }


    /**
     * Reloads page 1 with the current search text.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        timber.log.Timber.d("onRefresh");

        pageNum = 1;

        if (!StringHelper.isEditTextEmpty(searchEdit)) {

            loadList(pageNum, pageSize, searchEdit.getText().toString());
        } else {

            loadList(pageNum, pageSize, null);
        }

        // The refresh indicator is closed right away rather than when the reply arrives; onSucceed
        // also closes it if it is still running. this.refreshLayout names the field, because the
        // parameter has the same name.
        this.refreshLayout.finishRefresh();
    }

    /**
     * Advances pageNum before the request, so successive calls ask for pages 2, 3 and so on; the
     * load-more indicator is closed in loadList's callbacks.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


        if (!StringHelper.isEditTextEmpty(searchEdit)) {

            loadList(++pageNum, pageSize, searchEdit.getText().toString());
        } else {

            loadList(++pageNum, pageSize, null);
        }
    }

    /**
     * Sends a GET with the record id; a progress dialog is shown in onStart and hidden by
     * whichever callback runs.
     */
    public void deleteRecord(String id) {
        EasyHttp.get(this)
                .api(new DeleteTablewareDisinfectRecordApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<DeleteTablewareDisinfectRecordApi.DataBean>>(this) {



                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        hideDialog();

                        toast("删除发生错误");
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteTablewareDisinfectRecordApi.DataBean> data) {
                        hideDialog();

                        // A request counted as succeeded can still carry the message 删除失败, which
                        // is reported as a failure; any other or empty message counts as a
                        // deletion.
                        if (data.isRequestSucceed()) {

                            if (!TextUtils.isEmpty(data.getMessage())) {

                                if (data.getMessage().equals("删除失败")) {

                                    toast("删除失败");
                                } else {

                                    toast("删除成功");
                                    // autoRefresh runs onRefresh, so the list reloads from page 1
                                    // without the deleted row.
                                    refreshLayout.autoRefresh();
                                }
                            } else {

                                toast("删除成功");
                                refreshLayout.autoRefresh();
                            }
                        } else {

                            toast("删除失败");
                        }
                    }
                });
    }



    /**
     * Builds a body like {param:{goods:name, disinfectionCategory:"1"}, current:pageNum,
     * size:pageSize} and posts it. The parameters shadow the fields, so the callbacks and retry
     * handlers use the page this call asked for, not the field's later value.
     */
    public void loadList(int pageNum, int pageSize, String goodsName) {

        showLoading();

        JSONObject postRequest = new JSONObject();
        JSONObject param = new JSONObject();

        try {

            // A null or empty name leaves out goods, which is how the unfiltered list is
            // requested.
            if (!TextUtils.isEmpty(goodsName)) {

                param.put("goods", goodsName);
            }

            param.put("disinfectionCategory", "1");
            postRequest.put("param", param);

            postRequest.put("current", pageNum);
            postRequest.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        EasyHttp.post(this)
                .api(new TablewareDisfinfectListBeanApi())
                .json(postRequest.toString())
                .request(new HttpCallback<HttpListData<TablewareDisfinfectListBeanApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        // A failed request closes load-more and replaces the content with the
                        // error view. Its retry reloads the same page with whatever is in the
                        // search box at retry time.
                        refreshLayout.finishLoadMore();
                        TablewareDisinfectListActivity.this.showComplete();
                        TablewareDisinfectListActivity.this.showError(statusLayout -> {
                            TablewareDisinfectListActivity.this.showLoading();

                            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {

                                loadList(pageNum, pageSize, searchEdit.getText().toString());
                            } else {

                                loadList(pageNum, pageSize, null);
                            }

                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<TablewareDisfinfectListBeanApi.RowBean> data) {

                        // For page 1, a reply whose filter no longer equals the search box text
                        // comes from an older keystroke and is dropped, so a slow earlier reply
                        // cannot overwrite newer results. A null name is compared as an empty
                        // string; for example, a request sent with null while the box is still
                        // empty is accepted.
                        if (pageNum == 1 && !TextUtils.equals(TextUtils.isEmpty(goodsName) ? "" : goodsName,
                                searchEdit.getText().toString())) {
                            return;
                        }

                        TablewareDisinfectListActivity.this.showComplete();

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        // Code 0 marks a good reply; any other code shows the error view.
                        if (data.getCode() == 0) {

                            // Page 1 replaces the rows and resets the adapter's last-page flag and
                            // the layout's no-more-data state, so load-more works again after a
                            // refresh or a new search.
                            if (pageNum == 1) {

                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);

                                // A missing data object, null items or an empty item list each
                                // show the empty view.
                                if (data.getData() != null) {

                                    if (data.getData().getItems() == null) {

                                        TablewareDisinfectListActivity.this.showEmpty();
                                    } else if (data.getData().getItems().size() == 0) {

                                        TablewareDisinfectListActivity.this.showEmpty();
                                    }
                                } else {

                                    TablewareDisinfectListActivity.this.showEmpty();
                                }

                                if (data.getData() != null && data.getData().getItems() != null) {

                                    if (data.getData().getItems().size() > 0) {

                                        adapter.addData(data.getData().getItems());
                                    }
                                }
                            } else {

                                // Like the first-page branch, this branch checks
                                // data.getData() for null before reading items and isLastPage.
                                if (data.getData() != null && data.getData().getItems() != null) {

                                    if (data.getData().getItems().size() > 0) {

                                        adapter.addData(data.getData().getItems());
                                    }
                                }

                                // Closes the load-more indicator opened by onLoadMore once the
                                // extra rows are added.
                                refreshLayout.finishLoadMore();

                                // Pages after the first pass the last-page flag from the response
                                // through the adapter into refreshLayout.setNoMoreData().
                                if (data.getData() != null && data.getData().isLastPage()) {

                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }

                            }
                        } else {

                            // On a non-zero code the retry also reloads the same page with the
                            // current search text.
                            refreshLayout.finishLoadMore();
                            TablewareDisinfectListActivity.this.showError(statusLayout -> {
                                TablewareDisinfectListActivity.this.showLoading();

                                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {

                                    loadList(pageNum, pageSize, searchEdit.getText().toString());
                                } else {

                                    loadList(pageNum, pageSize, null);
                                }

                            });
                        }
                    }
                });
    }



    /**
     * EventBus calls this on the main thread for each posted TextHolder. Its text is taken as the
     * id of the record to delete, and no request is sent until the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeleteConfirm(TextHolder holder) {

        timber.log.Timber.d("id: %s", holder.text);

        new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定要删除该消毒记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {

                        deleteRecord(holder.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Opens the detail screen for the tapped row, passing that row's id.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        TablewareDisinfectInfoActivity.start(getContext(), adapter.getItem(position).id);
    }

    /**
     * StatusAction's helpers reach the view they switch through this; it stays null until initView
     * assigns it.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * This and each StatusAction method below forward to the StatusHelper method of the same name,
     * passing this activity and the given arguments.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showError(this, listener);
    }

    @Override
    public void showEmpty() {
        StatusHelper.showEmpty(this);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, icon, hint, listener);
    }

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, drawableId, stringId, listener);
    }

    @Override
    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener, CharSequence buttonHint) {
        StatusHelper.showLayout(this, drawableId, stringId, listener, buttonHint);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonHint) {
        StatusHelper.showLayout(this, icon, hint, listener, buttonHint);
    }

    @Override
    public void showLoading(int progressId) {
        StatusHelper.showLoading(this, progressId);
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showComplete() {
        StatusHelper.showComplete(this);
    }
}
