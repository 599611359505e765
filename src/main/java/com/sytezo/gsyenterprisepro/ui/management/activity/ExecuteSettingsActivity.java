/*
 * Shows a paged, pull-to-refresh list of execute settings loaded from ExecuteListApi and filtered
 * by the title in the search box. A scanned QR code can also fill in that title. Each active row
 * offers a cancel action that asks for confirmation, calls ExecuteCancelApi with the row id, and
 * refreshes the list on success. initView builds the views, adapter and listeners; initData then
 * loads page 1. After that, onRefresh resets pageNum to 1 and onLoadMore advances it, and both
 * feed loadData, which fills or extends the adapter. Refreshes are also triggered by the search
 * key, a valid scan, a successful cancel, an event with code 36, and the title bar's right button,
 * which opens ExecuteAddActivity.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.ExecuteCancelApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ExecuteListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import app.icons.StringUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class ExecuteSettingsActivity extends BaseActivity implements StatusAction,
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView scanImage;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView hintView;

    /**
     * pageNum is the last page requested. It is reset to 1 on refresh and incremented before each
     * load-more request, and it is never decremented when a request fails.
     */
    private int pageNum;
    private int pageSize;

    // adapter
    private BaseQuickAdapter<ExecuteListApi.RowBean, BaseRecyclerHolder> adapter;

    private boolean selectMode;

    /**
     * The dialog builder is created lazily on the first cancel tap and then reused. Each tap
     * replaces only its message and listener.
     */
    private MessageDialog.Builder confirmDialogBuilder;

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, ExecuteSettingsActivity.class);
        return intent;
    }

    @Override
    public void initView() {
        selectMode = getBoolean("isSelect");
        getTitleBar().setTitle("执行设置");
        getTitleBar().setRightTitle("添加");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        scanImage = findViewById(R.id.iv_scan);

        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        hintView = findViewById(R.id.tv_hint);
        // The search row stays hidden, but loadData still reads searchEdit, and a successful scan
        // writes the scanned code into it.
        searchLayout.setVisibility(View.GONE);
        searchEdit.setHint("请输入标题");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. autoRefresh triggers onRefresh, which
                // reloads from page 1 with the current text. Returning true consumes the action.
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
        // 初始化列表适配器
        adapter = new BaseQuickAdapter<ExecuteListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_execute) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final ExecuteListApi.RowBean bean) {
                holder.setText(R.id.tv_name, bean.title);
                holder.setText(R.id.tv_start, String.format("开始时间：%s", bean.startTime));
                holder.setText(R.id.tv_end, String.format("结束时间：%s", bean.endTime));
                // Example: with dayTag "1", weekTag "0" and monthTag "1", the text shows 日管控、月调度.
                holder.setText(R.id.tv_apply, String.format("应用类型：%s", buildApplyTypeText(bean.dayTag, bean.weekTag, bean.monthTag)));
                holder.setText(R.id.tv_reason, String.format("原因说明：%s", bean.description));

                // A leaveState of "1" shows an enabled 取消 button. Any other value, including null,
                // shows a disabled 已停用 label.
                holder.setText(R.id.tv_status, "1".equals(bean.leaveState) ? "取消" : "已停用");
                holder.setViewEnabled(R.id.tv_status, "1".equals(bean.leaveState));

                // The click listener is set again on every bind because holders are recycled, so
                // it must capture the current row's bean.
                holder.setChildClickListener(R.id.tv_status, view -> showCancelConfirm(bean, view));
            }

            private void showCancelConfirm(final ExecuteListApi.RowBean bean, View view) {
                if (confirmDialogBuilder == null) {
                    confirmDialogBuilder = new MessageDialog.Builder(ExecuteSettingsActivity.this.getContext())
                            .setTitle("提示")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel));
                }

                // Replacing the message and listener on each call makes the shared builder act on
                // the row that was tapped, not on an earlier one.
                confirmDialogBuilder.setMessage(String.format("确定取消%s？", bean.title))
                        .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        cancelExecute(bean.id);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                        .show();
            }
        };
        recyclerView.setAdapter(adapter);
        // 刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // 条目点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        setOnClickListener(scanImage);
        // The hint text is fixed here and made visible, while the search row above stays hidden.
        hintView.setText("说明：若存在不需要做日管控、周排查、月调度的时间段，可在此次设置");
        hintView.setVisibility(View.VISIBLE);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRightClick(View v) {
        startActivity(ExecuteAddActivity.createIntent(getContext()));
    }

    @Override
    public void initData() {
        // The page size is fixed at 10 for every request, including load-more and retries.
        pageNum = 1;
        pageSize = 10;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageNum = 1;
        loadData(pageNum, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses pre-increment, so the first load-more after page 1 requests page 2.
        loadData(++pageNum, pageSize);
    }

    public void loadData(int page, int size) {
        String title = com.android.tools.r8.GeneratedOutlineSupport.getText(searchEdit);

        // The paging values and the title filter are sent together as the JSON body of a POST
        // request, serialized with fastjson.
        ParamsVo paramsVo = new ParamsVo(page, size);
        paramsVo.getParam().title = title;

        PostRequest postRequest = (PostRequest) EasyHttp.post(this).api(new ExecuteListApi()).json(com.alibaba.fastjson.JSON.toJSONString(paramsVo));
        postRequest.request(new HttpCallback<HttpListData<ExecuteListApi.RowBean>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                refreshLayout.closeHeaderOrFooter();
                // The retry reuses the captured page and size, so a failed load-more retries that
                // same page.
                showError(v -> {
                    showLoading();
                    loadData(page, size);
                });
            }

            @Override
            public void onSucceed(HttpListData<ExecuteListApi.RowBean> data) {
                if (data.isSuccess()) {
                    if (data.getData() != null && data.getData().hasItems()) {
                        // Page 1 replaces the adapter's data. Any later page appends to it.
                        if (page == 1) {
                            adapter.setNewData(data.getData().getItems());
                            refreshLayout.finishRefresh();
                            showComplete();
                        } else {
                            adapter.addData(data.getData().getItems());
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // An empty or null result shows the empty state only on the first page. A
                        // later page keeps the existing rows and marks that no more data is
                        // available.
                        if (page == 1) {
                            showEmpty();
                        }
                        refreshLayout.closeHeaderOrFooter();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refreshLayout.closeHeaderOrFooter();
                    // Unlike the network-failure retry, this retry does not show the loading state
                    // first.
                    showError(v -> loadData(page, size));
                }
                // The loading dialog is dismissed only on this success path. onFail does not call
                // hideDialog.
                hideDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Only events with code 36 trigger a refresh; all other events are ignored.
        if (msg.code == 36) {
            refreshLayout.autoRefresh();
        }
    }

    private void cancelExecute(String id) {
        // Cancels one row by its id through a GET request.
        GetRequest postRequest = (GetRequest) EasyHttp.get(this).api(new ExecuteCancelApi().setId(id));
        postRequest.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                if (data.isSuccess()) {
                    toast("取消成功");
                    // On success, the list reloads from page 1 so the cancelled row shows its new
                    // state. On a failed result, the server's message is shown instead.
                    refreshLayout.autoRefresh();
                } else {
                    toast(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> {
                        },
                        1000);
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }
        });

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onClick(View view) {
        if (view == scanImage) {
            requestCameraPermission();
        }
    }

    // 相机权限申请
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        // 进行扫描
        ((com.hjq.base.BaseActivity) context)
                .startActivityForResult(new Intent(getContext(), CaptureActivity.class), (resultCode, data) -> handleScanResult(resultCode, data));
    }

    private void handleScanResult(int resultCode, Intent data) {
        // A cancelled scan or a result with no data is ignored without any message.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            // Only a code accepted by StringUtils.isValidCode becomes the search text and triggers
            // a refresh. Anything else produces a toast.
            if (StringUtils.isValidCode(result)) {
                searchEdit.setText(result);
                refreshLayout.autoRefresh();
            } else {
                toast("扫描二维码类型错误");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    /**
     * 获取申请类型文本（日管控、周排查、月调度）
     */
    public static String buildApplyTypeText(String dayTag, String weekTag, String monthTag) {
        StringBuilder types = new StringBuilder();
        if ("1".equals(dayTag)) types.append("日管控、");
        if ("1".equals(weekTag)) types.append("周排查、");
        if ("1".equals(monthTag)) types.append("月调度、");
        // Each tag adds its label followed by the 、 separator, so the last character is cut off.
        // If no tag is "1", the result is an empty string.
        if (types.length() > 0) {
            return types.substring(0, types.length() - 1);
        } else {
            return "";
        }
    }

    public static String describeCycle(String cycle) {
        String description;
        // A switch on a String throws NullPointerException when cycle is null. Codes "1" to "4"
        // map to their text, and any other value returns an empty string.
        switch (cycle) {
            case "1":
                description = "每天";
                break;
            case "2":
                description = "每周六";
                break;
            case "3":
                description = "每周日";
                break;
            case "4":
                description = "每周末";
                break;
            default:
                description = "";
                break;
        }

        return description;
    }
}
