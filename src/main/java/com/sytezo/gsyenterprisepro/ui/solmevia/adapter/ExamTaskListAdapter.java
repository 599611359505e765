/*
 * Shows exam tasks as cards. Each holder caches five views. On bind it fills the title, start
 * time, issuing region, head count and a progress tag from the row at that position. The tag is
 * the only styled view: its text, background drawable and text colour are chosen together from the
 * status string. The start time is reformatted to a Chinese year-month-day-minute form.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamTaskListBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 考试任务
 */
public final class ExamTaskListAdapter extends AppAdapter<ExamTaskListBeanApi.RowBean> {

    public ExamTaskListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExamTaskListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamTaskListViewHolder();
    }

    public final class ExamTaskListViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView titleView;
        private TextView dateView;
        private TextView unitView;
        private TextView examerSumView;
        private TextView progressView;

        private ExamTaskListViewHolder() {
            super(R.layout.adapter_exam_task_list_item);

            titleView = findViewById(R.id.tv_exam_title);
            dateView = findViewById(R.id.tv_exam_date);
            unitView = findViewById(R.id.tv_exam_unit);
            examerSumView = findViewById(R.id.tv_examer_sum);
            progressView = findViewById(R.id.tv_exam_progress);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position).title);
            // startTime is parsed with the seconds pattern and printed as yyyy年MM月dd日 HH:mm, so
            // the seconds are dropped.
            dateView.setText(new StringBuilder("发起时间：").append(DateUtils.convertDateFormat(getItem(position).startTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")).toString());
            unitView.setText(new StringBuilder("发起单位：").append(getItem(position).regionName).toString());
            // The count sits between the label and the 人 suffix. For example, a related value of
            // 12 reads 涉及人数：12人.
            examerSumView.setText(new StringBuilder("涉及人数：").append(getItem(position).related).append("人").toString());

            // status picks the tag. "0" gives 未开始 on grey with the main text colour. "1" gives 进行中
            // on red with white text. Any other non-empty value, such as "2", falls through to 已完成
            // on grey. A null or empty status skips all of these setters, so the tag keeps the
            // text and style the holder last had.
            if (!TextUtils.isEmpty(getItem(position).status)) {
                if (getItem(position).status.equals("0")) {
                    progressView.setText("未开始");
                    progressView.setBackgroundResource(R.drawable.shape_tag_gray);
                    progressView.setTextColor(getContext().getResources().getColor(R.color.text_main_color));

                } else if (getItem(position).status.equals("1")) {
                    progressView.setText("进行中");
                    progressView.setBackgroundResource(R.drawable.shape_tag_red);
                    progressView.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    progressView.setText("已完成");
                    progressView.setBackgroundResource(R.drawable.shape_tag_gray);
                    progressView.setTextColor(getContext().getResources().getColor(R.color.text_main_color));
                }

            }
        }
    }
}
