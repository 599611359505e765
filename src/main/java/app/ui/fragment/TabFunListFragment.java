/*
 * Shows a four-column grid of function entries read from a bundled JSON asset, which is picked by
 * the enterprise type of the current enterprise info. initData loads the list once and builds the
 * adapter and layout manager only when entries exist. An event with code 25 reloads the list
 * through the same loader. Item clicks go to ActivityRouter with the entry's tab and function id.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.bean.TabFunListBean;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import app.adapter.TabFunAdapter;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.icons.ActivityRouter;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.google.gson.Gson;

@BindEventBus
public final class TabFunListFragment extends BaseFragment<MainActivity> implements
        StatusAction, TabFunAdapter.TabFunClickListener {

    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private RecyclerView recyclerView;

    private TabFunAdapter adapter;

    /**
     * This field is shared with the span lookup, so replacing it on reload keeps span sizes
     * matched to the adapter's new items.
     */
    private  List<TabFunListBean.TabFunBean> funList;

    private int entType;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    @Override
    public int getLayoutId() {
        return R.layout.tab_list_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_tab_title);
        recyclerView = findViewById(R.id.rv_fun_list);
        titleBar.setTitle(
                "管理");
    }

    public static TabFunListFragment newInstance() {
        return new TabFunListFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabFunEvent(EventMessage messageEvent) {
        // Event code 25 reloads the list. The adapter exists only if initData found items, so
        // without it only funList is replaced. A null or empty result leaves funList and the
        // adapter's items as they were.
        if (messageEvent.code == 25) {
            List<TabFunListBean.TabFunBean> list = loadFunList();
            if (list != null && list.size() > 0) {
                funList = list;
                if (adapter != null)
                    adapter.setItems(funList);
            }
        }
    }

    @Override
    public void initData() {

        //载入 功能列表
        List<TabFunListBean.TabFunBean> list = loadFunList();
        funList = list;
        if (funList != null && funList.size() > 0) {
            adapter = new TabFunAdapter(getAttachActivity(), funList);
            adapter.setClickListener(this);
            // Title entries fill all 4 columns and other entries take 1. For example, a title
            // followed by five entries gives one title row, a row of four, and a row of one.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getAttachActivity(), 4);
            linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This reads funList directly, so funList must stay the same list the adapter
                    // shows or positions can go out of range.
                    return funList.get(position).getItemType().equals("title") ? 4 : 1;
                }
            });
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {

        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(TabFunListBean.TabFunBean fun, int position) {
        // The entry's tab and function id together choose which module is opened.
        ActivityRouter.openModule(getAttachActivity(), fun.getTab(), fun.getFunId());
    }

    /**
     * Returns null after showing the error layout when there is no enterprise info. It also
     * returns null when the asset cannot be read or has no data. Otherwise it returns the filtered
     * entries, which may be empty. It also stores entInfo and entType as a side effect.
     */
    private List<TabFunListBean.TabFunBean> loadFunList() {
        entInfo = AppApplication.getEntInfo();
        if (entInfo == null) {
            showLayout(R.drawable.status_error_ic,
                    R.string.error_ent_type, null);
            return null;
        }
        List<TabFunListBean.TabFunBean> data = new ArrayList<>();
        // A non-numeric enterprise type throws NumberFormatException, which this method does not
        // catch.
        entType = Integer.parseInt(entInfo.getEntType());
        try {
            String fileName = "";
            // Types 1, 2 and 3 each select their own asset, and other values leave fileName unset.
            switch (entType) {
                case 1:
                    fileName = "sc_fun_list.json";
                    break;
                case 2:
                    fileName = "lt_fun_list.json";
                    break;
                case 3:
                    fileName = "cy_fun_list.json";
                    break;
            }
            String json = StringUtils.readStream(getAttachActivity().getAssets().open(fileName));
            TabFunListBean obj = new Gson().fromJson(json, TabFunListBean.class);
            if (obj != null && obj.getData() != null) {
                for (int i = 0; i < obj.getData().size(); i++) {
                    TabFunListBean.TabFunBean menu = obj.getData().get(i);
                    // Keeps only entries that belong to tab 3 and are marked to be shown.
                    if (menu.getTab() != 3) continue;
                    if (!menu.getFunShow()) continue;

                    //freezerFlag 为 "0" 时不显示模块 8
                    if ((entInfo.getFreezerFlag().equals("0") && menu.getModuleId() == 8))
                        continue;
                    data.add(menu);
                }
                // An empty list is returned as-is, and the callers then keep their current state.
                return data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Reached after an IOException or when the parsed data is missing.
        return null;
    }
}
