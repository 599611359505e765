/*
 * Shows the rectification feedback records of one inspection result in a list and keeps that list
 * current. newInstance stores a SolmeViaResult in the arguments. initView unpacks it into the id
 * fields below, builds the adapter, and either fills the list or shows the empty status. When a
 * FeedbackEvent arrives on the main thread, loadInspectionResult fetches the result detail again
 * by inspectionId, replaces the adapter data and posts a RefreshEvent. Tapping the feedback text
 * opens SystemSolmeViaActivity with the result id and inspection number.
 */
package app.inspect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.inspection.event.FeedbackEvent;
import app.inspection.event.RefreshEvent;
import app.inspection.model.EntInspectionResultRequest;
import app.inspection.model.SolmeViaResult;
import app.util3.StringHelper;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemSolmeViaActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.SystemSolmeViaResultAdapter;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

/**
 * 检查反馈结果
 */
@BindEventBus
public class FeedbackResultFragment extends BaseFragment<BaseActivity> implements StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private WrapRecyclerView recyclerView;

    private TextView feedbackText;

    private SystemSolmeViaResultAdapter adapter;

    /**
     * Argument object read in initView. Its id, inspectionNo and inspectionId are copied into the
     * fields below, which onClick and onFeedbackEvent reuse later.
     */
    private SolmeViaResult feedbackResult;

    /**
     * Starts as the list from the arguments. Each successful reload sets it to
     * rectificationReviewVoList before the non-empty check, so it can become null or empty after a
     * reload.
     */
    public List<EntInspectionResultRequest.RectificationReview> feedbackList;

    private String rectificationStatus;

    private String resultId;

    private String inspectionNo;

    private String inspectionId;

    /**
     * These static accessors let the anonymous HTTP callback in loadInspectionResult reach this
     * fragment's adapter and views.
     */
    public static SystemSolmeViaResultAdapter getAdapter(FeedbackResultFragment fragment) {
        return fragment.adapter;
    }

    public static WrapRecyclerView getRecyclerView(FeedbackResultFragment fragment) {
        return fragment.recyclerView;
    }

    public static TextView getFeedbackText(FeedbackResultFragment fragment) {
        return fragment.feedbackText;
    }

    /**
     * The result is stored under the key FeedResult, which initView reads back, so the two keys
     * must match. It and its feedback records must be Serializable for this Bundle.
     */
    public static FeedbackResultFragment newInstance(SolmeViaResult feedbackResult) {
        FeedbackResultFragment resultFragment = new FeedbackResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FeedResult",feedbackResult);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_inspect_feedback;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        feedbackText = findViewById(R.id.tv_feedback);
        feedbackResult = (SolmeViaResult) getSerializable("FeedResult");
        feedbackList = feedbackResult.feedbackList;
        rectificationStatus = feedbackResult.rectificationStatus;
        resultId = feedbackResult.id;
        inspectionNo = feedbackResult.inspectionNo;
        inspectionId = feedbackResult.inspectionId;
        // The adapter is given resultId and inspectionNo at construction, so both must be read
        // from the arguments before this line.
        adapter = new SystemSolmeViaResultAdapter(getAttachActivity(),resultId,inspectionNo);
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);

        // The list is filled, and feedbackText hidden, only when there is at least one record. A
        // null or empty list shows the empty icon with the no-feedback text and no retry listener.
        if (feedbackResult != null){
            if (feedbackList != null&&feedbackList.size()>0) {
                adapter.setData(feedbackList);
                feedbackText.setVisibility(View.GONE);
            }else{
                showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_feedback,null);
            }
        }else{
            showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_feedback,null);
        }
        // A click opens SystemSolmeViaActivity; see onClick.
        setOnClickListener(feedbackText);
    }

    @Override
    public boolean isLazyLoadDisabled() {
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Nothing loads here: the first data comes from the arguments in initView, and in this class
     * reloads are started by onFeedbackEvent.
     */
    @Override
    public void initData() {

    }

    /**
     * The passed id becomes the last path segment through EntInspectionResultRequest.getApi. For
     * example, id abc requests spentreview/entinspectionresult/get/abc. The request is built with
     * this fragment as its owner through EasyHttp.get(this).
     */
    public void loadInspectionResult(String inspectionId) {
        EntInspectionResultRequest inspectionResultRequest = new EntInspectionResultRequest().setResultId(inspectionId);
        ((GetRequest) EasyHttp.get(this).api(inspectionResultRequest))
                .request(new HttpCallback<HttpData<EntInspectionResultRequest.InspectionResultDetail>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    private void retryLoad(StatusLayout layout) {
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<EntInspectionResultRequest.InspectionResultDetail> data) {
                        int code = data.getCode();

                        // Code 0 with a body replaces the list. Code 1 shows the empty state. Any
                        // other code only ends the loading state and leaves the current list as it
                        // was.
                        if (code == 0 && data.getData() != null) {
                            feedbackList = data.getData().rectificationReviewVoList;
                            if (feedbackList != null&&feedbackList.size()>0) {
                                // Clearing before setting makes the new records replace the old
                                // ones rather than add to them. Scrolling to position 0 then shows
                                // the list from its first entry.
                                getAdapter(FeedbackResultFragment.this).clearData();
                                getAdapter(FeedbackResultFragment.this).setData(feedbackList);
                                getRecyclerView(FeedbackResultFragment.this).scrollToPosition(0);
                                getFeedbackText(FeedbackResultFragment.this).setVisibility(View.GONE);
                                // Other subscribers are told about the reload only when the new
                                // list has at least one record.
                                RefreshEvent event = new RefreshEvent();
                                EventBus.getDefault().post(event);
                                showComplete();
                            }else{
                                showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_feedback,null);
                            }
                        } else if (code == 1) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // super.onFail runs first. Loading is then ended before the error state is
                        // shown with retryLoad as its retry listener.
                        super.onFail(e);
                        showComplete();
                        showError(this::retryLoad);
                    }
                });
    }

    /**
     * The fragment is registered as the adapter's item listener in initView, but tapping a row has
     * no effect here.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * In this class only feedbackText is registered for clicks, in initView. The type extra is the
     * string 1, not an integer, so the receiving activity must read it as a String.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SystemSolmeViaActivity.class);
        intent.putExtra("id",resultId);
        intent.putExtra("inspectionNo",inspectionNo);
        intent.putExtra("type","1");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets loadInspectionResult touch views directly. The event's value is only
     * logged; the reload always uses the inspectionId taken from the arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        timber.log.Timber.d("Event: %s", event.value);
        loadInspectionResult(inspectionId);
    }

}
