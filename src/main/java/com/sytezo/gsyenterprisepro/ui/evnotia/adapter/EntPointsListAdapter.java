/*
 * Shows enterprise points as a mixed list of section titles and point entries. getItemViewType
 * maps an item whose type is "1" to view type 1 and every other item to 2, and onCreateViewHolder
 * maps those numbers back to the title holder or the entry holder. Title rows show a period's
 * earned and spent totals. Entry rows show a description, a date reduced to its day, and a score
 * with an explicit sign.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.EntPointsListApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

import app.icons.DateUtils;

public final class EntPointsListAdapter extends AppAdapter<EntPointsListApi.RowBean> {

    public EntPointsListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EntPointsTitleViewHolder();
        } else {
            return new EntPointsItemViewHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // type must be non-null because equals is called on it. Any other value, including "" or
        // "2", selects the entry layout.
        if (getItem(position).type.equals("1")) {
            return 1;
        } else {
            return 2;
        }
    }

    public final class EntPointsTitleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private TextView titleText;

        private EntPointsTitleViewHolder() {
            super(R.layout.adapter_ent_point_title);
            titleText = findViewById(R.id.tv_point_title);
        }

        @Override
        public void onBindView(int position) {
            // For example, title "Q", addScoreSum 10 and subScoeSum 5 give "Q获取10 消耗5". The only
            // space comes before 消耗.
            titleText.setText(new StringBuffer()
                    .append(getItem(position).title)
                    .append("获取")
                    .append(getItem(position).addScoreSum)
                    .append(" ")
                    .append("消耗")
                    .append(getItem(position).subScoeSum).toString());
        }
    }

    public final class EntPointsItemViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private RelativeLayout pointsLayout;
        private TextView pointTypeText;
        private TextView dateText;
        private TextView pointsText;

        private EntPointsItemViewHolder() {
            super(R.layout.adapter_ent_point_info);
            pointsLayout = findViewById(R.id.rl_points);
            pointTypeText = findViewById(R.id.tv_point_type);
            dateText = findViewById(R.id.tv_date);
            pointsText = findViewById(R.id.tv_points);
        }

        @Override
        public void onBindView(int position) {
            pointTypeText.setText(getItem(position).description);
            // createTime must match the full date-time pattern, and only its year-month-day part
            // is shown.
            dateText.setText(DateUtils.convertDateFormat(getItem(position).createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            // score must be an integer string, or parseInt throws. For example, "5" gives "+5",
            // "-3" gives "-3", and "0" is shown unchanged.
            if (Integer.parseInt(getItem(position).score) > 0) {
                pointsText.setText(new StringBuilder("+").append(getItem(position).score).toString());
            } else if (Integer.parseInt(getItem(position).score) < 0) {
                // the score already carries its minus sign, so prefix only its magnitude
                pointsText.setText(new StringBuilder("-").append(Math.abs(Integer.parseInt(getItem(position).score))).toString());
            } else {
                pointsText.setText(getItem(position).score);
            }
        }
    }
}
