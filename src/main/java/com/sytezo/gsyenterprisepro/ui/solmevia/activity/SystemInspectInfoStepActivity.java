/*
 * Shows one inspection result as a step-by-step view, with a row of step titles in a RecyclerView
 * kept in sync with pages in a ViewPager. initData reads the "id" extra and wires the page
 * listener, then loadDetail fetches the result. On success the response fills a company-info
 * model, a flat checklist regrouped into parent entries, and a summary, and each becomes a
 * fragment page. A fourth feedback page is added unless the rectification status is "4". Step
 * titles and fragments are added in the same order, so step index N always maps to page N.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.StepViewAdapter;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.inspection.model.EntInspectionResultRequest;
import app.inspection.model.EntInspectionResultRequest.ChecklistItemResult;
import app.inspection.model.EntInspectionResultRequest.InspectionResultDetail;
import app.inspection.model.InspectEntInfo;
import app.inspection.model.SolmeViaResult;
import app.inspection.model.InspectSummary;
import app.inspection.model.ItemResultGroup;
import app.inspect.fragment.FeedbackResultFragment;
import app.inspect.fragment.InspectEntInfoFragment;
import app.inspect.fragment.InspectItemFragment;
import app.inspect.fragment.InspectResultFragment;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class SystemInspectInfoStepActivity extends BaseActivity
        implements StepViewAdapter.OnStepSelectListener, StatusAction {
    /**
     * Public, mutable and not read anywhere in this class.
     */
    public static int REQUEST_CODE = 10001;
    private static final String fragmentIndexKey = "fragmentIndex";
    private static final String fragmentClassKey = "fragmentClass";
    private StatusLayout statusLayout;
    private StepViewAdapter adapter;
    private com.hjq.base.FragmentPagerAdapter<BaseFragment<?>> fragmentList;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private String inspectId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_info_step;
    }

    /**
     * Opens the step screen for the result id stored under the "id" extra, which initData reads
     * back through getString.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, SystemInspectInfoStepActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // These views come from activity_inspect_info_step, so initView must run before initData
        // and loadDetail touch them.
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.vp_home_pager);
        recyclerView = findViewById(R.id.rv_home_navigation);
    }

    @Override
    public void initData() {
        inspectId = getString("id");

        adapter = new StepViewAdapter(this);
        fragmentList = new com.hjq.base.FragmentPagerAdapter<>(this);

        // Keeps up to two pages on each side alive, so all three or four step fragments stay
        // created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back into the step row, while onStepSelect handles the opposite
                // direction, step tap to page.
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        loadDetail(inspectId);
    }

    /**
     * Also serves as its own retry target from onFail, so the same id is requested again after an
     * error.
     */
    public void loadDetail(String id) {
        EasyHttp.get(this).api(new EntInspectionResultRequest().setResultId(id))
                .request(new HttpCallback<HttpData<InspectionResultDetail>>(this) {
            @Override
            public void onSucceed(HttpData<InspectionResultDetail> res) {
                // A code of 0 with data builds the pages, a code of 1 shows the empty state, and
                // any other code only clears the loading state.
                if (res.getCode() == 0 && res.getData() != null) {
                    adapter.addItem(new StepViewAdapter.StepItem("企业信息"));
                    adapter.addItem(new StepViewAdapter.StepItem("检查详情"));
                    adapter.addItem(new StepViewAdapter.StepItem("检查结果"));

                    // Copies the header fields one by one into the model for the first page, which
                    // InspectEntInfoFragment receives together with the result id.
                    InspectEntInfo entInfo = new InspectEntInfo();
                    entInfo.entType = res.getData().entType;
                    entInfo.entName = res.getData().entName;
                    entInfo.inspectTimeStart = res.getData().inspectTimeStart;
                    entInfo.uniscid = res.getData().uniscid;
                    entInfo.entPhone = res.getData().entPhone;
                    entInfo.contact = res.getData().contact;
                    entInfo.entAddr = res.getData().entAddr;
                    entInfo.inspectAddr = res.getData().inspectAddr;

                    entInfo.tableName = res.getData().tableName;
                    entInfo.ccaa = res.getData().ccaa;
                    entInfo.iso22000 = res.getData().iso22000;
                    entInfo.microwaveTunnel = res.getData().microwaveTunnel;
                    entInfo.lawer = res.getData().lawer;
                    entInfo.link = res.getData().link;
                    entInfo.schoolManageOrg = res.getData().schoolManageOrg;
                    entInfo.schoolBiddingNo = res.getData().schoolBiddingNo;
                    entInfo.schoolCanteenNum = res.getData().schoolCanteenNum;
                    entInfo.schoolPunishInfo = res.getData().schoolPunishInfo;

                    // The summary page reads entContact from entPhone, while contact keeps the
                    // response's contact field.
                    InspectSummary summary = new InspectSummary();
                    summary.contact = res.getData().contact;
                    summary.itemCount = res.getData().itemCount;
                    summary.keyCount = res.getData().keyCount;
                    summary.keyProblemCount = res.getData().keyProblemCount;
                    summary.keyProblemNumList = res.getData().keyProblemNumList;
                    summary.normalCount = res.getData().normalCount;
                    summary.normalProblemCount = res.getData().normalProblemCount;
                    summary.normalProblemNumList = res.getData().normalProblemNumList;
                    summary.lawerList = res.getData().lawerList;
                    summary.inspectPicUrl = res.getData().inspectPicUrl;
                    summary.description = res.getData().description;
                    summary.entInspectOption = res.getData().entInspectOption;
                    summary.directorSignUrl = res.getData().directorSignUrl;
                    summary.entContact = res.getData().entPhone;

                    List<ChecklistItemResult> list = res.getData().checklistItemResultVoList;
                    // Grouping starts from the first item, so this path expects
                    // checklistItemResultVoList to hold at least one entry.
                    String tmpSerialNum = list.get(0).parentSerialNumber;
                    // Checklist items grouped under generated parent entries
                    List<ChecklistItemResult> inspectItem = new ArrayList<>();
                    // tmpRoot is a synthetic parent with type "1", whose childrenList collects
                    // consecutive items that share a key, and pos numbers the parents from 1.
                    ChecklistItemResult tmpRoot;
                    int pos = 1;
                    // The mode is chosen once from the first item: "2" groups by
                    // parentSerialNumber, and "3", picked when the first checkPoint is non-empty,
                    // groups by checkPoint. The mode is also passed on to the item fragment as
                    // group.type.
                    String type = "2";
                    String tmpType = "";

                    tmpRoot = new ChecklistItemResult();
                    tmpRoot.id = list.get(0).parentId;
                    tmpRoot.serialNumber = tmpSerialNum;
                    tmpRoot.type = "1";

                    if (!TextUtils.isEmpty(list.get(0).checkPoint)) {
                        tmpRoot.checkPoint = list.get(0).checkPoint;
                        tmpType = list.get(0).checkPoint;
                        type = "3";
                    } else {
                        tmpRoot.checkPoint = list.get(0).parentName;
                    }
                    if (tmpRoot.childrenList == null) {
                        tmpRoot.childrenList = new ArrayList<>();
                    }

                    tmpRoot.pos = pos;

                    // The loop below starts at index 0, so the first item matches the root created
                    // here and becomes its first child instead of opening a second root.
                    inspectItem.add(tmpRoot);
                    for (int i=0; i<list.size(); i++) {
                        if (type.equals("2")) {
                            // Only adjacent runs merge. For example, serial numbers [A, A, B, A]
                            // give parents A(pos 1, two children), B(pos 2), and A(pos 3).
                            if (list.get(i).parentSerialNumber.equals(tmpSerialNum)) {
                                inspectItem.get(inspectItem.size()-1).childrenList.add(list.get(i));
                            } else {
                                tmpRoot = new ChecklistItemResult();
                                tmpSerialNum = list.get(i).parentSerialNumber;
                                tmpRoot.id = list.get(i).parentId;
                                tmpRoot.serialNumber = tmpSerialNum;
                                tmpRoot.type = "1";
                                // A new parent in mode "2" is titled with the item's checkPoint
                                // when present, otherwise with parentName.
                                if (!TextUtils.isEmpty(list.get(i).checkPoint)) {
                                    tmpRoot.checkPoint = list.get(i).checkPoint;
                                } else {
                                    tmpRoot.checkPoint = list.get(i).parentName;
                                }
                                if (tmpRoot.childrenList == null) {
                                    tmpRoot.childrenList = new ArrayList<>();
                                }
                                tmpRoot.childrenList.add(list.get(i));
                                pos++;
                                tmpRoot.pos = pos;
                                inspectItem.add(tmpRoot);
                            }
                        } else {
                            // Mode "3" compares checkPoint directly, so every item in this mode is
                            // expected to carry a non-null checkPoint. For example, [X, X, Y]
                            // gives X(pos 1, two children) and Y(pos 2).
                            if (list.get(i).checkPoint.equals(tmpType)) {
                                inspectItem.get(inspectItem.size()-1).childrenList.add(list.get(i));
                            } else {
                                tmpRoot = new ChecklistItemResult();
                                tmpSerialNum = list.get(i).parentSerialNumber;
                                tmpRoot.id = list.get(i).parentId;
                                tmpRoot.serialNumber = tmpSerialNum;
                                tmpRoot.checkPoint = list.get(i).checkPoint;
                                // tmpType must move to the new key, or each later item in the same
                                // run would open another parent.
                                tmpType = list.get(i).checkPoint;
                                tmpRoot.type = "1";

                                if (tmpRoot.childrenList == null) {
                                    tmpRoot.childrenList = new ArrayList<>();
                                }
                                tmpRoot.childrenList.add(list.get(i));
                                pos++;
                                tmpRoot.pos = pos;
                                inspectItem.add(tmpRoot);
                            }
                        }
                    }

                    ItemResultGroup group = new ItemResultGroup();
                    group.type = type;
                    group.itemResultList = inspectItem;

                    // The fragment order here must match the step titles added above, because
                    // onStepSelect and onPageSelected use one shared index.
                    fragmentList.addFragment(InspectEntInfoFragment.newInstance(entInfo, res.getData().id));
                    fragmentList.addFragment(InspectItemFragment.newInstance(group));
                    fragmentList.addFragment(InspectResultFragment.newInstance(summary));

                    timber.log.Timber.d("Status: %s", res.getData().rectificationStatus);
                    // This is also read without a null check. Any value other than "4" appends the
                    // feedback step and page as index 3.
                    if (!res.getData().rectificationStatus.equals("4")) {
                        adapter.addItem(new StepViewAdapter.StepItem("整改反馈"));
                        SolmeViaResult result = new SolmeViaResult();
                        result.rectificationStatus = res.getData().rectificationStatus;
                        result.feedbackList = res.getData().rectificationReviewVoList;
                        result.id = res.getData().id;
                        result.inspectionNo = res.getData().inspectionNo;
                        // inspectionId carries the id requested here, while result.id is the id
                        // field from the response.
                        result.inspectionId = id;
                        fragmentList.addFragment(FeedbackResultFragment.newInstance(result));
                    }

                    // The listener and both adapters are attached only after all items exist, so
                    // the step row and the pager appear already filled.
                    adapter.setOnStepSelectListener(SystemInspectInfoStepActivity.this);
                    recyclerView.setAdapter(adapter);
                    viewPager.setAdapter(fragmentList);
                } else if (res.getCode()==1) {
                    showEmpty();
                }
                showComplete();
            }

            @Override
            public void onStart(Call call) {
                showLoading();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // Retry shows loading again and repeats the same request. A later success appends
                // its steps and fragments to the adapters that already exist.
                showError(layout -> {
                    showLoading();
                    loadDetail(id);
                });
            }
        });
    }

    /**
     * {@link StepViewAdapter.OnStepSelectListener}
     */
    @Override
    public boolean onStepSelect(int position) {
        // Only indexes 0 to 3 are accepted. Returning false leaves the current page and tells the
        // adapter the selection was refused.
        if (position != 0 && position != 1 && position != 2 && position != 3) {
            return false;
        }
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching both adapters and the listener stops the views from holding references to this
        // activity after it is destroyed.
        viewPager.setAdapter(null);
        recyclerView.setAdapter(null);
        adapter.setOnStepSelectListener(null);
    }
}
