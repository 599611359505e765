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

import h.b.k0;

import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;

import l.s.a.a.b.a.f;

import u.a.b;

/**
 *    desc   : 状态
 */
public final class StatusListFragment extends BaseFragment<BaseActivity>
        implements BaseAdapter.c, l.s.a.a.b.d.h_2 {

    public static StatusListFragment newInstance() {
        return new StatusListFragment();
    }

    private ListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /** 页码 */
    private int page;
    private int pageSize;

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        adapter = new ListAdapter(getFragmentContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.r0(this);
    }

    @Override
    public void initData() {
        // Pages are 1-based: the first request asks for page 1 with 10 rows.
        page = 1;
        pageSize = 10;
        loadData(page,pageSize);
    }

    /**
     * The parameter hides the field, so the callback checks the page this request asked for, not
     * the field's later value.
     */
    private void loadData(int page,int pageSize) {
        b.b("start post data");
        // The dialog is hidden in both the success and failure callbacks.
        showDialog();
        l.o.d.b.j(this)
                .a(new ListDataApi().setPage(page).setRows(pageSize)
                        .setPlatetype("2")
                        .setSort("2"))
                .s(new l.o.d.l.a<HttpData<List<ListDataApi.RowBean>>>(this) {
                    @Override
                    public void P(HttpData<List<ListDataApi.RowBean>> data) {
                        u.a.b.b("Hello %s",data.getMessage());
                        if (data.isRequestSucceed()){
                            // Rows are appended, so a refresh must clear the adapter first. A null
                            // or empty result adds nothing.
                            if (data.getData()!=null&&data.getData().size()>0){
                                adapter.addData(data.getData());
                            }
                            // Only requests after the first page take this branch.
                            if (page>1)
                                refreshLayout.h();
                        }else if (page!=1){
                            // a failed load-more marks the list as complete
                            refreshLayout.h();
                            adapter.setLastPage(true);
                            refreshLayout.c(adapter.isLastPage());
                        }
                        hideDialog();
                    }
                    @Override
                    public void d1(Exception e) {
                        super.d1(e);
                        hideDialog();
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void y(RecyclerView recyclerView, View itemView, int position) {
        // Shows getFzr of the tapped row as a toast.
        toast(adapter.getItem(position).getFzr());
    }

    @Override
    public void J(@k0 f refreshLayout) {
        b.b("onRefresh");
        // Clears the rows before reloading page 1, because successful loads append.
        adapter.clearData();
        // Resets the field, so the next load-more asks for page 2.
        page = 1;
        loadData(1,pageSize);
        this.refreshLayout.R();
    }

    @Override
    public void y0(@k0 f refreshLayout) {
        // Pre-increments the field, so with page at 1 this requests page 2.
        b.b("loadmore %s",++page);
        loadData(page,pageSize);
    }
}
