/*
 * Shows a paged list of exam tasks that can be filtered, and opens a task's detail screen when it
 * is tapped. The filters are the title typed in the search box, a task status picked from a menu
 * dialog and an originating organization picked from an org dialog. They are kept in the search
 * field and in `status` and `regionCode`, and `loadList` reads them each time it builds the JSON
 * request body. `page` tracks paging: a refresh, a text change and a `FeedbackEvent` all reset it
 * to 1, and load-more advances it. The response callback replaces the adapter contents on page 1
 * and appends them on later pages. The organization tree is fetched the first time the org filter
 * is tapped, then kept in `orgList` for the dialog.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.OrgApi;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.OrgDialog;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.ExamTaskListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamTaskListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import app.inspection.event.FeedbackEvent;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import app.util3.StringHelper;

import androidx.annotation.NonNull;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Acts as its own listener for pull-to-refresh and load-more, list item taps and view clicks, and
 * supplies the `StatusLayout` used for the empty, error and complete states.
 */
public final class ExamTaskListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Puts no extras on the intent, so the screen opens with every filter empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExamTaskListActivity.class);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private EditText searchEdit;
    private TextView taskTypeView;
    private TextView orgNameView;
    private TextView resetView;

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private List<String> taskTypeItems;
    /**
     * Built on the first tap of the status filter and reused afterwards, so the menu keeps the
     * items given at that time.
     */
    private MenuDialog.Builder taskTypeDialog; // 任务状态

    private List<OrgApi.OrgBean> orgList;
    /**
     * Non-null only while an organization filter is active; the reset button uses this to decide
     * whether the org filter needs clearing.
     */
    private OrgApi.OrgBean selectedOrg;
    private OrgDialog.Builder orgDialog;

    private ExamTaskListAdapter adapter;

    /**
     * One-based page number, sent to the server as "current".
     */
    private int page;
    private int pageSize;

    private int checkType;
    private boolean isLoading;
    private String status; // 0未开始 1进行中 2已完成
    /**
     * Indexed by the status menu position, so position 0 ("已完成", completed) sends "2", which
     * matches the code list in the comment above.
     */
    private String[] statusValues = {"2", "1", "0"}; // 对应 taskTypeItems 的值
    /**
     * An empty or null value leaves the region condition out of the request.
     */
    private String regionCode; // 机构编码

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_task_list;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);

        titleBar = findViewById(R.id.tb_title);
        taskTypeView = findViewById(R.id.tv_task_type);
        orgNameView = findViewById(R.id.tv_orgname);
        resetView = findViewById(R.id.tv_reset);

        // 搜索框
        LinearLayout searchLayout = findViewById(R.id.ll_search);
        // The search row is made visible here, and the watcher below reloads as the title text
        // changes.
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入考试标题");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        setOnClickListener(taskTypeView, orgNameView, resetView);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索内容变化时重新加载,重置页码为1
                page = 1;
                if (adapter.isLastPage()) {
                    adapter.setLastPage(false);
                }
                refreshLayout.resetNoMoreData();
                loadList(page, 10, null);
            }
        });
    }

    @Override
    public void initData() {
        checkType = getInt("checkType");
        page = 1;
        pageSize = 10;
        titleBar.setTitle("抽查考试任务");
        // The order of these labels must match `statusValues`, because the selected position is
        // used directly as the index into that array.
        taskTypeItems = new ArrayList<>();
        taskTypeItems.add("已完成");
        taskTypeItems.add("进行中");
        taskTypeItems.add("未开始");

        adapter = new ExamTaskListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1,recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Switches the status layout to its content state before the first page is requested.
        showComplete();
        loadList(1, 10, null);


    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Passes the tapped row's id, title, region, related value and status to the detail
        // screen. The start time goes from "yyyy-MM-dd HH:mm:ss" to a year/month/day form that
        // drops the seconds, and the related value is passed as a string.
        ExamTaskInfoActivity
                .start(context,
                        adapter.getItem(position).id,
                        adapter.getItem(position).title,
                        DateUtils.convertDateFormat(adapter.getItem(position).startTime,
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy年MM月dd日 HH:mm"),
                        adapter.getItem(position).regionName,
                        String.valueOf(adapter.getItem(position).related),
                        adapter.getItem(position).status);
    }

    @Override
    public void onClick(View view) {
        // Three clickable views are handled: the status filter, the organization filter and the
        // reset button.
        if (view == taskTypeView) {
            // 任务状态下拉框
            if (taskTypeDialog == null) {
                taskTypeDialog = new MenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setList(taskTypeItems)
                        .setListener(new MenuDialog.MenuItemListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String chooseText) {
                                taskTypeView.setText(chooseText);
                                // Choosing "进行中" (position 1), for example, sets status to "1".
                                // The label then turns blue with an up arrow to show that the
                                // filter is active.
                                status = statusValues[position];
                                taskTypeView.setTextColor(getResources().getColor(R.color.deepBlueText));
                                Drawable upDrawable = getDrawable(R.drawable.ic_drop_up_small);
                                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                                taskTypeView.setCompoundDrawables(null, null, upDrawable, null);
                                // autoRefresh reaches `onRefresh`, which reloads from page 1 with
                                // the new filter.
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });


            }
            taskTypeDialog.show();
        } else if (view == orgNameView) {
            // `orgList` stays null until the first successful org fetch. That fetch opens the
            // picker itself, so the first tap shows it only after the response arrives.
            if (orgList == null) {
                loadOrgTree();
            } else {
                showOrgPicker();
            }
        } else if (view == resetView) {
            Drawable downDrawable = getDrawable(R.drawable.ic_drop_down_small);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
            // The list is reloaded only if at least one filter was actually cleared, so pressing
            // reset with nothing selected sends no request.
            boolean isChanged = false;

            if (!TextUtils.isEmpty(status)){
                taskTypeView.setText("任务状态");
                taskTypeView.setTextColor(getResources().getColor(R.color.textGray));
                // Setting status to an empty string has the same effect as null, because
                // `loadList` skips empty values.
                status=""; // 清空状态选择
                taskTypeView.setCompoundDrawables(null, null, downDrawable, null);
                isChanged = true;
            }

            if (selectedOrg != null) {
                orgNameView.setText("发起机构");
                orgNameView.setTextColor(getResources().getColor(R.color.textGray));
                selectedOrg = null;
                orgNameView.setCompoundDrawables(null, null, downDrawable, null);
                isChanged = true;
                // Clearing `regionCode` together with `selectedOrg` drops the region condition
                // from the next request.
                regionCode = "";
            }

            // 统一刷新
            if (isChanged) {
                refreshLayout.autoRefresh();
            }



        }
    }

    public void loadList(int p, int size, String s) {
        // Builds a body such as
        // {"param":{"title":...,"regionCode":...,"status":...},"current":p,"size":size}. Each
        // filter key inside "param" is added only when its value is non-empty, so with no filters
        // "param" is {}.
        JSONObject param = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                jsonData.put("title", searchEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(regionCode)) {
                jsonData.put("regionCode", regionCode);
            }
            if (!TextUtils.isEmpty(status)) {
                jsonData.put("status", status);
            }

            param.put("param", jsonData);
            param.put("current", p);
            param.put("size", size);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new ExamTaskListBeanApi())
                .json(param.toString())
                .request(new HttpCallback<HttpListData<ExamTaskListBeanApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpListData<ExamTaskListBeanApi.RowBean> data) {
                        showComplete();
                        // Only code 0 counts as success; any other code shows the error view.
                        if (data.getCode() == 0) {
                            // The first page replaces whatever is in the adapter. When it comes
                            // back null or with no items, the adapter stays cleared and the empty
                            // state is shown.
                            if (p == 1){
                                adapter.clearData();
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }else {
                                    if (data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                        adapter.addData(data.getData().getItems());
                                    }
                                }
                            }else {
                                // On later pages a non-empty result is appended, and the
                                // no-more-data footer is shown once the server reports the last
                                // page. An empty later page is also treated as the end of the
                                // list.
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                    if (data.getData().isLastPage()) {
                                        adapter.setLastPage(true);
                                        refreshLayout.setNoMoreData(adapter.isLastPage());
                                    }
                                }else {
                                    refreshLayout.finishLoadMore();
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(true);
                                }
                            }

                        } else {
                            // The retry action reloads the same page and size with the current
                            // search text.
                            refreshLayout.finishLoadMore();
                            showError(listener -> {
                                showComplete();
                                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                                    loadList(p, size, searchEdit.getText().toString());
                                } else {
                                    loadList(p, size, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        refreshLayout.finishLoadMore();
                        // A transport failure is handled the same way as a non-zero code: the
                        // load-more spinner is stopped and the error view offers a retry of the
                        // same page.
                        showError(listener -> {
                            showComplete();
                            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                                loadList(p, size, searchEdit.getText().toString());
                            } else {
                                loadList(p, size, null);
                            }
                        });
                    }
                });
    }

    private void loadOrgTree() {
        EasyHttp.get(this).api(new OrgApi()).request(new HttpCallback<HttpDataList<OrgApi.OrgBean>>(this) {
            @Override
            public void onSucceed(HttpDataList<OrgApi.OrgBean> data) {
                if (data.isSuccess()) {
                    // The picker is given the children of the first root node, not the root
                    // itself, after the "全部" entries have been added to them.
                    orgList = addAllOrgOption(data.getData().get(0).getChildren());
                    showOrgPicker();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });

    }

    /**
     * Changes the given tree in place and returns it. Each top-level org that has children gets a
     * "全部" (all) entry at the front of its child list, built from that org's id, parent id, name
     * and code, so picking it selects the parent org itself. The children's own child lists are
     * cleared, which keeps the picker to two levels. For example, [A{B,C}] becomes [全部, A{全部, B,
     * C}], and B and C are left with no children.
     */
    private List<OrgApi.OrgBean> addAllOrgOption(List<OrgApi.OrgBean> tree) {
        for (OrgApi.OrgBean org : tree) {
            if (org.getChildren() != null && org.getChildren().size() > 0) {
                // 在子列表中添加"全部"选项
                org.getChildren().add(0, new OrgApi.OrgBean(org.getId(), org.getParentId(), "全部", org.getOrgName(), org.getOrgCode()));
                for (OrgApi.OrgBean childOrg : org.getChildren()) {
                    if (childOrg.getChildren() != null && childOrg.getChildren().size() > 0) {
                        childOrg.getChildren().clear();
                    }
                }
            }
        }
        // 在列表的开头添加"全部"选项
        tree.add(0, new OrgApi.OrgBean("99999", "-1", "全部", "示例单位", "360000"));
        return tree;
    }

    /**
     * The dialog is built once with the `orgList` held at that moment and is shown again on later
     * taps.
     */
    private void showOrgPicker() {
        if (orgDialog == null) {
            orgDialog = new OrgDialog.Builder(getContext())
                    .setTitle("选择发起机构") // 设置对话框标题
                    .setOrgList(orgList) // 设置数据源
                    .setListener(new OrgDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String zoneCode, String provinceName, String cityName, String areaName, OrgApi.OrgBean lastOrgName) {
                            // The picked org's code becomes `regionCode`, its name replaces the
                            // filter label, and the list reloads from page 1 through autoRefresh.
                            selectedOrg = lastOrgName;
                            orgNameView.setText(selectedOrg.getOrgName());
                            orgNameView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            Drawable upDrawable = getDrawable(R.drawable.ic_drop_up_small);
                            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                            orgNameView.setCompoundDrawables(null, null, upDrawable, null);
                            regionCode = selectedOrg.getOrgCode();
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });

        }
        orgDialog.show();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        if (!StringHelper.isEditTextEmpty(searchEdit)) {
            loadList(page, pageSize, searchEdit.getText().toString());
        } else {
            loadList(page, pageSize, null);
        }
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request and is not rolled back on failure; a
        // retry from the error view reuses that same page.
        loadList(++page, pageSize, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(FeedbackEvent event) {
        timber.log.Timber.d("Event: %s", event.value);
        showComplete();
        page = 1;
        if (!StringHelper.isEditTextEmpty(searchEdit)) {
            loadList(page, pageSize, searchEdit.getText().toString());
        } else {
            loadList(page, pageSize, null);
        }
    }
}
