/*
 * Shows a paged restock ledger list for either materials or goods, chosen by the "selectType"
 * extra, and filters it by a search text and a start/end date range. initView reads the mode,
 * wires the views and fills in the default date range, and initData then loads page 1 with a page
 * size of 10. Refresh, load-more, the keyboard search action, a scan result, a date pick and an
 * EventMessage with code 1 all lead to loadData. loadData posts the filters as JSON and either
 * replaces or appends the adapter rows, depending on whether the requested page is 1. pageNum is
 * the shared page cursor: load-more advances it and a failed later page rolls it back.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.adapter.RestockAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import app.util3.StringHelper;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.DateUtils;
import app.icons.StringUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 进货台账列表
 */
@BindEventBus
public final class RestockListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Mode values carried in the "selectType" extra; they pick the title, the extras passed to the
     * detail screen, the API flag in loadData and the type number used by onRightClick.
     */
    public static final int MODE_MATERIAL = 0;
    public static final int MODE_GOODS = 1;

    @BindView(R.id.ll_time)
    public LinearLayout ll_time;
    @BindView(R.id.tv_start_time)
    public TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    public TextView tv_end_time;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanImage;
    private LinearLayout searchLayout;
    private EditText searchEdit;

    private RestockAdapter adapter;

    private DateDialog.Builder dateDialogBuilder;

    /**
     * Page cursor: set to 1 by initData and onRefresh, incremented by onLoadMore, and moved back
     * by onFail when a later page fails; pageSize is only assigned in initData (10).
     */
    private int pageNum;
    private int pageSize;

    private boolean isGoods;

    private int selectType;

    /**
     * selectType should be MODE_MATERIAL or MODE_GOODS; any other value leaves the title unset,
     * and row clicks and right clicks then do nothing.
     */
    public static Intent createIntent(Activity activity, int selectType) {
        return new Intent(activity, RestockListActivity.class)
                .putExtra("selectType",selectType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // Falls back to MODE_MATERIAL when the extra is absent.
        selectType = getInt("selectType", 0);
        if (selectType == MODE_MATERIAL) {
            getTitleBar().setTitle("原料进货台账");
            getTitleBar().setRightTitle("添加");
        }
        else if (selectType == MODE_GOODS){
            getTitleBar().setTitle("进货台账管理");
            getTitleBar().setRightTitle("添加");
        }

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanImage = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);

        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入商品名称或条形码");
        // On the keyboard search action, showComplete clears any error or empty status first, and
        // autoRefresh then runs onRefresh, which reloads page 1 with the current search text.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                showComplete();
                refreshLayout.autoRefresh();
                //隐藏软键盘
                hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });
        scanImage.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new RestockAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Row clicks open RestockAddActivity in detail mode for the clicked row; in goods mode the
        // intent also carries an isGoods extra set to true.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (selectType) {
                    case MODE_MATERIAL:
                        startActivity(RestockAddActivity
                                .newDetailIntent(getActivity(),
                                        RestockListActivity.this.adapter.getItem(position),true));
                        break;
                    case MODE_GOODS:
                        startActivity(RestockAddActivity
                                .newDetailIntent(getActivity(),
                                        RestockListActivity.this.adapter.getItem(position),true)
                                .putExtra("isGoods", true));
                        break;
                }
            }
        });

        // The start and end date texts double as click targets and are routed to onClick, which
        // opens the date picker for each.
        setOnClickListener(scanImage,tv_start_time,tv_end_time);

        ll_time.setVisibility(View.VISIBLE);
        // The default range ends today and starts at the DateUtils.formatPreviousMonth result for
        // today, both in yyyy-MM-dd; loadData sends these strings as startTime/endTime and
        // showDatePicker compares against them.
        tv_start_time.setText(DateUtils.formatPreviousMonth(DateUtils.formatNow("yyyy-MM-dd"),"yyyy-MM-dd","yyyy-MM-dd"));
        tv_end_time.setText(DateUtils.formatNow("yyyy-MM-dd"));

    }

    /**
     * The cast throws ClassCastException if context is not an com.hjq.base.BaseActivity. The scan result comes back
     * through onScanResult.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class),
                this::onScanResult);
    }

    /**
     * Only a RESULT_OK result with data is handled, so a cancelled scan is ignored. A non-empty
     * "result_string" becomes the search text and triggers a refresh, so a numeric code is sent as
     * barcode by loadData; an empty result shows a toast.
     */
    private void onScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("result_string");
            if (StringUtils.isNotEmpty(barCode)) {
                searchEdit.setText(barCode);
                refreshLayout.autoRefresh();
            }
            else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public void initData() {
        pageNum = 1;
        pageSize = 10;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageNum = 1;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor is advanced before the request is made; onFail moves it back if this page
        // fails.
        pageNum += 1;
        loadData(pageNum, pageSize);
    }

    /**
     * The callbacks capture pageNumber, so each response is applied by the page it was requested
     * for rather than by whatever pageNum holds when it arrives.
     */
    public void loadData(int pageNumber,int pageSize) {
        ParamsVo body = new ParamsVo(pageNumber,pageSize);
        // A numeric search text is sent in the barcode field, any other text as the goods name.
        String key = StringHelper.getTrimmedText(searchEdit);
        // For example, "6901234567890" is sent as barcode, while "apple" or any text with letters
        // is sent as goodsName.
        if(StringUtils.isNumeric(key)){
            body.getParam().barcode = key;
        }else{
            body.getParam().goodsName = key;
        }
        body.getParam().startTime = tv_start_time.getText().toString();
        body.getParam().endTime = tv_end_time.getText().toString();
        // The API is switched to goods only in MODE_GOODS; every other mode uses the default API.
        EasyHttp.post(this)
                .api(new RestockListApi().setIsGoods(selectType == MODE_GOODS?true:false))
                .json(JSON.toJSONString(body))
                .request(new HttpCallback<HttpListData<RestockListApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both finish calls are made because the failed request may have come from
                        // either a pull-to-refresh or a load-more.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Rollback example: if page 3 fails, pageNum returns to 2, so the next
                        // load-more asks for page 3 again. The retry action restores pageNum to
                        // the failed page before it reloads.
                        if (pageNumber > 1) {
                            pageNum = pageNumber - 1;
                        }
                        showError(
                                (layout) -> {
                                    showComplete();
                                    pageNum = pageNumber;
                                    loadData(pageNumber,pageSize);
                                });
                    }

                    @Override
                    public void onSucceed(HttpListData<RestockListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if(data.getData() != null && data.getData().hasItems()){
                                // Page 1 replaces the adapter contents and closes the refresh
                                // header; any later page appends its items and closes the
                                // load-more footer.
                                if(pageNumber == 1){
                                    showComplete();
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    hideDialog();
                                }else{
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            }else{
                                // An empty result shows the empty status only for page 1. On any
                                // page it marks the footer as having no more data, so load-more
                                // stops until the next refresh.
                                if(pageNumber == 1){
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A response that arrives but reports failure keeps pageNum unchanged,
                            // and its retry reloads the same page.
                            refreshLayout.closeHeaderOrFooter();
                            showError(
                                    (layout) -> {
                                        loadData(pageNumber,pageSize);
                                    });
                        }
                        // hideDialog runs after every onSucceed outcome, including empty and
                        // failed responses.
                        hideDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        // Only code 1 triggers a reload from page 1; other codes are ignored.
        if (message.code == 1) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == scanImage) {
            requestCameraPermission();
        }
        else if (v == tv_start_time) {
            showDatePicker(tv_start_time, "选择开始日期");
        }
        else if (v == tv_end_time) {
            showDatePicker(tv_end_time, "选择结束日期");
        }
    }

    @Override
    public void onRightClick(View v) {
        // The "添加" right title opens MaterialRecordListActivity with type 2 in material mode and
        // type 9 in goods mode.
        switch (selectType) {
            case MODE_MATERIAL:
                startActivity(MaterialRecordListActivity.newIntentWithType(getActivity(), 2));
                break;
            case MODE_GOODS:
                startActivity(MaterialRecordListActivity.newIntentWithType(getActivity(), 9));
        }
    }

    /**
     * Left empty: row clicks are handled by the BaseQuickAdapter listener set in initView.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }

    /**
     * The builder is created once and reused. Each call resets its title, initial date and
     * listener, so a pick always writes to the textView of the latest call.
     */
    private void showDatePicker(TextView textView, String title) {

        if(dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialogBuilder.setTitle(title)
                .setDate(textView.getText().toString())
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        String timeDate = String.format("%s-%s-%s", year, month, day);
                        // The branch is chosen by the title string, so the titles passed from
                        // onClick must match these cases exactly. A pick is rejected with a toast,
                        // leaving the text and list unchanged, when DateUtils.compareDate returns
                        // a positive value for the pair shown. The check is skipped while the
                        // other date is empty.
                        switch (title) {
                            case "选择开始日期":
                                if (!StringHelper.isTextViewEmpty(tv_end_time)) {
                                    int i = DateUtils.compareDate(tv_end_time.getText().toString(),
                                        timeDate);
                                    if (i > 0) {
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                            case "选择结束日期":
                                if (!StringHelper.isTextViewEmpty(tv_start_time)) {
                                    int i = DateUtils.compareDate(timeDate,
                                        tv_start_time.getText().toString());
                                    if (i > 0) {
                                        toast("结束日期不能小于开始日期");
                                        return;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // An accepted date is shown and the list reloads from page 1 with the new
                        // range.
                        textView.setText(timeDate);
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }



}
