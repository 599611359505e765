/*
 * Builds the home screen: a rotating headline ticker, a grid of function cards, four shortcut
 * tiles and an update check. The ticker is a Handler message loop that re-posts itself every three
 * seconds until onDestroy clears its queue. The card list is read from a JSON asset chosen by the
 * enterprise type in AppApplication. The same loading path runs at startup in initData and again
 * when an EventBus message with code 25 arrives. initData must run after initView, because it uses
 * the views that initView looks up.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UpgradeApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.EntMainbodyQRCodeActivity;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.bean.CommonFunBean;
import com.sytezo.gsyenterprisepro.ui.bean.TabFunListBean;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.UpdateDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.WarningListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.sytezo.gsyenterprisepro.widget.XCollapsingToolbarLayout;
import com.google.gson.Gson;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.icons.ActivityRouter;
import app.icons.StringUtils;
import app.adapter.FunTabAdapter;
import app.widget.SpaceGridItemDecoration;
import com.hjq.base.action.ClickAction;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

/**
 * 主页
 */
@BindEventBus
public final class MainFragment extends BaseFragment<MainActivity> implements
        StatusAction, FunTabAdapter.OnFunClickListener, ClickAction {

    /**
     * Exposed to StatusAction through getStatusLayout; loadFunList uses it to show the error state
     * when no enterprise info exists.
     */
    private StatusLayout statusLayout;

    private Toolbar toolbar;
    private XCollapsingToolbarLayout collapsingToolbar;

    private LinearLayout mainbodyCodeLayout;
    private LinearLayout traceCodeLayout;
    private LinearLayout earlyWarningLayout;
    private LinearLayout scanCodeLayout;

    private TextSwitcher newsSwitcher;

    private TextView addressText;
    private TextView hintText;

    private AppCompatImageView searchImage;

    private RecyclerView commonFunList;
    private FunTabAdapter funAdapter;

    private List<CommonFunBean> commonFuns;
    private List<TabFunListBean.TabFunBean> tabFunBeans;

    private UserInfoApi.UserBean userBean;
    /**
     * Overwritten on each loadFunList call, so onClick always sees the enterprise info from the
     * latest reload.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    private int entType;

    /**
     * Grows by one on each tick and is taken modulo the headline count, so it never needs
     * resetting.
     */
    private int newsIndex;
    private String[] newsTexts;
    /**
     * Each message shows one headline and schedules the next, so one initial message keeps the
     * ticker running indefinitely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // With three headlines, newsIndex 4 shows entry 1, so the ticker cycles 0, 1, 2, 0,
            // and so on.
            newsSwitcher.setText(newsTexts[newsIndex % newsTexts.length]);
            newsIndex++;
            // The next tick is a fresh message sent with a 3000 ms delay; its what field is set
            // but never read by handleMessage.
            Message message = handler.obtainMessage(1);
            message.what = newsIndex;
            handler.sendMessageDelayed(message, 3000);
        }
    };

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    /**
     * Returns the opposite of whatever BaseFragment reports, so this fragment inverts the default
     * lazy-load setting.
     */
    @Override
    public boolean isLazyLoadDisabled() {
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);

        toolbar = findViewById(R.id.tb_home_title);
        mainbodyCodeLayout = findViewById(R.id.ll_mainbody_code);
        traceCodeLayout = findViewById(R.id.ll_sy_code);
        earlyWarningLayout = findViewById(R.id.ll_early_warning);
        scanCodeLayout = findViewById(R.id.ll_scan_code);

        newsSwitcher = findViewById(R.id.ts_news_switcher);

        addressText = findViewById(R.id.tv_home_address);
        hintText = findViewById(R.id.tv_home_hint);
        searchImage = findViewById(R.id.iv_home_search);

        commonFunList = findViewById(R.id.rv_common_fun);

        // Lets ImmersionBar adjust the toolbar so it sits below the status bar instead of under
        // it.
        com.gyf.immersionbar.ImmersionBar.setTitleBar(getAttachActivity(), toolbar);

        // 将onClick事件分发出来
        setOnClickListener(mainbodyCodeLayout, traceCodeLayout, earlyWarningLayout, scanCodeLayout);
    }

    /**
     * Runs on the main thread, so it can touch the adapter directly. The grid refreshes only if
     * initData already created the adapter, which happens only when the first load returned items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // 25: reload the function list
        if (event.code == 25) {
            tabFunBeans = loadFunList();
            if (funAdapter != null) {
                funAdapter.replaceItems(tabFunBeans);
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mainbodyCodeLayout) {
            // Reads entInfo as set by the last loadFunList call, so it relies on that call having
            // found enterprise info.
            EntMainbodyQRCodeActivity.start(getContext(), entInfo.getUniscid(), entInfo.getEntName());
            return;
        }

        if (v == traceCodeLayout) {
            startActivity(TraceListActivity.class);
            return;
        }

        if (v == earlyWarningLayout) {
            startActivity(WarningListActivity.class);
            return;
        }

        if (v == scanCodeLayout) {
            // Raises code 33 on the EventBus instead of opening a screen, so a subscriber outside
            // this fragment handles the scan.
            EventBus.getDefault().post(new EventMessage(33));
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the self-rescheduling ticker loop, so it stops once
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initData() {
        // Fixed headlines for the ticker; they are assigned before the first message is sent,
        // because handleMessage indexes into this array.
        newsTexts = new String[]{"滨海区食安办重要通知", "再部署、再落实滨海区食安办专题研究疫情防控工作", "滨海区食安办召开加强婴配乳粉安全监管约谈会啦"};
        newsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getAttachActivity());
                textView.setTextSize(14);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMarqueeRepeatLimit(-1);
                return textView;
            }
        });
        // Sent without delay, so the first headline appears at once and later ones follow every
        // three seconds.
        Message message = handler.obtainMessage(1);
        message.what = newsIndex;
        handler.sendMessage(message);

        // 功能卡片
        tabFunBeans = loadFunList();
        // A null or empty result skips the grid setup entirely, so funAdapter stays null.
        if (!(tabFunBeans == null || tabFunBeans.size() <= 0)) {
            commonFunList.addItemDecoration(new SpaceGridItemDecoration(70));
            // The cards form three columns, with a spacing of 70 passed to
            // SpaceGridItemDecoration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            commonFunList.setLayoutManager(gridLayoutManager);
            funAdapter = new FunTabAdapter(getContext(), tabFunBeans);
            funAdapter.setListener(this);
            commonFunList.setAdapter(funAdapter);
        }

        // 检查并提醒更新
        checkUpgrade();
    }

    /**
     * Returns only the entries whose funShow flag is true. It returns null when there is no
     * enterprise info, the asset cannot be read, or the JSON holds no data list. It also refreshes
     * the entInfo and entType fields.
     */
    private List<TabFunListBean.TabFunBean> loadFunList() {
        entInfo = AppApplication.getEntInfo();
        if (entInfo == null) {
            showLayout(R.drawable.status_error_ic, R.string.error_ent_type, null);
            return null;
        }

        List<TabFunListBean.TabFunBean> dataBeans = new ArrayList<>();
        // The enterprise type arrives as a string and is parsed to an int before it is used to
        // pick the asset.
        entType = Integer.valueOf(entInfo.getEntType());
        try {
            String fileName = ""; // 根据企业类型判断
            // Types 1, 2 and 3 each map to their own asset file of function cards; any other type
            // leaves the name empty.
            switch (entType) {
                case 1: // 生产
                    fileName = "sc_home_page_fun_list.json";
                    break;
                case 2: // 流通
                    fileName = "lt_home_page_fun_list.json";
                    break;
                case 3:
                    fileName = "cy_home_page_fun_list.json";
                    break;
                default:
                    fileName = "";
            }

            // An IOException from opening or reading the asset is caught below, and the method
            // then returns null.
            InputStream inputStream = getAttachActivity().getAssets().open(fileName);
            String json = StringUtils.readStream(inputStream);
            Gson gson = new Gson();
            TabFunListBean tabFunListBean = gson.fromJson(json, TabFunListBean.class);
            if (tabFunListBean != null && tabFunListBean.getData() != null) {
                for (int i = 0; i < tabFunListBean.getData().size(); i++) {
                    TabFunListBean.TabFunBean tabFunBean = tabFunListBean.getData().get(i);
                    // Hidden entries are dropped here. A file whose entries are all hidden yields
                    // an empty list, not null.
                    if (tabFunBean.getFunShow()) {
                        dataBeans.add(tabFunBean);
                    }
                }
                return dataBeans;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an IOException or when Gson returns null or a bean with no data.
        return null;
    }

    @Override
    public void onFunClick(TabFunListBean.TabFunBean funBean, int position) {
        // The card's tab and funId decide which module ActivityRouter opens.
        ActivityRouter.openModule(getAttachActivity(), funBean.getTab(), funBean.getFunId());
    }

    /**
     * 检测APP更新
     */
    private void checkUpgrade() {
        ((GetRequest) EasyHttp.get(this)
                .api(new UpgradeApi()))
                .request(new HttpCallback<HttpData<UpgradeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpgradeApi.DataBean> result) {
                        if (result.isSuccess()) {
                            UpgradeApi.DataBean dataBean = result.getData();
                            timber.log.Timber.d("msg: %s", dataBean.upgradeMsg);
                            // The dialog is considered only when the server's versionCode is
                            // higher than the installed one. For example, installed 5 against
                            // server 7 continues to the range checks.
                            if (AppApplication.getInstance().getVersionCode() < dataBean.versionCode) {
                                // A non-empty maxVersionCode excludes installs above it. With
                                // installed 5 and max "4", the method returns without a dialog.
                                if (!TextUtils.isEmpty(dataBean.maxVersionCode) && AppApplication.getInstance().getVersionCode() > Integer.parseInt(dataBean.maxVersionCode)) {
                                    return;
                                }

                                // A non-empty minVersionCode excludes installs below it. With
                                // installed 5 and min "6", no dialog is shown.
                                if (!TextUtils.isEmpty(dataBean.minVersionCode) && AppApplication.getInstance().getVersionCode() < Integer.parseInt(dataBean.minVersionCode)) {
                                    return;
                                }

                                // The dialog receives the version name, the force flag, the change
                                // log and the download URL from the response.
                                new UpdateDialog.Builder(MainFragment.this.getContext())
                                        .setVersionName(dataBean.versionName)
                                        .setForceUpdate(dataBean.forceUpgrade)
                                        .setUpdateLog(dataBean.upgradeMsg)
                                        .setDownloadUrl(dataBean.downloadUrl)
                                        .show();
                            }
                        }

                        // Logged after every successful HTTP response, whether or not the server
                        // flagged success or a dialog was shown.
                        timber.log.Timber.d("app info: %s-%s", AppApplication.getInstance().getVersionName(), AppApplication.getInstance().getVersionCode());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base handler runs first, then the exception message is logged.
                        super.onFail(e);
                        timber.log.Timber.d(e.getMessage());
                    }

                    // These overrides have empty bodies and no super call, so the base callback's
                    // start and end behaviour does not run.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

}
