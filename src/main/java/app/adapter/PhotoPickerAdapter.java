/*
 * Shows picked photos and keeps a names list beside the paths. While the adapter is editable and
 * holds fewer than maxCount photos, a trailing add tile is shown. onBindViewHolder treats the row
 * past the last photo as that tile; other rows load the photo and show a delete button unless
 * read-only. Taps go to the OnPhotoActionListener, or open ImagePreviewActivity when no listener
 * is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;

public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.PhotoViewHolder> {
    private boolean readOnly;
    private Context context;
    private List<String> paths = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private OnPhotoActionListener listener;
    public static int MAX_COUNT = 9;
    public static int MIN_COUNT = 1;
    private int maxCount;
    public PhotoPickerAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * The listener is told before removal; names is shortened only when it matches paths in size,
     * and the full refresh rebinds every row so captured positions move down by one.
     */
    private void onRemoveClick(int position, View view) {
        listener.onRemove(position);
        // 同时移除名称
        if(names.size() == paths.size()) {
            names.remove(position);
        }
        // 移除图片
        paths.remove(position);
        notifyDataSetChanged();
    }
    private void onPhotoClick(int position, View view) {
        // With 4 paths and maxCount 9, position 4 requests an add and positions 0 to 3 open a
        // preview.
        if(position >= paths.size() && position <= (maxCount - 1)) {
            this.listener.onAddRequested();
        } else {
            // 查看图片
            if (listener != null) {
                listener.onPreview(position, this.paths);
            } else {
                // Falls back to the built-in preview with the whole paths list and the tapped
                // index.
                ImagePreviewActivity.start(context, paths, position);
            }
        }
    }
    public void addPath(String path) {
        // The path doubles as the name.
        this.addPathWithName(path, path);
    }
    public void addPathWithName(String path, String name) {

        // Returns silently at maxCount; otherwise both lists grow together and keep the same
        // length.
        if(paths.size() >= maxCount) {
            return;
        }
        paths.add(path);
        names.add(name);

        notifyDataSetChanged();
    }
    public void addItems(List<String> paths) {
        // No maxCount check; names is extended with the paths themselves, as in addPath.
        this.paths.addAll(paths);
        this.names.addAll(paths);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        if(this.readOnly) {
            return this.paths.size();
        }
        if(paths == null || paths.size() == 0) {
            return 1;
        }
        // With maxCount 9: no paths give 1 row, 5 paths give 6 rows, and 9 paths give 9 rows with
        // no add tile.
        return this.paths.size() < maxCount ? (this.paths.size() + 1) : maxCount;
    }
    public void clearItems() {
        // New lists are made rather than cleared, so lists passed in earlier through setters keep
        // their contents.
        this.paths = new ArrayList<>();
        this.names = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<String> getNames() {
        return names;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder viewHolder, int position) {

        if(position >= paths.size()  && position <= (maxCount -1)) {
            viewHolder.getIcon().setImageResource(R.mipmap.icon_add_photo);
            viewHolder.getDeleteButton().setVisibility(View.GONE); // 添加按钮不显示删除按钮
        } else {
            // 显示图片
            viewHolder.getIcon().setImageDrawable(null);
            // The same placeholder resource is passed for both of the last two arguments.
            ImageLoader.loadWithSize(context, viewHolder.getIcon(), paths.get(position), R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
            // 显示删除按钮
            viewHolder.getDeleteButton().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        }
        // 设置删除点击事件
        viewHolder.getDeleteButton().setOnClickListener(v -> { onRemoveClick(position, v); });
        // 设置点击事件
        viewHolder.getIcon().setOnClickListener(v -> { onPhotoClick(position, v); });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_photo_picker, viewGroup, false));
    }

    public void setPaths(List<String> paths) {
        // Keeps the caller's list itself, so later adds and removals change that list.
        this.paths = paths;
        notifyDataSetChanged();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_img);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }
    }
    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public void setNames(List<String> names) {
        // Swaps the list reference without refreshing rows.
        this.names = names;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    public interface OnPhotoActionListener {
        void onRemove(int position);

        void onPreview(int position, List<String> names);

        void onAddRequested();
    }
}
