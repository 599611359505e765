/*
 * Shows a new version name and change log with an update button that downloads the package through
 * EasyHttp and then opens the system installer. State moves through mDownloading (set in onStart,
 * cleared in onEnd) and mApkFile (set on completion). onClick reads both, so a tap during a
 * download does nothing, and a tap after a finished download installs without downloading again.
 * Force update hides the close button and makes the dialog non-cancelable. setDownloadUrl has to
 * be called before the update button is tapped.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.R;

import java.io.File;

/**
 *    desc   : 升级对话框：显示新版本和更新内容，下载安装包后打开安装
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        /** 下载中 */
        private boolean mDownloading;
        /** 已下载的安装包 */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // Only null hides the log; an empty string leaves the view visible.
            mContentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 强制更新：没有关闭按钮，也不能取消
         */
        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // setCancelable(!force) keeps the dialog from being cancelled while force update is
            // on.
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // An already downloaded file is installed instead of downloading again; the
                // mDownloading check stops a second download from starting while one runs.
                if (mApkFile != null) {
                    installApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            }
        }

        /**
         * 下载安装包
         */
        private void downloadApk() {
            // Uses the external cache dir when available and the app cache otherwise. The name
            // combines the app name and the shown version, for example "App_1.2.apk".
            File file = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(),
                    getString(R.string.app_name) + "_" + mNameView.getText() + ".apk");
            // The host activity has to be a LifecycleOwner for this cast, so the request can be
            // tied to it.
            EasyHttp.download((LifecycleOwner) getActivity())
                    .method(HttpMethod.GET)
                    .file(file)
                    .url(mDownloadUrl)
                    .listener(new OnDownloadListener() {

                        @Override
                        public void onStart(File file) {
                            mDownloading = true;
                            // The close button is hidden during the download so it cannot dismiss
                            // the dialog mid-transfer.
                            mCloseView.setVisibility(View.GONE);
                            mProgressView.setVisibility(View.VISIBLE);
                            mUpdateView.setText(R.string.update_status_start);
                        }

                        @Override
                        public void onProgress(File file, int progress) {
                            // progress fills the running-status format string; at 45 the text
                            // shows 45 and the bar moves to 45.
                            mUpdateView.setText(String.format(getString(R.string.update_status_running), progress));
                            mProgressView.setProgress(progress);
                        }

                        @Override
                        public void onComplete(File file) {
                            mApkFile = file;
                            mUpdateView.setText(R.string.update_status_successful);
                            // Install starts at once, and mApkFile stays set so a later tap on
                            // update reopens the installer with the same file.
                            installApk();
                        }

                        @Override
                        public void onError(File file, Exception e) {
                            mUpdateView.setText(R.string.update_status_failed);
                            // Deletes the partial file; mApkFile stays null, so the next tap
                            // downloads afresh.
                            file.delete();
                            ToastUtils.show(R.string.update_status_failed);
                        }

                        @Override
                        public void onEnd(File file) {
                            // Clears the busy flag so a tap can start a new download; the bar is
                            // reset and hidden.
                            mDownloading = false;
                            mProgressView.setProgress(0);
                            mProgressView.setVisibility(View.GONE);
                        }
                    }).start();
        }

        /**
         * 打开安装界面
         */
        private void installApk() {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", mApkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(mApkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
