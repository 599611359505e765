/*
 * Lets the user attach one photo to each of five certificate slots, tick which ones to send, then
 * compresses and uploads the ticked photos and hands their server paths back to the caller.
 * onClick records each picked local path in imagePaths under the keys "1" to "5". Submit copies
 * the ticked, non-empty entries into a new map for uploadImages. That method compresses each file
 * on an io thread and starts one HTTP upload per file through uploadFile. Each success pushes a
 * "key,relativePath,fullPath" string into the shared emitter, collected in uploadedUrls; once
 * pendingUploads reaches zero the activity returns them as the "urls" extra, while any failure
 * ends the stream and keeps the screen open.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.hjq.bar.TitleBar;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

/**
 * Each of the five slots is made of a tap-to-pick image, a delete icon and a checkbox, and the
 * slots map to the keys "1" (farm produce), "2" (sale), "3" (self check), "4" (one note) and "5"
 * (promise).
 */
public final class AppointPicUploadActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    //农场生产
    private LinearLayout farmProduceLayout;
    private AppCompatCheckBox farmProduceCheckBox;
    private AppCompatImageView farmProduceImage;
    private AppCompatImageView farmProduceDeleteImage;
    private LinearLayout saleLayout;
    private AppCompatCheckBox saleCheckBox;
    private AppCompatImageView saleImage;
    private AppCompatImageView saleDeleteImage;
    private LinearLayout selfCheckLayout;
    private AppCompatCheckBox selfCheckBox;
    private AppCompatImageView selfCheckImage;
    private AppCompatImageView selfCheckDeleteImage;
    private LinearLayout oneNoteLayout;
    private AppCompatCheckBox oneNoteCheckBox;
    private AppCompatImageView oneNoteImage;
    private AppCompatImageView oneNoteDeleteImage;
    private RelativeLayout promiseContainer;
    private LinearLayout promiseLayout;
    private AppCompatCheckBox promiseCheckBox;
    private AppCompatImageView promiseImage;
    private AppCompatImageView promiseDeleteImage;
    private TextView promiseTextView;
    //提交
    private TextView submitTextView;

    private String goodsName;
    private String goodsAmount;
    private String goodsOrigin;
    private String tel;

    /**
     * Maps a slot key to the local path of its picked image; a deleted slot keeps its key with an
     * empty string, so the map only shrinks to zero when nothing was ever picked.
     */
    private Map<String, String> imagePaths;

    private NestedScrollView scrollView;

    /**
     * Holds the subscription of the latest submit so the next submit can cancel it before starting
     * over.
     */
    private io.reactivex.disposables.Disposable uploadDisposable;

    /**
     * Collects the emitted "key,relativePath,fullPath" strings of the current submit; cleared
     * before each new stream.
     */
    private List<String> uploadedUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_upload;
    }

    /**
     * Reads the four extras through the base class helper and creates the path map and result
     * list, which every click handler and upload callback use afterwards.
     */
    @Override
    public void initData() {
        goodsName = getString("goodsName");
        goodsAmount = getString("goodsAmount");
        goodsOrigin = getString("goodsOrigin");
        tel = getString("tel");
        imagePaths = new HashMap<>();
        uploadedUrls = new ArrayList<>();
    }

    /**
     * Must run before the listener registration and title setup in initView, which read these
     * fields.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);

        farmProduceLayout = findViewById(R.id.ll_farm_produce);
        farmProduceCheckBox = findViewById(R.id.cb_farm_produce);
        farmProduceImage = findViewById(R.id.iv_farm_produce);
        farmProduceDeleteImage = findViewById(R.id.iv_del_farm);
        saleLayout = findViewById(R.id.ll_sale);
        saleCheckBox = findViewById(R.id.cb_sale);
        saleImage = findViewById(R.id.iv_sale);
        saleDeleteImage = findViewById(R.id.iv_del_sale);
        selfCheckLayout = findViewById(R.id.ll_self_check);
        selfCheckBox = findViewById(R.id.cb_self_check);
        selfCheckImage = findViewById(R.id.iv_self_check);
        selfCheckDeleteImage = findViewById(R.id.iv_del_self_check);
        oneNoteLayout = findViewById(R.id.ll_one_note);
        oneNoteCheckBox = findViewById(R.id.cb_one_note);
        oneNoteImage = findViewById(R.id.iv_one_note);
        oneNoteDeleteImage = findViewById(R.id.iv_del_one_note);
        promiseContainer = findViewById(R.id.rl_promise);
        promiseLayout = findViewById(R.id.ll_promise);
        promiseCheckBox = findViewById(R.id.cb_promise);
        promiseImage = findViewById(R.id.iv_promise);
        promiseDeleteImage = findViewById(R.id.iv_del_promise);
        promiseTextView = findViewById(R.id.tv_promise);
        submitTextView = findViewById(R.id.tv_submit);
    }

    @Override
    public void initView() {
        bindViews();
        // Only the image, delete and submit views have a branch in onClick; taps on the layouts,
        // the promise container, the promise text and the checkboxes run no branch here, though
        // the checkboxes still toggle through their own widget behavior.
        setOnClickListener(farmProduceLayout
                , farmProduceCheckBox
                , farmProduceDeleteImage
                , farmProduceImage
                , saleLayout
                , saleCheckBox
                , saleImage
                , saleDeleteImage
                , selfCheckLayout
                , selfCheckBox
                , selfCheckImage
                , selfCheckDeleteImage
                , oneNoteLayout
                , oneNoteCheckBox
                , oneNoteImage
                , oneNoteDeleteImage
                , promiseContainer
                , promiseLayout
                , promiseCheckBox
                , promiseDeleteImage
                , promiseImage
                , promiseTextView
                , submitTextView);
        titleBar.setTitle("选择合格证");
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // Dark status bar icons keep them visible against the white bar.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Dispatches by comparing the clicked view with each field by identity; the five image/delete
     * pairs repeat one pattern with a different key, and the submit branch builds the upload map.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (farmProduceImage == view) {
            // A slot that already holds a path opens a preview instead of the picker, so replacing
            // a photo takes a delete first.
            if (!TextUtils.isEmpty(imagePaths.get("1"))) {
                ImagePreviewActivity.start(getContext(), imagePaths.get("1"));
                return;
            }
            // Only the first returned path is kept, and the thumbnail, delete icon and checkbox
            // change only after a non-empty selection; cancel leaves the slot as it was.
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (null != data && data.size() > 0) {
                        imagePaths.put("1", data.get(0));
                        farmProduceDeleteImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithSize(context, farmProduceImage, data.get(0)
                                , R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
                        farmProduceCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (farmProduceDeleteImage == view) {
            // Storing an empty string instead of removing the key keeps the map non-empty;
            // unchecking the box is what makes the checkbox test on submit catch a slot whose
            // photo was removed.
            imagePaths.put("1", "");
            farmProduceImage.setImageResource(R.drawable.ic_img_upload);
            farmProduceDeleteImage.setVisibility(View.GONE);
            farmProduceCheckBox.setChecked(false);
        } else if (saleImage == view) {
            if (!TextUtils.isEmpty(imagePaths.get("2"))) {
                ImagePreviewActivity.start(getContext(), imagePaths.get("2"));
                return;
            }
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (null != data && data.size() > 0) {
                        imagePaths.put("2", data.get(0));
                        saleDeleteImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithSize(context, saleImage, data.get(0), R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
                        saleCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (saleDeleteImage == view) {
            imagePaths.put("2", "");
            saleImage.setImageResource(R.drawable.ic_img_upload);
            saleDeleteImage.setVisibility(View.GONE);
            saleCheckBox.setChecked(false);
        } else if (selfCheckImage == view) {
            if (!TextUtils.isEmpty(imagePaths.get("3"))) {
                ImagePreviewActivity.start(getContext(), imagePaths.get("3"));
                return;
            }
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (null != data && data.size() > 0) {
                        imagePaths.put("3", data.get(0));
                        selfCheckDeleteImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithSize(context, selfCheckImage, data.get(0), R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
                        selfCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (selfCheckDeleteImage == view) {
            imagePaths.put("3", "");
            selfCheckImage.setImageResource(R.drawable.ic_img_upload);
            selfCheckDeleteImage.setVisibility(View.GONE);
            selfCheckBox.setChecked(false);
        } else if (oneNoteImage == view) {
            if (!TextUtils.isEmpty(imagePaths.get("4"))) {
                ImagePreviewActivity.start(getContext(), imagePaths.get("4"));
                return;
            }
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (null != data && data.size() > 0) {
                        imagePaths.put("4", data.get(0));
                        oneNoteDeleteImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithSize(context, oneNoteImage, data.get(0), R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
                        oneNoteCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (oneNoteDeleteImage == view) {
            imagePaths.put("4", "");
            oneNoteImage.setImageResource(R.drawable.ic_img_upload);
            oneNoteDeleteImage.setVisibility(View.GONE);
            oneNoteCheckBox.setChecked(false);
        } else if (promiseImage == view) {
            if (!TextUtils.isEmpty(imagePaths.get("5"))) {
                ImagePreviewActivity.start(getContext(), imagePaths.get("5"));
                return;
            }
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (null != data && data.size() > 0) {
                        imagePaths.put("5", data.get(0));
                        promiseDeleteImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadWithSize(context, promiseImage, data.get(0), R.drawable.ic_placeholder_1, R.drawable.ic_placeholder_1);
                        promiseCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (promiseDeleteImage == view) {
            imagePaths.put("5", "");
            promiseImage.setImageResource(R.drawable.ic_img_upload);
            promiseDeleteImage.setVisibility(View.GONE);
            promiseCheckBox.setChecked(false);
        } else if (submitTextView == view) {
            // Only true before any photo was ever picked: pick then delete leaves {"1": ""}, size
            // 1, so that case falls through to the checkbox test.
            if (imagePaths != null && imagePaths.size() == 0) {
                ToastUtils.show("请上传合格证");
                return;
            }
            // Rejects the submit when no box is ticked, whether or not photos exist.
            if (!farmProduceCheckBox.isChecked()
                    && !saleCheckBox.isChecked()
                    && !selfCheckBox.isChecked()
                    && !oneNoteCheckBox.isChecked()
                    && !promiseCheckBox.isChecked()) {
                ToastUtils.show("请勾选已上传的合格证");
                return;
            }
            //只上传已选择图片且已勾选的合格证
            Map<String, String> urlParams = new HashMap<>();
            // A slot is sent only when it has a non-empty path and its box is ticked; e.g. "1"
            // with a path but an unticked box, and "2" ticked with an empty path, both stay out.
            for (Map.Entry<String, String> entry : imagePaths.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    if (key.equals("1") && !farmProduceCheckBox.isChecked()) {
                        continue;
                    }
                    if (key.equals("2") && !saleCheckBox.isChecked()) {
                        continue;
                    }
                    if (key.equals("3") && !selfCheckBox.isChecked()) {
                        continue;
                    }
                    if (key.equals("4") && !oneNoteCheckBox.isChecked()) {
                        continue;
                    }
                    if (key.equals("5") && !promiseCheckBox.isChecked()) {
                        continue;
                    }
                    urlParams.put(key, value);
                }
            }
            // The filtered map can still be empty, for example when the only ticked box was ticked
            // by hand after its photo was deleted.
            uploadImages(urlParams);
        }
    }

    //压缩并上传图片，结果通过 "urls" 返回
    private void uploadImages(Map<String, String> params) {
        // An empty map returns here without a result, so the screen stays open for another try.
        if (params == null || params.size() == 0) {
            hideDialog();
            return;
        }
        // Every file is re-encoded as WEBP at quality 80 before sending; the compression itself
        // runs inside subscribe, so on the io thread chosen below.
        Compressor compressor =
                new Compressor(this)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP);
        Observable observable = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<String> emitter) throws Exception {
                        // index starts at 1 and grows after the check, so with three entries the
                        // checks see 1, 2, 3 and isLast becomes true only in the third pass.
                        int index = 1;
                        boolean isLast = false;
                        // The counter is set to the number of files before any upload starts; with
                        // three files, successes take it 3, 2, 1, 0 and the last one completes the
                        // stream.
                        pendingUploads = params.size();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            //最后一张上传成功后结束
                            if (index == params.size()) {
                                isLast = true;
                            }
                            index++;
                            String key = entry.getKey();
                            String value = entry.getValue();
                            File file = new File(value);
                            // An exception from compression leaves subscribe, and
                            // Observable.create turns it into onError, showing the failure toast;
                            // uploads already started for earlier entries are not cancelled here.
                            File compressedFile = compressor.compressToFile(file);
                            uploadFile(compressedFile, emitter, key, isLast);
                        }
                    }
                });
        // Disposing the previous stream first means the old uploads see a disposed emitter, so
        // they stop counting down and cannot complete into this submit.
        if ((uploadDisposable != null)
                && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        uploadedUrls.clear();
        // subscribeOn moves only the loop and compression off the main thread; with no observeOn,
        // the observer methods run on whatever thread calls the emitter from the HTTP listener.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable disposable) {
                        uploadDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NotNull String url) {
                        // Every emitted string holds at least two commas, so each success is
                        // added; the empty check only guards the list.
                        if (!TextUtils.isEmpty(url)) {
                            uploadedUrls.add(url);
                        }
                        timber.log.Timber.d("sceneImgUrl: %s", url);
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        // No result is set on error; strings already collected stay in
                        // uploadedUrls until the next submit clears them.
                        hideDialog();
                        ToastUtils.show("图片上传失败");
                    }

                    @Override
                    public void onComplete() {
                        // The array length equals the number of non-empty strings received before
                        // completion: one for each checked slot, as a failed upload ends in error.
                        String[] urls = new String[uploadedUrls.size()];
                        uploadedUrls.toArray(urls);
                        // The array is in the order the uploads succeeded, which need not follow
                        // the slot numbers, so callers should read the slot from the key before
                        // the first comma.
                        setResult(RESULT_OK, new Intent().putExtra("urls", urls));
                        finish();
                    }
                });
    }

    /** 还没有结束的上传数 */
    private int pendingUploads;

    /**
     * Starts one asynchronous upload of an already compressed file and reports only through the
     * shared emitter and pendingUploads.
     */
    private void uploadFile(File file, ObservableEmitter<String> emitter, String key, boolean isLast) {
        ((PostRequest) StringHelper
                .uploadImage("np", file, EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onStart(Call call) {
                        // Each request shows the progress dialog when it starts and hides it when
                        // it ends, whatever the outcome.
                        showDialog("正在上传");
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                        // A response that arrives but reports failure or lacks data goes through
                        // onFail like a transport error, carrying the server message.
                        if (!data.isSuccess() || data.getData() == null) {
                            onFail(new IllegalStateException(data.getMessage()));
                            return;
                        }
                        //格式：key,相对路径,完整路径
                        emitter.onNext(new StringBuffer()
                                .append(key).append(",")
                                .append(data.getData().getRelativePath()).append(",")
                                .append(data.getData().getFullPath()).toString());
                        // The stream completes when the last upload still running has finished.
                        if (!emitter.isDisposed() && --pendingUploads == 0) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Nothing is emitted for the failed file; the stream ends in error, so the
                        // screen stays open for another submit.
                        ToastUtils.show("上传失败");
                        // tryOnError does not throw and passes nothing to the global error handler
                        // when the stream has already ended or been disposed, so a second failing
                        // file after the first error is dropped.
                        emitter.tryOnError(e);
                    }
                });
    }

}
