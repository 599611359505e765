/*
 * Shows a paged list of return records fetched by posting a JSON page request, filtered by the
 * barcode in the search box, which can be typed or scanned. initData loads page 1, pull-to-refresh
 * resets to page 1, and load-more advances the page; all three go through loadData, whose callback
 * replaces the list for page 1 and appends for later pages. The keyboard search action, an
 * accepted scan and an EventMessage with code 9 all call autoRefresh, so a new page-1 request
 * reads the current search text. Tapping a row opens that record's detail screen.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ReduceListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * onRefreshEvent is the EventBus subscriber. The refresh layout calls onRefresh and onLoadMore
 * through the listener interface, and getStatusLayout hands StatusAction the view that the
 * showLoading, showEmpty, showError and showComplete calls below act on.
 */
@BindEventBus
public final class ReduceListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction,
        BaseAdapter.OnItemClickListener{
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanIcon;
    private BaseQuickAdapter<ReduceListApi.RowBean, BaseRecyclerHolder> adapter;
    private LinearLayout searchLayout;
    private EditText searchEdit;

    /**
     * Page counter, starting at 1. loadData's parameters share these names and hide these fields,
     * so its callbacks test the page that was requested, not the field's current value.
     */
    private int pageIndex;
    private int pageSize;

    private boolean isSelect;


    public static Intent createIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, ReduceListActivity.class)
                .putExtra("isSelect", isSelect);
    }


    /**
     * Maps a status code to a colour resource. For example, "5" gives textMoreLesser, and any code
     * not listed, such as "9", falls to default and gives textPending. A null status throws,
     * because a switch on a String dereferences it.
     */
    public static int getStatusColor(String status) {
        switch (status) {
            case "1":
            case "2":
            default:
                return R.color.textPending;
            case "3":
            case "4":
            case "7":
                return R.color.textSuccess;
            case "5":
                return R.color.textMoreLesser;
            case "6":
                return R.color.textFail;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("退货管理");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);

        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入条形码");
        // Only the IME search action is handled. It shows loading, starts a page-1 refresh that
        // picks up the typed barcode, and hides the keyboard; returning true consumes the action,
        // and any other action returns false.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showLoading();
                refreshLayout.autoRefresh();
                hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });

        scanIcon.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Reuses the restock row layout with other meanings: tv_supplier shows the barcode,
        // tv_count shows the status name coloured by getStatusColor, tv_code shows the quantity,
        // and tv_date shows the buyer enterprise and is forced visible.
        adapter = new BaseQuickAdapter<ReduceListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, ReduceListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.goodsName);
                holder.setText(R.id.tv_supplier, String.format("条形码：%s", item.barcode));
                holder.setText(R.id.tv_count, String.format("状态：%s", item.statusName));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor(getStatusColor(item.status)));
                holder.setText(R.id.tv_code, String.format("退货数量：%s", item.num));
                holder.setText(R.id.tv_batch, String.format("批次号：%s", item.batchNumber));
                holder.setText(R.id.tv_date, String.format("退货企业：%s", item.buyerEntName));
                holder.setVisible(R.id.tv_date, true);


            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter hides the field, so the row is read through
                // ReduceListActivity.this.adapter.
                startActivity(ReduceDetailActivity.newIntent(getContext(),
                        (ReduceListApi.RowBean) ReduceListActivity.this.adapter.getItem(position)));
            }
        });
        setOnClickListener(scanIcon);
    }

    @Override
    public void initData() {
        // The page size stays 10 for every later request.
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: after page 1 has loaded, this requests page 2 and leaves the field at 2.
        loadData(++pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Sends the page, the size and the current search text as the barcode filter. The callback
     * closes the refresh header or footer on every outcome.
     */
    public void loadData(int pageIndex, int pageSize) {
        ParamsVo params = new ParamsVo(pageIndex, pageSize);
        params.getParam().barcode = searchEdit.getText().toString();
        EasyHttp.post(this)
                .api(new ReduceListApi())
                .json(JSON.toJSONString(params))
                .request(new HttpCallback<HttpListData<ReduceListApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A transport failure stops the header or footer spinner, then shows an
                        // error view whose retry reloads the same page with a loading state.
                        refreshLayout.closeHeaderOrFooter();
                        showError(layout -> {
                            showLoading();
                            loadData(pageIndex, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<ReduceListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            // A null or empty result on page 1 shows the empty state. On any page
                            // it marks the footer as having no more data.
                            if (data.getData() == null || !data.getData().hasItems()) {
                                if (pageIndex == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                // Page 1 replaces the whole list so stale rows from an earlier
                                // search disappear; later pages append.
                                if (pageIndex == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                }else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            }
                        } else {
                            // The server reported failure. Its retry reloads the same page but,
                            // unlike onFail, does not show loading first.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(pageIndex, pageSize));
                        }
                        // Runs after every onSucceed branch, but not in onFail.
                        hideDialog();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == scanIcon) {
            requestCameraPermission();
        }
    }

    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class), (resultCode, data) -> onScanResult(resultCode, data));
    }

    /**
     * Only RESULT_OK with a non-null intent is handled, so a cancelled scan does nothing. An
     * accepted barcode replaces the search text and triggers a page-1 refresh; any other scanned
     * value only shows a toast.
     */
    private void onScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // RESULT_OK = -1
            if (data != null) {
                // 返回二维码
                String result = data.getStringExtra("result_string");
                if (StringUtils.isBarcode(result)) {
                    searchEdit.setText(result);
                    refreshLayout.autoRefresh();
                }else {
                    toast("扫描二维码类型错误");
                }
            }
        }
    }


    /**
     * Runs on the main thread, so touching the refresh layout is allowed. Messages with any code
     * other than 9 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {
        if (message.code == 9) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Row taps are handled by the BaseQuickAdapter listener set in initView, not here.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }
}
