/*
 * Shows enterprise search result rows in producer_list_item cards, each with a copy and a delete
 * action. Binding reads the item at the holder's position for name, licence status, director,
 * contact phone, unified credit code and update time. Copy writes the credit code to the system
 * clipboard via a ClipboardManager obtained in the constructor and confirms with a toast. Delete
 * only posts a TextHolder carrying the row id on the default EventBus; whatever is subscribed to
 * that event type decides what happens next, and this adapter's data stays as it is.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntListBeanApi;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

import app.holder.TextHolder;
import app.icons.DateUtils;
import com.hjq.toast.ToastUtils;

/**
 *    desc   : 企业列表适配器
 */
public final class RetrieveEntListAdapter extends AppAdapter<RetrieveEntListBeanApi.RowBean> {

    /**
     * Keeps the clip created by the last copy tap; every tap builds and stores a new one.
     */
    private ClipData clipData;
    private ClipboardManager clipboardManager;

    public RetrieveEntListAdapter(Context context) {
        super(context);
        // Fetched a single time from the constructor's context and reused by all holders.
        clipboardManager =  (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public RetrieveEntListAdapter.RetrieveEntHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RetrieveEntListAdapter.RetrieveEntHolder();
    }

    public final class RetrieveEntHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView entNameView; // 企业名称
        private TextView licenceCompleteView; // 证照齐全状态
        private TextView copyView; // 信用代码复制按钮
        private TextView corporateView; // 法定代表人/负责人
        private TextView telView; // 联系电话
        private TextView licenceNoView; // 信用代码
        private TextView dateView; // 日期
        private ShapeTextView deleteView; // 删除按钮

        private RetrieveEntHolder() {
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

            entNameView.setText(RetrieveEntListAdapter.this.getItem(position).getEntName());
            // The tag changes only for "0" (gray background, main text color, incomplete label) or
            // "1" (red background, white text, complete label); null, empty or any other status
            // leaves the tag as it already was.
            if(!TextUtils.isEmpty(RetrieveEntListAdapter.this.getItem(position).getIsLicComplete())){
                if(RetrieveEntListAdapter.this.getItem(position).getIsLicComplete().equals("0")){ // 不齐全
                    licenceCompleteView.setText("证照不全");
                    licenceCompleteView.setBackgroundResource(R.drawable.shape_tag_gray);
                    licenceCompleteView.setTextColor(RetrieveEntListAdapter.this.getContext().getResources().getColor(R.color.text_main_color));
                }else if(RetrieveEntListAdapter.this.getItem(position).getIsLicComplete().equals("1")){ // 齐全
                    licenceCompleteView.setText("证照齐全");
                    licenceCompleteView.setBackgroundResource(R.drawable.shape_tag_red);
                    licenceCompleteView.setTextColor(RetrieveEntListAdapter.this.getContext().getResources().getColor(R.color.white));
                }
            }

            corporateView.setText(RetrieveEntListAdapter.this.getItem(position).getDirector());
            telView.setText(RetrieveEntListAdapter.this.getItem(position).getContactTel());
            licenceNoView.setText(RetrieveEntListAdapter.this.getItem(position).getUniscid());
            // Converts from the seconds pattern to the minutes pattern, so a time part like
            // 17:05:09 shows as 17:05 while the date part is kept.
            dateView.setText(DateUtils.convertDateFormat(
                    RetrieveEntListAdapter.this.getItem(position).getUpdateTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));

            // 复制
            copyView.setOnClickListener(new View.OnClickListener() {
                // Both click listeners are replaced on each bind, so a recycled holder acts on the
                // position it was most recently bound to.
                @Override
                public void onClick(View v) {
                    clipData = ClipData.newPlainText("barCode",RetrieveEntListAdapter.this.getItem(position).getUniscid());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("信用代码已复制");
                }
            });

            // 删除
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries only the row id, wrapped in a TextHolder; no item is
                    // removed from this adapter here.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(RetrieveEntListAdapter.this.getItem(position).getId()));
                }
            });
        }
    }
}
