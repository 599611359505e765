/*
 * Shows a paged, searchable list of records fetched from PouringListApi. Pull-to-refresh and
 * load-more both drive loadData through pageIndex and pageSize. The search box and a QR scan feed
 * the same text field, which loadData sends either as an inspection certificate number or as a
 * goods name. Tapping a row opens a detail screen, the title bar's right button opens
 * PouringSelectListActivity, and an event with code 16 reloads the list. pageSize is 0 until
 * initData sets it to 10.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.StringUtils;
import app.util3.StringHelper;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class PouringListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {


    /**
     * Plain launch intent with no extras, because the list loads all its data itself.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, PouringListActivity.class);
    }

    /**
     * 状态布局
     */
    private StatusLayout statusLayout;
    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * RecyclerView 对象
     */
    private WrapRecyclerView recyclerView;

    private ImageView scanIcon;

    /** 搜索框 */
    private LinearLayout searchLayout;
    private EditText searchEdit;

    /**
     * Row adapter: a page-1 response replaces its data, and later pages append to it.
     */
    private BaseQuickAdapter<PouringListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * 当前页码
     */
    private int pageIndex;
    /**
     * Rows per request. It stays 0 until initData sets it to 10, and every later request reuses
     * it.
     */
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("流出江西");
        getTitleBar().setRightTitle("添加");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanIcon = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);

        // The search bar of the shared list layout is shown here, and its text is read on every
        // loadData call.
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入食品名称或检验证明单号");
        // The search key starts a full refresh instead of calling loadData directly, so onRefresh
        // resets the page index to 1 and the refresh header state stays consistent. Returning true
        // consumes the action.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                showLoading();
                PouringListActivity.this.refreshLayout.autoRefresh();
                hideKeyboard(searchEdit);
                return true;
            }
            return false;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context ));
        // Reuses a generic row layout whose ids do not match their content here: tv_phone carries
        // the destination enterprise and tv_address the destination cold storage.
        adapter = new BaseQuickAdapter<PouringListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_ent) {
            @Override
            public void convert(BaseRecyclerHolder holder, PouringListApi.RowBean item) {

                holder.setText(R.id.tv_name, item.goodsName);
                holder.setText(R.id.tv_no, String.format("检验证明单号：%s", item.inspectionCertificateNo));
                holder.setText(R.id.tv_phone, String.format("去向企业：%s", item.entNameTo));
                holder.setText(R.id.tv_address, String.format("去向冷库：%s", item.coldStorageTo));
                holder.setText(R.id.tv_province, String.format("去向省份：%s", item.provinceToName));
                holder.setText(R.id.tv_time, String.format("登记时间：%s", item.createTime));

                // Set to visible for every bound row, because holders are recycled across
                // positions.
                holder.setVisible(R.id.tv_province, true);
                holder.setVisible(R.id.tv_time, true);


            }
        };
        recyclerView.setAdapter(adapter);

        // 设置适配器监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Row taps are handled here rather than by the BaseAdapter onItemClick below. The clicked
        // row is passed to PouringAddActivity's detail intent along with a true flag.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(PouringAddActivity.getDetailIntent(getContext(), PouringListActivity.this.adapter.getItem(position), true));
            }
        });

        // Routes scanIcon clicks to onClick.
        setOnClickListener(scanIcon);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        timber.log.Timber.d("onRefresh");
        // Resets paging, so the next load-more asks for page 2.
        pageIndex = 1;
        loadData(1, pageSize);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: after page 1, the first load-more requests page 2. pageIndex stays
        // advanced even if that request fails, and the retry reuses the same page number.
        loadData(++pageIndex, pageSize);
    }

    /** 列表数据 */
    public void loadData(int page, int size) {
        // The same text chooses the filter. A value that StringUtils recognizes as a certificate
        // number goes into inspectionCertificateNo, and any other value goes into goodsName.
        String word = StringHelper.getTrimmedText(searchEdit);
        ParamsVo vo = new ParamsVo(page, size);
        if (StringUtils.isCertificateNo(word)) {
            vo.getParam().inspectionCertificateNo = word;
        } else {
            vo.getParam().goodsName = word;
        }

        // The params object is serialized with fastjson and posted as the JSON body.
        EasyHttp.post(this)
                .api(new PouringListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(vo))
                .request(new HttpCallback<HttpListData<PouringListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<PouringListApi.RowBean> result) {
                        // A response can arrive while the server reports failure, so the
                        // request-succeeded flag is checked before the data is touched.
                        if (result.isRequestSucceed()) {
                            if (result.getData() != null && result.getData().hasItems()) {
                                // The page number decides between replacing the list (page 1,
                                // after a refresh or search) and appending to it (load-more).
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
                                // With no items, page 1 shows the empty state. For any page, the
                                // footer is then marked as having no more data, so load-more
                                // stops.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.closeHeaderOrFooter();
                            // The retry repeats the same page and size.
                            showError(layout -> PouringListActivity.this.loadData(page, size));
                        }

                        PouringListActivity.this.hideDialog();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // Unlike the retry for an unsuccessful response above, this one shows the
                        // loading view before reloading.
                        showError(layout -> {
                            PouringListActivity.this.showLoading();
                            PouringListActivity.this.loadData(page, size);
                        });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Code 16 triggers a full refresh from page 1, and other codes are ignored.
        if (msg.code == 16) {
            PouringListActivity.this.refreshLayout.autoRefresh();
        }
    }

    /**
     * {@link StatusAction}
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        // Sets paging before the first load, since onRefresh and onLoadMore both read pageSize.
        pageIndex = 1;
        pageSize = 10;
        loadData(1, pageSize);
    }

    // ====================================== 相机权限 =======================================

    private void handleScanResult(int resultCode, Intent data) {
        // Cancelled scans and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // The scanner returns its text under the result_string extra. Only certificate numbers
            // are accepted, and they are put into the search box so that the refresh below filters
            // by them.
            String result = data.getStringExtra("result_string");
            if (StringUtils.isCertificateNo(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else toast("扫描二维码类型错误");
        }
    }

    /**
     * Opens the scanner and delivers its result to handleScanResult through the callback form of
     * startActivityForResult on com.hjq.base.BaseActivity, which is why context is cast.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class),
                this::handleScanResult);
    }

    @Override
    public void onClick(View v) {
        // scanIcon is the only view registered to this listener.
        if(v == scanIcon) {
            requestCameraPermission();
        }
    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right button, labelled add, opens PouringSelectListActivity.
        startActivity(PouringSelectListActivity.getStartIntent(getContext()));
    }

    /**
     * Left empty because row clicks go through the BaseQuickAdapter listener set in initView.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {}
}
