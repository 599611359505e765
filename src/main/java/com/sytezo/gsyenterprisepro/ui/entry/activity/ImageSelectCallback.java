/*
 * Receives the picker's result and stores the chosen paths as the activity's pending list. It then
 * starts the one-by-one upload into the adapter held by the paired ImageGridCallback. Cancelling
 * does nothing.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

public class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {

    public final ImageGridCallback imageGridCallback;

    public ImageSelectCallback(ImageGridCallback callback) {
        this.imageGridCallback = callback;
    }

    @Override
    public void onSelected(List<String> data) {
        OutDetailActivity.setSelectedImages(imageGridCallback.activity, data);
        OutDetailActivity.uploadImages(imageGridCallback.activity, imageGridCallback.adapter);
    }

    @Override
    public void onCancel() {

    }
}
