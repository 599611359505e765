/*
 * Lists waste-disposal records, one row per WasteMaterialListBeanApi.RowBean. onBindView writes
 * the type, process date and quantity into the row. It turns the processType code into a fixed
 * label. A tap on delete sends the row's id in a TextHolder through the default EventBus instead
 * of deleting directly, so the actual removal is left to a subscriber of that event.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WasteMaterialListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import app.holder.TextHolder;
import androidx.annotation.NonNull;

public final class WasteMaterialListAdapter extends AppAdapter<WasteMaterialListBeanApi.RowBean>{

    public WasteMaterialListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public WasteMaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WasteMaterialViewHolder();
    }

    public final class WasteMaterialViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Field initializers run once super(...) in the constructor has returned, so these lookups
         * search the waste item layout.
         */
        private AppCompatTextView typeText = findViewById(R.id.tv_material_type);
        private TextView handleDateText= findViewById(R.id.tv_handle_date);
        private TextView placeholderText;
        private TextView volumeText= findViewById(R.id.tv_material_volume);
        private TextView handleTypeText= findViewById(R.id.tv_handle_type);

        private ShapeTextView deleteButton= findViewById(R.id.tv_del);

        private WasteMaterialViewHolder(){
            super(R.layout.adapter_waste_material_item);
        }

        @Override
        public void onBindView(int position){
            typeText.setText(getItem(position).type);
            handleDateText.setText(getItem(position).processDate);
            // quantity is passed through String.valueOf so setText always receives text.
            volumeText.setText(String.valueOf(getItem(position).quantity));

            // processType is matched as a string code: "1", "2" and "3" each pick one fixed label.
            // Any other code sets no text on handleTypeText in this bind.
            if(getItem(position).processType.equals("1"))
                handleTypeText.setText("\u81ea\u884c");
            else if(getItem(position).processType.equals("2"))
                handleTypeText.setText("\u59d4\u6258\u5355\u4f4d");
            else if(getItem(position).processType.equals("3"))
                handleTypeText.setText("\u59d4\u6258\u4e2a\u4eba");

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched by the bound position at click time, and its id is
                    // posted.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }
    }
}
