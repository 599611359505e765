/*
 * Multi-choice list screen: callers build the launch Intent with a title, a Serializable list of
 * SelectVo items and the values to pre-check. initView checks each item whose value is in that
 * list, and each tap flips one item's flag in place. The right title-bar button gathers the
 * checked items' values and labels in list order. It returns them as two parallel string lists
 * under "value" and "label" with RESULT_OK, and it will not finish while nothing is checked.
 */
package com.sytezo.gsyenterprisepro.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.PluralSelectAdapter;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public final class PluralSelectActivity extends BaseActivity  {
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    private PluralSelectAdapter adapter;

    public static Intent createIntent(Activity activity, String title, List<SelectVo> list){
        // Passes an empty ArrayList, so the list opens with nothing checked.
        return createIntentWithSelected(activity,title,list,new ArrayList<>());
    }

    /**
     * The casts require list and selected to be Serializable implementations such as ArrayList;
     * initView reads them back under the same "datas" and "selected" keys.
     */
    public static Intent createIntentWithSelected(Activity activity, String title, List<SelectVo> list, List<String> selected){
        return new Intent(activity, PluralSelectActivity.class)
                .putExtra("title", title)
                .putExtra("datas",(Serializable) list)
                .putExtra("selected",(Serializable)selected);
    }

    /**
     * Walks the adapter's data in order, skipping the same unchecked items as getSelectedValues,
     * so the two lists line up index by index.
     */
    private ArrayList<String> getSelectedLabels() {
        ArrayList<String> selectedLabels = new ArrayList<>();
        for (SelectVo vo: adapter.getData()){
            if(vo.isSelect()){
                selectedLabels.add(vo.getLabel());
            }
        }
        return selectedLabels;
    }

    private ArrayList<String> getSelectedValues() {
        ArrayList<String> selectedValues = new ArrayList<>();
        for (SelectVo vo: adapter.getData()){
            if(vo.isSelect()){
                selectedValues.add(vo.getValue());
            }
        }
        return selectedValues;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_page;
    }

    @Override
    public void initView() {

        getTitleBar().setTitle(getString("title"));
        getTitleBar().setRightTitle("确定");
        mRecyclerView = findViewById(R.id.mRecyclerView);
        List<SelectVo> datas = (List<SelectVo>) getIntent().getSerializableExtra("datas");
        List<String> selected = (List<String>) getIntent().getSerializableExtra("selected");
        // Pre-selection matches on value, not label, and sets every item's flag either way, so a
        // stale select flag already on a passed item is overwritten.
        for (SelectVo vo:datas){
            vo.setSelect(selected.contains(vo.getValue()));
        }
        adapter = new PluralSelectAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(datas);
        // Toggle the tapped item's selection
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The flag is flipped on the same list handed to setNewData, which is the data
            // getSelectedValues and getSelectedLabels later read; the full refresh redraws every
            // row's check state.
            datas.get(position).setSelect(!datas.get(position).isSelect());
            adapter.notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    public void initData() {

    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        ArrayList<String> values = getSelectedValues();
        // An empty selection shows a toast and keeps the screen open without setting any result.
        if(values == null || values.size() == 0 ) {
            toast("请至少选择一项");
            return;
        }

        Intent intent = new Intent();
        // The extras are parallel: checking items 0 and 2 of three returns both values and both
        // labels in that order, so value.get(i) and label.get(i) always come from the same item.
        intent.putStringArrayListExtra("value",getSelectedValues());
        intent.putStringArrayListExtra("label",getSelectedLabels());
        setResult(RESULT_OK, intent);
        finish();
    }

}
