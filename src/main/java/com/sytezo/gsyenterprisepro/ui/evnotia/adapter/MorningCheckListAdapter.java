/*
 * Lists staff morning-check records. Each card shows name, date, ID number and a row of coloured
 * tags that are built in code rather than inflated. inspectionInfo holds state codes and
 * inspectionInfoName holds labels, both comma-separated and paired by index. addTag turns each
 * label and code pair into one styled TextView. The delete button posts the row id on the EventBus
 * default bus.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MorningCheckListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import app.holder.TextHolder;

public final class MorningCheckListAdapter extends AppAdapter<MorningCheckListBeanApi.RowBean> {

    public MorningCheckListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MorningCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MorningCheckViewHolder();
    }

    public final class MorningCheckViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView staffNameText;
        private TextView morningCheckInfoText;
        private TextView checkDateText;
        private TextView idCardText;
        private LinearLayout checkStateLayout;
        private ShapeTextView delButton;

        private MorningCheckViewHolder() {
            super(R.layout.adapter_morning_check_item);
            staffNameText = findViewById(R.id.tv_staff_name);
            checkDateText = findViewById(R.id.tv_check_date);
            checkStateLayout = findViewById(R.id.ll_check_state);
            idCardText = findViewById(R.id.tv_id_card);
            morningCheckInfoText = findViewById(R.id.tv_morning_check_info);
            delButton = findViewById(R.id.tv_del);
        }

        @Override
        public void onBindView(int position) {

            staffNameText.setText(getItem(position).name);
            checkDateText.setText(getItem(position).inspectionDate);
            idCardText.setText(getItem(position).idNo);

            // Holders are recycled, so the tags from the previous row must be removed before this
            // row's tags are added.
            checkStateLayout.removeAllViews();
            // Both strings must be non-null. They are split only when both contain a comma; for
            // example, codes "1,4" with names "A,B" give tag A in orange and tag B in red.
            if (getItem(position).inspectionInfo.contains(",") && getItem(position).inspectionInfoName.contains(",")) {
                String[] inspectionInfoList = getItem(position).inspectionInfo.split(",");
                String[] inspectionInfoNameList = getItem(position).inspectionInfoName.split(",");
                checkStateLayout.removeAllViews();
                // The loop runs over the name count and reads the code at the same index, so
                // inspectionInfo needs at least as many entries as inspectionInfoName, or the
                // index goes out of bounds.
                for (int name = 0; name < inspectionInfoNameList.length; name++) {
                    // 执行添加内容的操作
                    addTag(inspectionInfoNameList[name], inspectionInfoList[name]);
                }
            } else {
                // Used when either string lacks a comma: the whole name string becomes one tag and
                // the whole code string is its state.
                addTag(getItem(position).inspectionInfoName, getItem(position).inspectionInfo);
            }

            // The listener is replaced on each bind, so the posted id is the one for the position
            // captured at that bind.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }

        /**
         * Builds one tag view: a wrap-content TextView with a right margin and inner padding,
         * styled by its state code, then appended to checkStateLayout.
         */
        private void addTag(String text, String state) {
            // 创建一个TextView对象
            TextView textView = new TextView(getContext());

            // 设置TextView的样式
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels, so the dp resources are already converted; the right
            // margin spaces neighbouring tags apart.
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_5), 0);
            textView.setLayoutParams(params);
            textView.setPadding(
                    (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_3),
                    (int) getResources().getDimension(R.dimen.dp_5),
                    (int) getResources().getDimension(R.dimen.dp_3));
            // COMPLEX_UNIT_PX is required because getDimension has already scaled the sp value; a
            // scaled unit here would apply the scaling twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_10));
            textView.setText(text);

            // state must be non-null, since a switch on a null String throws. Codes fall into five
            // colour styles, and any code not listed, including "", keeps the TextView's default
            // background and text colour.
            switch (state) {
                case "1":
                case "5":
                case "9":
                    textView.setBackgroundResource(R.drawable.shape_tag_round_light_orenge);
                    textView.setTextColor(MorningCheckListAdapter.this.getColor(R.color.lightOrenge));
                    break;
                case "2":
                case "6":
                case "10":
                    textView.setBackgroundResource(R.drawable.shape_tag_round_deep_blue);
                    textView.setTextColor(MorningCheckListAdapter.this.getColor(R.color.deepBlue));
                    break;
                case "3":
                case "7":
                case "11":
                    textView.setBackgroundResource(R.drawable.shape_tag_round_green);
                    textView.setTextColor(MorningCheckListAdapter.this.getColor(R.color.lightGreen));
                    break;
                case "4":
                case "8":
                    textView.setBackgroundResource(R.drawable.shape_tag_round_red);
                    textView.setTextColor(MorningCheckListAdapter.this.getColor(R.color.tagTextRed));
                    break;
                case "12":
                    textView.setBackgroundResource(R.drawable.shape_tag_round_babyblue);
                    textView.setTextColor(MorningCheckListAdapter.this.getColor(R.color.lightBlue));
                    break;
            }

            // 将新创建的TextView添加到checkStateLayout中
            checkStateLayout.addView(textView);
            // Called after each tag is added, so the layout's children stay vertically centred.
            checkStateLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
