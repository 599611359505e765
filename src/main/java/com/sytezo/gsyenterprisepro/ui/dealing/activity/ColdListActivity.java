/*
 * Shows the cold-storage records that match a barcode and production date, and hands the tapped
 * record back to the calling screen. initView reads the launch extras, binds the views and builds
 * the row adapter, and initData then makes the first request through loadData. Pull-to-refresh and
 * the retry action on the error page both call loadData again. Each response either replaces the
 * whole adapter list or switches the status layout to its empty or error page. Every status method
 * passes this activity to StatusHelper, and the status view comes from getStatusLayout.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.action.StatusHelper;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsColdApi;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 冷库选择列表
 */
public final class ColdListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener{

    /**
     * Only when selectType equals this value does initView set the title and does a row tap return
     * a result; with any other value the title is left unchanged and taps do nothing.
     */
    public final static int DEFAULT_SELECT_TYPE = 0;

    private StatusLayout     statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private ImageView scanImage;
    private EditText searchEdit;
    private int selectType;
    private String barcode;
    private String proDate;
    private BaseQuickAdapter<GoodsColdApi.RowBean, BaseRecyclerHolder> adapter;
    private int page;
    private int pageSize;


    /**
     * Carries no extras, so selectType falls back to DEFAULT_SELECT_TYPE and the list behaves as a
     * selector.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ColdListActivity.class);
    }

    /**
     * barcode and proDate are put unchanged into the JSON body of every loadData request.
     */
    public static Intent newIntentWithParams(Activity activity,int selectType,String barcode,String proDate) {
        return new Intent(activity, ColdListActivity.class)
                .putExtra("selectType",selectType)
                .putExtra("barcode",barcode)
                .putExtra("proDate",proDate);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {

        // The extras must be read first, because the title and the row-click handler both branch
        // on selectType.
        selectType = getInt("selectType",DEFAULT_SELECT_TYPE);
        barcode = getString("barcode");
        proDate = getString("proDate");

        if(selectType == DEFAULT_SELECT_TYPE){
            getTitleBar().setTitle("冷库选择");
        }
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);
        // The search bar is hidden, which also hides the scan icon inside it, and load-more is
        // switched off, so new data comes only from pull-to-refresh, a scan result or the retry
        // action.
        searchLayout.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setOnClickListener(scanImage);

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row puts a fixed Chinese label before its value; for example, a batchNumber of "A1"
        // is shown as "批次号：A1".
        adapter = new BaseQuickAdapter<GoodsColdApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder helper, GoodsColdApi.RowBean item) {
                helper.setText(R.id.tv_name,item.coldStorageName);
                helper.setText(R.id.tv_supplier, String.format("生产日期：%s",item.proDate));
                helper.setText(R.id.tv_count,String.format("批次号：%s", item.batchNumber));
                helper.setText(R.id.tv_code,String.format("统一社会信用代码：%s",item.coldStorageEntUniscid));
            }
        };
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1,recyclerView);
        recyclerView.setAdapter(adapter);

        // The tapped bean goes back under the extra key "bean", so the caller reads it from the
        // result intent in onActivityResult; that putExtra call only compiles if RowBean is
        // Serializable or Parcelable.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                GoodsColdApi.RowBean bean = (GoodsColdApi.RowBean)adapter1.getItem(position);
                if(selectType==DEFAULT_SELECT_TYPE) {
                    setResult(RESULT_OK,new Intent().putExtra("bean",bean));
                    finish();
                }
            }
        });

    }

    @Override
    public void initData() {
        // These starting values are set before the first request; onRefresh sets page back to 1,
        // and onLoadMore leaves both values unchanged.
        page = 1;
        pageSize = 10;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Left empty on purpose, because row taps are handled by the BaseQuickAdapter listener set in
     * initView.
     */
    @Override
    public void onItemClick(RecyclerView bindingAdapter, View itemView, int position) {

    }

    /**
     * Builds a two-field map and posts it as JSON to GoodsColdApi; the request is bound to this
     * activity through EasyHttp.post(this) and the callback constructor. The same call serves the
     * first load, refreshes and retries, and each one fetches the full list again.
     */
    public void loadData(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("barcode",barcode);
        params.put("proDate",proDate);

        EasyHttp.post(this)
                .api(new GoodsColdApi())
                .json(params)
                .request(new HttpCallback<HttpDataList<GoodsColdApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<GoodsColdApi.RowBean> result) {
                        // Only a successful, non-empty result replaces the whole list. A
                        // successful empty or null result shows the empty page. An unsuccessful
                        // result shows the error page with a retry.
                        refreshLayout.finishRefresh();
                        // A non-success flag in the response body is handled on the success path,
                        // so a reply that arrives but reports failure still reaches the error
                        // page.
                        if (result.isSuccess()) {
                            if(result.getData()!=null&&result.getData().size()>0){
                                adapter.setNewData(result.getData());
                                ColdListActivity.this.showComplete();
                            }else{
                                ColdListActivity.this.showEmpty();
                            }
                        } else {
                            ColdListActivity.this.showError(layout -> {
                                ColdListActivity.this.showLoading();
                                ColdListActivity.this.loadData();
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // finishRefresh runs on both the success and failure paths so the
                        // pull-down indicator always stops. The retry action shows the loading
                        // page first, so the error page is not left on screen while the new
                        // request is running.
                        refreshLayout.finishRefresh();
                        // 失败后显示错误页，点击重试时重新加载
                        ColdListActivity.this.showError(layout -> {
                            ColdListActivity.this.showLoading();
                            ColdListActivity.this.loadData();
                        });
                    }
                });
    }

    /**
     * Only the scan icon is registered for clicks, so any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v==scanImage){
            requestCameraPermission();
        }
    }

    /**
     * 获取相机权限后打开扫码页面
     */
    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class), (resultCode, data) -> onScanResult(resultCode, data));
    }

    /**
     * A cancelled scan or a null intent does nothing. A code that passes isValidCode goes into the
     * search box, and autoRefresh then triggers onRefresh and a new loadData. Any other code only
     * shows a toast.
     */
    private void onScanResult(int result, Intent data) {
        if(result==RESULT_OK&&data!=null){
            String s = data.getStringExtra("result_string");
            if(StringUtils.isValidCode(s)){
                searchEdit.setText(s);
                refreshLayout.autoRefresh();
            }else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Every StatusAction method passes this activity to StatusHelper, so the status pages appear
     * on the view that getStatusLayout returns.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener s) {
        StatusHelper.showError(this,s);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence msg, StatusLayout.OnRetryListener s) {
        StatusHelper.showLayout(this,drawable,msg,s);
    }

    @Override
    public void showEmpty() {
        StatusHelper.showEmpty(this);
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoading(this);
    }

    @Override
    public void showLayout(int drawable, int hintId, StatusLayout.OnRetryListener s) {
        StatusHelper.showLayout(this,drawable,hintId,s);
    }

    @Override
    public void showComplete() {
        StatusHelper.showComplete(this);
    }

    @Override
    public void showLoading(int txt) {
        StatusHelper.showLoading(this,txt);
    }

    @Override
    public void showLayout(int drawableId, int msgId, StatusLayout.OnRetryListener s, CharSequence action) {
        StatusHelper.showLayout(this,drawableId,msgId,s,action);
    }

    @Override
    public void showLayout(Drawable d, CharSequence hint, StatusLayout.OnRetryListener s, CharSequence action) {
        StatusHelper.showLayout(this,d,hint,s,action);
    }

    /**
     * Returns null until initView has looked up hl_status_hint, so no status method should be
     * called before initView.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
