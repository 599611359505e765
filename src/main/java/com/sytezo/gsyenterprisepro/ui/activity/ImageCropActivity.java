/*
 * Crops an image by handing it to a system crop app, with this activity acting only as a relay.
 * start derives an output path in the cache folder and passes the source, the output and the
 * aspect ratio in the intent. initData builds the crop intent with shareable URIs for both files,
 * and onActivityResult finishes with the crop app's result code alone. The callback in start then
 * reports success only if the output file exists.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import java.io.File;

/**
 *    desc   : 裁剪图片：交给系统的裁剪界面，裁好的文件交回监听器
 */
public final class ImageCropActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_SOURCE = "source";
    private static final String INTENT_KEY_IN_OUTPUT = "output";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    private static final int RESULT_ERROR = RESULT_FIRST_USER;
    private static final int REQUEST_CROP = 1003;

    /**
     * 按 cropRatioX:cropRatioY 的比例裁剪 file，两个都为 0 时随意裁剪
     */
    public static void start(com.hjq.base.BaseActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        // The output path is derived from the source name, for example photo.jpg gives
        // crop_photo.jpg in the cache folder, so cropping two sources with the same name reuses
        // one output path.
        File output = new File(activity.getCacheDir(), "crop_" + file.getName());
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE, file);
        intent.putExtra(INTENT_KEY_IN_OUTPUT, output);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // The output file is checked rather than the returned data; a file left at that path
            // by an earlier crop also satisfies this check when RESULT_OK arrives.
            if (resultCode == RESULT_OK && output.isFile()) {
                listener.onSucceed(Uri.fromFile(output), output.getName());
            } else if (resultCode == RESULT_ERROR) {
                listener.onError(data == null ? "" : data.getStringExtra(INTENT_KEY_OUT_ERROR));
            } else {
                listener.onCancel();
            }
        });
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
        File source = getSerializable(INTENT_KEY_IN_SOURCE);
        File output = getSerializable(INTENT_KEY_IN_OUTPUT);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes in as the intent data, so the grant flags below cover it.
        intent.setDataAndType(uriOf(source), "image/*");
        Uri outputUri = uriOf(output);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags apply only to the intent data and its ClipData, not to extras, so the
        // output URI is repeated here so the crop app may write to it.
        intent.setClipData(ClipData.newRawUri(INTENT_KEY_IN_OUTPUT, outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        int cropRatioX = getInt(INTENT_KEY_IN_CROP_RATIO_X);
        int cropRatioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y);
        // Aspect extras are sent only when both values are non-zero; a ratio such as 4:0 is
        // therefore cropped freely, just like 0:0.
        if (cropRatioX != 0 && cropRatioY != 0) {
            intent.putExtra("aspectX", cropRatioX);
            intent.putExtra("aspectY", cropRatioY);
        }
        intent.putExtra("outputFormat", "JPEG");
        try {
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, getString(R.string.image_crop_error_not_support)));
            finish();
        }
    }

    private Uri uriOf(File file) {
        // From Android N on, file URIs may not leave the app, so a FileProvider URI with authority
        // package name plus .provider is used; earlier versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CROP) {
            // Only the result code is forwarded; start reads the outcome from the output file.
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
     * 裁剪监听
     */
    public interface OnCropListener {

        /**
         * 裁剪成功
         */
        void onSucceed(Uri fileUri, String fileName);

        default void onError(String details) {}

        default void onCancel() {}
    }
}
