/*
 * Multi-select list rows: each SelectVo carries its own selected flag, and convert reads it to
 * pick the text color and the checked or unchecked icon, so toggling a row means changing the item
 * and rebinding it.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.core.content.ContextCompat;

public class PluralSelectAdapter extends BaseQuickAdapter<SelectVo, BaseRecyclerHolder> {


    public PluralSelectAdapter() {
        super(R.layout.adapter_select_page);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, SelectVo item) {
        holder.setText(R.id.tv_select_name,item.getLabel());
        holder.setTextColor(R.id.tv_select_name,item.isSelect()? ContextCompat.getColor(mContext, R.color.textMore): ContextCompat.getColor(mContext, R.color.textMain));
        // The icon stays visible in both states; only its image switches between checked and
        // normal.
        holder.setVisible(R.id.iv_select_icon,true);
        holder.setImageResource(R.id.iv_select_icon,item.isSelect()? R.mipmap.icon_ck_black: R.mipmap.icon_ck_normal);
    }
}
