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

import app.common.base.action.StatusAction;
import app.common.base.activity.BaseActivity;
import app.common.base.aop.SingleClick;
import app.inspection.model.SolmeViaInfo;
import l.o.b.h.g_2;

import okhttp3.Call;

/**
 * Lists every check item of one record. It uses the same request as the feedback list, but with
 * setAll(true), and shows only resultList.
 */
public final class InspectResultAllListActivity extends BaseActivity implements StatusAction, BaseAdapter.c, g_2 {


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

    public static void launch(Context context, String id) {
        l.e.a.a.a.z0(context, InspectResultAllListActivity.class, "id", id);
    }

    @Override
    public void initView() {
        // The record id is read back under the key "id".
        recordId = getString("id");

        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        nextButton = findViewById(R.id.btn_next);
        // Hidden and never shown here; onClick does nothing either.
        nextButton.setVisibility(View.GONE);
        h(nextButton);

        titleBar.S("检查项列表");

        // Created in initView so it exists before initData starts the first load.
        problemAdapter = new InspectResultProblemListAdapter(getContext());
        problemAdapter.setOnItemClickListener(this);
        l.e.a.a.a.u0(1, listView);
        listView.setAdapter(problemAdapter);
    }

    /**
     * Fetches the full result list for the record. Failure shows an error view whose retry repeats
     * the same id.
     */
    public void loadResultList(String id) {
        l.o.d.b.f(this)
                .a(new SolmeViaInfoBeanApi()
                        .setId(id)
                        .setAll(true)
                )
                .s(new l.o.d.l.a<HttpData<SolmeViaInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void z0(Call call) {
                        showLoading();
                    }

                    @Override
                    public void d1(Exception e) {
                        super.d1(e);
                        hideDialog();
                        showError(listener -> {
                            showLoading();
                            loadResultList(id);
                        });
                    }

                    @Override
                    public void P(HttpData<SolmeViaInfoBeanApi.RowBean> data) {
                        // A missing or empty resultList is treated like a failed request: the
                        // error view with retry is shown instead of an empty list.
                        if (data.getCode() == 0 && data.getData().resultList != null && data.getData().resultList.size() > 0) {
                            // Replaces the adapter's contents with the server list as received.
                            problemAdapter.setData(data.getData().resultList);
                        } else {
                            showError(listener -> {
                                showLoading();
                                loadResultList(id);
                            });
                        }
                        // Runs for both the success and error branches.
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

    @Override
    public void y(RecyclerView recyclerView, View itemView, int position) {

    }
}
