/*
 * Shows a paged, searchable list of disinfection enterprise records loaded from the server. It
 * works in two modes: in browse mode a tap opens a detail screen and the title-bar icon opens a
 * creation screen; in select mode a tap returns the chosen record to the caller. The search box
 * drives loading: each text change resets to page 1 and calls loadList, which sends the text as a
 * name or a credit code, posts a JSON paging request, and then replaces or appends adapter rows.
 * Refresh, load-more, return from the creation screen and retry all reload through loadList with
 * the current search text. A camera scan writes its result into the search box, and delete events
 * from the event bus ask for confirmation, call the delete API and refresh on success.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntListBeanApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.DisinfectEntListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.holder.TextHolder;
import l.app.core.ui.callback.delete.DisinfectRecordDeleteApi;
import app.icons.StringUtils;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class DisinfectEntRecordListActivity extends BaseActivity
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Request code passed to ScanUtil.startScan and matched again in onActivityResult to pick out
     * the scan reply.
     */
    private static int scanRequestCode = 1000;

    private TitleBar titleBar;

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private WrapRecyclerView recyclerView;

    private EditText searchEditText;

    private ImageView scanImage;

    private DisinfectEntListAdapter listAdapter;

    /**
     * One-based page currently shown. It is reset to 1 on any reload and pre-incremented by
     * onLoadMore, and loadList rolls it back when it refuses a search locally.
     */
    private int pageIndex;
    /**
     * Set to 10 in initData and sent as "size" with every page request.
     */
    private int pageSize;
    /**
     * True when the screen was launched through newSelectIntent with select set. It decides the
     * title, whether the add icon appears, and what an item tap does.
     */
    private boolean selectMode;


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEditText = (EditText)findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
                refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        // Read under the same "isSelect" key that newSelectIntent writes into the launch intent.
        selectMode = getBoolean("isSelect");


        scanImage=(ImageView)findViewById(R.id.iv_scan);
        scanImage.setVisibility(View.VISIBLE);
        // The scan icon is handled in onClick, which starts the camera permission and scan flow.
        setOnClickListener(scanImage);



        if(selectMode){
            titleBar.setTitle("选择消毒企业");
        }else{
            titleBar.setTitle("餐具消毒企业");
            // Only browse mode gets the add icon; tapping it reaches onRightClick.
            titleBar.setRightIcon(R.drawable.ic_add_round);
        }

        // 初始化适配器
        listAdapter = new DisinfectEntListAdapter(getContext());
        listAdapter.setOnItemClickListener(this);
        // The second argument 1 is DividerItemDecoration.VERTICAL, so dividers are drawn between
        // rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        searchEditText.setHint("请输入企业名称或统一社会信用代码");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every change restarts at page 1, including text set by a scan result. Empty text
            // passes null, so no name or code filter is sent. There is no delay between
            // keystrokes, so each edit fires a request, and onSucceed drops replies whose query no
            // longer matches the box.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    pageIndex=1;
                    loadList(pageIndex,pageSize,s.toString());

                }else{
                    pageIndex=1;
                    loadList(pageIndex,pageSize,null);

                }
            }
        });
    }


    @Override
    public void onRightClick(View view) {
        // Opens the creation screen. When it closes, onSelectResult reloads page 1 whatever result
        // code comes back.
        startActivityForResult(new Intent(this, DisinfectEntRecordActivity.class), this::onSelectResult);
    }



    @Override
    public void initData() {
        pageIndex=1;
        pageSize=10;
        showLoading();
        // First load uses no filter; showLoading covers the list until the reply calls
        // showComplete or showError.
        loadList(pageIndex,pageSize,null);


    }


    /**
     * Builds the launch intent. With select true, an item tap ends this screen and hands the row
     * back under the "bean" extra.
     */
    public static Intent newSelectIntent(Activity activity, boolean select) {
        return new Intent(activity, DisinfectEntRecordListActivity.class)
                .putExtra("isSelect", select);
    }

    private void onSelectResult(int resultCode, Intent data) {
        timber.log.Timber.d("requestCode %s", resultCode + "");

        // Empties the list at once, before the reload finishes; the page-1 reply clears it again
        // before adding rows.
        listAdapter.clearData();
        // 默认加载第一页
        pageIndex = 1;
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){
            loadList(pageIndex,pageSize,searchEditText.getText().toString());
        }else{
            loadList(pageIndex,pageSize,null);
        }

        // Runs right after the request is sent, not when it ends, so it only stops a refresh
        // indicator that may be showing.
        refreshLayout.finishRefresh();

    }

    /**
     * The status layout returned here is where the show* methods below act; each override only
     * forwards to the StatusAction default.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusAction.super.showLayout(icon, hint, listener, buttonText);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusAction.super.showLayout(icon, hint, listener, buttonText);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showLoading(int icon) {
        StatusAction.super.showLoading(icon);
    }

    @Override
    public void showLayout(int icon, int hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(icon, hint, listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == scanImage) {
            // The camera permission annotation sits on requestCameraPermission, so the scan starts
            // from there.
            requestCameraPermission();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");

        // 默认加载第一页
        pageIndex = 1;
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){
            loadList(pageIndex,pageSize,searchEditText.getText().toString());
        }else{
            loadList(pageIndex,pageSize,null);
        }

        // As in onSelectResult, the refresh indicator stops while the page-1 request is still
        // pending.
        this.refreshLayout.finishRefresh();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex is incremented before the call. For example, 1 becomes 2, so page 2 is
        // requested. If loadList refuses the text, it sets the field back to 1.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){
            loadList(++pageIndex,pageSize,searchEditText.getText().toString());
        }else{
            loadList(++pageIndex,pageSize,null);
        }
    }

    /**
     * 查询消毒企业分页列表
     */
    public void loadList(int pageIndex, int pageSize,String enterpriseInfo) {
        JSONObject json = new JSONObject();
        JSONObject inj = new JSONObject();
        try {
            // A valid unified social credit code, or text that StringUtils.filter reduces to
            // empty, is sent as "uniscid". Any other text is treated as an enterprise name.
            if(!TextUtils.isEmpty(enterpriseInfo)){
                if(!CreditCodeUtil.isCreditCode(enterpriseInfo)&&!TextUtils.isEmpty(StringUtils.filter(enterpriseInfo))){
                    // A name must contain at least one CJK ideograph. The class covers the CJK
                    // radical, Kangxi, stroke, Extension A, unified and compatibility blocks, plus
                    // surrogate-pair ranges for the supplementary extensions. Text such as "abc"
                    // sends no request, and the list keeps its old rows.
                    if(!ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                            enterpriseInfo)){
                        refreshLayout.finishLoadMore();
                        if (pageIndex > 1) {
                            // Undoes the increment made by onLoadMore. For example, the field goes
                            // 3 to 4 in onLoadMore and back to 3 here, so the next load-more asks
                            // for page 4 again.
                            this.pageIndex = pageIndex - 1;
                        }
                        return;
                    }
                    inj.put("ent_name",enterpriseInfo);
                }else{
                    inj.put("uniscid",enterpriseInfo);
                }
            }
            // The body has the form {"current": page, "param": {filter, "record_type": "4"},
            // "size": pageSize}.
            inj.put("record_type","4");
            json.put("current", pageIndex);
            json.put("param", inj);
            json.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        EasyHttp.post(this)
                .api(new DisinfectEntListBeanApi())
                .json(json.toString())
                .request(new HttpCallback<HttpListData<DisinfectEntListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // Retry shows the loading view and asks again for the page that failed,
                        // using whatever text is in the box now.
                        showError(layout -> {
                            showLoading();
                            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                                loadList(pageIndex, pageSize, searchEditText.getText().toString());
                            } else {
                                loadList(pageIndex, pageSize, null);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<DisinfectEntListBeanApi.RowBean> data) {
                        // Drops stale replies by comparing the query this request used, with null
                        // treated as "", against the current box. For example, a reply for "餐"
                        // that arrives after the box reads "餐具" is ignored, apart from stopping
                        // the load-more indicator.
                        if (!TextUtils.equals(TextUtils.isEmpty(enterpriseInfo) ? "" : enterpriseInfo, searchEditText.getText().toString())) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Only code 0 counts as success. Any other code stops load-more and shows
                        // the error view with a retry.
                        if (data.getCode() == 0) {

                            showComplete();
                            // Page 1 replaces the content and turns load-more back on. A missing
                            // or empty item list switches to the empty view.
                            if (pageIndex == 1) {

                                listAdapter.clearData();
                                listAdapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }

                                if (data.getData() != null && data.getData().getItems() != null&&data.getData().getItems().size()>0) {
                                    listAdapter.addData(data.getData().getItems());
                                }
                            } else {
                                // For later pages, missing data only stops the indicator, and
                                // pageIndex keeps the page just requested.
                                if (data.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (data.getData().getItems() != null &&data.getData().getItems().size()>0) {
                                    listAdapter.addData(data.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();
                                // When the server marks the last page, the adapter flag is set and
                                // load-more is switched off until a page-1 reply turns it back on.
                                if (data.getData().isLastPage()) {

                                    refreshLayout.finishLoadMore();
                                    listAdapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(listAdapter.isLastPage());
                                }
                            }


                        } else {
                            refreshLayout.finishLoadMore();
                            showError(layout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                                    loadList(pageIndex, pageSize, searchEditText.getText().toString());
                                } else {
                                    loadList(pageIndex, pageSize, null);
                                }
                            });
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(TextHolder textHolder) {

        timber.log.Timber.d("id: %s", textHolder.text);


        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该企业备案吗？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteEnt(textHolder.text);
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();

    }


    /**
     * 删除企业
     */
    public void deleteEnt(String businessId) {
        // A GET with the record id. onStart opens a progress dialog, and both onSucceed and onFail
        // close it.
        EasyHttp.get(this)
                .api(new DisinfectRecordDeleteApi()
                        .setRecordId(businessId))
                .request(new HttpCallback<HttpData<DisinfectRecordDeleteApi.Marker>>(this) {

                    @Override
                    public void onSucceed(HttpData<DisinfectRecordDeleteApi.Marker> data) {
                        hideDialog();
                        if (data.isRequestSucceed()) {
                            // A reply can report success at the request level yet carry the
                            // message "删除失败"; that case is treated as a failed delete.
                            if(!TextUtils.isEmpty(data.getMessage())&&data.getMessage().equals("删除失败")){
                                toast("删除失败");
                            }else{
                                toast("删除成功");
                                // autoRefresh fires onRefresh, which reloads page 1 with the
                                // current search text so the deleted row disappears.
                                refreshLayout.autoRefresh();
                            }

                        } else {
                            toast("删除失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        toast("删除发生错误");
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }
                });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        DisinfectEntListBeanApi.RowBean item=listAdapter.getItem(position);
        if(selectMode){

            // The whole RowBean goes back under the "bean" extra, so callers read it from the
            // result intent of their select request.
            setResult(RESULT_OK, new Intent().putExtra("bean", item));
            finish();
        }else{
            // Browse mode opens the detail screen by the row's id.
            DisinfectEntInfoActivity.start(getContext(), listAdapter.getItem(position).getId());
        }
    }

    @PermissionRequest(Manifest.permission.CAMERA)
    private void requestCameraPermission() {
        // Limits recognition to QR and Data Matrix codes.
        HmsScanAnalyzerOptions options =  new HmsScanAnalyzerOptions
                .Creator()
                .setPhotoMode(true)
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE,HmsScan.DATAMATRIX_SCAN_TYPE)
                .create();
        ScanUtil.startScan(this, scanRequestCode,  options);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply to the scan request that carries data is read.
        if (requestCode == scanRequestCode && data != null) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                //显示扫描结果
                String text=obj.getShowResult();
                Log.d("Scan",text);
                if(!TextUtils.isEmpty(text)){
                    // Putting the text in the box fires afterTextChanged, so the scanned value is
                    // searched at once. A scanned credit code takes the "uniscid" path in
                    // loadList.
                    searchEditText.setText(text);
                }else{
                    com.hjq.toast.ToastUtils.show("未能识别营业执照");
                }

            }
        }
    }
}
