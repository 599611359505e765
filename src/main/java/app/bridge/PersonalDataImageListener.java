/*
 * Image selection listener for PersonalDataActivity. A selection hands the list to setImages, and
 * cancel goes to ImageSelectListenerKt.handleNothing.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.activity.PersonalDataActivity;

import java.util.List;

/**
 * desc   : 选择头像结果监听
 */
public final class PersonalDataImageListener implements ImageSelectActivity.ImageSelectListener {
    public final PersonalDataActivity activity;

    public PersonalDataImageListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Passes only this listener. There is no dialog or result to hand over on cancel.
        ImageSelectListenerKt.handleNothing(this);
    }

    @Override
    public final void onSelected(List list) {
        // The raw List is passed as received, with no copy or element check here.
        activity.setImages(list);
    }
}
