/*
 * Shows the splash animation and, when it ends, restores the cached login and user objects. It
 * then opens the main screen if the user is logged in, or the login screen if not, and closes
 * itself. It also shows a label when DebugUtils reports debug mode, starts push tracking only if a
 * cached tips value is non-empty, hides the system bars and ignores the back key. When it is
 * relaunched from the launcher into a task that is already running, it finishes straight away.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.LoginApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.widget.view.SlantedTextView;
import com.umeng.message.PushAgent;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.common.core.config.DebugUtils;

/**
 *    desc   : 闪屏页
 */
public final class SplashActivity extends BaseActivity {

    private LottieAnimationView animationView;
    private SlantedTextView debugLabel;

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initView() {
        animationView = findViewById(R.id.lav_splash_lottie);
        debugLabel = findViewById(R.id.iv_splash_debug);
    }

    @Override
    public void initData() {
        // 添加当前的动画监听
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself first, so the routing below runs once per splash
                // even if the animation ends again.
                animationView.removeAnimatorListener(this);

                // 恢复登录的一些数据状态
                AppApplication.setLoginBean(CacheManager.getInstance().getObject("LOGIN_BEAN", LoginApi.LoginBean.class));
                // Both cached objects are restored before the login check and before the header
                // line, which reads the token from the restored login bean.
                AppApplication.setUserBean(CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class));
                if (AppApplication.isLogin()) {
                    startActivity(MainActivity.class);
                    // The header joins the token type and access token with a space; for example,
                    // type "Bearer" and token "abc" give "Bearer abc".
                    EasyConfig.getInstance().addHeader("Authorization", AppApplication.getLoginBean().getToken_type() + " " + AppApplication.getLoginBean().getAccess_token());
                } else {
                    startActivity(GsyLoginActivity.class);
                }
                // Finishing takes the splash out of the back stack, so back on the next screen
                // does not return here.
                finish();
            }
        });
        if (DebugUtils.isDebug()) {
            debugLabel.setText("测试环境");
            debugLabel.setVisibility(View.VISIBLE);
        } else {
            debugLabel.setVisibility(View.GONE);
        }

        // The empty default makes a missing COLD_TIPS_1 entry count as empty, so push start-up is
        // skipped in that case.
        if (!TextUtils.isEmpty((String) CacheManager.getInstance().get("COLD_TIPS_1",""))) {
            PushAgent.getInstance(this).onAppStart();
        }

    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * The empty body swallows back, so the user cannot leave before the animation routes them.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void checkLaunchTask() {
        // If this activity is not the task root and was started by the launcher's main intent, the
        // app is already open in this task. The splash then closes instead of starting a second
        // session on top; every other case goes to the base check.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.checkLaunchTask();
    }

}
