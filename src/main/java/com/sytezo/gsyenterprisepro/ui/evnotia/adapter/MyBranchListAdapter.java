/*
 * Binds rows from the myBranch list response into a recycler list. onCreateViewHolder makes one
 * holder type for every row, and each holder's onBindView reads the row at its position through
 * getItem. It fills the name, credit code, director, region and operating-state lines, a
 * licence-verification line and a colour-coded enterprise-type tag. Rows arrive as
 * MyBranchListBeanApi.RowBean, and the item layout is the same one OwnerBranchListAdapter uses.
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MyBranchListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class MyBranchListAdapter extends AppAdapter<MyBranchListBeanApi.RowBean> {

    public MyBranchListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public MyBranchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i2) {
        // The view type argument is ignored, so every row gets this same holder and layout.
        return new MyBranchViewHolder();
    }

    public final class MyBranchViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Java runs these field initializers right after super(R.layout.adapter_branch_item)
         * returns, so the lookups find views in the item layout handed to that constructor.
         */
        private LinearLayout entLayout = findViewById(R.id.ll_ent);
        private TextView typeTag = findViewById(R.id.tv_type_tag);
        private TextView entNameView = findViewById(R.id.tv_ent_name);
        private TextView uniscidView = findViewById(R.id.tv_uniscid);
        private TextView bossView = findViewById(R.id.tv_boss);
        private TextView orgView = findViewById(R.id.tv_org);
        private TextView stateView = findViewById(R.id.tv_state);
        private TextView licenceStateView = findViewById(R.id.tv_licence_state);
        private TextView dailyCheckView = findViewById(R.id.tv_daily_check);
        private TextView weekCheckView = findViewById(R.id.tv_week_check);
        private TextView monthWorkView = findViewById(R.id.tv_month_work);
        private RelativeLayout checkLayout = findViewById(R.id.rl_check);

        private MyBranchViewHolder() {
            super(R.layout.adapter_branch_item);
        }

        @Override
        public void onBindView(int index) {
            entNameView.setText(getItem(index).entName);
            uniscidView.setText("信用代码：" + getItem(index).uniscid);
            bossView.setText("负责人：" + getItem(index).director);
            orgView.setText("所属机构：" + getItem(index).regionName);
            stateView.setText("实际经营状态：" + getItem(index).activationFlagName);
            // Only a tenantId of exactly "0" counts as verified. A null or any other value, such
            // as "12", shows the unverified text, and putting the constant first keeps a null
            // tenantId from failing the comparison.
            if ("0".equals(getItem(index).tenantId)) {
                licenceStateView.setText("许可系统验证：已验证");
            } else {
                licenceStateView.setText("许可系统验证：未验证");
            }
            // The shared item layout holds this check row; this adapter shows it on every bind,
            // while OwnerBranchListAdapter hides it.
            checkLayout.setVisibility(View.VISIBLE);
            // 状态：1生产2流通3餐饮
            if (getItem(index).entType.equals("1")) {
                typeTag.setBackgroundResource(R.drawable.shape_tag_wine_red);
                typeTag.setText("生产");
            } else if (getItem(index).entType.equals("2")) {
                typeTag.setBackgroundResource(R.drawable.shape_tag_light_blue);
                typeTag.setText("流通");
            } else if (getItem(index).entType.equals("3")) {
                typeTag.setBackgroundResource(R.drawable.shape_tag_light_orange);
                typeTag.setText("餐饮");
            } else {
                typeTag.setBackgroundResource(R.drawable.shape_tag_light_orange);
                typeTag.setText("其他");
            }
        }
    }
}
