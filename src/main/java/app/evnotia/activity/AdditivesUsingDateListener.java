/*
 * Takes the year, month and day picked in a date dialog, stores them on the modify activity as a
 * zero-padded yyyy-MM-dd string, and shows that string in the activity's use-date view. Cancelling
 * changes nothing.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;

public class AdditivesUsingDateListener implements DateDialog.DateSelectListener {
    public final AdditivesUsingInfoModifyActivity activity;

    public AdditivesUsingDateListener(AdditivesUsingInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        activity.setUseDate(year + "-" + month + "-" + day);
        // The dialog's month and day can arrive unpadded, such as 3 and 7. The joined string is
        // parsed as yyyy-M-d and rewritten so they become 03 and 07.
        activity.setUseDate(DateUtils.convertDateFormat(activity.getUseDate(), "yyyy-M-d", "yyyy-MM-dd"));
        activity.getUseDateView().setText(activity.getUseDate());
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
