/*
 * Connects one photo grid's actions to the restock screen. A preview opens an image viewer at the
 * tapped position. An add request opens an image selector whose result goes through
 * ImageSelectCallback into the activity's upload routine for this same grid.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

import app.adapter.PhotoPickerAdapter;

public class ImageGridListener implements PhotoPickerAdapter.OnPhotoActionListener {

    public final RestockAddActivity activity;
    public final PhotoPickerAdapter adapter;

    public ImageGridListener(RestockAddActivity activity, PhotoPickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPreview(int position, List<String> urls) {
        ImagePreviewActivity.start(activity.getContext(),urls, position);
    }

    @Override
    public void onAddRequested() {
        // The selector is limited to the grid's remaining room: the cap minus the images already
        // present. For example, a cap of 5 with 2 images allows 3 more.
        ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getActivity(), adapter.getMaxCount() - adapter.getPaths().size(),
                new ImageSelectCallback(this));
    }

    @Override
    public void onRemove(int position) {


    }
}
