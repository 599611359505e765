/*
 * Shows a checklist as a two-level expandable list. initView reads the serialized ItemResultGroup
 * from the arguments and builds the adapter. initData then copies the top-level items, keeps one
 * ItemResultBundle per item keyed by its id, and opens the first item by inserting its children
 * right after it. A click on a top-level row inserts or removes that row's children, and the
 * bundle's passed flag records whether they are shown.
 */
package app.inspect.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.solmevia.adapter.InspectProItemAdapter;
import app.inspection.model.EntInspectionResultRequest.ChecklistItemResult;
import app.inspection.model.ItemResultBundle;
import app.inspection.model.ItemResultGroup;
import app.inspection.model.EntSpotCheckPageRequest.SpotCheckItem;
import app.util3.StringHelper;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "rawtypes"})
public class InspectItemFragment extends BaseFragment<BaseActivity> implements StatusAction, BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private String type;
    private InspectProItemAdapter adapter;

    public List<ChecklistItemResult> itemResults;
    private HashMap<String, ItemResultBundle> groupMap;
    private List<SpotCheckItem> groups;

    private ItemResultGroup itemResult;

    // The first element's type decides the whole level: type "1" recurses into every element's
    // childrenList, type "2" keeps the level as it is, and any other type, or null or empty input,
    // gives an empty list; for example [A(1: x, y), B(1: z)], where x, y and z are type "2", gives
    // [x, y, z].
    private List<ChecklistItemResult> flattenItems(List<ChecklistItemResult> items) {
        List<ChecklistItemResult> result = new ArrayList<>();
        if (items != null && items.size() > 0) {
            if (items.get(0).type.equals("1")) {
                for (int i = 0; i < items.size(); i++) {
                    result.addAll(flattenItems(items.get(i).childrenList));
                }
            } else if (items.get(0).type.equals("2")) {
                result.addAll(items);
            }
        }
        return result;
    }

    // The group travels as a Serializable under the "ItemResult" key, which initView reads back.
    public static InspectItemFragment newInstance(ItemResultGroup group) {
        InspectItemFragment fragment = new InspectItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemResult", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspect_item_info;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);

        // itemResults starts as itemResult.itemResultList; initData inserts into a copy, so the
        // argument list stays as given when the view is built again.
        itemResult = (ItemResultGroup) getSerializable("ItemResult");
        itemResults = itemResult.itemResultList;
        type = itemResult.type;
        adapter = new InspectProItemAdapter(getAttachActivity(), type);
        adapter.setOnItemClickListener(this);
        StringHelper.addItemDecoration(1, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isLazyLoadDisabled() {
        // Returns the opposite of the base class answer.
        return !super.isLazyLoadDisabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void initData() {
// 显示分类列表
        if (itemResults != null && itemResults.size() > 0) {
            itemResults = new ArrayList<>(itemResults);
            // The map holds top-level items only, because the loop runs before the insert below;
            // if two items share an id, the later item's bundle replaces the earlier one.
            groupMap = new HashMap<>();
            for (int i = 0; i < itemResults.size(); i++) {
                timber.log.Timber.d("%s: %s",i,itemResults.get(i).checkPoint);
                ItemResultBundle group = new ItemResultBundle();
                // passed works as the expanded flag here, so only the first group starts open, to
                // match the children inserted below.
                if (i==0) {
                    group.passed = true;
                } else {
                    group.passed = false;
                }
                group.items = itemResults.get(i).childrenList;
                groupMap.put(itemResults.get(i).id, group);
            }
            // Puts the first item's children at index 1, so a top level [A, B], where A holds [a1,
            // a2], becomes [A, a1, a2, B].
            itemResults.addAll(1, groupMap.get(itemResults.get(0).id).items);
            adapter.setData(itemResults);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 节点元素点击
        ItemResultBundle group = groupMap.get(((ChecklistItemResult) adapter.getItem(position)).id);
        if (group != null) {
            if (!group.passed) {
                // Children are inserted right after the clicked row, and removal takes the same
                // list from the same position, so the adapter contents keep pace with the flag.
                adapter.insertItems(position + 1, group.items);
                group.passed = true;
            } else {
                adapter.removeItems(position + 1, group.items);
                group.passed = false;
            }
        }
    }
}
