/*
 * Plays one video described by a VideoParams object passed under the "parameters" extra. A caller
 * builds VideoParams with chained setters and calls launch, which picks the landscape, portrait or
 * plain activity class by orientation. The activity copies the title, source, gesture setting and
 * autoplay flag into the PlayerView, and seeks to the stored progress once the player is prepared.
 * It keeps that progress updated from the player and saves and restores the params across state
 * loss. When playback completes, the loop and finishOnComplete flags decide whether the video
 * replays, the screen closes, or neither.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.PlayerView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.util.FullscreenHelper;

/**
 *     desc   : 视频播放
 */
public class VideoPlayActivity extends BaseActivity implements PlayerView.PlayerListener {

    /**
     * The same key is used for the launch intent extra and for the saved-state bundle.
     */
    public static final String EXTRA_PARAMETERS = "parameters";
    private PlayerView playerView;
    /**
     * These params are shared by every player callback; onProgressUpdate writes progress back into
     * them, so saved state resumes at the last position.
     */
    private VideoParams params;

    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    public void initView() {
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setLifecycleOwner(this);
        // Fullscreen, back, prepared, progress and completion events from the player come to this
        // activity.
        playerView.setOnPlayListener(this);
    }

    @Override
    public void initData() {
        VideoParams params = getParcelable(EXTRA_PARAMETERS);
        this.params = params;
        // Every callback below reads params, so an activity started without them fails here
        // instead of later.
        if (params == null) {
            throw new IllegalArgumentException("are you ok?");
        }
        playerView.setVideoTitle(params.getTitle());
        playerView.setVideoSource(params.getSource());
        playerView.setGestureEnabled(params.isGestureEnabled());
        // autoPlay is true by default, so playback starts unless the caller turned it off.
        if (params.isAutoPlay()) {
            playerView.play();
        }
    }

    @Override
    public void onStartFullscreen(PlayerView view) {
        FullscreenHelper.enterFullscreen(this, view);
    }

    @Override
    public void onStopFullscreen(PlayerView view) {
        FullscreenHelper.exitFullscreen(this, view);
    }

    @Override
    public void onBack(PlayerView view) {
        onBackPressed();
    }

    @Override
    public void onPlayerPrepared(PlayerView view) {
        // Progress 0 means start from the beginning, so the player only seeks for positive values;
        // a stored 15000 seeks to 15000.
        int progress = params.getProgress();
        if (progress > 0) {
            playerView.setProgress(progress);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved copy, with its last recorded progress, replaces the params field.
        params = savedInstanceState.getParcelable(EXTRA_PARAMETERS);
    }

    @Override
    public void onProgressUpdate(PlayerView view) {
        // Keeps params in step with playback, so that both saved state and the seek after
        // preparing use the latest position.
        params.setProgress(view.getProgress());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PARAMETERS, params);
    }

    /**
     * 播放完成：循环播放或结束页面
     */
    @Override
    public void onPlayerComplete(PlayerView view) {
        // loop is checked before finishOnComplete. With the defaults (loop false, finishOnComplete
        // true) the screen closes; with both false the player just stops.
        if (params.isLoop()) {
            playerView.setProgress(0);
            playerView.play();
        } else if (params.isFinishOnComplete()) {
            finish();
        }
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Empty subclasses give launch separate activity classes to choose by orientation.
     */
    public static final class Portrait extends VideoPlayActivity {
    }

    public static final class Landscape extends VideoPlayActivity {
    }

    public static final class VideoParams implements Parcelable {
        /**
         * Rebuilds params through the Parcel constructor, which must read fields in the order
         * writeToParcel wrote them.
         */
        public static final Creator<VideoParams> CREATOR = new Creator<VideoParams>() {
            @Override
            public VideoParams createFromParcel(Parcel in) {
                return new VideoParams(in);
            }

            @Override
            public VideoParams[] newArray(int size) {
                return new VideoParams[size];
            }
        };
        /**
         * Path or address handed to PlayerView.setVideoSource.
         */
        private String source;
        private String title;
        /**
         * 屏幕方向
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        /**
         * 手势是否打开
         */
        private boolean gestureEnabled = true;
        /**
         * 视频进度
         */
        private int progress;
        /**
         * 是否循环
         */
        private boolean loop = false;
        /**
         * 是否自动播放
         */
        private boolean autoPlay = true;
        /**
         * 是否播放结束后结束
         */
        private boolean finishOnComplete = true;

        public VideoParams() {
        }

        /**
         * The read order must match writeToParcel: two strings, two ints, then four flag bytes
         * where any non-zero byte means true.
         */
        public VideoParams(Parcel in) {
            source = in.readString();
            title = in.readString();
            orientation = in.readInt();
            progress = in.readInt();
            gestureEnabled = in.readByte() != 0;
            loop = in.readByte() != 0;
            autoPlay = in.readByte() != 0;
            finishOnComplete = in.readByte() != 0;
        }

        /**
         * Uses the file path as the source, and the file name as the title only if no title is set
         * yet; for example, an untitled /x/clip.mp4 gets the title "clip.mp4".
         */
        public VideoParams setFile(File file) {
            source = file.getPath();
            if (title == null) {
                title = file.getName();
            }
            return this;
        }

        public VideoParams setSource(String source) {
            this.source = source;
            return this;
        }

        public VideoParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public void launch(Context context) {
            Intent intent = new Intent();
            // Only the landscape and portrait constants pick a subclass; any other value,
            // including the default UNSPECIFIED, opens VideoPlayActivity itself.
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    intent.setClass(context, Landscape.class);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    intent.setClass(context, Portrait.class);
                    break;
                default:
                    intent.setClass(context, VideoPlayActivity.class);
                    break;
            }
            intent.putExtra(EXTRA_PARAMETERS, this);
            // A non-activity context has no task to join, so the activity is started in a new
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public VideoParams setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public VideoParams setFinishOnComplete(boolean finishOnComplete) {
            this.finishOnComplete = finishOnComplete;
            return this;
        }

        public VideoParams setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public VideoParams setGestureEnabled(boolean gestureEnabled) {
            this.gestureEnabled = gestureEnabled;
            return this;
        }

        public VideoParams setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public VideoParams setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order the Parcel constructor reads them back.
            dest.writeString(source);
            dest.writeString(title);
            dest.writeInt(orientation);
            dest.writeInt(progress);
            dest.writeByte((byte) (gestureEnabled ? 1 : 0));
            dest.writeByte((byte) (loop ? 1 : 0));
            dest.writeByte((byte) (autoPlay ? 1 : 0));
            dest.writeByte((byte) (finishOnComplete ? 1 : 0));
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        /**
         * These getters are private but the enclosing activity can still call them, because
         * VideoParams is nested inside it.
         */
        private int getProgress() {
            return progress;
        }

        private String getSource() {
            return source;
        }

        private String getTitle() {
            return title;
        }

        private boolean isFinishOnComplete() {
            return finishOnComplete;
        }

        private boolean isGestureEnabled() {
            return gestureEnabled;
        }

        private boolean isLoop() {
            return loop;
        }
    }
}
