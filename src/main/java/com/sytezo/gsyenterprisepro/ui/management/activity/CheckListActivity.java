/*
 * Shows a paged, searchable list of self-check records and starts new checks from a chosen check
 * table. Paging state lives in pageIndex and pageSize. initData and onRefresh start at page 1, and
 * onLoadMore advances one page. All of them funnel into loadList, which posts the search-box
 * keyword and then either replaces the adapter's rows (page 1) or appends to them. Searching, a
 * valid QR scan and event code 19 each refresh through the refresh layout's autoRefresh, which
 * leads to onRefresh. The right title action fetches check tables and opens CheckDetailActivity
 * for a new record, and tapping a row opens that record.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.Manifest;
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

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.CheckListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.CheckTableListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.android.tools.r8.GeneratedOutlineSupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import timber.log.Timber;

/**
 * 自检记录
 *
 */

@BindEventBus
public final class CheckListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Returned by getStatusLayout, so the StatusAction calls showLoading, showEmpty, showError and
     * showComplete draw into this layout.
     */
    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanIcon;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    /**
     * Row adapter filled only by loadList: setNewData on page 1, addData on later pages.
     */
    private BaseQuickAdapter<CheckListApi.RowBean, BaseRecyclerHolder> adapter;


    /**
     * 是否是选择
     */
    private boolean isSelect;
    private String entId; // 企业id
    private String entType; // 企业类型
    /**
     * Number of the last page requested, counting from 1; onLoadMore increments it before
     * requesting.
     */
    private int pageIndex; // 默认页
    private int pageSize; // 记录条数


    /**
     * Static accessors let the anonymous callbacks below reach these fields through an explicit
     * activity reference.
     */
    public static SmartRefreshLayout getRefreshLayout(CheckListActivity activity) {
        return activity.refreshLayout;
    }

    public static EditText getSearchEditText(CheckListActivity activity) {
        return activity.searchEditText;
    }

    public static BaseQuickAdapter getListAdapter(CheckListActivity activity) {
        return activity.adapter;
    }

    /**
     * isSelect travels as a boolean extra, and initView reads it back under the same key.
     */
    public static Intent createIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, CheckListActivity.class)
                .putExtra("isSelect", isSelect);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        isSelect = getBoolean("isSelect");
        getTitleBar().setTitle("自检自查");
        getTitleBar().setRightTitle("添加");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanIcon = findViewById(R.id.iv_scan); // 扫描图标控件
        searchLayout = findViewById(R.id.ll_search);
        searchEditText = findViewById(R.id.et_search);

        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.setHint("请输入自查编号");
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // autoRefresh leads to onRefresh, which resets to page 1 and reads the current
                    // text, so a new keyword replaces the old results instead of appending to
                    // them.
                    showLoading();
                    // 点击搜索按钮后的处理逻辑
                    getRefreshLayout(CheckListActivity.this).autoRefresh();
                    // 隐藏软键盘
                    hideKeyboard(getSearchEditText(CheckListActivity.this));
                    return true;
                }
                return false;
            }
        });
        scanIcon.setVisibility(View.VISIBLE);

        // 设置适配器布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Reuses the restock item layout, putting check fields into its view ids: tv_count holds
        // the status and tv_date the check number, which is forced visible.
        adapter = new BaseQuickAdapter<CheckListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, CheckListApi.RowBean item) {
                holder.setText(R.id.tv_name,  item.entName);
                holder.setText(R.id.tv_supplier, String.format("自查人：%s", item.checker));
                // Status "1" reads as not yet verified, in the fail colour; any other value, null
                // included, reads as verified, in the success colour.
                holder.setText(R.id.tv_count, String.format("状态：%s", "1".equals(item.status) ? "未核查" : "已核查"));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor("1".equals(item.status) ? R.color.textFail : R.color.textSuccess));
                holder.setText(R.id.tv_code, String.format("自查时间：%s", item.checkTime));
                holder.setText(R.id.tv_batch, String.format("不符合数量：%s", item.checkFailNum));
                holder.setText(R.id.tv_date, String.format("自查编号：%s", item.checkNum));
                holder.setVisible(R.id.tv_date, true);
            }
        };

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's bean is passed with true, while new records go through
                // createNewIntent instead.
                startActivity(CheckDetailActivity.createDetailIntent(getContext(), (CheckListApi.RowBean) getListAdapter(CheckListActivity.this).getItem(position), true));
            }
        });

        setOnClickListener(scanIcon);
    }

    @Override
    public void initData() {
        // pageSize is fixed at 10 here, and onRefresh and onLoadMore reuse it.
        pageIndex = 1;
        pageSize = 10;
        // entId and entType are read once; requestCheckTables quietly does nothing if either is
        // empty.
        entId = AppApplication.getEntInfo().getEntId();
        entType = AppApplication.getEntInfo().getEntType();
        loadList(pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {
        requestCheckTables();
    }

    /**
     * 获取自检表列表
     */
    private void requestCheckTables() {
        // Without both ids no request is sent and the user sees nothing.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(entType)) {
            return;
        }
        EasyHttp.get(this)
                .api(new CheckTableListApi().setEntId(entId).setEntType(entType))
                .request(new HttpCallback<HttpData<List<CheckTableListApi.RowBean>>>(this) {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("发生错误");
            }

            @Override
            public void onSucceed(HttpData<List<CheckTableListApi.RowBean>> data) {
                // The menu opens only for a successful reply with at least one table; null, empty
                // and unsuccessful replies all get the same toast.
                if (data.isSuccess() && data.getData() != null && data.getData().size() > 0) {
                    // Menu labels are table names in reply order, so a selected position indexes
                    // straight back into data.getData() for that table's channel and checkType.
                    ArrayList<String> datas = new ArrayList<>();
                    for (int i = 0; i < data.getData().size(); i++) {
                        datas.add(data.getData().get(i).tableName);
                    }
                    new MenuDialog.Builder(CheckListActivity.this)
                            .setList(datas)
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String content) {
                                    String channel = data.getData().get(position).channel;
                                    String checkType = data.getData().get(position).checkType;
                                    // Choosing a table without a channel does nothing; checkType
                                    // is passed even when it is empty.
                                    if (!TextUtils.isEmpty(channel)) {
                                        startActivity(CheckDetailActivity.createNewIntent(getContext(), channel, checkType));
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();

                } else {
                    ToastUtils.show("未获取到自检表");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == scanIcon) {
            requestCameraPermission();
        }
    }

    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        startScan(this);
    }

    /**
     * 启动扫描活动
     */
    private void startScan(CheckListActivity activity) {
        ((com.hjq.base.BaseActivity) activity.context).startActivityForResult(new Intent(activity.getContext(), CaptureActivity.class), (resultCode, data) -> activity.handleScanResult(resultCode, data));
    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(int resultCode, Intent data) {
        // A cancelled scan or one with no data is ignored. A result that passes isValidQrCode
        // becomes the keyword and refreshes from page 1; anything else gets a toast.
        if (resultCode == RESULT_OK && data != null) {
            String scannedResult = data.getStringExtra("result_string");
            if (StringUtils.isValidQrCode(scannedResult)) { // 判断是否是二维码类型的文字
                searchEditText.setText(scannedResult);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    public void loadList(int index, int pageSize) {

        // The keyword is read at request time, so every page, including load-more pages, filters
        // by whatever the search box holds now.
        String keyword = GeneratedOutlineSupport.getText(searchEditText);

        // ParamsVo carries the paging values plus a nested param object; only checkNum is set on
        // it, as the filter, and the whole object goes out as the JSON body.
        ParamsVo paramsVo = new ParamsVo(index, pageSize);
        paramsVo.getParam().checkNum = keyword;

        EasyHttp.post(this)
                .api(new CheckListApi())
                .json(JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<CheckListApi.RowBean>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // closeHeaderOrFooter stops whichever refresh or load-more is running, and the
                // retry from showError asks for the same page again while showing loading.
                getRefreshLayout(CheckListActivity.this).closeHeaderOrFooter();
                showError(layout -> {
                    showLoading();
                    loadList(index, pageSize);
                });

            }

            @Override
            public void onSucceed(HttpListData<CheckListApi.RowBean> data) {
                if (data.isSuccess()) {
                    // An empty page ends paging: page 1 also shows the empty state, and any page
                    // marks the footer as having no more data.
                    if (data.getData() == null || !data.getData().hasItems()) {

                        if (index == 1) {
                            showEmpty();
                        }
                        getRefreshLayout(CheckListActivity.this).closeHeaderOrFooter();
                        getRefreshLayout(CheckListActivity.this).finishLoadMoreWithNoMoreData();

                    } else {
                        // Page 1 replaces the list. Later pages append, so with pageSize 10, after
                        // two load-mores pageIndex is 3 and rows 21 to 30 are added.
                        if (index == 1) {
                            getListAdapter(CheckListActivity.this).setNewData(data.getData().getItems());
                            getRefreshLayout(CheckListActivity.this).finishRefresh();

                            showComplete();
                        } else {
                            getListAdapter(CheckListActivity.this).addData(data.getData().getItems());
                            getRefreshLayout(CheckListActivity.this).finishLoadMore();
                            showComplete();
                        }

                    }
                } else {
                    // A reply that arrived but is not successful shows the error state; this retry
                    // calls loadList without showLoading, unlike the failure path.
                    getRefreshLayout(CheckListActivity.this).closeHeaderOrFooter();
                    showError(layout -> loadList(index, pageSize));
                }

                // Runs after every reply that reaches onSucceed, whatever its content.
                hideDialog();
            }
        });
    }

    /**
     * 事件总线的方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only event code 19 reloads the list; other codes are ignored here.
        if (event.code == 19) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    //region 刷新数据
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // Resetting pageIndex before loading makes later load-more requests count on from page 1.
        pageIndex = 1;
        loadList(pageIndex, pageSize);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: a request for page 2 leaves pageIndex at 2, so the next load-more asks
        // for page 3.
        loadList(++pageIndex, pageSize);
    }
    //endregion

}
