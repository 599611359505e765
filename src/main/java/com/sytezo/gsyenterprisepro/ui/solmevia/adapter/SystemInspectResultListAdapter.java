/*
 * Binds system-inspection result rows to one list-row layout. onCreateViewHolder builds a
 * ResultViewHolder, and its constructor looks up the row's views once. Each time a row is shown,
 * onBindView fills those views from the RowBean at that position. Text fields get fixed Chinese
 * labels in front of them, the first picture name becomes a server file URL for the thumbnail, and
 * the rectification status code is mapped to a label.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SystemInspectResultListBeanApi;
import com.hjq.http.EasyConfig;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

/**
 * 系统内检查结果列表适配器
 */
public final class SystemInspectResultListAdapter extends AppAdapter<SystemInspectResultListBeanApi.RowBean> {
    public SystemInspectResultListAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is not read, so every row uses the same holder and the same layout.
     */
    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder();
    }

    /**
     * This is a non-static inner class, so each holder is tied to the adapter instance that
     * created it.
     */
    public final class ResultViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * These fields are looked up once in the constructor and then reused on every bind of this
         * holder.
         */
        private AppCompatTextView tableNameView;
        private AppCompatTextView inspectNoView;
        private TextView inspectorView;
        private TextView inspectTimesView;
        private TextView inspectDateView;
        private TextView statusView;
        private AppCompatImageView imageView;
        private TextView titleView;


        /**
         * The constructor is private, so holders are only made through onCreateViewHolder. Each id
         * must exist in adapter_system_inspect_result_item, or findViewById returns null and the
         * first setText in onBindView fails.
         */
        private ResultViewHolder() {
            super(R.layout.adapter_system_inspect_result_item);
            tableNameView = findViewById(R.id.tv_inspect_type);
            inspectNoView = findViewById(R.id.tv_inspect_no);
            inspectorView = findViewById(R.id.tv_inspecter);
            inspectTimesView = findViewById(R.id.tv_inspect_times);
            inspectDateView = findViewById(R.id.tv_inspect_date);
            statusView = findViewById(R.id.tv_inspect_status);
            imageView = findViewById(R.id.iv_inspect_img);
        }

        @Override
        public void onBindView(int position) {
            tableNameView.setText(getItem(position).tableName);
            // Each label is a fixed prefix followed by the raw field. StringBuilder appends a null
            // field as the text null.
            inspectNoView.setText(new StringBuilder("检查单号：").append(getItem(position).inspectionNo).toString());
            inspectorView.setText(new StringBuilder("检查人员：").append(getItem(position).lawerName).toString());
            // Example: inspectNum 2 gives 检查次数：第2次.
            inspectTimesView.setText(new StringBuilder("检查次数：第").append(getItem(position).inspectNum).append("次").toString());
            inspectDateView.setText(new StringBuilder("检查时间：").append(getItem(position).inspectTimeStart).toString());
            // Visibility is set on every path because views are reused for other rows. Without
            // this, an image left from an earlier row would stay visible.
            if (!TextUtils.isEmpty(getItem(position).inspectPic)){
                // 只显示第一张图片
                String[] arrays = getItem(position).inspectPic.split(",");
                // split drops trailing empty strings. So "a.jpg,b.jpg" yields a.jpg first, while
                // "," yields no elements and takes the hide branch.
                if (arrays.length > 0){
                    imageView.setVisibility(View.VISIBLE);
                    // The URL is the configured server value, then file/info/, then the first
                    // name. The two drawables are the placeholder image and the error image.
                    app.util.ImageLoader.loadWithSize(getContext(),imageView,
                            new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(arrays[0]).toString(),
                            R.drawable.ic_placeholder_1,
                            R.drawable.ic_img_error);
                }else {
                    imageView.setVisibility(View.GONE);
                }
            }else {
                imageView.setVisibility(View.GONE);
            }
            // A code outside 0 to 4 matches no branch, so the status text set earlier on this
            // reused view stays as it was.
            if (getItem(position).rectificationStatus.equals("0")){
                statusView.setText("检查状态：待审核");
            }else if (getItem(position).rectificationStatus.equals("1")){
                statusView.setText("检查状态：整改通过");
            }else if (getItem(position).rectificationStatus.equals("2")){
                statusView.setText("检查状态：整改未通过");
            }else if (getItem(position).rectificationStatus.equals("3")){
                statusView.setText("检查状态：待反馈");
            }else if (getItem(position).rectificationStatus.equals("4")){
                statusView.setText("检查状态：检查通过");
            }
        }
    }
}
