/*
 * Lists one row per year for the food sampling data. Each holder caches a year view and a count
 * view. On bind it shows niandu with the 年 suffix and allCnt from the row at that position.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.YearFoodCheckOffGradeDataBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 食品抽检不合格年度列表
 */
public final class FoodCheckOffGradeListAdapter extends AppAdapter<YearFoodCheckOffGradeDataBeanApi.RowBean> {

    public FoodCheckOffGradeListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoodCheckOffGradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FoodCheckOffGradeViewHolder();
    }

    public final class FoodCheckOffGradeViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView yearView;
        private TextView classView;

        private FoodCheckOffGradeViewHolder() {
            super(R.layout.adapter_food_check_off_grade_item);
            yearView = findViewById(R.id.tv_year);
            classView = findViewById(R.id.tv_class);
        }

        @Override
        public void onBindView(int position) {
            // String concatenation converts niandu to text before the suffix is added, whatever
            // its type. A null niandu would show as null年.
            yearView.setText(getItem(position).niandu + "年");
            // allCnt goes to setText directly, with no label or suffix. The layout is expected to
            // supply any caption next to the count.
            classView.setText(getItem(position).allCnt);
        }
    }
}
