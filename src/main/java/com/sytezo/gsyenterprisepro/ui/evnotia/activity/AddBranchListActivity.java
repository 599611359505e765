/*
 * Lets the user search enterprises by name in a paged list and bind a chosen one as a branch of
 * the current enterprise. A search from the keyboard, a pull-to-refresh or a load-more calls
 * loadBranchList, which fetches one page and either replaces or appends the adapter's rows. The
 * page field tracks the last requested page and is rolled back when a load-more fails. Tapping an
 * item's add view opens a confirmation dialog whose confirm calls bindBranch with that row's id.
 * bindBranch posts both ids as JSON, then broadcasts BranchAddedEvent and closes the screen on
 * success.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.branch.add.BranchAddedEvent;
import com.sytezo.gsyenterprisepro.event.common.item.BranchEvent;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.AddBranchListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.AddBranchBeanApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteMorningCheckApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.SearchBranchListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the refresh/load-more listener and the adapter's item and child click
 * listener, so all list interaction lands in the methods below.
 */
@BindEventBus
public final class AddBranchListActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        StatusAction,
        BaseAdapter.OnItemClickListener,
        BaseAdapter.OnChildClickListener {

    private TitleBar titleBar;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView listView;
    private FloatingActionButton addButton;

    private AddBranchListAdapter adapter;
    /**
     * page is 1-based and mirrors the page last requested; pageSize is fixed at 10 in initData and
     * stays 0 until then.
     */
    private int page, pageSize;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Stays null when AppApplication.getEntInfo() returned null, which makes bindBranch stop with
     * a toast instead of sending a request.
     */
    private String entId;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        listView = findViewById(R.id.rv_list);
        addButton = findViewById(R.id.fl_add);
        titleBar.setTitle("添加企业");
        adapter = new AddBranchListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // Only clicks on the tv_add child view are routed to onChildClick; the whole-row click
        // handler does nothing.
        adapter.setOnChildClickListener(R.id.tv_add, this);
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdit.setHint("请输入企业名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to default handling. The emptiness check runs before trim, so whitespace-only
                // text still sends a request with an empty name, while truly empty text resets
                // page but sends nothing and keeps the old rows.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        loadBranchList(page, pageSize, v.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        page = 1;
        pageSize = 10;
        // Until the first search the status layout shows a prompt with no retry listener.
        showLayout(ContextCompat.getDrawable(getContext(), R.drawable.status_order_ic),
                "请搜索企业", null);
        entInfo = AppApplication.getEntInfo();
        if (entInfo != null) {
            entId = entInfo.getEntId();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        // Unlike the keyboard path, this sends the untrimmed text and sends it even when empty.
        // finishRefresh is called at once without waiting for the response, which is why onSucceed
        // only finishes the refresh if it is still running.
        loadBranchList(page, pageSize, searchEdit.getText().toString());
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment stores the new page before the response arrives, e.g. 1 becomes 2 and page
        // 2 is requested; the failure paths in loadBranchList step it back.
        loadBranchList(++page, pageSize, searchEdit.getText().toString());
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        if (childView.getId() == R.id.tv_add) {
            new MessageDialog.Builder(getContext())
                    .setTitle("添加提示")
                    .setMessage("是否将该企业添加为分店？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // position is captured when the dialog is built and the row is looked
                            // up in the adapter only when confirm is pressed.
                            bindBranch(adapter.getData().get(position).id);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusAction.super.showError(listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, hint, listener);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView, so it is null before initView runs.
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
    }

    /**
     * 加载列表
     */
    public void loadBranchList(int page, int pageSize, String name) {
        // The page parameter shadows the field, so every callback below works on the page this
        // call requested, not on whatever the field holds when the response arrives.
        EasyHttp.get(this)
                .api(new SearchBranchListBeanApi().setParams(page, pageSize, name))
                .request(new HttpCallback<HttpListData<SearchBranchListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<SearchBranchListBeanApi.RowBean> result) {
                        showComplete();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        Object obj = result.getCode();
                        // The code is cast to int, and only 0 counts as a successful search; any
                        // other value takes the error branch.
                        if ((int) obj == 0) {
                            //刷新
                            if (page == 1) {
                                // A first page replaces the list and clears the last-page and
                                // no-more-data flags, but does not read isLastPage from the
                                // response, so load-more stays enabled after a single-page result.
                                adapter.clearData();
                                adapter.setLastPage(false);
                                refreshLayout.setNoMoreData(false);
                                if (result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() == 0) {
                                    // Null data, null items and an empty list all show the empty
                                    // state and add nothing.
                                    showEmpty();
                                }
                                if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }
                            } else {
                                // A load-more response with null data only ends the loading
                                // footer; page keeps the advanced value.
                                if (result.getData() == null) {
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                if (result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                                    adapter.addData(result.getData().getItems());
                                }
                                refreshLayout.finishLoadMore();
                                // Once the server marks the last page, the adapter flag is set and
                                // the footer switches to no-more-data, which blocks further
                                // load-more calls.
                                if (result.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    refreshLayout.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            if (page > 1) {
                                refreshLayout.finishLoadMore();
                                // Rolls the field back so the next load-more asks for the same
                                // page again, e.g. a failed page 3 leaves page at 2 and the next
                                // pull requests 3.
                                AddBranchListActivity.this.page = page - 1;
                            }
                            // Retry restores the field to the failed page and reloads it with an
                            // empty name rather than the current search text.
                            showError(layout -> {
                                showLoading();
                                AddBranchListActivity.this.page = page;
                                loadBranchList(page, pageSize, "");
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The network-failure path mirrors the non-zero-code branch: roll back a
                        // failed load-more, show the error layout, and retry the same page with an
                        // empty name.
                        showComplete();
                        if (page > 1) {
                            refreshLayout.finishLoadMore();
                            AddBranchListActivity.this.page = page - 1;
                        }
                        showError(layout -> {
                            showLoading();
                            AddBranchListActivity.this.page = page;
                            loadBranchList(page, pageSize, "");
                        });
                    }
                });
    }

    /**
     * 绑定分店
     */
    public void bindBranch(String coopEntId) {
        // Without the current enterprise id there is nothing to bind to, so no request is sent.
        if (TextUtils.isEmpty(entId)) {
            toast("当前企业id为空");
            return;
        }
        JSONObject json = new JSONObject();
        // If put throws, the exception is only printed and the request still goes out with
        // whatever keys were added.
        try {
            json.put("coopEntId", coopEntId);
            json.put("entId", entId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new AddBranchBeanApi())
                .json(json.toString())
                .request(new HttpCallback<HttpData<DeleteMorningCheckApi.DataBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The progress dialog opened here is closed in both onSucceed and onFail.
                        showDialog("正在添加");
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteMorningCheckApi.DataBean> result) {
                        hideDialog();
                        // Any unsuccessful result shows the same already-bound message, whatever
                        // the server's reason.
                        if (result.isSuccess()) {
                            toast("添加成功");
                            // The event is posted before finish so subscribers can refresh their
                            // branch lists while this screen closes.
                            EventBus.getDefault().post(new BranchAddedEvent());
                            finish();
                        } else {
                            toast("该企业已绑定");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        toast("发生错误");
                    }
                });
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBranchEvent(BranchEvent event) {
        // The handler only logs the received id and changes no state.
        timber.log.Timber.d("id: %s", event.id);
    }
}
