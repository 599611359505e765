/*
 * Shows three third-party platform entries with rounded logos. A tap on eleText opens an
 * authorization dialog, and agreeing posts a ThirdPartyApi request. The request's result decides
 * whether shopUrl opens in BrowserActivity or a failure toast appears. Views are found in initView
 * and logos are loaded in initData, and a progress dialog stays up from request start to end.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.ThirdPartyApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import com.hjq.base.action.ClickAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import okhttp3.Call;

public final class ThirdParthActivity extends BaseActivity implements  ClickAction {

    private TextView eleText;
    private TextView meituanText;
    private TextView dyText;
    private AppCompatImageView eleImage;
    private AppCompatImageView meituanImage;
    private AppCompatImageView dyImage;

    /**
     * This is the page BrowserActivity opens after the authorization request succeeds or returns
     * code 301.
     */
    private String shopUrl = "https://kaidian-new.faas.ele.me/kaidian-m-a?origin=GOVERNMENT_LINK_OPEN_SHOP&city=10014&subOrigin=gsy";

    public static void start(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_party;
    }

    @Override
    public void initView() {
        eleText = findViewById(R.id.tv_ele);
        meituanText = findViewById(R.id.tv_meituan);
        dyText = findViewById(R.id.tv_dy);
        eleImage = findViewById(R.id.iv_ele);
        meituanImage = findViewById(R.id.iv_meituan);
        dyImage = findViewById(R.id.iv_dy);
        // The three texts share this activity as their click listener, and onClick tells them
        // apart by reference.
        setOnClickListener(dyText,eleText,meituanText);
    }

    @Override
    public void onClick(View view) {
        // Only eleText leads anywhere; clicks on dyText and meituanText pass through with no
        // action.
        if (view == eleText) {
            showAuthDialog("饿了么");
        }
    }

    /**
     * 显示授权 Dialog
     */
    private void showAuthDialog(String title) {
        // The platform name is placed into both strings; for example, "饿了么" gives the title
        // "饿了么申请授权".
        new MessageDialog.Builder(getContext())
                .setTitle(new StringBuffer().append(title).append("申请授权").toString())
                .setMessage(new StringBuffer("同意授权后，").append(title).append("将获取您企业的相关基本信息，也可以选择拒绝访问授权相关服务。"))
                // 确定按钮文本
                .setConfirm(getString(R.string.common_agree))
                .setCancel(getString(R.string.common_reject))
                .setListener(new MessageDialog.ButtonClickListener() {

                    // Reject only closes the dialog, and no request is sent.
                    @Override
                    public void onCancel(BaseDialog dialog) {

                        dialog.dismiss();
                    }

                    // Agree sends the request; the dialog is not dismissed in this handler.
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        requestAuthorization();
                    }
                })
                .show();
    }

    /**
     * 请求授权
     */
    private void requestAuthorization() {
        EasyHttp.post(this)
                .api(new ThirdPartyApi())
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showDialog("授权中");
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Both conditions must hold. Null data counts as a failure, because
                        // Boolean.TRUE.equals(null) is false.
                        boolean success = result.isSuccess() && Boolean.TRUE.equals(result.getData());
                        if (success) {
                            BrowserActivity.start(ThirdParthActivity.this,shopUrl);
                        } else if (result.getCode() == 301){
                            BrowserActivity.start(ThirdParthActivity.this,shopUrl);
                        } else {
                            // Any other result only shows a toast and stays on this screen.
                            ToastUtils.show("授权失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures fall through to HttpCallback's own handling, and nothing extra
                        // is done here.
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void initData() {
        // Each logo is first center-cropped and then rounded by the dp_10 dimension, truncated to
        // whole pixels; for example, 27.5 becomes 27. Cropping first makes the corners fit the
        // final shape.
        GlideApp.with(this)
                .load(R.drawable.ele_logo)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(eleImage);
        GlideApp.with(this)
                .load(R.drawable.meituan_logo)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(meituanImage);
        GlideApp.with(this)
                .load(R.drawable.dy_logo)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(dyImage);
    }
}
