/*
 * Binds the XlInfo entries inside one year's food sampling data to a seven-field list item. Each
 * holder finds its views once. On bind it copies the sample number, the classification fields and
 * the item name from the row, trims the sampling time to a date, and guards the sample name
 * against empty values. The cached views are the only state, so each bind depends only on the row
 * at the given position.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.YearFoodCheckOffGradeDataBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 食品抽检不合格次级列表
 */
public final class FoodCheckOffGradeInfoListAdapter extends AppAdapter<YearFoodCheckOffGradeDataBeanApi.XlInfo> {

    public FoodCheckOffGradeInfoListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoodCheckOffGradeInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FoodCheckOffGradeInfoViewHolder();
    }

    public final class FoodCheckOffGradeInfoViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView noView;
        private TextView divisionView;
        private TextView secClassView;
        private TextView sampleNameView;
        private TextView subClassView;
        private TextView checkTimeView;
        private TextView nameView;

        /**
         * The seven lookups pair each view with its id in adapter_food_check_off_grade_info_item.
         * An id missing from that layout would leave its field unset for every bind.
         */
        private FoodCheckOffGradeInfoViewHolder() {
            super(R.layout.adapter_food_check_off_grade_info_item);
            noView = findViewById(R.id.tv_no);
            divisionView = findViewById(R.id.tv_division);
            secClassView = findViewById(R.id.tv_sec_class);
            sampleNameView = findViewById(R.id.tv_sample_name);
            subClassView = findViewById(R.id.tv_sub_class);
            checkTimeView = findViewById(R.id.tv_check_time);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            noView.setText(getItem(position).cybh);
            divisionView.setText(getItem(position).spdl);
            // secClassView takes spyl, while subClassView further down takes spxl. The view names
            // and the bean fields do not share a naming pattern.
            secClassView.setText(getItem(position).spyl);
            // The sample name is the only guarded field. A null or empty ypmc clears the view's
            // text instead of setting it.
            if (!TextUtils.isEmpty(getItem(position).ypmc)) {
                sampleNameView.setText(getItem(position).ypmc);
            } else {
                sampleNameView.setText("");
            }
            subClassView.setText(getItem(position).spxl);
            // cysj is read with the pattern yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd, so only
            // the day of sampling appears.
            checkTimeView.setText(DateUtils.convertDateFormat(getItem(position).cysj, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            // xiangmumingcheng is set as is. A null value here has no empty-string fallback,
            // unlike ypmc above.
            nameView.setText(getItem(position).xiangmumingcheng);
        }
    }
}
