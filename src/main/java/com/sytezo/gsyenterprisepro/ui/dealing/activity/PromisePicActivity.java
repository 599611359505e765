/*
 * Shows a promise form filled from the launching intent (goods name, amount, origin, phone) and
 * collects a handwritten signature from SignActivity. On submit it requires at least one ticked
 * box in the pesticide group, at least one in the promise group, and a signature, in that order.
 * Only the first failure is reported per tap: its views shake and the scroll view moves to them.
 * When all checks pass, the promiseView layout is captured as an image and saved. The saved path
 * goes back to the caller as the "uri" extra with RESULT_OK. initData writes to the fields that
 * bindViews fills, so bindViews in initView must have run first.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.SignActivity;
import com.hjq.bar.TitleBar;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import com.common.core.util.ViewCaptureUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

public final class PromisePicActivity extends BaseActivity implements TextView.OnEditorActionListener {


    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private LinearLayout promiseView;
    /**
     * Two groups: three pesticide boxes and four promise boxes. Submit accepts any single ticked
     * box per group; it does not require all of them.
     */
    private AppCompatCheckBox pesticideCheckBox1, pesticideCheckBox2, pesticideCheckBox3, promiseCheckBox1, promiseCheckBox2, promiseCheckBox3, promiseCheckBox4;
    private TextView goodsNameView, goodsAmountView, unitNameView, goodsSourceView, telView, submitView;
    private AppCompatImageView signImageView;

    /**
     * Read once in initData and only copied into the matching text views.
     */
    private String goodsNameValue, goodsAmountValue, goodsOriginValue, telValue;

    /**
     * Set only by a RESULT_OK reply from SignActivity. While it is null or empty, submit stops at
     * the signature check.
     */
    private String signPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_promise_info;
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(signImageView, submitView);
    }

    @Override
    public void initData() {
        goodsNameValue = getString("goodsName");
        goodsAmountValue = getString("goodsAmount");
        goodsOriginValue = getString("goodsOrigin");
        telValue = getString("tel");

        goodsNameView.setText(goodsNameValue);
        goodsAmountView.setText(goodsAmountValue);
        goodsSourceView.setText(goodsOriginValue);
        telView.setText(telValue);
    }


    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == signImageView) {
            // The reply arrives through this callback rather than onActivityResult. A cancelled
            // signing leaves any earlier signPath in place.
            startActivityForResult(SignActivity.createIntent(getActivity()), (resultCode, data) -> onSignResult(resultCode, data));
        } else if (view == submitView) {
            // Every box in the group is shaken. Each shakeAndScrollTo call starts a new smooth
            // scroll, so the view ends up near the last box of the group.
            if (!pesticideCheckBox1.isChecked() && !pesticideCheckBox2.isChecked() && !pesticideCheckBox3.isChecked()) {
                shakeAndScrollTo(pesticideCheckBox1);
                shakeAndScrollTo(pesticideCheckBox2);
                shakeAndScrollTo(pesticideCheckBox3);
                toast("请勾选");
                return;
            }
            if (!promiseCheckBox1.isChecked() && !promiseCheckBox2.isChecked() && !promiseCheckBox3.isChecked() && !promiseCheckBox4.isChecked()) {
                shakeAndScrollTo(promiseCheckBox1);
                shakeAndScrollTo(promiseCheckBox2);
                shakeAndScrollTo(promiseCheckBox3);
                shakeAndScrollTo(promiseCheckBox4);
                toast("请勾选承诺依据");
                return;
            }
            // This check runs only after both check-box groups pass, so a missing signature is
            // reported only once the boxes are ticked.
            if (TextUtils.isEmpty(signPath)) {
                shakeAndScrollTo(signImageView);
                toast("请签名");
                return;
            }
            // 将承诺书视图截图保存，返回其路径
            String uri = ViewCaptureUtils.saveImage(this, ViewCaptureUtils.captureView(promiseView));
            // An empty path sets no result and shows no message, so the screen stays open for
            // another try.
            if (!TextUtils.isEmpty(uri)) {
                setResult(RESULT_OK, new Intent().putExtra("uri", uri));
                finish();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }


    /**
     * Any other result code, or a null intent, changes nothing. The same placeholder drawable
     * serves as both the loading image and the error image.
     */
    private void onSignResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            signPath = data.getStringExtra("path");
            ImageLoader.loadWithSize(context, signImageView, signPath, R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
        }
    }

    private void uploadImage(List<String> imageList, String type) {
        if (imageList == null || imageList.size() == 0) {
            hideDialog();
            return;
        }

        try {
            // 将 jpg 等格式图片压缩为 webp
            File file = new File(imageList.get(0));
            File webpFile = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);

            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("basicInfo")
                            .setFile(webpFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> response) {
                            if (type.equals("entLickUrl")) {
                            } else if (type.equals("proLicUrl")) {
                            }
                            hideDialog();
                        }

                        @Override
                        public void onStart(Call call) {
                            showDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Every view field used elsewhere is filled here. Any method that reads these fields must run
     * after this.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        promiseView = findViewById(R.id.ll_promise_view);
        pesticideCheckBox1 = findViewById(R.id.cb_pesticide1);
        pesticideCheckBox2 = findViewById(R.id.cb_pesticide2);
        pesticideCheckBox3 = findViewById(R.id.cb_pesticide3);
        promiseCheckBox1 = findViewById(R.id.cb_promise1);
        promiseCheckBox2 = findViewById(R.id.cb_promise2);
        promiseCheckBox3 = findViewById(R.id.cb_promise3);
        promiseCheckBox4 = findViewById(R.id.cb_promise4);
        goodsNameView = findViewById(R.id.tv_good_name);
        goodsAmountView = findViewById(R.id.tv_good_amount);
        unitNameView = findViewById(R.id.tv_unit_name);
        goodsSourceView = findViewById(R.id.tv_good_source);
        telView = findViewById(R.id.tv_tel);
        signImageView = findViewById(R.id.iv_sign);
        submitView = findViewById(R.id.tv_submit);
    }


    /**
     * 摇晃和滚动到指定位置
     */
    private void shakeAndScrollTo(View view) {
        Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        view.startAnimation(animShake);
        // getTop() is measured from the view's parent, so the target is correct only when that
        // parent's top lines up with the scroll content. For a view at top 500, the scroll goes to
        // 380, leaving a 120 px margin above it. A view at top 50 gives -70, which smoothScrollTo
        // clamps to 0.
        scrollView.smoothScrollTo(0, view.getTop() - 120);
    }
}
