/*
 * A status overlay that is empty until the first show() inflates widget_status_layout into it.
 * Before that, the setters for icon, loading, hint and button text return without effect, so they
 * belong after show(); setOnRetryListener is the exception, since updateRetry runs again when the
 * layout is inflated. hide() only makes the inflated layout invisible, while the frame keeps its
 * own visibility.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytezo.gsyenterprisepro.R;

/**
 *    desc   : 状态布局（网络错误，异常错误，空数据）
 */
public final class StatusLayout extends FrameLayout {

    /** 主布局 */
    private ViewGroup mMainLayout;
    /** 加载动画 */
    private ProgressBar mProgressView;
    /** 提示图标 */
    private ImageView mImageView;
    /** 提示文本 */
    private TextView mTextView;
    /** 重试按钮 */
    private TextView mRetryView;
    /** 重试监听 */
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示
     */
    public void show() {
        // Inflation happens once; later calls reuse the same views.
        if (mMainLayout == null) {
            initLayout();
        }
        if (isShow()) {
            return;
        }
        mMainLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mMainLayout == null || !isShow()) {
            return;
        }
        mMainLayout.setVisibility(INVISIBLE);
    }

    /**
     * 是否显示了
     */
    public boolean isShow() {
        // False before the first show(), when there is no layout yet.
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /**
     * 设置提示图标，清空则隐藏
     */
    public void setIcon(Drawable drawable) {
        if (mImageView == null) {
            return;
        }
        // The icon and the progress bar share one spot: showing one hides the other, and a null
        // drawable leaves neither visible.
        mProgressView.setVisibility(GONE);
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * 设置加载动画（显示加载中）
     */
    public void setAnimResource(int id) {
        if (mProgressView == null) {
            return;
        }
        // Switches to the loading state by the same swap in the other direction.
        mImageView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    /**
     * 设置提示文本，请尽量不要设置太长的文本
     */
    public void setHint(CharSequence text) {
        if (mTextView == null) {
            return;
        }
        if (text == null) {
            // Null shows as empty text.
            text = "";
        }
        mTextView.setText(text);
    }

    /**
     * 设置重试按钮文本，为空时使用默认文本
     */
    public void setButtonText(CharSequence text) {
        if (mRetryView == null) {
            return;
        }
        // Null or empty text falls back to the status_layout_retry string.
        mRetryView.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.status_layout_retry) : text);
    }

    /**
     * 初始化提示的布局
     */
    private void initLayout() {
        // attachToRoot false returns the inflated layout itself, which addView adds to this frame
        // afterwards.
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        mProgressView = mMainLayout.findViewById(R.id.pb_status_loading);
        mImageView = mMainLayout.findViewById(R.id.iv_status_icon);
        mTextView = mMainLayout.findViewById(R.id.tv_status_text);
        mRetryView = mMainLayout.findViewById(R.id.tv_status_retry);
        // A layout without its own background gets opaque white, so whatever lies under the
        // overlay does not show through.
        if (mMainLayout.getBackground() == null) {
            // 默认背景
            mMainLayout.setBackgroundColor(0xFFFFFFFF);
        }
        mRetryView.setOnClickListener(mClickWrapper);
        addView(mMainLayout);
        // Applies a listener set before the first show() to the new retry button.
        updateRetry();
    }

    /**
     * 设置重试监听器
     */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
        updateRetry();
    }

    private void updateRetry() {
        if (mRetryView != null) {
            // The retry button shows only while a listener is set.
            mRetryView.setVisibility(mListener == null ? GONE : VISIBLE);
        }
    }

    /**
     * 点击事件包装类
     */
    private final OnClickListener mClickWrapper = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            mListener.onRetry(StatusLayout.this);
        }
    };

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
