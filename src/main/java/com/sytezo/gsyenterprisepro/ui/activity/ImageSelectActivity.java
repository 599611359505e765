/*
 * Lets the user pick up to a maximum number of images from the device gallery, or take a photo
 * when nothing is picked. initData checks the read permission for the Android version and then
 * loadImages queries MediaStore for existing image files, newest first. onItemClick keeps
 * mSelectImage within the limit and refreshes the adapter and the floating button's icon. The
 * floating button either opens CameraActivity or returns the selection through finishWithResult.
 * The callback in start drops paths whose files have vanished before choosing onSelected or
 * onCancel.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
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

import app.adapter.ImageSelectAdapter;

/**
 *    desc   : 选择图片：从系统相册里选，最多选 N 张，也可以拍照
 */
public final class ImageSelectActivity extends BaseActivity implements StatusAction, BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";
    private static final int REQUEST_PERMISSION = 1001;

    /**
     * 选图片，结果交给监听器；选了几张（只留还在的文件）回调 onSelected，没选回调 onCancel
     */
    public static void start(com.hjq.base.BaseActivity activity, int maxSelect, ImageSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // Walks backwards so that removing an entry never shifts an index still to be visited;
            // a null list starts at -1 and skips the loop.
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (!new File(list.get(i)).isFile()) {
                    list.remove(i);
                }
            }
            // Even with RESULT_OK, a selection whose files have all gone ends as onCancel.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private StatusLayout mHintLayout;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mFloatingView;

    private ImageSelectAdapter mAdapter;
    private int mMaxSelect;
    /** 选中的图片 */
    private final ArrayList<String> mSelectImage = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        mHintLayout = findViewById(R.id.hl_image_select_hint);
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mFloatingView = findViewById(R.id.fab_image_select_floating);
        setOnClickListener(mFloatingView);

        mAdapter = new ImageSelectAdapter(this, mSelectImage);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Defaults to one image when the caller passed no limit.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);
        // From API 33, gallery images need READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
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
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            toast(R.string.base_permission_fail);
            // Finishing without setResult yields RESULT_CANCELED, which start reports as onCancel.
            finish();
        }
    }

    /**
     * 查询相册里的图片，新的在前
     */
    private void loadImages() {
        showLoading();
        List<String> images = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading fails; only the file-path column is
        // read and rows come sorted by date added, newest first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // query may return null, which is treated as an empty gallery.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        }
        mAdapter.setData(images);
        // The status layout switches from loading to either empty or complete, depending on
        // whether any file remained.
        if (images.isEmpty()) {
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
        String path = mAdapter.getItem(position);
        // A tap on a selected image always deselects it, even when the limit has been reached.
        if (mSelectImage.contains(path)) {
            mSelectImage.remove(path);
        } else if (mMaxSelect == 1) {
            // 只选一张时换成新点的这张
            mSelectImage.clear();
            mSelectImage.add(path);
        } else if (mSelectImage.size() < mMaxSelect) {
            mSelectImage.add(path);
        } else {
            toast(String.format(getString(R.string.image_select_max_hint), mMaxSelect));
            return;
        }
        mAdapter.notifyDataSetChanged();
        // The icon tells which action onClick will take: camera when nothing is selected, finish
        // otherwise.
        mFloatingView.setImageResource(mSelectImage.isEmpty() ? R.drawable.camera_ic : R.drawable.succeed_ic);
    }

    /**
     * 悬浮按钮：没选图片时拍照，选了就完成
     */
    @Override
    public void onClick(View view) {
        if (view != mFloatingView) {
            return;
        }
        if (mSelectImage.isEmpty()) {
            // The photo is appended to the selection and returned at once; a cancelled capture
            // uses the default onCancel, which does nothing, so the picker stays open.
            CameraActivity.start(this, new CameraActivity.OnCameraListener() {
                @Override
                public void onSelected(File file) {
                    mSelectImage.add(file.getPath());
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
        // The selection is returned as RESULT_OK, and start then filters it against the file
        // system.
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImage));
        finish();
    }

    /**
     * 图片选择监听
     */
    public interface ImageSelectListener {

        /**
         * 选择完成
         *
         * @param data 图片路径
         */
        void onSelected(List<String> data);

        /**
         * 取消选择
         */
        default void onCancel() {}
    }
}
