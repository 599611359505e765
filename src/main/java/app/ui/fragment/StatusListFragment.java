/*
 * Shows a paged list of rows fetched over HTTP inside a pull-to-refresh, load-more layout, and
 * toasts one field of a row when it is tapped. initView wires the adapter and the refresh
 * listener, and initData requests page 1 with 10 rows. Each later refresh or load-more goes
 * through loadData, which appends the results to the adapter. The page field holds the last
 * requested page and is shared by the refresh and load-more callbacks and the request callbacks.
 */
package app.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.ListDataApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.ListAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;


import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 状态
 */
public final class StatusListFragment extends BaseFragment<BaseActivity>
        implements BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    public static StatusListFragment newInstance() {
        return new StatusListFragment();
    }

    private ListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /** 页码 */
    private int page;
    /**
     * Rows per request, set once in initData and reused by every refresh and load-more.
     */
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        adapter = new ListAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        page = 1;
        pageSize = 10;
        loadData(page,pageSize);
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page this request was sent
     * for, not whatever the field holds when the response arrives.
     */
    private void loadData(int page,int pageSize) {
        Timber.d("start post data");
        // The progress dialog shown here is hidden again in both onSucceed and onFail.
        showDialog();
        EasyHttp.post(this)
                .api(new ListDataApi().setPage(page).setRows(pageSize)
                        .setPlatetype("2")
                        .setSort("2"))
                .request(new HttpCallback<HttpData<List<ListDataApi.RowBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ListDataApi.RowBean>> data) {
                        timber.log.Timber.d("Hello %s",data.getMessage());
                        if (data.isRequestSucceed()){
                            // Null or empty data adds nothing. Rows are always appended, so a
                            // refresh depends on onRefresh having cleared the adapter first.
                            if (data.getData()!=null&&data.getData().size()>0){
                                adapter.addData(data.getData());
                            }
                            // Only load-more requests end the footer animation here, since page 1
                            // comes from initData or onRefresh, which do not start it.
                            if (page>1)
                                refreshLayout.finishLoadMore();
                        }else if (page!=1){
                            // a failed load-more marks the list as complete
                            refreshLayout.finishLoadMore();
                            adapter.setLastPage(true);
                            refreshLayout.setNoMoreData(adapter.isLastPage());
                        }
                        hideDialog();
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (page > 1) {
                            refreshLayout.finishLoadMore();
                            // Rolls the field back only if no newer request has changed it. For
                            // example, load-more raises page from 3 to 4 and the request fails, so
                            // the field returns to 3 and the next load-more asks for 4 again. If a
                            // refresh reset the field to 1 in the meantime, it is left alone.
                            if (StatusListFragment.this.page == page) {
                                StatusListFragment.this.page = page - 1;
                            }
                        }
                        hideDialog();
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Toasts the getFzr value of the tapped row.
        toast(adapter.getItem(position).getFzr());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Timber.d("onRefresh");
        // Clearing first keeps the appended page-1 rows from mixing with the old ones.
        adapter.clearData();
        page = 1;
        loadData(1,pageSize);
        // The refresh indicator is closed at once, before the page-1 response arrives; the
        // progress dialog from loadData covers the wait.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is incremented before the log and the request, so the field already names the page
        // being requested; onFail undoes this if the request fails.
        Timber.d("loadmore %s",++page);
        loadData(page,pageSize);
    }
}
