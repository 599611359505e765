/*
 * Shows a company's points history: each request sends one query date, and each response becomes a
 * summary row followed by one row per points entry, appended to a list. The points total passed to
 * start() is shown on a setting bar that opens the rules screen, and the title bar's right action
 * opens the ranking screen. initData sends the first query with the current time. A pull-down
 * refresh clears the list and queries the current time again, while a pull-up load-more queries
 * one month before the last date that succeeded. The currentDate field links these calls, and one
 * callback closes whichever refresh spinner started the request.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.EntPointsListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.EntPointsListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.core.common.decoration.ListDividerDecoration;
import app.icons.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

// 企业积分明细
public final class EntPointsListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SettingBar settingBar;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private EntPointsListAdapter adapter;
    private List<EntPointsListApi.RowBean> rowList;
    private int pageIndex;
    private int pageSize;
    private boolean noMoreData;
    private String pointsText;
    /**
     * Set to the current time by initData and onRefresh, then replaced by each successful query's
     * date, in yyyy-MM-dd HH:mm:ss form; onLoadMore subtracts a month from it.
     */
    private String currentDate;

    /**
     * Stores the points value as a string extra under "POINTS", the same key initData reads to
     * fill the setting bar.
     */
    public static void start(Context context, String points) {
        Intent intent = new Intent(context, EntPointsListActivity.class);
        intent.putExtra("POINTS", points);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ent_points_list;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("积分明细");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        settingBar = findViewById(R.id.sb_ent_points);

        // Tapping this right title is handled by onRightClick, which opens the ranking screen.
        getTitleBar().setRightTitle("积分排行");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration(1));
        recyclerView.setAdapter(adapter = new EntPointsListAdapter(this));

        // A pull-down calls onRefresh and a pull-up calls onLoadMore, both implemented below.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Clicks on the setting bar reach onClick, which opens the points rules.
        setOnClickListener(settingBar);
    }

    @Override
    public void initData() {
        // The key matches the extra written by start().
        String point = getString("POINTS");
        settingBar.setRightText(point);

        pageIndex = 1;
        pageSize = 10;
        rowList = new ArrayList<>();

        currentDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        // These three earlier dates are only logged; the first request below still uses
        // currentDate unchanged.
        String dateString = DateUtils.addMonthsToDateTime(currentDate, -1);
        Timber.d("date:%s", dateString);

        String dateString2 = DateUtils.addMonthsToDateTime(currentDate, -2);
        Timber.d("date:%s", dateString2);

        String dateString3 = DateUtils.addMonthsToDateTime(currentDate, -3);
        Timber.d("date:%s", dateString3);

        // The adapter is still empty here, so this response's rows become the top of the list.
        loadPoints(currentDate);
    }

    /**
     * Posts {"queryDate": date} as the JSON body of EntPointsListApi. The parameter shadows the
     * field, so the field keeps its old value until this request succeeds.
     */
    public void loadPoints(String currentDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queryDate", currentDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpCallback<HttpData<EntPointsListApi.RowBean>> listHttpCallback = new HttpCallback<HttpData<EntPointsListApi.RowBean>>(this) {

            @Override
            public void onSucceed(HttpData<EntPointsListApi.RowBean> data) {
                // When the server reports failure, the error view is shown with a retry listener
                // that does nothing, and currentDate keeps its old value.
                if (data.isSuccess()) {
                    // Only a successful response moves the field. If a load-more fails, the next
                    // pull-up derives the same month again and repeats that query.
                    EntPointsListActivity.this.currentDate = currentDate;
                    // With success but no data, the date still advances, but no rows are added and
                    // the status view is left as it was.
                    if (data.getData() != null) {

                        List<EntPointsListApi.RowBean> pointsList = new ArrayList<>();

                        // 汇总行
                        EntPointsListApi.RowBean rowBean1 = new EntPointsListApi.RowBean();
                        rowBean1.title = data.getData().title;
                        rowBean1.addScoreSum = data.getData().addScoreSum;
                        rowBean1.subScoeSum = data.getData().subScoeSum;
                        // Type "1" marks the summary row and "2" marks detail rows. A response
                        // with three shopScoreVoList entries yields four rows: one summary and
                        // three details.
                        rowBean1.type = "1";
                        pointsList.add(rowBean1);

                        // A missing or empty entry list still leaves the summary row, so every
                        // successful response with data adds at least one row.
                        if (data.getData().shopScoreVoList != null && data.getData().shopScoreVoList.size() > 0) {
                            for (int i = 0; i < data.getData().shopScoreVoList.size(); i++) {
                                EntPointsListApi.ShopScoreVoList shopScoreVoList = data.getData().shopScoreVoList.get(i);
                                EntPointsListApi.RowBean rowBean = new EntPointsListApi.RowBean();
                                rowBean.type = "2";
                                rowBean.description = shopScoreVoList.description;
                                rowBean.funcType = shopScoreVoList.funcType;
                                rowBean.createTime = shopScoreVoList.createTime;
                                rowBean.score = shopScoreVoList.score;
                                pointsList.add(rowBean);
                            }
                        }

                        // This response's rows (summary row first, then one detail row per entry)
                        // are appended, so each load-more adds an earlier month below the ones shown.
                        adapter.addData(pointsList);
                        showComplete();
                    }
                } else {
                    showError(layout -> {
                    });
                }

                // One callback serves the first load, refresh and load-more, so both states are
                // checked. Neither is active on the first load, and skipping this would leave a
                // gesture's spinner running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                // The retry action here only hides the error view through showComplete; it does
                // not send the request again.
                showError(layout -> showComplete());
            }


        };

        EasyHttp.post(this)
                .api(new EntPointsListApi())
                .json(jsonObject.toString())
                .request(listHttpCallback);
    }

    @Override
    public void onClick(View view) {
        if (view == settingBar) {
            // 跳转积分规则
            startActivity(new Intent(this, PointRuleActivity.class));
        }
    }

    @Override
    public void onRightClick(View v) {
        // Reached through the "积分排行" right title set in initView.
        startActivity(PointRankingActivity.createIntent(getActivity()));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        pageIndex = 1;
        currentDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        // The list is cleared before the request is sent, so a failed refresh leaves it empty
        // until the next successful load.
        adapter.clearData();
        loadPoints(currentDate);
    }

    /**
     * Nothing here checks for an end of data, so every pull-up sends another request.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 每次加载更多时向前查询一个时间段
        // Each load-more steps one month further back from the last successfully loaded date, so
        // three load-mores after a refresh query three months before that refresh.
        loadPoints(DateUtils.addMonthsToDateTime(currentDate, -1));
    }

    /**
     * Supplies the view that the StatusAction default methods below switch between loading, error,
     * empty and content.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Forwards to the StatusAction default. onSucceed passes a no-op listener, while onFail passes
     * one that calls showComplete.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, charSequence, listener);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    /**
     * Called after each successful response with data, so the list shows again after an earlier
     * error view.
     */
    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(int i, int i1, StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showLayout(i, i1, onRetryListener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading(int i) {
        StatusAction.super.showLoading(i);
    }

    @Override
    public void showLayout(int i, int i1, StatusLayout.OnRetryListener onRetryListener, CharSequence charSequence) {
        StatusAction.super.showLayout(i, i1, onRetryListener, charSequence);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener, CharSequence charSequence1) {
        StatusAction.super.showLayout(drawable, charSequence, onRetryListener, charSequence1);
    }
}
