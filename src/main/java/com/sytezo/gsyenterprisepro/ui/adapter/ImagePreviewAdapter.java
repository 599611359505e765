/*
 * Shows a list of image sources as zoomable pages: each string item goes to Glide, which loads it
 * into the PhotoView that forms the whole item layout.
 */
package com.sytezo.gsyenterprisepro.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 图片预览适配器
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewHolder();
    }

    public final class PreviewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {

        private final PhotoView photoView;

        private PreviewHolder() {
            super(R.layout.image_preview_item);
            // Casting the item view itself means image_preview_item must have a PhotoView as its
            // root.
            photoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The item string is passed straight to Glide's load, so it is read as any string
            // source Glide accepts, such as a URL or file path; binding a new position into a
            // reused holder replaces the earlier request on that view.
            GlideApp.with(ImagePreviewAdapter.this.getContext())
                    .load(ImagePreviewAdapter.this.getItem(position))
                    .into(photoView);
        }
    }
}
