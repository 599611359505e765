/*
 * Shows a paged points ranking and, from the first page's reply, fills a header with the user's
 * own score and rank plus the top three entries. loadRanking posts a page request built from
 * ParamsVo. On page 1 it replaces the adapter's rows and rebinds the header; later pages append
 * rows. pageIndex is the shared paging state: refresh sets it to 1, load-more pre-increments it,
 * and an EventMessage with code 36 restarts from page 1 through autoRefresh. Errors show a status
 * view whose retry reloads the same page.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.RankingListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;

import androidx.annotation.NonNull;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 积分排行列表
 */
@BindEventBus
public final class PointRankingActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    // 状态页提示控件
    private StatusLayout statusLayout;
    // 下拉刷新控件
    private SmartRefreshLayout refreshLayout;
    // 列表控件
    private WrapRecyclerView recyclerView;
    // 第一名名字
    private TextView tvFirst;
    // 第一名积分
    private TextView tvFirstPoint;
    // 第二名名字
    private TextView tvSecond;
    // 第二名积分
    private TextView tvSecondPoint;
    // 第三名名字
    private TextView tvThird;
    // 第三名积分
    private TextView tvThirdPoint;
    // 我的积分
    private TextView tvMyPoint;
    // 我的排名
    private TextView tvMyRanking;
    // 返回按钮控件
    private ImageView backButton;
    // 适配器
    private BaseQuickAdapter<RankingListApi.RowBean.RecordsBean, BaseRecyclerHolder> adapter;
    // 消息对话框Builder
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * 1-based page number. onRefresh resets it to 1, and onLoadMore pre-increments it before
     * loading.
     */
    private int pageIndex;
    /**
     * Rows per request, set to 10 in initData and passed to ParamsVo together with the page
     * number.
     */
    private int pageSize;

    /**
     * Explicit intent for this screen; the caller is the one that starts it.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PointRankingActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_ranking;
    }

    @Override
    public void initView() {

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        backButton = findViewById(R.id.iv_back);
        tvFirst = findViewById(R.id.tv_first);
        tvFirstPoint = findViewById(R.id.tv_first_point);
        tvSecond = findViewById(R.id.tv_second);
        tvSecondPoint = findViewById(R.id.tv_second_point);
        tvThird = findViewById(R.id.tv_third);
        tvThirdPoint = findViewById(R.id.tv_third_point);
        tvMyPoint = findViewById(R.id.tv_my_point);
        tvMyRanking = findViewById(R.id.tv_my_ranking);
        setOnClickListener(backButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row binds xh to tv_num, entName to tv_name and getScore to tv_point.
        adapter = new BaseQuickAdapter<RankingListApi.RowBean.RecordsBean, BaseRecyclerHolder>(R.layout.adapter_point_ranking) {
            @Override
            public void convert(BaseRecyclerHolder holder, RankingListApi.RowBean.RecordsBean item) {
                holder.setText(R.id.tv_num,item.xh);
                holder.setText(R.id.tv_name,item.entName);
                holder.setText(R.id.tv_point,item.getScore);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        loadRanking(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex moves forward before the request and stays there whatever the reply, while the
        // error view's retry reloads the same pageNum; e.g. a failed page 3 leaves pageIndex at 3.
        loadRanking(++pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Refresh starts from page 1; a non-empty reply replaces the list and rebinds the header.
        pageIndex = 1;
        loadRanking(pageIndex, pageSize);
    }

    @Override
    public void onClick(View view) {
        // The back icon closes the screen; other clicks routed here do nothing.
        if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only code 36 is acted on. It runs the refresh listener and so reloads page 1.
        if (event.code == 36) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 加载积分排行列表
     */
    public void loadRanking(int pageNum, int pageSize){
        // The request body is the fastjson serialization of a ParamsVo built from the page number
        // and size.
        ParamsVo params = new ParamsVo(pageNum, pageSize);
        EasyHttp.post(this)
                .api(new RankingListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(params))
                .request(new HttpCallback<HttpData<RankingListApi.RowBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<RankingListApi.RowBean> data) {
                            if( data.isSuccess() ){
                                // A good reply with at least one record replaces the rows on page
                                // 1 or appends them on later pages. The header is bound only on
                                // page 1, so later pages leave it as it is.
                                if(data.getData() != null && data.getData().records != null && data.getData().records.size() > 0 ){
                                    if(pageNum == 1){
                                        adapter.setNewData(data.getData().records);
                                        refreshLayout.finishRefresh();
                                        showComplete();
                                        // 绑定我的排名出来
                                        bindRanking(data.getData());
                                    }else{
                                        adapter.addData(data.getData().records);
                                        refreshLayout.finishLoadMore();
                                        showComplete();
                                    }
                                }else{
                                    // A null or empty record list shows the empty view only on
                                    // page 1; on any page the footer is then set to no more data,
                                    // so load-more stops.
                                    if( pageNum == 1 ){
                                        showEmpty();
                                    }
                                    refreshLayout.closeHeaderOrFooter();
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }else{
                                // A reply not marked as success closes the header or footer and
                                // shows the error view, whose retry reloads this page.
                                refreshLayout.closeHeaderOrFooter();
                                showError(layout -> loadRanking(pageNum, pageSize));
                            }

                            // Runs after every reply handled in onSucceed, whether good, empty or
                            // marked as failed.
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            refreshLayout.closeHeaderOrFooter();
                            // On failure the retry shows the loading view before requesting the
                            // same page again.
                            showError(layout -> {
                                showLoading();
                                loadRanking(pageNum, pageSize);
                            });
                        }
                    });
    }

    /**
     * 绑定我的积分排行
     */
    private void bindRanking(RankingListApi.RowBean rowBean){
        // The user's own score and rank come from the top-level reply fields getScore and xh, not
        // from the records list.
        tvMyPoint.setText(String.format("累计积分%s", rowBean.getScore));
        tvMyRanking.setText(String.format("第%s名", rowBean.xh));
        // Each podium slot is filled only if the page holds that many records. For example, two
        // records fill first and second and leave the third slot's views with the text they had
        // before.
        if(rowBean.records != null && rowBean.records.size() > 0 ){
            tvFirst.setText(rowBean.records.get(0).entName);
            tvFirstPoint.setText(rowBean.records.get(0).getScore);
        }
        if(rowBean.records != null && rowBean.records.size() > 1 ){
            tvSecond.setText(rowBean.records.get(1).entName);
            tvSecondPoint.setText(rowBean.records.get(1).getScore);
        }
        if(rowBean.records != null && rowBean.records.size() > 2 ){
            tvThird.setText(rowBean.records.get(2).entName);
            tvThirdPoint.setText(rowBean.records.get(2).getScore);
        }
    }

}
