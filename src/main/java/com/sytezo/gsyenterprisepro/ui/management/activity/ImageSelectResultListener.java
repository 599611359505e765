/*
 * Receives the pictures picked in ImageSelectActivity and passes them to the activity and adapter
 * held by its GridImageListener, first storing the paths and then starting the upload.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

public class ImageSelectResultListener implements ImageSelectActivity.ImageSelectListener {
    final GridImageListener gridListener;

    public ImageSelectResultListener(GridImageListener gridListener) {
        this.gridListener = gridListener;
    }

    @Override
    public void onSelected(List<String> paths) {
        DailyDetailActivity detail = gridListener.activity;
        // Order matters: continueUpload reads the paths that setPicturePaths has just stored.
        DailyDetailActivity.setPicturePaths(detail, paths);
        DailyDetailActivity.continueUpload(detail, gridListener.adapter);
    }

    /**
     * Cancelling leaves the queue and the grid unchanged.
     */
    @Override
    public void onCancel() {
    }
}
