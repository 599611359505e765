/*
 * Single-choice list screen: the launch Intent carries a title, a Serializable list of SelectVo
 * items and the one value currently chosen. initView creates the adapter and hooks item taps.
 * initData then fills the list and hands the chosen value to the adapter, so it depends on
 * initView having run first. A tap records the new value on the adapter, returns the whole item
 * plus its value and label with RESULT_OK, and closes the screen at once.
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
import com.sytezo.gsyenterprisepro.ui.adapter.SelectPageAdapter;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 单选列表页面
 */
public final class SelectPageActivity extends BaseActivity  {

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    private SelectPageAdapter adapter;

    public static Intent createIntent(Activity activity,String title, List<SelectVo> list){
        return createIntentWithSelected(activity,title,list,"");
    }

    /**
     * selected is one string, unlike the list PluralSelectActivity takes; initData passes it
     * straight to the adapter's setSelectedId.
     */
    public static Intent createIntentWithSelected(Activity activity,String title, List<SelectVo> list,String selected){
        return new Intent(activity, SelectPageActivity.class)
                .putExtra("title", title)
                .putExtra("datas",(Serializable) list)
                .putExtra("selected",selected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_page;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle(getString("title"));

        mRecyclerView = findViewById(R.id.mRecyclerView);

        adapter = new SelectPageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemSelected(adapter, view, position));
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    /**
     * The adapter's selected id and the one changed row are updated before the result is built.
     * Putting the SelectVo itself under "vo" compiles only because SelectVo is Serializable or
     * Parcelable. The caller gets value and label as separate extras too.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        SelectVo vo = (SelectVo) adapter.getItem(position);
        this.adapter.setSelectedId(vo.getValue());
        this.adapter.notifyItemChanged(position);


        Intent intent = new Intent();
        intent.putExtra("vo",vo);
        intent.putExtra("value",vo.getValue());
        intent.putExtra("label",vo.getLabel());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        // The items are shown as passed, in their given order. The chosen value is read with the
        // same getString(key) helper used for the title in initView.
        List<SelectVo> datas = (List<SelectVo>) getIntent().getSerializableExtra("datas");
        adapter.setNewData(datas);
        adapter.setSelectedId(getString("selected"));
    }
}
