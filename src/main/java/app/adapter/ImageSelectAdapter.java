/*
 * Shows images in a three-column grid, loading each item string as a bitmap with Glide. An item's
 * checkbox is ticked when it appears in the images list given to the constructor. Items come from
 * the base adapter, while images only decides which ones show as selected.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.List;

public final class ImageSelectAdapter extends AppAdapter<String> {

    /**
     * Held by reference, so changes to the caller's list show as ticks on the next bind.
     */
    private final List<String> images;

    public ImageSelectAdapter(Context context, List<String> images) {
        super(context);
        this.images = images;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    public final class ImageViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * Field initializers run after the super constructor, which is given the item layout, so
         * these lookups happen once per holder.
         */
        private final ImageView image = (ImageView) this.findViewById(R.id.iv_image_select_image);
        private final CheckBox checkBox = (CheckBox) this.findViewById(R.id.iv_image_select_check);

        @Override
        public void onBindView(int position) {
            final String item = ImageSelectAdapter.this.getItem(position);
            GlideApp.with(ImageSelectAdapter.this.getContext()).asBitmap().load(item).into(this.image);
            // contains compares with equals, so ticks match by string value.
            this.checkBox.setChecked(images.contains(item));
        }

        private ImageViewHolder() {
            super(R.layout.image_select_item);
        }
    }
}
