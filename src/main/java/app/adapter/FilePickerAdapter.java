/*
 * Lists picked files with an optional trailing upload tile, using view type 0 for a file row and 1
 * for the upload tile. getItemViewType and onBindViewHolder apply the same position test, so the
 * holder created for a position is the type onBindViewHolder casts it to. File rows pick an icon
 * from the path's extension, show the path as text and forward delete and preview clicks to the
 * OnFileActionListener. The upload tile forwards add requests. Read-only mode shows only file rows
 * and hides their delete buttons.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;

import java.util.ArrayList;
import java.util.List;

public class FilePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean readOnly;
    private Context context;
    /**
     * paths alone decides how many file rows exist; names is shortened on delete only when it
     * matches paths in size.
     */
    private List<String> paths = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private OnFileActionListener listener;
    public static int MAX_COUNT = 9;
    public static int MIN_COUNT = 1;
    private int maxCount;
    public FilePickerAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    private void onAddClick(int position, View view) {
        // The click is acted on only when the tile sits past the last file; e.g. with 2 paths and
        // maxCount 9, position 2 requests an add.
        if(position >= paths.size() && position <= (maxCount - 1)) {
            this.listener.onAddRequested();
        }
    }

    /**
     * The listener is told before the removal, while paths still holds the file at position; the
     * full refresh then rebinds every row so captured positions move down by one.
     */
    private void onDeleteClick(int position, View view) {
        listener.onDelete(position);
        // 同时移除名称
        if(names.size() == paths.size()) {
            names.remove(position);
        }
        // 移除文件
        paths.remove(position);
        notifyDataSetChanged();
    }
    private void onPreviewClick(int position, View view) {
        // 查看文件
        if (listener != null) {
            // Previews pass the paths list as the listener's list argument.
            listener.onPreview(position, this.paths);
        }
    }
    public void addItem(String path) {
        // The path doubles as the name.
        this.addPath(path, path);
    }
    public void addPath(String path, String name) {
        // Returns silently at maxCount; otherwise only paths gains the entry.
        if(paths.size() >= maxCount) {
            return;
        }
        paths.add(path);
        notifyDataSetChanged();
    }
    public void addItems(List<String> paths) {
        // Appends without a maxCount check; outside read-only mode getItemCount still shows at
        // most maxCount rows.
        this.paths.addAll(paths);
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
        // With maxCount 9: 3 paths give 4 rows, the last being the upload tile; 9 paths give 9
        // file rows.
        return this.paths.size() < maxCount ? (this.paths.size() + 1) : maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With no files, the only row is the upload tile. The second test marks the row just past
        // the last file; e.g. with 3 paths, positions 0 to 2 give 0 and position 3 gives 1.
        if(paths == null || paths.size() == 0) {
            return 1;
        }
        // 最后一个
        if(position >= this.paths.size() && position <= (maxCount - 1)) {
            return 1;
        }
        return 0;
    }
    public void clearItems() {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Mirrors getItemViewType, which is what makes the casts below match the holder created
        // for this position.
        if(position >= paths.size()  && position <= (maxCount -1)) {
            UploadViewHolder uploadViewHolder = (UploadViewHolder) viewHolder;
            uploadViewHolder.getIcon().setImageResource(R.mipmap.icon_add_doc);
            // 设置点击事件
            uploadViewHolder.getIcon().setOnClickListener(v -> { onAddClick(position, v); });
        } else {
            FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            // endsWith is case-sensitive, so a path ending in ".PDF" gets the generic file icon.
            if(paths.get(position).endsWith(".pdf")) {
                fileViewHolder.getIcon().setImageResource(R.drawable.ic_pdf);
            } else if(paths.get(position).endsWith(".doc") || paths.get(position).endsWith(".docx")) {
                fileViewHolder.getIcon().setImageResource(R.drawable.ic_doc);
            } else if(paths.get(position).endsWith(".xls") || paths.get(position).endsWith(".xlsx")) {
                fileViewHolder.getIcon().setImageResource(R.drawable.ic_xls);
            } else {
                fileViewHolder.getIcon().setImageResource(R.drawable.ic_file);
            }
            // The full path is shown as the file's label.
            fileViewHolder.getName().setText(paths.get(position));
            // 显示删除按钮
            fileViewHolder.getDeleteButton().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            // 设置删除点击事件
            fileViewHolder.getDeleteButton().setOnClickListener(v -> { onDeleteClick(position, v); });
            // 设置名称点击事件
            fileViewHolder.getName().setOnClickListener(v -> { onPreviewClick(position, v); });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // In read-only mode getItemCount shrinks to paths.size(), so only file rows are shown.
        // So every type gets a file holder here.
        if(readOnly) {
            return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_file_picker, viewGroup, false));
        }
        // Type 0 marks a file row; any other type gets the upload layout.
        if(viewType == 0) {
            return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_file_picker, viewGroup, false));
        }
        return new UploadViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_file_picker_upload, viewGroup, false));
    }

    public void setPaths(List<String> paths) {
        // Keeps the caller's list itself, so later adds and removals change that list.
        this.paths = paths;
        notifyDataSetChanged();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView deleteButton;
        private TextView name;
        public FileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public TextView getName() {
            return name;
        }
    }
    public class UploadViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public UploadViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_upload);
        }

        public ImageView getIcon() {
            return icon;
        }
    }
    public void setListener(OnFileActionListener listener) {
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

    public interface OnFileActionListener {
        void onDelete(int position);

        void onPreview(int position, List<String> names);

        void onAddRequested();
    }
}
