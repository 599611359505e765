/*
 * Shows a paged list of disinfection records, filtered by the text in the search box, and lets the
 * user open, add and delete records. Every list request goes through loadList, which posts the
 * page number, page size and optional filter. Its callback either replaces the list (page 1) or
 * appends to it. The search watcher, pull-to-refresh, the add screen's result and a successful
 * delete all restart at page 1 with the current search text, while load-more moves pageIndex
 * forward. pageIndex and the search box text are the shared state every path reads, and a failed
 * load-more winds pageIndex back so the same page is asked for again.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.PlaceDisinfectListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DeleteTablewareDisinfectRecordApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.holder.TextHolder;

import androidx.annotation.NonNull;


import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 场地消毒记录列表
 */
@BindEventBus
public final class PlaceDisinfectListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    // 标题栏控件
    private TitleBar tb_title;
    // 搜索框控件
    private EditText et_search;
    // 状态页提示控件
    private StatusLayout hl_status_hint;
    // 下拉刷新控件
    private SmartRefreshLayout rl_refresh;
    // 列表控件
    private WrapRecyclerView rv_list;

    /**
     * Holds the rows on screen. loadList clears it for page 1 and appends to it for later pages,
     * and onItemClick reads row ids from it.
     */
    private PlaceDisinfectListAdapter adapter;

    /**
     * pageIndex is 1-based. Every path that starts over sets it back to 1, and onLoadMore
     * pre-increments
     * it, so the first onLoadMore after initData asks for page 2.
     */
    private int pageIndex;
    /**
     * Rows per request, set to 10 in initData and sent as the request's size; the same value is
     * reused for every page and every retry.
     */
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        tb_title = findViewById(R.id.tb_title);
        et_search = findViewById(R.id.et_search);
        hl_status_hint = findViewById(R.id.hl_status_hint);
        rl_refresh = findViewById(R.id.rl_refresh);
        rv_list = findViewById(R.id.rv_list);

        tb_title.setTitle("消毒列表");
        tb_title.setRightIcon(R.drawable.ic_add_round);
        adapter = new PlaceDisinfectListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext(), RecyclerView.VERTICAL, false));
        rv_list.setAdapter(adapter);
        rl_refresh.setOnRefreshLoadMoreListener(this);
        et_search.setHint("请输入场地名称");
        // Every edit, including clearing the box, reloads from page 1, so one request may go out
        // per keystroke; loadList's success callback drops page-1 replies whose filter no longer
        // matches the box.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty box sends null, which leaves the goods key out of the request body, so
                // the list is unfiltered.
                if (!TextUtils.isEmpty(s.toString())) {
                    pageIndex = 1;
                    loadList(pageIndex, pageSize, s.toString());
                } else {
                    pageIndex = 1;
                    loadList(pageIndex, pageSize, null);
                }
            }
        });

    }

    @Override
    public void initData() {
        // The first load asks for page 1 with 10 rows and no filter.
        pageIndex = 1;
        pageSize = 10;
        loadList(pageIndex, pageSize, null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment happens before the call, so pageIndex already names the page in flight;
        // e.g. pageIndex 2 becomes 3 for the request and goes back to 2 if
        // restoreAfterFailedLoadMore runs for that page.
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            loadList(++pageIndex, pageSize, et_search.getText().toString());
        } else {
            loadList(++pageIndex, pageSize, null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Refresh keeps the current search text and only resets the page; the page-1 reply then
        // clears and refills the adapter.
        pageIndex = 1;
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            loadList(pageIndex, pageSize, et_search.getText().toString());
        } else {
            loadList(pageIndex, pageSize, null);
        }
        // The header is closed as soon as the request is sent rather than when it answers, so the
        // isRefreshing check in loadList's success callback may find nothing to finish on this
        // path.
        rl_refresh.finishRefresh();
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(this, PlaceDisinfectInfoRecordActivity.class);
        // The add screen's result is always routed to reloadAfterResult, whatever the request
        // code.
        startActivityForResult(intent,(requestCode, data) -> reloadAfterResult(requestCode,data));
    }

    /**
     * Reloads only when the returned intent carries a Success extra set to true; a null intent or
     * a missing extra (read as false) leaves the list as it is.
     */
    private void reloadAfterResult(int requestCode, Intent data) {
        timber.log.Timber.d("requestCode %s", requestCode + "");
        if (data != null) {
            boolean isSuccess = data.getBooleanExtra("Success", false);
            if (isSuccess) {
                if (adapter.getData() != null && adapter.getData().size()  > 0) {
                    // Clearing first removes the old rows at once instead of leaving them on
                    // screen until the page-1 reply arrives.
                    adapter.clearData();
                }
                pageIndex = 1;
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    loadList(pageIndex, pageSize, et_search.getText().toString());
                } else {
                    loadList(pageIndex, pageSize, null);
                }
                rl_refresh.finishRefresh();
            }
        }
    }

    // 消毒记录删除
    public void deleteRecord(String id) {
        // The record id is sent with DeleteTablewareDisinfectRecordApi as a GET. The progress
        // dialog opened in onStart is closed in both onSucceed and onFail.
        EasyHttp.get(this)
                .api(new DeleteTablewareDisinfectRecordApi().setId(id))
                .request(new HttpCallback<HttpData<DeleteTablewareDisinfectRecordApi.DataBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showDialog("正在删除");
                    }

                    @Override
                    public void onSucceed(HttpData<DeleteTablewareDisinfectRecordApi.DataBean> data) {
                        hideDialog();
                        if (data.isSuccess()) {
                            // A reply flagged as success whose message is exactly 删除失败 is still
                            // treated as a failure and does not refresh the list.
                            if (!TextUtils.isEmpty(data.getMessage())
                                    && data.getMessage().equals("删除失败")) {

                                toast("删除失败");
                                return;
                            }
                            toast("删除成功");
                            // autoRefresh runs the refresh listener, so the list reloads from page
                            // 1 with the current search text.
                            rl_refresh.autoRefresh();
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

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail screen for the tapped row's id, using position directly as an adapter
        // index.
        PlaceDisinfectInfoActivity.start(getContext(),adapter.getItem(position).id);
    }

    /**
     * 加载列表
     */
    public void loadList(int pageNum, int pageSize, String goods) {
        // Builds a body of the form {param: {goods, disinfectionCategory}, current, size}, with
        // goods only when non-empty. A JSONException is only printed, and the body then holds
        // whatever was put before it. The pageSize parameter shadows the field of the same name.
        showLoading();
        // 组装请求参数并发起网络请求
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(goods)) {
                json.put("goods", goods);
            }
            // disinfectionCategory is always sent as the string "2" from this screen.
            json.put("disinfectionCategory", "2");
            jsonObject.put("param", json);
            jsonObject.put("current", pageNum);
            jsonObject.put("size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new TablewareDisfinfectListBeanApi())
                .json(jsonObject.toString())
                .request(new HttpCallback<HttpListData<TablewareDisfinfectListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<TablewareDisfinfectListBeanApi.RowBean> data) {

                        // Drops a page-1 reply whose filter (null counted as empty) differs from
                        // the search box at arrival time. For example, typing "ab" sends requests
                        // for "a" and "ab", and the "a" reply is ignored if the box already reads
                        // "ab". Replies for later pages are never dropped here.
                        if (pageNum == 1 && !TextUtils.equals(TextUtils.isEmpty(goods) ? "" : goods,
                                et_search.getText().toString())) {
                            return;
                        }

                        showComplete();

                        if (rl_refresh.isRefreshing()) {
                            rl_refresh.finishRefresh();
                        }

                        // Only a response code of 0 counts as a loaded page; any other code goes
                        // to the error view with a retry.
                        if (data.getCode() == 0) {
                            // Page 1 resets the list, the adapter's last-page flag and the
                            // footer's no-more-data state, then shows the empty view when no items
                            // came back.
                            if (pageNum == 1) {
                                adapter.clearData();
                                adapter.setLastPage(false);
                                rl_refresh.setNoMoreData(false);
                                if (data.getData() == null
                                        || data.getData().getItems() == null
                                        || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }
                                if (data.getData() != null
                                        && data.getData().getItems() != null
                                        && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }
                            } else {
                                if (data.getData() != null
                                        && data.getData().getItems() != null
                                        && data.getData().getItems().size() > 0) {
                                    adapter.addData(data.getData().getItems());
                                }

                                rl_refresh.finishLoadMore();
                                // Setting pageIndex to the page just loaded matters after a retry
                                // from the error view. If a failed page 3 wound pageIndex back to
                                // 2, a successful retry of page 3 sets it to 3 again.
                                pageIndex = pageNum;

                                // The footer stops offering more pages only when this reply marks
                                // itself as the last page.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    adapter.setLastPage(true);
                                    rl_refresh.setNoMoreData(adapter.isLastPage());
                                }
                            }
                        } else {
                            restoreAfterFailedLoadMore(pageNum);
                            // The retry reloads the same pageNum, but with the search text as it
                            // is when the retry is tapped.
                            showError(layout -> {
                                showLoading();
                                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                                    loadList(pageNum, pageSize, et_search.getText().toString());
                                } else {
                                    loadList(pageNum, pageSize, null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // A network failure uses the same rollback and retry path as a non-zero
                        // code; showComplete first clears the loading state before the error view
                        // replaces it.
                        restoreAfterFailedLoadMore(pageNum);
                        showError(layout -> {
                            showLoading();
                            if (!TextUtils.isEmpty(et_search.getText().toString())) {
                                loadList(pageNum, pageSize, et_search.getText().toString());
                            } else {
                                loadList(pageNum, pageSize, null);
                            }
                        });
                    }
                });
    }

    /**
     * Only load-more pages (pageNum > 1) are wound back. The footer is closed as failed, and
     * pageIndex drops by one only if no refresh or later load-more has moved it since. For
     * example, pageIndex 3 with pageNum 3 becomes 2, while pageIndex 1 after a refresh is left
     * alone.
     */
    private void restoreAfterFailedLoadMore(int pageNum) {
        if (pageNum > 1) {
            rl_refresh.finishLoadMore(false);
            if (pageIndex == pageNum) {
                pageIndex = pageNum - 1;
            }
        }
    }

    /**
     * Each TextHolder event, delivered on the main thread, asks for confirmation; its text is
     * taken as the record id and goes to deleteRecord only if the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRequest(TextHolder holder) {
        timber.log.Timber.d("id: %s",holder.text);
        // 点击删除后弹出对话框提示用户，确定删除后调用删除接口进行删除
        new MessageDialog.Builder(getActivity())
                // 标题
                .setTitle("提示")
                // 内容
                .setMessage("确定要删除该消毒记录吗？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 取消按钮文本
                .setCancel(getString(R.string.common_cancel))
                // 设置按钮监听
                .setListener(new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteRecord(holder.text);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Supplies the hl_status_hint layout as the StatusLayout required by StatusAction.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return hl_status_hint;
    }

}
