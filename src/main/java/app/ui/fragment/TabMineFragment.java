/*
 * Shows the signed-in user's enterprise profile and handles logout, switching enterprise and
 * opening settings. loadUserInfo runs when the tab becomes visible while entInfo is still null, or
 * on event code 24. A successful fetch caches the user under USER_KEY, stores it in AppApplication
 * and passes on code 25. onEnd then redraws the fields from AppApplication through refreshEntInfo,
 * whether or not the fetch worked. logout calls the logout API with DELETE and, on success, clears
 * both stored beans and both cache keys before opening the login screen and finishing the host
 * activity.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.LogoutApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.activity.PersonSettingActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.gcssloop.widget.RCImageView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.util3.StringHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 我的
 */
@BindEventBus
public final class TabMineFragment extends BaseFragment<MainActivity> implements StatusAction {

    private StatusLayout statusLayout;
    private SettingBar avatarBar;
    private LinearLayout entInfoLayout;
    private RCImageView entAvatar;
    private TextView entNameView;
    private SettingBar entTypeBar, entIdBar;
    private SettingBar nameBar;
    private SettingBar addressBar;
    private SettingBar settingBar;
    private AppCompatButton logoutButton;
    private TextView tagView;

    /**
     * entInfo also works as a "loaded" flag: only refreshEntInfo sets it, and while it is null
     * every visibility change starts another fetch.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    public static TabMineFragment newInstance() {
        return new TabMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_mine_fragment;
    }

    @Override
    public void initView() {
        avatarBar = findViewById(R.id.fl_person_data_avatar);
        statusLayout = findViewById(R.id.hl_status_hint);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entAvatar = findViewById(R.id.iv_ent_avatar);
        entNameView = findViewById(R.id.tv_ent_name);
        entTypeBar = findViewById(R.id.sb_ent_type);
        entIdBar = findViewById(R.id.sb_ent_id);
        nameBar = findViewById(R.id.sb_person_data_name);
        addressBar = findViewById(R.id.sb_person_data_address);
        settingBar = findViewById(R.id.sb_set);
        logoutButton = findViewById(R.id.btn_logout);
        tagView = findViewById(R.id.tv_tag);

        // Only these three views are routed to onClick. The other bars only display values.
        setOnClickListener(logoutButton, entNameView, settingBar);
        tagView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (entInfo == null) {
            // 获取用户基本信息
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent (EventMessage event){
        timber.log.Timber.e("TabMineFragment");
        // Code 24 forces a refetch even when entInfo is already set, unlike the visibility path.
        if(event.code == 24){
            loadUserInfo();
        }
    }

    @Override
    public boolean isLazyLoadDisabled() {
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == logoutButton) {
            // Logging out from the button goes through a confirmation dialog. Only the confirm
            // button calls logout, and cancel does nothing.
            new MessageDialog.Builder(getAttachActivity())
                    .setTitle("提示")
                    .setMessage("确定退出登录？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            logout();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
        } else if (view == entNameView) {
            // Accounts whose user identity is "2" may not switch enterprise: they get a toast and
            // the enterprise list is not opened.
            if("2".equals(AppApplication.getUserBean().getSysUser().getUserIdentity())){
                toast("当前账号无法切换企业");
                return;
            }
            startActivity(EntListActivity.newIntent(getAttachActivity()));
        }else if(view == settingBar){
            startActivity(PersonSettingActivity.class);
        }
    }

    /**
     * 刷新企业信息展示
     */
    private void refreshEntInfo(){
        entInfo = AppApplication.getEntInfo();
        if(entInfo == null) entInfo = AppApplication.getEntInfo();
        // If there is still no enterprise info, the error layout offers a "log out" action that
        // calls logout directly, without the confirmation dialog.
        if(entInfo == null){
            showLayout(R.drawable.status_error_ic, R.string.error_ent_type,
                    layout -> logout(), "退出登录");
            return;
        }
        entNameView.setText(entInfo.getEntName());
        entTypeBar.setRightText(convertEntType(entInfo.getEntType()));
        entIdBar.setRightText(entInfo.getUniscid());
        nameBar.setRightText(entInfo.getJobTypeName());
        addressBar.setRightText(entInfo.getBusinessAddr());
    }

    /**
     * 转换企业类型显示
     */
    private String convertEntType(String entType){
        String entTypeName;
        // Maps "1", "2" and "3" to the production, circulation and catering labels, and every
        // other value to "其他". For example, "3" gives "餐饮企业".
        switch (entType){
            case "1":
                entTypeName = "生产企业";
                break;
            case "2":
                entTypeName = "流通企业";
                break;
            case "3":
                entTypeName = "餐饮企业";
                break;
            default:
                entTypeName = "其他";
        }
        return entTypeName;
    }

    /**
     * Cache key for the user bean, written on a successful fetch and removed on logout.
     */
    private static final String USER_KEY = "USER_BEAN";
    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        EasyHttp.get(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.UserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.UserBean> data) {
                        // Only a response the server marks as succeeded replaces the cached and
                        // in-memory user. Otherwise the old values stay.
                        if (data.isRequestSucceed()) {
                            CacheManager.getInstance().put(USER_KEY, data.getData());
                            AppApplication.setUserBean(data.getData());

                            // Passes code 25 with the default EventBus, the code TabListFragment's
                            // onFunListEvent reacts to by reloading its grid.
                            StringHelper.postEvent(25, org.greenrobot.eventbus.EventBus.getDefault());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The failure toast is delayed by 1000 ms.
                        postDelayed(() -> toast("获取用户信息失败"), 1000);
                    }

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    // onEnd follows both success and failure, so a failed fetch still redraws from
                    // whatever enterprise info AppApplication already holds, or shows the error
                    // layout.
                    @Override
                    public void onEnd(Call call) {
                        showComplete();
                        refreshEntInfo();
                    }
                });
    }

    /**
     * Cache key for the login bean, removed together with USER_KEY on logout.
     */
    private static final String LOGIN_KEY = "LOGIN_BEAN";

    /**
     * 退出登录
     */
    private void logout() {
        // Reads the current Authorization header and stores it again with a leading lowercase "b"
        // made uppercase, for example "bearer abc" becomes "Bearer abc". Values that do not start
        // with "b" stay unchanged, because the ^ anchor limits the match to the first character.
        String token = (String) EasyConfig.getInstance().getHeaders().get("Authorization");
        EasyConfig.getInstance().addHeader("Authorization", token.replaceAll("^b", "B"));
        EasyHttp.delete(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // On success, both in-memory beans and both cache entries are cleared
                        // before leaving, so neither AppApplication nor CacheManager keeps the old
                        // session's user or login data.
                        if (data.isRequestSucceed()) {
                            AppApplication.setLoginBean(null);
                            AppApplication.setUserBean(null);
                            CacheManager.getInstance().remove(LOGIN_KEY);
                            CacheManager.getInstance().remove(USER_KEY);
                            // 跳转到登录页
                            startActivity(GsyLoginActivity.class);
                            // 销毁当前页
                            getAttachActivity().finish();
                        } else {
                            // When the server refuses the logout, its message is shown, and the
                            // user stays signed in on this screen.
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        showComplete();
                    }
                });
    }
}
