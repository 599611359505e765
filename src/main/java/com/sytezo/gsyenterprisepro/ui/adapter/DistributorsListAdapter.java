/*
 * Renders DistributorsListBeanApi.RowBean rows with the same producer_list_item card used for
 * enterprises: name, licence tag, director, phone, credit code and update time. One clipboard
 * manager, taken from the constructor's context, serves every row's copy button, which places the
 * row's uniscid on the clipboard and confirms with a toast. Tapping delete posts a
 * DistributorDeleteEvent carrying the row id on the default EventBus and leaves the adapter's data
 * untouched, so the list only changes if a subscriber reloads or edits it.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.holder.TextHolder;
import app.icons.DateUtils;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.DistributorsListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

public final class DistributorsListAdapter extends AppAdapter<DistributorsListBeanApi.RowBean> {

    /**
     * Obtained once in the constructor; every holder of this adapter shares it.
     */
    private ClipboardManager clipboardManager;
    /**
     * Reassigned by each copy tap; only the most recent clip built by a tap is kept here.
     */
    private ClipData clipData;

    public DistributorsListAdapter(Context context) {
        super(context);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public DistributorsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DistributorsViewHolder();
    }

    /**
     * View lookups happen once per holder in the constructor; onBindView reuses these references
     * for each row the holder is recycled into.
     */
    public final class DistributorsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView entNameView;
        private TextView licenceCompleteView;
        private TextView copyView;
        private TextView corporateView;
        private TextView telView;
        private TextView licenceNoView;
        private TextView dateView;
        private ShapeTextView deleteView;

        private DistributorsViewHolder() {
            super(R.layout.producer_list_item);
            entNameView = (AppCompatTextView) findViewById(R.id.tv_ent_name);
            licenceCompleteView = (TextView) findViewById(R.id.tv_licence_complete);
            copyView = (TextView) findViewById(R.id.tv_copy);
            corporateView = (TextView) findViewById(R.id.tv_corporate);
            telView = (TextView) findViewById(R.id.tv_tel);
            licenceNoView = (TextView) findViewById(R.id.tv_licence_no);
            dateView = (TextView) findViewById(R.id.tv_date);
            deleteView = (ShapeTextView) findViewById(R.id.tv_del);
        }

        @Override
        public void onBindView(int position) {
            entNameView.setText(getItem(position).getEntName());

            // The tag is restyled only for "0" (gray background, main text colour) or "1" (red
            // background, white text); empty or other values skip both branches and write nothing
            // to it.
            if (!TextUtils.isEmpty(getItem(position).getIsLicComplete())) {
                if (getItem(position).getIsLicComplete().equals("0")) {
                    licenceCompleteView.setText("证照不全");
                    licenceCompleteView.setBackgroundResource(R.drawable.shape_tag_gray);
                    licenceCompleteView.setTextColor(getContext().getResources().getColor(R.color.text_main_color));
                } else if (getItem(position).getIsLicComplete().equals("1")) {
                    licenceCompleteView.setText("证照齐全");
                    licenceCompleteView.setBackgroundResource(R.drawable.shape_tag_red);
                    licenceCompleteView.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            corporateView.setText(getItem(position).getDirector());

            telView.setText(getItem(position).getContactTel());

            licenceNoView.setText(getItem(position).getUniscid());

            // Parses updateTime as yyyy-MM-dd HH:mm:ss and shows it as yyyy-MM-dd HH:mm, so the
            // seconds part is not displayed.
            dateView.setText(DateUtils.convertDateFormat(getItem(position).getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

            // Replaced on every bind; the position captured here is the one passed to this bind,
            // and the item is fetched again when the tap happens.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipData = ClipData.newPlainText("barCode", getItem(position).getUniscid());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("信用代码已复制");
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row stays in the adapter; only its id, inside a DistributorDeleteEvent, is handed to
                    // org.greenrobot.eventbus.EventBus.getDefault().o.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new lib.app.core.ui.event.distributor.DistributorDeleteEvent(getItem(position).getId()));
                }
            });
        }
    }
}
