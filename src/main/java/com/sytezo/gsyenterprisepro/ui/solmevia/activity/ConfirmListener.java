/*
 * Confirm handler for the submit dialog: confirming shows a progress dialog and starts the
 * compress-and-upload chain, but only when the activity holds at least one picked image path.
 * Cancel does nothing.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

public class ConfirmListener implements MessageDialog.ButtonClickListener {

        private SystemSolmeViaActivity activity;

        public ConfirmListener(SystemSolmeViaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // With a null or empty list nothing is shown or sent.
            if(SystemSolmeViaActivity.getImagePaths(activity) != null && SystemSolmeViaActivity.getImagePaths(activity).size() > 0) {
                activity.showDialog("正在提交...");
                SystemSolmeViaActivity.uploadPicturesOf(activity, SystemSolmeViaActivity.getImagePaths(activity));
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }
