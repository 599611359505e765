/*
 * Shows a list of inspection review records, all in one row layout. Each row shows the
 * organization name with an optional review number, a season label only for the school list type,
 * the review time, the review count, the reviewer, and a text label for the remediation status
 * code. The list type is fixed at construction and read through the static getListType.
 */
package app.solmevia.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SchoolInspectRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.InspectResultListBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class InspectRecordAdapter extends AppAdapter<InspectResultListBeanApi.RowBean> {

    /**
     * Compared with SchoolInspectRecordListActivity.TYPE_SCHOOL; fixed per adapter, so every row
     * follows the same branch.
     */
    private int listType;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public InspectRecordAdapter(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    @NonNull
    @Override
    public InspectRecordAdapter.ReviewRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InspectRecordAdapter.ReviewRecordHolder();
    }

    public final class ReviewRecordHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView reviewNoView;

        private TextView inspectTypeView;

        private TextView reviewTimeView;

        private TextView reviewNumView;

        private TextView reviewerView;

        private TextView remediationStatusView;


        private ReviewRecordHolder() {
            super(R.layout.adapter_inspect_result_item);
            reviewNoView = findViewById(R.id.tv_review_no);
            inspectTypeView = findViewById(R.id.tv_inspect_type);
            reviewTimeView = findViewById(R.id.tv_review_time);
            reviewNumView = findViewById(R.id.tv_review_num);
            reviewerView = findViewById(R.id.tv_reviewer);
            remediationStatusView = findViewById(R.id.tv_remediation_status);
        }

        @Override
        public void onBindView(int position) {
            // The review number is appended after a "|" only when non-empty. For example, orgname
            // "X" with reviewNo "12" shows "X|12", while an empty reviewNo shows just "X".
            reviewNoView.setText(new StringBuffer().append(getItem(position).orgname).append(TextUtils.isEmpty(getItem(position).reviewNo) ? "" : new StringBuilder("|").append(getItem(position).reviewNo).toString()));
            // Because listType never changes, hiding the type view in non-school lists never has
            // to be undone for a recycled row.
            if (getListType(InspectRecordAdapter.this) == SchoolInspectRecordListActivity.TYPE_SCHOOL) {
                // checkStatus "0" maps to the autumn inspection label and "1" to the spring label.
                // Other values set no text, and checkStatus must be non-null in school lists.
                if (getItem(position).checkStatus.equals("0")) {
                    inspectTypeView.setText("秋季检查");
                } else if (getItem(position).checkStatus.equals("1")) {
                    inspectTypeView.setText("春季检查");
                }
            } else {
                inspectTypeView.setVisibility(View.GONE);
            }
            reviewTimeView.setText(getItem(position).reviewTime);
            // The count goes through String.valueOf so setText gets text.
            reviewNumView.setText(String.valueOf(getItem(position).reviewNum));
            reviewerView.setText(getItem(position).reviewer);
            // Status codes map as follows: "0" pending review, "1" remediation passed, "2"
            // remediation failed, "4" awaiting feedback, "5" no feedback needed. "3" and any other
            // code set no text, and remediationStatus must be non-null.
            if (getItem(position).remediationStatus.equals("0")) {
                remediationStatusView.setText("待审核");
            } else if (getItem(position).remediationStatus.equals("1")) {
                remediationStatusView.setText("整改通过");
            } else if (getItem(position).remediationStatus.equals("2")) {
                remediationStatusView.setText("整改未通过");
            } else if (getItem(position).remediationStatus.equals("4")) {
                remediationStatusView.setText("待反馈");
            } else if (getItem(position).remediationStatus.equals("5")) {
                remediationStatusView.setText("无需反馈");
            }
        }
    }

    public static int getListType(InspectRecordAdapter adapter) {
        return adapter.listType;
    }

}
