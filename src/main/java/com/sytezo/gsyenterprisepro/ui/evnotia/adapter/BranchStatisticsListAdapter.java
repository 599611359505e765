/*
 * Binds branch statistics rows (BranchDailyMonthFinishedListBeanApi.RowBean) to rows built from
 * adapter_branch_statistics_item. dateType, given to the constructor, decides whether each row
 * shows its daily-check view or its week-check view. Each row's entType picks the colour and label
 * of its type tag. onBindView fills the name, credit code, responsible cadre and phone, and
 * organization from the item at the given position.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchDailyMonthFinishedListBeanApi;

import androidx.annotation.NonNull;

public final class BranchStatisticsListAdapter extends AppAdapter<BranchDailyMonthFinishedListBeanApi.RowBean> {

    /**
     * Only the two-argument constructor sets this field. onBindView compares it to "daily": that
     * value shows the daily-check view, and any other value shows the weekly one.
     */
    private String dateType;

    public BranchStatisticsListAdapter(Context context,String dateType) {
        super(context);
        this.dateType = dateType;
    }
    public BranchStatisticsListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BranchStatisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BranchStatisticsHolder();
    }

    public final class BranchStatisticsHolder extends ViewHolder {

        private LinearLayout llEnt;
        private TextView tvTypeTag,tvEntName, tvUniscid, tvBb, tvOrg;
        private RelativeLayout rlCheck;
        private TextView tvDailyCheck, tvWeekCheck, tvMonthWork;

        /**
         * Inflates the row layout and caches its views once per holder.
         */
        private BranchStatisticsHolder() {
            super(R.layout.adapter_branch_statistics_item);
            llEnt = findViewById(R.id.ll_ent);
            tvTypeTag = findViewById(R.id.tv_type_tag);
            tvEntName = findViewById(R.id.tv_ent_name);
            tvUniscid = findViewById(R.id.tv_uniscid);
            tvBb = findViewById(R.id.tv_bb);
            tvOrg = findViewById(R.id.tv_org);
            rlCheck = findViewById(R.id.rl_check);
            tvDailyCheck = findViewById(R.id.tv_daily_check);
            tvWeekCheck = findViewById(R.id.tv_week_check);
            tvMonthWork = findViewById(R.id.tv_month_work);
        }

        @Override
        public void onBindView(int position) {
            tvEntName.setText(BranchStatisticsListAdapter.this.getItem(position).entName);
            tvUniscid.setText("信用代码："+BranchStatisticsListAdapter.this.getItem(position).uniscid);
            // Joins the cadre and the contact phone into one label separated by " | ". A null
            // field prints as the text "null".
            tvBb.setText("包保干部："+BranchStatisticsListAdapter.this.getItem(position).director+" | 联系电话："+BranchStatisticsListAdapter.this.getItem(position).bindPhone);
            tvOrg.setText("所属机构："+BranchStatisticsListAdapter.this.getItem(position).regionName);
            // The two check views are always set together, one VISIBLE and one GONE, so a recycled
            // row never shows both.
            if (dateType.equals("daily")){
                tvDailyCheck.setVisibility(View.VISIBLE);
                tvWeekCheck.setVisibility(View.GONE);
            }else {
                tvDailyCheck.setVisibility(View.GONE);
                tvWeekCheck.setVisibility(View.VISIBLE);
            }
            // The check area is made visible for every row, whatever dateType is.
            rlCheck.setVisibility(View.VISIBLE);

            // entType must be non-null because equals is called on it. "1", "2" and "3" map to the
            // production, circulation and catering tags. Any other value gets the "其他" label with
            // the same orange background as "3".
            if (BranchStatisticsListAdapter.this.getItem(position).entType.equals("1")) {
                tvTypeTag.setBackgroundResource(R.drawable.shape_tag_wine_red);
                tvTypeTag.setText("生产");
            } else if (BranchStatisticsListAdapter.this.getItem(position).entType.equals("2")) {
                tvTypeTag.setBackgroundResource(R.drawable.shape_tag_light_blue);
                tvTypeTag.setText("流通");
            } else if (BranchStatisticsListAdapter.this.getItem(position).entType.equals("3")) {
                tvTypeTag.setBackgroundResource(R.drawable.shape_tag_light_orange);
                tvTypeTag.setText("餐饮");
            }else {
                tvTypeTag.setBackgroundResource(R.drawable.shape_tag_light_orange);
                tvTypeTag.setText("其他");
            }

        }
    }
}
