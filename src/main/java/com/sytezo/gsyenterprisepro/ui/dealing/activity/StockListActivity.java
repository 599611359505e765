/*
 * Shows a paged, searchable stock list and, depending on the mode passed in the intent, lets the
 * user pick a stock row and pass it to a follow-up screen. initView reads the mode, sale date and
 * already-selected goods, sets the title and goods-type filter, and wires up the list, search box
 * and scan icon; initData then loads page 1. Every load goes through loadData, which builds the
 * request from the search text and the mode. Pull-to-refresh, the keyboard search action and a
 * valid scan all restart from page 1, while load-more advances the shared pageNumber. Results
 * replace or append the adapter data and switch the status layout between content, empty and
 * error.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.PackStockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.SaleAddVo;
import app.icons.DateUtils;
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 库存列表
 */
public final class StockListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener, StatusAction {

    /**
     * Mode values read from the "selectType" extra; they choose the title, the goods-type filter,
     * the API used and what tapping a row does.
     */
    public static final int TYPE_STOCK = 0;
    public static final int TYPE_MATERIAL = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_MATERIAL_USE = 3;
    public static final int TYPE_PREPACK = 4;

    /**
     * Carries no "selectType" extra, so initView falls back to TYPE_STOCK.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, StockListActivity.class);
    }

    public static Intent newSelectIntent(Activity activity, int type) {
        return new Intent(activity, StockListActivity.class)
                .putExtra("selectType", type);
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanIcon;

    /**
     * 列表适配器：商品数据
     */
    private BaseQuickAdapter<StockListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * 页码
     */
    private int pageNumber;

    /**
     * Fixed at 10 by initData and reused by refresh and load-more.
     */
    private int pageSize;

    /**
     * 选择类型
     */
    private int checkType;

    /**
     * 商品销售日期
     */
    private String saleDate;

    /**
     * 商品类型
     */
    private String goodsType;

    /**
     * 所选的商品
     */
    private SaleAddVo selectedGood;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // Missing extra gives TYPE_STOCK; an unknown value hits the default branch, leaving the
        // title unset and goodsType null.
        checkType = getInt("selectType", TYPE_STOCK);
        selectedGood = (SaleAddVo) getIntent().getSerializableExtra("selectedGood");
        // Optional; when empty, the production-date check on item click is skipped.
        saleDate = getString("saleDate");

        // Example: TYPE_PRODUCT sets goodsType "2", which loadData copies into every request;
        // TYPE_STOCK and TYPE_PREPACK send "" instead.
        switch (checkType) {
            case TYPE_STOCK:
                getTitleBar().setTitle("库存管理");
                goodsType = "";
                break;
            case TYPE_MATERIAL:
                getTitleBar().setTitle("原料库存列表");
                goodsType = "1";
                break;
            case TYPE_PRODUCT:
                getTitleBar().setTitle("产品库存列表");
                goodsType = "2";
                break;
            case TYPE_MATERIAL_USE:
                getTitleBar().setTitle("原料库存列表");
                goodsType = "1";
                break;
            case TYPE_PREPACK:
                getTitleBar().setTitle("预包装库存列表");
                goodsType = "";
                break;
            default:
                break;
        }

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
        scanIcon.setVisibility(View.VISIBLE);
        setOnClickListener(scanIcon);

        searchEdit.setHint("请输入商品名称或条形码");

        // Only the IME search action is consumed: autoRefresh triggers onRefresh, which reloads
        // page 1 with the current text. Other actions return false so the default handling still
        // runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
        adapter = new BaseQuickAdapter<StockListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder helper, StockListApi.RowBean item) {
                helper.setText(R.id.tv_name, item.goodsName);
                helper.setText(R.id.tv_supplier, String.format("条形码：%s", item.barcode));
                helper.setText(R.id.tv_count, String.format("保质期：%s天", item.shelfLife));
                helper.setText(R.id.tv_code, String.format("生产日期：%s", item.proDate));
                helper.setText(R.id.tv_batch, String.format("批次：%s", item.batchNumber));
                helper.setText(R.id.tv_date, String.format("进货量：%s", item.productionQuantity));
                helper.setText(R.id.tv_por_date, String.format("库存：%s", item.stockQuantity));

                // Both rows are forced visible, presumably because the shared row layout can hide
                // them elsewhere.
                helper.setVisible(R.id.tv_date, true);

                helper.setVisible(R.id.tv_por_date, true);
            }
        };
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, recyclerView);
        recyclerView.setAdapter(adapter);

        // This activity receives both pull-to-refresh and load-more, and each ends up in loadData.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        /**
         * 点击事件
         */
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Cast is safe only because the adapter is typed to StockListApi.RowBean.
                StockListApi.RowBean rowBean = (StockListApi.RowBean) adapter.getItem(position);

                // TYPE_STOCK has no case, so in the plain stock view tapping a row does nothing.
                switch (checkType) {
                    case TYPE_MATERIAL:
                        startActivity(MaterialUseAddActivity.newIntentWithStock(getActivity(), rowBean));
                        finish();
                        break;
                    case TYPE_PRODUCT:
                    case TYPE_MATERIAL_USE:
                    case TYPE_PREPACK:
                        // When both dates are present and DateUtils.compareDate(saleDate, proDate)
                        // returns a positive value, the pick is refused with a toast and the
                        // screen stays open.
                        if (!TextUtils.isEmpty(saleDate) && !TextUtils.isEmpty(rowBean.proDate) && DateUtils.compareDate(saleDate, rowBean.proDate) > 0) {
                            toast("销售日期不能小于商品生产日期");
                            return;
                        }

                        // Rejects a row whose id equals the stock id of any goods already in
                        // selectedGood.listvo, so the same stock row is never added twice.
                        if (selectedGood.listvo != null && selectedGood.listvo.size() > 0) {
                            for (SaleAddVo.ListvoBean item : selectedGood.listvo) {
                                if (item.stock.id.equals(rowBean.id)) {
                                    toast("该商品已添加");
                                    return;
                                }
                            }
                        }
                        // The screen finishes after handing the row on, so the list is not left on
                        // the back stack.
                        startActivity(ProductSaleGoodActivity.newIntent(getActivity(), rowBean));
                        finish();
                        break;

                }
            }
        });
    }

    @Override
    public void initData() {
        // Page numbering starts at 1; the first load uses the fixed page 1.
        pageNumber = 1;
        pageSize = 10;
        loadData(1, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting here keeps later load-more calls counting from 2 after any refresh.
        pageNumber = 1;
        loadData(1, pageSize);
    }

    /**
     * page and count are captured by the callbacks, so retries from the error view reload the same
     * page with the same size.
     */
    public void loadData(int page, int count) {
        ParamsVo vo = new ParamsVo(page, count);

        vo.getParam().goodsType = goodsType;

        // The same text goes to exactly one field: a value StringUtils.isBarcode accepts is sent
        // as barcode, anything else as goodsName, so an empty box filters by neither.
        final String query = com.android.tools.r8.GeneratedOutlineSupport.getText(searchEdit);
        if (StringUtils.isBarcode(query)) {
            vo.getParam().barcode = query;
        } else {
            vo.getParam().goodsName = query;
        }

        // TYPE_PREPACK uses PackStockListApi; every other mode uses StockListApi, with
        // setIsStock(true) only for TYPE_STOCK. The parameters are sent as a JSON body built with
        // fastjson.
        EasyHttp.post(this).api(checkType != StockListActivity.TYPE_PREPACK ?
                new StockListApi().setIsStock(checkType == StockListActivity.TYPE_STOCK) :
                new PackStockListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<StockListApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<StockListApi.RowBean> result) {
                        // A response with isSuccess false is treated as an error; a transport
                        // failure goes to onFail instead.
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData().hasItems()) {
                                // Page 1 replaces the list, so a refresh or a new search drops
                                // earlier results; later pages are appended.
                                if (page == 1) {
                                    adapter.setNewData(result.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(result.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // 没有更多数据
                                if (page == 1) {
                                    showEmpty();
                                }
                                // An empty page on any page number marks the footer as having no
                                // more data, so load-more stops firing.
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // On a server-side failure the retry reloads the same page without
                            // showing the loading state first.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadData(page, count));
                        }
                        hideDialog();
                    }

                    // super.onFail runs the base callback's own failure handling first; then both
                    // the header and the footer are stopped so neither spinner stays active.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showError(layout -> {
                            showLoading();
                            loadData(page, count);
                        });
                    }

                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: after the initial load at page 1, the first load-more requests page 2.
        loadData(++pageNumber, pageSize);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        // The scan icon is the only view registered through setOnClickListener here.
        if (v == scanIcon) {
            requestCameraPermission();
        }
    }

    /**
     * The annotation gates this method on the camera permission before the capture screen opens.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, this::onScanResult);
    }

    /**
     * Only a RESULT_OK result with data is handled; a cancelled scan is ignored without any
     * message.
     */
    private void onScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            final String str = data.getStringExtra("result_string");
            // A scanned value that passes isBarcode becomes the search text and reloads page 1;
            // anything else shows a toast and leaves the list unchanged.
            if (StringUtils.isBarcode(str)) {
                searchEdit.setText(str);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    /**
     * Intentionally empty; the title bar's right action does nothing on this screen.
     */
    @Override
    public void onRightClick(View v) {

    }

    /**
     * Unused; row taps are handled by the BaseQuickAdapter listener set in initView.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {
    }

}
