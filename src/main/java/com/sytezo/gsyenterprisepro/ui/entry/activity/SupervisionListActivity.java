/*
 * Shows a paged, searchable list of supervision records in one of two modes, chosen by the
 * "listType" extra: 0 (checkType) lists applications, and any other value lists entry records.
 * initView wires the search box, scan button, adapter and refresh listener, then initData loads
 * page 1 with a page size of 10. Pull-to-refresh, a keyboard search, an accepted scan and an
 * EventMessage with code 3 all restart at page 1, while load-more advances pageNo. Every load goes
 * through loadData, whose callback replaces the adapter's rows for page 1 and appends them for any
 * later page.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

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

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 监管申请、入库记录
 */
@BindEventBus
public final class SupervisionListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Both constants are ints. checkType (0) is the default listType and marks application mode.
     */
    public static final int OPTION_ONE = 1, checkType = 0;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanButton;

    private BaseQuickAdapter<SupervisionListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * pageNo is the last page requested. pageSize is set to 10 in initData and is passed unchanged
     * by onRefresh and onLoadMore, so it must be set before either runs. modeType holds the
     * listType extra.
     */
    private int pageNo, pageSize, modeType;

    /**
     * The type is read back in initView under the same "listType" key, where 0 means application
     * mode.
     */
    public static Intent newIntentWithType(Activity activity, int type) {
        return new Intent(activity, SupervisionListActivity.class).putExtra("listType", type);
    }

    /**
     * Maps a status code to a color resource: "2", "5" and "7" give success, "3" and "6" give
     * fail, and any other code gives pending. A switch on a null String throws
     * NullPointerException, so callers must pass a non-null status.
     */
    public static int getStatusColor(String status) {
        switch (status) {
            case "5":
            case "7":
            case "2":
                return R.color.textSuccess;
            case "3":
            case "6":
                return R.color.textFail;
            default:
                return R.color.textPending;
        }
    }

    /**
     * Only an OK result that carries data and a string accepted by StringUtils.isBarcode fills the
     * search box. autoRefresh then reloads page 1, and loadData sends that text as a barcode. Any
     * other string shows a toast. A cancelled or empty result does nothing.
     */
    private void handleAddResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result_string");
                if (StringUtils.isBarcode(result)) {
                    searchEdit.setText(result);
                    refreshLayout.autoRefresh();
                } else {
                    toast("扫描二维码类型错误");
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    /**
     * Starts the scanner for a result and routes its reply to handleAddResult.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), (resultCode, data) -> handleAddResult(resultCode, data));
    }

    @Override
    public void initView() {
        // A missing extra falls back to checkType, so the screen opens in application mode by
        // default.
        modeType = getInt("listType", checkType);
        getTitleBar().setTitle(modeType == checkType ? "监管仓申请" : "监管仓入库单");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanButton = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入食品名称或检验证明单号");
        // On the IME search action this shows loading and triggers autoRefresh, which runs
        // onRefresh and reloads page 1 with the current text. It returns true to consume the
        // action; other actions return false and pass through.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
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
        // Each row shows the server's result text as its status label, colored by
        // getStatusColor(item.status). The quantity and creation-time lines are hidden when their
        // value is empty.
        adapter = new BaseQuickAdapter<SupervisionListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {

            @Override
            public void convert(BaseRecyclerHolder holder, SupervisionListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.goodsName);
                holder.setText(R.id.tv_supplier, String.format("报备单号：%s", item.filingNo));
                holder.setText(R.id.tv_count, String.format("状态：%s", item.result));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor(getStatusColor(item.status)));
                holder.setText(R.id.tv_code, String.format("条码：%s", item.barcode));
                holder.setText(R.id.tv_batch, String.format("数量：%s", item.plannedNumber));
                holder.setVisible(R.id.tv_batch, !TextUtils.isEmpty(item.plannedNumber));
                holder.setText(R.id.tv_date, String.format("创建时间：%s", item.createTime));
                holder.setVisible(R.id.tv_date, !TextUtils.isEmpty(item.createTime));
            }

            private String getStatusText(String status) {
                switch (status) {
                    case "0":
                        return "待提交";
                    case "1":
                        return "预约待审核";
                    case "2":
                        return "预约审核通过";
                    case "3":
                        return "预约审核不通过";
                    case "4":
                        return "入库待审核";
                    case "5":
                        return "入库成功";
                    case "6":
                        return "入库审核不通过";
                    case "7":
                        return "出库成功";
                }
                return "";
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Opens the detail screen for the tapped row, with a title that depends on modeType.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(SupervisionAddActivity.createDetailIntent(getActivity(),
                        SupervisionListActivity.this.adapter.getItem(position),
                        modeType == checkType ? "报备单详情" : "入库单详情"));
            }
        });
        // Routes scan-button clicks to onClick.
        setOnClickListener(scanButton);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting pageNo here makes the next load-more ask for page 2.
        pageNo = 1;
        loadData(1, pageSize);
    }

    /**
     * The trimmed search text fills exactly one filter: barcode if StringUtils.isBarcode accepts
     * it, otherwise goodsName, so an empty box sends an empty goodsName. The ParamsVo is posted as
     * JSON via fastjson, and setIsEnter is true only when modeType is 1.
     */
    public void loadData(int page, int limit) {
        String content = searchEdit.getText().toString().trim();
        ParamsVo vo = new ParamsVo(page, limit);
        if (StringUtils.isBarcode(content)) {
            vo.getParam().barcode = content;
        } else {
            vo.getParam().goodsName = content;
        }
        EasyHttp.post(this)
                .api(new SupervisionListApi().setIsEnter(modeType == 1))
                .json(com.alibaba.fastjson.JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<SupervisionListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // On a network failure the refresh header or footer is closed and the
                        // error view is shown. Its retry shows loading and requests the same page
                        // and limit again.
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        showError(layout -> {
                            showLoading();
                            loadData(page, limit);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<SupervisionListApi.RowBean> objectHttpData) {
                        if (objectHttpData.isSuccess()) {
                            // Rows are only used when data exists and hasItems is true. Page 1
                            // replaces the list; a later page appends to it, so page 3 with 10
                            // rows lands after the 20 already shown.
                            if (objectHttpData.getData() != null && objectHttpData.getData().hasItems()) {
                                if (page == 1) {
                                    adapter.setNewData(objectHttpData.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(objectHttpData.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // With no rows, page 1 shows the empty view. On any page,
                                // finishLoadMoreWithNoMoreData stops further load-more until the
                                // next refresh.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // If the server reports failure, the retry repeats the same page but,
                            // unlike onFail, shows no loading state first.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(page, limit));
                        }
                        // Runs after every branch of onSucceed, so the dialog closes whether rows
                        // arrived or not.
                        hideDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        // Only message code 3 triggers a reload; other codes are ignored.
        if (message.code == 3) {
            refreshLayout.autoRefresh();
        }
    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
    }

    @Override
    public void onClick(View v) {
        // The scan button is the only view handled here.
        if (v == scanButton) {
            requestCameraPermission();
        }
    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right action opens MaterialRecordListActivity with type 3 and
        // goodsLargeCategory "10".
        startActivity(MaterialRecordListActivity.newIntentWithType(getActivity(), 3)
                .putExtra("goodsLargeCategory", "10"));
    }

    @Override
    public void initData() {
        pageNo = 1;
        pageSize = 10;
        loadData(pageNo, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo is incremented before the request is sent. If that request fails, the retry
        // reuses the same page and pageNo stays advanced.
        pageNo++;
        loadData(pageNo, pageSize);
    }
}
