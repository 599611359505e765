/*
 * Loads the licences for one barcode and production date, taken either from a stock row or from
 * plain extras. It posts them as JSON to GoodsLicenceApi and shows each returned row with its own
 * nested licence list. The request callback drives the status layout and the title bar's right
 * text. The same load runs on first data, on pull-to-refresh, on an event with code 32 and after
 * an accepted scan, with the first three of these setting page back to 1.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.action.StatusHelper;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.dealing.callback.LicenceListRetryListener;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.adapter.LicenceAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsLicenceApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the licences that match a barcode and production date, and returns the row picked with
 * tv_select as the "bean" result extra. onRefresh sets page to 1 before loading; onLoadMore loads
 * without changing
 * page.
 */
@BindEventBus
public final class LicenceListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Static accessors used from the anonymous callback and listeners; they read the fields
     * directly, so the adapter and refresh layout are null until initView has run.
     */
    public static int getSelectType(LicenceListActivity activity) {
        return activity.selectType;
    }

    public static BaseQuickAdapter getLicenceAdapter(LicenceListActivity activity) {
        return activity.licenceAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(LicenceListActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * The only select type in which tapping tv_select returns a result, and the only one that sets
     * the title. It is also the fallback when the intent carries no selectType.
     */
    public static final int SELECT_TYPE_DEFAULT = 0;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView listView;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private ImageView scanIcon;

    /**
     * Outer adapter with one row per licence group; each row holds a nested LicenceAdapter for its
     * vos list.
     */
    private BaseQuickAdapter<GoodsLicenceApi.RowBean, BaseRecyclerHolder> licenceAdapter;

    private int selectType;
    private StockListApi.RowBean stockBean;
    private int page;
    private int pageSize;
    /**
     * Filled once in initView, from the stock row when one was passed, otherwise from the barcode
     * and proDate extras; every load sends these two values.
     */
    private String barcode;
    private String productionDate;

    /**
     * Starts the list from a stock row, which onRightClick later forwards to LicenceAddActivity.
     * With the barcode factory below, stockBean stays null.
     */
    public static Intent newIntentWithBean(Activity activity, int selectType, StockListApi.RowBean bean) {
        return new Intent(activity, LicenceListActivity.class)
                .putExtra("selectType", selectType)
                .putExtra("bean", bean);
    }

    /**
     * Starts the list from raw values; the barcode and proDate keys must match what initView
     * reads.
     */
    public static Intent newIntentWithBarcode(Activity activity, int selectType, String barcode, String proDate) {
        return new Intent(activity, LicenceListActivity.class)
                .putExtra("selectType", selectType)
                .putExtra("barcode", barcode)
                .putExtra("proDate", proDate);
    }

    @Override
    public void initView() {
        selectType = getInt("selectType", SELECT_TYPE_DEFAULT);
        // A stock row takes precedence: when present, its barcode and proDate are used even if
        // plain extras were also sent.
        stockBean = (StockListApi.RowBean) getIntent().getSerializableExtra("bean");
        if (stockBean != null) {
            barcode = stockBean.barcode;
            productionDate = stockBean.proDate;
        } else {
            barcode = getIntent().getStringExtra("barcode");
            productionDate = getIntent().getStringExtra("proDate");
        }

        // The title is set only in the default select type; with other values the title bar keeps
        // its default text.
        if (selectType == SELECT_TYPE_DEFAULT) getTitleBar().setTitle("证照选择");

        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        listView = (WrapRecyclerView) findViewById(R.id.rv_list);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);

        // The search row starts hidden; the scan icon still gets the shared onClick handler.
        searchLayout.setVisibility(View.GONE);
        setOnClickListener(scanIcon);

        // Load-more is off, so this listener is reached through pull-to-refresh and autoRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        listView.setLayoutManager(new LinearLayoutManager(context));

        licenceAdapter = new BaseQuickAdapter<GoodsLicenceApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_licence) {
            @Override
            public void convert(BaseRecyclerHolder holder, GoodsLicenceApi.RowBean item) {
                // Each row shows its mid inside a fixed label format.
                holder.setText(
                        R.id.tv_name,
                        String.format("证照ID：%s", item.mid)
                );

                // A new inner adapter and layout manager are made on every bind, so a recycled row
                // never keeps the licences of the item it showed before.
                BaseQuickAdapter<GoodsLicenceApi.RowBean.VosBean, BaseRecyclerHolder> adapter = new LicenceAdapter();
                RecyclerView recyclerView = holder.getView(R.id.rv_licence);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);

                adapter.setNewData(item.vos);

                // Registers tv_select so its clicks reach the OnItemChildClickListener below with
                // this row's position.
                holder.addOnClickListener(R.id.tv_select);
            }
        };
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, listView);
        listView.setAdapter(licenceAdapter);

        licenceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row goes back under the bean extra. In any other select type the tap
                // does nothing and the screen stays open.
                GoodsLicenceApi.RowBean bean = (GoodsLicenceApi.RowBean) adapter.getItem(position);
                if (getSelectType(LicenceListActivity.this) == SELECT_TYPE_DEFAULT) {
                    setResult(
                            RESULT_OK,
                            new Intent().putExtra("bean", bean)
                    );
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initData() {
        // The first load starts at page 1 with 10 per page.
        page = 1;
        pageSize = 10;

        loadLicences();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        loadLicences();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadLicences();
    }

    public void loadLicences() {
        // The JSON body holds only barcode and proDate; either is null when no extra supplied it.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("barcode", barcode);
        params.put("proDate", productionDate);

        ((PostRequest) ((PostRequest) EasyHttp.post(this)
                .api(new GoodsLicenceApi()))
                .json(params))
                .request(new HttpCallback<HttpDataList<GoodsLicenceApi.RowBean>>(LicenceListActivity.this) {

                    private void reload(StatusLayout layout) {
                        showLoading();
                        loadLicences();
                    }

                    public void onRetry(StatusLayout layout) {
                        showLoading();
                        loadLicences();
                    }

                    @Override
                    public void onSucceed(HttpDataList<GoodsLicenceApi.RowBean> data) {
                        // A reply that is not a success shows the error state with a retry.
                        getRefreshLayout(LicenceListActivity.this).finishRefresh();
                        // Three outcomes: a non-empty list replaces the rows and clears the right
                        // title; a successful but null or empty list sets the right title and
                        // shows the empty state; anything else shows the error state.
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                // setNewData replaces the whole list, so a reload never duplicates
                                // rows.
                                getLicenceAdapter(LicenceListActivity.this).setNewData(data.getData());
                                showComplete();
                                getTitleBar().setRightTitle("");

                            } else {
                                // With no rows the right title gets text; tapping it runs
                                // onRightClick, which opens LicenceAddActivity.
                                getTitleBar().setRightTitle("添加");
                                showEmpty();
                            }
                        } else {
                            showError(new LicenceListRetryListener(LicenceListActivity.this));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's own failure handling runs before the refresh
                        // indicator is stopped.
                        super.onFail(e);
                        getRefreshLayout(LicenceListActivity.this).finishRefresh();
                        // On failure the error state is shown with a retry listener built around
                        // this activity.
                        showError(new LicenceListRetryListener(LicenceListActivity.this));
                    }
                });
    }

    /**
     * Every StatusAction method below delegates to StatusHelper, which works on the layout
     * returned here. statusLayout is assigned in initView, so a show call made before then has no
     * layout.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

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
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener) {
        StatusHelper.showLayout(this, iconId, hintId, listener);
    }

    @Override
    public void showComplete() {
        StatusHelper.showComplete(this);
    }

    @Override
    public void showLoading(int textId) {
        StatusHelper.showLoading(this, textId);
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener, CharSequence buttonHint) {
        StatusHelper.showLayout(this, iconId, hintId, listener, buttonHint);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonHint) {
        StatusHelper.showLayout(this, icon, hint, listener, buttonHint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLicenceEvent(EventMessage event) {
        // Only code 32 reloads from page 1; events with other codes are ignored.
        if (event.code == 32) {
            Log.d("YangHD", "Event TYPE_LICENCE");
            page = 1;
            loadLicences();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the scan icon is handled; other views routed here do nothing.
        if (view == scanIcon) requestCameraPermission();
    }

    // The camera permission is checked by the permission aspect before the body runs.
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        startScan(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    }

    /**
     * Runs CaptureActivity through the base activity's callback form of startActivityForResult;
     * its result code and data come back to onScanResult.
     */
    public static final void startScan(LicenceListActivity activity) {
        Intent intent = new Intent(activity.getActivity(), CaptureActivity.class);
        ((com.hjq.base.BaseActivity) activity.context).startActivityForResult(intent, (resultCode, data) -> {
            activity.onScanResult(resultCode, data);
        });
    }

    private void onScanResult(int resultCode, Intent data) {
        // A cancelled scan or a missing result intent is ignored without any message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");

            // An accepted code goes into searchInput, and autoRefresh triggers onRefresh, which
            // reloads from page 1 with the stored barcode and date. Otherwise a toast is shown and
            // nothing reloads.
            if (StringUtils.isValidCode(result)) {
                searchInput.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public void onRightClick(View v) {
        // Passes the stock row on as-is; when the list was started from a barcode, stockBean is
        // null and that null is what LicenceAddActivity receives.
        startActivity(LicenceAddActivity.getStockIntent(getActivity(), stockBean));
    }
}
