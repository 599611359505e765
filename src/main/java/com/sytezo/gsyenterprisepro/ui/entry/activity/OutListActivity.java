/*
 * Shows a paged list of records fetched from OutListApi, with keyword or QR-scan search,
 * pull-to-refresh, load-more and tap-through to OutDetailActivity. initView finds the views and
 * wires the adapter and listeners, and initData then loads page 1 with ten rows. Every fetch goes
 * through loadList, which reads the search box and posts the page request as JSON. Its callback
 * either replaces the rows (page 1) or appends them, and it drives the refresh layout and the
 * status layout. The search key, a scan result and an EventBus message with code 4 all restart
 * from page 1 through autoRefresh, which ends in onRefresh.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.entry.api.OutListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class OutListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Returned by getStatusLayout, so the StatusAction show methods act on this view.
     */
    private StatusLayout statusLayout;

    private LinearLayout searchLayout;
    private EditText searchInput;
    private ImageView scanButton;

    private SmartRefreshLayout refreshLayout;

    private WrapRecyclerView listView;

    /**
     * Holds the rows on screen. Page 1 results replace its data and later pages are appended.
     */
    private BaseQuickAdapter<OutListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * pageSize stays 0 until loadFirstPage sets it to 10, and onRefresh and onLoadMore reuse
     * whatever value it
     * holds. pageNum is 1-based.
     */
    private int pageSize;
    private int pageNum;

    /**
     * Carries listType as an int extra under the key "listType".
     */
    public static Intent newIntent(Activity activity, int listType) {
        return new Intent(activity, OutListActivity.class).putExtra("listType", listType);
    }

    /**
     * Maps a status code to a color resource. "2", "5" and "7" give textSuccess, and "3" and "6"
     * give textFail. "0", "1", "4" and any other value, such as "9", fall to textPending. status
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public static int getStatusColor(String status) {
        switch (status) {
            case "0":
            case "1":
            case "4":
            default:
                return R.color.textPending;
            case "2":
            case "5":
            case "7":
                return R.color.textSuccess;
            case "3":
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
        getTitleBar().setTitle("监管仓出库单");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchInput = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);

        searchInput.setHint("请输入食品名称或检验证明单号");
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query, and returning false leaves
                // other actions to the default handling. The query itself is built in loadList
                // from the box text once autoRefresh has reset to page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchInput);
                    return true;
                }
                return false;
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new BaseQuickAdapter<OutListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public  void convert(BaseRecyclerHolder holder, OutListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.goodsName);
                holder.setText(R.id.tv_supplier, String.format("报备单号：%s", item.filingNo));
                holder.setText(R.id.tv_count, String.format("状态：%s", item.result));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor(getStatusColor(item.status)));
                holder.setText(R.id.tv_code, String.format("出仓证明编号：%s", item.adminCertificateNo));
                holder.setText(R.id.tv_batch, String.format("重量：%s（kg）", item.grossWeight));
            }

            // Returns a label for codes "0" to "7" and an empty string for any other code.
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
                    case  "5":
                        return "入库成功";
                    case "6":
                        return "入库审核不通过";
                    case "7":
                        return "出库成功";
                }
                return "";
            }
        };

        listView.setAdapter(adapter);

        // This activity receives both the refresh and the load-more callbacks from the layout.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Row taps are handled here, not by onItemClick below. The row at position is cast to
        // RowBean and passed to OutDetailActivity.createDetailIntent.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(OutDetailActivity.createDetailIntent(getActivity(), (OutListApi.RowBean) OutListActivity.this.adapter.getItem(position)));
            }
        });

        // Sends scan-button taps to onClick.
        setOnClickListener(scanButton);

    }

    /**
     * Acts only on RESULT_OK with non-null data, so a cancelled scan does nothing. A non-empty
     * "result_string" becomes the search text and triggers a refresh, so the next loadList sends
     * it as barcode. An empty result shows a toast.
     */
    private void onScanResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 解析二维码
            String result = data.getStringExtra("result_string");
            if (StringUtils.isNotEmpty(result)) {
                searchInput.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    // Opens the QR code scanner and searches with the scanned result
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(
                new Intent(getActivity(), CaptureActivity.class),
                (resultCode, data) -> onScanResult(resultCode, data));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1, so the callback in loadList replaces the list instead of appending to
        // it.
        timber.log.Timber.d("onRefresh");
        pageNum = 1;
        loadList(pageNum, pageSize);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum is advanced before the request. After page 1, the next call asks for page 2 and
        // its rows are appended.
        loadList(++pageNum, pageSize);
    }

    @Override
    public void initData() {
        pageNum = 1;
        // Sets the page size that every later refresh and load-more reuses.
        pageSize = 10;
        loadList(pageNum, pageSize);
    }

    public void loadList(int pageNum, int pageSize) {

        // Any non-empty text, typed or scanned, goes into the barcode parameter. Only the empty
        // case assigns goodsName.
        String keyword = com.android.tools.r8.GeneratedOutlineSupport.getText(searchInput);

        // ParamsVo carries the paging values plus the nested param object, and the whole object is
        // serialized with fastjson as the JSON body.
        ParamsVo vo = new ParamsVo( pageNum,  pageSize);
        if (StringUtils.isNotEmpty(keyword)) {
            vo.getParam().barcode = keyword;
        } else {
            vo.getParam().goodsName = keyword;
        }

        ((PostRequest) EasyHttp.post(this)
                .api(new OutListApi())
                .json(JSON.toJSONString(vo)))
                .request(new HttpCallback<HttpListData<OutListApi.RowBean>>(this) {

                    // On a failed request the refresh header or footer is closed. The status
                    // layout then shows an error whose retry shows loading and calls loadList
                    // again with pageNum and pageSize.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        showError(listener -> {
                            // 重新显示加载中
                            showLoading();
                            // 重新请求数据
                            loadList(pageNum, pageSize);
                        });

                    }

                    @Override
                    public void onSucceed(HttpListData<OutListApi.RowBean> data) {
                        // isSuccess decides between using the page and showing the error layout,
                        // with the same retry as onFail.
                        if (data.isSuccess()) {
                            // A missing or empty page shows the empty state only on page 1, so an
                            // empty later page keeps the rows already shown. In both cases
                            // load-more is marked as having no more data.
                            if (data.getData() == null || !data.getData().hasItems()) {
                                if (pageNum == 1) showEmpty();
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // Page 1 replaces the data, so a new search clears earlier
                                // results. Any later page, for example pageNum 3, appends to the
                                // rows of the earlier pages instead.
                                if (pageNum == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }

                            }

                        } else {
                            refreshLayout.closeHeaderOrFooter();
                            showError(status -> { showLoading(); loadList(pageNum, pageSize);});
                        }

                        // Runs after every response that reaches onSucceed, whether isSuccess was
                        // true or not.
                        hideDialog();
                    }
                });
    }

    /**
     * Left empty. Row taps go through the adapter listener set in initView.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * Runs on the main thread because it touches the refresh layout. Code 4 reloads from page 1
     * and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventMessage event) {
        switch (event.code) {
            case 4:
                refreshLayout.autoRefresh();
                break;
             default:
                 break;
        }
    }

    /**
     * Supplies the view that the StatusAction show methods act on. It is null until initView runs.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * This and the show overrides below only delegate to StatusAction's default implementations.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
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
    public void showLayout(int code, int message, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(code, message, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int resId) {
        StatusAction.super.showLoading(resId);
    }

    @Override
    public void showLayout(int icon, int code, StatusLayout.OnRetryListener listener, CharSequence message) {
        StatusAction.super.showLayout(icon, code, listener, message);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusAction.super.showLayout(icon, hint, listener, buttonText);
    }

    @Override
    public void onClick(View view) {
        // Only the scan button is registered for clicks in initView, so other views reach no
        // branch here.
        if (view == scanButton) {
            requestCameraPermission();
        }
    }

    @Override
    public void onRightClick(View view) {
        // Opens MaterialRecordListActivity with type 3 and the extra goodsLargeCategory set to
        // "10".
        startActivity(MaterialRecordListActivity.newIntentWithType(getActivity(), 3)
        .putExtra("goodsLargeCategory", "10"));
    }
}
