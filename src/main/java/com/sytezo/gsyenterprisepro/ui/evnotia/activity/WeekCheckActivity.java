/*
 * Collects a weekly inspection record (checker, description, photos and office or PDF documents)
 * and submits it. On submit, onClick validates input and asks for confirmation. uploadImages then
 * compresses and uploads every photo and uploads every file on a background observable, and onNext
 * joins the returned server paths into picPath, filePath and fileName. When the synchronized
 * upload counter reaches uploadTotal, the emitter completes, and buildSubmitJson and
 * submitWeekCheck post the record. The photo and file lists are parallel to their adapters by
 * position, and files and fileNames are only created in initData.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.sytezo.gsyenterprisepro.ui.evnotia.api.SubmitWeekCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.adapter.FilePickerAdapter;
import app.adapter.PhotoPickerAdapter;
import app.inspection.model.StringTriple;
import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.util.FileUtils;
import app.util3.StringHelper;
import com.hjq.toast.ToastUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

/**
 * 功    能：周排查记录
 */
public final class WeekCheckActivity extends BaseActivity
        implements TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private TextView checkDateView;
    private EditText checkerEdit;
    private TextView overallTitleView;
    private EditText overallEdit;
    private TextView problemSummaryView;
    private TextView textNumView;
    private TextView dangerTitleView;
    private EditText dangerEdit;
    private TextView schemeTitleView;
    private EditText schemeEdit;
    private TextView otherTitleView;
    private EditText otherEdit;
    private RecyclerView sceneImageList;
    private RecyclerView fileList;
    private AppCompatButton submitButton;

    /**
     * Name prefilled by initData. Because validateInput rejects an empty checker, buildSubmitJson
     * adds the job fields only when a non-empty default was set and the user left it unchanged.
     */
    private String defaultChecker = "";
    /**
     * Enterprise entry whose default flag is "1" in the cached user; if several match, the last
     * one in the list wins.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.SysUserBean sysUser;
    private PhotoPickerAdapter imageAdapter;
    /**
     * Kept in step with the photo adapter: it is appended on selection and removed by the same
     * position in onRemove. uploadImages iterates it in this order.
     */
    private List<String> imagePaths;
    private FilePickerAdapter fileAdapter;
    /**
     * fileNames and files are parallel lists, so index i in both refers to the same picked
     * document and to row i of fileAdapter.
     */
    private List<String> fileNames;
    private List<File> files;

    /**
     * checkerName and description are captured by validateInput, and problemList holds raw JSON
     * array text from the summary screen. picPath and filePath are comma-joined and fileName is
     * semicolon-joined; all three are cleared on each submit and then filled by onNext.
     */
    private String checkerName, description, problemList, pendingTitle, picPath, filePath, fileName;
    /**
     * Subscription to the running upload; it is disposed before a new upload starts and in
     * onDestroy.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Shared between the background subscribe thread and the upload callbacks, so they are read
     * and written only under the activity's monitor.
     */
    private int uploadTotal;
    private int uploadedCount;

    /**
     * Must run before any view field is used; initView calls it first.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        checkDateView = findViewById(R.id.tv_check_date);
        checkerEdit = findViewById(R.id.et_checker);
        overallTitleView = findViewById(R.id.tv_overall_title);
        overallEdit = findViewById(R.id.et_overall);
        problemSummaryView = findViewById(R.id.tv_problem_summary);
        textNumView = findViewById(R.id.tv_text_num);
        dangerTitleView = findViewById(R.id.tv_danger_title);
        dangerEdit = findViewById(R.id.et_danger);
        schemeTitleView = findViewById(R.id.tv_scheme_title);
        schemeEdit = findViewById(R.id.et_scheme);
        otherTitleView = findViewById(R.id.tv_other_title);
        otherEdit = findViewById(R.id.et_other);
        sceneImageList = findViewById(R.id.rv_scene_img);
        fileList = findViewById(R.id.rv_upload_file);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Besides checking input, stores checkerName and description for buildSubmitJson. The checker
     * is required, and at least one of description, photo or file must be present. For example, an
     * empty description with one photo passes.
     */
    private boolean validateInput() {
        checkerName = checkerEdit.getText().toString();
        if (TextUtils.isEmpty(checkerName)) {
            ToastUtils.show("请输入检查人员");
            return false;
        }
        description = overallEdit.getText().toString();
        if (TextUtils.isEmpty(description)
                && (imagePaths == null || imagePaths.size() == 0)
                && (files == null || files.size() == 0)) {
            ToastUtils.show("输入说明或上传图片或文件");
            return false;
        }
        return true;
    }

    // @SingleClick 注释可以避免快速点击
    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == problemSummaryView) {
            Intent intent = new Intent(WeekCheckActivity.this,
                    DailyCheckSummaryListActivity.class);
            // problemVos is stored unparsed and only turned into a JSON array in buildSubmitJson.
            // A non-empty problemInfo replaces the description text, which also runs the length
            // watcher.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    timber.log.Timber.d("problemInfo: %s", data.getStringExtra("problemInfo"));
                    timber.log.Timber.d("daylyProblemList: %s", data.getStringExtra("problemVos"));
                    String problemInfo = data.getStringExtra("problemInfo");
                    problemList = data.getStringExtra("problemVos");
                    if (!TextUtils.isEmpty(problemInfo)) {
                        overallEdit.setText(problemInfo);
                    }
                }
            });
        } else if (view == submitButton) {
            // Resets counters and joined paths so that a second submit after a failed one does not
            // append to the previous upload results.
            uploadedCount = 0;
            uploadTotal = 0;
            if (!TextUtils.isEmpty(picPath)) {
                picPath = "";
            }
            if (!TextUtils.isEmpty(filePath)) {
                filePath = "";
            }
            if (!TextUtils.isEmpty(fileName)) {
                fileName = "";
            }
            if (!validateInput()) {
                return;
            }
            // Uploads begin only after confirmation. The progress dialog shown here is hidden
            // again in onError and in the submit callbacks.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要提交周排查记录吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            showDialog("正在提交...");
                            uploadImages();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_check;
    }

    @Override
    public void initView() {
        bindViews();
        setOnClickListener(problemSummaryView, submitButton);
        titleBar.setTitle("周排查记录");
        // Enforces a 5000-character limit on the description, counted on the trimmed text.
        overallEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = overallEdit.getText().toString().trim();
                int num = inputText.length();
                if (num <= 5000) {
                    // For example, 4990 characters shows a remaining count of 10.
                    textNumView.setText(StringHelper.newStringBuilder("还可输入").append(5000 - num).append("个字"));
                } else if (num > 5000) {
                    // Over the limit, the character just before the cursor is removed, or the
                    // excess at the end when the cursor is at the start. This triggers this
                    // watcher again with the shorter text.
                    int selStart = overallEdit.getSelectionStart();
                    if (selStart > 0) {
                        s.delete(selStart - 1,
                                overallEdit.getSelectionEnd());
                    } else {
                        // For example, 5003 characters with the cursor at position 0 deletes the
                        // last 3 characters.
                        s.delete(s.length() - (num - 5000), s.length());
                    }
                } else if (num == 0) {
                    textNumView.setText("可输入5000字");
                }
            }
        });
        // Allows at most 9 photos in a 3-column grid; nested scrolling is off so the grid moves
        // with the outer scroll view.
        imageAdapter = new PhotoPickerAdapter(this, 9);
        sceneImageList.setLayoutManager(new GridLayoutManager(this, 3));
        sceneImageList.setAdapter(imageAdapter);
        sceneImageList.setNestedScrollingEnabled(false);
        imagePaths = new ArrayList<>();

        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {

            @Override
            public void onAddRequested() {
                // Requests only the remaining slots, so with 4 photos already added the selector
                // allows 5 more.
                ImageSelectActivity.start(WeekCheckActivity.this, imageAdapter.getMaxCount() - imageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // Appending to both the list and the adapter keeps their positions
                        // aligned, which onRemove relies on.
                        imagePaths.addAll(list);
                        imageAdapter.addItems(list);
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
                // Removes by adapter position; a position outside the list is ignored.
                if (imagePaths != null && imagePaths.size() > position) {
                    imagePaths.remove(position);
                }
            }
        });

        // The document list also holds at most 9 entries, shown in a vertical list.
        fileAdapter = new FilePickerAdapter(this, 9);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setAdapter(fileAdapter);
        fileList.setNestedScrollingEnabled(false);
        fileAdapter.setListener(new FilePickerAdapter.OnFileActionListener() {
            @Override
            public void onAddRequested() {
                pickFiles();
            }

            @Override
            public void onDelete(int position) {
                // Removes the same position from both parallel lists so names and files stay
                // paired.
                if (fileNames != null && position <= fileNames.size() - 1) {
                    fileNames.remove(position);
                }
                if (files != null && position <= files.size() - 1) {
                    files.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                // Opens the file at the adapter position, which relies on files matching the
                // adapter order.
                FileUtils.openFile(files.get(position), getContext());
            }
        });
    }

    /**
     * The permission annotation requests storage read access before the body runs. The picker
     * accepts any MIME type but only openable content.
     */
    @PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE)
    private void pickFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                timber.log.Timber.d("URI: %s", "HAHA");
                timber.log.Timber.d("URI: %s", uri.toString());
                File file = null;
                // API 29 and above use the Q-specific conversion of the content URI to a File;
                // older versions use the plain one.
                if (Build.VERSION.SDK_INT >= 29) {
                    file = FileUtils.uriToFileQ(uri, WeekCheckActivity.this);
                } else {
                    file = FileUtils.uriToFile(uri, WeekCheckActivity.this);
                }
                if (file != null) {
                    timber.log.Timber.d("File: %s", file.getAbsolutePath());
                    timber.log.Timber.d("FileNmae: %s", file.getName());
                    // The extension check is case-sensitive, so a name like "report.PDF" is
                    // rejected with a toast.
                    if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx") ||
                    file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx")
                    || file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")
                    || file.getName().endsWith(".pdf")) {
                        files.add(file);
                        fileNames.add(file.getName());
                        // While the adapter is empty, the whole fileNames list (holding just this
                        // file) is added; after that, each pick adds a single name.
                        if (fileAdapter.getPaths() == null || fileAdapter.getPaths().size() == 0) {
                            fileAdapter.addItems(fileNames);
                        } else {
                            fileAdapter.addItem(file.getName());
                        }
                    } else {
                        ToastUtils.show("不支持该类型文件上传");
                    }
                } else {
                    timber.log.Timber.d("File读取不到");
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Disposing stops the observer, so onNext and onComplete no longer run after the activity
        // is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Called from upload callbacks; synchronized on the activity, the same lock isUploadDone and
     * the total assignment use.
     */
    private synchronized void increaseUploadedCount() {
        uploadedCount++;
    }

    private synchronized boolean isUploadDone() {
        return uploadTotal == uploadedCount;
    }
    /**
     * Compresses photos to WEBP at quality 80 before upload; documents are sent unchanged.
     */
    private void uploadImages() {
        Compressor compressor = new Compressor(this)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.WEBP);

        Observable<StringTriple> compressObservable = Observable.create(new ObservableOnSubscribe<StringTriple>() {
            @Override
            public void subscribe(ObservableEmitter<StringTriple> emitter) throws Exception {
                //上传图片
                // uploadTotal is set in full before any request starts, so an early response
                // cannot make the count equal a partial total. Example: 3 images and 2 files
                // give a total of 5.
                synchronized (WeekCheckActivity.this) {
                    uploadTotal = (imagePaths != null ? imagePaths.size() : 0)
                            + (files != null ? files.size() : 0);
                }
                // Each photo is compressed on the io thread just before its request is issued. The
                // type tag "1" marks photos and "2" marks documents, and onNext routes results by
                // this tag.
                if (imagePaths != null && imagePaths.size() > 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File originalFile = new File(imagePaths.get(i));
                        File compressedFile = compressor.compressToFile(originalFile);
                        uploadFile(compressedFile, emitter, "1");
                    }
                }
                // 上传文件
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        uploadFile(file, emitter, "2");
                    }
                }
                // With nothing to upload, no request will ever reach onEnd, so the emitter
                // completes here and the record is submitted with text only. For example, a
                // description with no attachments completes at once.
                if (imagePaths != null && imagePaths.size() > 0
                        || files != null && files.size() > 0) {

                } else {
                    emitter.onComplete();
                }
            }
        });

        // Drops any earlier upload subscription so that only one emitter feeds the joined path
        // fields.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // subscribeOn moves compression and request dispatch off the main thread.
        compressObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<StringTriple>() {
                    @Override
                    public void onSubscribe(@org.jetbrains.annotations.NotNull io.reactivex.disposables.Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull StringTriple stringTriple) {
                        // Paths accumulate in arrival order. For example, results "a.webp" then
                        // "b.webp" give picPath "a.webp,b.webp".
                        if (stringTriple.third.equals("1")) {
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = stringTriple.first;
                            } else {
                                StringBuffer tempPath = new StringBuffer(picPath);
                                picPath = tempPath.append(",").append(stringTriple.first).toString();
                            }
                            timber.log.Timber.d("ImgURL:%s", picPath);
                        }
                        if (stringTriple.third.equals("2")) {
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = stringTriple.first;
                            } else {
                                StringBuffer tempPath = new StringBuffer(filePath);
                                filePath = tempPath.append(",").append(stringTriple.first).toString();
                            }
                            // Names are joined with ";", so two documents give "x.pdf;y.docx", in
                            // the same order as filePath.
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = stringTriple.second;
                            } else {
                                StringBuffer tempFileName = new StringBuffer(fileName);
                                fileName = tempFileName.append(";").append(stringTriple.second).toString();
                            }
                            timber.log.Timber.d("FileURL:%s", filePath);
                            timber.log.Timber.d("FileNameURL:%s", fileName);
                        }
                    }

                    // Only hides the progress dialog; no record is submitted.
                    @Override
                    public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                        hideDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Runs once every upload has been counted, or immediately when there were
                        // no attachments.
                        String s = buildSubmitJson().toString();
                        if (s != null) {
                            submitWeekCheck(s);
                        } else {
                            ToastUtils.show("参数为空");
                            hideDialog();
                        }
                    }
                });
    }

    /**
     * Builds the submit body. problemList is parsed as a JSON array, and text that is not a valid
     * array raises JSONException, which makes the method return null. picPath is sent only when
     * photos were selected and a path came back, and filePath and fileName only when documents
     * were selected and a path came back. noteName and checkTime, today's date as yyyy-MM-dd, are
     * always sent.
     */
    private JSONObject buildSubmitJson() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(problemList)) {
                object.put("daylyProblemList", new org.json.JSONArray(problemList));
            }
            if (!TextUtils.isEmpty(description)) {
                object.put("description", description);
            }

            if (imagePaths != null && imagePaths.size() > 0) {
                if (!TextUtils.isEmpty(picPath)) {
                    object.put("picPath", picPath);
                }
            }
            if (files != null && files.size() > 0) {
                if (!TextUtils.isEmpty(filePath)) {
                    object.put("filePath", filePath);
                    object.put("fileName", fileName);
                }
            }

            object.put("noteName", checkerName);
            if (checkerName.equals(defaultChecker)) {
                timber.log.Timber.d("checker:%s", checkerName);
                timber.log.Timber.d("defaultChecker:%s", defaultChecker);
                // Job type fields come from the default enterprise entry and are added only when
                // the checker still equals the prefilled default.
                object.put("noteJobType", entInfo.getJobType());
                object.put("noteJobTypeName", entInfo.getJobTypeName());
            }
            object.put("checkTime", DateUtils.formatNow("yyyy-MM-dd"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object;
    }

    // 周排查记录提交
    private void submitWeekCheck(String json) {
        // An empty body shows an error and hides the progress dialog instead of sending a request.
        if (TextUtils.isEmpty(json)) {
            ToastUtils.show("参数发生错误");
            hideDialog();
            return;
        }
        ((PostRequest) EasyHttp.post(this)
                .api(new SubmitWeekCheckInfoApi())
                .json(json))
                .request(new HttpCallback<HttpData<SubmitWeekCheckInfoApi.DataBean>>(this) {
                    // Returns RESULT_OK with extra "Success" set to true to the caller, then
                    // closes the screen.
                    private void finishWithSuccess() {
                        setResult(RESULT_OK, new Intent()
                                .putExtra("Success", true));
                        finish();
                    }

                    @Override
                    public void onSucceed(HttpData<SubmitWeekCheckInfoApi.DataBean> data) {
                        timber.log.Timber.d("Hello %s", data.getMessage());
                        // Code 0 means accepted; the screen closes 1000 ms later, after the
                        // message toast is shown. Any other code only shows the server message and
                        // keeps the screen open.
                        if (data.getCode() == 0) {
                            ToastUtils.show(data.getMessage());
                            postDelayed(this::finishWithSuccess, 1000);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Lets the base callback handle the failure first, then hides progress and
                        // shows a generic error toast.
                        super.onFail(e);
                        hideDialog();
                        ToastUtils.show("发生错误");
                    }
                });
    }

    /**
     * Sends one file through the shared upload helper under the "rzy" key. Every response, success
     * or failure, increments uploadedCount exactly once, which is what lets the counter reach
     * uploadTotal.
     */
    private void uploadFile(File file, ObservableEmitter<StringTriple> emitter, String type) {
        PostRequest imageRequest = (PostRequest) StringHelper.uploadImage("rzy", file, EasyHttp.post(this));
        imageRequest.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                // A response counts as a real upload only when it carries a non-empty relative
                // path. Otherwise it is still counted but emits nothing, so the item is left out
                // of the record.
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getRelativePath())) {
                    //图片上传成功
                    increaseUploadedCount();
                    StringTriple model;
                    try {
                        if (!TextUtils.isEmpty(data.getData().getOriName())) {
                            // The server's original name is URL-decoded as UTF-8, and a missing
                            // name becomes "unnamed_file".
                            model = new StringTriple(data.getData().getRelativePath(),
                                    URLDecoder.decode(data.getData().getOriName(), "UTF-8"),
                                    type);
                        } else {
                            model = new StringTriple(data.getData().getRelativePath(), "unnamed_file", type);
                        }
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                    emitter.onNext(model);
                } else {
                    increaseUploadedCount();
                }
            }

            @Override
            public void onEnd(Call call) {
                // Counting happens in onSucceed and onFail and completion is checked here, so the
                // request that brings the count up to uploadTotal completes the emitter and
                // triggers the submit.
                if (isUploadDone()) {
                    timber.log.Timber.d("上传完成");
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed upload is counted so that the remaining items can still complete, and
                // the record is submitted without that file.
                increaseUploadedCount();
                ToastUtils.show("上传失败");
            }

            @Override
            public void onProgress(int progress) {}

            @Override
            public void onStart(Call call) {}
        });
    }

    /**
     * Returning false leaves editor actions to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void initData() {
        // Reads the logged-in user from the cache and picks the default enterprise entry from its
        // list.
        userBean = CacheManager.getInstance().get("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null) {
            if (userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
                for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                    if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                        entInfo = userBean.getEntInfoVoList().get(i);
                    }
                }
            }
        }
        if (userBean != null) {
            sysUser = userBean.getSysUser();
        }

        if (entInfo != null) {
            // Identity "2" prefills the enterprise director and "3" the enterprise name; any other
            // identity leaves checkerName and the edit field as they were.
            if (sysUser.getUserIdentity().equals("2")) {
                checkerName = TextUtils.isEmpty(entInfo.getDirector()) ? "" : entInfo.getDirector();
                checkerEdit.setText(checkerName);
            } else if (sysUser.getUserIdentity().equals("3")) {
                checkerName = TextUtils.isEmpty(entInfo.getName()) ? "" : entInfo.getName();
                checkerEdit.setText(checkerName);
            }
            defaultChecker = checkerName;
        }
        // Created here; pickFiles, validateInput and the upload read these lists.
        fileNames = new ArrayList<>();
        files = new ArrayList<>();
        // Shows today's date in the same format that buildSubmitJson sends as checkTime.
        checkDateView.setText(DateUtils.formatNow("yyyy-MM-dd"));
    }
}
