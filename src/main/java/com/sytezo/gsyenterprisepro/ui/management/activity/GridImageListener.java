/*
 * Connects one picture grid's actions to other screens: a preview opens ImagePreviewActivity at
 * the tapped position, and an add request opens ImageSelectActivity with a result listener tied to
 * the same activity and adapter.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

import app.adapter.PhotoPickerAdapter;

public class GridImageListener implements PhotoPickerAdapter.OnPhotoActionListener {
    /**
     * Package-private so ImageSelectResultListener can reach the activity and adapter.
     */
    final DailyDetailActivity activity;
    final PhotoPickerAdapter adapter;

    public GridImageListener(DailyDetailActivity activity, PhotoPickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPreview(int pos, List<String> paths) {
        ImagePreviewActivity.start(activity.getContext(), paths, pos);
    }

    @Override
    public void onAddRequested() {
        // The pick limit is the adapter's free slots, e.g. a max count of 9 with 4 pictures held
        // allows 5 more.
        ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getActivity(), adapter.getMaxCount() - adapter.getPaths().size(), new ImageSelectResultListener(this));
    }

    /**
     * Removal needs no work here.
     */
    @Override
    public void onRemove(int pos) {
    }
}
