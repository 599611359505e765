/*
 * Takes the images chosen in ImageSelectActivity, stores their paths in the activity's imagePaths
 * and starts the sequential upload with the DisinfectListener's adapter, so uploaded images land
 * in that grid. Cancelling does nothing.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity.ImageSelectListener;

import java.util.List;

public class ImageSelectResultHandler implements ImageSelectListener {

    public final DisinfectListener disinfectListener;

    public ImageSelectResultHandler(DisinfectListener disinfectListener) { this.disinfectListener = disinfectListener; }

    @Override
    public void onSelected(List<String> images) {
        disinfectListener.activity.imagePaths = images;
        // 开始上传第一张
        disinfectListener.activity.uploadImages(disinfectListener.adapter);
    }

    @Override
    public void onCancel() {
    }
}
