/*
 * Signature screen where the user draws on a SignView, which can first get a background bitmap
 * loaded from the "url" intent extra. Cancel clears the drawing and stays on the screen. OK
 * refuses until something is signed, then returns RESULT_OK with the view's image path in the
 * "path" extra and closes.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.SignView;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.util.ImageUtils;

public final class SignActivity extends BaseActivity {
    @BindView(R.id.signView)
    public SignView signView;

    private String url;

    /**
     * With no url extra, initData skips loading and the pad starts blank.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, SignActivity.class);
    }

    public static Intent createIntent(Activity activity, String url) {
        return new Intent(activity, SignActivity.class)
                .putExtra("url", url);
    }


    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        url = getString("url");

        if (!TextUtils.isEmpty(url)) {
            // The bitmap loads off the main thread, and setBitmap runs back on the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = ImageUtils.loadBitmap(url);
                    post(() -> signView.setBitmap(bitmap));
                }
            }.start();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }


    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Cancel only clears the pad; leaving the screen any other way sets no result with the
            // path.
            signView.clear();
        } else if (id == R.id.btn_ok) {
            // Keeps OK from returning a path for a pad with nothing drawn on it.
            if (!signView.getIsSigned()) {
                toast("请先签名");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("path", signView.getImgPath()));
            finish();
        }
    }
}
