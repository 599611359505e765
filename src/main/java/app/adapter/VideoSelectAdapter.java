/*
 * Shows videos in a two-column grid, each cell with a cover that Glide loads from the file path, a
 * duration, a file size and a checkbox. The items come from the AppAdapter base, while the list
 * given to the constructor only decides which checkboxes are ticked.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppAdapter;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.ui.activity.VideoSelectActivity;
import com.sytezo.gsyenterprisepro.widget.PlayerView;
import com.hjq.base.BaseAdapter;

import app.util.CacheUtils;

import androidx.annotation.NonNull;

import java.util.List;

public final class VideoSelectAdapter extends AppAdapter<VideoSelectActivity.VideoBean> {

    /**
     * Tested with contains, so ticking depends on VideoBean equality; the caller's list is kept
     * and read at each bind, so changes show once a row is bound again.
     */
    private final List<VideoSelectActivity.VideoBean> videoList;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoBean> list) {
        super(context);
        this.videoList = list;
    }

    @NonNull
    @Override
    public VideoSelectAdapter.VideoSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoSelectAdapter.VideoSelectViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    public final class VideoSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView coverView;
        private final CheckBox checkBox;
        private final TextView durationView;
        private final TextView sizeView;

        private VideoSelectViewHolder() {
            // The layout id goes to the base holder, and the findViewById calls below look up
            // views inside that layout.
            super(R.layout.video_select_item);
            coverView = findViewById(R.id.iv_video_select_image);
            checkBox = findViewById(R.id.iv_video_select_check);
            durationView = findViewById(R.id.tv_video_select_duration);
            sizeView = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void onBindView(int position) {
            // The bean at this position from the base adapter's own data, not from videoList.
            VideoSelectActivity.VideoBean data = getItem(position);

            // 显示视频封面
            GlideApp.with(getContext())
                    .load(data.getPath())
                    .into(coverView);

            checkBox.setChecked(videoList.contains(getItem(position)));
            // 显示视频时长
            durationView.setText(PlayerView.formatTime((int) data.getDuration()));
            sizeView.setText(CacheUtils.formatFileSize(data.getSize()));
        }
    }
}
