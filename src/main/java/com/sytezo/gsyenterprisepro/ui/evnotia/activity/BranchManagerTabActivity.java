/*
 * Hosts two fragment pages under a tab strip and keeps the ViewPager and the TabAdapter selection
 * in step in both directions. initView must run first, because it creates the adapters that
 * initData fills with tab labels. When enterprise info exists, initData asks the server for
 * add-branch requests and opens one confirmation dialog for each row whose relationStatus is "0".
 * Agreeing sends "1" and rejecting sends "2" to the handle endpoint, which shows a progress dialog
 * and then a result toast. updateTab replaces a tab label while keeping the current selection.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.module.branch.fragment.HeadStoreFragment;
import com.sytezo.gsyenterprisepro.module.branch.fragment.MyBranchFragment;
import com.sytezo.gsyenterprisepro.ui.adapter.TabAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.GetBranchAddInfoBeanApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.HandleAddBranchReqBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.NestedViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分店管理
 */
@BindEventBus
public final class BranchManagerTabActivity extends BaseActivity
        implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    private TitleBar titleBar;
    private RecyclerView tabRecyclerView;
    private NestedViewPager viewPager;

    /**
     * Created in initView; onPageSelected returns early while it is null.
     */
    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private String entId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BranchManagerTabActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("分店管理");
        // The fragments are added in the same order as the tab labels in initData, so tab index n
        // maps to page n.
        pagerAdapter = new FragmentPagerAdapter<BaseFragment<?>>(this);
        pagerAdapter.addFragment(MyBranchFragment.newInstance(), "我的分店");
        pagerAdapter.addFragment(HeadStoreFragment.newInstance(), "所属总店");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(2);

        // 初始化 Tab 导航栏控件
        tabAdapter = new TabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);
        ImmersionBar.setTitleBar(this, titleBar);
    }

    @Override
    public void initData() {
        // The labels are added in the same order as the fragments so that positions match.
        tabAdapter.addItem("我的分店");
        tabAdapter.addItem("所属总店");
        tabAdapter.setOnTabListener(this);

        // Without enterprise info no pending add-branch requests are fetched.
        entInfo = AppApplication.getEntInfo();
        if (entInfo != null) {
            entId = entInfo.getEntId();
            loadBranchAddInfo(entId);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        tabRecyclerView = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
    }

    /**
     * @param position 列表位置
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // The tab position is used directly as the page index.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        // Moves the tab highlight when the user swipes between pages.
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateTab(int position, String status) {
        // 获取之前选中条目的位置
        int select = tabAdapter.getSelectedPosition();
        // 替换指定位置的条目内容
        tabAdapter.removeItem(position);
        tabAdapter.insertItem(position, status);
        // 恢复之前选中的位置
        tabAdapter.setSelectedPosition(select);
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * 事件接收处理
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EventMessage event) {

    }

    /**
     * 查询待处理的添加分店申请，并逐条弹窗确认
     */
    private void loadBranchAddInfo(String entId) {
        EasyHttp.post(this).api(new GetBranchAddInfoBeanApi(entId))
                .request(new HttpCallback<HttpDataList<GetBranchAddInfoBeanApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<GetBranchAddInfoBeanApi.RowBean> data) {
                        // A response that is not a success is ignored with no message.
                        if (data.isSuccess()) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    GetBranchAddInfoBeanApi.RowBean add = data.getData().get(i);
                                    // Only rows with status "0" prompt the user. Each matching row
                                    // opens its own dialog, so several can appear one after
                                    // another.
                                    if (add.relationStatus.equals("0")) {
                                        openAddBranchDialog(BranchManagerTabActivity.this, add.entName, add.id);
                                    }
                                }
                            }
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
     * Cancel maps to reject ("2") and confirm maps to agree ("1"); bid is sent as the request id.
     */
    private void showAddBranchDialog(String entName, String bid) {
        new MessageDialog.Builder(getActivity())
                .setTitle("添加提示")
                .setMessage(entName + "申请将您添加为分店，是否同意？")
                .setConfirm(getString(R.string.common_agree)).setCancel(getString(R.string.common_reject)).setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        //拒绝
                        handleAddBranch(bid, "2");
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //同意
                        handleAddBranch(bid, "1");
                    }
                }).show();
    }

    private void showPrinterNotConnectedDialog() {
        // An informational dialog with no cancel button; its confirm listener does nothing beyond
        // closing it.
        new MessageDialog.Builder(getActivity())
                .setTitle("蓝牙打印机未连接")
                .setMessage("未连接打印机，请先连接打印机！")
                .setConfirm(getString(R.string.common_confirm)).setCancel(null).setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * @param id             分店相关id
     * @param relationStatus 处理结果（1：同意，2：拒绝）
     */
    public void handleAddBranch(String id, String relationStatus) {
        // The body is {"id":id, "relationStatus":relationStatus}.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("relationStatus", relationStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new HandleAddBranchReqBeanApi()).json(json.toString())
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        // Closes the progress dialog opened in onStart.
                        hideDialog();
                        if (data.isRequestSucceed()) {
                            String tips = "";
                            // "1" gives the success text, "2" the rejected text, and any other
                            // value shows an empty toast.
                            if (relationStatus.equals("1")) {
                                tips = "添加分店成功";
                            } else if (relationStatus.equals("2")) {
                                tips = "已拒绝";
                            } else {
                                tips = "";
                            }
                            toast(tips);
                        } else {
                            toast("处理失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        toast("发生错误");
                    }

                    @Override
                    public void onStart(Call call) {
                        // Shows a progress dialog that onSucceed and onFail both close.
                        showDialog("正在处理");
                    }
                });
    }

    /**
     * Static entry point that the anonymous callback in loadBranchAddInfo uses to open the dialog
     * on this activity.
     */
    public static void openAddBranchDialog(BranchManagerTabActivity activity, String entName, String bid) {
        activity.showAddBranchDialog(entName, bid);
    }
}
