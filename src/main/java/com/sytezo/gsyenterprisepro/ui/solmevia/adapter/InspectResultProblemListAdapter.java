/*
 * Binds inspection result items into list rows. Each row shows a serial number, the checked
 * content, up to three answer options and an optional remark. Rows are grouped under a parent
 * heading that appears only on the first row of a run of adjacent items sharing a parent serial
 * number, so the grouping depends on the item list being ordered by parent. Each row reads only
 * its own item and the item just before it; nothing else is shared between rows.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.SolmeViaInfoBeanApi;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

public final class InspectResultProblemListAdapter extends AppAdapter<SolmeViaInfoBeanApi.ResultList> {

    private int listMode;
    private int sourceType;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public InspectResultProblemListAdapter(Context context) {
        super(context);
    }

    public InspectResultProblemListAdapter(Context context, int listMode, int sourceType) {
        super(context);
        this.listMode = listMode;
        this.sourceType = sourceType;
    }

    @NonNull
    @Override
    public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProblemViewHolder();
    }

    /**
     * Holds the views of one row, looked up once from the inflated item layout when the holder is
     * created.
     */
    public final class ProblemViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private TextView titleView = findViewById(R.id.tv_title);
        private TextView indexView = findViewById(R.id.tv_index);
        private TextView checkContentView = findViewById(R.id.tv_check_content);

        private TextView yesView = findViewById(R.id.tv_yes);
        private TextView noView = findViewById(R.id.tv_no);
        private TextView lossView = findViewById(R.id.tv_loss);
        private TextView remarkView = findViewById(R.id.tv_remark);

        private ProblemViewHolder() {
            super(R.layout.adapter_inspect_pro_item);
        }

        @Override
        public void onBindView(int position) {
            SolmeViaInfoBeanApi.ResultList itemObj = getItem(position);
            // The first row always shows its heading; later rows compare their parent serial
            // number with the previous item's. For parents "1", "1", "2", headings show on rows 0
            // and 2 and are hidden on row 1. An empty parent serial number never counts as a
            // match, so such a row always shows its heading.
            if(position!=0) {
                if(!TextUtils.isEmpty(itemObj.parentSerialNumber) && itemObj.parentSerialNumber.equals(getItem(position - 1).parentSerialNumber)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    // The heading is the parent serial number, a dot and a space, then the parent
                    // name; serial 3 and name "Fire safety" give "3. Fire safety".
                    titleView.setText(new StringBuffer().append(itemObj.parentSerialNumber).append(". ").append(itemObj.parentName));
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setText(new StringBuffer().append(itemObj.parentSerialNumber).append(". ").append(itemObj.parentName));
                titleView.setVisibility(View.VISIBLE);
            }
            indexView.setText(itemObj.serialNumber);
            checkContentView.setText(itemObj.content);

            // All three option views are hidden first and then revealed only for labels present in
            // the list, so a recycled row never keeps options from the item it showed before.
            // Label "1" maps to the yes view, "2" to the no view and "0" to the loss view; any
            // other label is ignored.
            if(itemObj.scoreoptionVoList!=null && itemObj.scoreoptionVoList.size()>0) {
                yesView.setVisibility(View.GONE);
                noView.setVisibility(View.GONE);
                lossView.setVisibility(View.GONE);
                for(int i=0; i<itemObj.scoreoptionVoList.size(); i++) {
                    if(itemObj.scoreoptionVoList.get(i).label.equals("1")) {
                        yesView.setVisibility(View.VISIBLE);
                        Drawable drawable;
                        // The option whose label equals the item's result gets the dark check icon
                        // and the others get the normal one; a result of "2" marks only the no
                        // view.
                        if(itemObj.scoreoptionVoList.get(i).label.equals(itemObj.result)) {
                            drawable = getDrawable(R.mipmap.icon_ck_black);
                        } else {
                            drawable = getDrawable(R.mipmap.icon_ck_normal);
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, which start
                        // empty, so they are set to the minimum size here or the icon would not
                        // appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        yesView.setCompoundDrawables(drawable, null, null, null);
                    } else if(itemObj.scoreoptionVoList.get(i).label.equals("2")) {
                        noView.setVisibility(View.VISIBLE);
                        Drawable drawable;
                        if(itemObj.scoreoptionVoList.get(i).label.equals(itemObj.result)) {
                            drawable = getDrawable(R.mipmap.icon_ck_black);
                        } else {
                            drawable = getDrawable(R.mipmap.icon_ck_normal);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        noView.setCompoundDrawables(drawable, null, null, null);
                    } else if(itemObj.scoreoptionVoList.get(i).label.equals("0")) {
                        lossView.setVisibility(View.VISIBLE);
                        Drawable drawable;
                        if(itemObj.scoreoptionVoList.get(i).label.equals(itemObj.result)) {
                            drawable = getDrawable(R.mipmap.icon_ck_black);
                        } else {
                            drawable = getDrawable(R.mipmap.icon_ck_normal);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        lossView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            } else {
                // An item with no options hides every option view.
                yesView.setVisibility(View.GONE);
                noView.setVisibility(View.GONE);
                lossView.setVisibility(View.GONE);
            }

            // The remark line is shown only for a non-empty remark and hidden otherwise, so
            // recycled rows never show stale remark text.
            if(!TextUtils.isEmpty(itemObj.remark)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(itemObj.remark);
            } else {
                remarkView.setVisibility(View.GONE);
            }
        }

    }
}
