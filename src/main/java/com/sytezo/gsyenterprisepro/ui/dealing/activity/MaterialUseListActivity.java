/*
 * Shows a paged, searchable list of material-use records filtered by a start and end date, and
 * opens a record's detail screen when a row is tapped. initView wires the views, search box,
 * scanner and date pickers and fills in a default date range. initData loads page 1, and later
 * refreshes and load-mores go through onRefresh and onLoadMore into loadList. loadList reads the
 * search text and both date labels each time it builds a request. A changed search, scan, date
 * choice or event with code 5 starts a refresh, which resets to page 1 and replaces the list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import app.icons.DateUtils;
import app.icons.StringUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class MaterialUseListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private EditText searchEdit;
    private LinearLayout searchLayout;
    private ImageView scanImage;

    /**
     * Current 1-based page. It is reset to 1 by initData and onRefresh and incremented by
     * onLoadMore before each next-page request.
     */
    private int pageNumber;
    private int pageSize;

    /**
     * Copied unchanged into every request's modeType parameter.
     */
    private String modeType;
    private int selectType;

    /**
     * These three views are assigned by MaterialUseListActivity_ViewBinding rather than by
     * findViewById, so they are set before initView uses them.
     */
    @BindView(R.id.ll_time) public LinearLayout ll_time;
    @BindView(R.id.tv_start_time) public TextView tv_start_time;
    @BindView(R.id.tv_end_time) public TextView tv_end_time;

    private BaseQuickAdapter<MaterialUseListApi.RowBean, BaseRecyclerHolder> adapter;

    @Override
    public int getLayoutId(){ return R.layout.list_activity; }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, MaterialUseListActivity.class);
    }

    /**
     * Same as newIntent but also carries the given value under the "selectType" extra.
     */
    public static Intent newIntentWithType(Activity activity,int selectType) {
        return new Intent(activity, MaterialUseListActivity.class).putExtra("selectType",selectType);
    }

    @Override
    public void initView() {

        getTitleBar().setTitle("原料使用台账");
        getTitleBar().setRightTitle("添加");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);

        searchLayout.setVisibility(View.VISIBLE);
        scanImage.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入商品名称或条形码");

        // Only the keyboard's search action is consumed. It shows the loading state and triggers a
        // refresh, which reloads page 1 with the current text; other actions return false so
        // default handling continues.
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
        // Each row shows the goods name, bill number, quantity, barcode and batch number of one
        // record using the adapter_restock layout.
        adapter = new BaseQuickAdapter<MaterialUseListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder helper, MaterialUseListApi.RowBean item) {

                helper.setText(R.id.tv_name,item.goodsName);
                helper.setText(R.id.tv_supplier,String.format("账单号：%s",item.billNo));
                helper.setText(R.id.tv_count,String.format("数量：%s",item.num));
                helper.setText(R.id.tv_code,String.format("条形码：%s",item.barcode));
                helper.setText(R.id.tv_batch,String.format("批次号：%s",item.batchNumber));
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);  //刷新监听
        // Tapping a row opens MaterialUseAddActivity with that row's record and a true flag.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MaterialUseListApi.RowBean rowBean = (MaterialUseListApi.RowBean) adapter.getItem(position);
                startActivity(MaterialUseAddActivity.newIntent(getContext(),rowBean,true));
            }
        });

        // Clicks on these three views are routed to onClick below.
        setOnClickListener(scanImage,tv_start_time,tv_end_time);
        ll_time.setVisibility(View.VISIBLE);

        // Default range: the end date is today and the start date is derived from it by
        // DateUtils.formatPreviousMonth, both as yyyy-MM-dd. loadList sends these label texts as
        // the date filter.
        String timeEnd = DateUtils.formatNow("yyyy-MM-dd");
        String timeStart = DateUtils.formatPreviousMonth(timeEnd,"yyyy-MM-dd","yyyy-MM-dd");

        tv_start_time.setText(timeStart);
        tv_end_time.setText(timeEnd);
    }
    @Override
    public void initData() {
        // The first load requests page 1 with a page size of 10.
        pageNumber = 1;
        pageSize = 10;
        loadList(1,pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, so the callback sees the new page number and
        // appends rather than replaces.
        pageNumber++;
        loadList(pageNumber,pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        pageNumber = 1;
        loadList(pageNumber,pageSize);
    }

    /**
     * The pageNumber parameter shadows the field, so the callback branches on the page value
     * passed in. A call with 1 always replaces the list; any other value appends.
     */
    public void loadList(int pageNumber, int pageSize){
        ParamsVo vo = new ParamsVo(pageNumber,pageSize);
        vo.getParam().modeType = modeType;
        vo.getParam().deliveryMethod = "8";

        // A numeric keyword is sent as barcode and anything else as goodsName, never both. For
        // example, "6901234567890" filters by barcode and "milk" filters by name.
        String keyword = searchEdit.getText().toString().trim();
        if (StringUtils.isNumeric(keyword) ){
            vo.getParam().barcode = keyword;
        } else{
            vo.getParam().goodsName = keyword;
        }
        // The dates are sent exactly as the labels show them, in the format written by initView or
        // by the date picker.
        vo.getParam().outboundTimes = tv_start_time.getText().toString();//	String	开始日期
        vo.getParam().outboundTimee = tv_end_time.getText().toString();

        EasyHttp.post(this).api(new MaterialUseListApi()).json(JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<MaterialUseListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<MaterialUseListApi.RowBean> data) {

                        // Three outcomes: items found (replace or append), success with no items
                        // (empty view on page 1, and no more data to load), or an unsuccessful
                        // response (error view with a retry).
                        if (data.isSuccess()){

                            if (data.getData() != null && data.getData().hasItems()){

                                if (pageNumber == 1){
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                }else{
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }

                            }else{

                                // On the first page this branch shows the empty view in the
                                // status layout.
                                if (pageNumber == 1){

                                    showEmpty();
                                }
                                // Stops whichever header or footer animation is running and marks
                                // the list as fully loaded, so load-more stops firing until the
                                // next refresh.
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }

                        }else{

                            refreshLayout.closeHeaderOrFooter();
                            // The retry reloads the same page passed to this call.
                            showError(layout -> loadList(pageNumber, pageSize));
                        }

                        // hideDialog runs after every response that reaches onSucceed,
                        // whichever branch was taken. onFail does not call it.
                        hideDialog();

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // Unlike the retry for an unsuccessful response, this retry shows the
                        // loading state before reloading the same page.
                        showError(layout -> {
                            showLoading();
                            loadList(pageNumber,pageSize);
                        });
                    }

                });
    }

    @Override
    public void onClick(View view) {
        // The scan icon starts the camera scanner, and each date label opens the shared date
        // picker for that label with a title naming which date is being chosen.
        if (view == scanImage){

            requestCameraPermission();

        } else if (view == tv_start_time){

            showDatePicker(tv_start_time,"选择开始日期");

        } else if (view == tv_end_time){

            showDatePicker(tv_end_time,"选择结束日期");

        }
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right action opens StockListActivity through its select intent with the
        // argument 1.
        startActivity(StockListActivity.newSelectIntent(getContext(),1));
    }

    /**
     * Carries the CAMERA permission annotation. The body opens CaptureActivity and passes its
     * result code and intent to onScanResult.
     */
    @PermissionRequest(android.Manifest.permission.CAMERA)
    private void requestCameraPermission() {

        //扫描相关
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class), (resultCode, data) -> {
            onScanResult(resultCode,data);
        });
    }

    /**
     * Only an OK result with a non-null intent is handled. Numeric content such as "6901234567890"
     * is put into the search box and a refresh is triggered, so it is searched as a barcode;
     * non-numeric content shows an error toast instead.
     */
    private void onScanResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK) {

            if (data != null){
                String content = data.getStringExtra("result_string");

                if (StringUtils.isNumeric(content) ){

                    searchEdit.setText(content);

                    refreshLayout.autoRefresh();

                }else{
                    toast("扫描二维码类型错误");
                }
            }
        }
    }

    /**
     * Created on first use and then reused for both date labels. The title, date and listener are
     * reset on every call.
     */
    private DateDialog.Builder dateDialogBuilder;

    private void showDatePicker(TextView textView, String title){
        if (dateDialogBuilder == null){
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }

        // The picker starts at the label's current text, and the listener captures this label and
        // title so the selection is written back to the right field.
        dateDialogBuilder.setTitle(title)
                .setDate(textView.getText().toString())
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {

                        // The parts are joined as year-month-day with hyphens, exactly as the
                        // picker supplies them.
                        String selectDate = String.format("%s-%s-%s",year,month,day);

                        //做验证
                        switch(title){
                            case "选择开始日期":
                                if (!TextUtils.isEmpty(tv_end_time.getText().toString())){
                                    // When an end date is set and compareDate(end, selected start)
                                    // is positive, the selection is rejected: the label keeps its
                                    // old value and no refresh happens. An empty end label skips
                                    // the check.
                                    if (DateUtils.compareDate(tv_end_time.getText().toString(),selectDate)>0){
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                            case "选择结束日期":
                                if (!TextUtils.isEmpty(tv_start_time.getText().toString())){
                                    // Mirror check for the end date: the selection is rejected
                                    // when compareDate(selected end, start) is positive and a
                                    // start date is set.
                                    if (DateUtils.compareDate(selectDate,tv_start_time.getText().toString())>0) {
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                        }

                        // Only a selection that passed validation reaches here; it updates the
                        // label and then refreshes from page 1 with the new range.
                        textView.setText(selectDate);

                        //刷新加载列表
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();

    }

    /**
     * Rows are handled by the adapter listener set in initView, so this method does nothing.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the status layout found in initView; it is null until initView has run.
        return statusLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {

        // Only code 5 triggers a refresh of the list. Every other code is ignored.
        switch (event.code) {
            case 5:
                refreshLayout.autoRefresh();

                break;
        }
    }
}
