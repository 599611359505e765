/*
 * Shows the "mine" page with a logout button. A click on the button opens a message dialog with
 * confirm and cancel buttons, which are handled by a LogoutListener bound to this fragment.
 */
package app.ui.fragment;

import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;

/**
 *    desc   : 我的
 */
public final class MineFragment extends BaseFragment<MainActivity> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_mine_fragment;
    }

    @Override
    public void initView() {
        // Only the logout button is registered, so onClick receives clicks from it alone, though
        // showLogoutDialog still checks the id.
        setOnClickListener(R.id.btn_logout);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        showLogoutDialog(this, view);
    }


    /**
     * Ignores any view other than the logout button. The dialog is built on the attached activity,
     * and its title, message and button labels are passed in before the listener is set and the
     * dialog is shown.
     */
    private static void showLogoutDialog(MineFragment fragmentMine,View view) {
        if (view.getId() == R.id.btn_logout) {
            MessageDialog.Builder messageDialogBuilder = new MessageDialog.Builder(fragmentMine.getAttachActivity());
            messageDialogBuilder.setTitle("提示")
                    .setMessage("确定退出登录？")
                    .setConfirm(fragmentMine.getString(R.string.common_confirm))
                    .setCancel(fragmentMine.getString(R.string.common_cancel))
                    .setListener(new LogoutListener(fragmentMine)).show();

        }
    }
}
