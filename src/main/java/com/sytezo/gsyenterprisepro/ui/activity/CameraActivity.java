/*
 * Captures a photo or video by handing the work to the system camera app, with this activity
 * acting only as a relay. start chooses a target file in the app's own media folder, puts it in
 * the intent and registers a result callback. The activity checks the CAMERA permission, launches
 * the capture intent aimed at that file, and finishes with the camera's result code alone. The
 * callback then uses that code and the file's size to pick onSelected, onError with a message, or
 * onCancel.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *    desc   : 拍照或录像：交给系统相机，拍好的文件交回监听器
 */
public final class CameraActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_FILE = "file";
    private static final String INTENT_KEY_IN_VIDEO = "video";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /**
     * RESULT_FIRST_USER cannot collide with RESULT_OK or RESULT_CANCELED, so the callback in start
     * can tell a failed launch apart from a cancel.
     */
    private static final int RESULT_ERROR = RESULT_FIRST_USER;
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_PERMISSION = 1005;

    public static void start(com.hjq.base.BaseActivity activity, OnCameraListener listener) {
        start(activity, false, listener);
    }

    public static void start(com.hjq.base.BaseActivity activity, boolean video, OnCameraListener listener) {
        // Only the path is chosen here; the camera app writes the file, and the callback below
        // checks this same File object again.
        File file = createCameraFile(activity, video);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE, file);
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // A capture counts as done only when RESULT_OK arrived and the file exists with at
            // least one byte; an OK result with a missing or empty file falls through to the
            // cancel branch.
            if (resultCode == RESULT_OK && file.isFile() && file.length() > 0) {
                listener.onSelected(file);
            } else if (resultCode == RESULT_ERROR) {
                listener.onError(data == null ? "" : data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                // Cancel, and any other result code, removes the empty or partly written target;
                // delete on a file that was never created just returns false.
                file.delete();
                listener.onCancel();
            }
        });
    }

    /**
     * 拍照文件放在应用自己的图片（或影片）目录
     */
    private static File createCameraFile(Context context, boolean video) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the path falls
        // back to a camera folder in internal storage.
        File dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "camera");
        }
        dir.mkdirs();
        // Names are stamped only to the second, so two captures started within the same second get
        // the same path and the later one overwrites the earlier.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(dir, (video ? "VID_" : "IMG_") + name + (video ? ".mp4" : ".jpg"));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // 清单里声明了相机权限，系统相机就要求先授予它
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            // The outcome arrives in onRequestPermissionsResult, which either launches the camera
            // or finishes with an error.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in initData is handled here.
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            // A denial finishes with RESULT_ERROR and a message, which start turns into onError
            // rather than onCancel.
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, getString(R.string.base_permission_fail)));
            finish();
        }
    }

    private void launchCamera() {
        // The target path comes from the intent extra set in start, so both sides refer to the
        // same file.
        File file = getSerializable(INTENT_KEY_IN_FILE);
        Intent intent = new Intent(getBoolean(INTENT_KEY_IN_VIDEO) ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N on, a file URI passed in an intent raises FileUriExposedException, so a
        // FileProvider content URI is used instead, with read and write grants so the camera app
        // may write into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, getString(R.string.camera_launch_fail)));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            // Only the result code is passed on; start reads the outcome from the target file, not
            // from the camera's returned data.
            setResult(resultCode);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 拍照监听
     */
    public interface OnCameraListener {

        /**
         * 拍好了
         */
        void onSelected(File file);

        /**
         * 打不开相机
         */
        default void onError(String details) {}

        /**
         * 没拍
         */
        default void onCancel() {}
    }
}
