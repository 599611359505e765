/*
 * Shows a paged, searchable list of sale records fetched from ProductSaleListApi, filtered by a
 * bill number and an outbound date range. initView wires the views, the adapter, the search box,
 * the scan button and the two date fields, and initData loads the first page. Pull-to-refresh and
 * load-more both go through loadData, which posts the filters as JSON and fills or appends to the
 * adapter. A keyboard search, a valid scan, a date pick and event code 7 all call autoRefresh,
 * which leads to onRefresh and a reload from page 1. The pageIndex field holds the page last asked
 * for by load-more.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class ProductSaleListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;
    @BindView(R.id.ll_time)
    public LinearLayout ll_time;

    /**
     * Created in initView; convert fills one adapter_restock row per RowBean.
     */
    private BaseQuickAdapter<ProductSaleListApi.RowBean, BaseRecyclerHolder> adapter;
    /**
     * Built on the first right-title click and reused after that.
     */
    private MenuDialog.Builder menuBuilder;
    /**
     * One builder serves both date fields; showDatePicker resets its title, date and listener on
     * every show.
     */
    private DateDialog.Builder dateBuilder;

    /**
     * Set to 1 by initData and onRefresh, and raised by one on each onLoadMore.
     */
    private int pageIndex;
    private int pageSize;
    private int selectType;
    private String billNo;
    public static final int TYPE_PRODUCT_SALE = 0;//产品销货台账
    public static final int TYPE_SALE_MANAGE = 1;//销货台账管理

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ProductSaleListActivity.class);
    }

    public static Intent createIntentWithType(Activity activity, int type) {
        return new Intent(activity, ProductSaleListActivity.class).putExtra("selectType", type);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // Falls back to TYPE_PRODUCT_SALE when no "selectType" extra was passed, as with
        // createIntent. Both known types show the same "添加" right title; any other value leaves
        // the title unchanged.
        selectType = getInt("selectType", TYPE_PRODUCT_SALE);
        if (selectType == TYPE_PRODUCT_SALE) {
            getTitleBar().setTitle("产品销货台账");
            getTitleBar().setRightTitle("添加");
        } else if (selectType == TYPE_SALE_MANAGE) {
            getTitleBar().setTitle("销货台账管理");
            getTitleBar().setRightTitle("添加");
        }

        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        statusLayout = findViewById(R.id.hl_status_hint);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);

        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入账单号");
        scanImage.setVisibility(View.VISIBLE);

        // On the keyboard's search action, the refresh reruns loadData from page 1 with the
        // current text as the bill number; returning true consumes the action.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showComplete();
                refreshLayout.autoRefresh();
                hideKeyboard(searchEdit);
                return true;
            }

            return false;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<ProductSaleListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, ProductSaleListApi.RowBean item) {
                holder.setText(R.id.tv_name, item.buyerEntName);
                holder.setText(R.id.tv_supplier, String.format("账单号：%s", item.billNo));
                // Only a status of exactly "1" shows as normal in the success colour; any other
                // value, null included, shows as void in the fail colour.
                holder.setText(R.id.tv_count, String.format("状态：%s", "1".equals(item.status) ? "正常" : "作废"));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor("1".equals(item.status) ? R.color.textSuccess : R.color.textFail));
                holder.setText(R.id.tv_code, String.format("总价：%s", item.totalPrice));
                holder.setText(R.id.tv_batch, String.format("销售日期：%s", item.outboundTime));
            }
        };

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        // The lambda's own parameter is also named adapter, so this.adapter is used to reach the
        // field; the detail screen is opened with the tapped row and isSale set to true.
        adapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(SaleDetailActivity.createIntent(getActivity(), this.adapter.getItem(position))
                        .putExtra("isSale", true)));

        setOnClickListener(scanImage, tv_start_time, tv_end_time);

        ll_time.setVisibility(View.VISIBLE);
        // The default range runs from one month before today, as computed by
        // DateUtils.formatPreviousMonth, to today, both written as yyyy-MM-dd, which is the form
        // loadData sends.
        tv_start_time.setText(DateUtils.formatPreviousMonth(DateUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd", "yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatNow("yyyy-MM-dd"));

    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;

        // The first load goes straight to loadData without the refresh header, so the page number
        // and size match the values set just above.
        loadData(1, 10);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        //重新加载数据
        loadData(1, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载更多
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    /**
     * The parameters shadow the fields, so the callback's retries and its page-1 checks use the
     * page this call asked for. For example, if load-more asked for page 3 and failed, the retry
     * asks for page 3 again.
     */
    public void loadData(int pageIndex, int pageSize) {
        ParamsVo paramsVo = new ParamsVo(pageIndex, pageSize);
        // type and deliveryMethod are fixed; only the bill number and the two dates come from the
        // screen.
        paramsVo.getParam().type = "2";
        paramsVo.getParam().deliveryMethod = "1";
        paramsVo.getParam().billNo = searchEdit.getText().toString().trim();
        paramsVo.getParam().outboundTimes = tv_start_time.getText().toString();
        paramsVo.getParam().outboundTimee = tv_end_time.getText().toString();

        EasyHttp.post(this)
                .api(new ProductSaleListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<ProductSaleListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ProductSaleListApi.RowBean> data) {
                        // A response that arrives but is not flagged as succeeded is handled like
                        // a network failure: the header or footer closes and an error view offers
                        // a retry.
                        if (!data.isRequestSucceed()) {
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> {
                                showComplete();
                                loadData(pageIndex, pageSize);
                            });
                        } else if (data.getData() != null && data.getData().hasItems()) {
                            // 请求成功，获取列表数据
                            if (pageIndex == 1) {
                                adapter.setNewData(data.getData().getItems());
                                refreshLayout.finishRefresh();
                                showComplete();
                            } else {
                                adapter.addData(data.getData().getItems());
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // An empty result on page 1 shows the empty view. On any page,
                            // finishLoadMoreWithNoMoreData stops further load-more until the next
                            // refresh.
                            if (pageIndex == 1) {
                                showEmpty();
                            }
                            refreshLayout.closeHeaderOrFooter();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        hideKeyboard(searchEdit);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // The retry clears the error view first, then reloads the same page.
                        showError(layout -> {
                            showComplete();
                            loadData(pageIndex, pageSize);
                        });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The scan button and the two date fields were registered with setOnClickListener in
        // initView.
        if (view == scanImage) {
            requestCameraPermission();
        } else if (view == tv_start_time) {
            showDatePicker(tv_start_time, "选择开始日期");
        } else if (view == tv_end_time) {
            showDatePicker(tv_end_time, "选择结束日期");
        }
    }

    @Override
    public void onRightClick(View v) {
        if (menuBuilder == null) {
            menuBuilder = new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList("批发", "零售")
                    .setListener(new MenuDialog.MenuItemListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String item) {
                            // The menu position maps to a string code: the first item sends "1"
                            // and the second sends "2", along with this screen's selectType.
                            startActivity(ProductSaleActivity.newIntent(getActivity(), String.valueOf(position + 1), selectType));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        menuBuilder.show();
    }

    /**
     * 全局事件接收方法
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Only code 7 is acted on; it reloads the list from page 1 through the refresh header.
        switch (eventMessage.code) {
            case 7:
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * The annotation requires the camera permission before the scanner opens; the result comes
     * back through the callback passed to com.hjq.base.BaseActivity.startActivityForResult.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        //跳转到扫描界面进行扫描
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(),
                CaptureActivity.class), (resultCode, data) -> handleScanResult(resultCode, data));
    }

    private void handleScanResult(int resultCode, Intent data) {
        //处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            if (!StringUtils.isValidCode(result)) {
                toast("扫描二维码类型错误");
            } else {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            }
        }
    }

    private void showDatePicker(TextView textView, String title) {
        if (dateBuilder == null) {
            // The title set here is replaced on every call below, so it only matters for the
            // builder's first construction.
            dateBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateBuilder.setTitle(title)
                .setDate(textView.getText().toString())
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // The dialog's year, month and day are joined with hyphens to match the
                        // text already held by the date fields.
                        String dateStr = String.format("%s-%s-%s", year, month, day);
                        // The titles come from onClick, so they decide which field is being set
                        // and which other field to check against.
                        switch (title) {
                            case "选择开始日期":
                                // When the other field has text and DateUtils.compareDate returns
                                // a positive value, the pick is dropped: the field keeps its old
                                // text and no refresh runs.
                                if (!ProductSaleListActivity.this.tv_end_time.getText().toString().isEmpty() && DateUtils.compareDate(ProductSaleListActivity.this.tv_end_time.getText().toString(), dateStr) > 0) {
                                    toast("结束日期不能小于开始日期");
                                    return;
                                }
                                break;
                            case "选择结束日期":
                                if (!ProductSaleListActivity.this.tv_start_time.getText().toString().isEmpty() && DateUtils.compareDate(dateStr, ProductSaleListActivity.this.tv_start_time.getText().toString()) > 0) {
                                    toast("结束日期不能小于开始日期");
                                    return;
                                }
                                break;
                        }
                        textView.setText(dateStr);
                        // A date accepted into either field reloads from page 1 with the new
                        // range.
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }
}
