/*
 * Lists the exams within one task. Each holder caches five views. On bind it fills the title, a
 * date-only exam time, the examiner name, the score and a pending tag from the row at that
 * position. The date trimming and the pending check are the only derived values; the other fields
 * are copied as they are.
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
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamTaskInfoBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 考试任务详情列表
 */
public final class ExamTaskInfoAdapter extends AppAdapter<ExamTaskInfoBeanApi.RowBean> {

    public ExamTaskInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExamTaskInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamTaskInfoViewHolder();
    }

    public final class ExamTaskInfoViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView titleView;
        private TextView stateView;
        private TextView examerView;
        private TextView scoreView;
        private TextView dateView;


        private ExamTaskInfoViewHolder() {
            super(R.layout.adapter_exam_task_info_item);
            titleView = findViewById(R.id.tv_exam_title);
            stateView = findViewById(R.id.tv_exam_state);
            examerView = findViewById(R.id.tv_examer);
            scoreView = findViewById(R.id.tv_score);
            dateView = findViewById(R.id.tv_exam_date);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position).title);
            // startTime is read with the pattern yyyy-MM-dd HH:mm:ss and printed as yyyy-MM-dd, so
            // the time of day is dropped.
            dateView.setText(new StringBuilder("考试时间：").append(DateUtils.convertDateFormat(getItem(position).startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")).toString());
            examerView.setText(new StringBuilder("考试人员：").append(getItem(position).examerName).toString());
            // score is appended with no unit or formatting, so the view shows whatever text the
            // bean value converts to.
            scoreView.setText(new StringBuilder("考试分数：").append(getItem(position).score).toString());

            // Only a pendingExam of "1" sets the state text to 待考. Null, empty or any other value
            // leaves the state view empty.
            stateView.setText("");
            // Clearing the state just before this check means a holder that showed 待考 for an
            // earlier row does not keep it. The isEmpty guard also stops equals from being called
            // on a null pendingExam.
            if (!TextUtils.isEmpty(getItem(position).pendingExam)) {
                if (getItem(position).pendingExam.equals("1")) {
                    stateView.setText("待考");
                }
            }
        }
    }
}
