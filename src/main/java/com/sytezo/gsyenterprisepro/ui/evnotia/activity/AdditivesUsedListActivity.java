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
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import h.b.k0;

import k.a.a.x.g1;

import app.core.base.action.StatusAction;
import app.core.base.activity.BaseActivity;
import app.model.TypeTag;
import app.core.base.aop.PermissionRequest;
import app.holder.TextHolder;
import app.icons.StringUtils;

import okhttp3.Call;

import r.c.a.j_2;
import r.c.a.o_2;

@TypeTag
public final class AdditivesUsedListActivity extends BaseActivity implements
        l.s.a.a.b.d.h_2, StatusAction, BaseAdapter.c {

    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_ONE = 1;
    public static final int OPTION_FOUR = 4;

    /**
     * The extra key must match the one read back in A2, or the handle type arrives as the default.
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
    public int v2() {
        return R.layout.list_activity;
    }

    @Override
    public void A2() {
        initViews();
        handleType = e1("handleType");
        titleBar.S("添加剂记录");
        titleBar.D(R.drawable.ic_add_round);
        h(scanView);
        searchEdit.setHint("请输入添加剂名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // normal editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search always restarts at page 1, so page 1 replaces the current rows
                    // instead of appending to them.
                    currentPage = 1;
                    showDialog();
                    loadData(currentPage, pageSize);
                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AdditivesUsedListAdapter(getContext());
        adapter.q(this);
        l.e.a.a.a.u0(1, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.r0(this);
        p(getCurrentFocus());
    }

    @Override
    public void x2() {
        currentPage = 1;
        pageSize = 10;
        showLoading();
        loadData(currentPage, pageSize);
    }

    @Override
    public void onRightClick(View v) {
        I2(new Intent(this, AdditivesUsingInfoRecordActivity.class), this::onAddResult);
    }

    @Override
    public void onClick(View view) {
        if (view == scanView) {
            requestCameraPermission();
        }
    }

    /**
     * A missing result intent, or one without a true "Success" flag, leaves the list untouched.
     */
    private void onAddResult(int resultCode, Intent data) {
        if (data == null) return;
        if (data.getBooleanExtra("Success", false)) {
            u.a.b.b("requestCode %s", resultCode);
            // Existing rows are cleared before reloading page 1, so a new record is not shown next
            // to stale ones.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.getData().clear();
            }
            currentPage = 1;
            loadData(currentPage, pageSize);
            refreshLayout.R();
        }
    }

    /*************************** 扫描二维码相关 ***************************/

    private void onScanResult(int resultCode, Intent data) {
        // A cancelled scan or one that returned no intent is ignored without a message.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String result = data.getStringExtra("result_string");
        // Only a code that passes validation is put into the search box; anything else is rejected
        // with a toast.
        if (StringUtils.isValidCode(result)) {
            searchEdit.setText(result);
            refreshLayout.C();
        } else {
            toast("扫描二维码类型错误");
        }
    }

    @PermissionRequest("android.permission.CAMERA")
    private void requestCameraPermission() {
        ((l.o.b.d) activity).I2(new Intent(n1(), CaptureActivity.class),
                this::onScanResult
        );
    }

    /*************************** 刷新相关 ***************************/

    @Override
    public void J(@k0 l.s.a.a.b.a.f refreshLayout) {
        u.a.b.b("onRefresh");
        // Pull-to-refresh always restarts from page 1.
        currentPage = 1;
        loadData(currentPage, pageSize);
        refreshLayout.R();
    }

    @Override
    public void y0(@k0 l.s.a.a.b.a.f refreshLayout) {
        // The page number is advanced before the request is sent, so the field already holds the
        // page being fetched.
        loadData(++currentPage, pageSize);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    /*************************** 网络请求 ***************************/

    public void deleteRecord(String id) {
        l.o.d.b.f(this)
                .a(new DeleteAdditiveUseRecordApi().setId(id)).s(new l.o.d.l.a<HttpData<DeleteAdditiveUseRecordApi.DataBean>>(this) {

            @Override
            public void z0(Call call) {
                showDialog("正在删除");
            }

            @Override
            public void P(HttpData<DeleteAdditiveUseRecordApi.DataBean> data) {
                hideDialog();
                // A successful response can still carry the message "删除失败", and that case is
                // reported as a failure.
                if (data.isSuccess()) {
                    if (!TextUtils.isEmpty(data.getMessage()) && data.getMessage().equals("删除失败")) {
                        toast("删除失败");
                    } else {
                        toast("删除成功");
                        // The list is refreshed only after a confirmed deletion.
                        refreshLayout.C();
                    }
                } else {
                    toast("删除失败");
                }
            }

            @Override
            public void d1(Exception e) {
                super.d1(e);
                hideDialog();
                toast("删除发生错误");
            }
        });
    }

    /**
     * The parameters shadow the fields, so the callbacks below see the page and size of this
     * request, not later changes to the fields.
     */
    public void loadData(int currentPage, int pageSize) {
        l.c.a.e body = new l.c.a.e();
        l.c.a.e param = new l.c.a.e();
        // Paging values go at the top level of the body, and search filters go inside the nested
        // "param" object.
        body.put("current", currentPage);
        body.put("size", pageSize);
        // With an empty or whitespace-only search, "param" is sent empty and the list is
        // unfiltered.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // Chinese characters search by goods name, anything else by barcode
            if (g1.a("[\u2e80-\u2eff\u2f00-\u2fdf\u31c0-\u31ef\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\ud840\udc00-\ud869\udedf\ud869\udf00-\ud86d\udf3f\ud86d\udf40-\ud86e\udc1f\ud86e\udc20-\ud873\udeaf\ud87e\udc00-\ud87e\ude1f]",
                    searchEdit.getText().toString().trim())) {
                // Example: "山梨酸钾" is sent as goodsName, while "6901234567890" is sent as barcode.
                param.put("goodsName", searchEdit.getText().toString().trim());
            } else {
                param.put("barcode", searchEdit.getText().toString().trim());
            }
        }

        body.put("param", param);

        l.o.d.b.j(this)
                .a(new AdditivesUsedListApi()).A(l.c.a.a.toJSONString(body))
                .s(new l.o.d.l.a<HttpListData<AdditivesUsedListApi.RowBean>>(this) {

                    @Override
                    public void d1(Exception e) {
                        super.d1(e);
                        showComplete();
                        hideDialog();
                        // A retry after a network error shows the progress dialog again and
                        // reloads the page that failed.
                        showError(layout -> {
                            showDialog();
                            loadData(currentPage, pageSize);
                        });
                    }

                    @Override
                    public void P(HttpListData<AdditivesUsedListApi.RowBean> data) {
                        showComplete();
                        hideDialog();
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the adapter contents, and later pages are
                                // appended after the existing rows.
                                if (currentPage == 1) {
                                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                                        adapter.clearData();
                                    }
                                    adapter.setData(data.getData().getItems());
                                } else {
                                    adapter.addData(data.getData().getItems());
                                    refreshLayout.h();
                                }
                            } else {
                                // The empty state appears only when page 1 has no rows; an empty
                                // later page keeps the rows already shown.
                                if (currentPage == 1) {
                                    showEmpty();
                                }
                                refreshLayout.Q();
                                // The adapter's last-page flag is set only when the server reports
                                // the last page.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.c(adapter.isLastPage());
                                }
                            }
                        } else {
                            // When the server returns failure, the retry reloads the same page
                            // without showing the progress dialog.
                            showError(layout -> loadData(currentPage, pageSize));
                        }
                    }
                });
    }

    /*************************** 其他相关 ***************************/

    @Override
    public void y(RecyclerView recyclerView, View itemView, int position) {
        AdditivesUsedInfoActivity.start(getContext(), adapter.getItem(position).id, adapter.getItem(position));
    }

    /**
     * The delete event is handled on the main thread because it opens a dialog.
     */
    @j_2(threadMode = o_2.MAIN)
    public void onDeleteRecordEvent(TextHolder holder) {
        u.a.b.b("id: %s", holder.text);
        new MessageDialog.Builder(n1())
                .setTitle("提示")
                .setMessage("确定要删除该使用记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The record is deleted only after the user confirms; cancelling does
                        // nothing.
                        deleteRecord(holder.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).a0();
    }
}
