/*
 * Receives the paths chosen in the image selector and stores them as the activity's upload queue.
 * It then starts the sequential upload into the grid that asked for them. A cancelled selection
 * changes nothing.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

/**
 * Image selection callback adapter.
 * Encapsulates upload workflow.
 */
public class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {

    private final ImageGridListener gridListener;

    public ImageSelectCallback(ImageGridListener gridListener) {
        this.gridListener = gridListener;
    }

    @Override
    public void onSelected(List<String> paths) {
        gridListener.activity.selectedImagePaths = paths;
        gridListener.activity.uploadPictures(gridListener.adapter);
    }

    @Override
    public void onCancel() {
    }
}
