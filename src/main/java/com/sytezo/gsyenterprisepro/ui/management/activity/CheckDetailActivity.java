/*
 * Shows a self-inspection form that works in one of two modes, chosen by the isDetail extra. In
 * detail mode it loads a saved record by id and shows it read-only. In new mode it fills the
 * company fields from the cached enterprise info, fetches a template checklist and lets the user
 * fill in the form and submit it. Both network paths end in onDataLoaded, which picks the matching
 * bind method. Signature images go through SignActivity and are uploaded one at a time before
 * their server paths join checkData.picPath. A bus event with code 20 recounts the failing rows,
 * and that count decides which submit checks apply.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.SignActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.adapter.TableAdapter;
import com.sytezo.gsyenterprisepro.ui.management.api.CheckDetailApi;
import com.sytezo.gsyenterprisepro.ui.management.api.CheckListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.CheckSaveApi;
import com.sytezo.gsyenterprisepro.ui.management.api.TemplateTableApi;
import com.sytezo.gsyenterprisepro.ui.management.vo.CheckAddVo;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import app.util.ImageLoader;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 自检自查新增和详情
 */
@BindEventBus
public final class CheckDetailActivity extends BaseActivity {

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.ll_info)
    public LinearLayout ll_info;
    @BindView(R.id.tv_fzr)
    public TextView tv_fzr;
    @BindView(R.id.tv_lic_no)
    public TextView tv_lic_no;
    @BindView(R.id.tv_address)
    public TextView tv_address;
    @BindView(R.id.tv_no)
    public TextView tv_no;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.rv_check)
    public RecyclerView rv_check;
    @BindView(R.id.tv_rectify_time)
    public TextView tv_rectify_time;
    @BindView(R.id.rtv_rectify_time)
    public RequiredTextView rtv_rectify_time;
    @BindView(R.id.rtv_step)
    public RequiredTextView rtv_step;
    @BindView(R.id.et_step)
    public EditText et_step;
    @BindView(R.id.et_checker)
    public EditText et_checker;
    @BindView(R.id.et_fzr)
    public EditText et_fzr;
    @BindView(R.id.rv_signature)
    public RecyclerView rv_signature;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    /**
     * Holds the checklist rows: template rows in new mode, or the saved resultList in detail mode;
     * the submit step reads them back as checkData.resultList.
     */
    private TableAdapter tableAdapter;
    // 自检自查实体
    private CheckAddVo checkData;
    // 模板表格
    private TemplateTableApi.Bean template;
    /**
     * Set once in initData; when true, onViewClicked ignores every click and onDataLoaded binds
     * the saved record instead of the template.
     */
    private boolean isDetail;
    /**
     * Only set in detail mode; its id is the key passed to loadCheckDetail.
     */
    private CheckListApi.RowBean rowBean;
    private PhotoPickerAdapter imageAdapter;
    /**
     * Built on the first submit and reused after that, so its listener calls submitCheck, which
     * serializes whatever checkData holds at confirm time.
     */
    private MessageDialog.Builder confirmDialog;
    /**
     * Created once with the first title; showDatePicker resets the title and listener on every
     * call.
     */
    private DateDialog.Builder datePickerDialog;
    /**
     * Read in initData; in new mode it supplies every company field, and both fddbr and fzr come
     * from getDirector.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Number of rows whose result is "2"; it is recomputed only in updateFailCountUi, so in new
     * mode it stays 0 until an event with code 20 arrives.
     */
    private int failCount;
    /**
     * Queue of local image files still to upload; uploadNextImage always takes index 0 and removes
     * it only after a successful upload.
     */
    private List<String> pendingImagePaths;

    /**
     * Passes no extras, so initData treats the screen as new and falls back to channel "1" and
     * checkType "6".
     */
    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, CheckDetailActivity.class);
        return intent;
    }

    /**
     * The RowBean goes in as a Serializable extra under "detail", and initData casts it back from
     * there.
     */
    public static Intent createDetailIntent(Activity activity, CheckListApi.RowBean rowBean, boolean isDetail) {
        Intent intent = new Intent(activity, CheckDetailActivity.class).putExtra("detail", rowBean).putExtra("isDetail", isDetail);
        return intent;
    }


    /**
     * The channel and checkType given here pick the template that loadTemplate requests; an empty
     * value is replaced by the default in initData.
     */
    public static Intent createNewIntent(Activity activity, String channel, String checkType) {
        Intent intent = new Intent(activity, CheckDetailActivity.class).putExtra("channel", channel).putExtra("checkType", checkType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_detail;
    }

    @Override
    public void initView() {
        // The checklist is a vertical list and the signatures a 3-column grid, set up in
        // setupSignatureList.
        tableAdapter = new TableAdapter();
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(tableAdapter);
        imageAdapter = new PhotoPickerAdapter(this, 1);
        setupSignatureList(imageAdapter, rv_signature);

    }

    @Override
    public void initData() {
        // A fresh CheckAddVo is made first; in detail mode loadCheckDetail later replaces it with
        // the server copy.
        checkData = new CheckAddVo();
        entInfo = AppApplication.getEntInfo();

        // In detail mode the three inputs are disabled and the submit button hidden before the
        // request starts, so the user cannot type into them while the record loads.
        isDetail = getBoolean("isDetail");
        if (isDetail) {
            rowBean = (CheckListApi.RowBean) getIntent().getSerializableExtra("detail");
            getTitleBar().setTitle("自检自查详情");
            tableAdapter.setEditable(true);
            btn_next.setVisibility(View.GONE);
            et_step.setEnabled(false);
            et_checker.setEnabled(false);
            et_fzr.setEnabled(false);
            // Assumes the "detail" extra is present whenever isDetail is true; rowBean.id is
            // dereferenced with no null check.
            loadCheckDetail(rowBean.id);
        } else {
            getTitleBar().setTitle("自检自查新增");
            checkData.entName = entInfo.getEntName();
            checkData.entId = entInfo.getEntId();
            checkData.entType = entInfo.getEntType();
            checkData.fddbr = entInfo.getDirector();
            checkData.fzr = entInfo.getDirector();
            checkData.addr = entInfo.getBusinessAddr();
            checkData.licNo = entInfo.getLicNo();
            // The check date defaults to today as yyyy-MM-dd and is shown in tv_time, where the
            // user can still change it.
            checkData.checkTime = DateUtils.formatNow("yyyy-MM-dd");
            tv_name.setText(checkData.entName);
            tv_fzr.setText(checkData.fddbr);
            tv_address.setText(checkData.addr);
            tv_lic_no.setText(entInfo.getLicNo());
            tv_time.setText(checkData.checkTime);
            // Missing or empty extras fall back to channel "1" and checkType "6"; the values
            // actually used are stored on checkData and sent with the save.
            String channel = getString("channel");
            if (TextUtils.isEmpty(channel)) {
                channel = "1";
            }
            String checkType = getString("checkType");
            if (TextUtils.isEmpty(checkType)) {
                checkType = "6";
            }
            checkData.channel = channel;
            checkData.checkType = checkType;
            loadTemplate(channel, checkType);
        }


    }

    /**
     * 为不合格项的时候展示整改栏目
     */
    private void updateFailCountUi() {
        // Counts every row whose result is "2". For example, rows with results "1", "2" and "2"
        // give failCount 2; both labels then get the "*" prefix, and the time label reads (2项).
        failCount = 0;
        for (TemplateTableApi.Bean.TemplateListBean datum : tableAdapter.getData()) {
            if ("2".equals(datum.result)) {
                failCount++;
            }

        }

        rtv_rectify_time.setPrefix(failCount > 0 ? "*" : "");
        rtv_rectify_time.setText(String.format("不符合项整改到位时间（%s项）:", failCount));

        rtv_step.setPrefix(failCount > 0 ? "*" : "");
        rtv_step.setText("不符合项说明及整改措施:");
    }

    /**
     * Asks for the template matching the channel, checkTyep and the enterprise type, with a
     * loading dialog shown from onStart until onEnd.
     */
    private void loadTemplate(String channel, String checkTyep) {
        EasyHttp.get(this).api(new TemplateTableApi().setChannel(channel).setCheckType(checkTyep).setEntType(AppApplication.getEntInfo().getEntType()))
                .request(new HttpCallback<HttpData<TemplateTableApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TemplateTableApi.Bean> result) {
                        // On success the template is kept and handed to onDataLoaded; otherwise
                        // the server message is toasted, or a generic one when that message is
                        // empty.
                        if (result.isRequestSucceed()) {
                            template = result.getData();
                            onDataLoaded();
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


                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }


    /**
     * Handles the two date fields and the submit button; the isDetail guard means no picker or
     * submit can open on a saved record.
     */
    @OnClick({R.id.tv_time, R.id.btn_next, R.id.tv_rectify_time})
    public void onViewClicked(View v) {
        if (isDetail) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_rectify_time:
                showDatePicker(tv_rectify_time, "选择整改到位时间");
                break;
            case R.id.tv_time:
                showDatePicker(tv_time, "选择自查时间");
                break;
            case R.id.btn_next:
                // The rectify time and the rectify steps are required only when at least one row
                // failed; the checks then run in order and the first empty field stops the submit.
                if (failCount > 0) {
                    if (com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_rectify_time)) {
                        scrollToAndShowError(tv_rectify_time, "请选择整改到位时间", ll_info.getTop());
                        return;
                    }
                    if (com.android.tools.r8.GeneratedOutlineSupport.isEditTextEmpty(this.et_step)) {
                        scrollToAndShowError(this.et_step, "请输入不符合项说明及整改措施", ll_info.getTop());
                        return;
                    }
                }
                if (com.android.tools.r8.GeneratedOutlineSupport.isEditTextEmpty(this.et_checker)) {
                    scrollToAndShowError(this.et_checker, "请输入自查人员", ll_info.getTop());
                    return;
                }
                if (com.android.tools.r8.GeneratedOutlineSupport.isEditTextEmpty(this.et_fzr)) {
                    scrollToAndShowError(this.et_fzr, "请输入企业负责人", ll_info.getTop());
                    return;
                }
                if (com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_time)) {
                    scrollToAndShowError(tv_time, "请选择自查时间", ll_info.getTop());
                    return;
                }
                // At least one uploaded signature name is required, and names exist only for
                // images whose upload succeeded.
                if (imageAdapter.getNames().size() == 0) {
                    scrollToAndShowError(rv_signature, "请上传自查情况签字页", ll_info.getTop());
                    return;
                }
                // Copies the form into checkData only after every check has passed, so a failed
                // check leaves checkData as it was; picPath joins the uploaded relative paths with
                // commas, e.g. "a.png,b.png".
                checkData.rectifyTime = tv_rectify_time.getText().toString();
                checkData.checkRemark = et_step.getText().toString();
                checkData.checkTime = tv_time.getText().toString();
                checkData.checker = et_checker.getText().toString();
                checkData.fzr = et_fzr.getText().toString();
                checkData.picPath = StringUtils.join(imageAdapter.getNames(), ",");
                checkData.resultList = tableAdapter.getData();
                checkData.checkFailNum = String.valueOf(failCount);


                if (confirmDialog == null) {
                    confirmDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交检查数据？")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitCheck();
                                }


                            });
                }
                // The button is reset right after the dialog opens; if the user confirms,
                // submitCheck drives it into progress again through onStart.
                confirmDialog.show();
                btn_next.reset();
                break;
        }
    }


    /**
     * Posts checkData as a fastjson JSON body to CheckSaveApi. On success it waits 1 s, toasts and
     * shows the success state, then waits another 1 s before it hands code 19 and the default
     * EventBus to postEvent and closes the screen.
     */
    private void submitCheck() {
        EasyHttp.post(this).api(new CheckSaveApi()).json(com.alibaba.fastjson.JSON.toJSONString(checkData))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {

                        if (data.isRequestSucceed()) {
                            // The two delays chain, so the screen finishes about 2 s after the
                            // response arrives.
                            postDelayed(() -> {
                                toast("添加检查成功");
                                btn_next.showSucceed();
                                postDelayed(this::finishAfterSave, 1000);
                            }, 1000);
                        } else {
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }


                    // On a network failure the button shows the error state after a 1 s delay,
                    // which leaves it usable for another try.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(this::enableSubmitAfterError, 1000);
                    }

                    private void enableSubmitAfterError() {
                        btn_next.showError(1000);
                    }

                    private void finishAfterSave() {
                        com.android.tools.r8.GeneratedOutlineSupport.postEvent(19, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }
                });
    }

    /**
     * Fetches the saved record by id; a response that is not a success leaves the form empty and
     * shows no message of its own.
     */
    private void loadCheckDetail(String id) {
        EasyHttp.get(this).api(new CheckDetailApi().setId(id)).request(new HttpCallback<HttpData<CheckAddVo>>(this) {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<CheckAddVo> result) {
                // The server object replaces checkData as a whole, so bindDetailData reads only
                // what the server returned.
                if (result.isRequestSucceed()) {
                    checkData = result.getData();
                    onDataLoaded();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Shared end point of loadTemplate and loadCheckDetail; isDetail, not the caller, decides
     * which binding runs.
     */
    private void onDataLoaded() {
        if (isDetail) {
            bindDetailData();
        } else {
            bindTemplateData();
        }
    }

    /**
     * Fills every field from the saved record and turns the image list read-only. Each
     * comma-separated picPath entry becomes a full URL for display while the raw path is kept as
     * its name. The fail count is then recomputed so the rectify labels match the stored results.
     */
    private void bindDetailData() {
        tv_name.setText(checkData.entName);
        tv_fzr.setText(checkData.fddbr);
        tv_address.setText(checkData.addr);
        tv_lic_no.setText(checkData.licNo);
        tv_no.setText(checkData.checkNum);
        tv_rectify_time.setText(checkData.rectifyTime);
        et_step.setText(checkData.checkRemark);
        tv_time.setText(checkData.checkTime);
        et_checker.setText(checkData.checker);
        et_fzr.setText(checkData.fzr);
        tableAdapter.setNewData(checkData.resultList);
        imageAdapter.setReadOnly(true);
        for (String i : StringUtils.split(checkData.picPath, ",")) {
            imageAdapter.addPathWithName(ImageLoader.buildImageUrl(i), i);
        }
        updateFailCountUi();
    }

    /**
     * The review number from the template becomes both checkData.checkNum and the shown number.
     */
    private void bindTemplateData() {
        String checkNum = checkData.checkNum = template.reviewNo;
        tv_no.setText(checkNum);

        // Each row with score options starts with the first option's label as its result; rows
        // without options keep whatever result the template sent.
        for (TemplateTableApi.Bean.TemplateListBean datum : template.templateList) {
            List<TemplateTableApi.Bean.TemplateListBean.ScoreoptionVoListBean> options = datum.scoreoptionVoList;
            if (options != null && options.size() > 0) {
                datum.result = datum.scoreoptionVoList.get(0).label;
            }

        }

        tableAdapter.setNewData(template.templateList);
    }

    /**
     * 获取权限的函数钩子
     */

    @PermissionRequest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void requestStoragePermission() {
    }

    /**
     * Lays out signatures in 3 columns. Tapping add opens SignActivity and sends its result to
     * handleSignResult, and tapping an image opens a preview at that index.
     */
    private void setupSignatureList(final PhotoPickerAdapter adapter, RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(adapter);
        adapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Uses the base activity's callback form of startActivityForResult, so the result
                // goes straight to the lambda and not to onActivityResult.
                Intent intent = SignActivity.createIntent(getContext());
                ((com.hjq.base.BaseActivity) CheckDetailActivity.this.context).startActivityForResult(intent, (resultCode, data) -> handleSignResult(adapter, resultCode, data));
            }

            @Override
            public void onRemove(int index) {
            }

            @Override
            public void onPreview(int index, List<String> urls) {
                ImagePreviewActivity.start(getContext(), urls, index);
            }
        });

    }

    /**
     * Acts only on RESULT_OK with a non-null "path" extra; each signature starts a new one-element
     * queue, so any earlier unfinished queue is dropped.
     */
    private void handleSignResult(PhotoPickerAdapter adapter, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("path") != null) {
            pendingImagePaths = new ArrayList<>();
            pendingImagePaths.add(data.getStringExtra("path"));
            uploadNextImage(adapter);
        }
    }

    /**
     * Uploads the head of the queue and, on success, removes it and calls itself again; an empty
     * or null queue ends the chain and hides the loading dialog.
     */
    private void uploadNextImage(PhotoPickerAdapter adapter) {
        if (pendingImagePaths == null || pendingImagePaths.size() == 0) {
            hideDialog();
            return;
        }
        ((PostRequest) com.android.tools.r8.GeneratedOutlineSupport.imageUploadRequest("enterprise", new File(pendingImagePaths.get(0)), EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A failed or empty response stops the chain here and keeps the file at
                        // the head of the queue; no name is added, so the signature check on
                        // submit still fails.
                        if (!result.isRequestSucceed() || result.getData() == null) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            return;
                        }
                        // The full URL is used for display and the relative path is kept as the
                        // name; the names are what later go into picPath.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                        pendingImagePaths.remove(0);
                        uploadNextImage(adapter);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    private void scrollToAndShowError(View target, String message) {
        scrollToAndShowError(target, message, 0);
    }

    /**
     * Shakes the target, scrolls to it and flags the button. The scroll offset adds ll_info's top
     * and subtracts 120 px of margin: a target at 400 inside ll_info at 300 scrolls to 580.
     */
    private void scrollToAndShowError(View target, String message, int top) {
        target.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        // The target's getTop is measured against its own parent, so the caller adds
        // ll_info.getTop() to turn it into a position within the scroll view.
        mScrollView.smoothScrollTo(0, target.getTop() + top - 120);
        btn_next.showError(1000);
        toast(message);
    }

    /**
     * Runs on the main thread, which lets it touch the labels; only code 20 is handled, and it
     * refreshes failCount and the rectify labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        if (event.code == 20) {
            updateFailCountUi();
        }
    }

    /**
     * Opens the shared date dialog for the given field; the time is built as year-month-day from
     * the dialog's strings, joined with "-".
     */
    private void showDatePicker(TextView view, String title) {
        if (datePickerDialog == null) {
            datePickerDialog = new DateDialog.Builder(this).setTitle(title).setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        // The listener is set again on each call, so a date lands in the field that opened the
        // dialog this time and not in the one that created the builder.
        datePickerDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
            }

            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                String time = String.format("%s-%s-%s", year, month, day);
                // Only the check date is limited: when DateUtils.compareDate(today, picked) is
                // positive the pick is refused with a toast. The rectify time takes any date.
                if (view.getId() == R.id.tv_time && !TextUtils.isEmpty(time) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), time) > 0) {
                    toast("不能大于当前日期");
                } else {
                    view.setText(time);
                }
            }

        }).show();
    }

}
