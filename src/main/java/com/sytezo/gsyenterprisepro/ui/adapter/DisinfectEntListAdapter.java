/*
 * Binds enterprise rows of DisinfectEntListBeanApi.RowBean into producer_list_item cards: name,
 * licence-status tag, director, contact phone, credit code and last update time. The clipboard
 * service is fetched once in the constructor and reused by every row's copy button, which puts
 * that row's uniscid on the clipboard and shows a toast. The delete button removes nothing
 * locally; it posts an event with the row id on the default EventBus, leaving any change to the
 * list to whoever subscribes.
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
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

public final class DisinfectEntListAdapter extends AppAdapter<DisinfectEntListBeanApi.RowBean> {

    /**
     * Fetched once from the constructor's context and shared by all holders of this adapter.
     */
    private ClipboardManager clipboardManager;
    /**
     * Holds only the last clip built by a copy tap; each tap overwrites it before handing it to
     * the clipboard.
     */
    private ClipData clipData;

    public DisinfectEntListAdapter(Context context) {
        super(context);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public DisinfectEntViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DisinfectEntViewHolder();
    }

    /**
     * Looks up all row views once when the holder is created, so onBindView only writes text,
     * colours and listeners into them.
     */
    public final class DisinfectEntViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private AppCompatTextView entNameView;
        private TextView licenceCompleteView;
        private TextView copyView;
        private TextView corporateView;
        private TextView telView;
        private TextView licenceNoView;
        private TextView dateView;
        private ShapeTextView deleteView;

        private DisinfectEntViewHolder() {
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

            // Only "0" (gray tag, main text colour) and "1" (red tag, white text) change the tag;
            // an empty or any other value leaves the tag view as it was before this bind.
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

            // Reformats the update time by dropping the seconds, from the yyyy-MM-dd HH:mm:ss
            // pattern to yyyy-MM-dd HH:mm.
            dateView.setText(DateUtils.convertDateFormat(getItem(position).getUpdateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

            // A new listener is set on every bind, replacing the one from the row this holder
            // showed before; it reads the item again at tap time using the bound position.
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
                    // Nothing is removed from this adapter here. The tap only passes the row's id,
                    // wrapped in a TextHolder, to org.greenrobot.eventbus.EventBus.getDefault().o.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(getItem(position).getId()));
                }
            });
        }
    }
}
