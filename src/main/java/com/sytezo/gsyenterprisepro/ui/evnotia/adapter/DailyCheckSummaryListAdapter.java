/*
 * Builds summary cards of daily-check problems. Each card shows a checkpoint title and an
 * occurrence count, and below them a nested list that onBindView fills by calling addProblemView
 * once for each non-null problem entry. The checkbox only mirrors the row's isSelect flag; no
 * listener here writes the flag back.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.DailyCheckSummaryListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class DailyCheckSummaryListAdapter extends AppAdapter<DailyCheckSummaryListBeanApi.RowBean> {

    public DailyCheckSummaryListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DailyCheckSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyCheckSummaryViewHolder();
    }

    public final class DailyCheckSummaryViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView tvProblemTitle;
        private AppCompatTextView tvProblemNum;
        private AppCompatCheckBox selectCheckBox;
        private LinearLayout problemListLayout;

        private DailyCheckSummaryViewHolder() {
            super(R.layout.adapter_daily_problem_summary);
            tvProblemTitle = findViewById(R.id.tv_problem_title);
            tvProblemNum = findViewById(R.id.tv_problem_num);
            selectCheckBox = findViewById(R.id.cb_select);
            problemListLayout = findViewById(R.id.ll_problem_list);
        }

        @Override
        public void onBindView(int position) {
            tvProblemTitle.setText("检查点：" + getItem(position).itemName);
            tvProblemNum.setText("该问题出现次数：" + getItem(position).occurrenceNumber);
            // Holders are recycled, so without this clear the previous row's problem entries would
            // stay and pile up under this row's entries.
            problemListLayout.removeAllViews();
            // problemVosList must be non-null. An empty list leaves the nested layout empty, and
            // null entries are skipped without leaving a gap.
            for (int num = 0; num < getItem(position).problemVosList.size(); num++) {

                DailyCheckSummaryListBeanApi.ProblemVos problemVos = getItem(position).problemVosList.get(num);

                if (problemVos != null) {
                    addProblemView(problemVos);
                }

            }

            // Both branches set the checked state, so a recycled checkbox never keeps the state it
            // had for another row.
            if (getItem(position).isSelect) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        }

        private void addProblemView(DailyCheckSummaryListBeanApi.ProblemVos problemVos) {
            // Passing the parent with attachToRoot false gives the item the right layout params,
            // and the addView call at the end attaches it exactly once.
            View problenItem = LayoutInflater.from(getContext()).inflate(R.layout.item_daily_problem, problemListLayout, false);

            TextView tvDailyCheckDate = problenItem.findViewById(R.id.tv_daily_check_date);
            TextView tvDailyCheckPro = problenItem.findViewById(R.id.tv_daily_check_pro);
            TextView tvReformInfo = problenItem.findViewById(R.id.tv_reform_info);

            // Plain string concatenation is used, so a null field shows as the label followed by
            // "null".
            tvDailyCheckDate.setText("出现日期：" + problemVos.checkTime);
            tvDailyCheckPro.setText("问题描述：" + problemVos.itemDescription);
            tvReformInfo.setText("整改描述：" + problemVos.itemMeasure);

            problemListLayout.addView(problenItem);
        }
    }
}
