package app.connect;

import android.content.DialogInterface;

/**
 * The dialog listener, on the Dismiss button click
 */
public class DismissListener implements DialogInterface.OnClickListener {
    public final NfcHelper host;

    public DismissListener(NfcHelper h) {
        host = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; nothing else happens for this button.
        dialog.dismiss();
    }
}
