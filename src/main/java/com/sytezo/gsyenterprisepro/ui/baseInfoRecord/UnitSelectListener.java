/*
 * Applies a choice from the unit menu that MaterialGoodsRecordActivity opens when its units are
 * already loaded. The tapped label goes to the unit view, and the code at the same position in the
 * cached unit list becomes minSaleUnit.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

final class UnitSelectListener implements MenuDialog.MenuItemListener<String> {

    private final MaterialGoodsRecordActivity activity;

    UnitSelectListener(MaterialGoodsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, int position, String object) {
        MaterialGoodsRecordActivity.getUnitTypeView(activity).setText(object);
        MaterialGoodsRecordActivity.setMinSaleUnit(activity, MaterialGoodsRecordActivity.getUnitList(activity).get(position).value);

    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
