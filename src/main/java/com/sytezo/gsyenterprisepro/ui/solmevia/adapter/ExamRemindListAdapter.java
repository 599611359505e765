/*
 * Binds exam reminder rows to a list. The adapter builds a new holder for each item view from a
 * single layout and ignores viewType, so every row looks the same. Each holder looks up its four
 * text views once. On each bind it fills them from the row at the bound position.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.ExamRemindListBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 考试提醒
 */
public final class ExamRemindListAdapter extends AppAdapter<ExamRemindListBeanApi.RowBean> {

    public ExamRemindListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExamRemindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamRemindViewHolder();
    }

    public final class ExamRemindViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView titleView;
        private AppCompatTextView examerView;
        private TextView typeView;
        private TextView dateView;


        /**
         * The views are looked up once here, so binding only sets text. The ids are expected to
         * exist in adapter_exam_remind_list_item.
         */
        private ExamRemindViewHolder() {
            super(R.layout.adapter_exam_remind_list_item);
            titleView = findViewById(R.id.tv_exam_title);
            examerView = findViewById(R.id.tv_examer);
            typeView = findViewById(R.id.tv_exam_type);
            dateView = findViewById(R.id.tv_exam_date);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position).examTitle);
            // Each labelled line is the fixed label followed by the raw value.
            // StringBuilder.append turns a null userName, examTypeStr or endTime into the text
            // null. endTime is shown as stored, with no date reformatting.
            examerView.setText(new StringBuilder("人员姓名：").append(getItem(position).userName));
            typeView.setText(new StringBuilder("考试类型：").append(getItem(position).examTypeStr));
            dateView.setText(new StringBuilder("考试时限：").append(getItem(position).endTime));
        }
    }
}
