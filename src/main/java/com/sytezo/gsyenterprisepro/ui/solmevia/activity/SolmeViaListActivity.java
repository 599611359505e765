/*
 * Shows one review record and its feedback history, and lets the user open SolmeViaActivity to
 * submit rectification when the record's status allows it. launch passes the record id and
 * checkType. initView reads both and finds the views. initData finds the default enterprise in the
 * cached user to get entType, builds the adapter from checkType and entType, and then calls
 * loadRecord. loadRecord flattens the reply into one list: a header item built from the record,
 * then one item per feedback entry. The next button opens SolmeViaActivity with reviewId, and
 * handleResult reloads the record when that screen reports success.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.SolmeViaResultListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SolmeViaInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.inspection.model.SolmeViaInfo;
import com.hjq.base.action.ClickAction;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class SolmeViaListActivity extends BaseActivity implements StatusAction, BaseAdapter.OnItemClickListener, ClickAction {


    public static int stateDefault = 1;

    public static int stateMax = 5;

    public static int stateLimit = 4;

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView listView;
    private AppCompatButton nextButton;
    private SolmeViaResultListAdapter resultAdapter;

    private boolean selecting;
    /**
     * recordId is the id from the launch intent and is what every reload uses. reviewId and
     * reviewNo are filled only after a record loads.
     */
    private String recordId;
    private String reviewId;
    private String reviewNo;

    private int checkType;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;
    private int entType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_feedback_list;
    }

    /**
     * Runs when SolmeViaActivity returns. It acts only if that screen sent back
     * Success=true. Old rows are cleared first so they don't stay on screen while the record
     * reloads. Success is then passed on to this screen's own caller, so that caller can refresh
     * as well.
     */
    private void handleResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode + "");
        if (data != null && data.getBooleanExtra("Success", false)) {
            if (resultAdapter.getData() != null && resultAdapter.getData().size() > 0) {
                resultAdapter.clearData();
            }
            loadRecord(recordId);
            setResult(Activity.RESULT_OK, new Intent().putExtra("Success", true));
        }
    }

    /**
     * Uses plain startActivity, so a caller that starts the screen this way gets nothing back from
     * the setResult call in handleResult.
     */
    public static void launch(Context context, String id, int checkType) {
        Intent intent = new Intent(context, SolmeViaListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("checkType", checkType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        recordId = getString("id");

        // checkType is used twice: it goes into the adapter in initData, and it is forwarded to
        // SolmeViaActivity in onClick.
        checkType = getInt("checkType");

        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        nextButton = findViewById(R.id.btn_next);
        // Starts hidden. loadRecord shows it only when the remediation status is "2" or "4".
        nextButton.setVisibility(View.GONE);
        setOnClickListener(nextButton);

        // The adapter is not made here, because it needs entType, which initData works out from
        // the cached user.
        titleBar.setTitle("反馈结果");
    }

    /**
     * Loads the record without setAll, then turns the single reply object into the mixed list of
     * header and feedback items that the adapter shows.
     */
    public void loadRecord(String id) {
        EasyHttp.get(this)
                .api(new SolmeViaInfoBeanApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<SolmeViaInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        showError(listener -> {
                            showLoading();
                            loadRecord(id);
                        });
                    }

                    @Override
                    public void onSucceed(HttpData<SolmeViaInfoBeanApi.RowBean> data) {
                        // A code of 0 counts as success even when the data is null. In that case
                        // the loading state is cleared but the adapter keeps whatever rows it
                        // already had.
                        if (data.getCode() == 0) {
                            showComplete();
                            SolmeViaInfoBeanApi.RowBean bean = data.getData();
                            if (bean != null) {
                                // The flat list is built in order: index 0 is the record header,
                                // then the feedback entries in server order. For example, a record
                                // with two feedback entries gives three items.
                                ArrayList<SolmeViaInfo> infoList = new ArrayList<>();

                                SolmeViaInfo asBean = new SolmeViaInfo();
                                // itemType 1 marks the header. The feedback items below do not set
                                // itemType here, which is how the adapter can tell the two apart.
                                asBean.itemType = 1;
                                // 复查记录id
                                asBean.id = bean.id;
                                // 复查号
                                asBean.reviewNo = bean.reviewNo;
                                // Kept in fields so onClick can send reviewId to SolmeViaActivity.
                                // Until a record loads, reviewId stays empty and the button shows
                                // a toast instead.
                                reviewId = bean.id;
                                reviewNo = bean.reviewNo;
                                // 检查类型
                                asBean.checkType = bean.checkType;
                                // 复查次数
                                asBean.reviewNum = bean.reviewNum;
                                // 复查时间
                                asBean.reviewTime = bean.reviewTime;
                                // 整改状态，为 "2" 或 "4" 时才显示提交按钮
                                asBean.remediationStatus = bean.remediationStatus;
                                // Visibility is worked out again on every load. After a successful
                                // submission, the reload in handleResult hides the button if the
                                // status has moved away from "2" and "4".
                                if (bean.remediationStatus.equals("2") || bean.remediationStatus.equals("4")) {
                                    nextButton.setVisibility(View.VISIBLE);
                                } else {
                                    nextButton.setVisibility(View.GONE);
                                }
                                // 复查人员
                                asBean.reviewer = bean.reviewer;
                                asBean.resultList = bean.resultList;
                                asBean.reviewResult = bean.reviewResult;
                                asBean.handlingResult = bean.handlingResult;
                                asBean.resultExplain = bean.resultExplain;
                                asBean.otherIssue = bean.otherIssue;
                                asBean.reviewCount = bean.reviewCount;
                                asBean.pointNum = bean.pointNum;
                                asBean.points = bean.points;
                                asBean.pointWarNum = bean.pointWarNum;
                                asBean.pointWars = bean.pointWars;
                                asBean.normalNum = bean.normalNum;
                                asBean.normals = bean.normals;
                                asBean.normalWarNum = bean.normalWarNum;
                                asBean.normalWars = bean.normalWars;
                                // 企业代码
                                asBean.orgcode = bean.orgcode;
                                // 企业名称
                                asBean.orgname = bean.orgname;
                                asBean.checkPic = bean.checkPic;
                                infoList.add(asBean);

                                // A null or empty recordList leaves only the header item in the
                                // list.
                                if (bean.recordList != null && bean.recordList.size() > 0) {
                                    for (int i = 0; i < bean.recordList.size(); i++) {
                                        SolmeViaInfoBeanApi.RecordList recordBean = bean.recordList.get(i);
                                        SolmeViaInfo infoBean = new SolmeViaInfo();
                                        // Feedback data goes into feedback-prefixed fields such as
                                        // feedbackId and feedbackReviewer, not id or reviewer, so
                                        // header and feedback items keep separate fields in the
                                        // same model class.
                                        infoBean.feedbackId = recordBean.id;
                                        // 复查号
                                        infoBean.reviewNo = recordBean.reviewNo;
                                        // 反馈次数
                                        infoBean.feedbackNum = recordBean.feedbackNum;
                                        // 整改状态
                                        infoBean.feedbackRemediationStatus = recordBean.remediationStatus;
                                        infoBean.feedbackPic = recordBean.feedbackPic;
                                        // 反馈时间
                                        infoBean.feedbackTime = recordBean.feedbackTime;
                                        // 反馈说明
                                        infoBean.feedback = recordBean.feedback;
                                        // 反馈人
                                        infoBean.feedbackMan = recordBean.feedbackMan;
                                        // 审核人
                                        infoBean.feedbackReviewer = recordBean.reviewer;
                                        // 审核时间
                                        infoBean.auditTime = recordBean.auditTime;
                                        infoBean.signPicth = recordBean.signPicth;
                                        infoBean.review = recordBean.review;
                                        // 检查类型
                                        infoBean.checkType = recordBean.checkType;
                                        infoBean.reviewPic = recordBean.reviewPic;
                                        infoList.add(infoBean);
                                    }
                                }

                                // Replaces the adapter's contents with the new list. handleResult
                                // clears old rows before calling loadRecord.
                                resultAdapter.setData(infoList);
                            }
                        } else {
                            showError(listener -> {
                                showLoading();
                                loadRecord(id);
                            });
                        }
                        // Runs after both the success and the error branch.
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
        // Read from the "isSelecting" extra with a default of false. launch never sets this extra,
        // so it is false when the screen is opened through launch.
        selecting = getBoolean("isSelecting", false);
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null) {
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
                for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                    // The loop does not stop at the first match, so if several entries have
                    // defaultFlag "1", the last one wins. For example, with matches at index 0 and
                    // 2, the entry at index 2 is used.
                    if ("1".equals(userBean.getEntInfoVoList().get(i).getDefaultFlag())) {
                        defaultEntInfo = userBean.getEntInfoVoList().get(i);
                    }
                }
            }
        }
        // With no cached user or no default entry, entType stays 0. Otherwise the stored entType
        // must be a numeric string for parseInt to succeed.
        if (defaultEntInfo != null) {
            entType = Integer.parseInt(defaultEntInfo.getEntType());
        }
        timber.log.Timber.d("entType: %s, checkType: %s", String.valueOf(entType), String.valueOf(checkType));
        // checkType and entType are fixed when the adapter is created, so both must be resolved
        // before this line.
        resultAdapter = new SolmeViaResultListAdapter(getContext(), checkType, entType);
        // item 点击事件
        resultAdapter.setOnItemClickListener(this);
        listView.setAdapter(resultAdapter);

        // Must come after the adapter is assigned, because onSucceed calls resultAdapter.setData.
        loadRecord(recordId);
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == nextButton) {
            // reviewId is empty until a record has loaded with data, so a tap before that only
            // shows a toast.
            if (!TextUtils.isEmpty(reviewId)) {
                Intent dataIntent = new Intent(this, SolmeViaActivity.class);
                dataIntent.putExtra("reviewId", reviewId);
                dataIntent.putExtra("checkType", checkType);
                // The returned intent goes to handleResult through this method reference.
                startActivityForResult(dataIntent, SolmeViaListActivity.this::handleResult);
            } else {
                ToastUtils.show("未获取到整改信息");
            }
        }
    }

    /**
     * Row taps are ignored on this screen.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    }
}
