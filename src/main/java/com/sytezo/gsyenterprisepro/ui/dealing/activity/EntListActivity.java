/*
 * Lists enterprises from EntListApi page by page with a name search, and in select mode returns
 * the tapped row to the caller. newIntent stores a title, an entType and an isSelect flag, and
 * initView reads them back. initData loads page 1 with ten rows, pull-to-refresh resets the page
 * to 1 and load-more advances it. Each of these goes through loadPage, which sends the trimmed
 * search text as entName. A page-1 response replaces the rows, and a later page is appended.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

public final class EntListActivity extends BaseActivity implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanView;
    private BaseQuickAdapter<EntListApi.RowBean, BaseRecyclerHolder> adapter;

    private int pageIndex;
    private int pageSize;
    /**
     * Set from the "isSelect" extra. When false, tapping a row does nothing.
     */
    private boolean selectMode;

    /**
     * Decides in loadPage both which request field is filled and which endpoint variant is used.
     */
    private String entType;

    /**
     * The extra keys must match the ones initView reads: "title", "entType" and "isSelect".
     */
    public static Intent newIntent(Activity activity,String title,String entType,boolean select) {
        return new Intent(activity, EntListActivity.class).putExtra("title",title).putExtra("entType",entType)
                .putExtra("isSelect",select);
    }

    public static Intent newIntent(Activity activity,boolean select) {
        // Passes an empty entType, which loadPage sends in the entType field because it is neither
        // "4" nor "5".
        return newIntent(activity, "企业列表", "", select);
    }


    @Override
    public void initView() {
        selectMode = getBoolean("isSelect");
        entType = getString("entType");
        getTitleBar().setTitle(getString("title"));
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanView = findViewById(R.id.iv_scan);
        searchLayout.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入企业名称");
        // Only the keyboard's search action refreshes and consumes the event; other actions return
        // false.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading();
                    refreshLayout.autoRefresh();
                    hideKeyboard(searchEdit);
                    return true;
                } else {
                    return false;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Binds each enterprise row's name, unified social credit code, contact phone and address
        // into the adapter_ent layout.
        adapter = new BaseQuickAdapter<EntListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_ent) {
            @Override
            public void convert(BaseRecyclerHolder holder, EntListApi.RowBean item) {
                holder.setText(R.id.tv_name,item.entName);
                holder.setText(R.id.tv_no,String.format("统一社会信用代码：%s",item.uniscid));
                holder.setText(R.id.tv_phone,String.format("联系电话：%s",item.contactTel));
                holder.setText(R.id.tv_address,String.format("企业地址：%s",item.businessAddr));
            }
        };

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EntListApi.RowBean rowBean = (EntListApi.RowBean) adapter.getItem(position);
                // In select mode the row goes back to the caller under the "bean" key with
                // RESULT_OK, and the screen closes.
                if (selectMode) {
                    setResult(RESULT_OK,new Intent().putExtra("bean",rowBean));
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resetting to page 1 makes the response replace the list instead of appending.
        pageIndex = 1;
        loadPage(pageIndex, pageSize);
    }

    public void loadPage(int page, int pageSize) {
        // A new ParamsVo per call keeps the filters from one request out of the next.
        ParamsVo paramsVo = new ParamsVo(page, pageSize);
        // Example: entType "4" fills coldStorageType and leaves entType unset, and then setIsCold
        // receives true. Any other value, such as "2", goes into entType instead.
        if ("4".equals(entType) || "5".equals(entType)) {
            paramsVo.getParam().coldStorageType = entType;
        } else {
            paramsVo.getParam().entType = entType;
        }
        // Sent on every page, so load-more keeps the same name filter as the refresh that came
        // before it.
        paramsVo.getParam().entName = searchEdit.getText().toString().trim();
        ((PostRequest) EasyHttp.post(this)
                .api(new EntListApi().setIsCold(!TextUtils.isEmpty(paramsVo.getParam().coldStorageType)))
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo)))
                .request(new HttpCallback<HttpListData<EntListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<EntListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().hasItems()) {
                                // Page 1 replaces the data and ends the refresh header. Later
                                // pages are appended and end the load-more footer.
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
                                // An empty page 1 shows the empty view. An empty later page keeps
                                // the existing rows and marks the footer as having no more data.
                                if (page == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // An unsuccessful response shows the error view, and its retry reloads
                            // the same captured page without showing the loading view first.
                            refreshLayout.closeHeaderOrFooter();
                            showError(layout -> loadPage(page, pageSize));
                        }
                        // Hides the loading dialog whichever branch the completed response took.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // The retry shows the loading view and then requests the page that failed.
                        showError(layout -> {
                            showLoading();
                            loadPage(page,pageSize);
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        // First load. The search box is usually empty at this point, so entName goes out blank.
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: the first load-more after page 1 requests page 2 of 10 rows and appends them.
        pageIndex = pageIndex + 1;
        loadPage(pageIndex, pageSize);
    }
}
