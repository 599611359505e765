/*
 * Handles the buttons of the logout confirmation dialog that MineFragment shows. Confirming wipes
 * the stored login and user data, opens the login screen and finishes the hosting activity;
 * cancelling does nothing.
 */
package app.ui.fragment;

import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

public class LogoutListener implements MessageDialog.ButtonClickListener {
    private final MineFragment fragment;

    public LogoutListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // Login state is cleared both in memory and in the cache before navigating, so neither
        // copy survives the switch to the login screen.
        AppApplication.setLoginBean(null);
        CacheManager.getInstance().remove("LOGIN_BEAN");
        CacheManager.getInstance().remove("USER_BEAN");
        fragment.startActivity(GsyLoginActivity.class);
        fragment.getAttachActivity().finish();
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
