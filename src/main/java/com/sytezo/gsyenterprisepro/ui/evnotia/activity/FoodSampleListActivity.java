/*
 * Shows a paged, searchable list of food sample records and lets the user open, add or delete one.
 * Every load goes through loadList, which posts the page number, page size and an optional
 * food-name filter as JSON. Page 1 replaces the adapter's rows and any later page is appended to
 * them. pageIndex and pageSize are shared by the search watcher, pull-to-refresh, load-more, the
 * add-screen result and the error retries, and each of these resets or advances pageIndex before
 * calling loadList. Delete requests arrive as EventBus events carrying the record id, are
 * confirmed in a dialog, and on success trigger an automatic refresh.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.FoodSampleListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteFoodSamplingRecordApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.FoodSampleListBeanApi;
import app.holder.TextHolder;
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

/**
 * 类描述: 日常管理 --> 食品留样
 */
@BindEventBus
public final class FoodSampleListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private EditText searchEditText;
    private FoodSampleListAdapter adapter;
    /**
     * pageIndex holds the page most recently requested, starting from 1; pageSize is set to 10 in
     * initData and sent unchanged with every request.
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
        recyclerView  = findViewById(R.id.rv_list);

        titleBar.setTitle("食品留样列表");
        titleBar.setRightIcon(R.drawable.ic_add_round);

        adapter = new FoodSampleListAdapter(getContext());
        adapter.setOnItemClickListener(this);

        // The 1 is the vertical orientation constant, and false keeps the layout unreversed.
        recyclerView        .setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        recyclerView        .setAdapter(adapter);
        refreshLayout       .setOnRefreshLoadMoreListener(this);

        searchEditText.setHint("请输入食品名称");
        // Every edit restarts from page 1 so the list matches the current filter; an empty box
        // sends no filter, so all records are requested.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    pageIndex = 1;
                    loadList(pageIndex,pageSize,s.toString());
                }else{
                    pageIndex = 1;
                    loadList(pageIndex,pageSize,null);
                }
            }
        });
    }

    @Override
    public void initData() {
        new MenuDialog.Builder(this)
                .setList("加载中", "请求错误", "空数据提示", "自定义提示")
                .setListener((dialog, position, data) -> onMenuSelected(dialog, position, data));

        // The first request asks for page 1 with 10 rows and no filter, matching the two field
        // values set just above.
        pageIndex = 1;
        pageSize  = 10;
        loadList(1,10,null);
    }

    @Override
    public void onRightClick(View v) {
        // Opens the add screen; handleModifyResult reloads page 1 when the returned Intent carries
        // Success=true.
        startActivityForResult(new Intent(this, FoodSampleInfoRecordActivity.class), (resultCode, data) -> handleModifyResult(resultCode, data));
    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        // The live search text is read here, so a pull-to-refresh keeps the current filter
        // applied.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){
            loadList(pageIndex,pageSize,searchEditText.getText().toString());
        }else{
            loadList(pageIndex,pageSize,null);
        }
        // The refresh indicator is closed before the response arrives; onSucceed also closes it if
        // it is still running.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // pageIndex advances before the request and is not stepped back on failure; the error
        // view's retry re-requests the same page number that failed.
        if(!TextUtils.isEmpty(searchEditText.getText().toString())){
            pageIndex+=1;
            loadList(pageIndex,pageSize,searchEditText.getText().toString());
        }else{
            pageIndex+=1;
            loadList(pageIndex,pageSize,null);
        }
    }

    /**
     * Sends the record id as a GET request; the progress dialog opened in onStart is closed in
     * both onSucceed and onFail.
     */
    public void deleteRecord(String id){
        GetRequest request = (GetRequest) EasyHttp.get(this)
                .api(new DeleteFoodSamplingRecordApi().setId(id));
        request.request(new HttpCallback<HttpData<DeleteFoodSamplingRecordApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<DeleteFoodSamplingRecordApi.DataBean> result) {
                hideDialog();
                // A deletion counts as done only when isSuccess is true and the message differs
                // from the literal failure text; a success flag with message "删除失败" still shows
                // the failure toast.
                if(result.isSuccess()){
                    if(!TextUtils.isEmpty(result.getMessage()) &&
                            result.getMessage().equals("删除失败")){
                        toast("删除失败");
                    } else {
                        toast("删除成功");
                        // autoRefresh fires onRefresh, which reloads page 1 with the current
                        // filter so the deleted row drops out of the list.
                        refreshLayout.autoRefresh();
                    }
                }else {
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

    /**
     * Example body: goods "rice", current 2, size 10 gives
     * {"param":{"goods":"rice"},"current":2,"size":10}; with a null or empty filter, param is sent
     * as an empty object.
     */
    public void loadList(int current,int size,String goods) {

        // Every response path below ends with showComplete or showError, which replaces this
        // loading state.
        showLoading();
        JSONObject mObject = new JSONObject();
        JSONObject mParam  = new JSONObject();

        try {
            if(!TextUtils.isEmpty(goods)){
                mParam.put("goods",goods);
            }
            mObject.put("param",   mParam);
            mObject.put("current", current);
            mObject.put("size",    size);
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the request still goes out with
            // whatever keys were added.
            e.printStackTrace();
        }

        PostRequest request = (PostRequest) EasyHttp.post(this)
                .api(new FoodSampleListBeanApi())
                .json(mObject.toString());
        request.request(new HttpCallback<HttpListData<FoodSampleListBeanApi.RowBean>>(this) {
            // Both helpers re-run loadList for the page passed in, reading the search box at retry
            // time rather than reusing the filter of the request that failed.
            private void reloadFirstPage(int pageIndex, int pageSize, StatusLayout statusLayout){
                showLoading();
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    loadList(pageIndex,pageSize,searchEditText.getText().toString());
                }else{
                    loadList(pageIndex,pageSize,null);
                }
            }

            private void reloadNextPage(int pageIndex, int pageSize, StatusLayout statusLayout){
                showLoading();
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    loadList(pageIndex,pageSize,searchEditText.getText().toString());
                }else{
                    loadList(pageIndex,pageSize,null);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                refreshLayout.finishLoadMore();
                // On a transport failure, the error view's retry requests the same current and
                // size values that failed.
                showError(layout -> reloadFirstPage(current,size,layout));
            }

            @Override
            public void onSucceed(HttpListData<FoodSampleListBeanApi.RowBean> result) {
                showComplete();

                //判断下拉框加载状态
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (result.getCode() == 0) {//请求成功

                    // Page 1 replaces the list and clears the adapter's last-page flag and the
                    // no-more-data flag, so load-more works again after a refresh or a new search.
                    if (current == 1) {
                        adapter.clearData();
                        adapter.setLastPage(false);
                        refreshLayout.setNoMoreData(false);
                        // An empty first page only calls showComplete, so the list area stays
                        // blank rather than switching to an empty-state view.
                        if (result.getData() == null ||
                                result.getData().getItems() == null ||
                                result.getData().getItems().size() == 0) {
                            showComplete();
                        }
                        if(result.getData()!=null && result.getData().getItems()!=null && result.getData().getItems().size()>0){
                            adapter.addData(result.getData().getItems());
                        }
                    }
                   else{
                       // On later pages, a null data block only ends the load-more spinner and
                       // leaves the rows and the last-page flag untouched.
                       if(result.getData()==null){
                           refreshLayout.finishLoadMore();
                           return;
                       }
                       if(result.getData().getItems()!=null && result.getData().getItems().size()>0){
                           adapter.addData(result.getData().getItems());
                        }

                        refreshLayout.finishLoadMore();
                        // isLastPage is read only for pages after the first, so a first page that
                        // is also the last still leaves load-more enabled.
                        if (result.getData().isLastPage()) {
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }
                   }
                } else {
                    // A non-zero code ends load-more and shows the error view, whose retry
                    // re-requests this same page.
                    refreshLayout.finishLoadMore();
                    showError(layout -> reloadNextPage(current,size,layout));
                }

            }
        });
    }

    /**
     * Shows the loading state for 2500 ms and then restores the content without sending any
     * request; it serves as the retry action for menu option 1.
     */
    public void retry(StatusLayout statusLayout){
        showLoading();
        postDelayed(() -> {
            showComplete();
        }, 2500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteClick(TextHolder holder) {
        // holder.text is taken as the record id, logged here and passed to deleteRecord after
        // confirmation.
        timber.log.Timber.d("id: %s",  holder.text);

        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除该留样记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteRecord(holder.text);
                    }

                    // Cancelling closes the dialog and sends no request.
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail screen for the tapped row by its id; the position indexes the rows
        // currently loaded in the adapter.
        FoodSampleRecordInfoActivity.start(getContext(),adapter.getItem(position).id);
    }

    @Override
    public void showLayout(int id, int messagerId, StatusLayout.OnRetryListener retryListener) {
        // Each of these overrides forwards its arguments unchanged to StatusAction's default
        // implementation.
        StatusAction.super.showLayout(id, messagerId, retryListener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence charSequence, StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showLayout(icon, charSequence, retryListener);
    }

    @Override
    public void showLoading(int pageId) {
        StatusAction.super.showLoading(pageId);
    }

    @Override
    public void showLayout(int id, int messageId, StatusLayout.OnRetryListener retryListener, CharSequence charSequence) {
        StatusAction.super.showLayout(id, messageId, retryListener, charSequence);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence charSequence, StatusLayout.OnRetryListener retryListener, CharSequence retryCharSequence) {
        StatusAction.super.showLayout(icon, charSequence, retryListener, retryCharSequence);
    }

    @Override
    public void showError(StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showError(retryListener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    /**
     * Maps menu positions to status displays: 0 shows loading for 2500 ms, 1 shows the error view
     * with retry, 2 shows content, and 3 shows a custom icon and text with no retry listener.
     */
    public void onMenuSelected(BaseDialog dialog, int menuIndex, Object data) {

        switch (menuIndex) {
            case 0:
                showLoading();
                postDelayed(() -> {
                    showComplete();
                }, 2500);
                break;
            case 1:
                // 显示网络异常
                showError(this::retry);
                break;
            case 2:
                showComplete();
                break;
            case 3:
                // 自定义提示
                showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic),
                        "暂无订单",
                        null);
                break;
        }

    }

    /**
     * Receives the add screen's result code, logged under the name requestCode. A null Intent or a
     * missing Success extra counts as false and leaves the list unchanged.
     */
    private void handleModifyResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode + "");

        if (null != data) {
            boolean success = data.getBooleanExtra("Success", false);
            if(success){
                if(adapter.getData()!=null && adapter.getData().size()>0){
                    // Clearing here empties the list at once instead of waiting, although a
                    // successful page-1 response would clear it anyway.
                    adapter.clearData();
                }
                pageIndex = 1;
                // Reuses the current search text so the reloaded list keeps the filter the user
                // had applied.
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    loadList(pageIndex,pageSize,searchEditText.getText().toString());
                }else{
                    loadList(pageIndex,pageSize,null);
                }
                // Closes any pull-to-refresh indicator right away, while the page-1 request is
                // still in flight.
                refreshLayout.finishRefresh();
            }
        }
    }

}
