/*
 * Shows a paged, searchable list of additive usage records fetched from the server, with
 * pull-to-refresh, load-more, QR scanning into the search box, adding through another screen and
 * confirmed deletion. Every load goes through loadData, which builds a JSON page request from the
 * current search text. The currentPage field holds the last page requested: onLoadMore bumps it,
 * and rollbackPage undoes the bump when that page fails. Refresh, search, scan, add and delete all
 * lead back to a page-1 load that replaces the adapter's data, while later pages are appended. A
 * delete starts from a TextHolder event carrying the record id, is confirmed in a dialog and is
 * then sent by deleteRecord.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.sytezo.gsyenterprisepro.http.api.AdditivesUsedListApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.AdditivesUsedListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteAdditiveUseRecordApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.annotation.NonNull;

import cn.hutool.core.util.ReUtil;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import app.holder.TextHolder;
import app.icons.StringUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

@BindEventBus
public final class AdditivesUsedListActivity extends BaseActivity implements
        OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_ONE = 1;
    public static final int OPTION_FOUR = 4;

    /**
     * Builds the launch intent; initView reads handleType back with getInt under the same
     * "handleType" key.
     */
    public static Intent start(Activity activity, int handleType) {
        return new Intent(activity, AdditivesUsedListActivity.class).putExtra("handleType", handleType);
    }

    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;
    private AdditivesUsedListAdapter adapter;
    /**
     * One-based page counter shared by all loading paths; each refresh, search or add path resets
     * it to 1 before calling loadData.
     */
    private int currentPage;
    private int pageSize;
    private int handleType;

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanView = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        initViews();
        handleType = getInt("handleType");
        titleBar.setTitle("添加剂记录");
        titleBar.setRightIcon(R.drawable.ic_add_round);
        setOnClickListener(scanView);
        searchEdit.setHint("请输入添加剂名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for other
                // actions lets the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Starting again at page 1 makes onSucceed replace the list instead of
                    // appending to it.
                    currentPage = 1;
                    showDialog();
                    loadData(currentPage, pageSize);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AdditivesUsedListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        com.android.tools.r8.GeneratedOutlineSupport.addDivider(1, recyclerView);
        recyclerView.setAdapter(adapter);
        // Pull-down goes to onRefresh and pull-up goes to onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        hideKeyboard(getCurrentFocus());
    }

    @Override
    public void initData() {
        currentPage = 1;
        // Every request asks for 10 rows, so load-more pages advance in steps of 10 records.
        pageSize = 10;
        showLoading();
        loadData(currentPage, pageSize);
    }

    @Override
    public void onRightClick(View v) {
        // The add screen's result is handled by onAddResult, which reloads the list when the add
        // succeeded.
        startActivityForResult(new Intent(this, AdditivesUsingInfoRecordActivity.class), this::onAddResult);
    }

    @Override
    public void onClick(View view) {
        if (view == scanView) {
            requestCameraPermission();
        }
    }

    private void onAddResult(int resultCode, Intent data) {
        // A screen closed without result data, for example by pressing back, leaves the list
        // unchanged.
        if (data == null) return;
        if (data.getBooleanExtra("Success", false)) {
            timber.log.Timber.d("requestCode %s", resultCode);
            // The old rows are cleared before the reload so they do not show while page 1 is being
            // fetched.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.clearData();
            }
            currentPage = 1;
            loadData(currentPage, pageSize);
            refreshLayout.finishRefresh();
        }
    }

    /*************************** 扫描二维码相关 ***************************/

    private void onScanResult(int resultCode, Intent data) {
        // A cancelled scan or a scan with no data is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String result = data.getStringExtra("result_string");
        if (StringUtils.isValidCode(result)) {
            searchEdit.setText(result);
            // autoRefresh calls onRefresh, which reloads page 1 using the text just placed in the
            // search box.
            refreshLayout.autoRefresh();
        } else {
            toast("扫描二维码类型错误");
        }
    }

    /**
     * The annotation asks for the camera permission before the capture screen opens; the scan
     * result is passed to onScanResult.
     */
    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((com.hjq.base.BaseActivity) context).startActivityForResult(new Intent(getContext(), CaptureActivity.class),
                this::onScanResult
        );
    }

    /*************************** 刷新相关 ***************************/

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        currentPage = 1;
        loadData(currentPage, pageSize);
        // finishRefresh runs right after the request is sent, so the header closes without waiting
        // for the response.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment stores the new page in the field before the request, so from page 2 it
        // requests page 3 and currentPage becomes 3.
        loadData(++currentPage, pageSize);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    /**
     * Called when a page fails, so the next load-more asks for the same page again.
     */
    private void rollbackPage(int page) {
        refreshLayout.finishLoadMore(false);
        // Goes back only if the failed page is still the newest one requested, so a late failure
        // cannot undo a newer increment; for example, if page 3 fails while currentPage is 3, the
        // field returns to 2.
        if (page > 1 && currentPage == page) {
            currentPage--;
        }
    }

    /*************************** 网络请求 ***************************/

    public void deleteRecord(String id) {
        EasyHttp.get(this)
                .api(new DeleteAdditiveUseRecordApi().setId(id)).request(new HttpCallback<HttpData<DeleteAdditiveUseRecordApi.DataBean>>(this) {

            @Override
            public void onStart(Call call) {
                showDialog("正在删除");
            }

            @Override
            public void onSucceed(HttpData<DeleteAdditiveUseRecordApi.DataBean> data) {
                hideDialog();
                if (data.isSuccess()) {
                    // The server can report success while its message says the delete failed, so
                    // the message is checked before success is reported.
                    if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().equals("删除失败")) {
                        toast("删除失败");
                    } else {
                        toast("删除成功");
                        // Reloads page 1 through onRefresh so the deleted row disappears.
                        refreshLayout.autoRefresh();
                    }
                } else {
                    toast("删除失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
                toast("删除发生错误");
            }
        });
    }

    /**
     * The parameters hide the fields of the same names, so inside the callbacks currentPage is the
     * page this request asked for, not the field's value now.
     */
    public void loadData(int currentPage, int pageSize) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        body.put("current", currentPage);
        body.put("size", pageSize);
        // An empty or blank search sends an empty param object, so no filter is applied.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // Chinese characters search by goods name, anything else by barcode
            if (ReUtil.contains("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                    searchEdit.getText().toString().trim())) {
                param.put("goodsName", searchEdit.getText().toString().trim());
            } else {
                param.put("barcode", searchEdit.getText().toString().trim());
            }
        }

        body.put("param", param);

        EasyHttp.post(this)
                .api(new AdditivesUsedListApi()).json(com.alibaba.fastjson.JSON.toJSONString(body))
                .request(new HttpCallback<HttpListData<AdditivesUsedListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        hideDialog();
                        // Undoes the page bump for this failure; the retry below puts the field
                        // back to this request's page before loading it again.
                        rollbackPage(currentPage);
                        showError(layout -> {
                            showDialog();
                            AdditivesUsedListActivity.this.currentPage = currentPage;
                            loadData(currentPage, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<AdditivesUsedListApi.RowBean> data) {
                        showComplete();
                        hideDialog();
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces all rows and clears any earlier "no more data"
                                // state left by a previous search or list.
                                if (currentPage == 1) {
                                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                                        adapter.clearData();
                                    }
                                    adapter.setLastPage(false);
                                    refreshLayout.setNoMoreData(false);
                                    adapter.setData(data.getData().getItems());
                                } else {
                                    // Later pages are appended and the load-more footer is closed
                                    // as successful.
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // Only an empty first page shows the empty state; an empty later
                                // page keeps the rows already loaded.
                                if (currentPage == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                // The footer is marked "no more data" only when the server flags
                                // the last page, so an empty page without that flag still allows
                                // another load-more.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            // A reply without the success flag is handled like a network failure:
                            // the page bump is undone and a retry is offered.
                            rollbackPage(currentPage);
                            showError(layout -> {
                                AdditivesUsedListActivity.this.currentPage = currentPage;
                                loadData(currentPage, pageSize);
                            });
                        }
                    }
                });
    }

    /*************************** 其他相关 ***************************/

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail screen with both the record's id and the whole row object.
        AdditivesUsedInfoActivity.start(getContext(), adapter.getItem(position).id, adapter.getItem(position));
    }

    /**
     * Runs on the main thread because it shows a dialog; holder.text is used as the id of the
     * record to delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRecordEvent(TextHolder holder) {
        timber.log.Timber.d("id: %s", holder.text);
        new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定要删除该使用记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The request is sent only after confirmation; cancelling closes the
                        // dialog and does nothing else.
                        deleteRecord(holder.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }
}
