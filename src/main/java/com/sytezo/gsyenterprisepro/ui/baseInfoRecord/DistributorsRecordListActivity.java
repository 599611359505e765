/*
 * Shows a paged, searchable list of distributor records, fetched by posting a JSON query. A tapped
 * row is either returned to the caller or opened in its detail screen. Search edits,
 * pull-to-refresh, load-more, returning from the add screen and scanned codes all lead into
 * requestRecordList, which shares the page counter with these callers and sets it back when a
 * later page fails or is skipped. A delete event from the event bus opens a confirmation dialog
 * and then sends a delete request; on success an automatic refresh reloads the first page.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DistributorsListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.DistributorsListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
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

import com.sytezo.gsyenterprisepro.util.CreditCodeUtils;
import com.sytezo.gsyenterprisepro.util.RegexUtils;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import lib.app.core.ui.event.distributor.DistributorDeleteEvent;
import lib.app.core.ui.record.api.DeleteDistributorApi;
import app.icons.StringUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 分销商
 */
@BindEventBus
public final class DistributorsRecordListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Request code passed to ScanUtil.startScan and matched in onActivityResult, so only results
     * from the scanner are read as scans.
     */
    private static int REQUEST_CODE_SCAN = 1000;

    private TitleBar mTitleBar;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;

    private WrapRecyclerView mRecyclerView;
    private EditText mName;

    private ImageView mScan;

    private DistributorsListAdapter mAdapter;
    /**
     * 1-based index of the last page requested. Load-more advances it before sending; a failed or
     * skipped later page sets it back, so the next load-more asks for the same page again.
     */
    private int page;
    /**
     * Set to 10 in initData; the text watcher and refresh handlers read it at call time.
     */
    private int pageSize;
    /**
     * Comes from the "isSelect" extra. It picks the title and decides whether a row click returns
     * the row or opens its details.
     */
    private boolean mIsSelect;

    /**
     * In select mode a clicked row comes back under the "bean" extra with RESULT_OK, so the caller
     * needs to start this intent for a result to receive it.
     */
    public static Intent newIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, DistributorsRecordListActivity.class).putExtra("isSelect", isSelect);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.tb_title);
        mName = findViewById(R.id.et_search);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        mRecyclerView = findViewById(R.id.rv_list);
        mIsSelect = getBoolean("isSelect");
        mScan = findViewById(R.id.iv_scan);
        mScan.setVisibility(View.VISIBLE);
        // Only list mode gets the add icon that leads to onRightClick.
        if (mIsSelect) {
            mTitleBar.setTitle("\u5206\u9500\u5546\u9009\u62e9");
        } else {
            mTitleBar.setTitle("\u5206\u9500\u5546\u5217\u8868");
            mTitleBar.setRightIcon(R.drawable.ic_add_round);
        }

        mAdapter = new DistributorsListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mName.setHint("\u8bf7\u8f93\u5165\u4f01\u4e1a\u540d\u79f0\u6216\u7edf\u4e00\u793e\u4f1a\u4fe1\u7528\u4ee3\u7801");
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入变化时从第一页重新查询
                if (!TextUtils.isEmpty(s.toString())) {
                    // Every edit restarts at page 1, so onSucceed's first-page branch replaces the
                    // rows instead of appending. Clearing the field queries without a keyword.
                    page = 1;
                    requestRecordList(page, pageSize, s.toString());
                } else {
                    page = 1;
                    requestRecordList(page, pageSize, null);
                }
            }
        });

        // The scan icon is shown unconditionally and its clicks go through onClick.
        setOnClickListener(mScan);
    }

    @Override
    public void initData() {
        // Must run before any paging, because pageSize stays 0 until here. The literals in the
        // first request match these values.
        page = 1;
        pageSize = 10;
        // 显示加载中
        showLoading();
        requestRecordList(1, 10, null);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Select mode returns the row itself; list mode passes only its id to the detail screen.
        DistributorsListBeanApi.RowBean item = mAdapter.getItem(position);
        if (mIsSelect) {
            setResult(RESULT_OK, new Intent().putExtra("bean", item));
            finish();
        } else {
            DistributorsInfoActivity.start(getContext(), mAdapter.getItem(position).getId());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // A refresh always reloads page 1 with whatever is in the search field at that moment.
        page = 1;
        if (!TextUtils.isEmpty(mName.getText().toString())) {
            requestRecordList(page, pageSize, mName.getText().toString());
        } else {
            requestRecordList(page, pageSize, null);
        }
        // Called right after the asynchronous request is sent, so the refresh indicator stops
        // before the response arrives and the rows change later in onSucceed.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(mName.getText().toString())) {
            // Pre-increment: with page at 2, page 3 is requested and page becomes 3. If that
            // request fails or is skipped, page goes back to 2.
            requestRecordList(++page, pageSize, mName.getText().toString());
        } else {
            requestRecordList(++page, pageSize, null);
        }
    }

    @Override
    public void onRightClick(View view) {
        // The callback ignores resultCode and only logs it, so coming back from the add screen
        // reloads page 1 even when nothing was saved.
        startActivityForResult(new Intent(this, DistributorsInfoRecordActivity.class), (resultCode, data) -> {
            Timber.d("requestCode %s", resultCode + "");
            // The rows are cleared at once, so the list stays empty until the page-1 response
            // arrives.
            mAdapter.clearData();
            page = 1;
            if (!TextUtils.isEmpty(mName.getText().toString())) {
                requestRecordList(page, pageSize, mName.getText().toString());
            } else {
                requestRecordList(page, pageSize, null);
            }
            mRefreshLayout.finishRefresh();
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // mScan is the only view registered with setOnClickListener, so no other view reaches this
        // branch.
        if (view == mScan) {
            // The scanner is started from requestCameraPermission so that the @PermissionRequest
            // annotation applies to it.
            requestCameraPermission();
        }
    }

    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        // 跳转到扫描界面
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true)
                .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).create();
        // The result comes back through onActivityResult with REQUEST_CODE_SCAN.
        ScanUtil.startScan(this, REQUEST_CODE_SCAN, options);
    }

    /**
     * Runs on the main thread, so the dialog can be built here directly. The id is taken from the
     * event and used only if the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DistributorDeleteEvent event) {
        Timber.d("id: %s", event.id);
        new MessageDialog.Builder(getActivity())
                .setTitle("\u63d0\u793a")
                .setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u5206\u9500\u5546\u5417\uff1f")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Only confirming deletes; cancel does nothing.
                        deleteDistributor(event.id);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Sends a GET with the id. onStart shows a progress dialog, and both onSucceed and onFail hide
     * it.
     */
    public void deleteDistributor(String id) {
        EasyHttp.get(this)
                .api(new DeleteDistributorApi().setId(id))
                .request(new HttpCallback<HttpData<DeleteDistributorApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DeleteDistributorApi.Bean> data) {
                        hideDialog();
                        if (data.isSuccess()) {
                            // A successful response still counts as a failure when its message
                            // equals this specific string. Only the other success case refreshes
                            // the list.
                            if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().equals("\u5220\u9664\u5931\u8d25")) {
                                toast("\u5220\u9664\u5931\u8d25");
                            } else {
                                toast("\u5220\u9664\u6210\u529f");
                                // autoRefresh runs the refresh animation and calls onRefresh,
                                // which reloads page 1 with the current search text.
                                mRefreshLayout.autoRefresh();
                            }
                        } else {
                            toast("\u5220\u9664\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        toast("\u5220\u9664\u53d1\u751f\u9519\u8bef");
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog("\u6b63\u5728\u5220\u9664");
                    }
                });
    }

    /**
     * 获取接口数据
     */
    public void requestRecordList(int current, int size, String keyword) {
        // Builds a body of the form {"current":n,"size":s,"param":{...}}. For example, current 2,
        // size 10 and no keyword give a param holding only record_type "3".
        JSONObject body = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                // 不是信用代码时按企业名称查询，否则按统一社会信用代码查询
                if (!CreditCodeUtils.isCreditCode(keyword) && !TextUtils.isEmpty(StringUtils.filter(keyword))) {
                    // A name search that fails this character-class match sends no request. The
                    // load-more indicator is finished, and for a later page the counter goes back,
                    // e.g. a skipped page 3 leaves page at 2. On page 1 the rows already shown
                    // stay.
                    if (!RegexUtils.isMatch("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                            keyword)) {
                        mRefreshLayout.finishLoadMore();
                        if (current > 1) {
                            page = current - 1;
                        }
                        return;
                    }
                    param.put("ent_name", keyword);
                } else {
                    param.put("uniscid", keyword);
                }
            }
            // Every query carries record_type "3", with or without a keyword.
            param.put("record_type", "3");
            body.put("current", current);
            body.put("param", param);
            body.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new DistributorsListBeanApi())
                .json(body.toString())
                .request(new HttpCallback<HttpListData<DistributorsListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Clears the loading state before choosing between the load-more failure
                        // and the first-page error view.
                        showComplete();
                        // A failed later page sets the counter back and marks load-more as failed,
                        // keeping the rows already loaded. Only a first-page failure replaces the
                        // list with the error view.
                        if (current > 1) {
                            page = current - 1;
                            mRefreshLayout.finishLoadMore(false);
                            return;
                        }
                        // 失败展示，点击重试
                        showError(layout -> {
                            // The retry re-reads the search field but reuses the captured current
                            // and size. Here current is always 1, because later pages return
                            // above.
                            showLoading();
                            if (!TextUtils.isEmpty(mName.getText().toString())) {
                                requestRecordList(current, size, mName.getText().toString());
                            } else {
                                requestRecordList(current, size, null);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<DistributorsListBeanApi.RowBean> data) {
                        // Only code 0 fills the list; any other code goes to the else branch
                        // below.
                        if (data.getCode() == 0) {
                            // 显示内容
                            showComplete();
                            // Page 1 replaces everything: it clears the rows and resets the
                            // adapter's last-page flag and the footer, then shows either the empty
                            // view or the new rows.
                            if (current == 1) {
                                mAdapter.clearData();
                                mAdapter.setLastPage(false);
                                mRefreshLayout.setNoMoreData(false);
                                if (data.getData() == null || data.getData().getItems() == null
                                        || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null
                                        && data.getData().getItems().size() > 0) {
                                    mAdapter.addData(data.getData().getItems());
                                }
                            } else {
                                // A later page with no data only ends load-more. page keeps its
                                // advanced value, so the next load-more asks for the page after
                                // it.
                                if (data.getData() == null) {
                                    mRefreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    mAdapter.addData(data.getData().getItems());
                                }
                                mRefreshLayout.finishLoadMore();
                                // When the server marks the last page, the adapter flag and the
                                // no-more-data footer are set, so further pulls stop asking for
                                // pages until a page-1 load resets them.
                                if (data.getData().isLastPage()) {
                                    // 无更多数据
                                    mRefreshLayout.finishLoadMore();
                                    mAdapter.setLastPage(true);
                                    mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                                }
                            }
                        } else {
                            // A response with a nonzero code is handled like a network failure: on
                            // the first page it shows the error state with a retry action.
                            if (current > 1) {
                                // Same handling as onFail: a later page sets the counter back, and
                                // only page 1 gets the retry view.
                                page = current - 1;
                                mRefreshLayout.finishLoadMore(false);
                                return;
                            }
                            showError(layout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(mName.getText().toString())) {
                                    requestRecordList(current, size, mName.getText().toString());
                                } else {
                                    requestRecordList(current, size, null);
                                }
                            });
                        }
                    }

                    // No progress dialog for list requests; callers show the status layout's
                    // loading view where needed.
                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null result for the scan request code is inspected.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // The scanner puts its HmsScan under the "SCAN_RESULT" extra; a missing value is
            // ignored.
            HmsScan scanResult = data.getParcelableExtra("SCAN_RESULT");
            if (scanResult != null) {
                String showResult = scanResult.getShowResult();
                Log.d("Scan", showResult);
                // 从营业执照二维码中取统一社会信用代码或注册号
                Uri uri = Uri.parse(showResult);
                // uniscid is checked before zch, so text holding both keys uses uniscid.
                if (showResult.contains("uniscid=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        String queryParameter = uri.getQueryParameter("uniscid");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            // setText fires the text watcher, which runs a page-1 search with the
                            // scanned value.
                            mName.setText(queryParameter);
                        }
                    }
                } else if (showResult.contains("zch=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        String queryParameter = uri.getQueryParameter("zch");
                        if (!TextUtils.isEmpty(queryParameter)) {
                            mName.setText(queryParameter);
                        }
                    }
                } else {
                    // Text without either key gives only a toast and leaves the search field
                    // unchanged.
                    com.hjq.toast.ToastUtils.show("\u672a\u80fd\u8bc6\u522b\u8425\u4e1a\u6267\u7167");
                }
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout that showLoading, showEmpty, showComplete and showError
        // act on.
        return mStatusLayout;
    }
}
