/*
 * Lists places by name and address and shows a check icon on each row whose id equals selectedId;
 * setSelectedId stores the new id and rebinds every row so the mark moves.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.vo.PoiVo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class PoiAdapter extends BaseQuickAdapter<PoiVo.PoiBean, BaseRecyclerHolder> {

    private String selectedId;

    public PoiAdapter() {
        super(R.layout.adapter_poi);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, PoiVo.PoiBean item) {
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_address,item.getAddress());
        // A null selectedId matches no row and hides every icon; equals is called on the item id,
        // so each item needs a non-null id.
        holder.setVisible(R.id.iv_select_icon,item.getId().equals(selectedId));
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }
}
