/*
 * Handles the photo grid's actions for an EntryAddActivity's disinfection images. A tap opens
 * ImagePreviewActivity on the shown paths. An add request opens ImageSelectActivity with an
 * ImageSelectResultHandler, which uploads the picks through the activity. Both fields are public
 * so that handler can reach them.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

import java.util.List;

import app.adapter.PhotoPickerAdapter;

public class DisinfectListener implements PhotoPickerAdapter.OnPhotoActionListener {
    public final EntryAddActivity activity;
    public final PhotoPickerAdapter adapter;

    public DisinfectListener(EntryAddActivity activity, PhotoPickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPreview(int position, List<String> paths) {
        ImagePreviewActivity.start(activity.getContext(), paths, position);
    }

    /**
     * Asks for only as many images as the grid still has room for; with a max count of 5 and 2
     * paths held, the selector allows 3.
     */
    @Override
    public void onAddRequested() {
        // 打开图片选择并在回调中保存路径
        ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getContext(), adapter.getMaxCount() - adapter.getPaths().size(), new ImageSelectResultHandler(this));
    }

    @Override
    public void onRemove(int position) {
    }
}
