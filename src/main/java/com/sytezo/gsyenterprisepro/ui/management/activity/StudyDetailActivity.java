/*
 * Lists a user's course study progress in pages of ten, with pull-to-refresh and load-more.
 * newIntent puts the user id into the extras, and initView reads it back and wires up the adapter
 * and the refresh listener; initData then requests page 1. loadData is the single request path:
 * page 1 replaces the list and ends the refresh, later pages are appended and end the load-more,
 * and an empty page stops further loading. pageIndex is the only paging state; onLoadMore advances
 * it and onRefresh resets it.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.StudyDetailApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * onLoadMore loads the next page and onRefresh refreshes from page 1.
 */
public final class StudyDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView listView;
    private LinearLayout searchLayout;

    private BaseQuickAdapter<StudyDetailApi.RowBean, BaseRecyclerHolder> adapter;

    // 分页index
    private int pageIndex;
    // 分页大小,10
    private int pageSize;

    private String userId;

    private MessageDialog.Builder messageDialogBuilder;

    /**
     * The extra key here must match the one read by getString in initView.
     */
    public static Intent newIntent(Activity activity, String userId) {
        return new Intent(activity, StudyDetailActivity.class)
                .putExtra("userId", userId);
    }

    @Override
    public int getLayoutId(){
        return R.layout.list_activity;
    }

    @Override
    public void initView(){
        getTitleBar().setTitle("进度预览");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        // The user id may be absent. loadData then leaves the userId parameter unset and sends the
        // request without it.
        userId = getString("userId");
        searchLayout = findViewById(R.id.ll_search);
        // This screen has no search, so the search bar from the layout is hidden.
        searchLayout.setVisibility(View.GONE);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter =  new BaseQuickAdapter<StudyDetailApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, StudyDetailApi.RowBean item) {
                holder.setText(R.id.tv_name, item.courseName);
                holder.setText(R.id.tv_supplier, String.format("序号：%s", item.courseId));
                holder.setText(R.id.tv_code, String.format("课程内容大小：%s（页）", item.pageNum));
                holder.setText(R.id.tv_batch, String.format("412".equals(item.pageNum) ? "已学内容大小：%s（分钟）":"已学内容大小：%s（页）", item.pageNum));
                holder.setText(R.id.tv_date, String.format("学习时间：%s（小时）", item.hour));
                // The doubled percent sign prints a literal "%"; for example, a percent of 75
                // gives "学习百分比：75%".
                holder.setText(R.id.tv_por_date, String.format("学习百分比：%s%%", item.percent));
                holder.setVisible(R.id.tv_date, true);
                holder.setVisible(R.id.tv_por_date, true);
            }
        };
        listView.setAdapter(adapter);
        // The activity itself handles both refresh and load-more gestures.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData(){

        // Paging state is reset to match the first request, so the first load-more asks for page
        // 2.
        pageIndex = 1;
        pageSize = 10;
        loadData(1, pageSize);
    }

    /**
     * page and size are captured by the callbacks, so a retry repeats exactly the page that was
     * requested.
     */
    public void loadData(int page, int size){
        ParamsVo paramsVo = new ParamsVo(page, size);
        if (!TextUtils.isEmpty(userId))
            paramsVo.getParam().userId = userId;
        EasyHttp.post(this)
                .api(new StudyDetailApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<StudyDetailApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<StudyDetailApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()){
                                // Page 1 replaces the adapter's contents and clears any status
                                // view. Later pages are appended to the rows already shown.
                                if (page == 1){
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                }else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            }else {
                                // An empty first page shows the empty state. An empty page at any
                                // position marks the footer as having no more data, which stops
                                // further load-more gestures.
                                if (page == 1)
                                    showEmpty();
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            // Any refresh or load-more animation is closed before the error view
                            // is shown.
                            refreshLayout.closeHeaderOrFooter();
                            // 需要重试
                            showError(layout -> loadData(page, size));
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // 需要重试
                        showError(layout -> {
                            showComplete();
                            loadData(page, size);
                        });
                    }
                });
    }

    // 加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: with pageIndex at 1, this call requests page 2 and leaves pageIndex at 2.
        loadData(++pageIndex, pageSize);
    }

    // 刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // The refresh always reloads from page 1, and page 1 replaces the list rather than
        // appending to it.
        pageIndex = 1;
        loadData(1, pageSize);
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     * @param recyclerView recyclerView
     * @param childView childView
     * @param position childPosition
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View view){
        // The title bar's right button opens the employee-add screen.
        startActivity(EmployeeAddActivity.createIntent(getActivity()));
    }
}
