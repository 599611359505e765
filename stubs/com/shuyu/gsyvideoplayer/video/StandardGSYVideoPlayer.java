package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer. Video decoding can't run here: it decodes
 * nothing, but keeps the source it is set up with, shows the cover view it is given, and goes into
 * and out of the playing state as it is told.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumbImageViewLayout;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean playing;
    private boolean paused;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageViewLayout = new FrameLayout(context);
        addView(thumbImageViewLayout,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        addView(backButton);
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton);
    }

    /**
     * 设置播放地址；cacheWithPlay 为边播边缓存，title 为标题（替身不显示）
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        playing = false;
        return true;
    }

    /** 开始播放 */
    public void startPlayLogic() {
        playing = url != null;
    }

    public void onVideoPause() {
        paused = playing;
        playing = false;
    }

    /** 回到界面时接着播放暂停前在播的视频 */
    public void onVideoResume() {
        playing = paused;
        paused = false;
    }

    /** 释放播放器 */
    public void release() {
        url = null;
        playing = false;
        paused = false;
    }

    public boolean isInPlayingState() {
        return playing;
    }

    /** 设置封面 */
    public void setThumbImageView(View view) {
        thumbImageViewLayout.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbImageViewLayout.addView(view);
    }

    public View getThumbImageViewLayout() {
        return thumbImageViewLayout;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** 是否可以滑动调节进度、音量；替身没有手势 */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
