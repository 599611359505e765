/*
 * Builds a grid of function entries for the signed-in enterprise. initData loads the entries from
 * a JSON asset picked by the enterprise type, keeps those marked for tab 2 and shown, and lays
 * them out four to a row, with "title" items taking a whole row. loadFunList also serves the event
 * handler: event code 25 reloads the list and swaps the adapter's items, but only after initData
 * has created the adapter. Tapping an entry passes its tab and function id to
 * ActivityRouter.openModule.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.icons.ActivityRouter;
import app.icons.StringUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.adapter.TabFunAdapter;
import com.google.gson.Gson;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 列表
 */
@BindEventBus
public final class TabListFragment extends BaseFragment<MainActivity>
        implements StatusAction, TabFunAdapter.TabFunClickListener {

    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private TabFunAdapter adapter;
    private List<TabFunListBean.TabFunBean> funList;
    private UserInfoApi.UserBean userInfo;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private int entType;

    public static TabListFragment newInstance() {
        return new TabListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_list_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_tab_title);
        recyclerView = findViewById(R.id.rv_fun_list);

        titleBar.setTitle("进销存");
    }

    @Override
    public void initData() {
        funList = loadFunList();
        // On a null or empty list no adapter or layout manager is attached, so the grid stays
        // blank; later code-25 events also skip the refresh, because adapter is still null.
        if(funList == null || funList.size() <= 0) return;
        adapter = new TabFunAdapter(getContext(), funList);
        adapter.setClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // A title item takes all 4 spans and sits alone on its row, while other items take 1, so
        // up to four share a row. The lookup reads funList at layout time, so funList must match
        // the adapter's items, which onFunListEvent keeps true by assigning both together.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return funList.get(position).getItemType().equals("title") ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载Fun数据
     */
    private List<TabFunListBean.TabFunBean> loadFunList(){
        String JSONData = null;
        entInfo = AppApplication.getEntInfo();
        // Without enterprise info, the status layout shows the enterprise-type error and null is
        // returned, which makes initData stop early.
        if(entInfo == null){
            showLayout(R.drawable.status_error_ic, R.string.error_ent_type, null);
            return null;
        }
        List<TabFunListBean.TabFunBean> list = new ArrayList<>();
        // The stored type string is parsed to pick the asset, for example "2" becomes 2 and
        // selects lt_fun_list.json.
        entType = Integer.parseInt(entInfo.getEntType());
        timber.log.Timber.d("EntInfo: %s", entInfo.getEntName());
        try {
            String fileName = "";
            switch (entType){
                case 1:
                    fileName = "sc_fun_list.json";
                    break;
                case 2:
                    fileName = "lt_fun_list.json";
                    break;
                case 3:
                    fileName = "cy_fun_list.json";
                    break;
                // Any other type leaves the file name empty, and the asset is opened with that
                // empty name.
                default:
                    fileName = "";
            }
            InputStream in = getContext().getAssets().open(fileName);
            JSONData = StringUtils.readStream(in);
            TabFunListBean listBean = new Gson().fromJson(JSONData, TabFunListBean.class);
            // A file that parses to nothing, or has no data array, gives null like the error
            // paths, rather than an empty list.
            if(listBean == null || listBean.getData() == null) return null;
            for(int i = 0; i < listBean.getData().size(); i++){
                TabFunListBean.TabFunBean bean = listBean.getData().get(i);

                // Only entries with tab 2 and funShow set are kept, in file order. For example,
                // from entries (tab 2, shown), (tab 2, hidden) and (tab 1, shown), only the first
                // survives.
                if(bean.getTab() == 2 && bean.getFunShow()){
                    list.add(bean);
                }
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is logged and treated the same as missing enterprise info.
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunListEvent(EventMessage event){
        // Code 25 is the code TabMineFragment passes on after it stores fresh user info, so the
        // grid is rebuilt for a possibly changed enterprise.
        if(event.code == 25) {
            List<TabFunListBean.TabFunBean> list = loadFunList();
            if (list != null && list.size() > 0 && adapter != null) {
                funList = list;
                adapter.setItems(funList);
            }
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

    @Override
    public void onItemClick(TabFunListBean.TabFunBean item, int position) {
        ActivityRouter.openModule(getAttachActivity(), item.getTab(), item.getFunId());
    }
}
