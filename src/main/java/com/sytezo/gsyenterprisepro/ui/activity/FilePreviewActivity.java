/*
 * Shows a file's name and, when the preview area is tapped, opens the file from the app's cache
 * directory, downloading it there first if it is not present. Both start methods pass the path,
 * plus a name where one is known, and initData derives the name from the path when it is absent.
 * The name alone fixes the cache location, so a file downloaded once is opened directly on later
 * taps. Storage permission handling is split between onDenied, which either re-requests or opens
 * the system settings page, and onRestart, which checks again whenever the screen comes back.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.util.FileUtils;
import com.hjq.base.action.ClickAction;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import timber.log.Timber;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

public final class FilePreviewActivity extends BaseActivity implements OnPermissionCallback, ClickAction {

    private TitleBar titleBar;

    private LinearLayout previewLayout;

    private TextView fileNameText;

    private TextView previewText;

    private String filePath;

    private String fileName;

    public static void startWithFilePath(Context context, String filePath) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra("filePath", filePath);
        // Keeps everything after the first "/" only. For example, "docs/a/b.pdf" gives "a/b.pdf".
        // A path with no "/" gives indexOf -1, so the whole path is kept. "docs/" gives an empty
        // name, which is not put in the intent, and initData then derives it again.
        String fileName = filePath.substring(filePath.indexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra("fileName", fileName);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the caller's name through unchecked, even when it is empty, and initData then falls
     * back to deriving it from the path.
     */
    public static void startWithFileNameAndPath(Context context, String filePath, String fileName) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("fileName", fileName);
        context.startActivity(intent);
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        fileNameText = findViewById(R.id.tv_file_name);
        previewLayout = findViewById(R.id.ll_file_preview);
        previewText = findViewById(R.id.tv_file_preview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("文件预览");
        setOnClickListener(previewLayout);
    }


    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // A permanent denial cannot be requested again from code, so the user is sent to the
        // settings page. Otherwise the request is repeated, which loops for as long as the user
        // keeps refusing.
        if (doNotAskAgain) {
            ToastUtils.show("授权失败，请手动授予存储权限");
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(this, permissions);
        } else {
            ToastUtils.show("请先授予存储权限");
            requestStoragePermission();
        }
    }


    @Override
    public void onClick(View v) {
        if(v == previewLayout) {
            // The cache lookup depends only on fileName, so two different paths that give the same
            // name share one cache file.
            File cacheFile = getCacheFile(fileName);
            if (cacheFile.exists()) {
                FileUtils.openFile(cacheFile, getContext());
            } else {
                downloadFile(cacheFile, filePath);
            }
        }

    }


    private void downloadFile(File cacheFile, String filePath) {
        // The download writes straight into the cache file, so a later click opens it without
        // fetching again. filePath is appended to the server's file address as is.
        EasyHttp.download(this).method(HttpMethod.GET).file(cacheFile)
                .url(new StringBuffer().append(EasyConfig.getInstance().getServer()).append("file/info/").append(filePath).toString())
                .listener(new OnDownloadListener(){

                    @Override
                    public void onStart(File file) {
                        previewText.setText("文件正在下载...");
                    }

                    @Override
                    public void onEnd(File file) {

                    }

                    @Override
                    public void onByte(File file, long currentByte, long totalByte) {
                        OnDownloadListener.super.onByte(file, currentByte, totalByte);
                    }

                    @Override
                    public void onProgress(File file, int progress) {
                        Timber.d("progress: %s", progress);
                    }

                    @Override
                    public void onComplete(File file) {
                        // After a successful download, the label changes and the file opens
                        // straight away.
                        previewText.setText("点击查看");
                        Timber.d("FilePath:%s", file.getAbsolutePath());
                        FileUtils.openFile(file, getContext());
                    }

                    @Override
                    public void onError(File file, Exception e) {
                        // On failure, only a toast is shown, and the preview text keeps the
                        // downloading message set in onStart.
                        ToastUtils.show("下载出错");
                    }
                }).start();
    }

    /**
     * Builds the path getCacheDir()/rzy/fileName. A name such as "a/b.pdf" therefore places the
     * file in a subfolder under rzy.
     */
    private File getCacheFile(String fileName) {

        File cacheDirFile = new File(getCacheDir() + File.separator + "rzy/");
        File cacheFile = new File(cacheDirFile, fileName);
        return cacheFile;
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(this);
    }

    @Override
    public void initData() {
        filePath = getString("filePath");
        fileName = getString("fileName");
        if(TextUtils.isEmpty(fileName)) {
            // Uses the same rule as startWithFilePath, taking the text after the first "/" or the
            // whole path when there is none.
            int fileIndex = filePath.indexOf("/");
            fileName = filePath.substring(fileIndex + 1);
        }

        Timber.d("FileName:%s", fileName);
        fileNameText.setText(fileName);



    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs each time the user comes back to this screen, for example from the settings page
        // opened in onDenied, so the permission is checked again. onGranted does nothing here.
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            // No permission list is passed here, so onGranted receives null.
            onGranted(null, true);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
