/*
 * Lets a user compose and submit a monthly dispatch record: a reporter name, a description of up
 * to 5000 characters, picked images and picked office or PDF documents. Tapping submit clears the
 * URL strings from any earlier run, validates the input and asks for confirmation. On confirm,
 * SubmitDialogListener shows a progress dialog and calls uploadAll, which compresses each image
 * and uploads every image and document on an io thread, collecting the returned paths into joined
 * strings. When the finished-upload count reaches the total, the stream completes, buildParams
 * assembles the JSON body and submitReport posts it, closing the screen on success. The imagePaths
 * and fileList lists must stay index-aligned with their adapters, because removal and preview use
 * adapter positions.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.SubmitMonthReportInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.hjq.toast.ToastUtils;

import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.FilePickerAdapter;
import app.adapter.PhotoPickerAdapter;
import app.inspection.model.StringTriple;
import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.util.FileUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;

/**
 * Implements the editor-action listener with a handler that returns false, so the keyboard's
 * default action still runs.
 */
public final class MonthReportActivity extends BaseActivity
        implements TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private EditText reporterEdit;
    private TextView reportDateView;
    private EditText workEdit;
    private TextView textNumView;
    private RecyclerView sceneImgList;
    private RecyclerView fileRecycler;
    private AppCompatButton submitButton;

    private String reporterName;
    private String description;
    /**
     * Reporter name prefilled from the default enterprise. buildParams compares the submitted name
     * with it to decide whether job-type fields are sent. It stays empty if no default enterprise
     * is found.
     */
    private String defaultChecker = "";
    /**
     * Filled while uploads report back: picUrls and fileUrls are comma-joined relative paths, and
     * fileNames is semicolon-joined. All three are cleared on each submit tap.
     */
    private String picUrls, fileUrls, fileNames;
    /**
     * Subscription of the current upload run, kept so a new run can dispose the previous one
     * first.
     */
    private Disposable uploadDisposable;
    private PhotoPickerAdapter imageAdapter;
    private FilePickerAdapter fileAdapter;
    /**
     * imagePaths mirrors the image adapter's order. fileNameList holds the names shown by the file
     * adapter.
     */
    private List<String> imagePaths, fileNameList;
    private List<File> fileList;
    /**
     * Uploads finish when finishedUploadCount equals totalUploadCount. The total is volatile
     * because it is written on the io thread and read in upload callbacks.
     */
    private int finishedUploadCount;
    private volatile int totalUploadCount;
    private UserInfoApi.UserBean.SysUserBean sysUser;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private UserInfoApi.UserBean userBean;
    private String checkType, tempNote;
    private String tempText;
    private String remark;
    private String reportMonth, draftId;
    private String extraOne;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_report;
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(submitButton);
        titleBar.setTitle("月调度记录");

        //描述输入框监听
        workEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed length, so leading and trailing spaces are free. For example,
                // 4990 characters shows "还可输入10个字".
                int number = workEdit.getText().toString().trim().length();
                if (number <= 5000) {
                    textNumView.setText(new StringBuilder("还可输入").append((5000 - number)).append("个字"));
                } else if (number > 5000) {
                    // Deletes the character before the cursor. The deletion re-enters this
                    // watcher, so text over 5000 is trimmed one character per pass until it fits.
                    s.delete(workEdit.getSelectionStart() - 1, workEdit.getSelectionEnd());
                } else if (number == 0) {
                    textNumView.setText("可输入5000字");
                }
            }
        });

        imageAdapter = new PhotoPickerAdapter(this, 9);
        sceneImgList.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImgList.setAdapter(imageAdapter);
        sceneImgList.setNestedScrollingEnabled(false);
        imagePaths = new ArrayList<>();
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Limits the selector to the free slots. With a maximum of 9 and 4 images already
                // picked, up to 5 more can be chosen.
                int remains = imageAdapter.getMaxCount() - imageAdapter.getPaths().size();
                ImageSelectActivity.start(MonthReportActivity.this, remains, new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Appended to both imagePaths and the adapter in the same order, so
                        // onRemove can drop the same index from imagePaths.
                        imagePaths.addAll(data);
                        imageAdapter.addItems(data);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onRemove(int position) {
                // Bounds check, so a position beyond imagePaths is ignored rather than throwing.
                if (imagePaths != null && imagePaths.size() > position) {
                    imagePaths.remove(position);
                }
            }
        });

        fileAdapter = new FilePickerAdapter(this, 9);
        fileRecycler.setLayoutManager(new LinearLayoutManager(this));
        fileRecycler.setAdapter(fileAdapter);
        fileRecycler.setNestedScrollingEnabled(false);
        fileAdapter.setListener(new FilePickerAdapter.OnFileActionListener() {
            @Override
            public void onAddRequested() {
                pickFiles();
            }

            @Override
            public void onPreview(int position, List<String> filePaths) {
                // Looks the file up by adapter position, which relies on fileList having the same
                // order as the adapter entries.
                File file = fileList.get(position);
                FileUtils.openFile(file, getContext());
            }

            @Override
            public void onDelete(int position) {
                // Removes the same index from both lists to keep names, files and adapter rows
                // aligned.
                if (fileNameList != null && position <= fileNameList.size() - 1) {
                    fileNameList.remove(position);
                }
                if (fileList != null && position <= fileList.size() - 1) {
                    fileList.remove(position);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads the cached user and picks the enterprise entry whose defaultFlag is "1". If
        // several match, the last one wins.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }
        if (userBean != null) {
            sysUser = userBean.getSysUser();
        }
        // Identity "2" prefills the enterprise director and identity "3" the enterprise name. Any
        // other identity leaves reporterName and defaultChecker null, so job-type fields are never
        // added.
        if (entInfo != null) {
            if (sysUser.getUserIdentity().equals("2")) {
                reporterName = TextUtils.isEmpty(entInfo.getDirector()) ? "" : entInfo.getDirector();
                reporterEdit.setText(reporterName);
            } else if (sysUser.getUserIdentity().equals("3")) {
                reporterName = TextUtils.isEmpty(entInfo.getName()) ? "" : entInfo.getName();
                reporterEdit.setText(reporterName);
            }
            defaultChecker = reporterName;
        }
        checkType = "1";
        // The file lists are created here, so file picking and deletion callbacks depend on
        // initData having run.
        fileNameList = new ArrayList<>();
        fileList = new ArrayList<>();
        reportDateView.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (v == submitButton) {
            // Resets the counters and joined strings so that a retry after a failed run does not
            // append to the previous run's URLs.
            finishedUploadCount = 0;
            totalUploadCount = 0;
            if (!TextUtils.isEmpty(picUrls)) {
                picUrls = "";
            }
            if (!TextUtils.isEmpty(fileUrls)) {
                fileUrls = "";
            }
            if (!TextUtils.isEmpty(fileNames)) {
                fileNames = "";
            }
            // Validation runs before the dialog, so an invalid form never reaches the upload step.
            if (!validateInput()) {
                return;
            }
            Timber.d("拼接值了");
            // MessageDialog
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要提交月调度记录吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SubmitDialogListener(this)).show();
        }
    }

    @PermissionRequest("android.permission.READ_EXTERNAL_STORAGE")
    private void pickFiles() {
        // Opens the system picker for any openable content. Filtering by extension happens later,
        // in handleFileResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, (resultCode, data) -> handleFileResult(resultCode, data));
    }

    private void handleFileResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Timber.d("URI: %s", "HAHA");
            Timber.d("URI: %s", uri.toString());
            File mFile;
            // On Android Q and later the URI is converted with the Q-specific helper; older
            // versions use the plain one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mFile = FileUtils.uriToFileQ(uri, MonthReportActivity.this);
            } else {
                mFile = FileUtils.uriToFile(uri, MonthReportActivity.this);
            }
            if (mFile != null) {
                Timber.d("File: %s", mFile.getAbsolutePath());
                Timber.d("FileNmae: %s", mFile.getName());
                // Only these extensions are accepted. The check is case-sensitive, so a name
                // ending in ".PDF" is rejected with a toast.
                if (mFile.getName().endsWith(".doc") || mFile.getName().endsWith(".docx")
                        || mFile.getName().endsWith(".xls") || mFile.getName().endsWith(".xlsx")
                        || mFile.getName().endsWith(".ppt") || mFile.getName().endsWith(".pptx")
                        || mFile.getName().endsWith(".pdf")) {
                    fileList.add(mFile);
                    fileNameList.add(mFile.getName());
                    // When the adapter is empty, fileNameList holds just the new name (the lists
                    // were kept in step), so adding the whole list still adds one row.
                    if (fileAdapter.getPaths() == null || fileAdapter.getPaths().size() == 0) {
                        fileAdapter.addItems(fileNameList);
                    } else {
                        fileAdapter.addItem(mFile.getName());
                    }
                } else {
                    ToastUtils.show("不支持该类型文件上传");
                }
            } else {
                Timber.d("File读取不到");
            }
        }
    }

    private void uploadAll() {
        // Each image is re-encoded as WEBP at quality 80 before upload. Documents are sent
        // unchanged.
        Compressor compressor = new Compressor(this)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);
        Observable<StringTriple> uploadObservable = Observable.create(new ObservableOnSubscribe<StringTriple>() {
            @Override
            public void subscribe(ObservableEmitter<StringTriple> emitter) throws Exception {
                // The total is fixed before any request starts, so the callbacks' completion check
                // has its target. Images are sent with flag "1" and documents with flag "2".
                totalUploadCount = (imagePaths != null ? imagePaths.size() : 0)
                        + (fileList != null ? fileList.size() : 0);
                if (imagePaths != null && imagePaths.size() > 0) {
                    for (int imgCount = 0; imgCount < imagePaths.size(); imgCount++) {
                        File originFile = new File(imagePaths.get(imgCount));
                        File file = compressor.compressToFile(originFile);
                        // uploadFile only enqueues the request. Completion is signalled from its
                        // callbacks, not by the end of this loop.
                        uploadFile(file, emitter, "1");
                    }
                }
                if (fileList != null && fileList.size() > 0) {
                    for (int fileCount = 0; fileCount < fileList.size(); fileCount++) {
                        File file = fileList.get(fileCount);
                        uploadFile(file, emitter, "2");
                    }
                }
                // With nothing to upload, the stream completes at once and the report is submitted
                // with only its text fields.
                if ((imagePaths == null || imagePaths.size() == 0)
                        && (fileList == null || fileList.size() == 0)) {
                    emitter.onComplete();
                }
            }
        });

        // Disposes any previous run so its late results cannot be mixed into this one.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }

        uploadObservable.subscribeOn(Schedulers.io()).subscribe(new Observer<StringTriple>() {
            @Override
            public void onSubscribe(Disposable d) {
                uploadDisposable = d;
            }

            @Override
            public void onNext(StringTriple value) {
                // The flag in the third field selects the target. For example, two image results
                // "a.jpg" and "b.jpg" give picUrls "a.jpg,b.jpg", in the order the responses
                // arrive.
                if (value.third.equals("1")) {
                    if (TextUtils.isEmpty(picUrls)) {
                        picUrls = value.first;
                    } else {
                        picUrls = new StringBuffer().append(picUrls).append(",").append(value.first).toString();
                    }
                    Timber.d("ImgURL:%s", picUrls);
                }
                if (value.third.equals("2")) {
                    if (TextUtils.isEmpty(fileUrls)) {
                        fileUrls = value.first;
                    } else {
                        fileUrls = new StringBuffer().append(fileUrls).append(",").append(value.first).toString();
                    }
                    // Document names are joined with ";", giving for example "x.pdf;y.docx",
                    // parallel to the comma-joined fileUrls.
                    if (TextUtils.isEmpty(fileNames)) {
                        fileNames = value.second;
                    } else {
                        fileNames = new StringBuffer().append(fileNames).append(";").append(value.second).toString();
                    }
                    Timber.d("FileURL:%s", fileUrls);
                    Timber.d("FileNameURL:%s", fileNames);
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                ToastUtils.show("发生错误");
                hideDialog();
            }

            @Override
            public void onComplete() {
                // The serialized JSON is handed to submitReport, which checks it for emptiness
                // again.
                String paramsStr = buildParams().toString();
                if (paramsStr != null) {
                    submitReport(paramsStr);
                } else {

                    ToastUtils.show("参数为空");
                    hideDialog();
                }
            }
        });
    }

    /**
     * Uploads one file to folder "rzy". Success and failure both advance the finished count, and
     * onEnd completes the stream once every file has finished. A failed upload therefore does not
     * stop submission; only its URL is missing.
     */
    private void uploadFile(File file, ObservableEmitter<StringTriple> emitter, String flag) {
        EasyHttp.post(MonthReportActivity.this)
                .api(new UpdateImageApi().setFolder("rzy").setFile(file))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {

                        // A response without a relative path emits nothing but still advances
                        // finishedUploadCount.
                        incrementFinishedCount();
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getRelativePath())) {
                            StringTriple stringTriple;
                            try {
                                if (!TextUtils.isEmpty(result.getData().getOriName())) {
                                    // The returned original name is URL-decoded as UTF-8. A
                                    // missing name falls back to "unnamed_file".
                                    stringTriple = new StringTriple(result.getData().getRelativePath(), URLDecoder.decode(result.getData().getOriName(), "UTF-8"), flag);
                                } else {
                                    stringTriple = new StringTriple(result.getData().getRelativePath(), "unnamed_file", flag);
                                }
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                            emitter.onNext(stringTriple);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        incrementFinishedCount();
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (totalUploadCount == finishedUploadCount) {
                            Timber.d("上传完成");
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onProgress(int httpCode) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * Synchronized on the activity so that increments from separate callbacks are not lost.
     */
    private synchronized void incrementFinishedCount() {
        finishedUploadCount++;
    }

    /**
     * Adds optional fields only when they have content. picPath needs at least one picked image
     * and one returned URL; filePath and fileName need the same for documents. checkTime is the
     * date at submission, not the text shown in reportDateView. Returns null if a put fails.
     */
    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(description)) {
                params.put("description", description);
            }
            if (imagePaths != null && imagePaths.size() > 0 && !TextUtils.isEmpty(picUrls)) {
                params.put("picPath", picUrls);
            }
            if (fileList != null && fileList.size() > 0 && !TextUtils.isEmpty(fileUrls)) {
                params.put("filePath", fileUrls);
                params.put("fileName", fileNames);
            }
            params.put("noteName", reporterName);
            // Job-type fields are sent only when the submitted name still equals the prefilled
            // one, because they come from the default enterprise.
            if (reporterName.equals(defaultChecker)) {
                Timber.d("reporter:%s", reporterName);
                Timber.d("defaultChecker:%s", defaultChecker);
                params.put("noteJobType", entInfo.getJobType());
                params.put("noteJobTypeName", entInfo.getJobTypeName());
            }
            params.put("checkTime", DateUtils.formatNow("yyyy-MM-dd"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return params;
    }

    /**
     * Also captures reporterName and description from the inputs. A reporter is always required.
     * An empty description is allowed only if at least one image or document was picked.
     */
    private boolean validateInput() {
        reporterName = reporterEdit.getText().toString();
        if (TextUtils.isEmpty(reporterName)) {
            ToastUtils.show("请输入检查人员");
            return false;
        }
        description = workEdit.getText().toString();
        if (TextUtils.isEmpty(description)) {
            if (imagePaths == null || imagePaths.size() == 0) {
                if (fileList == null || fileList.size() == 0) {
                    ToastUtils.show("输入总结或上传图片或文件");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty body aborts with a toast. On a response code of 0, the activity waits 1000 ms,
     * returns RESULT_OK with "Success" set to true and finishes. The progress dialog is hidden on
     * every path.
     */
    private void submitReport(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            ToastUtils.show("参数发生错误");
            hideDialog();
            return;
        }

        EasyHttp.post(this)
                .api(new SubmitMonthReportInfoApi())
                .json(paramsStr)
                .request(new HttpCallback<HttpData<SubmitMonthReportInfoApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SubmitMonthReportInfoApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        if (result.getCode() == 0) {
                            ToastUtils.show(result.getMessage());
                            postDelayed(() -> {
                                setResult(RESULT_OK, new Intent().putExtra("Success", true));
                                finish();
                            }, 1000);
                        } else {
                            ToastUtils.show(result.getMessage());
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

    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        reporterEdit = findViewById(R.id.et_reporter);
        reportDateView = findViewById(R.id.tv_report_date);
        workEdit = findViewById(R.id.et_month_work);
        textNumView = findViewById(R.id.tv_text_num);
        sceneImgList = findViewById(R.id.rv_scene_img);
        fileRecycler = findViewById(R.id.rv_upload_file);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Shakes the given view, scrolls so it sits 120 px below the top of the scroll area, then
     * shows the message.
     */
    private void showErrorAt(View view, String msg) {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        view.startAnimation(shake);
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(msg);
    }

    /**
     * Confirming shows the progress dialog before uploadAll starts, so the dialog is already up
     * when uploadAll or submitReport hides it. Cancelling does nothing, and the form stays as it
     * was.
     */
    public static class SubmitDialogListener implements MessageDialog.ButtonClickListener {
        MonthReportActivity activity;

        public SubmitDialogListener(MonthReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            activity.showDialog("正在提交...");
            activity.uploadAll();
        }
    }
}
