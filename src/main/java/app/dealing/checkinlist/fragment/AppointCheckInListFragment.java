/*
 * Shows a paged list of appointment check-ins with pull-to-refresh and load-more. initView,
 * pull-to-refresh and each AppointSuccessEvent load page 1, while load-more advances the page
 * field. All of them go through requestCheckInList, which posts a JSON page request and fills the
 * adapter in its callback. The page field is shared between these paths: load-more increments it
 * before requesting, and a failed request rolls it back.
 */
package app.dealing.checkinlist.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.dealing.adapter.AppointCheckInListAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.api.AppointCheckInListApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.util3.StringHelper;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import appoint.event.AppointSuccessEvent;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * 预约签到列表
 */
@BindEventBus
public final class AppointCheckInListFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    // view
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private ImageView imageView;
    private EditText editText;
    // data
    private String text;
    /**
     * page is the 1-based page last requested; pageSize is 10 from initView on, and a request made
     * before initView would send size 0.
     */
    private int page, pageSize, totalCount;
    private UserInfoApi.UserBean user;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private AppointCheckInListAdapter adapter;

    public static AppointCheckInListFragment newInstance() {
        return new AppointCheckInListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_state_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new AppointCheckInListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);

        // The loading state stays until the callback calls showComplete, on success or on failure.
        page = 1;
        pageSize = 10;
        showLoading();
        requestCheckInList(page,pageSize);// 加载第一页
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {

    }
    /**
     * Delivered on the main thread; each AppointSuccessEvent reloads page 1, whose response clears
     * the adapter and rebuilds the list rather than appending to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckInEvent(AppointSuccessEvent event) {
        page = 1;
        requestCheckInList(page, pageSize);
    }



    /**
     * 状态交替切换处理
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
    * 刷新View
    */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        page = 1;
        requestCheckInList(page, pageSize);
        // The refresh indicator closes as soon as the request is sent, not when the response
        // arrives.
        this.refreshLayout.finishRefresh();
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request so the new page is sent; onFail steps it back, so after page
        // 2 a failed load-more of page 3 leaves the field at 2.
        page++;
        requestCheckInList(page, pageSize);
    }

    /**
     * 点击事件
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        ImageView image = imageView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }
    /**
     * 请求预约签到列表
     */
    private void requestCheckInList(int page, int pageSize) {
        // Body: {"current": page, "size": pageSize, "param": {}}, with an empty param object.
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            json.put("current", page);
            json.put("size", pageSize);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request = EasyHttp.post(this)
                .api(new AppointCheckInListApi())
                .json(json.toString());
        // The parameters shadow the fields, so the callback branches on the page captured at call
        // time, not on the field's value when the response arrives.
        request.request(new HttpCallback<HttpListData<AppointCheckInListApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpListData<AppointCheckInListApi.RowBean> result) {
                showComplete();
                // Only code 0 touches the list; any other code just closes the load-more
                // indicator.
                if (result.getCode() == 0){
                    // Page 1 replaces the list: clear rows, reset the last-page flag and re-enable
                    // load-more, then show the empty state for null data, null items or zero
                    // items, or else add the items.
                    if (page == 1){
                        adapter.clearData();
                        adapter.setLastPage(false);
                        refreshLayout.setNoMoreData(false);
                        if (result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() == 0){
                            showEmpty();
                        }
                        if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                            adapter.addData(result.getData().getItems());
                        }
                    }else {
                        // A null data object on a later page only closes the indicator; the field
                        // keeps its advanced page.
                        if (result.getData() == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                            adapter.addData(result.getData().getItems());
                        }
                        refreshLayout.finishLoadMore();
                        // On the last page the adapter records the flag and the refresh layout is
                        // set to no more data, which holds until a page-1 load clears it.
                        if (result.getData().isLastPage()){
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // Only later pages roll back; page 1 has no increment to undo.
                if (page > 1) {
                    AppointCheckInListFragment.this.page = page - 1;
                    refreshLayout.finishLoadMore(false);
                }
                // Retry from the error view sets the field back to the failed page and requests it
                // again, e.g. page 3 after the rollback to 2.
                showError(layout -> {
                    showLoading();
                    AppointCheckInListFragment.this.page = page;
                    requestCheckInList(page, pageSize);
                });
            }
            @Override
            public void onStart(Call call) {
            }
        });
    }
}
