/*
 * Shows a paged, searchable list of entry records fetched from EntryListApi, with pull-to-refresh
 * and load-more. initView wires the views and adapter, and initData loads page 1. After that,
 * onRefresh resets to page 1 and onLoadMore moves to the next page, and both go through loadPage.
 * loadPage reads the search box, sends it as either a certificate number or a goods name, and then
 * replaces the list for page 1 or appends for later pages. The keyboard search action, a valid
 * scan result and an EventBus message with code 2 all trigger autoRefresh, which ends in
 * onRefresh. Tapping a row opens its detail in EntryAddActivity, and the title bar's right button
 * opens MaterialRecordListActivity with a type taken from the user's first enterprise.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus()
public final class EntryListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanIcon;
    /**
     * The page last requested; onRefresh resets it to 1, and onLoadMore raises it before each
     * request.
     */
    private int pageNum;
    private int pageSize;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Holds every loaded row in order; page 1 replaces the contents and each later page appends.
     */
    private BaseQuickAdapter<EntryListApi.RowBean, BaseRecyclerHolder> adapter;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, EntryListActivity.class);
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("流入江西");
        getTitleBar().setRightTitle("添加");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入食品名称或检验证明单号");
        // Only the IME search action is consumed (true); any other action returns false so the
        // keyboard keeps its default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showLoading();
                // autoRefresh runs onRefresh through the listener set below, so the search
                // restarts at page 1 with the current box text.
                refreshLayout.autoRefresh();
                hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row is bound from a RowBean into adapter_ent; the text is rebuilt on every bind,
        // and tv_time is set visible each time.
        adapter = new BaseQuickAdapter<EntryListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_ent) {
            @Override
            public void convert(BaseRecyclerHolder baseRecyclerHolder, EntryListApi.RowBean item) {
                baseRecyclerHolder.setText(R.id.tv_name, item.goodsName);
                // String.format with %s prints a null field as the literal text null rather than
                // failing.
                baseRecyclerHolder.setText(R.id.tv_no, String.format("检验证明单号：%s", item.inspectionCertificateNo));
                baseRecyclerHolder.setText(R.id.tv_phone, String.format("流入企业：%s", item.inflowEntName));
                baseRecyclerHolder.setText(R.id.tv_address, String.format("流入冷库企业：%s", item.inflowColdStorageEntName));
                baseRecyclerHolder.setText(R.id.tv_time, String.format("流入冷库时间：%s", item.inflowDate));
                baseRecyclerHolder.setVisible(R.id.tv_time, true);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // This adapter-level listener is the one that opens the detail screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer field through EntryListActivity.this because the parameter named
                // adapter shadows it.
                startActivity(EntryAddActivity.newDetailIntent(getContext(), (EntryListApi.RowBean) EntryListActivity.this.adapter.getItem(position), true));
            }
        });
        // Routes taps on the scan icon to onClick below.
        setOnClickListener(scanIcon);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageNum = 1;
        loadPage(pageNum, pageSize);
    }

    public void loadPage(int pageN, int pageSize) {
        // Text is trimmed first, so leading or trailing spaces do not change which filter is
        // chosen.
        String trim = searchEdit.getText().toString().trim();
        ParamsVo paramsVo = new ParamsVo(pageN, pageSize);
        // 符合检验证明单号时按单号查询，否则按食品名称查询
        if (StringUtils.isCertificateNo(trim)) {
            // Only one of the two filters is ever set per request, so an entry search never
            // matches on both fields at once.
            paramsVo.getParam().inspectionCertificateNo = trim;
        } else {
            paramsVo.getParam().goodsName = trim;
        }
        // ParamsVo is serialized with fastjson and sent as the JSON body of a POST.
        EasyHttp.post(this)
                .api(new EntryListApi())
                .json(JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<EntryListApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        showError(action -> {
                            showLoading();
                            loadPage(pageN, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<EntryListApi.RowBean> data) {
                        // Three outcomes: rows arrived, no rows arrived, or the server reported
                        // failure.
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                if (pageN == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // With 23 rows and pageSize 10, pages 1 to 3 return 10, 10 and 3
                                // rows; page 4 returns none, so the list is kept and the footer is
                                // marked as having no more data.
                                if (pageN == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.closeHeaderOrFooter();
                            showError(action -> loadPage(pageN, pageSize));
                        }
                        // Runs on every onSucceed path, including the error branch, but not in
                        // onFail.
                        hideDialog();
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        // Any other event code is ignored.
        if (event.code == 2) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == scanIcon) {
            requestCameraPermission();
        }
    }

    /**
     * Opens the scanner through the base activity's result-callback overload; context must be a
     * com.hjq.base.BaseActivity for the cast to succeed.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class), (resultCode, intent) -> onScanResult(resultCode, intent));
    }

    private void onScanResult(int resultCode, Intent data) {
        // A cancelled scan or a null result intent returns silently with no message.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("result_string");
            // Only a value that passes the certificate-number check is put in the search box, so
            // the refresh that follows filters by certificate number.
            if (StringUtils.isCertificateNo(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    /**
     * 跳转到新增
     */
    @Override
    public void onRightClick(View view) {
        // Only the first enterprise is examined: entType "2" gives 4, and any other value keeps 3.
        // A null or empty list shows a toast and opens nothing.
        List<UserInfoApi.UserBean.EntInfoVo> entInfoVoList = AppApplication.getUserBean().getEntInfoVoList();
        int ENT_TYPE = 3;
        if (entInfoVoList != null && entInfoVoList.size() > 0) {
            if ("2".equals(entInfoVoList.get(0).getEntType())) {
                ENT_TYPE = 4;
            }
            startActivity(MaterialRecordListActivity.newIntentWithType(getContext(), ENT_TYPE).putExtra("goodsLargeCategory", "10"));
        } else {
            toast("企业信息错误");
        }
    }

    /**
     * This is the only place pageSize gets its value of 10. onRefresh and onLoadMore both reuse it.
     */
    @Override
    public void initData() {
        pageNum = 1;
        pageSize = 10;
        loadPage(pageNum, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request is sent, so the first load-more after page 1 asks for page 2.
        pageNum++;
        loadPage(pageNum, pageSize);
    }
}
