/*
 * Shows a paged, searchable list of producer records fetched from the server, with
 * pull-to-refresh, load-more, a code scanner that fills the search box, and deletion driven by
 * EventBus. Search-box edits, refresh, load-more, scan results and the return from the add screen
 * all lead to loadData. That method builds a JSON body and, on success, either replaces the
 * adapter contents (page 1) or appends to them. The page field is shared state: load-more
 * increments it before requesting, and loadData steps it back when it rejects a search term. In
 * selecting mode, tapping an item returns its identifiers to the caller instead of opening the
 * detail screen.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.Manifest;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.ProducerListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.ui.adapter.ProducerListAdapter;
import l.app.core.ui.callback.delete.ProductionRecordCopyDeleteApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import app.holder.TextHolder;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.util.CreditCodeUtils;
import com.sytezo.gsyenterprisepro.util.RegexUtils;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BindEventBus annotation is what routes the TextHolder events posted elsewhere to
 * onDeleteRecord below; without it the subscriber method would receive nothing.
 */
@BindEventBus
public final class ProducerRecordListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    // 扫描二维码请求码
    private static int scanRequestCode = 1000;

    private TitleBar titleBar;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanView;

    /**
     * Holds every loaded page in order; page 1 clears it and later pages append.
     */
    private ProducerListAdapter adapter;
    /**
     * The 1-based page currently loaded. onLoadMore pre-increments it, so with page 2 loaded the
     * next request asks for page 3.
     */
    private int page;
    /**
     * Stays 0 until initData sets it to 10, so a text change fired before initData would request
     * size 0.
     */
    private int pageSize;
    // 是否是选择模式
    private boolean selecting;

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
        scanView = findViewById(R.id.iv_scan);
        // The scan icon is hidden by the shared list layout's default and is shown only on this
        // screen.
        scanView.setVisibility(View.VISIBLE);

        titleBar.setTitle("生产商列表");
        titleBar.setRightIcon(R.drawable.ic_add_round);

        adapter = new ProducerListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        searchEdit.setHint("请输入企业名称或信用代码");
        // Every edit reloads from page 1, so scan results written into this box also trigger a
        // search.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box sends null so loadData omits both search keys and lists all
                // records.
                if (!TextUtils.isEmpty(s.toString())) {
                    page = 1;
                    loadData(page, pageSize, s.toString());
                } else {
                    page = 1;
                    loadData(page, pageSize, null);
                }
            }
        });

        // Taps go to onClick, which starts the permission check before scanning.
        setOnClickListener(scanView);
    }

    @Override
    public void initData() {
        // 加载中、请求错误、空数据提示
        new MenuDialog.Builder(this)
                .setList("加载中", "请求错误", "空数据提示", "自定义提示")
                .setListener((dialog, position, object) -> handleMenuSelection(dialog, position, object));
        page = 1;
        pageSize = 10;
        // When the caller passes isSelecting=true, item taps hand back a result instead of opening
        // details.
        selecting = getBoolean("isSelecting", false);
        // The loading state stays until showComplete or showError runs in the request callback.
        showLoading();
        loadData(1, pageSize, null);
    }

    /**
     * Whatever the add screen returns, onAddResult reloads the list from page 1 with the current
     * search text.
     */
    @Override
    public void onRightClick(View v) {
        // 新增企业信息采录
        startActivityForResult(new Intent(this, ProducerInfoRecordActivity.class), (requestCode, intent) ->
                onAddResult(requestCode, intent));
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == scanView) {
            // 点击相机后首先检查相机权限
            requestCameraPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled here; other results pass through to super.
        if (requestCode == scanRequestCode) {// 接收二维码扫描的返回值
            if (data == null) {
                return;
            }
            // 获取扫描结果
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            // The scan text is parsed as a URI because the code is read from its query string, not
            // from the raw text.
            if (obj != null) {
                String result = obj.getShowResult();
                Log.d("Scan", result);
                Uri uri = Uri.parse(result);
                // uniscid is checked before zch, so a code carrying both fills the box with
                // uniscid.
                if (result.contains("uniscid=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        String uniscid = uri.getQueryParameter("uniscid");
                        if (!TextUtils.isEmpty(uniscid)) {
                            searchEdit.setText(uniscid);
                        }
                    }
                } else if (result.contains("zch=")) {
                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        String zch = uri.getQueryParameter("zch");
                        if (!TextUtils.isEmpty(zch)) {
                            searchEdit.setText(zch);
                        }
                    }
                } else {
                    com.hjq.toast.ToastUtils.show("未能识别营业执照");
                }
            }
        }
    }

    /**
     * Resets to page 1 and reuses the current search text, so a refresh keeps the filter.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadData(page, pageSize, searchEdit.getText().toString());
        } else {
            loadData(page, pageSize, null);
        }
        // Called right after the request is sent, so the refresh indicator closes without waiting
        // for the response.
        this.refreshLayout.finishRefresh();
    }

    /**
     * The page is incremented before the call; if loadData rejects the term, it sets the field
     * back to the old value.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadData(++page, pageSize, searchEdit.getText().toString());
        } else {
            loadData(++page, pageSize, null);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // In selecting mode the caller receives uniscid, the shared enterprise id as a string, and
        // the name, with result code 100.
        if (selecting) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("uniscid", adapter.getItem(position).getUniscid());
            returnIntent.putExtra("sharedEntId", String.valueOf(adapter.getItem(position).getShareEntId()));
            returnIntent.putExtra("entName", adapter.getItem(position).getEntName());
            setResult(100, returnIntent);
            finish();
        } else {
            ProducerInfoActivity.start(getContext(), adapter.getItem(position).getId());
        }
    }

    /**
     * Used as the retry handler for the demo error state in handleMenuSelection; it shows loading
     * and then the empty view after 2.5 seconds.
     */
    public void onRetry(StatusLayout layout) {
        showLoading();
        postDelayed(this::showEmpty, 2500);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Inside the callbacks, page refers to this parameter and not the field, so a retry from the
     * error view re-requests the same page that failed.
     */
    public void loadData(int page, int pageSize, String search) {
        JSONObject jsonObject = new JSONObject();
        JSONObject paramObj = new JSONObject();
        try {
            // Search routing: a valid credit code searches by uniscid, text matching the pattern
            // searches by ent_name, and anything else sends no request.
            if (!TextUtils.isEmpty(search)) {
                if (CreditCodeUtils.isCreditCode(search)) {// 如果能够匹配，则按信用代码搜索
                    paramObj.put("uniscid", search);
                } else {
                    String pattern = "[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]";// 中文匹配规则
                    // Rejected input on a later page rolls the field back. For example, load-more
                    // moves page from 2 to 3, this branch sets it to 2 and stops the spinner, so
                    // the next load-more asks for page 3 again.
                    if (!RegexUtils.isMatch(pattern, search)) {
                        if (page > 1) {
                            this.page = page - 1;
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    paramObj.put("ent_name", search);
                }
            }
            // record_type is always sent as 1, whether or not a search term is given.
            paramObj.put("record_type", "1");
            jsonObject.put("param", paramObj);
            // current and size are top-level fields next to param, matching the paged request the
            // list expects.
            jsonObject.put("current", page);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 获取企业列表
        EasyHttp.post(this)
                .api(new ProducerListBeanApi())
                .json(jsonObject.toString())
                .request(new HttpCallback<HttpListData<ProducerListBeanApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ProducerListBeanApi.RowBean> data) {
                        // A non-zero code is treated like a failure and shows the error view with
                        // a retry.
                        if (data.getCode() == 0) {
                            showComplete();
                            // The first page resets the adapter and the no-more-data flag, so a
                            // new search can page again after an earlier search hit the end.
                            if (page == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                // Items are added only when the list is non-empty; otherwise the
                                // empty view stays.
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                            } else {
                                // A missing data block on a later page just stops the spinner and
                                // leaves the list and the last-page flag unchanged.
                                if (data.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();

                                // Once the server marks the last page, load-more is turned off
                                // until the next page-1 load.
                                if (data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                            // The retry lambda chooses between the search term and null from the
                            // box at tap time, but always with the page that failed.
                            showError(layout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {// 证明正在搜索
                                    loadData(page, pageSize, searchEdit.getText().toString());
                                } else {// 正常查询
                                    loadData(page, pageSize, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super handles the library's default failure handling before the list
                        // state is restored.
                        super.onFail(e);
                        refreshLayout.finishLoadMore();
                        showComplete();
                        showError(layout -> {
                            showLoading();
                            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {// 证明正在搜索
                                loadData(page, pageSize, searchEdit.getText().toString());
                            } else {// 正常查询
                                loadData(page, pageSize, null);
                            }
                        });
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Sends the delete request with a blocking progress dialog, then refreshes the list on
     * success.
     */
    public void deleteRecord(String id) {
        EasyHttp.get(this)
                .api(new ProductionRecordCopyDeleteApi().setRecordId(id))
                .request(new HttpCallback<HttpData<ProductionRecordCopyDeleteApi.Marker>>(this) {
                    @Override
                    public void onSucceed(HttpData<ProductionRecordCopyDeleteApi.Marker> data) {
                        hideDialog();
                        if (data.isRequestSucceed()) {
                            // A success response can still carry the message 删除失败; that case is
                            // reported as a failure and the list is not refreshed.
                            if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().equals("删除失败")) {
                                toast("删除失败");
                            } else {
                                toast("删除成功");
                                // autoRefresh triggers onRefresh, which reloads page 1 with the
                                // current search.
                                ProducerRecordListActivity.this.refreshLayout.autoRefresh();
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

                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }
                });
    }

    // 事件订阅处理：删除生产商采录记录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRecord(TextHolder holder) {
        // holder.text carries the id of the record to delete.
        timber.log.Timber.d("id: %s", holder.text);

        // Deletion runs only after the user confirms; cancel leaves the list untouched.
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该生产商吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteRecord(holder.text);
                    }
                })
                .show();
    }

    /**
     * 处理菜单选择
     */
    private void handleMenuSelection(BaseDialog dialog, int position, Object object) {
        // Positions follow the MenuDialog list order in initData: loading, error, empty, custom
        // layout.
        switch (position) {
            case 0:
                showLoading();
                postDelayed(() -> showComplete(), 2500);
                break;
            case 1:
                showError(this::onRetry);
                break;
            case 2:
                showEmpty();
                break;
            case 3:
                showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic),
                        "暂无订单",
                        null);
                break;
            default:
                break;
        }
    }

    /**
     * The first argument is logged only; the reload happens regardless of its value.
     */
    private void onAddResult(int resultCode, Intent data) {
        timber.log.Timber.d("requestCode %s", resultCode + "");
        // Clearing first means the list is empty until the page-1 response arrives.
        adapter.clearData();
        page = 1;
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadData(page, pageSize, searchEdit.getText().toString());
        } else {
            loadData(page, pageSize, null);
        }
        refreshLayout.finishRefresh();
    }

    /**
     * 申请相机权限后启动扫码
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        //配置自定义参数
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                .create();
        // The scanner accepts QR and Data Matrix codes; photo mode also allows choosing an image,
        // and the result comes back to onActivityResult under scanRequestCode.
        ScanUtil.startScan(this, scanRequestCode, options);
    }
}
