/*
 * Forwards a menu dialog selection, with its dialog, position and item unchanged, to the waste
 * material list activity's onMenuSelected. All handling of the choice lives in the activity.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

public final class WasteMaterialMenuListener implements MenuDialog.MenuItemListener {
    public final WasteMaterialListActivity activity;

    public WasteMaterialMenuListener(WasteMaterialListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int position, Object object) {
        activity.onMenuSelected(dialog, position, object);
    }
}
