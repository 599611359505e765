/*
 * Binds food-sample retention records into cards showing food name, meal times, retention time and
 * the person who kept the sample. Each card's delete button posts the row id on the EventBus
 * default bus and leaves the list unchanged.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.FoodSampleListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import app.holder.TextHolder;

public final class FoodSampleListAdapter extends AppAdapter<FoodSampleListBeanApi.RowBean> {

    public FoodSampleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FoodSampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FoodSampleViewHolder();
    }

    /**
     * Inflates adapter_food_sample_item once and caches its five views for reuse across rows.
     */
    public final class FoodSampleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView      foodNameText;
        private TextView               sampleDateText;
        private TextView               foodTimesText;
        private TextView               sampleManText;
        private ShapeTextView delButton;

        private FoodSampleViewHolder() {
            super(R.layout.adapter_food_sample_item);
            foodNameText = findViewById(R.id.tv_food_name);
            sampleDateText = findViewById(R.id.tv_sample_date);
            foodTimesText = findViewById(R.id.tv_food_times);
            sampleManText = findViewById(R.id.tv_sample_man);
            delButton = findViewById(R.id.tv_del);
        }

        @Override
        public void onBindView(int position) {

            // The four fields are written as given, with no placeholder for empty values.
            foodNameText.setText(getItem(position).foodName);
            foodTimesText.setText(getItem(position).mealTimes);
            sampleDateText.setText(getItem(position).sampleRetentionTime);
            sampleManText.setText(getItem(position).sampleRetentionPerson);

            // A new listener replaces the old one on every bind, so the posted id always belongs
            // to the row bound most recently.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position's id goes to org.greenrobot.eventbus.EventBus.getDefault().o as a TextHolder. Removing
                    // the row is left to that receiver.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }
    }
}
