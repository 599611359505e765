/*
 * Shows every inspection problem for one record, fetched from the server by the id passed in when
 * the screen is launched. launch stores the id as the "id" extra, initView reads it back and wires
 * the list and adapter, and initData starts loadResultList. The request shows the loading state
 * and puts the returned resultList into the adapter. On failure or an empty list it shows an error
 * view whose retry repeats the same request. The next button stays hidden, and clicks and item
 * taps do nothing here.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.InspectResultProblemListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SolmeViaInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.inspection.model.SolmeViaInfo;
import com.hjq.base.action.ClickAction;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class InspectResultAllListActivity extends BaseActivity implements StatusAction, BaseAdapter.OnItemClickListener, ClickAction {


    public static int stateMax = 5;

    public static int stateLimit = 4;

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView listView;
    private AppCompatButton nextButton;
    private InspectResultProblemListAdapter problemAdapter;

    private boolean selecting;
    private String recordId;
    private String reviewId;
    private String reviewNo;

    private int checkType;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;
    private int entType;

    private SolmeViaInfo currentItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_feedback_list;
    }

    /**
     * The id travels under the "id" key, which initView reads back with getString("id"), so the
     * two keys must stay the same.
     */
    public static void launch(Context context, String id) {
        com.android.tools.r8.GeneratedOutlineSupport.startWithExtra(context, InspectResultAllListActivity.class, "id", id);
    }

    @Override
    public void initView() {
        // initData passes recordId straight to loadResultList, so it must be set here first.
        recordId = getString("id");

        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        nextButton = findViewById(R.id.btn_next);
        // Hidden at start and never made visible anywhere in this class.
        nextButton.setVisibility(View.GONE);
        setOnClickListener(nextButton);

        titleBar.setTitle("检查项列表");

        problemAdapter = new InspectResultProblemListAdapter(getContext());
        // Row taps arrive at onItemClick, which has an empty body.
        problemAdapter.setOnItemClickListener(this);
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, listView);
        listView.setAdapter(problemAdapter);
    }

    /**
     * Requests the record with setAll(true), unlike SolmeViaListActivity, which calls the same api
     * without it. The response rows go straight into the adapter without being reshaped.
     */
    public void loadResultList(String id) {
        EasyHttp.get(this)
                .api(new SolmeViaInfoBeanApi()
                        .setId(id)
                        .setAll(true)
                )
                .request(new HttpCallback<HttpData<SolmeViaInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any open dialog is hidden and an error view is shown. Its retry shows
                        // loading again and repeats the call with the same id, so the user can
                        // retry any number of times.
                        super.onFail(e);
                        hideDialog();
                        showError(listener -> {
                            showLoading();
                            loadResultList(id);
                        });
                    }

                    @Override
                    public void onSucceed(HttpData<SolmeViaInfoBeanApi.RowBean> data) {
                        // Success needs code 0 and a non-empty resultList. A code 0 reply with a
                        // null or empty list also takes the error branch, so a record with no
                        // problems shows the error view, not an empty list.
                        if (data.getCode() == 0 && data.getData().resultList != null && data.getData().resultList.size() > 0) {
                            problemAdapter.setData(data.getData().resultList);
                            showComplete();
                        } else {
                            showError(listener -> {
                                showLoading();
                                loadResultList(id);
                            });
                        }
                        // Runs after both branches, so the dialog closes whether or not the data
                        // was usable.
                        hideDialog();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        loadResultList(recordId);
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    @SingleClick
    public void onClick(View view) {
    }

    /**
     * Row taps are ignored on this screen.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }
}
