/*
 * A video player view: a full-size VideoView with a top bar (back, title) and a bottom bar
 * (play/pause, seek bar, time, fullscreen) laid over it. The view is its own Runnable: play()
 * posts it once a second to copy the playback position into the seek bar and time text, and
 * pause(), completion and ON_DESTROY remove it. Taps arrive in the single onClick, seek bar drags
 * in onProgressChanged, and lifecycle events in onStateChanged once setLifecycleOwner has
 * registered it; events are passed on to the optional PlayerListener.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;

/**
 *    desc   : 视频播放控件：标题栏（返回、标题）、播放暂停、进度条、时间、全屏切换
 */
public final class PlayerView extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, LifecycleEventObserver, Runnable {

    /** 刷新进度的间隔 */
    private static final int REFRESH_TIME = 1000;

    private final VideoView mVideoView;
    private final View mTopLayout;
    private final View mBottomLayout;
    private final TextView mBackView;
    private final TextView mTitleView;
    private final TextView mControlView;
    private final SeekBar mProgressView;
    private final TextView mTimeView;
    private final TextView mFullscreenView;

    /**
     * May stay null; every callback site checks it first.
     */
    private PlayerListener mListener;
    private boolean mGestureEnabled = true;
    /**
     * Only flips the button text and picks which listener callback runs; this view changes no size
     * or window flags itself.
     */
    private boolean mFullscreen;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        // Added first, so the two bars added later draw above the video.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        mBackView = newText(context, "返回");
        mTitleView = newText(context, null);
        top.addView(mBackView);
        top.addView(mTitleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mTopLayout = top;

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mControlView = newText(context, "播放");
        mProgressView = new SeekBar(context);
        mTimeView = newText(context, formatTime(0));
        mFullscreenView = newText(context, "全屏");
        bottom.addView(mControlView);
        // Width 0 with weight 1 lets the seek bar take whatever width the other three controls
        // leave.
        bottom.addView(mProgressView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mTimeView);
        bottom.addView(mFullscreenView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomLayout = bottom;

        mBackView.setOnClickListener(this);
        mControlView.setOnClickListener(this);
        mFullscreenView.setOnClickListener(this);
        // A tap on the video area reaches onClick with view == this, which shows or hides the
        // bars.
        setOnClickListener(this);
        mProgressView.setOnSeekBarChangeListener(this);

        mVideoView.setOnPreparedListener(mp -> {
            // The seek bar's range is the duration in milliseconds, so its progress values are
            // positions that seekTo and getCurrentPosition use directly.
            mProgressView.setMax(mp.getDuration());
            if (mListener != null) {
                mListener.onPlayerPrepared(this);
            }
        });
        mVideoView.setOnCompletionListener(mp -> {
            // Drops a refresh that may still be queued from the last tick.
            removeCallbacks(this);
            mControlView.setText("播放");
            if (mListener != null) {
                mListener.onPlayerComplete(this);
            }
        });
    }

    private static TextView newText(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // 12dp in pixels, truncated; at density 2.75 that is 33 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }

    /**
     * 跟随页面的生命周期：离开时暂停，销毁时释放
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            // pause() returns early when nothing plays, so a stopped player sends no onPlayPause
            // here.
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Drops the queued refresh before the player is stopped and the observer unregisters
            // itself.
            removeCallbacks(this);
            mVideoView.stopPlayback();
            source.getLifecycle().removeObserver(this);
        }
    }

    public void setOnPlayListener(PlayerListener listener) {
        mListener = listener;
        // INVISIBLE rather than GONE keeps the back button's space, so the title stays in the same
        // place either way.
        mBackView.setVisibility(listener != null ? VISIBLE : INVISIBLE);
    }

    public void setVideoTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setVideoSource(String source) {
        mVideoView.setVideoPath(source);
    }

    /**
     * 手势开关：关掉后点画面不再显示或隐藏控制栏
     */
    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public void play() {
        mVideoView.start();
        mControlView.setText("暂停");
        // Removing before posting keeps at most one refresh queued even when play() is called
        // while already playing; the first refresh comes one second later.
        removeCallbacks(this);
        postDelayed(this, REFRESH_TIME);
        if (mListener != null) {
            mListener.onPlayStart(this);
        }
    }

    public void pause() {
        // Without this guard, pausing an idle player would still change the label and call
        // onPlayPause.
        if (!mVideoView.isPlaying()) {
            return;
        }
        mVideoView.pause();
        mControlView.setText("播放");
        removeCallbacks(this);
        if (mListener != null) {
            mListener.onPlayPause(this);
        }
    }

    /**
     * 跳到某个进度（毫秒）
     */
    public void setProgress(int progress) {
        mVideoView.seekTo(progress);
        // Setting the seek bar here calls onProgressChanged with fromUser false, which that method
        // ignores, so there is no loop back into seekTo.
        mProgressView.setProgress(progress);
        mTimeView.setText(formatTime(progress));
    }

    public int getProgress() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * 播放中每秒刷新一次进度
     */
    @Override
    public void run() {
        // One tick: copy the position into both views, tell the listener, and queue the next tick
        // only while the video still plays, so the loop stops by itself after a pause or the end.
        int progress = getProgress();
        mProgressView.setProgress(progress);
        mTimeView.setText(formatTime(progress));
        if (mListener != null) {
            mListener.onProgressUpdate(this);
        }
        if (mVideoView.isPlaying()) {
            postDelayed(this, REFRESH_TIME);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBackView) {
            if (mListener != null) {
                mListener.onBack(this);
            }
        } else if (view == mControlView) {
            if (mVideoView.isPlaying()) {
                pause();
            } else {
                play();
            }
        } else if (view == mFullscreenView) {
            mFullscreen = !mFullscreen;
            mFullscreenView.setText(mFullscreen ? "退出全屏" : "全屏");
            if (mListener != null) {
                if (mFullscreen) {
                    mListener.onStartFullscreen(this);
                } else {
                    mListener.onStopFullscreen(this);
                }
            }
        } else if (view == this && mGestureEnabled) {
            // Both bars take the bottom bar's inverted state, so they stay in step: visible
            // becomes invisible and anything else becomes visible.
            int visibility = mBottomLayout.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
            mTopLayout.setVisibility(visibility);
            mBottomLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user seek; programmatic updates from run() and setProgress pass
            // through untouched.
            setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * 毫秒换成 分:秒，一小时以上是 时:分:秒
     */
    public static String formatTime(int time) {
        // Milliseconds are truncated to whole seconds: 65,400 ms gives 65 s and "01:05"; 3,725,000
        // ms gives 3725 s, past the hour, and "1:02:05".
        int seconds = time / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 播放事件监听
     */
    public interface PlayerListener {

        /**
         * Every callback has an empty default, so a listener overrides only those it needs.
         */
        default void onPlayStart(PlayerView view) {}

        default void onPlayPause(PlayerView view) {}

        default void onPlayerPrepared(PlayerView view) {}

        default void onProgressUpdate(PlayerView view) {}

        default void onPlayerComplete(PlayerView view) {}

        default void onStartFullscreen(PlayerView view) {}

        default void onStopFullscreen(PlayerView view) {}

        default void onBack(PlayerView view) {}
    }
}
