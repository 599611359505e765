/*
 * Lists tableware-disinfection records, one row per TablewareDisfinfectListBeanApi.RowBean, using
 * the same row type as the place list but its own layout. onBindView fills the object, date and
 * disinfectant type text. It shows the count only when a disinfectant type is present. The delete
 * button does not remove anything itself; it posts the row's id in a TextHolder on the default
 * EventBus for a subscriber to handle.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.TablewareDisfinfectListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import app.holder.TextHolder;
import androidx.annotation.NonNull;

public final class TablewareDisinfectListAdapter extends AppAdapter<TablewareDisfinfectListBeanApi.RowBean>  {
    public TablewareDisinfectListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TablewareDisinfectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same holder type is returned for every viewType.
        return new TablewareDisinfectViewHolder();
    }

    public final class TablewareDisinfectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * These lookups run after super(...) in the constructor returns, so they search the
         * tableware item layout.
         */
        private AppCompatTextView objectText = findViewById(R.id.tv_difinfect_obj);
        private TextView dateText = findViewById(R.id.tv_disfinfect_date);
        private TextView wayText = findViewById(R.id.tv_disfinfect_way);
        private TextView handleSumTitleText = findViewById(R.id.tv_handle_sum_title);
        private TextView numText = findViewById(R.id.tv_disfinfect_num);
        private ShapeTextView deleteButton = findViewById(R.id.tv_del);
        private TablewareDisinfectViewHolder(){
            super(R.layout.adapter_tableware_disfinfect_item);
        }

        @Override
        public void onBindView(int position){
            objectText.setText(getItem(position).goods);
            dateText.setText(getItem(position).disinfectionDate);
            wayText.setText(getItem(position).disinfectantTypeText);

            // Without a disinfectant type the count is shown as a placeholder
            if(!TextUtils.isEmpty(getItem(position).disinfectantType)){
                // TextUtils.isEmpty is true for both null and "", so either value shows "--" even
                // when num holds a count. For example, a type "1" with num 5 shows "5", while a
                // type "" with num 5 shows "--".
                numText.setText(String.valueOf(getItem(position).num));
            }else {
                numText.setText("--");
            }

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the item when the click happens,
                    // and that item's id is what gets posted.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }
    }
}
