/*
 * Binds the sub-class food sampling rows to a four-column list item. Each holder finds its four
 * text views once. On every bind it copies spdl, spxl, xiangmumingcheng and bjjg from the row at
 * that position straight into them, with no formatting or fallback.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SubClassFoodCheckOffGradeDataBeanApi;
import com.hjq.base.BaseAdapter;

/**
 * 食品抽检不合格数据列表
 */
public final class FoodCheckDataListAdapter extends AppAdapter<SubClassFoodCheckOffGradeDataBeanApi.RowBean> {

    public FoodCheckDataListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoodCheckDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FoodCheckDataViewHolder();
    }

    public final class FoodCheckDataViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView divisionView;
        private TextView classView;
        private TextView nameView;
        private TextView compareView;

        private FoodCheckDataViewHolder() {
            super(R.layout.adapter_food_check_data_item);
            divisionView = findViewById(R.id.tv_division);
            classView = findViewById(R.id.tv_class);
            nameView = findViewById(R.id.tv_name);
            compareView = findViewById(R.id.tv_compare);
        }

        /**
         * The column order in the item follows the views: tv_division gets spdl, tv_class gets
         * spxl, tv_name gets xiangmumingcheng and tv_compare gets bjjg. All four are rewritten on
         * each bind, so a rebound holder shows only the new row's values.
         */
        @Override
        public void onBindView(int position) {
            divisionView.setText(getItem(position).spdl);
            classView.setText(getItem(position).spxl);
            nameView.setText(getItem(position).xiangmumingcheng);
            compareView.setText(getItem(position).bjjg);
        }
    }
}
