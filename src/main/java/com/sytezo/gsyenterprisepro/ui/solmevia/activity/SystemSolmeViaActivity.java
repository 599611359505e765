/*
 * Screen for submitting a rectification feedback: the user types a description, counted against a
 * 300-character limit, and picks photos into a three-column grid. A submit tap first passes a
 * single-click guard, then the input checks, then a confirm dialog. Confirming compresses each
 * picked image to WEBP on an io thread and uploads it. Each returned relative path is appended to
 * the comma-separated feedbackPics string, and when uploadsLeft counts down to zero the stream
 * completes. Completion builds a JSON body from the inspection id and number, the feedback text,
 * the time captured in initData and the picture list, and posts it. A reply with code 0 broadcasts
 * a FeedbackEvent carrying the inspection type and closes the screen one second later; the one
 * Disposable field lets a new upload or onDestroy dispose the running stream.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.sytezo.gsyenterprisepro.ui.solmevia.api.AddSystemSolmeViaApi;
import com.android.tools.r8.GeneratedOutlineSupport;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.aop.SingleClickAspect;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.inspection.event.FeedbackEvent;
import app.icons.DateUtils;
import com.hjq.bar.TitleBar;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

public final class SystemSolmeViaActivity extends BaseActivity implements TextView.OnEditorActionListener {
        /**
         * Picked image paths, kept in step with the adapter's list by onSelected and onRemove; it
         * stays null until the first pick, and both checkInput and uploadPictures treat null as
         * empty.
         */
        private List<String> imagePaths;
        private PhotoPickerAdapter photoAdapter;


        private TitleBar titleBar;
        private LinearLayout statusLayout;

        private EditText reformerEdit;
        private EditText describeEdit;
        private TextView textNumView;
        private TextView timeView;
        private RecyclerView photoRecyclerView;
        private AppCompatButton submitButton;

        // 整改反馈数据
        private String inspectionId;
        private String inspectionNo;
        private String inspectionType;
        private String feedback;
        private String feedbackTime;
        private String remark;
        private String checkType;
        /**
         * Comma-joined relative paths of uploaded images, reset to empty at the start of each
         * upload run and sent under the key feedbackPic.
         */
        private String feedbackPics;
        /**
         * Subscription of the current upload stream, set in onSubscribe and disposed before a new
         * upload run and in onDestroy.
         */
        private Disposable disposable;
        /** 尚未回复的上传数，全部回复后才结束上传流 */
        private int uploadsLeft;

        @Override
        public int getLayoutId() {
            return R.layout.activity_inspect_feedback;
        }

        /**
         * Stores the description into feedback as a side effect, then requires non-empty text and
         * at least one image; the first missing item gets a toast and false is returned, so the
         * confirm dialog is never shown.
         */
        private boolean checkInput() {
            feedback = describeEdit.getText().toString();
            if(TextUtils.isEmpty(feedback)) {
                ToastUtils.show("请输入整改描述");
                return false;
            }

            if(imagePaths == null || imagePaths.size() <= 0){
                ToastUtils.show("请上传整改图片");
                return false;
            }

            return true;
        }

        /**
         * Binds the views first, because everything after it touches them, then wires the photo
         * grid and the character counter.
         */
        @Override
        public void initView() {
            bindViews();
            statusLayout.setVisibility(View.GONE);
            setOnClickListener(submitButton);

            titleBar.setTitle("整改反馈");
            // The adapter is created with 9 as its limit; onAddRequested opens the selector only
            // for the slots still free.
            photoAdapter = new PhotoPickerAdapter(SystemSolmeViaActivity.this, 9);
            photoRecyclerView.setLayoutManager(new GridLayoutManager(SystemSolmeViaActivity.this, 3));
            photoRecyclerView.setAdapter(photoAdapter);
            photoRecyclerView.setNestedScrollingEnabled(false);
            photoAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {

                @Override
                public void onRemove(int position) {
                    // Removes by the adapter's index, which relies on imagePaths and the adapter's
                    // list having the same order and length; onSelected keeps them aligned by
                    // appending the same data to both.
                    imagePaths.remove(position);
                }

                @Override
                public void onPreview(int position, List<String> data) {
                    ImagePreviewActivity.start(getContext(), data, position);
                }

                @Override
                public void onAddRequested() {
                    // Asks only for the remaining slots: with a limit of 9 and 4 photos shown, the
                    // selector is opened for 5 more.
                    ImageSelectActivity.start(SystemSolmeViaActivity.this, photoAdapter.getMaxCount() - photoAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {

                        @Override
                        public void onSelected(List<String> data) {
                            // Created lazily on the first pick, so it stays null when nothing was
                            // ever chosen.
                            if(imagePaths == null) {
                                imagePaths = new ArrayList<>();
                            }
                            imagePaths.addAll(data);
                            photoAdapter.addItems(data);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            describeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Counts the trimmed length, so leading and trailing spaces don't count toward
                    // the 300 limit.
                    int editEnd = describeEdit.getText().toString().trim().length();
                    // At or under the limit the counter shows 300 minus the length; for example,
                    // 280 trimmed characters shows 20 left.
                    if(editEnd <= 300) {
                        textNumView.setText(new StringBuilder("还可输入")
                                .append(300 - editEnd).append("个字"));
                    }else if(editEnd > 300){
                        // Over the limit it deletes the character before the cursor; the edit
                        // fires afterTextChanged again, so deletion repeats until the trimmed
                        // length is back to 300.
                        editable.delete(describeEdit.getSelectionStart()-1, describeEdit.getSelectionEnd());
                    }else if(editEnd == 0){
                        textNumView.setText("可输入300字");
                    }
                }
            });
        }

        /**
         * Returning false leaves every editor action to the default handling.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            return false;
        }


        /**
         * Runs once the single-click guard lets a tap through: only the submit button reacts, and
         * only when checkInput passes does it open the confirm dialog whose ConfirmListener starts
         * the upload.
         */
        private static void handleSubmitClick(SystemSolmeViaActivity activity, View view, JoinPoint joinPoint){
            if(view == activity.submitButton) {
                if(activity.checkInput()){
                    Timber.d("拼接值了");
                    new MessageDialog.Builder(activity.getActivity())
                            .setTitle("提示")
                            .setMessage("确定要提交整改反馈信息吗？")
                            .setConfirm(activity.getString(R.string.common_confirm))
                            .setCancel(activity.getString(R.string.common_cancel))
                            .setListener(new ConfirmListener(activity))
                            .show();
                }
            }
        }

        // Skips the click when the same call repeats within the @SingleClick interval
        private static void singleClickAdvice(SystemSolmeViaActivity activity, View view, JoinPoint joinPoint,
                SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
            Signature signature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            String className = signature.getDeclaringType().getName();
            String methodName = signature.getName();
            // The tag is the declaring class and method name followed by each argument's string
            // form, for example the class name plus ".onClick(" plus the view's toString and ")",
            // so taps on a different view produce a different tag.
            StringBuilder builder = new StringBuilder(className + "." + methodName);
            builder.append("(");
            Object[] args = proceedingJoinPoint.getArgs();
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (i == 0) {
                    builder.append(arg);
                } else {
                    builder.append(", ");
                    builder.append(arg);
                }
            }
            String tag = builder.append(")").toString();
            long currentTimeMillis = System.currentTimeMillis();
            // A tap is skipped only when both conditions hold: less time than the annotation's
            // value has passed since the aspect's last recorded tap, and the tag matches the last
            // one.
            if (currentTimeMillis - SingleClickAspect.getLastTime(aspect) < singleClick.value()
                    && tag.equals(SingleClickAspect.getLastTag(aspect))) {
                Timber.tag("SingleClick");
                Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
                return;
            }
            // Time and tag are recorded only for taps that go through, so a skipped tap does not
            // extend the blocking window.
            SingleClickAspect.setLastTime(aspect, currentTimeMillis);
            SingleClickAspect.setLastTag(aspect, tag);
            handleSubmitClick(activity, view, proceedingJoinPoint);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            try {
                // Builds the join point for this call from the static part prepared in
                // initJoinPoints, with this activity as target and the view as the argument.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
                // The SingleClick annotation is looked up by reflection on the first tap and
                // cached in the static field for later taps.
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = SystemSolmeViaActivity.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(SingleClick.class);
                    onClickAnnotation = annotation;
                }
                singleClickAdvice(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // Any throwable from the advice is rethrown as-is, without wrapping.
                throw sneakyThrow(throwable);
            }
        }


        private static void uploadPictures(SystemSolmeViaActivity activity, List<String> imagePaths){
            if (imagePaths != null && imagePaths.size() != 0) {
                // Reset for each run so paths from an earlier attempt are not carried into this
                // submission.
                activity.feedbackPics = "";
                // Set to the file count before any upload starts; only successful replies
                // decrement it.
                activity.uploadsLeft = imagePaths.size();
                // One compressor, at quality 80 with WEBP output, is reused for every file.
                Compressor compressor = new Compressor(activity)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP);
                Observable source = Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            File largerFile;

                            // Each file is compressed and then uploaded in list order; the
                            // stream completes once every file's upload has replied.
                            for (int i = 0; i < imagePaths.size(); i++) {
                                File largeFile = new File(imagePaths.get(i));
                                // Compression runs on the io scheduler thread; an exception thrown
                                // here is passed by Observable.create to onError and ends the
                                // stream.
                                largerFile = compressor.compressToFile(largeFile);
                                if ((i + 1) == imagePaths.size()) {
                                    uploadPicture(activity, largerFile, emitter, true);
                                } else {
                                    uploadPicture(activity, largerFile, emitter, false);
                                }
                            }
                        }
                });
                // A stream still running from an earlier submission is disposed before the new
                // subscription replaces the field.
                if (activity.disposable != null && !activity.disposable.isDisposed()) {
                    activity.disposable.dispose();
                }
                // Only subscribeOn is set, so the observer methods run on whatever thread calls
                // the emitter; that is why onError posts hideDialog to the UI thread.
                source.subscribeOn(Schedulers.io())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                activity.disposable = d;
                            }

                            @Override
                            public void onNext(String url) {
                                // Empty paths are skipped, and the rest are joined with commas in
                                // the order onNext is called; for example, a then b gives "a,b".
                                if(!TextUtils.isEmpty(url)){
                                    if(TextUtils.isEmpty(activity.feedbackPics)) {
                                        activity.feedbackPics = url;
                                    }else{
                                        activity.feedbackPics = new StringBuffer()
                                                .append(activity.feedbackPics)
                                                .append(",")
                                                .append(url).toString();
                                    }
                                }
                                Timber.d("reformImgUrl: %s", activity.feedbackPics);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e);
                                activity.runOnUiThread(() -> activity.hideDialog());
                                ToastUtils.show("发生错误");
                            }

                            @Override
                            public void onComplete() {
                                // Runs only once uploadsLeft reaches zero; a null result from a
                                // JSONException skips the post.
                                JSONObject json = buildFeedbackJson(activity, activity.feedbackPics);
                                if(json != null) {
                                    postFeedback(activity, json.toString());
                                }

                            }
                        });
                return;
            }
            activity.hideDialog();
        }

        /**
         * Returns null only when a put throws JSONException; otherwise every key is written,
         * including null field values.
         */
        private static JSONObject buildFeedbackJson(SystemSolmeViaActivity activity, String pics){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("inspectionId", activity.inspectionId);
                jsonObject.put("feedbackTime", activity.feedbackTime);
                jsonObject.put("feedback", activity.feedback);
                jsonObject.put("feedbackPic", pics);
                jsonObject.put("inspectionNo", activity.inspectionNo);
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Sends the JSON as the request body to AddSystemSolmeViaApi; a reply code of 0 is treated
         * as success.
         */
        private static void postFeedback(SystemSolmeViaActivity activity, String json) {
            ((PostRequest) EasyHttp.post(activity).api(new AddSystemSolmeViaApi()).json(json.toString()))
                    .request(new HttpCallback<HttpData<AddSystemSolmeViaApi.DataBean>>(activity){

                        @Override
                        public void onSucceed(HttpData<AddSystemSolmeViaApi.DataBean> data) {
                            Timber.d("Hello %s", data.getMessage());
                            // On success the server message is toasted, a FeedbackEvent with
                            // inspectionType goes out on the default EventBus, and the activity
                            // finishes 1000 ms later.
                            if(data.getCode() == 0){
                                ToastUtils.show(data.getMessage());
                                FeedbackEvent feedbackEvent = new FeedbackEvent();
                                feedbackEvent.value = activity.inspectionType;
                                EventBus.getDefault().post(feedbackEvent);
                                activity.postDelayed(() -> activity.finish(), 1000L);
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                            // Hidden whatever the code was, so the progress dialog never stays up
                            // after a reply.
                            activity.hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base callback's own failure handling runs first, then the dialog
                            // is hidden and a generic error toast is shown.
                            super.onFail(e);
                            activity.hideDialog();
                            ToastUtils.show("发生错误");
                        }
                    });
        }

        /**
         * isLast marks the final file; the last reply to arrive completes the stream, and completion
         * triggers the feedback post.
         */
        private static void uploadPicture(SystemSolmeViaActivity activity, File largerFile, ObservableEmitter<String> emitter, boolean isLast){
            ((PostRequest) GeneratedOutlineSupport.imageUploadRequest("feedback", largerFile, EasyHttp.post(activity)))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onEnd(Call call) {
                            // The dialog is shown in onStart and hidden in onEnd around each
                            // single request, so its state follows the latest request rather than
                            // the whole batch.
                            activity.hideDialog();
                        }

                        @Override
                        public void onStart(Call call) {
                            activity.showDialog();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                            // A reply that is not a success or carries no data goes to onFail, so
                            // the stream errors instead of counting that file.
                            if (!data.isSuccess() || data.getData() == null) {
                                onFail(new IllegalStateException(data.getMessage()));
                                return;
                            }
                            emitter.onNext(data.getData().getRelativePath());
                            // Only successful replies decrement the counter; with 3 files, replies
                            // take it from 3 to 2 to 1 to 0, and the third reply completes the
                            // stream. A failed file errors the stream instead, so completion and
                            // the feedback post never happen.
                            if(--activity.uploadsLeft == 0){
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            // tryOnError does not throw when the stream is already terminated or
                            // disposed, so failures after the first one are dropped quietly.
                            emitter.tryOnError(e);
                        }
                    });
        }

        /**
         * Every view field used elsewhere is assigned here; initView calls this before touching
         * any of them.
         */
        private void bindViews(){
            titleBar = findViewById(R.id.tb_title);
            statusLayout = findViewById(R.id.ll_reformer);
            reformerEdit = findViewById(R.id.et_reformer);
            describeEdit = findViewById(R.id.et_reform_describe);
            textNumView = findViewById(R.id.tv_text_num);
            timeView = findViewById(R.id.tv_reform_time);
            photoRecyclerView = findViewById(R.id.rv_reform_img);
            submitButton = findViewById(R.id.btn_next);
        }

        @Override
        public void initData(){
            // Reads the extras under the keys "id", "inspectionNo" and "type"; they are used later
            // by buildFeedbackJson and by the FeedbackEvent.
            inspectionId = getString("id");
            inspectionNo = getString("inspectionNo");
            inspectionType = getString("type");
            Timber.d("id: %s", inspectionId);
            // The time is fixed when the screen's data is loaded, so the submitted feedbackTime is
            // this moment and not the moment of submission.
            feedbackTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            timeView.setText(feedbackTime);
        }

        /**
         * Static part for onClick, filled in by the static initializer before any instance exists;
         * onClick passes it to Factory.makeJP on each tap.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        /**
         * Cache for the SingleClick annotation on onClick, filled on the first tap.
         */
        private static Annotation onClickAnnotation;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {

            Factory factory = new Factory("SystemSolmeViaActivity.java", SystemSolmeViaActivity.class);

            // Describes a public void onClick(View view) of this class as a method-execution join
            // point.
            onClickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemSolmeViaActivity", "android.view.View", "view", "", "void"), 192);

        }

        @Override
        public void onDestroy() {
            // Disposes a still-running upload stream so later emissions are no longer delivered to
            // its observer once the screen is gone.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            super.onDestroy();
        }

        // Rethrows a checked throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Package-level access for ConfirmListener to the picked paths and to the upload entry
         * point.
         */
        static List getImagePaths(SystemSolmeViaActivity systemSolmeViaActivity){ return systemSolmeViaActivity.imagePaths; }
        static void uploadPicturesOf(SystemSolmeViaActivity systemSolmeViaActivity, List list){ uploadPictures(systemSolmeViaActivity, list); }

}
