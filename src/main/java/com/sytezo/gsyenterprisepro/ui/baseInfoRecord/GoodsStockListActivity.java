/*
 * Shows a paged, searchable stock list and, when opened in select mode, hands the tapped row back
 * to the caller. createIntent packs the select flag and fixed filters that initView reads back;
 * initData then requests page 1. Pull-to-refresh, load-more, every search-box edit and the error
 * retries all go through loadData, sharing the page field. loadData posts a JSON body of page,
 * size and a filter object. Its success callback replaces the adapter contents for page 1 or
 * appends for later pages, and drops page-1 replies whose search word no longer matches the box.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GoodsStockListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.GoodsStockListAdapter;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import cn.hutool.core.util.ReUtil;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * 商品库存列表
 */
public final class GoodsStockListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction,
        BaseAdapter.OnItemClickListener {


    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchView;
    private GoodsStockListAdapter adapter;
    /**
     * Current 1-based page. loadData's own parameter hides this field, so its callbacks use the
     * page number that was passed in.
     */
    private int page;
    /**
     * Set to 10 in initData before the first request.
     */
    private int pageSize;
    private boolean isSelect=false;
    /**
     * barCode, goodsType and proDate come from the intent and stay fixed; when empty they are left
     * out of the request filter.
     */
    private String barCode = "";
    private String goodsType ="";
    private String proDate = "";//生产日

    /**
     * These extra keys must match the names initView reads back with getBoolean and getString.
     */
    public static Intent createIntent(Activity context, boolean isSelect,String code,String goodsType,String proDate){
        return new Intent(context, GoodsStockListActivity.class)
                .putExtra("isSelect",isSelect)
                .putExtra("barCode",code)
                .putExtra("goodsType",goodsType)
                .putExtra("proDate",proDate);
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        page = 1;

        if(!TextUtils.isEmpty(searchView.getText().toString())){
            loadData(page,pageSize,searchView.getText().toString());
        }else{
            loadData(page,pageSize,null);
        }
        // The refresh indicator is stopped at once, without waiting for the request started above
        // to answer.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {

        if(!TextUtils.isEmpty(searchView.getText().toString())){
            // The pre-increment moves the field forward before the request. If the request fails,
            // the field stays advanced, and the retry reuses the page number from that request.
            loadData(++page,pageSize,searchView.getText().toString());
        }else{
            loadData(++page,pageSize,null);
        }

    }

    public void onDialogClick(BaseDialog dialog, int type, Object data) {
        handleDialogOption(dialog, type, data);
    }

    /**
     * The type codes map to status views: 0 shows loading then completes after 2.5 s, 1 shows an
     * error with retry, 2 shows empty, and 3 shows a custom image and text.
     */
    private void handleDialogOption(BaseDialog dialog, int type, Object data) {
        if(type == 0){
            showLoading();
            postDelayed(this::showComplete, 2500L);
        }else if(type == 1){
            showError(this::onStatusRetry);
        }else if(type == 2){
            showEmpty();
        }else if(type == 3){
            showLayout(ContextCompat.getDrawable(getContext(), R.drawable.status_order_ic), "暂无订单", null);
        }
    }

    private void showEmptyDelayed(StatusLayout layout) {
        showLoading();
        postDelayed(this::showEmpty, 2500L);
    }

    /**
     * This retry does not reload the list. It shows loading, then the empty view after 2.5 s.
     */
    public void onStatusRetry(StatusLayout layout) {
        showLoading();
        postDelayed(this::showEmpty, 2500L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchView = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        isSelect = getBoolean("isSelect");
        barCode  = getString("barCode");
        goodsType= getString("goodsType");
        proDate = getString("proDate");
        // Select mode only changes the title here and enables returning a row in onItemClick.
        if(isSelect){
            titleBar.setTitle("选择商品");
        }else{
            titleBar.setTitle("库存列表");
        }
        adapter = new GoodsStockListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit, including clearing the box, restarts from page 1. Empty text passes
                // null, so the search adds no goodsName or barcode to the filter.
                if(!TextUtils.isEmpty(editable.toString())){
                    page=1;
                    loadData(page,pageSize,editable.toString());
                }else{
                    page = 1;
                    loadData(page,pageSize,null);
                }

            }
        });
    }

    @Override
    public void initData() {
        new MenuDialog.Builder(this)
                .setList("加载中",
                "请求错误",
                    "空数据提示",
                    "自定义提示")
                .setListener(this::onDialogClick);
        page = 1;
        pageSize = 10;
        loadData(page,pageSize,null);

    }

    public void loadData(int page ,final int size, String searchWord){

        JSONObject body = new JSONObject();
        JSONObject param = new JSONObject();
        try {

            // The search word below can put "barcode" again. JSONObject.put replaces the key, so a
            // typed non-matching word overrides this intent value.
            if(!TextUtils.isEmpty(barCode)){
                param.put("barcode",barCode);
            }
            //如果是汉字
            if(!TextUtils.isEmpty(searchWord)){
                // If any character of the word falls in the class, it is sent as goodsName;
                // otherwise it is sent as barcode. For example, "A123" goes out as barcode.
                if(ReUtil.contains("[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]",searchWord)){
                    param.put("goodsName",searchWord);
                }else{
                    param.put("barcode",searchWord);
                }

            }
            if(!TextUtils.isEmpty(proDate)){
                param.put("proDate",proDate);
            }
            if(!TextUtils.isEmpty(goodsType))
                param.put("goodsType",goodsType);

            // Body shape: {"current": page, "param": {filters}, "size": size}.
            body.put("current",page);
            body.put("param",param);
            body.put("size",size);
        } catch (JSONException e) {
            // On a JSON error the request is still sent, with whatever fields were set before it.
            e.printStackTrace();
        }
        ((PostRequest)EasyHttp.post(GoodsStockListActivity.this)
                .api(new GoodsStockListApi()).json(body.toString())).request(new HttpCallback<HttpListData<GoodsStockListApi.RowBean>>(GoodsStockListActivity.this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The failure path stops the load-more indicator and offers a retry with the same
                // page and size.
                refreshLayout.finishLoadMore();
                showComplete();
                showError(layout -> {
                    retryRequest(page,size,layout);
                });
            }

            @Override
            public void onSucceed(HttpListData<GoodsStockListApi.RowBean> data) {
                // This drops stale page-1 replies. For example, typing "ab" then "abc" fires two
                // requests; if the reply for "ab" arrives after the box shows "abc", it is
                // ignored. A null word counts as empty text.
                if(page==1&&!TextUtils.equals(searchWord==null?"":searchWord,searchView.getText().toString())){
                    return;
                }
                // Code 0 means success; any other code shows the error view with a retry.
                if(data.getCode() == 0){
                    showComplete();
                    // Page 1 rebuilds the list and clears any earlier no-more-data state.
                    if(page==1){
                        adapter.clearData();
                        adapter.setLastPage(false);
                        refreshLayout.setNoMoreData(false);
                        // With no items the empty view is shown, and nothing is added.
                        if(data.getData()==null||data.getData().getItems()==null||data.getData().getItems().size()==0){
                            showEmpty();
                        }
                        if(data.getData()!=null&&data.getData().getItems()!=null&&data.getData().getItems().size()>0)
                            adapter.addData(data.getData().getItems());
                    }else {
                        if(data.getData()!=null&&data.getData().getItems()!=null&&data.getData().getItems().size()>0)
                            adapter.addData(data.getData().getItems());
                        refreshLayout.finishLoadMore();
                        // The last-page flag is only checked for later pages; page 1 always resets
                        // it to false.
                        if(data.getData()!=null&&data.getData().isLastPage()){
                            refreshLayout.finishLoadMore();
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }

                    }
                }else{
                    refreshLayout.finishLoadMore();
                    showError(layout -> {
                        retryRequestAlt(page,size,layout);
                    });
                }

            }
        });
    }
    /**
     * Used for non-zero result codes. Like retryRequest, it searches with the box's current text,
     * not the word of the failed request.
     */
    private void retryRequestAlt(int i,int i1,StatusLayout layout){
        showLoading();

        if(!TextUtils.isEmpty(searchView.getText().toString()))
        {
            loadData(i, i1, searchView.getText().toString());
        }else{
            loadData(i, i1, null);
        }
    }
    /**
     * Used for network failures. It shows loading and reloads the given page with the current
     * search text.
     */
    private void retryRequest(int i,int i1,StatusLayout layout) {
        showLoading();
        if(!TextUtils.isEmpty(searchView.getText().toString()))
        {
            loadData(i, i1, searchView.getText().toString());
        }else{
            loadData(i, i1, null);
        }
    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // The row is fetched before the mode check, but it is only used in select mode.
        GoodsStockListApi.RowBean rowBean = adapter.getItem(position);
        if(isSelect){
            // The row goes back to the caller under the "goodsStock" extra. Outside select mode,
            // taps do nothing.
            setResult(RESULT_OK,new Intent().putExtra("goodsStock",rowBean));
            finish();
        }
    }




}
