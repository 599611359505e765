/*
 * Shows a grid of document entries backed by three parallel lists (paths, names, labels), plus one
 * trailing add tile when the adapter is editable and holds fewer than maxCount documents.
 * onBindViewHolder decides for each position whether the row is the add tile or a document. It
 * wires that row's clicks to private handlers, which forward add requests, previews, downloads and
 * deletions to the OnDocActionListener. Read-only mode drops the add tile, hides delete buttons
 * and shows download buttons instead. Every list change calls notifyDataSetChanged, so rows are
 * rebound and the positions captured in their click handlers stay current.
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

public class DocPickerAdapter extends RecyclerView.Adapter<DocPickerAdapter.DocViewHolder> {
    /**
     * When true, getItemCount returns only the document count, so no add tile is ever bound.
     */
    private boolean readOnly;
    private Context context;
    /**
     * Index i of paths, names and labels describes the same document; labels needs an entry for
     * every path because onBindViewHolder reads labels.get(position).
     */
    private List<String> paths = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private OnDocActionListener listener;
    public static int MAX_COUNT = 9;
    public static int MIN_COUNT = 1;
    /**
     * Upper bound on documents: addItem refuses to go past it and getItemCount never returns more
     * rows than it outside read-only mode.
     */
    private int maxCount;
    public DocPickerAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * The listener is told first, while the lists still hold the item at position. names and
     * labels are shortened only when their size equals paths, so a list that is out of step is not
     * shifted. The full refresh rebinds every row, so later rows' captured positions move down by
     * one.
     */
    private void removeAt(int position, View view) {
        listener.onDelete(position);
        // 同时移除名称
        if(names.size() == paths.size()) {
            names.remove(position);
        }
        if(labels.size() == paths.size()) {
            labels.remove(position);
        }
        // 移除文件
        paths.remove(position);
        notifyDataSetChanged();
    }
    private void onItemClick(int position, View view) {
        // The add tile is the row just past the last document; e.g. with 3 paths and maxCount 9,
        // position 3 requests an add and positions 0 to 2 preview.
        if(position >= paths.size() && position <= (maxCount - 1)) {
            this.listener.onAddRequested();
        } else {
            // 查看文件
            if (listener != null) {
                listener.onPreview(position, this.names);
            }
        }
    }
    private void onPreviewClick(int position, View view) {
        // 查看文件
        if (listener != null) {
            listener.onPreview(position, this.names);
        }
    }

    private void onDownloadClick(int position, View view) {
        // 下载
        if(listener != null) {
            // labels is passed as the listener's third argument, whose parameter is called names.
            listener.onDownload(position,paths, labels);
        }
    }
    /**
     * Swaps the list reference without a refresh; addItem then appends to this list and removeAt
     * shrinks it.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }
    public void addItem(String path, String name, String label) {
        // Returns silently once maxCount documents are held; otherwise all three lists grow
        // together and keep the same length.
        if(paths.size() >= maxCount) {
            return;
        }
        paths.add(path);
        names.add(name);
        labels.add(label);
        notifyDataSetChanged();
    }
    public void addItems(List<String> paths) {
        // Unlike addItem, this has no maxCount check and does not extend names; labels default to the paths.
        this.paths.addAll(paths);
        // Pads labels with the paths themselves, starting at the first path that has no label;
        // e.g. 2 labels and 5 paths adds paths 2, 3 and 4 as labels.
        for (int i = labels.size(); i < this.paths.size(); i++) {
            labels.add(this.paths.get(i));
        }
        notifyDataSetChanged();
    }
    public void clearItems() {
        // New lists are made rather than cleared, so lists passed in earlier through setters keep
        // their contents.
        this.paths = new ArrayList<>();
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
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
        // With maxCount 9: no paths give 1 row (only the add tile), 4 paths give 5 rows, and 9
        // paths give 9 rows with no add tile.
        return this.paths.size() < maxCount ? (this.paths.size() + 1) : maxCount;
    }

    public List<String> getLabels() {
        // Returns the adapter's own list, so changes made through it show after the next refresh.
        return labels;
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
    public void onBindViewHolder(DocPickerAdapter.DocViewHolder viewHolder, int position) {

        // Same add-tile test as onItemClick; in read-only mode position never reaches
        // paths.size(), so every row is a document.
        if(position >= paths.size()  && position <= (maxCount -1)) {
            viewHolder.getIcon().setImageResource(R.mipmap.icon_add_doc);
            viewHolder.getDeleteButton().setVisibility(View.GONE); // 添加按钮不显示删除按钮
            viewHolder.getDownloadButton().setVisibility(View.GONE);
            viewHolder.getName().setText("");
        } else {
            viewHolder.getIcon().setImageResource(R.mipmap.icon_doc);
            viewHolder.getName().setText(labels.get(position));
            // 显示删除按钮
            viewHolder.getDeleteButton().setVisibility(readOnly ? View.GONE : View.VISIBLE);
            viewHolder.getDownloadButton().setVisibility(readOnly ? View.VISIBLE : View.GONE);
        }
        // 设置删除点击事件
        viewHolder.getDeleteButton().setOnClickListener(v -> { removeAt(position, v); });
        // 设置点击事件
        viewHolder.getIcon().setOnClickListener(v -> { onItemClick(position, v); });
        // 设置名称点击事件
        viewHolder.getName().setOnClickListener(v -> { onPreviewClick(position, v); });
        // 设置下载事件
        viewHolder.getDownloadButton().setOnClickListener(v -> { onDownloadClick(position, v);});
    }

    @Override
    public DocPickerAdapter.DocViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DocPickerAdapter.DocViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_doc_picker, viewGroup, false));
    }

    /**
     * Like setNames, stores the reference without refreshing rows.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setPaths(List<String> paths) {
        // Keeps the caller's list itself, so later adds and removals change that list.
        this.paths = paths;
        notifyDataSetChanged();
    }

    public class DocViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView deleteButton;
        private TextView name;
        private ImageView downloadButton;
        public DocViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_img);
            name = itemView.findViewById(R.id.tv_name);
            deleteButton = itemView.findViewById(R.id.iv_del);
            downloadButton = itemView.findViewById(R.id.iv_download);
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public ImageView getDownloadButton() {
            return downloadButton;
        }

        public TextView getName() {
            return name;
        }
    }
    public void setListener(OnDocActionListener listener) {
        this.listener = listener;
    }
    public interface OnDocActionListener {
        void onDelete(int position);

        void onPreview(int position, List<String> names);

        void onAddRequested();
        void onDownload(int position, List<String> paths, List<String> names);
    }
}
