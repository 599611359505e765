/*
 * Shows a paged, searchable list of recovery enterprise records and either opens a record's
 * details or, in select mode, hands the chosen row back to the caller. Searches, pull-to-refresh,
 * load-more, scan results and returns from the add screen all lead into loadList, which posts a
 * JSON query and fills the adapter and status layout. pageIndex and pageSize are the paging state
 * shared by these paths; initData must run first because it sets pageSize. Deletion starts from an
 * EventBus event, asks for confirmation, calls the delete API and then reloads through
 * auto-refresh.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.RetrieveEntListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import app.holder.TextHolder;
import l.app.core.ui.callback.delete.RecoveryRecordDeleteApi;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 回收企业列表
 */
@BindEventBus
public final class RetrieveEntRecordListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    /**
     * Builds the launch intent; the flag is stored under "isSelect", which initView reads back to
     * choose between browse mode and select mode.
     */
    public static Intent newIntent(Activity activity, boolean selectMode) {
        return new Intent(activity, RetrieveEntRecordListActivity.class)
                .putExtra("isSelect", selectMode);
    }

    private TitleBar titleBar;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanButton;
    private RetrieveEntListAdapter adapter;

    /**
     * 1-based page number sent as "current"; it is reset to 1 for every new query and
     * pre-incremented by onLoadMore.
     */
    private int pageIndex;
    /**
     * Rows per page sent as "size"; it stays 0 until initData sets it to 10.
     */
    private int pageSize;
    private boolean selectMode;

    /**
     * Request code passed to ScanUtil.startScan and matched in onActivityResult to recognise the
     * scan result.
     */
    private static int scanRequestCode = 1000;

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
        // Read before the title is set, because the title and the add icon depend on the mode.
        selectMode = getBoolean("isSelect");
        scanButton = findViewById(R.id.iv_scan);
        scanButton.setVisibility(View.VISIBLE);
        setOnClickListener(scanButton);
        if (selectMode) {
            titleBar.setTitle("选择企业");
        } else {
            titleBar.setTitle("回收企业列表");
            // Only browse mode gets the add icon whose click is handled by onRightClick.
            titleBar.setRightIcon(R.drawable.ic_add_round);
        }

        adapter = new RetrieveEntListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdit.setHint("请输入企业名称或统一社会信用代码");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s){
                if (!TextUtils.isEmpty(s.toString())) {
                    pageIndex = 1;
                    loadList(pageIndex, pageSize, s.toString());
                } else {
                    pageIndex = 1;
                    loadList(pageIndex, pageSize, null);
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        // Resets paging and reloads with the current search text, so a refresh keeps the active
        // filter.
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadList(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadList(pageIndex, pageSize, null);
        }
        // The refresh indicator is stopped right after the request is sent, not when the response
        // arrives.
        refreshLayout.finishRefresh();
    }

    /**
     * Deletes a record by id with a GET request and shows a progress dialog for the call. On
     * success the list reloads through autoRefresh, which ends up in onRefresh.
     */
    public void deleteEnt(String recordId) {
        EasyHttp.get(this)
                .api(new RecoveryRecordDeleteApi()
                        .setRecordId(recordId))
                .request(new HttpCallback<HttpData<RecoveryRecordDeleteApi.Marker>>(this) {
                    @Override
                    public void onStart(Call call){
                        showDialog("正在删除");
                    }

                    @Override
                    public void onSucceed(HttpData<RecoveryRecordDeleteApi.Marker> data) {
                        hideDialog();
                        if (data.isRequestSucceed()) {
                            // A response flagged as successful can still carry the message "删除失败",
                            // so that message is handled as a failure.
                            if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().equals("删除失败")) {
                                toast("删除失败");
                            } else {
                                toast("删除成功");
                                refreshLayout.autoRefresh();
                            }
                        } else {
                            toast("删除失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        toast("删除发生错误");
                    }
                });
    }

    /**
     * Posts one page query as {current, size, param:{record_type:"5", ent_name or uniscid}}. For
     * example, a key that CreditCodeUtil accepts as a credit code goes into "uniscid". A key that
     * is not a credit code but still has text after StringUtils.filter goes into "ent_name". A key
     * that is not a credit code and has nothing left after filtering is also sent as "uniscid". A
     * null or empty key sends only record_type and paging.
     */
    public void loadList(int index, int size, String key) {
        JSONObject params = new JSONObject();
        JSONObject search = new JSONObject();
        try {
            if (!TextUtils.isEmpty(key)) {
                if (!CreditCodeUtil.isCreditCode(key) && !TextUtils.isEmpty(StringUtils.filter(key))) {
                    // Only search by name when the key contains CJK characters
                    if (!ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]", key)) {
                        // No request is made here: the load-more spinner is stopped and the
                        // current rows stay on screen unchanged.
                        refreshLayout.finishLoadMore();
                        showComplete();
                        return;
                    }
                    search.put("ent_name", key);
                } else {
                    search.put("uniscid", key);
                }
            }
            // record_type is added on every call, whether or not a key is given.
            search.put("record_type", "5");
            params.put("current", index);
            params.put("param", search);
            params.put("size", size);
        } catch (JSONException e) {
            // The error is only printed, and the request is still sent with whatever fields were
            // put before the failure.
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new RetrieveEntListBeanApi())
                .json(params.toString())
                .request(new HttpCallback<HttpListData<RetrieveEntListBeanApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<RetrieveEntListBeanApi.RowBean> data) {
                        // Code 0 is the only value treated as success; any other code shows the
                        // error view with a retry.
                        if (data.getCode() == 0) {
                            showComplete();
                            // The first page replaces the list and clears the last-page and
                            // no-more-data flags, so load-more works again after a new search or
                            // refresh.
                            if (index == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                // A missing or empty first page switches the status layout to the
                                // empty state after showComplete.
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                            } else {
                                // A later page with no data body only stops the spinner and does
                                // not mark the list as finished, so a further pull can try again.
                                if (data.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();
                                // Once the server reports the last page, setNoMoreData stops the
                                // refresh layout from triggering onLoadMore again.
                                if (data.getData().isLastPage()) {
                                    refreshLayout.finishLoadMore();
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                            // The retry repeats the same page and size but reads the search text
                            // at the moment of retry, which may differ from the original key.
                            showError(statusLayout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                                    loadList(index, size, searchEdit.getText().toString());
                                } else {
                                    loadList(index, size, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishLoadMore();
                        showComplete();
                        showError(statusLayout -> {
                            showLoading();
                            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                                loadList(index, size, searchEdit.getText().toString());
                            } else {
                                loadList(index, size, null);
                            }
                        });
                    }
                });
    }

    /**
     * Provides the layout that the StatusAction show* methods below switch between loading, empty,
     * error and content.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Handles a delete request posted on the main thread, whose text is the record id, and asks
     * the user to confirm before calling deleteEnt; cancelling does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRequest(TextHolder textEvent) {
        timber.log.Timber.d("id: %s", textEvent.text);
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该企业备案吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteEnt(textEvent.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {}
                })
                .show();
    }

    /**
     * Handles the scanner result. Only the request code and a non-null intent are checked, not
     * resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode && data != null) {
            // Receive the analysis results returned by HMSCore Scan Kit.
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                String result = obj.getShowResult();
                Log.d("Scan", result);
                Uri uri = Uri.parse(result);
                // The substring test looks at the whole text, but the value comes from the parsed
                // query, so a result such as "...?uniscid=ABC&x=1" puts "ABC" into the search
                // field. The text watcher then reloads page 1, and a text that contains "uniscid="
                // but has an empty query is ignored without a message.
                if (result.contains("uniscid=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        String uniscid = uri.getQueryParameter("uniscid");
                        if (!TextUtils.isEmpty(uniscid)) {
                            searchEdit.setText(uniscid);
                        }
                    }
                } else if (result.contains("zch=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        // A "zch" value goes into the same search field, and loadList then decides
                        // between uniscid and ent_name from the value itself.
                        String uniscid = uri.getQueryParameter("zch");
                        if (!TextUtils.isEmpty(uniscid)) {
                            searchEdit.setText(uniscid);
                        }
                    }
                } else {
                    // Shown when the scan text contains neither query key.
                    com.hjq.toast.ToastUtils.show("未能识别营业执照");
                }
            }
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The scan button is the only view routed here; @SingleClick is on this handler.
        if (view == scanButton) {
            requestCameraPermission();
        }
    }

    /**
     * Marked with the CAMERA permission annotation and opens Scan Kit in photo mode, limited to QR
     * and DataMatrix codes, under scanRequestCode.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                .create();
        ScanUtil.startScan(this, scanRequestCode, options);
    }

    @Override
    public void onRightClick(View view) {
        // Opens the record-creation screen and reloads when it returns, whatever the result.
        startActivityForResult(new Intent(this, RetrieveEntRecordActivity.class), (resultCode, data) -> {
            reloadAfterResult(resultCode, data);
        });
    }

    /**
     * Sets up paging before the first load; the literals passed to loadList match the values just
     * assigned.
     */
    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        showLoading();
        loadList(1, 10, null);
    }

    /**
     * In select mode the tapped row is returned as the "bean" extra with RESULT_OK and this screen
     * closes; otherwise the row's id opens the detail screen.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        RetrieveEntListBeanApi.RowBean bean = adapter.getItem(position);
        if (selectMode) {
            setResult(RESULT_OK, new Intent().putExtra("bean", bean));
            finish();
        } else {
            RetrieveEntInfoActivity.start(getContext(), adapter.getItem(position).getId());
        }
    }

    /**
     * Pre-increments pageIndex so the next page is requested with the current search text; a
     * page-1 response from loadList clears the last-page state again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadList(++pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadList(++pageIndex, pageSize, null);
        }
    }

    /**
     * Clears the rows at once and reloads page 1 with the current search text; the first argument
     * is only logged and the intent is not used.
     */
    private void reloadAfterResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode + "");
        adapter.clearData();
        pageIndex = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadList(pageIndex, pageSize, searchEdit.getText().toString());
        } else {
            loadList(pageIndex, pageSize, null);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable iconDrawable, CharSequence hintStr, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(iconDrawable, hintStr, listener);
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
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(iconId, hintId, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int layoutId) {
        StatusAction.super.showLoading(layoutId);
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener, CharSequence hintStr) {
        StatusAction.super.showLayout(iconId, hintId, listener, hintStr);
    }

    @Override
    public void showLayout(Drawable iconDrawable, CharSequence hintStr, StatusLayout.OnRetryListener listener, CharSequence hintTitle) {
        StatusAction.super.showLayout(iconDrawable, hintStr, listener, hintTitle);
    }
}
