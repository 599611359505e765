/*
 * Loads a list of check items with their recorded problems through a GET request and shows it in a
 * list where each tap toggles an item's selection. The confirm action on the title bar's right
 * side turns the selected items into two results: a readable multi-line text and a JSON array. It
 * returns both to the caller with RESULT_OK. The adapter's item list is the state the load, the
 * tap handler and the confirm action share. Loading, empty and error views go through StatusAction
 * on the status layout, and each error view offers a retry that reloads the list.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.DailyCheckSummaryListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DailyCheckSummaryListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util3.StringHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyCheckSummaryListActivity extends BaseActivity
        implements StatusAction, TextView.OnEditorActionListener, BaseAdapter.OnItemClickListener {

    // 标题栏
    private TitleBar titleBar;
    // 状态布局
    private StatusLayout statusLayout;

    // 列表控件
    private WrapRecyclerView recyclerView;
    /**
     * Holds the loaded RowBean list; onItemClick flips each row's isSelect flag and onRightClick
     * reads it back.
     */
    private DailyCheckSummaryListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_check_sum_list;
    }

    /**
     * Must run before anything touches titleBar, statusLayout or recyclerView, which is why
     * initView calls it first.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initView() {
        initViews();

        titleBar.setTitle("问题汇总");
        // The right title is the confirm button; taps reach onRightClick.
        titleBar.setRightTitle("确定");
        titleBar.setRightTitleColor(ContextCompat.getColor(this, R.color.deepBlueText));


        adapter = new DailyCheckSummaryListAdapter(this);
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initData() {
        // The loading view covers the list until a callback calls showComplete.
        showLoading();
        loadData();
    }


    /**
     * Each retry callback calls showLoading and then loadData again, so a retry always sends a
     * fresh request.
     */
    public void loadData() {
        ((GetRequest) EasyHttp.get(this).api(new DailyCheckSummaryListBeanApi())).request(new HttpCallback<HttpData<List<DailyCheckSummaryListBeanApi.RowBean>>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Clears the loading view before the error view replaces it.
                showComplete();
                showError(this::retryLoadD);

            }

            @Override
            public void onSucceed(HttpData<List<DailyCheckSummaryListBeanApi.RowBean>> data) {
                showComplete();


                // Only code 0 counts as success; any other code shows the error view with a retry.
                // On null or empty data the adapter is left unchanged and the empty view is shown.
                if (data.getCode() == 0) {
                    if (data.getData() == null || data.getData().size() == 0) {
                        showEmpty();
                        return;
                    }

                    adapter.setData(data.getData());
                } else {
                    showError(this::retryLoadB);
                }
            }

            private void retryLoadA(StatusLayout statusLayout2) {
                showLoading();
                loadData();
            }

            public void retryLoadB(StatusLayout statusLayout2) {
                showLoading();
                loadData();
            }

            private void retryLoadC(StatusLayout statusLayout2) {
                showLoading();
                loadData();
            }

            public void retryLoadD(StatusLayout statusLayout2) {
                showLoading();
                loadData();
            }
        });

    }

    /**
     * The layout StatusAction uses for showLoading, showEmpty, showError and showComplete.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRightClick(View v) {
        // With nothing loaded the screen closes without setResult, so the caller gets no
        // RESULT_OK.
        if (adapter == null
                || adapter.getData() == null
                || adapter.getData().size() <= 0) {
            finish();
            return;
        }

        // Builds up the text for all selected items, and a non-empty value also marks that at
        // least one item was selected. Each block ends in "\n" and later blocks get another "\n"
        // in front, so two selected items come out separated by a blank line.
        String problemInfo = "";
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < adapter.getData().size(); i++) {
            DailyCheckSummaryListBeanApi.RowBean item = adapter.getData().get(i);
            timber.log.Timber.d("i->%s", item.isSelect);
            if (item.isSelect) {
                JSONObject jsonObject = new JSONObject();

                if (!TextUtils.isEmpty(problemInfo)) {
                    problemInfo = problemInfo + "\n" + StringHelper.newStringBuilder("检查点：").append(item.itemName).append("\n")
                            .append("该问题出现次数：").append(item.occurrenceNumber).append("\n").toString();
                } else {
                    problemInfo = StringHelper.newStringBuilder("检查点：").append(item.itemName).append("\n")
                            .append("该问题出现次数：").append(item.occurrenceNumber).append("\n").toString();
                }

                // Adds a date, description and measure line for each problem, so a selected item
                // needs a non-null problemVosList.
                for (int j = 0; j < item.problemVosList.size(); j++) {
                    DailyCheckSummaryListBeanApi.ProblemVos ele = item.problemVosList.get(j);
                    if (ele.itemValue.equals("1")) {
                    } else if (ele.itemValue.equals("2")) {
                    } else if (ele.itemValue.equals("3")) {
                    }

                    // Used when the problem has no measure text.
                    String s1 = "整改描述：--";
                    if (!TextUtils.isEmpty(ele.itemMeasure)) {
                        s1 = StringHelper.newStringBuilder("整改描述：").append(ele.itemMeasure).toString();
                    }


                    problemInfo = new StringBuffer().append(problemInfo).append("出现日期：").append(ele.checkTime).append("\n")
                            .append("问题描述：").append(ele.itemDescription).append("\n")
                            .append(s1).append("\n").toString();
                }

                try {
                    jsonObject.put("checkLink", item.checkLink);
                    jsonObject.put("itemName", item.itemName);
                    jsonObject.put("occurrenceNumber", item.occurrenceNumber);
                    // The list goes through fastjson and is parsed back into a JSONArray, so it
                    // nests as an array and not as a quoted string.
                    jsonObject.put("problemVos", new JSONArray(com.alibaba.fastjson.JSON.toJSONString(item.problemVosList)));
                    jsonObject.put("tempItemId", item.tempItemId);
                    jsonArray.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

        // When no item is selected, a toast is shown and the screen stays open.
        if (TextUtils.isEmpty(problemInfo)) {
            ToastUtils.show("未选中任何问题");
            return;
        } else {

            setResult(Activity.RESULT_OK, new Intent().putExtra("problemInfo", problemInfo)
                    .putExtra("problemVos", jsonArray.toString()));
            finish();
        }


    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Flips the flag on the adapter's own item and rebinds only that row.
        adapter.getItem(position).isSelect = !(adapter.getItem(position).isSelect);
        adapter.notifyItemChanged(position);
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }
}
