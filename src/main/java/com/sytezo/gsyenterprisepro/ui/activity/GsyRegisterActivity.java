/*
 * Runs the first step of an enterprise registration form and collects basic and type-specific
 * enterprise details into one RegisterBean, which it then hands to GsyRegisterSecondActivity.
 * Option lists start from the register_options.json asset, parsed into RegisterVo, and dictionary
 * requests then replace single lists as they arrive. The screen opens in one of three modes: a new
 * registration, a re-registration prefilled from checkBean, or a change of an existing enterprise
 * loaded by id. Each mode changes which fields are locked and whether type changes reset values.
 * Every picker writes a value and its label into entInfo, and updateEntTypeVisibility shows only
 * the sections that the chosen entType uses. When the second step reports a finish, this activity
 * returns RESULT_OK with that step's data.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.OrgApi;
import com.sytezo.gsyenterprisepro.http.api.UniscidCheckApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.activity.common.AmapSelectActivity;
import com.sytezo.gsyenterprisepro.ui.activity.common.PluralSelectActivity;
import com.sytezo.gsyenterprisepro.ui.bean.RegisterBean;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.OrgDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.EntDetailApi;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.amap.api.maps.model.LatLng;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import cn.hutool.core.util.CreditCodeUtil;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.PermissionChecker;
import com.sytezo.gsyenterprisepro.aop.PermissionRequest;
import app.util.ImageLoader;
import app.bridge.GsyRegisterInvoker;
import app.adapter.PhotoPickerAdapter;
import app.icons.NumberUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

/**
 * 注册流程第一步
 */
public final class GsyRegisterActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * These keys carry the phone and password into the registration Intent, and startForResult
     * reads them back from the result Intent under the same names.
     */
    public static final String PHONE_EXTRA = "phone";
    public static final String PASSWORD_EXTRA = "password";

    /**
     * showShakeError scrolls this container so that a field that fails validation comes into view.
     */
    private NestedScrollView scrollView;
    private TextView titleView;
    private TextView typeView;
    /**
     * The login-number type row is shown only for catering enterprises (entType "3") during a new
     * registration, and its dialog sets entInfo.uniscidType.
     */
    private RequiredTextView noTypeRequiredView;
    private TextView noTypeView;
    private EditText nameEdit;
    private EditText uniscidEdit;
    private ImageView uniscidScanIcon;
    private EditText addressEdit;
    private TextView positionView;
    private EditText directorEdit;
    private EditText contactEdit;
    private EditText contactTelEdit;
    private EditText emailEdit;
    private TextView orgView;
    /**
     * updateEntTypeVisibility rewrites this label's text for each enterprise type. The workshop
     * dialog title is built from that text each time the dialog opens.
     */
    private RequiredTextView workshopRequiredView;
    private TextView workshopView;
    private TextView provinceView;
    private RequiredTextView productTypeRequiredView;
    private TextView productTypeView;
    /**
     * The grid shows the uploaded photo. The adapter behind it allows one picture, so the add
     * request can ask for at most one image.
     */
    private RecyclerView produceRecycler;
    private RequiredTextView productRequiredView;
    private RequiredTextView businessModeRequiredView;
    private TextView businessModeView;
    private RequiredTextView rentalRequiredView;
    private TextView rentalView;
    private RequiredTextView businessCateRequiredView;
    private TextView businessCateView;
    private RequiredTextView businessTypeRequiredView;
    private TextView businessItemView;
    private RequiredTextView hallRequiredView;
    private TextView hallView;
    private RequiredTextView cateringRequiredView;
    private TextView cateringCateView;
    private RequiredTextView capacityRequiredView;
    private EditText capacityEdit;
    private RequiredTextView areaRequiredView;
    private EditText areaEdit;
    private RequiredTextView coldTypeRequiredView;
    private TextView coldTypeView;
    private RequiredTextView coldCateRequiredView;
    private TextView coldCateView;
    private RequiredTextView coldItemRequiredView;
    private TextView coldItemView;
    private SubmitButton submitButton;

    /**
     * The adapter holds the display URLs and relative paths of uploaded images. uploadImages adds
     * an entry for each image that uploads successfully.
     */
    private PhotoPickerAdapter imageAdapter;

    /**
     * The list stays null until the first click on the organisation field loads it. filterOrgs
     * changes it in place, and the organisation dialog keeps using it after that.
     */
    private List<OrgApi.OrgBean> orgList;
    /**
     * Each picker builder is created on its first click, with the RegisterVo list that exists at
     * that moment, and is reused afterwards. Only uniscidTypeDialog gets its list set again on
     * every show.
     */
    private SelectMenuDialog.Builder entTypeDialog;
    private SelectMenuDialog.Builder uniscidTypeDialog;
    private SelectMenuDialog.Builder provinceDialog;
    private SelectMenuDialog.Builder smallFlagDialog;
    private SelectMenuDialog.Builder businessModeDialog;
    private SelectMenuDialog.Builder businessCategoryDialog;
    private SelectMenuDialog.Builder sellTypeDialog;
    private SelectMenuDialog.Builder produceItemDialog;
    private SelectMenuDialog.Builder freezerDialog;
    private OrgDialog.Builder orgDialog;

    /**
     * 注册信息
     */
    private RegisterBean registerBean;
    /**
     * The lists first come from the asset JSON, and loadDictOptions then overwrites single lists.
     * The value stays null if the asset cannot be read, and most click handlers return early in
     * that case.
     */
    private RegisterVo registerVo;

    /**
     * The back-press confirmation dialog is built once, so its message is fixed by the detailMode
     * value at the first back press.
     */
    private MessageDialog.Builder messageDialog;
    
    /**
     * The value is read from the "isDetail" extra. When true, the enterprise is loaded by id, the
     * type and code fields are locked, and new-registration defaults are never applied.
     */
    private boolean detailMode;

    /**
     * A non-null value marks a re-registration. The bean replaces entInfo, gets isAgain set, locks
     * the code field, and stops type changes from resetting values.
     */
    private RegisterBean.AffiliatedParamBean.EntInfoBean checkBean;

    private final int requestCode = 10001;

    /**
     * The bean travels as a Serializable extra under "checkBean", which initData reads back only
     * when the activity is not in detail mode.
     */
    public static Intent createCheckIntent(Activity activity, RegisterBean.AffiliatedParamBean.EntInfoBean bean) {
        return new Intent(activity, GsyRegisterActivity.class).putExtra("checkBean", bean);
    }

    /**
     * The id is stored under "endId" and passed to loadEntDetail. Pass true for detail so that
     * initData takes the change-of-details path.
     */
    public static Intent createDetailIntent(Activity activity, String endId, boolean detail) {
        return new Intent(activity, GsyRegisterActivity.class)
                .putExtra("endId", endId)
                .putExtra("isDetail", detail);
    }

    /**
     * The result lambda does nothing when the callback or the result Intent is null. RESULT_OK
     * calls onSuccess with the phone and password found in the result Intent, and any other code
     * with data calls onCancel. A result with no data triggers neither callback.
     */
    public static void startForResult(com.hjq.base.BaseActivity activity, String phone, String password, RegisterCallback callback) {
        Intent intent = new Intent(activity, GsyRegisterActivity.class);
        intent.putExtra(PHONE_EXTRA, phone);
        intent.putExtra(PASSWORD_EXTRA, password);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (callback == null || data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(data.getStringExtra(PHONE_EXTRA), data.getStringExtra(PASSWORD_EXTRA));
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_register_activity_first;
    }

    @Override
    public void initView() {
        // All later methods use these fields, so initView must run before initData,
        // updateEntTypeVisibility or any click handling.
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        titleView = (TextView) findViewById(R.id.tv_register_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        noTypeRequiredView = (RequiredTextView) findViewById(R.id.rtv_no_type);
        noTypeView = (TextView) findViewById(R.id.tv_no_type);
        positionView = (TextView) findViewById(R.id.tv_position);
        workshopRequiredView = (RequiredTextView) findViewById(R.id.rtv_workshop);
        workshopView = (TextView) findViewById(R.id.tv_workshop);
        provinceView = (TextView) findViewById(R.id.tv_province);
        productTypeRequiredView = (RequiredTextView) findViewById(R.id.rtv_product_type);
        productTypeView = (TextView) findViewById(R.id.tv_product_type);
        productRequiredView = (RequiredTextView) findViewById(R.id.rtv_product);
        nameEdit = (EditText) findViewById(R.id.et_name);
        uniscidEdit = (EditText) findViewById(R.id.et_no);
        uniscidScanIcon = (ImageView) findViewById(R.id.iv_et_no);
        addressEdit = (EditText) findViewById(R.id.et_address);
        directorEdit = (EditText) findViewById(R.id.et_fzr);
        contactEdit = (EditText) findViewById(R.id.et_lxr);
        contactTelEdit = (EditText) findViewById(R.id.et_contact);
        emailEdit = (EditText) findViewById(R.id.et_email);
        submitButton = (SubmitButton) findViewById(R.id.btn_next);
        orgView = (TextView) findViewById(R.id.tv_org);
        produceRecycler = (RecyclerView) findViewById(R.id.rv_produce);

        businessModeRequiredView = (RequiredTextView) findViewById(R.id.rtv_business_mode);
        businessModeView = (TextView) findViewById(R.id.tv_business_mode);
        rentalRequiredView = (RequiredTextView) findViewById(R.id.rtv_is_rental);
        rentalView = (TextView) findViewById(R.id.tv_is_rental);
        businessCateRequiredView = (RequiredTextView) findViewById(R.id.rtv_business_cate);
        businessCateView = (TextView) findViewById(R.id.tv_business_cate);
        businessTypeRequiredView = (RequiredTextView) findViewById(R.id.rtv_business_type);
        businessItemView = (TextView) findViewById(R.id.tv_business_type);

        hallRequiredView = (RequiredTextView) findViewById(R.id.rtv_hall);
        hallView = (TextView) findViewById(R.id.tv_hall);
        cateringRequiredView = (RequiredTextView) findViewById(R.id.rtv_catering_cate);
        cateringCateView = (TextView) findViewById(R.id.tv_catering_cate);

        capacityRequiredView = (RequiredTextView) findViewById(R.id.rtv_capacity);
        capacityEdit = (EditText) findViewById(R.id.et_capacity);
        areaRequiredView = (RequiredTextView) findViewById(R.id.rtv_area);
        areaEdit = (EditText) findViewById(R.id.et_area);
        coldTypeRequiredView = (RequiredTextView) findViewById(R.id.rtv_cold_type);
        coldTypeView = (TextView) findViewById(R.id.tv_cold_type);
        coldCateRequiredView = (RequiredTextView) findViewById(R.id.rtv_cold_cate);
        coldCateView = (TextView) findViewById(R.id.tv_cold_cate);
        coldItemRequiredView = (RequiredTextView) findViewById(R.id.rtv_cold_item);
        coldItemView = (TextView) findViewById(R.id.tv_cold_item);

        // Every tappable field and the submit button go through onClick, which tells them apart by
        // comparing view references.
        setOnClickListener(
                typeView,
                positionView,
                workshopView,
                provinceView,
                productTypeView,
                orgView,
                businessModeView,
                rentalView,
                businessCateView,
                businessItemView,
                hallView,
                cateringCateView,
                coldTypeView,
                coldCateView,
                coldItemView,
                submitButton,
                uniscidScanIcon,
                noTypeView
        );

        // The adapter is created with a maximum of one image and shown in a three-column grid.
        imageAdapter = new PhotoPickerAdapter(this, 1);
        produceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        produceRecycler.setAdapter(imageAdapter);
        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {

            @Override
            public void onRemove(int position) {

            }

            @Override
            public void onPreview(int position, List<String> list) {
                // Previews the current list of image paths, opening at the tapped position.
                ImagePreviewActivity.start(getContext(), list, position);
            }

            @Override
            public void onAddRequested() {
                // The count passed on is the free slots: the maximum minus the paths already held.
                // With a maximum of 1 and one uploaded image this gives 0.
                ImageSelectActivity.start((com.hjq.base.BaseActivity) getContext(), imageAdapter.getMaxCount() - imageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {

                    @Override
                    public void onSelected(List<String> list) {
                        // The selection replaces imageList, and uploadImages then empties that
                        // list one item at a time.
                        imageList = list;
                        uploadImages(imageAdapter);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        });
    }

    @Override
    public void initData() {
        detailMode = getBoolean("isDetail");
        
        try {
            // The asset JSON gives the initial option lists. On IOException the stack trace is
            // printed and registerVo stays null.
            String str = StringUtils.readStream(getAssets().open("register_options.json"));
            com.google.gson.Gson gson = new com.google.gson.Gson();
            registerVo = gson.fromJson(str, RegisterVo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The bean skeleton always has affiliatedType "1" and a sysUser. entInfo is created in the
        // non-detail branch, and in detail mode it is set only once loadEntDetail succeeds.
        registerBean = new RegisterBean();
        registerBean.affiliatedParam = new RegisterBean.AffiliatedParamBean();
        registerBean.affiliatedParam.affiliatedType = "1";
        registerBean.sysUser = new RegisterBean.SysUserBean();

        if (detailMode) {
            titleView.setText("企业基本信息（1/2）");
            getTitleBar().setTitle("注册变更");
            // The detail request is asynchronous, so entInfo stays null until it returns and
            // fillFormFromBean runs.
            loadEntDetail(getString("endId"));
            typeView.setEnabled(false);
            uniscidEdit.setEnabled(false);
            uniscidScanIcon.setVisibility(View.GONE);
        } else {
            checkBean = (RegisterBean.AffiliatedParamBean.EntInfoBean) getIntent().getSerializableExtra("checkBean");
            // A fresh entInfo starts with provinceFlag "0" and the label 本省. A checkBean then
            // replaces the whole object, so these defaults remain only if that bean carries them.
            registerBean.affiliatedParam.entInfo = new RegisterBean.AffiliatedParamBean.EntInfoBean();
            registerBean.affiliatedParam.entInfo.provinceFlag = "0";
            registerBean.affiliatedParam.entInfo.provinceFlagName = "本省";
            provinceView.setText("本省");
            // entType is still empty here, so this call hides every type-specific and login-type
            // row and returns early.
            updateEntTypeVisibility();
            if (checkBean != null) {
                registerBean.affiliatedParam.entInfo = checkBean;
                // The isAgain flag travels with entInfo to the second step, marking the data as a
                // re-registration.
                registerBean.affiliatedParam.entInfo.isAgain = true;
                uniscidEdit.setEnabled(false);
                // Because checkBean is set, fillFormFromBean refills every field, and its call to
                // updateEntTypeVisibility skips the default resets.
                fillFormFromBean();
            }
        }

        // Eight dictionary requests start at once. BUSINESS_ITEM and BUSINESS_TYPE are each
        // requested twice, and the remarks text selects which RegisterVo list each response fills.
        loadDictOptions("BUSINESS_MODE", "");
        loadDictOptions("BUSINESS_ITEM", "生产品种");
        loadDictOptions("BUSINESS_ITEM", "经营项目");
        loadDictOptions("BUSINESS_TYPE", "经营业态");
        loadDictOptions("BUSINESS_TYPE", "经营类别");
        loadDictOptions("COLD_STORAGE_BUSINESS_TYPE", "");
        loadDictOptions("COLD_STORAGE_BUSINESS_ITEM", "");
        loadDictOptions("COLD_STORAGE_TYPE", "");
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Sets a white status bar with dark icons so that the icons stay readable.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public void onBackPressed() {
        // Backing out always asks for confirmation first. Confirming finishes the activity without
        // setting a result.
        if (messageDialog == null) {
            messageDialog = new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(detailMode ? "确定退出注册变更？" : "确定退出注册？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            getContext().finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        messageDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Checks run in form order and stop at the first failure, which shakes the field, scrolls
        // to it and shows a toast. Common fields are copied into entInfo only after the common
        // checks pass but before the type-specific checks, so a later failure leaves them already
        // updated.
        if (v == submitButton) {//下一步
            if (StringHelper.isTextViewEmpty(typeView)) {
                showShakeError(typeView, "请选择企业类型");
                return;
            }
            if (StringHelper.isEditTextEmpty(nameEdit)) {
                showShakeError(nameEdit, "请输入企业名称");
                return;
            }
            if (StringHelper.isEditTextEmpty(uniscidEdit)) {
                showShakeError(uniscidEdit, "请输入统一社会信用代码/登录号");
                return;
            }
            // The code format is checked only in a new registration. In detail and check modes the
            // field is locked with a value that came from an existing record.
            if (!detailMode && checkBean == null) {
                // Catering picks its rule from uniscidType. "1" or any other value uses the
                // credit-code check, "2" and "3" accept a length of 12 or 18, and "4" needs a "JY"
                // prefix and at least 16 characters. For example, "JY" followed by 13 digits is 15
                // characters and fails.
                if ("3".equals(registerBean.affiliatedParam.entInfo.entType)) {
                    switch (registerBean.affiliatedParam.entInfo.uniscidType) {
                        case "1":
                        default:
                            if (!CreditCodeUtil.isCreditCode(uniscidEdit.getText().toString())) {
                                showShakeError(uniscidEdit, "统一社会信用代码格式不正确");
                                return;
                            }
                            break;
                        case "2":
                        case "3":
                            if (StringHelper.getEditTextLength(uniscidEdit) != 12 && StringHelper.getEditTextLength(uniscidEdit) != 18) {
                                showShakeError(uniscidEdit, "登记证号格式不正确");
                                return;
                            }
                            break;
                        case "4":
                            if (!uniscidEdit.getText().toString().startsWith("JY") || StringHelper.getEditTextLength(uniscidEdit) < 16) {
                                showShakeError(uniscidEdit, "食品经营许可证格式不正确");
                                return;
                            }
                            break;
                    }
                } else {
                    // Every type other than catering must pass the unified social credit code
                    // check.
                    if (!CreditCodeUtil.isCreditCode(uniscidEdit.getText().toString())) {
                        showShakeError(uniscidEdit, "统一社会信用代码格式不正确");
                        return;
                    }
                }
            }
            if (StringHelper.isEditTextEmpty(addressEdit)) {
                showShakeError(addressEdit, "请输入企业地址");
                return;
            }
            if (StringHelper.isTextViewEmpty(positionView)) {
                showShakeError(positionView, "请选择企业坐标");
                return;
            }
            if (StringHelper.isEditTextEmpty(directorEdit)) {
                showShakeError(directorEdit, "请输入负责人");
                return;
            }
            if (StringHelper.isEditTextEmpty(contactEdit)) {
                showShakeError(contactEdit, "请输入联系人");
                return;
            }
            if (StringHelper.isEditTextEmpty(contactTelEdit)) {
                showShakeError(contactTelEdit, "请输入正确联系电话");
                return;
            }
            // The check is on length only: exactly 11 characters passes, whatever the characters
            // are.
            if (StringHelper.getEditTextLength(contactTelEdit) != 11) {
                showShakeError(contactTelEdit, "请输入正确联系电话");
                return;
            }
            // Email is optional and is validated only when something has been typed.
            if (!StringHelper.isEditTextEmpty(emailEdit)) {
                if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                    showShakeError(emailEdit, "请输入正确邮箱");
                    return;
                }
            }
            if (StringHelper.isTextViewEmpty(orgView)) {
                showShakeError(orgView, "请选择监管机构");
                return;
            }
            registerBean.affiliatedParam.entInfo.entName = nameEdit.getText().toString();
            registerBean.affiliatedParam.entInfo.uniscid = uniscidEdit.getText().toString();
            // The same typed text fills both uniscid and regno.
            registerBean.affiliatedParam.entInfo.regno = uniscidEdit.getText().toString();
            registerBean.affiliatedParam.entInfo.businessAddr = addressEdit.getText().toString();
            registerBean.affiliatedParam.entInfo.director = directorEdit.getText().toString();
            registerBean.affiliatedParam.entInfo.contact = contactEdit.getText().toString();
            registerBean.affiliatedParam.entInfo.contactTel = contactTelEdit.getText().toString();
            // The email is written only when the field is non-empty, so clearing the field leaves
            // any earlier email in entInfo unchanged.
            if (!StringHelper.isEditTextEmpty(emailEdit)) {
                registerBean.affiliatedParam.entInfo.email = emailEdit.getText().toString();
            }
            // The required fields depend on the type. "1" needs product types. "2" needs mode,
            // sell type and items, plus cold-storage fields when freezerFlag is "1". "3" needs
            // category and items, and "4" always needs the cold-storage fields. The workshop and
            // province rows are never checked here.
            switch (registerBean.affiliatedParam.entInfo.entType) {
                case "1":
                    if (StringHelper.isTextViewEmpty(productTypeView)) {
                        showShakeError(productTypeView, "请选择生产品种");
                        return;
                    }
                    break;
                case "2":
                    if (StringHelper.isTextViewEmpty(businessModeView)) {
                        showShakeError(businessModeView, "请选择经营方式");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(businessCateView)) {
                        showShakeError(businessCateView, "请选择经营业态");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(businessItemView)) {
                        showShakeError(businessItemView, "请选择经营项目");
                        return;
                    }
                    if ("1".equals(registerBean.affiliatedParam.entInfo.freezerFlag)) {
                        if (StringHelper.isEditTextEmpty(capacityEdit)) {
                            showShakeError(capacityEdit, "请输入冷库库容");
                            return;
                        }
                        if (StringHelper.isEditTextEmpty(areaEdit)) {
                            showShakeError(areaEdit, "请输入冷库面积");
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(coldTypeView)) {
                            showShakeError(coldTypeView, "请选择冷库存储类型");
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(coldCateView)) {
                            showShakeError(coldCateView, "请选择经营类别");
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(coldItemView)) {
                            showShakeError(coldItemView, "请选择经营项目");
                            return;
                        }
                        // Only capacity and area are read from edit texts here. The other
                        // cold-storage values were already stored when their pickers returned.
                        registerBean.affiliatedParam.entInfo.coldStorageCapacity = capacityEdit.getText().toString();
                        registerBean.affiliatedParam.entInfo.coldStorageArea = areaEdit.getText().toString();
                    }
                    break;
                case "3":
                    if (StringHelper.isTextViewEmpty(cateringCateView)) {
                        showShakeError(cateringCateView, "请选择经营类别");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(businessItemView)) {
                        showShakeError(businessItemView, "请选择经营项目");
                        return;
                    }
                    break;
                case "4":
                    if (StringHelper.isEditTextEmpty(capacityEdit)) {
                        showShakeError(capacityEdit, "请输入冷库库容");
                        return;
                    }
                    if (StringHelper.isEditTextEmpty(areaEdit)) {
                        showShakeError(areaEdit, "请输入冷库面积");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(coldTypeView)) {
                        showShakeError(coldTypeView, "请选择冷库存储类型");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(coldCateView)) {
                        showShakeError(coldCateView, "请选择经营类别");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(coldItemView)) {
                        showShakeError(coldItemView, "请选择经营项目");
                        return;
                    }
                    registerBean.affiliatedParam.entInfo.coldStorageCapacity = capacityEdit.getText().toString();
                    registerBean.affiliatedParam.entInfo.coldStorageArea = areaEdit.getText().toString();
                    break;
                default:
                    break;
            }
            // The whole bean goes to the second step. When that step returns, onFinishResult
            // decides whether this activity also closes.
            Intent intent = GsyRegisterSecondActivity.createIntent(getContext(), registerBean, detailMode);
            ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, ((resultCode, data) -> onFinishResult(resultCode, data)));
            // The button is reset right after launching, so it is back to normal if the user
            // returns from the second step.
            submitButton.reset();
        } else if (v == typeView) {//企业类型
            if (registerVo == null) {
                return;
            }
            if (entTypeDialog == null) {
                entTypeDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择企业类型")
                        .setList(registerVo.getEntTypeList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                // Picking the current type again returns early, because
                                // updateEntTypeVisibility would otherwise wipe the type-specific
                                // selections in a new registration.
                                if (item.getValue().equals(registerBean.affiliatedParam.entInfo.entType)) {
                                    return;
                                }
                                registerBean.affiliatedParam.entInfo.entType = item.getValue();
                                registerBean.affiliatedParam.entInfo.entTypeName = item.getLabel();
                                typeView.setText(registerBean.affiliatedParam.entInfo.entTypeName);
                                // In a new registration this clears the values tied to the old
                                // type and sets the defaults for the new one.
                                updateEntTypeVisibility();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            // The dialog highlights the current type each time it opens, because the builder is
            // reused.
            entTypeDialog.setSelectedValue(registerBean.affiliatedParam.entInfo.entType).show();
        } else if (v == provinceView) {//省份标识
            // entInfo is null in detail mode until the enterprise detail has loaded, so the tap is
            // ignored until then.
            if (registerVo == null || registerBean.affiliatedParam.entInfo == null) {
                return;
            }
            if (provinceDialog == null) {
                provinceDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择省份标识")
                        .setList(registerVo.getProvinceFlagList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.provinceFlag = item.getValue();
                                registerBean.affiliatedParam.entInfo.provinceFlagName = item.getLabel();
                                provinceView.setText(registerBean.affiliatedParam.entInfo.provinceFlagName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            provinceDialog.setSelectedValue(registerBean.affiliatedParam.entInfo.provinceFlag).show();
        } else if (v == workshopView) {//是否小作坊
            if (registerVo == null) {
                return;
            }
            if (smallFlagDialog == null) {
                smallFlagDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("是否小作坊？")
                        .setList(registerVo.getSmallFlagList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.smallFlag = item.getValue();
                                registerBean.affiliatedParam.entInfo.smallFlagName = item.getLabel();
                                workshopView.setText(registerBean.affiliatedParam.entInfo.smallFlagName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            // The title is rebuilt on every show by dropping the first character of the label's
            // text and adding "?". The label changes with the enterprise type while the builder
            // stays the same.
            smallFlagDialog
                    .setTitle(workshopRequiredView.getText().toString().substring(1) + "?")
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.smallFlag)
                    .show();
        } else if (v == productTypeView) {//生产品种
            // When the list is missing, a toast is shown and the dictionary load is retried. The
            // user has to tap again once it arrives.
            if (registerVo == null || registerVo.getProduceItemList() == null) {
                toast("获取生产品种失败，请重试！");
                loadDictOptions("BUSINESS_ITEM", "生产品种");
                return;
            }
            // The stored comma-joined values become the preselected items. For example, "a,b"
            // preselects "a" and "b".
            Intent produceIntent = PluralSelectActivity.createIntentWithSelected(this, "选择生产品种",
                    registerVo.getProduceItemList(), StringUtils.split(registerBean.affiliatedParam.entInfo.businessItem, ","));
            ((com.hjq.base.BaseActivity) context).startActivityForResult(produceIntent, ((resultCode, data) -> onProduceItemResult(resultCode, data)));
        } else if (v == businessItemView) {//经营项目
            if (registerVo == null || registerVo.getBusinessItemList() == null) {
                toast("获取经营项目失败，请重试！");
                loadDictOptions("BUSINESS_ITEM", "经营项目");
                return;
            }
            Intent produceIntent = PluralSelectActivity.createIntentWithSelected(this, "选择经营项目",
                    registerVo.getBusinessItemList(), StringUtils.split(registerBean.affiliatedParam.entInfo.businessItem, ","));
            ((com.hjq.base.BaseActivity) context).startActivityForResult(produceIntent, ((resultCode, data) -> onBusinessItemResult(resultCode, data)));
        } else if (v == businessModeView) {//经营方式
            if (registerVo == null || registerVo.getBusinessModeList() == null) {
                toast("获取经营方式失败，请重试！");
                loadDictOptions("BUSINESS_MODE", "");
                return;
            }
            if (businessModeDialog == null) {
                businessModeDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择经营方式")
                        .setList(registerVo.getBusinessModeList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.businessMode = item.getValue();
                                registerBean.affiliatedParam.entInfo.businessModeName = item.getLabel();
                                businessModeView.setText(registerBean.affiliatedParam.entInfo.businessModeName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            businessModeDialog.setSelectedValue(registerBean.affiliatedParam.entInfo.businessMode).show();
        } else if (v == rentalView) {//是否从事冷库租赁
            if (registerVo == null) {
                return;
            }
            // The cold-storage rental question reuses the yes/no list also used for the workshop
            // flag.
            if (freezerDialog == null) {
                freezerDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("是否从事冷库租赁？")
                        .setList(registerVo.getSmallFlagList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.freezerFlag = item.getValue();
                                registerBean.affiliatedParam.entInfo.freezerFlagName = item.getLabel();
                                rentalView.setText(registerBean.affiliatedParam.entInfo.freezerFlagName);
                                // Rental answers show or hide the cold-storage rows at once. The
                                // values those rows already hold are not cleared.
                                updateColdStorageVisibility();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            freezerDialog
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.freezerFlag)
                    .show();
        } else if (v == businessCateView) {//经营业态
            // The sell type (type 2) writes entInfo.businessType, the same field that the catering
            // category picker (type 3) writes.
            if (registerVo == null || registerVo.getSellTypeList() == null) {
                toast("获取经营业态失败，请重试！");
                loadDictOptions("BUSINESS_TYPE", "经营业态");
                return;
            }
            if (sellTypeDialog == null) {
                sellTypeDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择经营业态")
                        .setList(registerVo.getSellTypeList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.businessType = item.getValue();
                                registerBean.affiliatedParam.entInfo.businessTypeName = item.getLabel();
                                businessCateView.setText(registerBean.affiliatedParam.entInfo.businessTypeName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            sellTypeDialog
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.businessType)
                    .show();
        } else if (v == hallView) {//是否单位食堂
            if (registerVo == null) {
                return;
            }
            // Despite its name, this builder asks the unit-canteen question and stores the answer
            // in entInfo.isUnitCanteen from the shared yes/no list.
            if (produceItemDialog == null) {
                produceItemDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("是否单位食堂？")
                        .setList(registerVo.getSmallFlagList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.isUnitCanteen = item.getValue();
                                hallView.setText(item.getLabel());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            produceItemDialog
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.isUnitCanteen)
                    .show();
        } else if (v == cateringCateView) {//经营类别
            // The catering category shares entInfo.businessType with the sell-type picker, since
            // both read and write that one field.
            if (registerVo == null || registerVo.getBusinessTypeList() == null) {
                toast("获取经营类别失败，请重试！");
                loadDictOptions("BUSINESS_TYPE", "经营类别");
                return;
            }
            if (businessCategoryDialog == null) {
                businessCategoryDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择经营类别")
                        .setList(registerVo.getBusinessTypeList())
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.businessType = item.getValue();
                                registerBean.affiliatedParam.entInfo.businessTypeName = item.getLabel();
                                cateringCateView.setText(registerBean.affiliatedParam.entInfo.businessTypeName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            businessCategoryDialog
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.businessType)
                    .show();
        } else if (v == coldTypeView) {//冷库存储类型
            if (registerVo == null || registerVo.getColdStorageTypeList() == null) {
                toast("获取冷库存储类型失败，请重试！");
                loadDictOptions("COLD_STORAGE_TYPE", "");
                return;
            }
            // Cold-storage pickers allow several choices, pre-selected from the stored
            // comma-joined values.
            Intent coldTypeIntent = PluralSelectActivity.createIntentWithSelected(this, "选择冷库存储类型",
                    registerVo.getColdStorageTypeList(), StringUtils.split(registerBean.affiliatedParam.entInfo.coldStorageType, ","));
            ((com.hjq.base.BaseActivity) context).startActivityForResult(coldTypeIntent, ((resultCode, data) -> onColdStorageTypeResult(resultCode, data)));
        } else if (v == coldCateView) {//冷库经营类别
            if (registerVo == null || registerVo.getColdBusinessTypeList() == null) {
                toast("获取冷库经营类别失败，请重试！");
                loadDictOptions("COLD_STORAGE_BUSINESS_TYPE", "");
                return;
            }
            Intent coldTypeIntent = PluralSelectActivity.createIntentWithSelected(this, "选择冷库经营类别",
                    registerVo.getColdBusinessTypeList(), StringUtils.split(registerBean.affiliatedParam.entInfo.coldStorageBusinessType, ","));
            ((com.hjq.base.BaseActivity) context).startActivityForResult(coldTypeIntent, ((resultCode, data) -> onColdBusinessTypeResult(resultCode, data)));
        } else if (v == coldItemView) {//冷库经营项目
            if (registerVo == null || registerVo.getColdBusinessItemList() == null) {
                toast("获取冷库经营项目失败，请重试！");
                loadDictOptions("COLD_STORAGE_BUSINESS_ITEM", "");
                return;
            }
            Intent coldTypeIntent = PluralSelectActivity.createIntentWithSelected(this, "选择冷库经营项目",
                    registerVo.getColdBusinessItemList(), StringUtils.split(registerBean.affiliatedParam.entInfo.coldStorageBusinessItem, ","));
            ((com.hjq.base.BaseActivity) context).startActivityForResult(coldTypeIntent, ((resultCode, data) -> onColdBusinessItemResult(resultCode, data)));
        } else if (v == orgView) {//监管机构
            // The first tap loads the organisations and opens the dialog when they arrive, and
            // later taps reuse the loaded list.
            if (orgList == null) {
                loadOrgs();
            } else {
                showOrgDialog();
            }
        } else if (v == positionView) {//企业坐标
            // The map picker opens only through the permission wrapper, which asks for fine
            // location first.
            requestLocationPermission();
        } else if (v == uniscidScanIcon) {//校验统一社会信用代码
            if (StringHelper.isEditTextEmpty(uniscidEdit)) {
                showShakeError(uniscidEdit, "请输入统一社会信用代码/登录号");
                return;
            }
            if ("3".equals(registerBean.affiliatedParam.entInfo.entType)) {
                switch (registerBean.affiliatedParam.entInfo.uniscidType) {
                    case "1":
                    default:
                        if (!CreditCodeUtil.isCreditCode(uniscidEdit.getText().toString())) {
                            showShakeError(uniscidEdit, "统一社会信用代码格式不正确");
                            return;
                        }
                        break;
                    case "2":
                    case "3":
                        if (StringHelper.getEditTextLength(uniscidEdit) != 12 && StringHelper.getEditTextLength(uniscidEdit) != 18) {
                            showShakeError(uniscidEdit, "登记证号格式不正确");
                            return;
                        }
                        break;
                    case "4":
                        if (!uniscidEdit.getText().toString().startsWith("JY") || StringHelper.getEditTextLength(uniscidEdit) < 16) {
                            showShakeError(uniscidEdit, "食品经营许可证格式不正确");
                            return;
                        }
                        break;
                }
            } else {
                if (!CreditCodeUtil.isCreditCode(uniscidEdit.getText().toString())) {
                    showShakeError(uniscidEdit, "统一社会信用代码格式不正确");
                    return;
                }
            }
            checkUniscid(uniscidEdit.getText().toString());
        } else if (v == noTypeView) {//登录号类型
            if (registerVo == null) {
                return;
            }
            if (uniscidTypeDialog == null) {
                uniscidTypeDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择登录号类型")
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                                registerBean.affiliatedParam.entInfo.uniscidType = item.getValue();
                                noTypeView.setText(item.getLabel());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            // The list is chosen on every show. When isUnitCanteen is "0" the catering licence
            // list is used, otherwise the general login-type list. uniscidType is not reset when
            // the list changes.
            uniscidTypeDialog
                    .setList("0".equals(registerBean.affiliatedParam.entInfo.isUnitCanteen) ? registerVo.getCateringBusLicList() : registerVo.getNoTypeList())
                    .setSelectedValue(registerBean.affiliatedParam.entInfo.uniscidType)
                    .show();
        }
    }

    // 权限切面使用的连接点信息
    private static org.aspectj.lang.JoinPoint.StaticPart requestLocationStaticPart;
    /**
     * The PermissionRequest annotation of requestLocationPermission is cached here after its first
     * reflective lookup, so later calls skip the lookup.
     */
    private static Annotation requestLocationAnnotation;

    static {
        // The join-point data must exist before requestLocationPermission first runs, so it is
        // built once, when the class loads.
        initJoinPoints();
    }

    /**
     * The static join point is built once for the class and shared by every call to
     * requestLocationPermission.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("GsyRegisterActivity.java", GsyRegisterActivity.class);
        // The aspect sees this method name, declaring class and return type. Keep them matching
        // the method the annotation belongs to.
        requestLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestLocationPermission", "com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity",
                        "", "", "", "void"), 1145);
    }

    /**
     * 请求地理位置权限
     */
    @PermissionRequest("android.permission.ACCESS_FINE_LOCATION")
    private void requestLocationPermission() {
        try {
            // Each call gets its own join point that records this activity as both the current
            // object and the target.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(requestLocationStaticPart, this, this);
            PermissionChecker aspect = PermissionChecker.aspectOf();
            Object[] args = {this, joinPoint};
            // The argument array holds the activity and the join point, the same two values that
            // requestLocationPermissionBody takes.
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = new GsyRegisterInvoker(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = requestLocationAnnotation;
            if (annotation == null) {
                // 方法按名称查找，名称须与本方法一致
                annotation = GsyRegisterActivity.class.getDeclaredMethod("requestLocationPermission").getAnnotation(PermissionRequest.class);
                requestLocationAnnotation = annotation;
            }
            // PermissionChecker receives the wrapped call and the annotation naming the
            // fine-location permission, and it decides whether to go on.
            aspect.aroundJoinPoint(proceedingJoinPoint, (PermissionRequest) annotation);
        } catch (Throwable throwable) {
            // Anything thrown, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Opens the map picker and sends its result to onLocationResult on the given activity.
     */
    public static final void requestLocationPermissionBody(GsyRegisterActivity activity, org.aspectj.lang.JoinPoint joinPoint) {
        // 跳转到地图选择页面
        Intent intent = AmapSelectActivity.createIntent(activity, "选择经纬度");
        ((com.hjq.base.BaseActivity) activity.context).startActivityForResult(intent, (resultCode, data) -> activity.onLocationResult(resultCode, data));
    }

    /**
     * The cast to the type parameter has no effect at run time, so the original throwable leaves
     * unwrapped. The RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 上传图片
     */
    private void uploadImages(PhotoPickerAdapter adapter) {
        // Images upload one at a time. Each success adds the image to the adapter, removes index 0
        // and recurses, until an empty list hides the progress dialog. For example, paths A and B
        // upload A, leaving [B], then B, leaving [].
        if (imageList == null || imageList.size() == 0) {
            hideDialog();
            return;
        }

        ((PostRequest) StringHelper.uploadImage("enterprise", new File(imageList.get(0)), EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                        // A response that is unsuccessful or has no data stops the chain, and the
                        // remaining paths stay in imageList.
                        if (!data.isSuccess() || data.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            return;
                        }
                        // The adapter gets a full URL built from the relative path for display,
                        // and the relative path itself as the stored name.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(data.getData().getRelativePath()), data.getData().getRelativePath());
                        imageList.remove(0);
                        uploadImages(adapter);
                    }

                    @Override
                    public void onFail(Exception e) {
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
     * Local paths still waiting to upload. Each new selection replaces the list, and uploadImages
     * removes entries as they succeed.
     */
    private List<String> imageList;

    /**
     * 更新冷库相关显示
     */
    private void updateColdStorageVisibility() {
        // 先全部隐藏
        capacityRequiredView.setVisibility(View.GONE);
        // The rows are hidden first and shown again only when freezerFlag is "1". This method
        // changes visibility only and never clears the values in those fields.
        capacityEdit.setVisibility(View.GONE);
        areaRequiredView.setVisibility(View.GONE);
        areaEdit.setVisibility(View.GONE);
        coldTypeRequiredView.setVisibility(View.GONE);
        coldTypeView.setVisibility(View.GONE);
        coldCateRequiredView.setVisibility(View.GONE);
        coldCateView.setVisibility(View.GONE);
        coldItemRequiredView.setVisibility(View.GONE);
        coldItemView.setVisibility(View.GONE);

        if ("1".equals(registerBean.affiliatedParam.entInfo.freezerFlag)) {
            capacityRequiredView.setVisibility(View.VISIBLE);
            capacityEdit.setVisibility(View.VISIBLE);
            areaRequiredView.setVisibility(View.VISIBLE);
            areaEdit.setVisibility(View.VISIBLE);
            coldTypeRequiredView.setVisibility(View.VISIBLE);
            coldTypeView.setVisibility(View.VISIBLE);
            coldCateRequiredView.setVisibility(View.VISIBLE);
            coldCateView.setVisibility(View.VISIBLE);
            coldItemRequiredView.setVisibility(View.VISIBLE);
            coldItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据企业类型更新显示
     */
    private void updateEntTypeVisibility() {
        // 先全部隐藏
        workshopRequiredView.setVisibility(View.GONE);
        // Every optional row is hidden first, so each type shows only its own rows, whatever the
        // previous type showed.
        workshopView.setVisibility(View.GONE);

        productTypeRequiredView.setVisibility(View.GONE);
        productTypeView.setVisibility(View.GONE);
        businessModeRequiredView.setVisibility(View.GONE);

        businessModeView.setVisibility(View.GONE);
        rentalRequiredView.setVisibility(View.GONE);
        rentalView.setVisibility(View.GONE);

        businessCateRequiredView.setVisibility(View.GONE);
        businessCateView.setVisibility(View.GONE);
        businessTypeRequiredView.setVisibility(View.GONE);
        businessItemView.setVisibility(View.GONE);

        hallRequiredView.setVisibility(View.GONE);
        hallView.setVisibility(View.GONE);
        cateringRequiredView.setVisibility(View.GONE);
        cateringCateView.setVisibility(View.GONE);

        capacityRequiredView.setVisibility(View.GONE);
        capacityEdit.setVisibility(View.GONE);
        areaRequiredView.setVisibility(View.GONE);
        areaEdit.setVisibility(View.GONE);
        coldTypeRequiredView.setVisibility(View.GONE);
        coldTypeView.setVisibility(View.GONE);
        coldCateRequiredView.setVisibility(View.GONE);
        coldCateView.setVisibility(View.GONE);
        coldItemRequiredView.setVisibility(View.GONE);
        coldItemView.setVisibility(View.GONE);

        // 隐藏登录号类型
        noTypeView.setVisibility(View.GONE);
        noTypeRequiredView.setVisibility(View.GONE);

        // With no type chosen, all optional rows stay hidden.
        if (TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.entType)) {
            return;
        }

        switch (registerBean.affiliatedParam.entInfo.entType) {
            case "1"://生产
                workshopRequiredView.setVisibility(View.VISIBLE);
                workshopView.setVisibility(View.VISIBLE);
                workshopRequiredView.setText("是否小作坊");
                workshopView.setHint("请选择是否小作坊");

                productTypeRequiredView.setVisibility(View.VISIBLE);
                productTypeView.setVisibility(View.VISIBLE);

                // Defaults are applied only in a new registration, so data loaded in detail or
                // check mode is never overwritten. For type 1 the product types are cleared and
                // the workshop flag is set to "0" (否).
                if (!detailMode && checkBean == null) {
                    registerBean.affiliatedParam.entInfo.businessItem = "";
                    productTypeView.setText("");

                    registerBean.affiliatedParam.entInfo.smallFlag = "0";
                    registerBean.affiliatedParam.entInfo.smallFlagName = "否";
                    workshopView.setText("否");
                }
                break;
            case "2"://销售
                workshopRequiredView.setVisibility(View.VISIBLE);
                workshopView.setVisibility(View.VISIBLE);
                workshopRequiredView.setText("是否小销售店");
                workshopView.setHint("请选择是否小销售店");

                businessModeRequiredView.setVisibility(View.VISIBLE);
                businessModeView.setVisibility(View.VISIBLE);

                rentalRequiredView.setVisibility(View.VISIBLE);
                rentalView.setVisibility(View.VISIBLE);

                businessCateRequiredView.setVisibility(View.VISIBLE);
                businessCateView.setVisibility(View.VISIBLE);
                businessTypeRequiredView.setVisibility(View.VISIBLE);
                businessItemView.setVisibility(View.VISIBLE);

                // For type 2 the mode, sell type and items are cleared and the rental flag is set
                // to "0". The cold-storage rows therefore start hidden, because this method shows
                // none of them.
                if (!detailMode && checkBean == null) {
                    registerBean.affiliatedParam.entInfo.businessMode = "";
                    businessModeView.setText("");

                    registerBean.affiliatedParam.entInfo.freezerFlag = "0";
                    registerBean.affiliatedParam.entInfo.freezerFlagName = "否";
                    rentalView.setText("否");
                    registerBean.affiliatedParam.entInfo.businessType = "";
                    businessCateView.setText("");
                    registerBean.affiliatedParam.entInfo.businessItem = "";
                    businessItemView.setText("");
                }
                break;
            case "3"://餐饮
                workshopRequiredView.setVisibility(View.VISIBLE);
                workshopView.setVisibility(View.VISIBLE);
                workshopRequiredView.setText("是否小餐饮");
                workshopView.setHint("请选择是否小餐饮");

                hallRequiredView.setVisibility(View.VISIBLE);
                hallView.setVisibility(View.VISIBLE);
                cateringRequiredView.setVisibility(View.VISIBLE);
                cateringCateView.setVisibility(View.VISIBLE);
                businessTypeRequiredView.setVisibility(View.VISIBLE);
                businessItemView.setVisibility(View.VISIBLE);

                // The login-type row appears only in a new registration, starting at uniscidType
                // "1" (营业执照) and isUnitCanteen "0". Category and items are cleared.
                if (!detailMode && checkBean == null) {
                    noTypeView.setVisibility(View.VISIBLE);
                    noTypeRequiredView.setVisibility(View.VISIBLE);
                    noTypeView.setText("营业执照");
                    registerBean.affiliatedParam.entInfo.uniscidType = "1";
                    registerBean.affiliatedParam.entInfo.isUnitCanteen = "0";
                    hallView.setText("否");
                    registerBean.affiliatedParam.entInfo.businessType = "";
                    cateringCateView.setText("");
                    registerBean.affiliatedParam.entInfo.businessItem = "";
                    businessItemView.setText("");
                }
                break;
            // Type 4 always shows the cold-storage rows and keeps their values. freezerFlag has no
            // effect for this type.
            case "4"://冷库
                capacityRequiredView.setVisibility(View.VISIBLE);
                capacityEdit.setVisibility(View.VISIBLE);
                areaRequiredView.setVisibility(View.VISIBLE);
                areaEdit.setVisibility(View.VISIBLE);
                coldTypeRequiredView.setVisibility(View.VISIBLE);
                coldTypeView.setVisibility(View.VISIBLE);
                coldCateRequiredView.setVisibility(View.VISIBLE);
                coldCateView.setVisibility(View.VISIBLE);
                coldItemRequiredView.setVisibility(View.VISIBLE);
                coldItemView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 将企业信息填充到表单
     */
    private void fillFormFromBean() {
        // Runs only in detail or check mode and needs registerVo and entInfo.entType to be
        // non-null, because both are read without a check.
        if (detailMode || checkBean != null) {
            updateEntTypeVisibility();
            typeView.setText(registerBean.affiliatedParam.entInfo.entTypeName);
            nameEdit.setText(registerBean.affiliatedParam.entInfo.entName);
            uniscidEdit.setText(registerBean.affiliatedParam.entInfo.uniscid);
            addressEdit.setText(registerBean.affiliatedParam.entInfo.businessAddr);
            directorEdit.setText(registerBean.affiliatedParam.entInfo.director);
            contactEdit.setText(registerBean.affiliatedParam.entInfo.contact);
            contactTelEdit.setText(registerBean.affiliatedParam.entInfo.contactTel);
            if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.email)) {
                emailEdit.setText(registerBean.affiliatedParam.entInfo.email);
            }
            // Position uses the same "lat , lon" format as onLocationResult, so a loaded record
            // and a freshly picked point look the same.
            positionView.setText(String.format("%s , %s", registerBean.affiliatedParam.entInfo.latitude, registerBean.affiliatedParam.entInfo.longitude));
            orgView.setText(registerBean.affiliatedParam.entInfo.orgName);

            // Province and workshop labels are looked up from the option lists by value instead of
            // from stored names. A value that is not found gives an empty text.
            provinceView.setText(findLabelByValue(registerBean.affiliatedParam.entInfo.provinceFlag, registerVo.getProvinceFlagList()));
            workshopView.setText(findLabelByValue(registerBean.affiliatedParam.entInfo.smallFlag, registerVo.getSmallFlagList()));

            switch (registerBean.affiliatedParam.entInfo.entType) {
                case "1":
                    productTypeView.setText(registerBean.affiliatedParam.entInfo.businessItemName);
                    break;
                case "2":
                    // Any freezerFlag other than "0" shows 是.
                    rentalView.setText("0".equals(registerBean.affiliatedParam.entInfo.freezerFlag) ? "否" : "是");
                    businessModeView.setText(registerBean.affiliatedParam.entInfo.businessModeName);
                    businessCateView.setText(registerBean.affiliatedParam.entInfo.businessTypeName);
                    businessItemView.setText(registerBean.affiliatedParam.entInfo.businessItemName);

                    // The cold-storage rows become visible and filled only when freezerFlag is
                    // "1".
                    updateColdStorageVisibility();

                    if ("1".equals(registerBean.affiliatedParam.entInfo.freezerFlag)) {
                        capacityEdit.setText(registerBean.affiliatedParam.entInfo.coldStorageCapacity);
                        areaEdit.setText(registerBean.affiliatedParam.entInfo.coldStorageArea);
                        coldTypeView.setText(registerBean.affiliatedParam.entInfo.coldStorageTypeName);
                        coldCateView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessTypeName);
                        coldItemView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessItemName);
                    }
                    break;
                case "3":
                    cateringCateView.setText(registerBean.affiliatedParam.entInfo.businessTypeName);
                    businessItemView.setText(registerBean.affiliatedParam.entInfo.businessItemName);
                    hallView.setText("0".equals(registerBean.affiliatedParam.entInfo.isUnitCanteen) ? "否" : "是");
                    break;
                case "4":
                    capacityEdit.setText(registerBean.affiliatedParam.entInfo.coldStorageCapacity);
                    areaEdit.setText(registerBean.affiliatedParam.entInfo.coldStorageArea);
                    coldTypeView.setText(registerBean.affiliatedParam.entInfo.coldStorageTypeName);
                    coldCateView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessTypeName);
                    coldItemView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessItemName);
                    break;
            }
        }
    }

    /**
     * Returns "" when no entry matches. If several entries match, the last one wins. A null value
     * matches nothing. For example, value "1" in [("0","否"),("1","是")] gives "是".
     */
    private String findLabelByValue(String value, List<SelectVo> list) {
        String label = "";
        for (SelectVo vo : list) {
            if (value != null && value.equals(vo.getValue())) {
                label = vo.getLabel();
            }
        }
        return label;
    }

    /**
     * 验证统一社会信用代码
     */
    private void checkUniscid(String socialCreditCode) {
        // Sends the code as a JSON body under "socialCreditCode". The progress dialog is shown at
        // the start of the request and hidden at its end.
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("socialCreditCode", socialCreditCode);
        ((PostRequest) ((PostRequest) EasyHttp.post(this).api(new UniscidCheckApi()))
                .json(param))
                .request(new HttpCallback<HttpData<UniscidCheckApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UniscidCheckApi.Bean> data) {
                if (data.isRequestSucceed()) {
                    // A code that is already registered is shown as a validation error on the code
                    // field.
                    if (data.getData().exist) {
                        showShakeError(uniscidEdit, "此统一社会信用代码已注册");
                    } else {
                        UniscidCheckApi.Bean entInfoBean = data.getData();
                        UniscidCheckApi.Bean.EnterpriseBean enterpriseBean = entInfoBean.enterprise;
                        GsyRegisterActivity.this.toast("此统一社会信用代码可以使用");
                        // For a free code, the server's type, name and address fill the form.
                        // updateEntTypeVisibility then applies the defaults for that type, as in a
                        // new registration.
                        registerBean.affiliatedParam.entInfo.entType = enterpriseBean.entType;
                        registerBean.affiliatedParam.entInfo.entTypeName = enterpriseBean.entTypeName;
                        typeView.setText(registerBean.affiliatedParam.entInfo.entTypeName);
                        nameEdit.setText(enterpriseBean.entName);
                        addressEdit.setText(enterpriseBean.businessAddr);
                        // The licence list is replaced only when the response has at least one
                        // entry, so an empty or null list keeps any earlier licences.
                        if (enterpriseBean.licenseList != null && enterpriseBean.licenseList.size() > 0) {
                            registerBean.affiliatedParam.entInfo.licenseList = enterpriseBean.licenseList;
                        }
                        updateEntTypeVisibility();
                    }
                } else {
                    // Shows the server's message when the request itself did not succeed.
                    GsyRegisterActivity.this.toast(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                hideDialog();
            }
        });
    }

    /**
     * 加载监管机构
     */
    private void loadOrgs() {
        ((GetRequest) EasyHttp.get(this)
                .api(new OrgApi()))
                .request(new HttpCallback<HttpDataList<OrgApi.OrgBean>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<OrgApi.OrgBean> data) {
                        if (data.isSuccess()) {
                            // Only the children of the first returned root are used. They are
                            // given "全部" entries and the dialog opens at once.
                            orgList = filterOrgs(data.getData().get(0).getChildren());
                            showOrgDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 为有下级的机构在下级列表首位插入“全部”选项
     */
    private List<OrgApi.OrgBean> filterOrgs(List<OrgApi.OrgBean> list) {
        // Works on two levels: each node that has children gets a new first child labelled "全部",
        // and so does each of its children that has children. Lists are changed in place, so
        // running this twice on the same list would add a second entry.
        for (OrgApi.OrgBean bean : list) {
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                bean.getChildren().add(0, new OrgApi.OrgBean(bean.getId(), bean.getParentId(), "全部", bean.getOrgName(), bean.getOrgCode()));
                for (OrgApi.OrgBean child : bean.getChildren()) {
                    if (child.getChildren() != null && child.getChildren().size() > 0) {
                        child.getChildren().add(0, new OrgApi.OrgBean(child.getId(), child.getParentId(), "全部", child.getOrgName(), child.getOrgCode()));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 显示监管机构Dialog
     */
    private void showOrgDialog() {
        // The dialog is built once with the list loaded first. The selection stores the chosen
        // bean's code as regionCode and its name as orgName, and the separate code and name
        // arguments are ignored.
        if (orgDialog == null) {
            orgDialog = new OrgDialog.Builder(this)
                    .setTitle("选择监管机构")
                    .setOrgList(orgList)
                    .setListener(new OrgDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String code, String name, String parentCode, String parentName, OrgApi.OrgBean orgBean) {
                            registerBean.affiliatedParam.entInfo.regionCode = orgBean.getOrgCode();
                            registerBean.affiliatedParam.entInfo.orgName = orgBean.getOrgName();
                            orgView.setText(registerBean.affiliatedParam.entInfo.orgName);
                        }
                        @Override
                        public void onCancel(BaseDialog dialog) {}
                    });
        }
        orgDialog.show();
    }

    /**
     * 触发表单验证错误
     */
    private void showShakeError(View view, String text) {
        // The field shakes and the view scrolls so that the field's top sits 120 pixels below the
        // visible top, clamped by the scroll range. The button shows its error state for 1000 ms.
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        view.startAnimation(shakeAnim);
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        submitButton.showError(1000L);
        toast(text);
    }

    /**
     * 选择生产品种结果
     */
    private void onProduceItemResult(int resultCode, Intent data) {
        // Values and labels are joined with commas, so ["a","b"] becomes "a,b". A cancelled picker
        // or a missing Intent leaves the earlier selection unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 获取选择结果
            ArrayList<String> selectedValues = data.getStringArrayListExtra("value");
            ArrayList<String> selectedLabels = data.getStringArrayListExtra("label");
            registerBean.affiliatedParam.entInfo.businessItem = StringUtils.join(selectedValues, ",");
            registerBean.affiliatedParam.entInfo.businessItemName = StringUtils.join(selectedLabels, ",");
            productTypeView.setText(registerBean.affiliatedParam.entInfo.businessItemName);
        }
    }

    /**
     * 选择经营项目结果
     */
    private void onBusinessItemResult(int resultCode, Intent data) {
        // Writes the same businessItem field as onProduceItemResult, but updates the business-item
        // view used by types 2 and 3.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 获取选择结果
            ArrayList<String> selectedValues = data.getStringArrayListExtra("value");
            ArrayList<String> selectedLabels = data.getStringArrayListExtra("label");
            registerBean.affiliatedParam.entInfo.businessItem = StringUtils.join(selectedValues, ",");
            registerBean.affiliatedParam.entInfo.businessItemName = StringUtils.join(selectedLabels, ",");
            businessItemView.setText(registerBean.affiliatedParam.entInfo.businessItemName);
        }
    }

    /**
     * 选择冷库存储类型结果
     */
    private void onColdStorageTypeResult(int resultCode, Intent data) {
        // Stores the chosen storage types as comma-joined values and labels, in the same format
        // that the picker splits to preselect them.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 获取选择结果
            ArrayList<String> selectedValues = data.getStringArrayListExtra("value");
            ArrayList<String> selectedLabels = data.getStringArrayListExtra("label");
            registerBean.affiliatedParam.entInfo.coldStorageType = StringUtils.join(selectedValues, ",");
            registerBean.affiliatedParam.entInfo.coldStorageTypeName = StringUtils.join(selectedLabels, ",");
            coldTypeView.setText(registerBean.affiliatedParam.entInfo.coldStorageTypeName);
        }
    }

    /**
     * 选择冷库经营类别结果
     */
    private void onColdBusinessTypeResult(int resultCode, Intent data) {
        // Stores comma-joined cold-storage business types and their labels, which submit later
        // requires for cold-storage enterprises.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 获取选择结果
            ArrayList<String> selectedValues = data.getStringArrayListExtra("value");
            ArrayList<String> selectedLabels = data.getStringArrayListExtra("label");
            registerBean.affiliatedParam.entInfo.coldStorageBusinessType = StringUtils.join(selectedValues, ",");
            registerBean.affiliatedParam.entInfo.coldStorageBusinessTypeName = StringUtils.join(selectedLabels, ",");
            coldCateView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessTypeName);
        }
    }

    /**
     * 选择冷库经营项目结果
     */
    private void onColdBusinessItemResult(int resultCode, Intent data) {
        // Stores comma-joined cold-storage business items. A cancel keeps the earlier choice.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 获取选择结果
            ArrayList<String> selectedValues = data.getStringArrayListExtra("value");
            ArrayList<String> selectedLabels = data.getStringArrayListExtra("label");
            registerBean.affiliatedParam.entInfo.coldStorageBusinessItem = StringUtils.join(selectedValues, ",");
            registerBean.affiliatedParam.entInfo.coldStorageBusinessItemName = StringUtils.join(selectedLabels, ",");
            coldItemView.setText(registerBean.affiliatedParam.entInfo.coldStorageBusinessItemName);
        }
    }

    /**
     * 地图选点结果
     */
    private void onLocationResult(int resultCode, Intent data) {
        // The picked point arrives as a LatLng under "vo". Each coordinate goes through
        // NumberUtils.roundToScale with scale 6 before being stored as text and shown as "lat ,
        // lon".
        if (resultCode == Activity.RESULT_OK && data != null) {
            LatLng vo = (LatLng) data.getParcelableExtra("vo");
            registerBean.affiliatedParam.entInfo.latitude = String.valueOf(NumberUtils.roundToScale(vo.latitude, 6));
            registerBean.affiliatedParam.entInfo.longitude = String.valueOf(NumberUtils.roundToScale(vo.longitude, 6));
            positionView.setText(String.format("%s , %s", registerBean.affiliatedParam.entInfo.latitude, registerBean.affiliatedParam.entInfo.longitude));
        }
    }

    /**
     * 加载字典数据
     */
    private void loadDictOptions(String type, String remarks) {
        // The dictionary type and remarks are sent as a JSON body. The response goes to the
        // RegisterVo list matching the pair, and any pair not listed is ignored. A failed request
        // leaves the current list in place, and pickers retry when their list is null.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        params.put("remarks", remarks);

        ((PostRequest) ((PostRequest) EasyHttp.post(this)
                .api(new DictApi()))
                .json(params))
                .request(new HttpCallback<HttpDataList<SelectVo>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<SelectVo> data) {
                        if (data.isSuccess()) {
                            switch (type) {
                                case "BUSINESS_MODE":
                                    registerVo.setBusinessModeList(data.getData());
                                    break;
                                case "COLD_STORAGE_TYPE":
                                    registerVo.setColdStorageTypeList(data.getData());
                                    break;
                                case "COLD_STORAGE_BUSINESS_TYPE":
                                    registerVo.setColdBusinessTypeList(data.getData());
                                    break;
                                case "COLD_STORAGE_BUSINESS_ITEM":
                                    registerVo.setColdBusinessItemList(data.getData());
                                    break;
                                case "BUSINESS_ITEM":
                                    // BUSINESS_ITEM feeds two lists: remarks 生产品种 fills the
                                    // production list and 经营项目 fills the business-item list.
                                    switch (remarks) {
                                        case "生产品种":
                                            data.getData();
                                            registerVo.setProduceItemList(data.getData());
                                            break;
                                        case "经营项目":
                                            registerVo.setBusinessItemList(data.getData());
                                            break;
                                    }
                                    break;
                                case "BUSINESS_TYPE":
                                    // BUSINESS_TYPE is split the same way: 经营类别 fills the catering
                                    // category list and 经营业态 fills the sell-type list.
                                    switch (remarks) {
                                        case "经营类别":
                                            registerVo.setBusinessTypeList(data.getData());
                                            break;
                                        case "经营业态":
                                            registerVo.setSellTypeList(data.getData());
                                            break;
                                    }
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
     * 加载企业详情
     */
    private void loadEntDetail(String id) {
        ((GetRequest) EasyHttp.get(this).api(new EntDetailApi().setId(id))).request(new HttpCallback<HttpData<RegisterBean.AffiliatedParamBean.EntInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<RegisterBean.AffiliatedParamBean.EntInfoBean> data) {
                // A successful response replaces the whole entInfo with the server's record and
                // then fills the form from it. Any other response shows a toast and leaves entInfo
                // null.
                if (data.isRequestSucceed()) {
                    registerBean.affiliatedParam.entInfo = data.getData();
                    fillFormFromBean();
                } else {
                    toast("获取企业详情失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {
                // The progress dialog covers the whole detail request, from its start to its end.
                showDialog();
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }
        });
    }

    /**
     * 响应第二步的返回
     */
    public void onFinishResult(int resultCode, Intent data) {
        // The activity closes only when the second step returns RESULT_OK with the "finish" extra
        // set to true. Its Intent is passed on unchanged, so startForResult can read the phone and
        // password from it.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("finish", false)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard's done action submits the form, but only while the submit button is
        // enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            onClick(submitButton);
            return true;
        }
        return false;
    }

    /**
     * Receives the outcome of startForResult: onSuccess with the returned phone and password, or
     * onCancel for any other result code that came with data.
     */
    public interface RegisterCallback {

        void onSuccess(String phone, String password);

        void onCancel();
    }
}
