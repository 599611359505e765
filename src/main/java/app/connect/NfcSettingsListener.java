/*
 * Dialog button handler that opens the system NFC settings screen through the NfcHelper's context
 * and then closes the dialog.
 */
package app.connect;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The dialog listener, on the NfcSettings's button click
 */
public class NfcSettingsListener implements DialogInterface.OnClickListener {
    public final NfcHelper host;

    public NfcSettingsListener(NfcHelper h) {
        host = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent nfcSettings = new Intent("android.settings.NFC_SETTINGS");
        NfcHelper.getContext(host).startActivity(nfcSettings);
        dialog.dismiss();
    }
}
