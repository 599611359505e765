/*
 * Lists supplier records from the server one page at a time, with keyword search, business-licence
 * scanning and deletion. When opened in select mode it returns the tapped record to the caller.
 * Every fetch goes through loadSuppliers, which builds a JSON body holding a page number, a page
 * size and a filter made of record type 2 plus either a company name or a credit code. Results are
 * appended to SupplierListAdapter, and the StatusLayout and SmartRefreshLayout states are updated
 * to match. pageNum is shared state: refresh, search and scan reset it to 1, load-more increments
 * it before requesting, and rejected keywords or failed later pages roll it back. Deletion starts
 * from an EventBus TextHolder event, is confirmed in a dialog and ends with an automatic refresh.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.SupplierListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import app.holder.TextHolder;
import l.app.core.ui.callback.delete.SupplierRecordDeleteApi;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity is itself the listener for refresh and load-more gestures, for adapter item taps
 * and for the StatusAction loading, empty and error views.
 */
@BindEventBus
public final class SupplierRecordListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private TitleBar titleBar;
    private EditText searchEditText;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private SupplierListAdapter adapter;
    /**
     * 1-based index of the page last requested. onLoadMore increments it before the request, so a
     * rejected or failed load must decrement it so the next attempt asks for the same page again.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Read from the "isSelect" extra. It decides whether a tapped row is returned to the caller or
     * opened in the detail screen.
     */
    private boolean isSelectMode;
    private ImageView scanButton;
    /**
     * Passed to the scanner and matched in onActivityResult to recognise the scan result.
     */
    private static int scanRequestCode = 1000;

    /**
     * Builds the intent carrying the "isSelect" extra read in initView. A caller that wants a
     * supplier back should pass true and start the activity for a result, because onItemClick
     * returns the row under the "bean" extra.
     */
    public static Intent newIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, SupplierRecordListActivity.class)
                .putExtra("isSelect", isSelect);
    }

    /**
     * Discards every loaded row and fetches page 1 again, keeping the current search text as the
     * filter, so a newly recorded supplier shows up. The request code is only logged.
     */
    private void reloadAfterResult(int requestCode, Intent data) {
        Timber.d("requestCode %s", requestCode + "");
        adapter.clearData();
        pageNum = 1;
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            loadSuppliers(pageNum, pageSize, searchEditText.getText().toString());
        } else {
            loadSuppliers(pageNum, pageSize, null);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEditText = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        isSelectMode = getBoolean("isSelect");
        scanButton = findViewById(R.id.iv_scan);
        scanButton.setVisibility(View.VISIBLE);
        // Only list mode gets the add icon. Tapping it reaches onRightClick, which opens the
        // record form.
        if (isSelectMode) {
            titleBar.setTitle("供货商选择");
        } else {
            titleBar.setTitle("供货商列表");
            titleBar.setRightIcon(R.drawable.ic_add_round);
        }
        adapter = new SupplierListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEditText.setHint("请输入企业名称或统一社会信用代码");
        // Each edit of the box restarts from page 1. This includes the setText calls made after a
        // scan. An empty box sends the query with no keyword filter.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    pageNum = 1;
                    loadSuppliers(pageNum, pageSize, s.toString());
                }else{
                    pageNum = 1;
                    loadSuppliers(pageNum, pageSize, null);
                }
            }
        });
        // Routes taps on the scan button to onClick.
        setOnClickListener(scanButton);
    }

    @Override
    public void initData() {
        // The first load asks for 10 rows of page 1 with no filter while the loading view is
        // shown.
        pageNum = 1;
        pageSize = 10;
        showLoading();
        loadSuppliers(pageNum, pageSize, null);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == scanButton) {
            requestCameraPermission();
        }
    }

    /**
     * The scanner is limited to QR and Data Matrix codes with photo mode enabled. Its result comes
     * back to onActivityResult under scanRequestCode.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        //HMS
        HmsScanAnalyzerOptions options1 = new HmsScanAnalyzerOptions.Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
                .create();
        ScanUtil.startScan(this, scanRequestCode, options1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan never queries directly. It only fills the search box, and afterTextChanged then
        // loads page 1 with that text.
        if (requestCode == scanRequestCode && data != null) {
            //HMS
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                String qrContent = obj.getShowResult();
                Log.d("Scan", qrContent);
                Uri qrUri = Uri.parse(qrContent);
                // The marker test runs on the raw text, but the value is read through the parsed
                // query. Content that holds the marker but has no query part leaves the box
                // unchanged and shows no toast.
                if (qrContent.contains("uniscid=")) {
                    if (!TextUtils.isEmpty(qrUri.getQuery())) {
                        String searchContent = qrUri.getQueryParameter("uniscid");
                        if (!TextUtils.isEmpty(searchContent)) {
                            searchEditText.setText(searchContent);
                        }
                    }
                } else if (qrContent.contains("zch=")) {
                    if (!TextUtils.isEmpty(qrUri.getQuery())) {
                        String searchContent = qrUri.getQueryParameter("zch");
                        if (!TextUtils.isEmpty(searchContent)) {
                            searchEditText.setText(searchContent);
                        }
                    }
                } else {
                    // Content with neither marker leaves the search box untouched and only shows a
                    // toast.
                    ToastUtils.show("未能识别营业执照");
                }
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // Opens the record form and, when it returns, reloads from page 1 through
        // reloadAfterResult.
        startActivityForResult(new Intent(this, SupplierInfoRecordActivity.class),
                (resultCode, data) -> {
                    reloadAfterResult(resultCode, data);
                });
    }

    /**
     * Sends the delete as a GET carrying the record id. The progress dialog opened in onStart is
     * closed in both onSucceed and onFail.
     */
    public void deleteSupplier(String id) {
        EasyHttp.get(this)
                .api(new SupplierRecordDeleteApi().setRecordId(id))
                .request(new HttpCallback<HttpData<SupplierRecordDeleteApi.Marker>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }

                    @Override
                    public void onSucceed(HttpData<SupplierRecordDeleteApi.Marker> data) {
                        hideDialog();
                        if (data.isRequestSucceed()) {
                            // Success needs both the request-succeeded flag and a message other
                            // than the failure text; an empty message also counts as success.
                            // autoRefresh then runs onRefresh, which reloads page 1.
                            if (TextUtils.isEmpty(data.getMessage()) || !data.getMessage().equals("删除失败")) {
                                toast("删除成功");
                                refreshLayout.autoRefresh();
                            } else {
                                toast("删除失败");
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
     * The keyword is sent as uniscid when it validates as a credit code or when StringUtils.filter
     * leaves nothing of it; otherwise it is sent as ent_name. A null or empty keyword sends only
     * record_type. For example, page 2 with a name gives
     * {"current":2,"param":{"ent_name":name,"record_type":"2"},"size":10}.
     */
    public void loadSuppliers(int pageNo, int pageSize, String keyWords) {
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyWords)) {
                if (!CreditCodeUtil.isCreditCode(keyWords) && !TextUtils.isEmpty(StringUtils.filter(keyWords))) {
                    // a company name must contain CJK characters, otherwise no query is sent
                    if (!ReUtil.contains("[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]", keyWords)) {
                        // No request goes out, so no callback will stop the spinner or the loading
                        // view; both are finished here. On a load-more the page index is rolled
                        // back so the same page is asked for next time.
                        if (pageNo > 1) {
                            pageNum = pageNo - 1;
                        }
                        refreshLayout.finishLoadMore();
                        showComplete();
                        return;
                    }
                    json1.put("ent_name", keyWords);
                } else {
                    json1.put("uniscid", keyWords);
                }
            }
            json1.put("record_type", "2");
            json.put("current", pageNo);
            json.put("param", json1);
            json.put("size", pageSize);
        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with whatever was put
            // into the body.
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new SupplierListBeanApi())
                .json(json.toString())
                .request(new HttpCallback<HttpListData<SupplierListBeanApi.RowBean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<SupplierListBeanApi.RowBean> data) {
                        // Drops responses whose keyword no longer matches the box, with null
                        // compared as empty. For example, a reply for "A" that arrives after the
                        // text became "AB" is discarded, so results from an older search never mix
                        // into the list.
                        if (!TextUtils.equals(keyWords == null ? "" : keyWords, searchEditText.getText().toString())) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (data.getCode() == 0) {
                            showComplete();
                            // Page 1 replaces the list and resets the last-page flags. A null or
                            // empty item list shows the empty view instead of rows.
                            if (pageNo == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                            } else {
                                // Later pages only append rows. A null data block just stops the
                                // load-more spinner, and isLastPage makes the refresh layout stop
                                // offering further loads.
                                if (data.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();
                                if (data.getData().isLastPage()) {
                                    refreshLayout.finishLoadMore();
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            // A non-zero code shows an error view whose retry reloads the same
                            // pageNo using whatever text the box holds at retry time.
                            refreshLayout.finishLoadMore();
                            showError(layout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                                    loadSuppliers(pageNo, pageSize, searchEditText.getText().toString());
                                } else {
                                    loadSuppliers(pageNo, pageSize, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page rolls pageNum back and shows no error view, so rows
                        // already loaded stay visible. Only a page-1 failure replaces the content
                        // with the retry view.
                        if (pageNo > 1) {
                            pageNum = pageNo - 1;
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        showComplete();
                        showError(layout -> {
                            showLoading();
                            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                                loadSuppliers(pageNo, pageSize, searchEditText.getText().toString());
                            } else {
                                loadSuppliers(pageNo, pageSize, null);
                            }
                        });
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            loadSuppliers(++pageNum, pageSize, searchEditText.getText().toString());
        } else {
            loadSuppliers(++pageNum, pageSize, null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        pageNum = 1;
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            loadSuppliers(pageNum, pageSize, searchEditText.getText().toString());
        } else {
            loadSuppliers(pageNum, pageSize, null);
        }
        this.refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeleteDialog(TextHolder holder) {
        Timber.d("id: %s", holder.text);
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该供应商吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteSupplier(holder.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        SupplierListBeanApi.RowBean item = adapter.getItem(position);
        if (isSelectMode) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("bean", item));
            finish();
        } else {
            SupplierInfoActivity.start(getContext(), adapter.getItem(position).getId());
        }

    }

    /*
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        // Provides the layout that StatusAction drives through showLoading, showEmpty, showError
        // and showComplete.
        return statusLayout;
    }

}
