/*
 * Lets a user create an employee record, or open an existing one to edit it and submit an audit
 * status. initData reads the selection option lists from the register_options.json asset. It then
 * either takes the row passed in the intent or builds a new row with default flag values. initView
 * builds a three-column photo grid and requests the JOB_TYPE dictionary, and a successful reply
 * from that request fills the form through bindEmployeeFields. Every picker writes its choice into
 * the shared rowBean; on submit, the validation in onViewClicked adds the name and the
 * EncryptUtils.encodeSM4 forms of the ID and phone before a confirm dialog sends the whole row.
 * Selected images are uploaded one by one from the imagePaths queue, and after a successful save
 * or audit the screen posts event 21 on the default EventBus and closes.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeAuditApi;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeCheckApi;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeListApi;
import com.sytezo.gsyenterprisepro.ui.management.api.EmployeeSaveApi;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.sytezo.gsyenterprisepro.utils.EncryptUtils;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;

/**
 * @className : EmployeeAddActivity
 * @packageName : com.sytezo.gsyenterprisepro.ui.management.activity
 */
public final class EmployeeAddActivity extends BaseActivity {

    /**
     * Scrolled by showErrorAndShake so that a field which fails validation comes into view.
     */
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    /**
     * Main submit button. In detail mode it is relabelled "修改". Validation failures put it into
     * its error state, and a save request moves it through progress, then success or error.
     */
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.et_id_card)
    public EditText et_id_card;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.tv_work_status)
    public TextView tv_work_status;
    @BindView(R.id.tv_work_type)
    public TextView tv_work_type;
    @BindView(R.id.tv_entry_time)
    public TextView tv_entry_time;
    @BindView(R.id.tv_job_type)
    public TextView tv_job_type;
    @BindView(R.id.tv_issuing_time)
    public TextView tv_issuing_time;
    @BindView(R.id.et_covid_no)
    public EditText et_covid_no;
    @BindView(R.id.et_org)
    public EditText et_org;
    @BindView(R.id.tv_covid_time)
    public TextView tv_covid_time;
    @BindView(R.id.tv_report_time)
    public TextView tv_report_time;
    @BindView(R.id.tv_vaccine_time)
    public TextView tv_vaccine_time;
    /**
     * Audit submit button. bindEmployeeFields makes it visible only in detail mode, and only when
     * the loaded audit status is "0".
     */
    @BindView(R.id.btn_verify)
    public SubmitButton btn_verify;
    @BindView(R.id.tv_audit_status)
    public TextView tv_audit_status;
    @BindView(R.id.tv_touch_food)
    public TextView tv_touch_food;
    @BindView(R.id.tv_touch_cold)
    public TextView tv_touch_cold;
    @BindView(R.id.tv_vaccine)
    public TextView tv_vaccine;
    /**
     * Container of the health-certificate fields. Its top position is added to the scroll offset
     * when the issuing-time field fails validation.
     */
    @BindView(R.id.ll_health)
    public LinearLayout ll_health;
    @BindView(R.id.ll_covid)
    public LinearLayout ll_covid;
    @BindView(R.id.ll_vaccine)
    public LinearLayout ll_vaccine;
    /**
     * Label for the issuing time. updateRequiredMarkers adds or removes its "*" prefix according
     * to the food-contact flag.
     */
    @BindView(R.id.rtv_issuing_time)
    public RequiredTextView rtv_issuing_time;
    /**
     * The five cold-chain labels from here down to rtv_covid lose their "*" prefix in
     * updateRequiredMarkers whenever the cold-chain flag is not "1".
     */
    @BindView(R.id.rtv_covid_no)
    public RequiredTextView rtv_covid_no;
    @BindView(R.id.rtv_covid_time)
    public RequiredTextView rtv_covid_time;
    @BindView(R.id.rtv_report_time)
    public RequiredTextView rtv_report_time;
    @BindView(R.id.rtv_org)
    public RequiredTextView rtv_org;
    @BindView(R.id.rtv_vaccine_time)
    public RequiredTextView rtv_vaccine_time;
    @BindView(R.id.rtv_audit_status)
    public RequiredTextView rtv_audit_status;
    @BindView(R.id.rtv_covid)
    public RequiredTextView rtv_covid;
    /**
     * Grid of nucleic-acid test images, backed by imageAdapter and laid out by setupImageGrid.
     */
    @BindView(R.id.rv_covid)
    public RecyclerView rv_covid;

    // 是否是详情
    private boolean isDetail;

    /**
     * Each dialog builder below is created on the first click that needs it and is then kept.
     * Later opens reuse the same instance and only update the selected value, and in some cases
     * the title or listener, before calling show.
     */
    private SelectMenuDialog.Builder workStatusDialog; // 弹窗-工作状态
    private SelectMenuDialog.Builder positionTypeDialog; // 弹窗-职位类型
    private SelectMenuDialog.Builder jobTypeDialog; // 弹窗-岗位类型
    private DateDialog.Builder dateDialog; // 弹窗-日期
    private SelectMenuDialog.Builder yesNoDialog; // 弹窗-是否
    private MessageDialog.Builder submitConfirmDialog; // 弹窗-确定提交从业人员数据
    private SelectMenuDialog.Builder auditStatusDialog; // 弹窗-审核状态
    private MessageDialog.Builder auditConfirmDialog; // 弹窗-提交审核

    /**
     * Parsed from the bundled JSON asset in initData. It stays null if reading the asset throws,
     * and the pickers that check it then return early. Its job-type list is replaced by the
     * dictionary response.
     */
    private RegisterVo registerOptions;

    /**
     * The single model that every picker, the validation code and bindEmployeeFields read or
     * write. saveEmployee serializes it whole as the request body.
     */
    private EmployeeListApi.RowBean rowBean; // 传递的从业人员对象
    private UserInfoApi.UserBean.EntInfoVo entInfo; // 企业信息

    /**
     * Holds both the display paths and the stored names of the images. At save time the names are
     * joined into acidPic.
     */
    private PhotoPickerAdapter imageAdapter; // 图片专用适配器
    /**
     * Maximum number of images passed to the adapter. onAddRequested asks the selector only for
     * the slots that are still free.
     */
    private int imageLimit = 5; // 图片限制数量
    /**
     * Queue of local files waiting to upload. ImageSelectCallback fills it, and uploadFirstImage
     * consumes it from the front.
     */
    private List<String> imagePaths; // 存储图片 path

    /**
     * Intent for create mode. It carries neither of the extras that createDetailIntent adds.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, EmployeeAddActivity.class);
    }

    /**
     * Puts the row under "detail" as a Serializable and the mode flag under "isDetail". initData
     * reads back exactly these two keys, so the key strings must stay in step.
     */
    public static Intent createDetailIntent(Activity activity, EmployeeListApi.RowBean rowBean, boolean isDetail) {
        return new Intent(activity, EmployeeAddActivity.class)
                .putExtra("detail", rowBean)
                .putExtra("isDetail", isDetail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_add;
    }

    /**
     * Runs before initView. It must set up registerOptions and rowBean first, because the
     * dictionary callback started in initView binds the form from both of them.
     */
    @Override
    public void initData() {
   		//解析json
        try {
            // If the asset cannot be opened or read, the IOException is caught below and
            // registerOptions is left null.
            InputStream inputStream = getAssets().open("register_options.json");
            String jsonString = StringUtils.readStream(inputStream);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Gson maps the asset's JSON straight onto RegisterVo, which provides the job status,
            // job type, position type, audit status and yes/no option lists.
            registerOptions = gson.fromJson(jsonString, RegisterVo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        entInfo = AppApplication.getEntInfo();

        // 判断是否是新建还是详情
        isDetail = getBoolean("isDetail");
        // Detail mode uses the row passed by createDetailIntent and disables the phone field, so
        // the phone number cannot be edited here.
        if (isDetail) { // 编辑
            rowBean = (EmployeeListApi.RowBean) getIntent().getSerializableExtra("detail");
            getTitleBar().setTitle("从业人员详情");

            et_phone.setEnabled(false);
            btn_next.setText("修改");
        } else { // 新建
            getTitleBar().setTitle("从业人员新增");

            // Defaults for a new row. With these values the yes/no pickers start on "0" and the
            // work status shows "在职", because bindEmployeeFields maps any status other than "0" to
            // that label.
            rowBean = new EmployeeListApi.RowBean();
            rowBean.auditStatus = "1";
            rowBean.isContactWithFood = "0";
            rowBean.isContactColdChain = "0";
            rowBean.isVaccinate = "0";
            rowBean.status = "1";
        }
    }

    @Override
    public void initView() {
        // The adapter is told the image limit so it can cap the grid at imageLimit entries.
        imageAdapter = new PhotoPickerAdapter(this, imageLimit);
        setupImageGrid(imageAdapter, rv_covid);

        // In the code shown, this request is the only path to bindEmployeeFields. The form's
        // labels and detail values are filled only after the dictionary reply arrives and reports
        // success.
        loadDictionary("JOB_TYPE","职位类型");
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons, layered on the base activity's configuration.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * Handles every id listed in the annotation. An id added to the list without a matching case
     * does nothing when clicked.
     */
    @OnClick({R.id.iv_et_id, R.id.tv_entry_time, R.id.tv_report_time, R.id.tv_vaccine_time, R.id.tv_touch_food, R.id.tv_touch_cold, R.id.tv_vaccine, R.id.tv_covid_time, R.id.tv_issuing_time, R.id.tv_work_status, R.id.tv_work_type, R.id.btn_next, R.id.tv_job_type, R.id.btn_verify, R.id.tv_audit_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first failure. That field shakes, the
            // scroll view moves to it, btn_next shows its error state, and a toast explains the
            // problem.
            case R.id.btn_next:
                if (StringHelper.isEditTextEmpty(et_name)) {
                    showInputError(et_name, "请输入姓名");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_id_card)) {
                    showInputError(et_id_card, "请输入身份证号");
                    return;
                }
                // 校验身份证是否合法
                if (!TextUtils.isEmpty(StringUtils.validateIdCard(et_id_card.getText().toString()))) {
                    // A non-empty result from validateIdCard counts as an invalid number. An empty
                    // result means the number passed.
                    showInputError(et_id_card, "请输入正确身份证号码");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_phone)) {
                    showInputError(et_phone, "请输入联系电话");
                    return;
                }
                // Only a minimum length is enforced. For example, 10 characters is rejected, while
                // 11 or more is accepted.
                if (StringHelper.getEditTextLength(et_phone) < 11) {
                    showInputError(et_phone, "请输入正确联系电话");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_work_status)) {
                    showInputError(tv_work_status, "请选择工作状态");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_work_type)) {
                    showInputError(tv_work_type, "请选择岗位类型");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_entry_time)) {
                    showInputError(tv_entry_time, "请选择入职时间");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_job_type)) {
                    showInputError(tv_job_type, "请选择职位类型");
                    return;
                }
                // The issuing time is required only when the food-contact flag is "1". The extra
                // ll_health offset is needed because getTop is measured relative to the field's
                // parent, not to the scroll content.
                if ("1".equals(rowBean.isContactWithFood)) {
                    if (StringHelper.isTextViewEmpty(tv_issuing_time)) {
                        showInputErrorAt(tv_issuing_time, "请选择发证时间", ll_health.getTop());
                        return;
                    }
                }
                // Cold-chain text fields are copied into the row only when they are non-empty. The
                // test and report dates are already stored in the row by the date picker.
                if ("1".equals(rowBean.isContactColdChain)) {
                    if (!StringHelper.isEditTextEmpty(et_covid_no)) {
                        rowBean.acidNumber = et_covid_no.getText().toString();
                    }
                    TextUtils.isEmpty(tv_covid_time.getText().toString());
                    TextUtils.isEmpty(tv_report_time.getText().toString());
                    if (!StringHelper.isEditTextEmpty(et_org)) {
                        rowBean.acidOrg = et_org.getText().toString();
                    }

                    // Image names are joined with commas; for example, names a.jpg and b.jpg give
                    // "a.jpg,b.jpg". bindEmployeeFields splits on the same separator when it loads
                    // the row.
                    if (imageAdapter.getNames().size() > 0) {
                        rowBean.acidPic = StringUtils.join(imageAdapter.getNames(),",");
                    }
                }

                if ("1".equals(rowBean.isVaccinate)) {
                    TextUtils.isEmpty(tv_vaccine_time.getText().toString());
                }

                // The name and the encoded ID and phone are written only after every check has
                // passed, so a failed validation leaves these fields of the row untouched.
                rowBean.name = et_name.getText().toString();
                rowBean.idNo = EncryptUtils.encodeSM4(et_id_card.getText().toString());
                rowBean.phone = EncryptUtils.encodeSM4(et_phone.getText().toString());

                // The confirm dialog is built once. Confirm starts saveEmployee, and cancel
                // returns btn_next to its idle state.
                if (submitConfirmDialog == null) {
                    submitConfirmDialog = new MessageDialog.Builder(this).setTitle("提示").setMessage(
                                    "确定提交从业人员数据？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    // 重置一下状态
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // 发送数据
                                    saveEmployee();
                                }
                            });
                }
                submitConfirmDialog.show();

                // Resets the button as soon as the dialog is shown, so it sits idle while the user
                // decides. saveEmployee switches it back to progress when the request starts.
                btn_next.reset();
                break;
            // Applies the same empty and format checks as the submit path, then asks the server
            // whether this ID number is already in use.
            case R.id.iv_et_id:

                if (StringHelper.isEditTextEmpty(et_id_card)) {
                    showInputError(et_id_card, "请输入身份证号");
                    return;
                }
                // 校验身份证是否合法
                if (!TextUtils.isEmpty(StringUtils.validateIdCard(et_id_card.getText().toString()))) {
                    showInputError(et_id_card, "请输入正确身份证号码");
                    return;
                }

                // 校验身份证号是否重复
                checkIdCardAvailable(et_id_card.getText().toString());

                break;
            // All five date fields share showDatePicker. The clicked TextView decides which row
            // field receives the picked date.
            case R.id.tv_entry_time:
                showDatePicker(tv_entry_time, "选择入职时间");
                break;
            case R.id.tv_issuing_time:
                showDatePicker(tv_issuing_time, "选择发证时间");
                break;
            case R.id.tv_report_time:
                showDatePicker(tv_report_time, "选择核酸报告时间");
                break;
            case R.id.tv_vaccine_time:
                showDatePicker(tv_vaccine_time, "选择接种日期");
                break;
            case R.id.tv_covid_time:
                showDatePicker(tv_covid_time, "选择核酸检测时间");
                break;
            case R.id.tv_touch_food:
                showYesNoPicker(tv_touch_food, "是否接触食物？");
                break;
            case R.id.tv_touch_cold:
                showYesNoPicker(tv_touch_cold, "是否接触进口冷链？");
                break;
            case R.id.tv_vaccine:
                showYesNoPicker(tv_vaccine, "是否接种？");
                break;
            // With no parsed options, the work-status picker silently does nothing.
            // setSelectedValue below preselects the row's current status.
            case R.id.tv_work_status:
                if (registerOptions == null) {
                    return;
                }
                if (workStatusDialog == null) {
                    workStatusDialog = new SelectMenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setTitle("选择工作状态")
                            .setList(registerOptions.getJobStatusList())
                            .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                                @Override
                                public void onSelected(BaseDialog dialog, int position, SelectVo entity) {
                                    rowBean.status = entity.getValue();
                                    tv_work_status.setText(entity.getLabel());
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            });
                }
                workStatusDialog.setSelectedValue(rowBean.status).show();

                break;
            case R.id.tv_work_type:
                // When the job-type list is missing, the dictionary is requested again. A
                // successful reply refills the list and binds the form again.
                if (registerOptions == null || registerOptions.getJobTypeList() == null) {
                    toast("获取岗位类型失败，请重试！");
                    // 重新获取
                    loadDictionary("JOB_TYPE","职位类型");
                    return;
                }
                if (jobTypeDialog == null) {
                    jobTypeDialog = new SelectMenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setTitle("选择岗位类型")
                            .setList(registerOptions.getJobTypeList())
                            .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                                @Override
                                public void onSelected(BaseDialog dialog, int position, SelectVo entity) {
                                    // The chosen value is stored both as jobType and as
                                    // employeeIdentity.
                                    rowBean.jobType = entity.getValue();
                                    rowBean.employeeIdentity = entity.getValue();
                                    tv_work_type.setText(entity.getLabel());
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            });
                }
                jobTypeDialog.setSelectedValue(rowBean.jobType).show();
                break;
            // Unlike the other pickers, this one does not reload its options on failure. It only
            // shows a toast.
            case R.id.tv_job_type:
                if (registerOptions == null || registerOptions.getSafeManJobTypeList() == null) {
                    toast("获取职位类型失败，请重试！");
                    return;
                }
                if (positionTypeDialog == null) {
                    positionTypeDialog = new SelectMenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setTitle("选择职位类型")
                            .setList(registerOptions.getSafeManJobTypeList())
                            .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                                @Override
                                public void onSelected(BaseDialog dialog, int position, SelectVo entity) {
                                    // Both the value and the label are stored, because
                                    // bindEmployeeFields shows safeManJobTypeName directly rather
                                    // than looking it up.
                                    rowBean.safeManJobType = entity.getValue();
                                    rowBean.safeManJobTypeName = entity.getLabel();
                                    tv_job_type.setText(entity.getLabel());
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            });
                }
                positionTypeDialog.setSelectedValue(rowBean.safeManJobType).show();
                break;
            // bindEmployeeFields enables this field only when the loaded audit status is "0".
            case R.id.tv_audit_status: { // 审核状态
                if (registerOptions == null || registerOptions.getAuditStatusList() == null) {
                    toast("获取审核状态失败，请重试！");
                    return;
                }
                if (auditStatusDialog == null) {
                    auditStatusDialog = new SelectMenuDialog.Builder(this).setGravity(Gravity.CENTER).setTitle("选择审核状态").setList(registerOptions.getAuditStatusList()).setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, SelectVo entity) {
                            rowBean.auditStatus = entity.getValue();
                            tv_audit_status.setText(entity.getLabel());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    });
                }
                auditStatusDialog.setSelectedValue(rowBean.auditStatus).show();
                break;
            }
            case R.id.btn_verify: {
                // Submission is blocked while the status is still "0", so the user must first pick
                // another status in the audit-status picker.
                if ("0".equals(rowBean.auditStatus)) {
                    showErrorWithButton(tv_audit_status, "请选择审核状态", btn_verify);
                    return;
                }

                // Built once. Confirm calls submitAudit, and cancel resets btn_next.
                if (auditConfirmDialog == null) {
                    auditConfirmDialog = new MessageDialog.Builder(this).setTitle("提示").setMessage(
                                    "确定提交审核数据？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // 发送数据
                                    submitAudit();
                                }
                            });
                }
                auditConfirmDialog.show();
                // Resets the verify button after the dialog opens. submitAudit shows progress on
                // it again once its request starts.
                btn_verify.reset();
                break;
            }
        }
    }

    /**
     * 保存从业人员
     */
    private void saveEmployee() {
        // The whole rowBean is serialized with fastjson as the JSON body, and isDetail is passed
        // to EmployeeSaveApi.setIsEdit. The row therefore already holds every value set by the
        // pickers and the validation step.
        EasyHttp.post(this).api(new EmployeeSaveApi().setIsEdit(isDetail)).json(com.alibaba.fastjson.JSON.toJSONString(
                rowBean)).request(new HttpCallback<HttpData<Void>>(this) {

            @Override
            public void onStart(Call call) {
                // 开始提交
                btn_next.showProgress();
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<Void> result) {
                // On success the code waits 1000 ms, then shows a toast and the success state.
                // After another 1000 ms it posts event 21 and closes the screen, so the screen
                // closes about two seconds after the reply.
                if (result.isRequestSucceed()) {
                    // 保存成功
                    postDelayed(() -> {
                        toast(isDetail ? "修改从业人员成功" : "添加从业人员成功");
                        btn_next.showSucceed();

                        postDelayed(() -> {
                            StringHelper.postEvent(21, org.greenrobot.eventbus.EventBus.getDefault());
                            finish();
                        }, 1000);
                    }, 1000);
                } else {
                    // The server reported failure: its message is shown and the button is put into
                    // its error state with a 1000 ms argument.
                    toast(result.getMessage());
                    // 作提交失败状态回复
                    btn_next.showError(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback's failure handling runs first. The button is put into its
                // error state one second later.
                super.onFail(e);
                postDelayed(() -> {
                    // 保存失败
                    btn_next.showError(1000);
                }, 1000);
            }
        });
    }

    /**
     * 提交存储审核
     */
    private void submitAudit() {
        // Only two values are sent: the chosen status under the key "audioType" and the row's id.
        // The id is present only when the row came from createDetailIntent.
        ArrayMap<String, Object> params = new ArrayMap<>();
        // 审核状态
        params.put("audioType", rowBean.auditStatus);
        // 从业人员ID
        params.put("employeeId", rowBean.id);

        EasyHttp.post(this).api(new EmployeeAuditApi()).json(params).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onStart(Call call) {
                // 开始提交
                btn_verify.showProgress();
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HttpData<Void> result) {
                // Same sequence as the save path: the success toast and state after one second,
                // then event 21 and finish after another second.
                if (result.isRequestSucceed()) {
                    // 保存成功
                    postDelayed(() -> {
                        toast("从业人员审核成功");
                        btn_verify.showSucceed();
                        postDelayed(() -> {
                            StringHelper.postEvent(21, org.greenrobot.eventbus.EventBus.getDefault());
                            finish();
                        }, 1000);

                    }, 1000);
                } else {
                    toast(result.getMessage());
                    btn_verify.showError(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback handles the failure, and the verify button shows its error
                // state one second later.
                super.onFail(e);
                postDelayed(() -> {
                    btn_verify.showError(1000);
                }, 1000);
            }
        });
    }

    /**
     * 设置图片网格
     */
    private void setupImageGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        // Three images per row. The listener gets the activity and the adapter, so it can open
        // preview and selection and feed the upload queue.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ImageGridListener(this, adapter));
    }

    /**
     * 检查身份证是否可用
     *
     * @param idCard 身份证号码
     */
    private void checkIdCardAvailable(String idCard) {
        // Sends the raw ID text from the field, not the encoded form that saveEmployee stores. A
        // loading dialog covers the request from start to end.
        EasyHttp.get(this).api(new EmployeeCheckApi().setIdNo(idCard)).request(new HttpCallback<HttpData<EmployeeCheckApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                // 开始请求
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<EmployeeCheckApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    EmployeeCheckApi.Bean dataBean = result.getData();
                    // A false result puts the server's message on the ID field as a validation
                    // error. A true result only shows the message as a toast.
                    if (!dataBean.result) {
                        showInputError(et_id_card, result.getMessage());
                    } else {
                        toast(result.getMessage());
                    }
                } else {
                    // Falls back to a fixed message when the server gives none.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        toast("查询身份证是否可用失败");
                    } else {
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Runs after the job-type dictionary has loaded. In detail mode it copies the row into the
     * form, and in both modes it maps the three flags and the work status to their labels.
     */
    private void bindEmployeeFields() {
        if (isDetail) {
            // 审核状态
            rtv_audit_status.setVisibility(View.VISIBLE);
            tv_audit_status.setVisibility(View.VISIBLE);
            // The audit label comes from EmployeeListActivity.getAuditStatusName. The picker and
            // verify button are unlocked only for status "0".
            tv_audit_status.setText(EmployeeListActivity.getAuditStatusName(rowBean.auditStatus));
            if ("0".equals(rowBean.auditStatus)) {
                tv_audit_status.setEnabled(true);
                btn_verify.setVisibility(View.VISIBLE);
            }

            et_name.setText(rowBean.name);
            // The ID is decoded only when the row has one. The phone is decoded first and set only
            // when the decoded text is non-empty.
            if (!TextUtils.isEmpty(rowBean.idNo)) {
                et_id_card.setText(EncryptUtils.decodeSM4(rowBean.idNo));
            }
            if (!TextUtils.isEmpty(EncryptUtils.decodeSM4(rowBean.phone))) {
                et_phone.setText(EncryptUtils.decodeSM4(rowBean.phone));
            }

            // 入职时间
            tv_entry_time.setText(rowBean.entryTime);
            // 岗位类型
            tv_work_type.setText(getJobTypeLabel(rowBean.jobType));
            // 职位类型
            tv_job_type.setText(rowBean.safeManJobTypeName);

            // 是否接触食品
            if ("1".equals(rowBean.isContactWithFood)) {
                // 发证时间
                tv_issuing_time.setText(rowBean.issueTime);
            }

            // 是否接触冷链
            if ("1".equals(rowBean.isContactColdChain)) {
                // 核酸检测编号
                et_covid_no.setText(rowBean.acidNumber);
                // 检测单位
                et_org.setText(rowBean.acidOrg);
                // 核酸检测时间
                tv_covid_time.setText(rowBean.acidTime);
                // 检测报告时间
                tv_report_time.setText(rowBean.reportTime);

                // 核酸检测图片
                List<String> acidPics = StringUtils.split(rowBean.acidPic, ",");
                // Each stored name is added with a display URL built by ImageLoader.buildImageUrl,
                // and the bare name is kept. This lets a later save join the same names back into
                // acidPic.
                for (String entity : acidPics) {
                    imageAdapter.addPathWithName(ImageLoader.buildImageUrl(entity), entity);
                }
            }

            // 是否接种
            if ("1".equals(rowBean.isVaccinate)) {
                // 接种日期
                tv_vaccine_time.setText(rowBean.vaccinateDate);
            }

            // 刷新必填项
            updateRequiredMarkers();
        }

        // "0" shows 否. Any other non-empty value shows 是, and an empty or missing flag shows 否.
        if (!TextUtils.isEmpty(rowBean.isContactWithFood)) {
            tv_touch_food.setText("0".endsWith(rowBean.isContactWithFood) ? "否" : "是");
        } else {
            tv_touch_food.setText("否");
        }

        if (!TextUtils.isEmpty(rowBean.isContactColdChain)) {
            tv_touch_cold.setText("0".endsWith(rowBean.isContactColdChain) ? "否" : "是");
        } else {
            tv_touch_cold.setText("否");
        }

        if (!TextUtils.isEmpty(rowBean.isVaccinate)) {
            tv_vaccine.setText("0".endsWith(rowBean.isVaccinate) ? "否" : "是");
        } else {
            tv_vaccine.setText("否");
        }

        // "0" shows 离职 and any other non-empty status shows 在职. An empty status leaves the text as
        // it was.
        if (!TextUtils.isEmpty(rowBean.status)) {
            tv_work_status.setText("0".endsWith(rowBean.status) ? "离职" : "在职");
        }
    }

    /**
     * 刷新必填项
     */
    private void updateRequiredMarkers() {
        // 发证时间
        if ("1".equals(rowBean.isContactWithFood)) {
            // The "*" prefix marks the issuing time as required only when the food-contact flag is
            // "1". The label text is set again in both branches.
            rtv_issuing_time.setPrefix("*");
            rtv_issuing_time.setText("发证时间：");
        } else {
            rtv_issuing_time.setPrefix("");
            rtv_issuing_time.setText("发证时间：");
        }

        // 冷链冷冻数据
        if (!"1".equals(rowBean.isContactColdChain)) {
            // 标签
            rtv_covid_no.setPrefix("");
            // This block runs only when the cold-chain flag is not "1" and clears all five
            // prefixes. When the flag is "1" these labels are not touched here.
            rtv_covid_no.setText("核酸检测编号：");
            rtv_covid_time.setPrefix("");
            rtv_covid_time.setText("核酸检测时间：");
            rtv_report_time.setPrefix("");
            rtv_report_time.setText("核酸报告时间：");
            rtv_org.setPrefix("");
            rtv_org.setText("检测单位：");
            rtv_covid.setPrefix("");
            rtv_covid.setText("核酸检测图片：");
        }

        // 选择接种
        if (!"1".equals(rowBean.isVaccinate)) {
            // - 星号
            rtv_vaccine_time.setPrefix("");
            // Clears the vaccination-date marker when vaccination is not "1". When it is "1", the
            // label is left as it is.
            rtv_vaccine_time.setText("接种日期：");
        }
    }

    /**
     * 获取字典数据
     *
     * @param type    字典类型
     * @param remarks 字典备注
     */
    private void loadDictionary(String type, String remarks) {

        // The request body holds the dictionary type and its remark text.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        params.put("remarks", remarks);
        EasyHttp.post(this).api(new DictApi()).json(params).request(new HttpCallback<HttpDataList<SelectVo>>(this) {

            @Override
            public void onSucceed(HttpDataList<SelectVo> result) {
                if (result.isSuccess()) {
                    // Only "JOB_TYPE" is handled. The reply replaces the option list in
                    // registerOptions, which must already have been parsed in initData, and the
                    // form is then bound again.
                    switch (type) {
                        case "JOB_TYPE":
                            registerOptions.setJobTypeList(result.getData());
                            bindEmployeeFields();
                            break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 从List集合中查找岗位名称，通过岗位Id
     */
    private String getJobTypeLabel(String value) {
        // A linear scan in which the last matching entry wins. It returns an empty string when no
        // entry matches; for example, value "3" against entries "1" and "2" gives "".
        String label = "";
        for (SelectVo entity : registerOptions.getJobTypeList()) {
            if (value.equals(entity.getValue())) {
                label = entity.getLabel();
            }
        }
        return label;
    }

    /**
     * 是/否选择弹窗
     */
    private void showYesNoPicker(TextView textView, String title) {
        // One dialog serves all three yes/no flags. The title, selected value and listener are
        // replaced on every call, so each answer goes to the field that opened the dialog.
        if (registerOptions == null) {
            return;
        }

        if (yesNoDialog == null) {
            yesNoDialog = new SelectMenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setTitle("是否接触食品？")
                    .setList(registerOptions.getSmallFlagList());
        }

        // Picks the flag that matches the clicked view. For example, tv_touch_cold preselects
        // isContactColdChain, and any view other than food or cold chain falls through to
        // isVaccinate.
        String selectedFlag = textView.getId() == R.id.tv_touch_food ? rowBean.isContactWithFood
                : textView.getId() == R.id.tv_touch_cold ? rowBean.isContactColdChain : rowBean.isVaccinate;
        yesNoDialog.setTitle(title).setSelectedValue(selectedFlag).setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

            @Override
            public void onSelected(BaseDialog dialog, int position, SelectVo entity) {

                // The row flag is written before updateRequiredMarkers runs, so the required
                // markers reflect the new answer.
                switch (textView.getId()) {
                    case R.id.tv_touch_food:
                        rowBean.isContactWithFood = entity.getValue();
                        break;
                    case R.id.tv_touch_cold:
                        rowBean.isContactColdChain = entity.getValue();
                        break;
                    case R.id.tv_vaccine:
                        rowBean.isVaccinate = entity.getValue();
                        break;

                }
                // 刷新必填项
                updateRequiredMarkers();
                textView.setText(entity.getLabel());
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        yesNoDialog.show();
    }

    /**
     * 时间弹窗
     */
    private void showDatePicker(TextView textView, String title) {
        // One shared date dialog. The title and listener are replaced on each call, so the picked
        // date goes to the TextView that opened it.
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {

            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                // The date is built as year-month-day from the dialog's strings, and is then
                // compared with today's date in yyyy-MM-dd form.
                String dateTime = String.format("%s-%s-%s", year, month, day);
                // 判断是否大于当前时间
                String now = DateUtils.formatNow("yyyy-MM-dd");
                // A positive compareDate(now, picked) is treated as a date after today. The toast
                // is shown and nothing is stored.
                if (!TextUtils.isEmpty(dateTime) && DateUtils.compareDate(now, dateTime) > 0) {
                    toast("不能大于当前日期");
                    return;
                }

                switch (textView.getId()) {
                    case R.id.tv_entry_time:
                        rowBean.entryTime = dateTime;
                        break;
                    case R.id.tv_issuing_time:
                        rowBean.issueTime = dateTime;
                        break;
                    case R.id.tv_covid_time:
                        // 核酸检测时间不能大于报告时间
                        if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(rowBean.reportTime) && DateUtils.compareDate(rowBean.reportTime, dateTime) > 0) {
                            toast("核酸检测时间不能大于报告时间");
                            return;
                        }
                        rowBean.acidTime = dateTime;
                        break;
                    case R.id.tv_report_time:
                        // 核酸检测时间不能大于报告时间
                        if (!TextUtils.isEmpty(dateTime) && !TextUtils.isEmpty(rowBean.acidTime) && DateUtils.compareDate(dateTime, rowBean.acidTime) > 0) {
                            toast("核酸检测时间不能大于报告时间");
                            return;
                        }
                        rowBean.reportTime = dateTime;
                        break;
                    case R.id.tv_vaccine_time:
                        rowBean.vaccinateDate = dateTime;
                        break;
                }
                // The text is updated only after every check has passed, so a rejected date leaves
                // the previous value shown.
                textView.setText(dateTime);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        }).show();
    }

    /**
     * Shortcut with no extra offset that attaches the error state to btn_next.
     */
    private void showInputError(View targetView, String errorMsg) {
        showErrorAndShake(targetView, errorMsg, 0, btn_next);
    }

    /**
     * Shortcut for fields nested in a container, where the container's top must be added to reach
     * the field's position in the scroll view.
     */
    private void showInputErrorAt(View targetView, String errorMsg, int offset) {
        showErrorAndShake(targetView, errorMsg, offset, btn_next);
    }

    /**
     * Shortcut that puts the error state on a button other than btn_next, as the audit path does.
     */
    private void showErrorWithButton(View targetView, String errorMsg, SubmitButton button) {
        showErrorAndShake(targetView, errorMsg, 0, button);
    }

    /**
     * Shakes the field and scrolls so that it sits 120 px below the top of the viewport. For
     * example, a top of 800 with offset 0 scrolls to 680. It then shows the button's error state
     * and the toast.
     */
    private void showErrorAndShake(View targetView, String errorMsg, int offset, SubmitButton button) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        targetView.startAnimation(animation);
        mScrollView.smoothScrollTo(0, targetView.getTop() + offset - 120);
        button.showError(1000);
        toast(errorMsg);
    }

    private void uploadFirstImage(PhotoPickerAdapter adapter) {
        // An empty or missing queue means every selected image has been processed, so the loading
        // dialog is closed.
        if (imagePaths == null || imagePaths.size() == 0) {
            // 所有图片上传完毕
            hideDialog();
            return;
        }
        String secondFilePath = imagePaths.get(0);
        // Uploads the head of the queue through StringHelper.uploadImage with the "enterprise"
        // argument, and casts the result to PostRequest.
        PostRequest request = (PostRequest) StringHelper.uploadImage("enterprise",
                new File(secondFilePath), EasyHttp.post(this));

        request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> bean) {
                // The relative path becomes the stored name, and the full path is what the grid
                // displays.
                String key = "";
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getRelativePath())) {
                    key = bean.getData().getRelativePath();
                }
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getFullPath())) {
                    String value = bean.getData().getFullPath();
                    // 首图上传完毕后 移除
                    imagePaths.remove(0);

                    adapter.addPathWithName(value, key);

                    // 移除后，递归调用上传下一个文件
                    uploadFirstImage(adapter);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure stops the chain. Any remaining paths stay in imagePaths until the next
                // selection replaces the queue.
                com.hjq.toast.ToastUtils.show("上传失败");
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

    /**
     * 图片选择回调
     */
    private static class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {

        /**
         * Static class that reaches the activity and adapter only through the grid listener it is
         * given.
         */
        private final ImageGridListener gridListener;

        public ImageSelectCallback(ImageGridListener gridListener) {
            this.gridListener = gridListener;
        }

        @Override
        public void onSelected(List<String> urls) {
            // Replaces the upload queue with the newly selected files and starts uploading from
            // the first one.
            gridListener.activity.imagePaths = urls;
            EmployeeAddActivity parent = gridListener.activity;
            parent.uploadFirstImage(gridListener.adapter);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 图片列表监听器
     */
    private static class ImageGridListener implements PhotoPickerAdapter.OnPhotoActionListener {

        /**
         * Held explicitly, because a static nested class has no implicit reference to the
         * activity.
         */
        private final EmployeeAddActivity activity;
        private final PhotoPickerAdapter adapter;

        public ImageGridListener(EmployeeAddActivity activity, PhotoPickerAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        /**
         * Opens the preview at the tapped index over the list the adapter supplies.
         */
        @Override
        public void onPreview(int i, List<String> list) {
            // 点击预览
            ImagePreviewActivity.start(activity.getContext(), list, i);
        }

        /**
         * Requests only the free slots: the maximum minus the images already present. For example,
         * a limit of 5 with 2 images allows 3 more. The context is cast to
         * com.hjq.base.BaseActivity for the selector.
         */
        @Override
        public void onAddRequested() {
            // 点击添加
            ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getContext(), adapter.getMaxCount() - adapter.getPaths().size(), new ImageSelectCallback(this));
        }

        @Override
        public void onRemove(int i) {
        }
    }
}
