/*
 * Collects rectification feedback: the reformer's name, a description capped at 300 characters and
 * up to 9 photos, then submits it in two stages. The next button runs validateInput and opens a
 * confirm dialog; on confirm, uploadImages compresses each photo to WEBP on an io thread and
 * uploads it. The relative paths that come back are joined into a comma list. Once every upload
 * has replied, onComplete builds the JSON from the form fields, reviewId, checkType and the
 * feedbackTime fixed in initData, and posts it. A reply code of 0 finishes the screen with
 * RESULT_OK; uploadDisposable is cancelled on each new batch and in onDestroy.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.AddFeedbackApi;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
* 整改反馈
*/
public final class SolmeViaActivity extends BaseActivity
                                           implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private EditText reformerEdit;
    private EditText describeEdit;
    private TextView textNumView;
    private TextView timeView;
    private RecyclerView imageList;
    private AppCompatButton nextButton;

    // 图片适配器
    private PhotoPickerAdapter imageAdapter;

    // 图片地址列表
    private List<String> imagePaths;

    /**
     * Holds the subscription of the current upload batch. Each uploadImages call replaces it, and
     * onDestroy disposes it.
     */
    private Disposable uploadDisposable;
    /** 尚未回复的上传数，全部回复后才结束上传流 */
    private int uploadsLeft;

    // 整改上传成功图片路径集合
    private String reformImgUrls;

    // 巡检Id
    private String reviewId;

    // 整改人员
    private String reformer;

    // 反馈时间
    private String feedbackTime;

    // 反馈描述
    private String describe;

    // 复查类型
    private int checkType;

    /**
     * Reads and calls the activity's private members, which a nested class may do. Confirm checks
     * again for photos; with none, it neither shows the dialog nor uploads.
     */
    public static final class SubmitConfirmListener
            implements MessageDialog.ButtonClickListener {

        private final SolmeViaActivity activity;

        public SubmitConfirmListener(SolmeViaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
                activity.showDialog("正在提交...");
                activity.uploadImages(activity.imagePaths);
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {}
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_feedback;
    }

    @Override
    public void initView() {
        initViews();
        setOnClickListener(nextButton);
        titleBar.setTitle("整改反馈");

        // The picker holds at most 9 photos, shown in a 3-column grid.
        imageAdapter = new PhotoPickerAdapter(this, 9);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(imageAdapter);
        imageList.setNestedScrollingEnabled(false);

        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes the same position from imagePaths, so the upload list stays in step with
                // the picker by index.
                imagePaths.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> data) {
                ImagePreviewActivity.start(getContext(), data, position);
            }

            @Override
            public void onAddRequested() {
                // Asks only for the free slots: with a maximum of 9 and 4 photos picked, the
                // selector allows 5 more.
                ImageSelectActivity.start(SolmeViaActivity.this,
                                          imageAdapter.getMaxCount() - imageAdapter.getPaths().size(),
                                          new ImageSelectActivity.ImageSelectListener() {

                                              @Override
                                              public void onSelected(List<String> data) {
                                                  // imagePaths is created on the first selection, so
                                                  // it stays null until then; validateInput and the
                                                  // confirm listener both allow for that.
                                                  if (imagePaths == null) {
                                                      imagePaths = new ArrayList<>();
                                                  }
                                                  imagePaths.addAll(data);
                                                  imageAdapter.addItems(data);
                                              }

                                              @Override
                                              public void onCancel() {}
                                          });
            }
        });

        // The watcher keeps the remaining-character counter under the description in step as text
        // changes.
        RevTextWatcher revTextWatcher = new RevTextWatcher();
        describeEdit.addTextChangedListener(revTextWatcher);
    }

    @Override
    public void initData() {
        reviewId = getString("reviewId");
        checkType = getInt("checkType");
        // The feedback time is fixed when the screen opens, not when the form is submitted.
        feedbackTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        timeView.setText(feedbackTime);
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        reformerEdit = findViewById(R.id.et_reformer);
        describeEdit = findViewById(R.id.et_reform_describe);
        textNumView = findViewById(R.id.tv_text_num);
        timeView = findViewById(R.id.tv_reform_time);
        imageList = findViewById(R.id.rv_reform_img);
        nextButton = findViewById(R.id.btn_next);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // Nothing is uploaded until the input passes validation and the dialog is confirmed.
            if (!validateInput()) {
                return;
            }
            Timber.d("拼接值了");
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要提交整改反馈信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SubmitConfirmListener(this))
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing marks the emitter as disposed, so upload replies that arrive later are dropped
        // in uploadImage.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 输入验证
     * @return boolean
     */
    private boolean validateInput() {
        // The values kept here are the ones buildFeedbackJson sends later; the checks only reject
        // empty text.
        reformer = reformerEdit.getText().toString();
        if (TextUtils.isEmpty(reformer)) {
            ToastUtils.show("请输入整改人员名称");
            return false;
        }

        describe = describeEdit.getText().toString();
        if (TextUtils.isEmpty(describe)) {
            ToastUtils.show("请输入整改描述");
            return false;
        }

        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.show("请上传整改图片");
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * json串反馈信息
     * @param feedbackPic  反馈图片
     */
    private JSONObject buildFeedbackJson(String feedbackPic) {
        // Returns null on JSONException, and onComplete then skips posting. A null feedbackPic
        // removes that key, because org.json's put drops a mapping whose value is null.
        JSONObject feedbackJson = new JSONObject();
        try {
            feedbackJson.put("reviewId", reviewId);
            feedbackJson.put("feedbackTime", feedbackTime);
            feedbackJson.put("feedback", describe);
            feedbackJson.put("feedbackPic", feedbackPic);
            feedbackJson.put("checkType", checkType);
            feedbackJson.put("feedbackMan", reformer);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return feedbackJson;
    }

    /**
     * 多张图片上传
     * @param imagePaths  图片路径
     */
    private void uploadImages(List<String> imagePaths) {
        // With no photos, the dialog opened on confirm is hidden and nothing is posted.
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }

        // The counter is set before any upload starts, and each successful reply counts it down.
        // With 3 photos, the third successful reply ends the stream, whichever photo it belongs
        // to.
        uploadsLeft = imagePaths.size();
        reformImgUrls = null;
        // One compressor, at quality 80 with WEBP output, is shared by every photo in the batch.
        final Compressor compressor = new Compressor(this)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);

        // The loop runs on the io thread and compresses each photo before sending it. The uploads
        // run asynchronously, so values and completion come from their callbacks, not from the
        // loop.
        Observable<String> observable = Observable.create(emitter -> {
            int i = 0;
            // Each image is compressed and uploaded in list order; the stream completes once every
            // upload has replied.
            while (i < imagePaths.size()) {
                String filePath = imagePaths.get(i);

                File file = new File(filePath);
                File compressedFile = compressor.compressToFile(file);

                // The flag is true only for the last photo; with 3 photos, only the third call
                // receives true.
                i++;
                if (i == imagePaths.size()) {
                    uploadImage(compressedFile, emitter, true);
                }
                else {
                    uploadImage(compressedFile, emitter, false);
                }
            }
        });

        // A batch still running is cancelled before the new subscription replaces
        // uploadDisposable.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }

        observable.subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@org.jetbrains.annotations.NotNull Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull String imgUrl) {
                        // Empty paths are skipped. Paths are joined in the order replies arrive:
                        // "a" then "b" gives "a,b".
                        if (!TextUtils.isEmpty(imgUrl)) {
                            if (TextUtils.isEmpty(reformImgUrls)) {
                                reformImgUrls = imgUrl;
                            }
                            else {
                                reformImgUrls = new StringBuffer()
                                        .append(reformImgUrls)
                                        .append(",")
                                        .append(imgUrl)
                                        .toString();
                            }
                        }

                        Timber.d("reformImgUrl: %s", reformImgUrls);
                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                        // An upload failure ends the batch with an error, so no feedback is
                        // posted.
                        hideDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Reaching this point means every upload replied with success, even if
                        // some replies carried no path.
                        JSONObject feedbackJson = buildFeedbackJson(reformImgUrls);

                        if (feedbackJson != null) {
                            postFeedback(feedbackJson.toString());
                        }
                    }
                });
    }

    /**
     * Uploads one file to the "feedback" folder; the reply count, not isCompleted, ends the batch.
     */
    private void uploadImage(File file, ObservableEmitter<String> emitter, boolean isCompleted) {
        ((PostRequest) EasyHttp.post(this)
                .api(new UpdateImageApi().setFolder("feedback").setFile(file)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> httpData) {
                // A reply for a disposed batch is ignored without touching the counter; a new
                // batch has already reset uploadsLeft.
                if (emitter.isDisposed()) {
                    return;
                }
                // A path is emitted only when the response carries a non-empty relative path.
                // Completion follows the count of replies either way.
                if (httpData.getData() != null) {
                    if (!TextUtils.isEmpty(httpData.getData().getRelativePath())) {
                        emitter.onNext(httpData.getData().getRelativePath());
                    }
                }

                // Replies without a path are still counted, so the batch can complete with fewer
                // paths than photos.
                if (--uploadsLeft == 0) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onStart(Call call) {
                //显示进度条
                showDialog();
            }

            // tryOnError passes the failure on only if the stream has not already ended or been
            // disposed.
            @Override
            public void onFail(Exception e) {
                ToastUtils.show("上传失败");
                emitter.tryOnError(e);
            }

            @Override
            public void onProgress(int progress) {}

            // The progress dialog is hidden as each upload request ends.
            @Override
            public void onEnd(Call call) {
                hideDialog();
            }
        });
    }

    /**
     * Sends the feedback JSON as the request body. A code of 0 counts as success; any other code
     * keeps the form open so it can be sent again.
     */
    private void postFeedback(String feedbackPost) {
        ((PostRequest) EasyHttp.post(this)
                .api(new AddFeedbackApi())
                .json(feedbackPost))
                .request(new HttpCallback<HttpData<AddFeedbackApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<AddFeedbackApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());

                // On success, the screen finishes 1000 ms after the message is shown.
                if (data.getCode() == 0) {
                    ToastUtils.show(data.getMessage());
                    // 关闭界面
                    SolmeViaActivity.this.postDelayed(() -> finishWithSuccess(), 1000);
                }
                else {
                    ToastUtils.show(data.getMessage());
                }

                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);

                hideDialog();
                ToastUtils.show("发生错误");
            }
        });
    }

    /**
     * Tells the caller the submission succeeded through RESULT_OK and a "Success" extra set to
     * true.
     */
    private void finishWithSuccess() {
        setResult(RESULT_OK, new Intent()
                .putExtra("Success", true));

        finish();
    }

    /**
    * 文本变化
    */
    private final class RevTextWatcher implements TextWatcher {

        RevTextWatcher() {}

        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after) {

        }

        @Override
        public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count) {
        }

        @Override
        public void afterTextChanged(
                Editable s) {
            // The counter uses the trimmed length, so spaces at either end are not counted: 120
            // characters shows "还可输入180个字".
            int textNum = describeEdit.getText().toString().trim().length();
            if (textNum <= 300) {
                textNumView.setText(new StringBuilder("还可输入").append(300 - textNum).append("个字"));
            }
            else if (textNum > 300) {
                // Once the text passes 300 characters, this deletes the character before the
                // cursor. Editing the Editable here runs the watcher again, which recounts the
                // text.
                s.delete(describeEdit.getSelectionStart() - 1,
                         describeEdit.getSelectionEnd());
            }
            else if (textNum == 0) {
                textNumView.setText("可输入300字");
            }
        }
    }
}
