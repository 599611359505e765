/*
 * Shows a paged list of staff self-exam records for the signed-in enterprise, with a summary panel
 * above it. initView builds the row adapter and registers the activity as the refresh and
 * load-more listener. initData starts at page 1 with a page size of 10 and sends both the summary
 * request and the list request. A pull-down refresh resets the shared pageIndex to 1 and repeats
 * both requests, while load-more advances pageIndex and requests only the list. The list callback
 * replaces rows on page 1, appends them on later pages, and switches the StatusLayout between
 * content, empty and error states.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeDeleteApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ExamCensusApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ExamListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 自主考试情况界面
 */
public final class ExamListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /**
     * Row adapter; loadExamList replaces its data on page 1 and appends to it on later pages.
     */
    private BaseQuickAdapter<ExamListApi.RowBean, BaseRecyclerHolder> adapter;

    private MessageDialog.Builder messageDialogBuilder;


    /**
     * One-based page of the latest list request; initData and onRefresh reset it to 1 and
     * onLoadMore increments it.
     */
    private int pageIndex;

    /**
     * Rows per page, set to 10 in initData and sent with every request.
     */
    private int pageSize;

    /**
     * Summary panel, hidden when showCensus gets no rows; these fields are public so the binding
     * class can assign them directly.
     */
    @BindView(R.id.ll_top)
    public LinearLayout ll_top;

    @BindView(R.id.tv_num)
    public TextView tv_num;

    @BindView(R.id.tv_exam)
    public TextView tv_exam;
    @BindView(R.id.tv_exam_num)
    public TextView tv_exam_num;
    @BindView(R.id.tv_exam_pass)
    public TextView tv_exam_pass;
    @BindView(R.id.tv_pass_rate)
    public TextView tv_pass_rate;

    public static Intent createIntent(Activity context) {
        return new Intent(context, ExamListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_list;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("自主考试情况");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<ExamListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder helper, ExamListApi.RowBean item) {
                helper.setText(R.id.tv_name, item.examName);
                // userType is turned into a string so getUserTypeName can switch on it; for
                // example 2 maps to the food safety manager label, while 3 or null falls through
                // to the default staff label.
                helper.setText(R.id.tv_supplier, String.format("人员类型：%s", getUserTypeName(String.valueOf(item.userType))));
                // Only status "0" reads as resigned; any other value, null included, reads as
                // employed.
                helper.setText(R.id.tv_count, String.format("状态：%s", "0".equals(item.status) ? "离职" : "在职"));
                helper.setText(R.id.tv_code, String.format("入职日期：%s", item.joinTime));
                helper.setText(R.id.tv_batch, String.format("考试次数：%s", item.examTimes));
                helper.setVisible(R.id.tv_date, true);
                helper.setVisible(R.id.tv_por_date, true);
                // Only hasPassed "1" shows yes; any other value, null included, shows no.
                helper.setText(R.id.tv_date, String.format("是否通过：%s", "1".equals(item.hasPassed) ? "是" : "否"));
                helper.setText(R.id.tv_por_date, String.format("通过时间：%s", item.passTime));

            }
        };
        recyclerView.setAdapter(adapter);
        // The activity receives both pull-down refresh and load-more events.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // Both requests start from page 1, because the summary callback ignores any other page.
        pageIndex = 1;
        pageSize = 10;

        loadExamCensus(pageIndex, pageSize);
        loadExamList(pageIndex, pageSize);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to page 1 makes loadExamList replace the adapter data instead of appending,
        // and lets loadExamCensus refresh the summary.
        pageIndex = 1;
        loadExamCensus(pageIndex, pageSize);
        loadExamList(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment moves the field first, so from page 1 the request is for page 2, and
        // the callback appends because the page is not 1.
        loadExamList(++pageIndex, pageSize);
    }

    /**
     * Sends a DELETE for the given staff id. When the success flag is set it toasts and calls
     * autoRefresh, which fires onRefresh and reloads from page 1; otherwise it toasts the server
     * message.
     */
    private void deleteEmployee(String id) {
        EasyHttp.delete(this)
                .api(new EmployeeDeleteApi().setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            toast("删除从业人员成功");
                            refreshLayout.autoRefresh();
                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Posts the paging parameters as JSON to the summary endpoint and, for page 1 only, passes the
     * returned rows to showCensus. If no rows come back, showCensus is not called and the panel
     * keeps its current visibility.
     */
    public void loadExamCensus(int pageIndex, int pageSize) {
        ParamsVo paramsVo = new ParamsVo(pageIndex, pageSize);

        // Enterprise name and type are added only when a user with an enterprise list is present;
        // otherwise the body carries paging alone.
        if (AppApplication.getUserBean() != null && AppApplication.getUserBean().getEntInfoVoList() != null) {

            UserInfoApi.UserBean.EntInfoVo entInfoVo = AppApplication.getEntInfo();

            paramsVo.getParam().entName = entInfoVo.getEntName();
            paramsVo.getParam().entType = entInfoVo.getEntType();
        }


        EasyHttp.post(this)
                .api(new ExamCensusApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<ExamCensusApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ExamCensusApi.RowBean> data) {

                        if (data.isSuccess()) {

                            if (data.getData() != null && data.getData().hasItems()) {
                                if (pageIndex == 1) {
                                    showCensus(data.getData().getItems());
                                }
                            }
                        }
                        // hideDialog runs on a successful response only, not from onFail.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * Maps the user type code to a label: "1" is a legal person, "2" a food safety manager, and
     * anything else ordinary staff.
     */
    private String getUserTypeName(String type) {
        switch (type) {
            case "1":
                return "法人";
            case "2":
                return "食品安全管理员";
        }
        return "从业人员";
    }


    /**
     * Requests one page of exam rows with the same body as loadExamCensus, then updates the
     * adapter, the refresh header and footer, and the status layout from the answer. The pageIndex
     * parameter shadows the field, so the callbacks and retry lambdas keep the page this call
     * asked for.
     */
    public void loadExamList(int pageIndex, int pageSize) {
        ParamsVo paramsVo = new ParamsVo(pageIndex, pageSize);

        if (AppApplication.getUserBean() != null && AppApplication.getUserBean().getEntInfoVoList() != null) {

            UserInfoApi.UserBean.EntInfoVo entInfoVo = AppApplication.getEntInfo();

            paramsVo.getParam().entName = entInfoVo.getEntName();
            paramsVo.getParam().entType = entInfoVo.getEntType();
        }


        EasyHttp.post(this)
                .api(new ExamListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<ExamListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ExamListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                if (pageIndex == 1) {
                                    // Page 1 replaces all rows, ends the pull-down refresh and
                                    // switches to content.
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    // Later pages are appended, and only the load-more footer is
                                    // finished.
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // An empty answer shows the empty state only on page 1; on later
                                // pages the rows already shown stay.
                                if (pageIndex == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                // Marks the footer as having no more data, so further load-more
                                // stops.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // When the success flag is not set, the error state offers a retry
                            // that reloads the same page.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadExamList(pageIndex, pageSize));
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // On a transport failure, the retry first shows the loading state and then
                        // requests the same page again.
                        showError(layout -> {
                            showLoading();
                            loadExamList(pageIndex, pageSize);
                        });
                    }

                });
    }

    /**
     * Fills the summary panel from the first row only; a null or empty list hides the panel.
     */
    public void showCensus(List<ExamCensusApi.RowBean> list) {
        if (list == null || list.size() == 0) {
            ll_top.setVisibility(View.GONE);
            return;
        }
        ll_top.setVisibility(View.VISIBLE);

        ExamCensusApi.RowBean rowBean = list.get(0);

        tv_num.setText(String.format("在职人数：%s", rowBean.employeeOnJob));
        // foodSafetyLeader "0" reads as no; any other value reads as yes.
        tv_exam.setText(String.format("食品安全管理员是否考试：%s", "0".equals(rowBean.foodSafetyLeader) ? "否" : "是"));
        tv_exam_num.setText(String.format("参与自主考试人数：%s", rowBean.examNum));
        tv_exam_pass.setText(String.format("自主考试通过人数：%s", rowBean.emamPassNum));
        // The doubled percent sign prints a literal %, so an examPassRate of 85 shows as 85%.
        tv_pass_rate.setText(String.format("自主考试通过率：%s%%", rowBean.examPassRate));
    }

    /*******************************状态切换管理**************************************
     * 状态布局管理
     */
    @Override
    public StatusLayout getStatusLayout() {
        // Hands the layout found in initView to the StatusAction state switching; before initView
        // it is null.
        return statusLayout;
    }
}
