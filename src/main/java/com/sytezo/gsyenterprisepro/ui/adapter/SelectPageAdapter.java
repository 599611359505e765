/*
 * Single-select list rows keyed by string value: a row counts as selected when its value equals
 * selectedId, which gives its text the highlight color and shows the check icon. setSelectedId
 * stores the new key and rebinds all rows. The showDetail flag, set only through the boolean
 * constructor, enlarges the text and adds side spacing.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.core.content.ContextCompat;

import com.sytezo.gsyenterprisepro.util.DensityUtils;

public class SelectPageAdapter extends BaseQuickAdapter<SelectVo, BaseRecyclerHolder> {

    private String selectedId;
    private boolean showDetail;

    public SelectPageAdapter() {
        super(R.layout.adapter_select_page);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, SelectVo item) {
        // These changes are reapplied on every bind while showDetail is true; the no-argument
        // constructor keeps the layout's own sizing.
        if(showDetail){
            TextView tvSelectName = (TextView) holder.getView(R.id.tv_select_name);
            // The one-argument setTextSize takes scaled pixels, so this is 16sp.
            tvSelectName.setTextSize(16);
            tvSelectName.setPadding(  DensityUtils.dpToPx(25),0,0,0);

            ImageView iv_select_icon = (ImageView)holder.getView(R.id.iv_select_icon);
            // The cast requires the icon's parent in adapter_select_page to be a ConstraintLayout.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_select_icon.getLayoutParams();
            lp.rightMargin =  DensityUtils.dpToPx(25);
            iv_select_icon.setLayoutParams(lp);
        }

        holder.setText(R.id.tv_select_name,item.getLabel());
        // equals is called on the item value, so a null selectedId leaves every row unselected,
        // while each item needs a non-null value.
        holder.setTextColor(R.id.tv_select_name,item.getValue().equals(selectedId)? ContextCompat.getColor(mContext, R.color.textMore): ContextCompat.getColor(mContext, R.color.textMain));
        holder.setVisible(R.id.iv_select_icon,item.getValue().equals(selectedId));
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public SelectPageAdapter(boolean showDetail) {
        super(R.layout.adapter_select_page);
        this.showDetail = showDetail;
    }
}
