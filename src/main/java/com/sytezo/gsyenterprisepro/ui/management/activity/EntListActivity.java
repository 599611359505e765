/*
 * Lists the enterprises carried in the user-info response and switches the account to a tapped
 * one. initData and pull-to-refresh call loadData, whose LoadCallback stores the user bean
 * app-wide and in the cache, then fills the adapter. A tap goes through switchEnt to the
 * token-switch request; InitCallback saves the new login bean, puts its token in the global
 * Authorization header, and then requests user info again with a LoadCallback that holds it. Only
 * that second load posts events 24 and 25, shows a toast and schedules EntListFinisher, so the
 * order is always token first, then user info.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.http.api.LoginApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.management.api.SwitchTokenApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;

import app.ui.status.callbacks.EntListFinisher;
import app.ui.status.callbacks.EntListRefreshListener;

/**
 * 切换企业：列出当前账号的企业，点选后换取该企业的令牌并刷新用户信息
 */
public final class EntListActivity extends BaseActivity implements StatusAction {

    /**
     * Builds a plain Intent with no extras, because the screen reads everything it needs from
     * AppApplication.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, EntListActivity.class);
    }

    /**
     * These views and the adapter are assigned in initView, and both callbacks read refreshLayout
     * and adapter directly, so no request may start before initView has run.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private BaseQuickAdapter<UserInfoApi.UserBean.EntInfoVo, BaseRecyclerHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("切换企业");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        // Load-more is turned off because the whole enterprise list arrives in one user-info
        // response.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh calls loadData, which uses a LoadCallback without a switch callback, so
        // a refresh never posts the switch events or the success toast.
        refreshLayout.setOnRefreshListener(layout -> loadData());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<UserInfoApi.UserBean.EntInfoVo, BaseRecyclerHolder>(R.layout.adapter_ent) {
            @Override
            public void convert(BaseRecyclerHolder holder, UserInfoApi.UserBean.EntInfoVo item) {
                holder.setText(R.id.tv_name, item.getEntName());
                // A null code or address is replaced by an empty string, because String.format
                // would otherwise print the text null after the label.
                holder.setText(R.id.tv_no, String.format("统一社会信用代码：%s", item.getUniscid() == null ? "" : item.getUniscid()));
                holder.setText(R.id.tv_address, String.format("经营地址：%s", item.getBusinessAddr() == null ? "" : item.getBusinessAddr()));
                // Only a defaultFlag of "1" marks the current enterprise. The blank text must be
                // set for every other row, or a recycled holder would keep the earlier label.
                holder.setText(R.id.tv_time, "1".equals(item.getDefaultFlag()) ? "当前企业" : "");
            }
        };
        // The item comes from the adapter at click time, and switchEnt treats a null item the same
        // as tapping the current enterprise.
        adapter.setOnItemClickListener((a, view, position) -> switchEnt(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The loading state shows until LoadCallback replaces it with complete, empty or error.
        showLoading();
        loadData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 重新获取用户信息（含企业列表）
     */
    public void loadData() {
        EasyHttp.get(this)
                .api(new UserInfoApi())
                .request(new LoadCallback(this));
    }

    /**
     * 切换到所选企业：当前企业不再请求
     */
    private void switchEnt(UserInfoApi.UserBean.EntInfoVo item) {
        // Tapping the current enterprise, or a null item, closes the screen without sending a
        // request.
        if (item == null || "1".equals(item.getDefaultFlag())) {
            finish();
            return;
        }
        // The mobile number and refresh token come from app-wide state. A null login bean or a
        // null sysUser sends a null field in the request.
        LoginApi.LoginBean loginBean = AppApplication.getLoginBean();
        UserInfoApi.UserBean.SysUserBean sysUser = AppApplication.getUserBean().getSysUser();
        EasyHttp.post(this)
                .api(new SwitchTokenApi()
                        .setEntId(item.getEntId())
                        .setMobile(sysUser == null ? null : String.valueOf(sysUser.getPhone()))
                        .setRefreshToken(loginBean == null ? null : loginBean.getRefresh_token()))
                .request(new InitCallback(this));
    }

    /**
     * 用户信息回调：保存到 AppApplication 并列出企业
     */
    public static final class LoadCallback extends HttpCallback<HttpData<UserInfoApi.UserBean>> {

        /**
         * Both callbacks are static nested classes, so they reach the activity only through this
         * field.
         */
        public final EntListActivity outer;
        /** 切换企业后的刷新：发起切换的回调，否则为 null */
        private final InitCallback switched;

        /**
         * Used for an ordinary load or refresh: with switched null, success only updates the data
         * and the list.
         */
        LoadCallback(EntListActivity outer) {
            this(outer, null);
        }

        LoadCallback(EntListActivity outer, InitCallback switched) {
            super(outer);
            this.outer = outer;
            this.switched = switched;
        }

        @Override
        public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
            // The refresh indicator is stopped before the result is checked, so it ends on
            // success, on a business failure and on onFail.
            outer.refreshLayout.finishRefresh();
            // A response flagged unsuccessful, or one with no data, shows the server message and
            // the error state, and it leaves the stored user bean unchanged.
            if (!data.isSuccess() || data.getData() == null) {
                outer.toast(data.getMessage());
                outer.showError(new EntListRefreshListener(this));
                return;
            }
            // The new user bean replaces the app-wide copy and the cached copy under the key
            // USER_BEAN before the list is redrawn.
            AppApplication.setUserBean(data.getData());
            CacheManager.getInstance().put("USER_BEAN", data.getData());
            // The list may be null; setNewData receives it as it is, and the check below treats
            // null the same as empty.
            outer.adapter.setNewData(data.getData().getEntInfoVoList());
            if (data.getData().getEntInfoVoList() == null || data.getData().getEntInfoVoList().isEmpty()) {
                outer.showEmpty();
            } else {
                outer.showComplete();
            }
            // The switch-only steps run only when this load was started by InitCallback, once the
            // new token is already in place.
            if (switched != null) {
                // 24：我的页面刷新企业信息；25：首页按企业类型刷新功能列表
                EventBus.getDefault().post(new EventMessage(24));
                EventBus.getDefault().post(new EventMessage(25));
                outer.toast("切换成功");
                // EntListFinisher runs with the switching callback 300 ms later, after the toast
                // has appeared.
                outer.postDelayed(new EntListFinisher(switched), 300);
            }
        }

        @Override
        public void onFail(Exception e) {
            // The library's own failure handling runs first, then the indicator stops and the
            // error state shows, as in the business-failure branch.
            super.onFail(e);
            outer.refreshLayout.finishRefresh();
            outer.showError(new EntListRefreshListener(this));
        }
    }

    /**
     * 切换令牌回调：换上新令牌后刷新用户信息
     */
    public static final class InitCallback extends HttpCallback<LoginApi.LoginBean> {

        public final EntListActivity outer;

        InitCallback(EntListActivity outer) {
            super(outer);
            this.outer = outer;
        }

        @Override
        public void onSucceed(LoginApi.LoginBean data) {
            // The switch fails on a null body, a nonzero code or a missing access token. A null
            // body toasts fixed text, while the other cases toast the server's msg. Nothing is
            // saved and the screen stays open.
            if (data == null || data.getCode() != 0 || data.getAccess_token() == null) {
                outer.toast(data == null ? "切换失败" : data.getMsg());
                return;
            }
            // The new login bean is saved app-wide and cached under LOGIN_BEAN, and the header is
            // set before the user-info request below, so that request already carries the new
            // token.
            AppApplication.setLoginBean(data);
            CacheManager.getInstance().put("LOGIN_BEAN", data);
            // The header is token type, a space, then the token; for example, type Bearer and
            // token abc give the value "Bearer abc".
            EasyConfig.getInstance().addHeader("Authorization", data.getToken_type() + " " + data.getAccess_token());
            // Passing this as the switch callback is what makes LoadCallback post the events and
            // finish the switch.
            EasyHttp.get(outer)
                    .api(new UserInfoApi())
                    .request(new LoadCallback(outer, this));
        }
    }
}
