/*
 * Binds managed branch rows (ManageBranchListBeanApi.RowBean) to rows built from
 * adapter_manage_branch_item. The holder caches its views once, and onBindView fills the name,
 * credit code and responsible person. onBindView then styles the status tag from relationStatus
 * and shows the unbind button only for confirmed branches. ManageBranchListActivity listens for
 * clicks on that button, so unbinding is offered only on confirmed rows.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.ManageBranchListBeanApi;

import androidx.annotation.NonNull;

public final class ManageBranchListAdapter extends AppAdapter<ManageBranchListBeanApi.RowBean> {

    public ManageBranchListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ManageBranchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ManageBranchHolder();
    }

    public final class ManageBranchHolder extends ViewHolder {

        private RelativeLayout rlEnt;
        private TextView tvState,tvEntName, tvUniscid, tvBoss, tvRemove;

        /**
         * Inflates the row layout and caches its views once per holder.
         */
        private ManageBranchHolder() {
            super(R.layout.adapter_manage_branch_item);
            rlEnt = findViewById(R.id.rl_ent);
            tvState = findViewById(R.id.tv_state);
            tvEntName = findViewById(R.id.tv_ent_name);
            tvUniscid = findViewById(R.id.tv_uniscid);
            tvBoss = findViewById(R.id.tv_boss);
            tvRemove = findViewById(R.id.tv_remove);
        }

        @Override
        public void onBindView(int position) {
            tvEntName.setText(ManageBranchListAdapter.this.getItem(position).entName);
            tvUniscid.setText("信用代码："+ManageBranchListAdapter.this.getItem(position).uniscid);
            tvBoss.setText("负责人："+ManageBranchListAdapter.this.getItem(position).director);

            // 复用的条目需先隐藏解绑按钮，仅已确认状态显示
            tvRemove.setVisibility(View.GONE);
            // relationStatus must be non-null because equals is called on it. "0" is pending
            // (red), "1" confirmed (light blue) and "2" rejected (deep blue). Any other value
            // leaves the tag's background, colour and text unchanged.
            if (ManageBranchListAdapter.this.getItem(position).relationStatus.equals("0")) {
                tvState.setBackgroundResource(R.drawable.shape_tag_round_red);
                tvState.setTextColor(ManageBranchListAdapter.this.getColor(R.color.tagTextRed));
                tvState.setText("待确认");
            } else if (ManageBranchListAdapter.this.getItem(position).relationStatus.equals("1")) {
                tvState.setBackgroundResource(R.drawable.shape_tag_round_babyblue);
                tvState.setTextColor(ManageBranchListAdapter.this.getColor(R.color.lightBlue));
                tvState.setText("已确认");
                // Only confirmed rows show tv_remove. Because the button is hidden before the
                // checks, a recycled row that was confirmed hides it again when rebound to another
                // status.
                tvRemove.setVisibility(View.VISIBLE);
            } else if (ManageBranchListAdapter.this.getItem(position).relationStatus.equals("2")) {
                tvState.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                tvState.setTextColor(ManageBranchListAdapter.this.getColor(R.color.deepBlue));
                tvState.setText("已拒绝");
            }

        }
    }
}
