/*
 * Shows a paged list of rows from PouringSelectListApi, filtered by a barcode that is typed in the
 * search box or read by the camera scanner, and hands a tapped row to PouringAddActivity before
 * closing. initData and onRefresh set the page to 1 and onLoadMore advances it. All three go
 * through loadData, whose callback replaces the list on page 1 and appends to it on later pages.
 * The search action, a scan result and an EventBus message with the matching code each trigger
 * refreshLayout.autoRefresh, which ends in onRefresh.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringSelectListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 灌入的选择商品
 */
@BindEventBus
public final class PouringSelectListActivity extends BaseActivity implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Status view that the StatusAction helpers (showLoading, showEmpty, showError, showComplete)
     * reach through getStatusLayout.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;

    /**
     * Created in initView; its RowBean items are replaced on page 1 and appended on later pages.
     */
    private BaseQuickAdapter<PouringSelectListApi.RowBean, BaseRecyclerHolder> listAdapter;
    /**
     * Current 1-based page: initData and onRefresh set it to 1, and onLoadMore increments it
     * before the request, so it always names the page last requested.
     */
    private int pageIndex;

    /**
     * Rows per request, set to 10 in initData.
     */
    private int pageSize;

    public static Intent getStartIntent(Activity activity) {
        return new Intent(activity, PouringSelectListActivity.class);
    }

    /**
     * Only RESULT_OK with non-null data is handled, so a cancelled scan does nothing. The
     * "result_string" extra must pass StringUtils.isValidCode; it then becomes the search text,
     * and a refresh reloads page 1 with it as the filter.
     */
    private void handleScanResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String barcode = data.getStringExtra("result_string");
            if (StringUtils.isValidCode(barcode)) {
                searchEdit.setText(barcode);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    /**
     * Marked with a CAMERA permission request; the scanner's result comes back through the lambda
     * to handleScanResult.
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getActivity(), CaptureActivity.class),
                (resultCode, data) -> handleScanResult(resultCode, data));
    }

    /**
     * 标题栏右边按钮的点击监听
     *
     * @param titleBar
     */
    @Override
    public void onRightClick(View titleBar) {
        // Only the first enterprise entry is read; a null or empty list shows an error toast
        // instead of opening the record screen.
        List<UserInfoApi.UserBean.EntInfoVo> entInfoVoList = AppApplication.getUserBean().getEntInfoVoList();
        if (entInfoVoList != null && entInfoVoList.size() > 0) {
            // Entry type "2" opens the record list with type 17 and any other type opens it with
            // 16; in both cases goodsLargeCategory is "10".
            startActivity(MaterialRecordListActivity.newIntentWithType(getActivity(),
                    "2".equals(entInfoVoList.get(0).getEntType()) ? 17 : 16)
                    .putExtra("goodsLargeCategory", "10"));
        } else {
            toast("企业信息错误");
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        getTitleBar().setTitle("流出江西订单选择");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanImage = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入商品条码");
        // The keyboard search action shows the loading state and refreshes, so the filter is
        // re-read from searchEdit. Other editor actions return false and keep their default
        // handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    // 隐藏软键盘
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        scanImage.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows goods name, buyer, barcode, production date, shelf life in days and
        // quantity; the province and time views are set visible in every bound row.
        listAdapter = new BaseQuickAdapter<PouringSelectListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_ent) {
            @Override
            public void convert(BaseRecyclerHolder baseViewHolder, PouringSelectListApi.RowBean item) {
                baseViewHolder.setText(R.id.tv_name, item.goodsName);
                baseViewHolder.setText(R.id.tv_no, String.format("分销商：%s", item.buyerEntName));
                baseViewHolder.setText(R.id.tv_phone, String.format("条形码：%s", item.barcode));
                baseViewHolder.setText(R.id.tv_address, String.format("生产日期：%s", item.proDate));
                baseViewHolder.setText(R.id.tv_province, String.format("保质期：%s天", item.shelfLife));
                baseViewHolder.setText(R.id.tv_time, String.format("数量：%s", item.num));
                baseViewHolder.setVisible(R.id.tv_province, true);
                baseViewHolder.setVisible(R.id.tv_time, true);
            }
        };
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // A tap opens PouringAddActivity with the chosen row and finishes this screen, so going
        // back does not return to this list.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PouringSelectListApi.RowBean bean = listAdapter.getItem(position);
                startActivity(PouringAddActivity.getSelectIntent(getActivity(), bean));
                finish();
            }
        });
        // Sends scanImage clicks to onClick.
        setOnClickListener(scanImage);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to 1 makes the success callback replace the adapter contents instead of
        // appending to them.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * 加载数据
     *
     * @param pageIndex 页码
     * @param pageSize  页面大小
     */
    public void loadData(int pageIndex, int pageSize) {
        // ParamsVo carries the paging values plus a param object. barcode is the trimmed search
        // text and isImport is always "1", and fastjson serializes the whole object as the JSON
        // body.
        ParamsVo vo = new ParamsVo(pageIndex, pageSize);
        vo.getParam().barcode = searchEdit.getText().toString().trim();
        vo.getParam().isImport = "1";
        // The callback uses the pageIndex and pageSize arguments rather than the fields, so each
        // retry re-requests the page that failed.
        EasyHttp.post(this)
                .api(new PouringSelectListApi())
                .json(JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<PouringSelectListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // The retry action shows the loading state before requesting the same page
                        // again.
                        showError(listener -> {
                            showLoading();
                            loadData(pageIndex, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<PouringSelectListApi.RowBean> result) {
                        // A response that arrives but reports failure closes the header or footer
                        // and offers a retry of the same page.
                        if (!result.isSuccess()) {
                            refreshLayout.closeHeaderOrFooter();
                            showError(listener -> loadData(pageIndex, pageSize));
                        } else {
                            // Example with pageSize 10: rows on page 1 replace the list, rows on
                            // page 2 are appended, and an empty page 3 leaves the list as it is.
                            // Only an empty page 1 shows the empty state.
                            if (result.getData() != null && result.getData().hasItems()) {
                                if (pageIndex == 1) {
                                    listAdapter.setNewData(result.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    listAdapter.addData(result.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                if (pageIndex == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                // Both empty cases mark the footer as having no more data, so
                                // further load-more is not offered.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // Runs after every success-callback branch, including the error and empty
                        // branches.
                        hideDialog();
                    }
                });
    }

    /**
     * Refreshes from page 1 only when the posted EventMessage has code 16, and ignores other
     * codes. It is delivered on the main thread because it drives the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        if (event.code == 16) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        // The scan icon starts the camera-permission and scanner flow.
        if (v == scanImage) {
            requestCameraPermission();
        }
    }

    @Override
    public void initData() {
        // Sets the paging defaults and calls loadData directly for the first page, without going
        // through autoRefresh.
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before requesting it; since pageIndex is then above 1, the callback
        // appends the rows.
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }
}
