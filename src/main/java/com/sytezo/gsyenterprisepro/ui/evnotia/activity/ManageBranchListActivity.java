/*
 * Lists an enterprise's branch organizations in a paged, pull-to-refresh list, and lets the user
 * unbind a confirmed branch or open a screen to add one. initData reads the enterprise ID held by
 * the application and loads page 1. onRefresh resets the page to 1 and onLoadMore advances it, and
 * both call loadBranchList; its success callback replaces the adapter's rows for page 1 and
 * appends rows for later pages. Unbinding passes through a confirm dialog into dissolveBranch, and
 * a successful unbind calls autoRefresh. A BranchAddedEvent also calls autoRefresh, so the list
 * reloads from page 1 after a branch is added.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.ManageBranchListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DissolveBranchBeanApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ManageBranchListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.branch.add.BranchAddedEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class ManageBranchListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private FloatingActionButton addButton;
    /**
     * Page number of the latest request, starting at 1. initData and onRefresh reset it to 1, and
     * onLoadMore increments it.
     */
    private int pageIndex;
    /**
     * Set to 10 in initData and never changed, so every page requests 10 rows.
     */
    private int pageSize;
    private ManageBranchListAdapter adapter;

    /**
     * Taken from AppApplication; when it is null, entId stays unset.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Enterprise ID sent with every list request. initData stops before any request when it is
     * null or empty.
     */
    private String entId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_remove_branch_list;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        addButton = findViewById(R.id.fl_add);

        titleBar.setTitle("添加解绑");

        // Only the tv_remove child is registered, so onChildClick receives clicks from the unbind
        // button and nothing else.
        adapter = new ManageBranchListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(R.id.tv_remove,this);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // 设置下拉刷新监听集合
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Sends add-button clicks to onClick, which opens AddBranchListActivity.
        setOnClickListener(addButton);

    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        entInfo = AppApplication.getEntInfo();
        if (entInfo != null){
            entId = entInfo.getEntId();
        }
        // TextUtils.isEmpty treats both null and "" as missing, so an enterprise with a blank ID
        // shows the empty state.
        if (TextUtils.isEmpty(entId)){
            showEmpty();
            return;
        }
        // The loading state stays until a loadBranchList callback calls showComplete.
        showLoading();
        loadBranchList(pageIndex, pageSize, entId);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            startActivity(AddBranchListActivity.class);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        loadBranchList(pageIndex, pageSize, entId);
        // The refresh indicator is closed right after the request is sent, without waiting for the
        // response.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The page number is incremented before the request is sent; only a successful response
        // with code 0 calls finishLoadMore.
        pageIndex++;
        loadBranchList(pageIndex, pageSize, entId);

    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {

        if (view.getId() == R.id.tv_remove) {
            new MessageDialog.Builder(getActivity())
                    .setTitle("解绑提示")
                    .setMessage("解绑操作无需对方确认，解绑成功后将无法查看该企业信息，请确认是否接续解绑该企业？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Reads the row at the clicked position when the user confirms, and
                            // sends that row's id to the unbind request.
                            dissolveBranch(adapter.getItem(position).id);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }

    /**
     * Posts the unbind request for one branch ID. onStart shows a progress dialog, and both
     * onSucceed and onFail hide it. Only a response whose isRequestSucceed is true triggers
     * autoRefresh, which reloads page 1 so the unbound row disappears.
     */
    public void dissolveBranch(String id) {
        EasyHttp.post(this)
                .api(new DissolveBranchBeanApi(id))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        hideDialog();
                        if (result.isRequestSucceed()){
                            toast("解绑成功");
                            refreshLayout.autoRefresh();
                        }else {
                            toast("解绑失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's failure handling before this screen's own
                        // dialog and toast.
                        super.onFail(e);
                        hideDialog();
                        toast("解绑发生错误");
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog("正在解绑");
                    }
                });
    }

    /*
     * 按企业 ID 分页加载分支机构列表
     * */
    public void loadBranchList(int pageIndex, int pageSize, String id) {

        // Inside the callback, pageIndex, pageSize and id are this method's parameters, not the
        // fields. A retry therefore requests the same page that failed, whatever the field holds
        // by then.
        EasyHttp.get(this)
                .api(new ManageBranchListBeanApi(pageIndex, pageSize,id))
                .request(new HttpCallback<HttpListData<ManageBranchListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // A network failure swaps the list for the error view, and its retry
                        // button reloads the same page with the same arguments.
                        showError(retryView -> {

                            showLoading();

                            loadBranchList(pageIndex, pageSize, id);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<ManageBranchListBeanApi.RowBean> result) {
                        showComplete();
                        // Closes the indicator only if a refresh is still running, so a
                        // pull-to-refresh that is still showing is always closed.
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.finishRefresh();
                        }
                        // Code 0 means success; any other code shows the same error view with
                        // retry as a network failure.
                        if (result.getCode() == 0) {
                            // Example: a refresh passes 1, so old rows are cleared before the new
                            // page arrives. A third load-more passes 4, so its rows are appended.
                            if (pageIndex == 1) {
                                adapter.clearData();
                                // A first page that is null or has no items leaves the adapter
                                // empty and shows the empty state.
                                if (result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() == 0) {
                                    showEmpty();
                                }

                                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }
                            } else {
                                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }
                                // Only pages after the first close the load-more footer and check
                                // isLastPage. Page 1 never marks the list as finished.
                                refreshLayout.finishLoadMore();
                                if (result.getData() != null && result.getData().isLastPage()) {
                                    // Stores the last-page flag in the adapter, then passes it to
                                    // setNoMoreData so the footer stops asking for more pages.
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            showError(retryView -> {

                                showLoading();

                                loadBranchList(pageIndex, pageSize, id);
                            });
                        }

                    }

                });
    }

    /**
     * Runs on the main thread because it drives the refresh layout. autoRefresh starts the same
     * path as a pull-down, reloading page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(BranchAddedEvent event) {
        refreshLayout.autoRefresh();
    }
}
