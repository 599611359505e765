/*
 * Lists the device's videos from the media store once read permission is granted (READ_MEDIA_VIDEO
 * from API 33, READ_EXTERNAL_STORAGE before that), newest first, and lets the user toggle up to a
 * maximum number of them. The floating button has two jobs. With nothing selected it opens the
 * camera to record a video; otherwise it finishes with the selection. The selection list is the
 * same instance given to VideoSelectAdapter. It is returned as a parcelable list extra, which
 * start() unpacks for the caller's listener.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.base.BaseAdapter;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoSelectAdapter;

/**
 *    desc   : 选择视频：从系统媒体库里选，最多选 N 个，也可以录像
 */
public final class VideoSelectActivity extends BaseActivity implements StatusAction, BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";
    private static final int REQUEST_PERMISSION = 1004;

    /**
     * The callback turns the activity result into exactly one listener call: onSelected only for
     * RESULT_OK with a non-empty list, otherwise onCancel. With a null listener the result is
     * dropped.
     */
    public static void start(com.hjq.base.BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Data is null when the activity finishes without setResult, for example on back
            // press, which also gives a cancel result code.
            ArrayList<VideoBean> list = data == null ? null : data.getParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private StatusLayout mHintLayout;
    private FloatingActionButton mFloatingView;

    private VideoSelectAdapter mAdapter;
    private int mMaxSelect;
    /**
     * Holds the current selection and is handed to the adapter in initView. finishWithResult
     * returns this same list.
     */
    private final ArrayList<VideoBean> mSelectVideo = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.video_select_activity;
    }

    @Override
    public void initView() {
        mHintLayout = findViewById(R.id.hl_video_select_hint);
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        mFloatingView = findViewById(R.id.fab_video_select_floating);
        setOnClickListener(mFloatingView);

        mAdapter = new VideoSelectAdapter(this, mSelectVideo);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Falls back to 1 when the caller gave no maximum. In onItemClick a maximum of 1 makes a
        // new click replace the selection rather than be refused.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults means the request was interrupted, so it counts as a denial:
        // toast, then close the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            toast(R.string.base_permission_fail);
            finish();
        }
    }

    /**
     * 查询媒体库里的视频，新的在前
     */
    private void loadVideos() {
        showLoading();
        List<VideoBean> videos = new ArrayList<>();
        // Runs synchronously. try-with-resources closes the cursor even when iteration throws.
        // getString(0), getLong(1) and getLong(2) follow the projection order: path, duration in
        // ms, size in bytes.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION, MediaStore.MediaColumns.SIZE},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path or whose file is no longer a regular file on disk, so
                // every listed item can be opened.
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(1), cursor.getLong(2)));
                }
            }
        }
        mAdapter.setData(videos);
        // With no usable rows the status layout shows its empty state; otherwise the list is
        // revealed.
        if (videos.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Toggles the clicked video. VideoBean equality is by path, so contains and remove work on
        // any instance with that path. Example with max 3: with two selected, a third click adds
        // it; a fourth is refused with a toast and returns before any redraw.
        VideoBean bean = mAdapter.getItem(position);
        if (mSelectVideo.contains(bean)) {
            mSelectVideo.remove(bean);
        } else if (mMaxSelect == 1) {
            mSelectVideo.clear();
            mSelectVideo.add(bean);
        } else if (mSelectVideo.size() < mMaxSelect) {
            mSelectVideo.add(bean);
        } else {
            toast(String.format(getString(R.string.video_select_max_hint), mMaxSelect));
            return;
        }
        mAdapter.notifyDataSetChanged();
        // The icon tracks what the button will do next: camera while nothing is selected, a check
        // mark once something is.
        mFloatingView.setImageResource(mSelectVideo.isEmpty() ? R.drawable.camera_ic : R.drawable.succeed_ic);
    }

    /**
     * 悬浮按钮：没选视频时录像，选了就完成
     */
    @Override
    public void onClick(View view) {
        if (view != mFloatingView) {
            return;
        }
        if (mSelectVideo.isEmpty()) {
            // The recorded file becomes the only selection and is returned at once. Its duration
            // is stored as 0 because it is not read from the file.
            CameraActivity.start(this, true, new CameraActivity.OnCameraListener() {
                @Override
                public void onSelected(File file) {
                    mSelectVideo.add(new VideoBean(file.getPath(), 0, file.length()));
                    finishWithResult();
                }

                @Override
                public void onError(String details) {
                    toast(details);
                }
            });
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // Uses the same extra key that start() reads back.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST, mSelectVideo));
        finish();
    }

    /**
     * 视频：路径、时长（毫秒）和大小（字节），同一路径算同一个
     */
    public static final class VideoBean implements Parcelable {

        /**
         * Reads the fields in the same order writeToParcel writes them: path, duration, size.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                return new VideoBean(in.readString(), in.readLong(), in.readLong());
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };

        private final String path;
        private final long duration;
        private final long size;

        public VideoBean(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getSize() {
            return size;
        }

        @Override
        public boolean equals(Object o) {
            // Only the path takes part, so the same file with different duration or size counts as
            // equal. Path must be non-null because equals and hashCode call it directly.
            return o instanceof VideoBean && path.equals(((VideoBean) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must stay in step with createFromParcel, or the fields are read back
            // shifted.
            dest.writeString(path);
            dest.writeLong(duration);
            dest.writeLong(size);
        }
    }

    /**
     * 视频选择监听
     */
    public interface OnVideoSelectListener {

        /**
         * Receives a non-empty list. Cancellation and empty results go to onCancel instead, which
         * does nothing unless overridden.
         */
        void onSelected(List<VideoBean> data);

        default void onCancel() {}
    }
}
