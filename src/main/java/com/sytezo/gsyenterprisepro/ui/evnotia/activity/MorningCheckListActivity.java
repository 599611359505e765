/*
 * Shows a paged, searchable list of morning check records and lets the user open, add and delete
 * them. Every load goes through loadList, which posts a JSON page request and, on reply, either
 * replaces the adapter contents (page 1) or appends to them (later pages). Search edits,
 * pull-to-refresh, returning from the add screen and deletion all restart at page 1, while
 * load-more advances pageIndex. pageIndex and pageSize are shared by all these paths, and the
 * search box text is read again on each one so the current filter is used. Deletion starts from an
 * event bus message carrying the record id, is confirmed in a dialog and then triggers an
 * automatic refresh.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.holder.TextHolder;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.MorningCheckListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteMorningCheckApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MorningCheckListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public final class MorningCheckListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private TitleBar titleBar;
    private EditText searchEditText;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private MorningCheckListAdapter adapter;

    /**
     * pageIndex is the last page requested, counting from 1; pageSize is set to 10 in initData and
     * sent as the request's size.
     */
    private int pageIndex, pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchEditText = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        titleBar.setTitle("晨检列表");
        titleBar.setRightIcon(R.drawable.ic_add_round);

        // Init RecyclerView.
        adapter = new MorningCheckListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // The activity itself handles both pull-to-refresh and load-more through onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // init editor listener
        searchEditText.setHint("请输入人员姓名");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the last-page state first so load-more works again for the new query;
                // otherwise a previous query that reached its end would keep paging blocked.
                adapter.setLastPage(false);
                refreshLayout.setNoMoreData(false);
                // Each change, including each typed character, sends a fresh page-1 request;
                // replies that no longer match the box text are dropped in onSucceed.
                if(!TextUtils.isEmpty(s.toString())){ //非空搜索
                    pageIndex =1;
                    loadList(pageIndex, pageSize,s.toString());
                }else{ //空的情况下做恢复处理
                    pageIndex =1;
                    loadList(pageIndex, pageSize,null);
                }
            }
        });
    }

    @Override
    public void initData() {
        new MenuDialog.Builder(this)
                .setList("加载中","请求错误","空数据提示","自定义提示")
                .setListener(this::onDialogClick);

        pageIndex = 1;
        pageSize = 10;
        showComplete();
        // The first load asks for page 1 with no name filter.
        loadList(pageIndex, pageSize,null);
    }

    /**
     * 分页加载晨检列表，queryWd 为空时查询全部
     */
    public void loadList(int page, int size, String queryWd){
        // Request body shape is {"param":{"name":...},"current":page,"size":size}; the name key is
        // left out when queryWd is null or empty, which asks for all records.
        JSONObject object = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            if (!TextUtils.isEmpty(queryWd)) {
                param.put("name", queryWd);
            }

            object.put("param", param);
            object.put("current", page);
            object.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((PostRequest) (EasyHttp.post(this).api(new MorningCheckListBeanApi())
                .json(object.toString())))
                .request(new HttpCallback<HttpListData<MorningCheckListBeanApi.RowBean>>(this) {
                    // Retry for a failed request: reloads the same page and size, but with the
                    // search text as it is now rather than the original queryWd.
                    private void retryLoadList(int pageIndex, int pageSize, StatusLayout statusLayout) {
                        showComplete();
                        if (!TextUtils.isEmpty(searchEditText.getText().toString())) { //查询
                            loadList(pageIndex, pageSize, searchEditText.getText().toString());
                        } else {//直接查询所有
                            loadList(pageIndex, pageSize, null);
                        }
                    }
                    // Retry used when the server answers with a non-zero code; it takes the same
                    // steps as retryLoadList.
                    private void retryEmptyList(int pageIndex, int pageSize, StatusLayout statusLayout) {
                        showComplete();
                        if (!TextUtils.isEmpty(searchEditText.getText().toString())) { //查询
                            loadList(pageIndex, pageSize, searchEditText.getText().toString());
                        } else {//直接查询所有
                            loadList(pageIndex, pageSize, null);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Stops the load-more spinner so a failed page does not leave it running,
                        // then shows the error layout whose retry reloads the same page.
                        showComplete();
                        refreshLayout.finishLoadMore();
                        showError(statusLayout -> retryLoadList(page, size, statusLayout));
                    }
                    @Override
                    public void onSucceed(HttpListData<MorningCheckListBeanApi.RowBean> result) {
                        showComplete();
                        // Closes the pull-to-refresh header only if it is still showing; onRefresh
                        // normally closes it before the reply arrives.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        // Drops stale page-1 replies, comparing a null or empty queryWd as ""
                        // against the box text. Example: typing "ab" then "abc" sends two
                        // requests; if the "ab" reply arrives while the box shows "abc", it is
                        // ignored so it cannot overwrite the newer results. Later pages are not
                        // checked.
                        if (page == 1 && !TextUtils.equals(TextUtils.isEmpty(queryWd) ? "" : queryWd, searchEditText.getText().toString())) {
                            return;
                        }
                        // A code of 0 counts as success; any other code stops load-more and shows
                        // the error layout.
                        if(result.getCode() == 0){
                            if (page == 1) { //设置查询的数据 为空
                                // Page 1 replaces the list, so rows from an earlier query or
                                // refresh are removed before new ones are added.
                                adapter.clearData();
                                if(null == result.getData()||null == result.getData().getItems()
                                        || 0 == result.getData().getItems().size()){ //查不到结果提示内容
                                    // With no items the empty layout is shown and the list stays
                                    // cleared.
                                    showEmpty();
                                }
                                if(null != result.getData() && null != result.getData().getItems() && result.getData().getItems().size() > 0){
                                    adapter.addData(result.getData().getItems());
                                }
                            }else {
                                // A later page with no data only stops the spinner and keeps the
                                // rows already shown.
                                if (null == result.getData()) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (null != result.getData().getItems() && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }
                                refreshLayout.finishLoadMore(); //结束加载

                                // Once the server flags the last page, load-more is disabled;
                                // afterTextChanged resets this for a new search.
                                if (result.getData().isLastPage()) { //设置最后一页
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }

                        }else{
                            refreshLayout.finishLoadMore();
                            showError(statusLayout -> retryEmptyList(page, size, statusLayout));
                        }
                    }
                });
    }

    /** 删除数据 */
    public void deleteRecord(String id) {
        // Sends the record id as a GET request; onStart shows a progress dialog that both onFail
        // and onSucceed hide.
        GetRequest request = (GetRequest) (EasyHttp.get(this)
                .api(new DeleteMorningCheckApi().setId(id)));
        request.request(new HttpCallback<HttpData<DeleteMorningCheckApi.DataBean>>(this) {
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

            @Override
            public void onSucceed(HttpData<DeleteMorningCheckApi.DataBean> result) {
                hideDialog();
                // On success autoRefresh opens the refresh header, which calls onRefresh and
                // reloads page 1 with the current search text.
                if(result.isSuccess()){
                    toast("删除成功");
                    // 刷新列表
                    refreshLayout.autoRefresh();
                }else{
                    toast("删除失败");
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view) {
        // Opens the record screen for a new entry; its result code and data are passed on to
        // handleRecordResult.
        startActivityForResult(new Intent(this,MorningCheckInfoRecordActivity.class), (resultCode, data) -> {
            handleRecordResult(resultCode,data);
        });
    }

    /**
     * 记录新增或修改刷新数据
     */
    private void handleRecordResult(int resultCode, Intent data){
        timber.log.Timber.d("requestCode %s", resultCode + "");
        // Without result data there is nothing to reload.
        if (data == null) {
            return;
        }
        // Only a true "Success" extra reloads; clearing first empties the list at once, before the
        // page-1 reply comes back.
        if (data.getBooleanExtra("Success", false)) {
            if(adapter.getData() != null && adapter.getData().size() > 0){
                adapter.clearData();
            }
            pageIndex =1;
            // 搜索
            //校验搜索的空参数，和非空情况下查询操作。
            if(!TextUtils.isEmpty(searchEditText.getText().toString())){ //非空判断
                loadList(pageIndex, pageSize,searchEditText.getText().toString());
            }else{ //查询所有
                loadList(pageIndex, pageSize,null);
            }
            // Closes any refresh header right away without waiting for the request.
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The row at the clicked position supplies the id passed to the detail screen.
        MorningCheckListBeanApi.RowBean item = adapter.getItem(position);
        MorningCheckInfoActivity.start(getContext(),item.id); //传入id
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        //重置索引
        pageIndex =1;
        // Restarts at page 1 with the current search text, or with no filter when the box is
        // empty.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){ //非空判断
            //刷新操作，直接重新查询
            loadList(pageIndex, pageSize,searchEditText.getText().toString());
        }else{
            loadList(pageIndex, pageSize,null);
        }
        // The header is closed right after the request is sent, not when the reply arrives.
        this.refreshLayout.finishRefresh();
    }

    /**
     * 加载下一页数据
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: with pageIndex at 1 the first load-more asks for page 2 and stores 2
        // before any reply.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){ //非空判断
            loadList(++pageIndex, pageSize,searchEditText.getText().toString());
        }else{
            loadList(++pageIndex, pageSize,null);
        }

    }

    /** 空提示样式 */
    public void onEmptyRetry(StatusLayout statusLayout) {
        // Shows the content layout, then switches to the empty layout 2500 ms later.
        showComplete();
        postDelayed(() -> showEmpty(), 2500);
    }

    /** 对话框事件 */
    public void onDialogClick(BaseDialog dialog, int which, Object data) {
        // 判断对话框类型
        switch (which) {
            // which is the tapped row index, in the order of the list given to the menu builder in
            // initData; each case switches the status layout to one state.
            case 0: // 加载中
                showComplete();
                postDelayed(() -> showComplete(), 2500);
                break;
            case 1: // 请求错误
                showError(this::onRetryLayout);
                break;
            case 2: // 空数据提示
                showEmpty();
                break;
            case 3: // 自定义提示
                // Shows a custom status with the order drawable and text, and passes no click
                // listener.
                showLayout(ContextCompat.getDrawable(getActivity(),R.drawable.status_order_ic),
                        "暂无订单",null);
                break;
            default:
                break;
        }
    }

    /** 处理错误重试布局 */
    private void onRetryLayout(StatusLayout statusLayout){
        // Retry for the error state shown from the dialog: shows content, then the empty layout
        // after 2500 ms.
        showComplete();
        postDelayed(() -> showEmpty(), 2500);
    }

    /**
     * 事件处理
     */
    /** 删除事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(TextHolder event) {
        // Runs on the main thread because it builds and shows a dialog; event.text is used as the
        // id of the record to delete.
        timber.log.Timber.d("id: %s", event.text);
         new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该晨检信息吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Deletion starts only after confirmation; cancel does nothing further.
                        deleteRecord(event.text);
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

}
