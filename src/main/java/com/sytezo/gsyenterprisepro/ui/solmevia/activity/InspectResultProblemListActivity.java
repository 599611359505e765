/*
 * Shows the problem items of one inspection, which arrives as a serialized bean. initData finds
 * the default enterprise's type code in the cached user record, takes the inspection id and result
 * list from the bean, and hands the list to an adapter built with that code. A missing bean or an
 * empty list shows the empty state instead. The bottom button opens the full item list with the
 * stored inspection id, so it depends on initData having run first.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.InspectResultProblemListAdapter;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.inspection.model.SolmeViaInfo;
import com.hjq.base.action.ClickAction;
import com.hjq.toast.ToastUtils;

/**
 * 检查问题项列表
 */
public final class InspectResultProblemListActivity extends BaseActivity
        implements  StatusAction, BaseAdapter.OnItemClickListener, ClickAction {
    public static int TYPE_SCHOOL = 5;
    public static int TYPE_FLIGHT = 4;

    /**
     * Opens the problem list for one inspection. The bean travels under the key
     * "SolmeviaInfoBean", which initData reads back with getSerializable, so both keys must
     * stay identical.
     */
    public static void start(Context context, SolmeViaInfo inspectinfo) {
        Intent intent = new Intent(context, InspectResultProblemListActivity.class);
        intent.putExtra("SolmeviaInfoBean",inspectinfo);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private AppCompatButton nextButton;


    private InspectResultProblemListAdapter adapter;
    /**
     * Set from the bean in initData even when its result list is empty, so the button still works
     * when no problems are listed; it stays null when no bean arrived, and onClick then shows a
     * toast.
     */
    private String inspectId;
    private boolean isSelecting;
    private int checkType;
    /**
     * Stays 0 when the cache holds no user, no enterprise list, or no entry flagged as default.
     */
    private int entTypeCode;
    private String entType;
    private String entName;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private SolmeViaInfo inspectInfoBean;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setText("查看全部检查项");

        // Clicks are routed to onClick below, which tells the button apart by comparing the view
        // with nextButton.
        setOnClickListener(nextButton);
        titleBar.setTitle("检查问题项");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_feedback_list;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (!TextUtils.isEmpty(inspectId)) {
                InspectResultAllListActivity.launch(getContext(), inspectId);
            }  else {
                ToastUtils.show("未获取到检查信息");
            }
        }
    }


    @Override
    public void initData() {
        isSelecting = getBoolean("isSelecting", false);

        // The loop does not stop at the first match, so when several entries carry defaultFlag "1"
        // the last one in the list wins.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if(userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0){
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        if (entInfo != null) {
            // entType must be a decimal integer string such as "3", or parseInt throws
            // NumberFormatException.
            entTypeCode = Integer.parseInt(entInfo.getEntType());
        }

        timber.log.Timber.d("entType: %s, checkType: %s", entTypeCode, checkType);
        inspectInfoBean = (SolmeViaInfo) getSerializable("SolmeviaInfoBean");
        if (inspectInfoBean != null){
            inspectId = inspectInfoBean.id;
            // Returning here leaves the RecyclerView without an adapter, so the screen shows only
            // the empty state.
            if (inspectInfoBean.resultList == null || inspectInfoBean.resultList.size() <= 0){
                showEmpty();
                return;
            }
            adapter = new InspectResultProblemListAdapter(getContext(),checkType,entTypeCode);
            adapter.setOnItemClickListener(this);
            // The 1 is DividerItemDecoration.VERTICAL, which draws one divider between stacked
            // rows.
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
            recyclerView.setAdapter(adapter);
            adapter.addData(inspectInfoBean.resultList);
        }else {
            showEmpty();
        }
    }

}
