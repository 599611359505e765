/*
 * Writes a picked sales unit back into the activity, setting the shown label and the unit code,
 * which it takes from the activity's unit list at the same position as the chosen label.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

public class UnitMenuListener implements MenuDialog.MenuItemListener<String>{
    private final MaterialGoodsModifyActivity activity;
    public UnitMenuListener(MaterialGoodsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, int position, String item) {
        activity.getUnitView ().setText(item);
        activity.setUnitCode(activity.getUnits().get(position).value);

    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
