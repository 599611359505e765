/*
 * Single-select listeners for the licence type dialog: the chosen position arrives as the key of
 * the result map. That position drives both the label shown and the code stored, which is looked
 * up in the activity's code array at the same position. The first class writes to the modify
 * screen through its static accessors and logs the pick; the second does the same on the record
 * screen. Cancelling leaves the previous choice in place.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.hjq.base.BaseDialog;

import java.util.HashMap;

import timber.log.Timber;

public class LicenceTypeListener implements SelectDialog.SelectListener<String> {
    private final ProducerInfoModifyActivity activity;

    public LicenceTypeListener(ProducerInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
        // Only the first key is used, so the map must hold at least one entry; with the type "1"
        // codes {"8","9","31","32"}, key 2 shows the third name and stores code "31".
        Integer[] keys = new Integer[data.keySet().size()];
        data.keySet().toArray(keys);
        Timber.d("keys %s", keys[0]);
        ProducerInfoModifyActivity.setLicenceTypeIndex(activity, keys[0]);
        ProducerInfoModifyActivity.getLicenceTypeText(activity).setText(data.get(keys[0]));
        ProducerInfoModifyActivity.setLicenceType(activity, ProducerInfoModifyActivity.getLicenceTypeCodes(activity)[keys[0]]);
        Timber.d("%s-%s", ProducerInfoModifyActivity.getLicenceTypeCodes(activity)[keys[0]], data.get(keys[0]));
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}

class ProducerRecordLicenceTypeListener implements SelectDialog.SelectListener<String> {

    final ProducerInfoRecordActivity activity;

    public ProducerRecordLicenceTypeListener(ProducerInfoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
        Integer[] keys = new Integer[data.keySet().size()];
        data.keySet().toArray(keys);
        Timber.d("keys %s", keys[0]);
        activity.setProduceTypeIndex(keys[0]);
        activity.getLicenceTypeView().setText(data.get(keys[0]));
        activity.setProduceType(activity.getLicenceTypeCodes()[keys[0]]);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }

}
