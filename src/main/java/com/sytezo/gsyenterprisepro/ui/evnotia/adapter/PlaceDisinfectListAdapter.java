/*
 * Shows place-disinfection records in a list, one row per TablewareDisfinfectListBeanApi.RowBean,
 * and turns a tap on a row's delete button into an EventBus event. The adapter builds one holder
 * type for every row. Each holder looks up its views once, and onBindView copies the item's goods,
 * date, disinfectant type text and num into them. Deleting is not done here: the row's id goes out
 * in a TextHolder on the default bus, and whatever subscribes to that event acts on it.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.adapter;

import android.content.Context;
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

public final class PlaceDisinfectListAdapter extends AppAdapter<TablewareDisfinfectListBeanApi.RowBean> {
    public PlaceDisinfectListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PlaceDisinfectViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // viewType is ignored, so every row uses the same item layout.
        return new PlaceDisinfectViewHolder();
    }

    public final class PlaceDisinfectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Java runs these initializers only after the constructor's super(...) call returns, so
         * the lookups search the layout id passed there.
         */
        private AppCompatTextView placeText= findViewById(R.id.tv_difinfect_place);
        private TextView dateText= findViewById(R.id.tv_disfinfect_date);
        private TextView wayText= findViewById(R.id.tv_disfinfect_way);
        private TextView handleSumTitleText= findViewById(R.id.tv_handle_sum_title);
        private TextView areaText= findViewById(R.id.tv_disfinfect_area);
        private ShapeTextView deleteButton= findViewById(R.id.tv_del);

        private PlaceDisinfectViewHolder(){
            super(R.layout.adapter_place_disfinfect_item);
        }

        @Override
        public void onBindView(int position){
            placeText.setText(getItem(position).goods);
            dateText.setText(getItem(position).disinfectionDate);
            wayText.setText(getItem(position).disinfectantTypeText);
            // String.valueOf turns num into text, so setText gets a CharSequence whatever num's
            // type is.
            areaText.setText(String.valueOf(getItem(position).num));

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up when the click happens, using the position captured at
                    // bind time.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).id));
                }
            });
        }
    }
}
