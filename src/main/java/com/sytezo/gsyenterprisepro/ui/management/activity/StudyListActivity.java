/*
 * Shows a paged list of employees with their annual study hours, filtered by the employee name
 * typed in the search box. initData loads page 1 directly. A search key press and a pull-down both
 * go through onRefresh to reload page 1, and load-more goes through onLoadMore to the next page.
 * Each of these calls loadData, which builds a ParamsVo from the search text and the current
 * enterprise id and posts it as JSON. The callback replaces the rows for page 1, appends them for
 * later pages, and drives the refresh spinners and the status layout. Tapping a row opens
 * StudyDetailActivity for that row's userId.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.StudyListApi;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;
import androidx.annotation.NonNull;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Paged list of employees' study hours, filtered by the name typed in the search box. The activity
 * is its own refresh listener through OnRefreshLoadMoreListener and supplies the status layout for
 * StatusAction.
 */
public final class StudyListActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Page numbers start at 1. initData and onRefresh reset this to 1, and onLoadMore moves it
     * forward by one.
     */
    private int pageIndex;
    /**
     * Set to 10 in initData and never changed afterwards; it is sent as the limit of every
     * request.
     */
    private int pageSize;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;

    /**
     * Holds every row loaded so far: a page-1 response replaces its data, and any later page is
     * appended to it.
     */
    private BaseQuickAdapter<StudyListApi.RowBean, BaseRecyclerHolder> adapter;
    private MessageDialog.Builder dialogBuilder;

    /**
     * The intent carries no extras, so the list always starts unfiltered.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, StudyListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        // 设置标题
        getTitleBar().setTitle("学时统计");

        // These ids come from the shared list_activity layout; the search row is made visible
        // explicitly below.
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanView = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入从业人员名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and it returns true to consume it; any
                // other action returns false and keeps the default behaviour. autoRefresh ends up
                // in onRefresh through the listener set below, so a search always restarts from
                // page 1 with the new text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<StudyListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, StudyListApi.RowBean data) {
                holder.setText(R.id.tv_name, data.name);
                // The stored id number is passed through EncryptUtils.decodeSM4 and then
                // StringUtils.maskIdNo before it is shown.
                holder.setText(R.id.tv_supplier, String.format("身份证号：%s", StringUtils.maskIdNo(EncryptUtils.decodeSM4(data.idNo))));
                // Only the exact string "0" shows 离职 in the fail colour. Any other value,
                // including null, shows 在职 in the success colour; for example "1" gives 在职.
                holder.setText(R.id.tv_count, String.format("状态：%s", "0".equals(data.status) ? "离职" : "在职"));
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor("0".equals(data.status) ? R.color.textFail : R.color.textSuccess ));
                // A null or empty classHours shows just the label, with nothing after it.
                holder.setText(R.id.tv_code, String.format("年度学时：%s", TextUtils.isEmpty(data.classHours) ? "" : data.classHours));
                // The phone is decoded and masked only when it is non-empty; otherwise the label
                // is shown with a blank value.
                if (!TextUtils.isEmpty(data.phone)) {
                    holder.setText(R.id.tv_batch, String.format("联系电话：%s", StringUtils.maskPhone(EncryptUtils.decodeSM4(data.phone))));
                } else {
                    holder.setText(R.id.tv_batch, String.format("联系电话：%s", ""));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Registering the activity makes pull-down call onRefresh and scroll-to-bottom call
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The lambda's adapter parameter shadows the field, but openDetail reads the row through
        // the field.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            openDetail(adapter, view, position);
        });


    }

    @Override
    public void initData() {
        // The first load calls loadData directly instead of autoRefresh, so no pull-down header
        // animation is shown.
        pageIndex = 1;
        pageSize = 10;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onRightClick(View view) {
        // The right title-bar button opens EmployeeAddActivity.
        startActivity(EmployeeAddActivity.createIntent(getActivity()));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment, so pageIndex already holds the page being requested, and the next
        // onLoadMore asks
        // for the page after it.
        loadData(++pageIndex, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to 1 makes the response replace the list instead of appending to it.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * page and limit are captured by the callback, so each retry asks for exactly the page that
     * failed.
     */
    public void loadData(int page, int limit) {
        // The text is read when the request is built, so a retry sends whatever is in the box at
        // that moment.
        String name = StringHelper.getTrimmedText(searchEdit);

        ParamsVo paramsVo = new ParamsVo(page, limit);
        paramsVo.getParam().name = name;

        // entId is set only when the user bean and its enterprise list are both non-null;
        // otherwise ParamsVo keeps its own default.
        if (AppApplication.getUserBean() != null && AppApplication.getUserBean().getEntInfoVoList() != null){

            UserInfoApi.UserBean.EntInfoVo entInfoVo = AppApplication.getEntInfo();
            paramsVo.getParam().entId = entInfoVo.getEntId();

        }

        // The request body is the whole ParamsVo serialised with fastjson.
        EasyHttp.post(this)
                .api(new StudyListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<StudyListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // closeHeaderOrFooter stops whichever spinner started this request,
                        // whether refresh or load-more.
                        refreshLayout.closeHeaderOrFooter();
                        // 请求失败弹提示
                        showError(listener -> {
                            // 重新显示加载中
                            showLoading();
                            // The retry shows the loading view again and re-requests the same page
                            // number.
                            loadData(page, limit);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<StudyListApi.RowBean> data) {
                        // 判断网络请求(业务)是否成功
                        if (data.isSuccess()) {
                            // A null data object and a page with no items both take the empty
                            // branch.
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the rows. For example, after scrolling to page 3
                                // (30 rows), a refresh leaves only the 10 new rows.
                                if (page == 1) {
                                    adapter.setNewData(data.getData().getItems());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // The empty view appears only for page 1, and later pages keep the
                                // rows already shown. With 23 matches, pages 1 to 3 return 10, 10
                                // and 3 rows, and page 4 returns none, so the footer switches to
                                // no-more-data.
                                if (page == 1){
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // On a business failure, the retry re-requests the same page without
                            // first showing the loading view, unlike the onFail retry.
                            refreshLayout.closeHeaderOrFooter();
                            showError(listener -> loadData(page, limit));
                        }
                        // This runs after every branch of onSucceed.
                        hideDialog();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction's showLoading, showEmpty, showError and showComplete draw into this layout.
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }


    /**
     * 条目点击
     */
    private void openDetail(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up by position in the field adapter, and its userId is passed to the
        // detail screen.
        String id = this.adapter.getItem(position).userId;
        startActivity(StudyDetailActivity.newIntent(getActivity(), id));
    }
}
