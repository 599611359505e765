/*
 * Shows a paged, searchable list of sale bills for either raw materials or prepackaged goods,
 * chosen by the selectType extra. initView sets up the search box, scan button, date range and
 * adapter, and initData loads page 1. After that, every reload goes through the refresh layout:
 * onRefresh resets to page 1 and onLoadMore advances pageIndex. loadData reads the bill type,
 * search text and both date fields at the moment it is called, so any change to them only applies
 * on the next load. Scanning, editor search, accepted date picks and event code 7 all trigger
 * autoRefresh.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ProductSaleListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import com.sytezo.gsyenterprisepro.base.BaseActivity;

import app.icons.DateUtils;
import app.icons.ResourceUtils;
import app.icons.StringUtils;

import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;

import com.sytezo.gsyenterprisepro.aop.PermissionRequest;

import com.sytezo.gsyenterprisepro.action.StatusAction;

import app.util3.StringHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class MaterialSaleListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction,
        BaseAdapter.OnItemClickListener {
    /**
     * Values that initView compares selectType against; RAW_TYPE is also the default when the
     * extra is absent.
     */
    public static final int RAW_TYPE = 2;
    private int selectType;
    public static final int PREPACK_TYPE = 3;
    /**
     * Sent as the type filter on every load: "1" for RAW_TYPE and "3" for PREPACK_TYPE. It stays
     * null for any other selectType.
     */
    private String billType;
    /**
     * Carries no selectType, so initView falls back to RAW_TYPE.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, MaterialSaleListActivity.class);
    }

    /**
     * Only RAW_TYPE and PREPACK_TYPE get a title, an add button and a billType in initView.
     */
    public static Intent newIntent(Activity activity, int type) {
        return new Intent(activity, MaterialSaleListActivity.class).putExtra("selectType", type);
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;
    private BaseQuickAdapter<ProductSaleListApi.RowBean, BaseRecyclerHolder> listAdapter;
    private MenuDialog.Builder menuDialog;
    private DateDialog.Builder dateDialog;
    /**
     * A 1-based page number. initData and onRefresh reset it to 1, and onLoadMore increments it
     * before each request.
     */
    private int pageIndex;
    /**
     * Stays 0 until initData sets it to 10; onRefresh and onLoadMore reuse it.
     */
    private int pageSize;
    @BindView(R.id.ll_time)
    public LinearLayout ll_time;
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;


    /**
     * Only a RESULT_OK with data is handled, so a cancelled scan does nothing. A non-empty
     * result_string replaces the search text and triggers a refresh, which reloads page 1 filtered
     * by that bill number; an empty result shows a toast instead.
     */
    private void handleScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            if (StringUtils.isNotEmpty(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    /**
     * Routes the scanner's result to handleScanResult through the callback overload of
     * startActivityForResult, which requires context to be a com.hjq.base.BaseActivity.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void startScan() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class), this::handleScanResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // The right title set here is what the user taps to reach onRightClick.
        selectType = getInt("selectType", RAW_TYPE);
        if (selectType == RAW_TYPE) {
            getTitleBar().setTitle("原料销货台账");
            getTitleBar().setRightTitle("添加");
            billType = "1";
        } else if (selectType == PREPACK_TYPE) {
            getTitleBar().setTitle("预包装销货台账");
            getTitleBar().setRightTitle("添加");
            billType = "3";
        }
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);

        searchLayout.setVisibility(View.VISIBLE);
        scanImage.setVisibility(View.VISIBLE);

        searchEdit.setHint("请输入账单号");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. showComplete clears any error or empty
                // state first, so the refreshed list is visible.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showComplete();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the buyer, bill number, status, total price and sale date. Status "1"
        // shows as normal in the success colour; any other value, null included, shows as voided
        // in the fail colour.
        listAdapter = new BaseQuickAdapter<ProductSaleListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder baseViewHolder, ProductSaleListApi.RowBean bean) {
                baseViewHolder.setText(R.id.tv_name, bean.buyerEntName);
                baseViewHolder.setText(R.id.tv_supplier, String.format("账单号：%s", bean.billNo));
                baseViewHolder.setText(R.id.tv_count, String.format("状态：%s", "1".equals(bean.status) ? "正常" : "作废"));
                baseViewHolder.setTextColor(R.id.tv_count, ResourceUtils.getColor("1".equals(bean.status) ? R.color.textSuccess : R.color.textFail));
                baseViewHolder.setText(R.id.tv_code, String.format("总价：%s", bean.totalPrice));
                baseViewHolder.setText(R.id.tv_batch, String.format("销售日期：%s", bean.outboundTime));
            }
        };
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped row's bean and flags it as a sale with
                // isSale=true.
                startActivity(SaleDetailActivity.createIntent(getActivity(), listAdapter.getItem(position)).putExtra("isSale", true));
            }
        });

        setOnClickListener(scanImage, tv_start_time, tv_end_time);


        ll_time.setVisibility(View.VISIBLE);
        // The default range runs from the date formatPreviousMonth derives from today up to today,
        // both as yyyy-MM-dd. Every load sends these texts as outboundTimes and outboundTimee.
        tv_start_time.setText(DateUtils.formatPreviousMonth(DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd", "yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Each refresh restarts at page 1, so onSucceed replaces the adapter data instead of
        // appending to it.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * Builds the filter from the current screen state; deliveryMethod is always "1". A page of 1
     * replaces the list and higher pages append. On a failed request, the error layout's retry
     * calls loadData again with the same page and size.
     */
    public void loadData(int page, int size) {
        ParamsVo vo = new ParamsVo(page, size);
        vo.getParam().type = billType;
        vo.getParam().deliveryMethod = "1";
        vo.getParam().billNo = StringHelper.getTrimmedText(searchEdit);
        vo.getParam().outboundTimes = tv_start_time.getText().toString();
        vo.getParam().outboundTimee = tv_end_time.getText().toString();

        EasyHttp.post(this).api(new ProductSaleListApi()).json(JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<ProductSaleListApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Stops whichever refresh or load-more spinner started this request.
                        refreshLayout.closeHeaderOrFooter();
                        showError(layout -> {
                            showComplete();
                            loadData(page, size);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<ProductSaleListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                if (page == 1) {
                                    listAdapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    listAdapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty result on page 1 shows the empty state. On any page, an
                                // empty result ends the spinner and marks that there is no more
                                // data, so load-more stops firing. For example, this happens when
                                // page 4 is requested but only 3 pages exist.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            showError(layout -> loadData(page, size));
                        }
                        // Runs for every onSucceed outcome, whether the response succeeded or not.
                        hideDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Event type 7 asks the list to reload
        if (event.code == 7) {
            // autoRefresh animates the header and calls onRefresh, so the reload starts at page 1
            // with the current filters.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == scanImage) {
            startScan();
        } else if (view == tv_start_time) {
            // The title strings passed here must match the case labels in showDateDialog's
            // listener, because that is how it picks which range check to apply.
            showDateDialog(tv_start_time, "选择开始日期");
        } else if (view == tv_end_time) {
            showDateDialog(tv_end_time, "选择结束日期");
        }

    }

    @Override
    public void onRightClick(View view) {
        // The menu is built on the first tap and reused for later taps.
        if (menuDialog == null) {
            menuDialog = new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList("批发", "零售")
                    .setListener(new MenuDialog.MenuItemListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String item) {
                            // position is 0-based, so the first item sends "1" and the second
                            // sends "2", together with the current selectType.
                            startActivity(ProductSaleActivity.newIntent(getActivity(), String.valueOf(position + 1), selectType));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        menuDialog.show();
    }

    @Override
    public void initData() {
        pageIndex = 1;
        // Loads page 1 directly, without the refresh animation.
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, and the next refresh resets it to 1.
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    /**
     * A single DateDialog builder is reused. The title, initial date and listener are replaced on
     * each call, so the listener always writes to the TextView passed in this time. The dialog
     * opens on that view's current text.
     */
    private void showDateDialog(TextView dateTextView, String title) {
        if (this.dateDialog == null) {
            this.dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }

        this.dateDialog.setTitle(title).setDate(dateTextView.getText().toString())
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Joins the dialog's year, month and day parts with hyphens.
                        String dateString = String.format("%s-%s-%s", year, month, day);
                        // Picking a start date is rejected when compareDate(end, picked) is
                        // positive. Picking an end date is rejected when compareDate(picked,
                        // start) is positive. A rejected pick leaves the field unchanged and
                        // triggers no reload, and the check is skipped when the other field is
                        // empty.
                        switch (title) {
                            case "选择开始日期":
                                if (!StringHelper.isTextViewEmpty(tv_end_time)) {
                                    if (DateUtils.compareDate(tv_end_time.getText().toString(), dateString) > 0) {
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                            case "选择结束日期":
                                if (!StringHelper.isTextViewEmpty(tv_start_time)) {
                                    if (DateUtils.compareDate(dateString, tv_start_time.getText().toString()) > 0) {
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                        }

                        // An accepted date is written to the field, and the list reloads from page
                        // 1 with the new range.
                        dateTextView.setText(dateString);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }
}
