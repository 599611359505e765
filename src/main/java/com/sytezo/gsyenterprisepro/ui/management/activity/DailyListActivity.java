/*
 * Shows a paged, searchable list of daily supervision feedback records, fetched by posting a JSON
 * page request to DailyListApi. Pull-to-refresh resets pageIndex to 1 and load-more increments it,
 * and both go through loadData. loadData replaces the adapter rows for page 1 and appends rows for
 * later pages. The search key, the scan result and an EventMessage with code 23 all call
 * refreshLayout.autoRefresh, which re-enters onRefresh with the current search text. The scan
 * button reaches the camera scanner only through PermissionChecker, which is handed a join point
 * for the annotated requestCameraPermission.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.management.api.DailyListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.lang.annotation.Annotation;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.PermissionChecker;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.ui.status.callbacks.DailyListInvoker;
import app.icons.ResourceUtils;
import app.icons.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StatusAction so that showLoading, showEmpty, showError and showComplete act on the
 * StatusLayout returned by getStatusLayout.
 */
@BindEventBus
public final class DailyListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private ImageView scanView;
    private LinearLayout searchLayout;
    private EditText searchEdit;

    /**
     * The 1-based number of the page last requested. onRefresh resets it to 1, and onLoadMore
     * increments it before each request.
     */
    private int pageIndex;
    private int pageSize;


    private boolean selectMode;

    /**
     * Holds the displayed rows. loadData replaces them with setNewData for page 1 and appends with
     * addData for later pages, and item clicks read rows back from it by position.
     */
    private BaseQuickAdapter<DailyListApi.RowBean, BaseRecyclerHolder> adapter;

    static {
        // Must run at class load so cameraPermissionJoinPoint is set before requestCameraPermission first builds a join
        // point from it.
        initJoinPoints();
    }

    // Static join point used when the permission aspect wraps requestCameraPermission()
    private static void initJoinPoints() {
        // The static part records a method-execution signature for requestCameraPermission in this
        // class. makeJP later pairs it with an instance to build the join point passed to the
        // aspect.
        Factory factory = new Factory("DailyListActivity.java", DailyListActivity.class);
        cameraPermissionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestCameraPermission", "com.sytezo.gsyenterprisepro.ui.management.activity.DailyListActivity", "", "", "", "void"), 221);
    }

    /**
     * DailyListActivity reads the isSelect extra back in initView with getBoolean("isSelect").
     */
    public static Intent createIntent(Activity activity, boolean isSelect) {
        return new Intent(activity, DailyListActivity.class)
                .putExtra("isSelect", isSelect);
    }


    /**
     * Maps a remediationStatus code to a color resource id. "1" and "5" share textSuccess and "2"
     * gives textFail; "0", "3", "4" and any other code all fall through to textPending. A null
     * status throws NullPointerException, because a switch on a null String does.
     */
    public static int getStatusColor(String status) {
        switch (status) {
            case "0":
                return R.color.textPending;
            case "1":
            case "5":
                return R.color.textSuccess;
            case "2":
                return R.color.textFail;
            case "3":
                return R.color.textPending;
            default:
                return R.color.textPending;
        }
    }



    /**
     * Supplies the label shown after the status prefix in each row. "3" and "4" yield the same
     * label, and an unknown code yields an empty string, so the row shows only the prefix.
     */
    public static String getStatusText(String status) {
        switch (status) {
            case "0":
                return "待处理";
            case "1":
                return "整改通过";
            case "2":
                return "整改未通过";
            case "3":
                return "待反馈";
            case "4":
                return "待反馈";
            case "5":
                return "不需反馈";
            default:
                return "";
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {

        selectMode = getBoolean("isSelect");


        getTitleBar().setTitle("日常监督反馈");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanView = findViewById(R.id.iv_scan);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);


        // The search row starts hidden, but searchEdit still supplies the entName filter on every
        // loadData call and receives scanned codes.
        searchLayout.setVisibility(View.GONE);
        searchEdit.setHint("请输入企业名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the editor, and autoRefresh leads to onRefresh, which restarts from page
                // 1 with the new text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        scanView.setVisibility(View.VISIBLE);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Reuses the adapter_restock layout with its own ids for different fields: tv_supplier
        // shows the review count, tv_count shows the status, and tv_code, tv_batch and tv_date
        // show the organization, time and reviewer.
        adapter = new BaseQuickAdapter<DailyListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_restock) {

            @Override
            public void convert(BaseRecyclerHolder holder, DailyListApi.RowBean bean) {
                holder.setText(R.id.tv_name, bean.entName);
                holder.setText(R.id.tv_supplier, String.format("检查次数：%s", bean.reviewNum));
                holder.setText(R.id.tv_count, String.format("状态：%s", getStatusText(bean.remediationStatus)));
                // The text and the color both come from the same remediationStatus code, so they
                // always agree. getStatusColor returns a resource id that ResourceUtils.getColor
                // resolves.
                holder.setTextColor(R.id.tv_count, ResourceUtils.getColor(getStatusColor(bean.remediationStatus)));

                holder.setText(R.id.tv_code, String.format("检查机构：%s", bean.orgname));
                holder.setText(R.id.tv_batch, String.format("检查时间：%s", bean.reviewTime));
                holder.setText(R.id.tv_date, String.format("检查人员：%s", bean.reviewer));
                holder.setVisible(R.id.tv_date, true);
            }
        };
        recyclerView.setAdapter(adapter);
        // From here on, refresh and load-more gestures call back into onRefresh and onLoadMore on
        // this activity.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read through DailyListActivity.this.adapter because the parameter
                // named adapter shadows the field. The row is then handed to DailyDetailActivity's
                // intent.
                startActivity(DailyDetailActivity.createIntentWithRow(getContext(),
                        (DailyListApi.RowBean) DailyListActivity.this.adapter.getItem(position)));
            }
        });
        setOnClickListener(scanView);
    }

    @Override
    public void initData() {
        // Loads the first page directly, without the refresh header. Setting pageIndex to 1 here
        // makes the first onLoadMore request page 2.
        pageIndex = 1;
        pageSize = 10;
        loadData(1, 10);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View v) {

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * Builds a ParamsVo for the page, sets entName to the trimmed search text, serializes it with
     * fastjson and posts it as the JSON body. For example, "  abc " is sent as "abc", and an empty
     * box is sent as an empty string. Both callbacks capture page and pageSize, so any retry
     * repeats the same page.
     */
    public void loadData(int page, int pageSize) {
        String search = searchEdit.getText().toString().trim();


        ParamsVo form = new ParamsVo(page, pageSize);
        form.getParam().entName = search;
        String jsonForm = JSON.toJSONString(form);
        EasyHttp.post(this).api(new DailyListApi()).json(jsonForm)
                .request(new HttpCallback<HttpListData<DailyListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Stops whichever header or footer is animating, then shows the error
                        // state. Its retry shows loading and reissues the same page.
                        refreshLayout.closeHeaderOrFooter();
                        showError(layout -> {
                            showLoading();
                            loadData(page, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<DailyListApi.RowBean> data) {
                        // Checks the server's own success flag; transport errors arrive in onFail
                        // instead.
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // A refresh after pages 1 to 3 were loaded replaces all 30 rows
                                // with the new first 10 instead of adding to them.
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
                                // An empty or missing page shows the empty state only on page 1.
                                // On any page, finishLoadMoreWithNoMoreData stops further
                                // load-more.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            refreshLayout.closeHeaderOrFooter();
                            // This retry calls loadData directly, without showLoading first.
                            showError(layout -> loadData(page, pageSize));
                        }
                        // Runs after every onSucceed outcome, whether rows arrived, none came back
                        // or the server reported failure.
                        hideDialog();
                    }

                });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage message) {

        // Only code 23 triggers a refresh, and other codes are ignored. ThreadMode.MAIN delivers
        // this on the main thread, so touching refreshLayout here is allowed.
        if (message.code == 23) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // scanView is the only view that initView registers through setOnClickListener.
        if(v == scanView){
            requestCameraPermission();
        }
    }

    // Runs startScanner through the permission aspect; the method is looked up by name for its annotation
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission(){
        try {
            // The activity is passed as both the this and the target of the join point.
            JoinPoint joinPoint = Factory.makeJP(cameraPermissionJoinPoint, this, this);
            PermissionChecker aspect = PermissionChecker.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            // The closure arguments are the activity and the join point, in the same order as
            // startScanner's parameters.
            ProceedingJoinPoint proceedingJoinPoint = new DailyListInvoker(closureArgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = cameraPermissionAnnotation;
            if (annotation == null) {
                // Reflection runs only until the annotation is cached in the static field.
                // Renaming this method makes this lookup throw NoSuchMethodException, which is rethrown
                // unchanged.
                annotation = DailyListActivity.class.getDeclaredMethod("requestCameraPermission").getAnnotation(PermissionRequest.class);
                cameraPermissionAnnotation = annotation;
            }
            // Hands the proceeding join point and the CAMERA annotation to PermissionChecker.
            // Whether and when the closure proceeds is decided by the aspect.
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequest) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unwrapped. The throw keyword lets
            // the compiler treat this line as ending the method.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * These static fields are shared by every instance. The first is set once at class load, and
     * the second is set on the first requestCameraPermission call.
     */
    private static JoinPoint.StaticPart cameraPermissionJoinPoint;
    private static Annotation cameraPermissionAnnotation;

    /**
     * Launches CaptureActivity through the callback form of startActivityForResult on
     * com.hjq.base.BaseActivity, so the result is routed to handleScanResult.
     */
    public static final void startScanner(DailyListActivity activity, JoinPoint joinPoint){
        ((com.hjq.base.BaseActivity) activity.context).startActivityForResult(new Intent(activity.getContext(),CaptureActivity.class),(requestCode, data) -> activity.handleScanResult(requestCode,data));
    }

    /**
     * Reads the "result_string" extra. If StringUtils.isValidCode accepts it, the code goes into
     * the search box and autoRefresh searches by it from page 1; otherwise a type-error toast is
     * shown.
     */
    private void handleScanResult(int requestCode, Intent data) {
        if (requestCode == RESULT_OK && data != null) {
            String storeResult = data.getStringExtra("result_string");
            if(StringUtils.isValidCode(storeResult)){
                searchEdit.setText(storeResult);
                refreshLayout.autoRefresh();
            }else{
                toast("扫描二维码类型错误");
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // it is.
        throw (T) thrown;
    }

}
