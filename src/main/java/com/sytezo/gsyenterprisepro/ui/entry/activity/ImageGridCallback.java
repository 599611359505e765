/*
 * Connects each photo grid to preview and picking. A preview tap opens the full-screen preview at
 * the tapped position. An add request opens the picker, whose result goes through
 * ImageSelectCallback into the activity's upload queue for this same adapter.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

import app.adapter.PhotoPickerAdapter;

public class ImageGridCallback implements PhotoPickerAdapter.OnPhotoActionListener {

    public final OutDetailActivity activity;
    public final PhotoPickerAdapter adapter;

    public ImageGridCallback(OutDetailActivity activity, PhotoPickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPreview(int position, List<String> paths) {
        ImagePreviewActivity.start(activity.getContext(), paths, position);
    }

    @Override
    public void onRemove(int position) {

    }

    // Lets the user pick as many images as the adapter still has room for
    @Override
    public void onAddRequested() {
        // If getMaxCount() is 5 and 2 paths are shown, up to 3 more may be picked.
        ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getContext(),
                adapter.getMaxCount() - adapter.getPaths().size(),
                new ImageSelectCallback(this));
    }
}
