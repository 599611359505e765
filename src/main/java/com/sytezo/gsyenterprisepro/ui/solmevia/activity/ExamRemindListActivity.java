/*
 * Displays a single, unpaged list of exam reminders fetched with one POST of
 * ExamRemindListBeanApi. initView looks up the views that initData then wires together: a vertical
 * list with ExamRemindListAdapter, and the status layout exposed through getStatusLayout.
 * requestData drives the status layout through loading, then complete, then content, empty or
 * error. Both failure paths offer a retry that calls requestData again.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.ExamRemindListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamRemindListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class ExamRemindListActivity extends BaseActivity implements StatusAction, BaseAdapter.OnItemClickListener {
    private  ExamRemindListAdapter adapter;
    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private EditText searchText;
    private LinearLayout searchLayout;
    private WrapRecyclerView recyclerView;
    private int  checkType;
    private boolean loaded;
    private int page;
    private int pageSize;

    /**
     * Opens the screen with no intent extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExamRemindListActivity.class));
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.no_page_list_activity;
    }

    @Override
    public void initView()
    {
        searchLayout = findViewById(R.id.ll_search);
        titleBar = findViewById(R.id.tb_title);
        searchText = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.rv_list);
        // The shared layout includes a search bar, which is hidden here, and the search text is
        // never read.
        searchLayout.setVisibility(View.GONE);
    }
    @Override
    public void onRightClick(View view) {

    }
    @Override
    public void initData()
    {
        checkType = getInt("checkType");
        page = 1;
        pageSize = 10;
        titleBar.setTitle("考试提醒");
        adapter = new ExamRemindListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // Vertical and not reversed, so rows appear in server order from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The loading view covers the list until a callback calls showComplete.
        showLoading();
        requestData();
    }

    /**
     * Each call sends a fresh request, and retries come back here too. The callback is tied to
     * this activity through the constructor argument.
     */
    public void requestData() {
        EasyHttp.post(this).api(new ExamRemindListBeanApi())
                .request(new HttpCallback<HttpData<List<ExamRemindListBeanApi.RowBean>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The loading state is cleared before the error view is shown.
                        showComplete();
                        // retrying reloads the list
                        showError(layout -> {
                            showLoading();
                            requestData();
                        });
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<ExamRemindListBeanApi.RowBean>> data) {
                        showComplete();
                        // A code of 0 counts as success; any other code gets the same retryable
                        // error as a transport failure.
                        if (data.getCode() == 0) {
                            // A null or zero-size list shows the empty view rather than clearing
                            // the adapter, so any earlier rows stay in it behind that view.
                            if (data.getData() != null && data.getData().size() > 0) {
                                adapter.setData(data.getData());
                            } else {
                                showEmpty();
                            }
                        } else {
                            showError(layout -> {
                                showLoading();
                                requestData();
                            });
                        }
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
