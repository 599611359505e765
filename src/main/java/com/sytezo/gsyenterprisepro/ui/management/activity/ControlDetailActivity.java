/*
 * Drives an Activity that either adds a new daily control record or shows an existing one, keeping
 * a single CheckAddVo request body in step with the form. In add mode initData prefills the
 * checker and today's date from the enterprise info. It then either loads a checklist template
 * whose default options are applied in fillFormFields, or shows a free-text remark with a document
 * list. In edit mode the record is fetched by id and its fields are copied into the same body
 * before fillFormFields renders it with read-only attachments. Submitting validates the form,
 * copies adapter contents into the body, asks for confirmation and posts it, then broadcasts
 * EventMessage 34 and finishes. Photos and documents are uploaded one at a time from pending
 * queues, and each success appends the server's relative path to its picker adapter.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import app.util.ImageLoader;
import com.sytezo.gsyenterprisepro.ui.activity.FilePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import app.adapter.DocPickerAdapter;
import app.adapter.PhotoPickerAdapter;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.adapter.ControlAdapter;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlDetailApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlMonthApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlSaveApi;
import com.sytezo.gsyenterprisepro.ui.management.api.RzyTableApi;
import com.sytezo.gsyenterprisepro.ui.management.vo.CheckAddVo;
import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.util.FileUtils;
import app.icons.StringUtils;
import com.alibaba.fastjson.JSON;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class ControlDetailActivity extends BaseActivity {

    private static final int REQUEST_CODE = 10000;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.et_checker)
    public EditText et_checker;
    @BindView(R.id.et_remark)
    public EditText et_remark;
    @BindView(R.id.tv_check_time)
    public TextView tv_check_time;
    @BindView(R.id.et_place)
    public EditText et_place;
    @BindView(R.id.rv_check)
    public RecyclerView rv_check;
    @BindView(R.id.rv_image)
    public RecyclerView rv_image;
    @BindView(R.id.ll_remark)
    public LinearLayout ll_remark;
    @BindView(R.id.ll_table)
    public LinearLayout ll_table;
    @BindView(R.id.rv_doc)
    public RecyclerView rv_doc;
    @BindView(R.id.ll_doc)
    public LinearLayout ll_doc;
    private ControlAdapter controlAdapter;
    /**
     * Read from the "isDetail" extra; when true the record is fetched rather than prefilled, the
     * checker and place fields are disabled, and the save request is sent in edit mode.
     */
    private boolean isEdit;
    /**
     * Chooses between the checklist layout (ll_table) and the remark-plus-documents layout
     * (ll_remark, ll_doc), both in initData and in fillFormFields.
     */
    private boolean isNoTable;
    private PhotoPickerAdapter imageAdapter;
    private DocPickerAdapter docAdapter;
    /**
     * Queue of local image paths, consumed from the head by uploadImages; assigned by
     * ImageSelectCallback with the list the selector returns.
     */
    private List<String> pendingImagePaths;
    /**
     * Queue of picked document Uris, consumed from the head by uploadDocs; replaced with a
     * one-element list on each pick.
     */
    private List<Uri> pendingDocUris;
    private int pendingRequestCount;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Checklist items returned by RzyTableApi in add mode; the first item's tempId becomes
     * checkData.tempId, which later selects the checklist branch of validation.
     */
    private List<RzyTableApi.Bean> tableBeans;
    /**
     * Record passed in the intent in edit mode; its id drives loadDetail, and its picPath,
     * filePath and fileName feed the attachment lists in fillFormFields.
     */
    private ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean dayManageBean;
    /**
     * Request body shared by loadDetail, fillFormFields, onViewClicked and saveControl; it is
     * serialized whole to JSON on save.
     */
    private CheckAddVo checkData;
    /**
     * Built once on the first submit and reused, so its message has to be reset before every show.
     */
    private MessageDialog.Builder confirmDialog;
    private DateDialog.Builder dateDialog;

    /**
     * Uploads queued images one after another: each call posts the head path, and on success adds
     * the result to the adapter, removes the head and calls itself again. For example, three
     * selected photos produce three requests in order. A failed or rejected upload stops the
     * chain, and the paths not yet sent stay in the queue.
     */
    private void uploadImages(PhotoPickerAdapter photoAdapter) {
        // Empty queue is the chain's end condition, so the progress dialog is closed here after
        // the last image.
        if (pendingImagePaths == null || pendingImagePaths.size() == 0) {
            hideDialog();
            return;
        }
        File imageFile = new File(pendingImagePaths.get(0));
        EasyHttp.post(this).api(new UpdateImageApi().setFolder("rzy").setFile(imageFile)).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // A response that reports failure shows the server message, or a fixed text when
                // it is empty, and stops the chain without touching the queue.
                if (!result.isRequestSucceed()) {
                    ToastUtils.show(TextUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                    hideDialog();
                    return;
                }
                // The adapter keeps the full URL for display and the relative path as the name;
                // getNames later joins those names into picPath.
                String imageUrl = ImageLoader.buildImageUrl(result.getData().getRelativePath());
                photoAdapter.addPathWithName(imageUrl, result.getData().getRelativePath());
                pendingImagePaths.remove(0); // Remove the uploaded image from the list
                uploadImages(photoAdapter); // Continue uploading the next image
            }

            // Called when the service request fails, the parameter is the exception when it fails
            @Override
            public void onFail(Exception e) {
                ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    // Body left empty: the annotation makes the permission aspect request the permissions
    @PermissionRequest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void requestStoragePermission() {

    }

    /**
     * Downloads a file into the app cache under an "rzy" folder, refusing URLs with no slash and
     * any name that resolves outside that folder.
     */
    private void downloadFile(String downUrl, String fileName) {
        if (TextUtils.isEmpty(downUrl) || downUrl.lastIndexOf("/") == -1) {
            toast("下载地址错误");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // With no name given, the last URL segment is used, e.g. "a/b/report.pdf" gives
            // "report.pdf".
            fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
        }

        File patentDir = new File(getCacheDir().toString() + File.separator + "rzy/");
        File downloadFile = new File(patentDir, fileName);
        // A name such as "../x.pdf" resolves outside the "rzy" folder, so the download is refused
        // before any request starts.
        if (!isInsideDir(patentDir, downloadFile)) {
            toast("文件名错误");
            return;
        }
        // Captured before the asynchronous download so the completion toast can show where the
        // file went.
        String absolutePath = downloadFile.getAbsolutePath();
        showDialog("下载中");

        EasyHttp.download((AppCompatActivity) context).
                method(HttpMethod.GET).
                file(downloadFile).
                url(downUrl).
                listener(new OnDownloadListener() {
                    @Override
                    public void onComplete(File file) {
                        hideDialog();
                        toast("下载成功，文件位置：" + absolutePath);
                    }

                    @Override
                    public void onError(File file, Exception e) {
                        // The partly written file is removed when the download fails, so no
                        // truncated file is left in the cache folder.
                        file.delete();
                        hideDialog();
                        toast("下载失败");
                    }

                    @Override
                    public void onProgress(File file, int progress) {

                    }

                    @Override
                    public void onEnd(File file) {

                    }

                    @Override
                    public void onStart(File file) {

                    }
                }).start();
    }

    /**
     * Compares canonical paths, which resolve ".." and links, and appends a separator to the
     * folder path so that a sibling folder sharing the prefix does not match. For example, with
     * base "/cache/rzy/", "/cache/rzyx/a" is rejected. An I/O error while resolving counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches one record by id and copies its fields one by one into checkData before calling
     * fillFormFields. A response that reports failure changes nothing and shows nothing. The
     * fields fillFormFields uses for images and document names are read from dayManageBean rather
     * than from this response.
     */
    private void loadDetail(String entNoticeId) {
        EasyHttp.get(this).api(new ControlDetailApi().setId(entNoticeId)).request(new HttpCallback<HttpData<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean>>(this) {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean> result) {
                if (result.isRequestSucceed()) {
                    checkData.noteName = result.getData().noteName;
                    checkData.entId = result.getData().entId;
                    checkData.noteJobType = result.getData().noteJobType;
                    checkData.noteJobTypeName = result.getData().noteJobTypeName;
                    checkData.checkTime = result.getData().checkTime;
                    checkData.id = result.getData().id;
                    checkData.tempId = result.getData().tempId;
                    checkData.content = result.getData().content;
                    checkData.description = result.getData().description;
                    checkData.filePath = result.getData().filePath;
                    checkData.changeOvertimeFlag = result.getData().changeOvertimeFlag;

                    fillFormFields();
                }
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * The edit flag travels under the key "isDetail", which initData reads back; the bean goes in
     * as a Serializable extra and is read with getSerializableExtra.
     */
    public static Intent newDetailIntent(Activity activity, ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean bean, boolean isEdit, boolean isNoTable) {
        return new Intent(activity, ControlDetailActivity.class)
                .putExtra("detail", bean)
                .putExtra("isDetail", isEdit)
                .putExtra("isNoTable", isNoTable);

    }

    public static Intent newChannelIntent(Activity activity, String channel, String type) {
        return new Intent(activity, ControlDetailActivity.class)
                .putExtra("channel", channel)
                .putExtra("checkType", type);

    }

    /**
     * Carries only the layout flag, so initData takes the add branch and uses isNoTable to choose
     * the checklist or remark layout.
     */
    public static Intent newNoTableIntent(Activity activity, boolean isNoTable) {
        return new Intent(activity, ControlDetailActivity.class)
                .putExtra("isNoTable", isNoTable);

    }

    /**
     * Posts the template type as a JSON body; on success the list is stored in tableBeans and
     * rendered through the add branch of fillFormFields, otherwise the server message or a fixed
     * text is shown.
     */
    private void loadCheckTable(String templateType) {
        ParamsVo.ParamBean paramBean = new ParamsVo.ParamBean();
        paramBean.templateType = templateType;

        EasyHttp.post(this).api(new RzyTableApi()).json(JSON.toJSONString(paramBean)).request(new HttpCallback<HttpDataList<RzyTableApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onSucceed(HttpDataList<RzyTableApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    tableBeans = result.getData();
                    fillFormFields();
                } else {
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        ToastUtils.show("获取检查表发生错误");
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("发生错误");
            }
        });
    }

    /**
     * Sends the whole checkData as JSON, with setIsEdit choosing between the edit and add request.
     * The button shows progress while the request runs. On success, a toast and the success state
     * appear after one second, and after one more second EventMessage 34 is posted and the screen
     * finishes. A rejected response shows its message and the error state at once.
     */
    private void saveControl() {
        EasyHttp.post(this).api(new ControlSaveApi().setIsEdit(isEdit)).json(JSON.toJSONString(checkData)).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onStart(Call call) {
                btn_next.showProgress();
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // After a network failure the button switches to its error state only after a
                // one-second delay.
                postDelayed(() -> {
                    btn_next.showError(1000);
                }, 1000);
            }

            @Override
            public void onSucceed(HttpData<Void> result) {
                if (result.isRequestSucceed()) {
                    postDelayed(() -> {
                        toast(isEdit ? "修改日管控成功" : "添加日管控成功");
                        btn_next.showSucceed();
                        postDelayed(() -> {
                            EventBus.getDefault().post(new EventMessage(34));
                            finish();
                        }, 1000);
                    }, 1000);
                } else {
                    toast(result.getMessage());
                    btn_next.showError(1000);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Checklist items are drawn by ControlAdapter; fillFormFields later feeds it either the
        // template or the loaded content.
        controlAdapter = new ControlAdapter();
        controlAdapter.setCurrentValue("1");
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(controlAdapter);

        // Both pickers are capped at 9 entries; ImageGridListener uses the cap to work out how
        // many more photos may be selected.
        imageAdapter = new PhotoPickerAdapter(this, 9);
        setupImageList(imageAdapter, rv_image);

        docAdapter = new DocPickerAdapter(this, 9);
        setupDocList(docAdapter, rv_doc);
    }

    /**
     * Sets the mode from the intent extras, then either starts loading the existing record or
     * prefills a new one from the enterprise info.
     */
    @Override
    public void initData() {
        checkData = new CheckAddVo();
        entInfo = AppApplication.getEntInfo();
        isEdit = getBoolean("isDetail");
        isNoTable = getBoolean("isNoTable");
        if (isEdit) {
            getTitleBar().setTitle("日管控详情");
            // The id of this bean is required by loadDetail in the next steps, so edit mode
            // depends on the "detail" extra being present.
            dayManageBean = (ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean) getIntent().getSerializableExtra("detail");
            controlAdapter.setEditable(true);
            et_place.setEnabled(false);
            loadDetail(dayManageBean.id);
            btn_next.setText("修改");
            et_checker.setEnabled(false);
        } else {
            getTitleBar().setTitle("日管控新增");
            checkData.noteName = entInfo.getName();
            checkData.entId = entInfo.getEntId();
            checkData.noteJobType = entInfo.getJobType();
            checkData.noteJobTypeName = entInfo.getJobTypeName();
            // The check date defaults to today as yyyy-MM-dd and is shown in tv_check_time.
            checkData.checkTime = DateUtils.formatNow("yyyy-MM-dd");

            et_checker.setEnabled(true);
            et_checker.setText(checkData.noteName);
            tv_check_time.setText(checkData.checkTime);

            // In checklist mode the submit button stays as laid out until the template arrives;
            // the add branch of fillFormFields then makes it visible.
            if (!isNoTable) {
                ll_table.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.GONE);
                ll_doc.setVisibility(View.GONE);
                loadCheckTable("1");
            } else {
                ll_table.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_doc.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                // The remark is limited to 2000 characters through the project's own length
                // filter.
                et_remark.setFilters(new InputFilter[]{new StringUtils.LengthFilter(2000)});
            }

        }
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_control_detail;
    }

    /**
     * Validates the form, moves the form and adapter contents into checkData, then asks for
     * confirmation; the save request is sent only from the dialog's confirm button.
     */
    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_next) {
            if (TextUtils.isEmpty(et_checker.getText().toString())) {
                showError(et_checker, "请输入检查人");
                return;
            }
            // The prefilled job type belongs to the enterprise's own account, so in add mode it is
            // cleared whenever the checker name is changed from that account's name.
            if (!isEdit && !et_checker.getText().toString().equals(entInfo.getName())) {
                checkData.noteName = et_checker.getText().toString();
                checkData.noteJobType = "";
                checkData.noteJobTypeName = "";
            }
            checkData.noteName = et_checker.getText().toString();
            //判断是否未填写
            int checkNum = 0;
            StringBuffer sb = new StringBuffer();


            // A non-empty tempId means checklist mode. Each item valued "2" counts as a problem.
            // Problem items missing a description or a measure are listed by the part of the name
            // before the first space, or by serial number when the name has no space; for example
            // "3.1 Fire exits" is listed as "3.1".
            if (!TextUtils.isEmpty(checkData.tempId)) {
                for (RzyTableApi.Bean bean : controlAdapter.getData()) {
                    if (bean.itemValue.equals("2")) {
                        checkNum++;
                        if (TextUtils.isEmpty(bean.itemDescription) || TextUtils.isEmpty(bean.itemMeasure)) {
                            if (bean.itemName.indexOf(" ") != -1) {
                                sb.append(bean.itemName.substring(0, bean.itemName.indexOf(" ")));
                            } else {
                                sb.append(bean.serialNumber);
                            }
                            sb.append(",");
                        }
                    }
                }
                // The adapter's current list, including any edits, becomes the submitted content.
                checkData.content = controlAdapter.getData();
            } else {
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    // The scroll offset adds ll_remark's top because et_remark's own top is
                    // measured inside that container.
                    showErrorAt(et_remark, "请输入检查描述", ll_remark.getTop());
                    return;
                }
                checkData.description = et_remark.getText().toString();

                // Paths are joined with commas and labels with semicolons, the same separators
                // fillFormFields splits on when showing a saved record.
                checkData.filePath = StringUtils.join(docAdapter.getNames(), ",");
                checkData.fileName = StringUtils.join(docAdapter.getLabels(), ";");

            }
            // Stays 0 in remark mode, since only checklist items are counted.
            checkData.questionNum = String.valueOf(checkNum);

            checkData.picPath = StringUtils.join(imageAdapter.getNames(), ",");

            // The substring drops the trailing comma added after each listed item, e.g. "3.1,4.2,"
            // becomes "3.1,4.2".
            String confirmContent = sb.length() == 0 ? "确定提交日管控数据？" : "以下检查项尚未输入问题描述或整改措施,确定提交日管控数据？\n" + sb.substring(0, sb.length() - 1);
            // On confirm the listener calls saveControl; on cancel it resets the button.
            if (confirmDialog == null) {
                confirmDialog = new MessageDialog.Builder(this).setTitle("提示").setMessage(confirmContent).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                        // 设置按钮监听
                        .setListener(new MessageDialog.ButtonClickListener() {
                            // 取消
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                btn_next.reset();
                            }

                            // 确定
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                //提交
                                saveControl();
                            }
                        });
            }
            // Refreshed on every submit because the builder is reused and its first message would
            // otherwise be kept.
            confirmDialog.setMessage(confirmContent);
            confirmDialog.show();
            btn_next.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        int code = event.code;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Photos are laid out in a three-column grid, and preview and add actions are handled by
     * ImageGridListener.
     */
    private void setupImageList(PhotoPickerAdapter adapter, RecyclerView view) {
        view.setLayoutManager(new GridLayoutManager(this, 3));
        view.setAdapter(adapter);
        adapter.setListener(new ImageGridListener(this, adapter));
    }

    /**
     * Renders checkData once its source data has arrived, called from both loadDetail and
     * loadCheckTable. In edit mode the fields are filled, both attachment lists become read-only
     * and are rebuilt from dayManageBean. In add mode the template gets its default values and is
     * handed to the adapter.
     */
    private void fillFormFields() {
        if (isEdit) {
            et_checker.setText(checkData.noteName);
            tv_check_time.setText(checkData.checkTime);
            et_remark.setText(checkData.description);
            controlAdapter.setNewData(checkData.content);

            imageAdapter.setReadOnly(true);
            docAdapter.setReadOnly(true);

            List<String> imagePaths = StringUtils.split(dayManageBean.picPath, ",");
            for (String path : imagePaths) {
                imageAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
            }

            if (!isNoTable) {
                ll_table.setVisibility(View.VISIBLE);
                ll_remark.setVisibility(View.GONE);
                ll_doc.setVisibility(View.GONE);
                // In checklist mode a saved record can be submitted again only when
                // changeOvertimeFlag is "0"; in remark mode the button is always hidden.
                btn_next.setVisibility("0".equals(checkData.changeOvertimeFlag) ? View.VISIBLE : View.GONE);
            } else {
                ll_table.setVisibility(View.GONE);
                ll_remark.setVisibility(View.VISIBLE);
                ll_doc.setVisibility(View.VISIBLE);

                List<String> paths = StringUtils.split(dayManageBean.filePath, ",");
                List<String> names = StringUtils.split(dayManageBean.fileName, ";");

                // Stored names are used only when their count matches the paths. For example,
                // filePath "a/x.pdf,b/y.doc" with fileName "X;Y" gives X and Y, but with a single
                // name the labels fall back to "x.pdf" and "y.doc".
                for (int i = 0; i < paths.size(); i++) {
                    if (paths.size() == names.size()) {
                        // 如果有文件名
                        docAdapter.addItem(
                                ImageLoader.buildImageUrl(paths.get(i)),
                                paths.get(i),
                                names.get(i));
                    } else {
                        // 如果没有文件名,使用路径中的文件名部分
                        docAdapter.addItem(
                                ImageLoader.buildImageUrl(paths.get(i)),
                                paths.get(i),
                                paths.get(i).substring(paths.get(i).lastIndexOf("/") + 1)); // 默认文件名
                    }
                }
                btn_next.setVisibility(View.GONE);
            }
        } else {
            btn_next.setVisibility(View.VISIBLE);

            if (tableBeans != null && tableBeans.size() > 0) {
                // All items of one template are taken to share a tempId, so the first item's value
                // is the one stored.
                checkData.tempId = tableBeans.get(0).tempId;
            }

            // Each option marked isDefault "1" sets its item's value; when several options are
            // marked, the last one wins.
            for (RzyTableApi.Bean bean : tableBeans) {
                for (RzyTableApi.Bean.OptionsBean option : bean.options) {
                    if ("1".equals(option.isDefault)) {
                        bean.itemValue = option.value;
                    }
                }
            }
            controlAdapter.setNewData(tableBeans);
        }
    }

    /**
     * Documents are listed in a single column. Add opens the system file picker and uploads the
     * chosen file, download saves the tapped entry under its label, and preview opens it by path.
     */
    private void setupDocList(DocPickerAdapter adapter, RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);

        adapter.setListener(new DocPickerAdapter.OnDocActionListener() {
            @Override
            @RequiresApi(api = 29)
            public void onAddRequested() {
                // Only data.getData() is read from the result, so each pick queues exactly one
                // document.
                startActivityForResult(FileUtils.getFilePickIntent(), (resultCode, data) -> {
                    Log.d("DocUpload", "requestCode %s" + resultCode);
                    if (data != null) {
                        pendingDocUris = new ArrayList<>();
                        Uri uri = data.getData();
                        pendingDocUris.add(uri);
                        uploadDocs(adapter);
                    }
                });
            }

            @Override
            public void onDelete(int i) {

            }

            @Override
            public void onDownload(int i, List<String> paths, List<String> names) {
                // Paths and names are parallel lists, so index i picks the matching label as the
                // saved file name.
                downloadFile(paths.get(i), names.get(i));
            }

            @Override
            public void onPreview(int i, List<String> paths) {
                FilePreviewActivity.startWithFilePath(getContext(), paths.get(i));
            }
        });
    }

    private void showError(View view, String msg) {
        showErrorAt(view, msg, 0);
    }


    /**
     * Shakes the field, scrolls so it sits 120 px below the top of the scroll view, shows the
     * button error state for one second, and toasts the message. For example, a view top of 300
     * with offset 0 scrolls to 180.
     */
    private void showErrorAt(View view, String msg, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(msg);
    }

    /**
     * The dialog builder is created once and reused, with only its title and listener replaced on
     * each call; the chosen date is written into the given TextView as year-month-day.
     */
    private void showDatePicker(TextView textView, String title) {
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this).setTitle(title).setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onCancel(BaseDialog dialog) {

            }

            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                String date = String.format("%s-%s-%s", year, month, day);
                // Only for the tv_time view: when compareDate(today, chosen) is positive, a toast
                // is shown and the text is left unchanged.
                if (textView.getId() == R.id.tv_time && !TextUtils.isEmpty(date)) {
                    if (DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), date) > 0) {
                        toast("不能大于当前日期");
                        return;
                    }
                }
                textView.setText(date);
            }
        }).show();
    }

    /**
     * Mirrors uploadImages for documents: the head Uri is converted to a File, posted, added to
     * the adapter on success, then removed and the method called again. An empty queue ends the
     * chain and closes the dialog.
     */
    @RequiresApi(api = 29)
    private void uploadDocs(DocPickerAdapter adapter) {
        if (pendingDocUris == null || pendingDocUris.size() == 0) {
            hideDialog();
            return;
        }

        File file = FileUtils.uriToFile(pendingDocUris.get(0), context);

        EasyHttp.post(this).api(new UpdateImageApi().setFolder("rzy").setDocFile(file)).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                if (result.isRequestSucceed()) {
                    try {
                        // The original name from the server is URL-decoded before display, e.g.
                        // "report%20v2.pdf" becomes "report v2.pdf"; when it is absent a fixed
                        // placeholder label is used.
                        if (!TextUtils.isEmpty(result.getData().getOriName())) {

                            String oriName = URLDecoder.decode(result.getData().getOriName(), "UTF-8");
                            adapter.addItem(
                                    ImageLoader.buildImageUrl(result.getData().getRelativePath()),
                                    result.getData().getRelativePath(),
                                    oriName);
                        } else {
                            adapter.addItem(
                                    ImageLoader.buildImageUrl(result.getData().getRelativePath()),
                                    result.getData().getRelativePath(),
                                    "unnamed_file"); // 默认文件名
                        }

                    } catch (UnsupportedEncodingException e) {
                        // A decoding error is only logged; the queue removal below still runs, so
                        // the chain moves on to the next document.
                        e.printStackTrace();
                    }
                    pendingDocUris.remove(0); // Remove the uploaded document from the list
                    uploadDocs(adapter); // Continue uploading the next document
                } else {
                    // A response that reports failure shows the server message, or a fixed text
                    // when it is empty, and stops the chain with the current Uri still queued.
                    ToastUtils.show(TextUtils.isEmpty(result.getMessage()) ? "上传失败" : result.getMessage());
                    hideDialog();
                }
            }

            // Called when the service request fails, the parameter is the exception when it fails
            @Override
            public void onFail(Exception e) {
                ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Handles photo grid actions through explicit references to the activity and the adapter:
     * preview opens the image viewer at the tapped position, and add opens the image selector.
     */
    private static class ImageGridListener implements PhotoPickerAdapter.OnPhotoActionListener {
        private final ControlDetailActivity activity;
        private final PhotoPickerAdapter photoAdapter;

        public ImageGridListener(ControlDetailActivity activity, PhotoPickerAdapter photoAdapter) {
            this.activity = activity;
            this.photoAdapter = photoAdapter;
        }

        @Override
        public void onPreview(int position, List<String> paths) {
            ImagePreviewActivity.start(activity.getContext(), paths, position);
        }

        @Override
        public void onRemove(int position) {

        }

        @Override
        public void onAddRequested() {
            ImageSelectCallback callback = new ImageSelectCallback(this);

            // Requests only the free slots, e.g. a cap of 9 with 4 photos already added allows 5
            // more.
            ImageSelectActivity.start(
                    (com.hjq.base.BaseActivity) activity.getActivity(),
                    photoAdapter.getMaxCount() - photoAdapter.getPaths().size(),
                    callback  // 使用静态内部类对象
            );
        }
    }

    /**
     * Receives the image selector's result and starts the upload chain; cancelling leaves the
     * queue and the adapter unchanged.
     */
    private static class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {
        private final ImageGridListener grid;

        public ImageSelectCallback(ImageGridListener grid) {
            this.grid = grid;
        }

        @Override
        public void onSelected(List<String> images) {
            // The selector's list is used directly as the upload queue and is emptied from the
            // head as each upload succeeds.
            grid.activity.pendingImagePaths = images;
            grid.activity.uploadImages(grid.photoAdapter);
        }

        @Override
        public void onCancel() {}
    }
}
