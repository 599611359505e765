/*
 * Shows a store's surveillance feeds: one video player on top and a horizontal strip of camera
 * thumbnails below. initData sends a single list request for the current enterprise. On success
 * the rows fill the adapter and the first one starts playing at once; an empty result shows the
 * empty state, and a failure offers a retry that reloads. Tapping a thumbnail goes through
 * playVideo, which records the row id in currentVideoId, and the adapter reads that id to mark the
 * active camera in red. The lifecycle methods pause, resume and finally release the player.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.management.api.VideoListApi;
import com.sytezo.gsyenterprisepro.widget.PlayerView;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.icons.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 门店监控
 */
public class ShopVideoActivity extends BaseActivity implements PlayerView.PlayerListener, StatusAction{

    public static final String PARAMETERS_KEY = "parameters";

    /**
     * Empty subclasses, so the same screen can be started under other class names with identical
     * behaviour.
     */
    public static final class ShopVideoAliasOne extends ShopVideoActivity {}

    public static final class ShopVideoAliasTwo extends ShopVideoActivity {}

    private StatusLayout statusLayout;

    private StandardGSYVideoPlayer videoPlayer;
    private ImageView thumbImage;
    private RecyclerView videoList;
    private BaseQuickAdapter<VideoListApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * Id of the row now playing. It is null until the first play, is used to ignore a repeated tap
     * on the same camera, and drives the red highlight in convert.
     */
    private String currentVideoId;

    private void loadVideoList(){
        // Only this one request is made, with page 1 and size 100, so the strip holds at most what
        // that first page returns; there is no load-more.
        ParamsVo paramsVo = new ParamsVo(1, 100);
        paramsVo.getParam().entId = AppApplication.getEntInfo().getEntId();
        EasyHttp.post(this)
                .api(new VideoListApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(paramsVo))
                .request(new HttpCallback<HttpListData<VideoListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<VideoListApi.RowBean> data) {
                        if (data.isSuccess()) {
                            // A successful response with no items falls to showEmpty. A response
                            // that is not successful skips both branches and only closes the
                            // dialog.
                            if (data.getData() != null && data.getData().hasItems()){
                                adapter.setNewData(data.getData().getItems());
                                // 默认播放第一个
                                playVideo(adapter.getItem(0));
                            }else {
                                showEmpty();
                            }
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // 需要重试
                        showError(layout -> {
                            showComplete();
                            loadVideoList();
                        });
                    }
                });
    }

    private void playVideo(VideoListApi.RowBean rowBean){
        // Tapping the camera already on screen only shows a toast, so the stream is not restarted.
        if (rowBean.id.equals(currentVideoId)){
            toast("正在查看该位置监控");
            return;
        }
        // The id is stored before the player is set up, so the adapter refresh in the click
        // handler highlights the new row.
        currentVideoId = rowBean.id;
        ImageLoader.loadWithSize(context, thumbImage, rowBean.videoPic, R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
        videoPlayer.setThumbImageView(thumbImage);
        // The current stream is paused before the source is replaced.
        if (videoPlayer.isInPlayingState()){
            videoPlayer.onVideoPause();
        }
        // The stream URL is taken from intranet and the placement text is passed as the title;
        // startPlayLogic then begins playback of that source.
        videoPlayer.setUp(rowBean.intranet, true, rowBean.placement);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPlayStart(PlayerView helper) {}

    @Override
    public void onPlayPause(PlayerView helper) {}

    @Override
    public void onPlayerComplete(PlayerView helper) {}

    @Override
    public void onBack(PlayerView helper){
        onBackPressed();
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_shop_video;
    }

    @Override
    public void initView(){
        statusLayout = findViewById(R.id.hl_status_hint);

        videoPlayer = findViewById(R.id.mVideoPlayer);
        // Back, fullscreen and touch gestures are off, so the player is only a preview pane.
        // Leaving is handled through onBack.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(false);
        // The thumbnail ImageView is created in code and handed to the player in playVideo, so the
        // same view is reused for each camera's preview image.
        thumbImage = new ImageView(this);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoList = findViewById(R.id.rv_video);
        videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<VideoListApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_video_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, VideoListApi.RowBean item) {
                // When placement is empty, the label falls back to the one-based position; for
                // example, the item at adapter position 0 reads "位置1".
                holder.setText(R.id.tv_name, TextUtils.isEmpty(item.placement) ? String.format("位置%s", holder.getAdapterPosition() + 1) : item.placement);
                holder.setTextColor(R.id.tv_name, ResourceUtils.getColor(item.id.equals(currentVideoId) ? R.color.colorRed : R.color.textMain));
                holder.loadImageRadius(mContext, R.id.iv_video, item.videoPic, R.drawable.ic_placeholder_1);
            }
        };
        videoList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            playVideo(adapter.getItem(position));
            // A full refresh is needed because the previously highlighted row must also be rebound
            // to lose its red colour.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initData(){
        loadVideoList();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause(){
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy(){
        // The player is released before super.onDestroy so its resources are freed while the
        // activity is still intact.
        videoPlayer.release();
        super.onDestroy();
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
