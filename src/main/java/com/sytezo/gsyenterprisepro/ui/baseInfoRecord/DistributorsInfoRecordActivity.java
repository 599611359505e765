/*
 * Collects a distributor's registration data for either an enterprise (applicantType "1") or a
 * natural person (applicantType "2"), validates it and posts it as one JSON document. The two
 * radio buttons set applicantType and swap the visible sections, and that same value picks the
 * branch in validateForm and buildSubmitJson. The licence-number check queries whether the number
 * is already registered; if it is not, loadEntInfo prefills the enterprise fields and licence
 * images from the server. Each picked image is compressed and uploaded at once, and the returned
 * relative path is stored in a field that buildSubmitJson reads later. Submitting runs
 * validateForm, then buildSubmitJson, then a confirm dialog whose SubmitConfirmListener posts the
 * data and finishes the activity after success.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.AddDistributorsRecordApi;
import com.sytezo.gsyenterprisepro.http.api.CheckRecordByEntLicApi;
import com.sytezo.gsyenterprisepro.http.api.GetRecordEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;

/**
 * Form state lives in instance fields; the static nested listener classes hold a reference to the
 * activity and write straight into its private fields and views.
 */
public final class DistributorsInfoRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private RadioGroup producerTypeGroup;
    private RadioButton entRadio;
    private RadioButton naturalManRadio;
    private LinearLayout entInfoLayout;
    private EditText entLicenceEdit;
    private AppCompatImageView clearEntNoIcon;
    private TextView checkNoText;
    private EditText entNameEdit;
    private EditText directorEdit;
    private EditText entContactEdit;
    private EditText entAddressEdit;

    private LinearLayout personInfoLayout;
    private EditText personIdEdit;
    private EditText personNameEdit;
    private EditText personContactEdit;
    private EditText homeAddressEdit;
    private LinearLayout mainLicenceLayout;
    private TextView mainLicenceTypeText;
    private EditText mainLicenceNoEdit;
    /**
     * Expiry sent for the main licence, always in yyyy-MM-dd form: set by MainLicenceDateListener,
     * by the long-term switch, or by loadEntInfo from server data; validateForm rejects it while
     * empty.
     */
    private String mainLicenceExpire;
    private TextView mainLicenceDateText;
    private SwitchButton longTermSwitch;
    private TextView longTermText;
    private RecyclerView mainLicenceImageList;

    private LinearLayout permitLicenceLayout;
    private TextView permitLicenceTypeText;
    private EditText permitLicenceNoEdit;
    /**
     * Permit expiry, set by PermitDateListener or loadEntInfo; validateForm does not check it, and
     * buildSubmitJson sends it only when non-empty.
     */
    private String permitLicenceExpire;
    private TextView permitLicenceDateText;
    private RecyclerView permitLicenceImageList;

    private LinearLayout personLicenceLayout;
    private TextView idCardDateText;
    /**
     * validateForm overwrites this with the text of idCardDateText, so the text view, not the date
     * listener, is what gets submitted.
     */
    private String idCardExpire;
    private RecyclerView idCardImageList;
    /**
     * Local path or URI of the picked front image, used for on-screen display and preview; the
     * server path is kept separately in idCardFrontPath.
     */
    private String idCardFrontUrl;
    private AppCompatImageView idCardFrontImage;
    private ImageView idCardFrontDelete;
    private String idCardBackUrl;
    private AppCompatImageView idCardBackImage;
    private ImageView idCardBackDelete;

    private AppCompatButton submitButton;

    private PhotoPickerAdapter mainLicenceAdapter;
    /**
     * Holds local paths shown by mainLicenceAdapter; the selection callback replaces the whole
     * list reference, and validateForm only checks that it is non-empty.
     */
    private List<String> mainLicenceImages = new ArrayList<>();
    private PhotoPickerAdapter permitLicenceAdapter;
    private List<String> permitLicenceImages = new ArrayList<>();

    /**
     * These package-private values are copied from the edit texts by validateForm and then read by
     * buildSubmitJson, so buildSubmitJson gives current data only after a successful validateForm
     * call.
     */
    String entLicenceNo;
    String entName;
    String director;
    String entContact;
    String entAddress;
    String mainLicenceType;
    String mainLicenceNo;
    String permitLicenceNo;
    String permitLicenceType;
    String personLicenceNo;
    String personName;
    String personContact;
    String homeAddress;
    /**
     * "1" selects the enterprise path and "2" the natural-person path; initData and the radio
     * listeners are the only places in the code that set it.
     */
    String applicantType;
    /**
     * Filled only by loadEntInfo from server data; it stays null unless a licence lookup has
     * succeeded, and is sent unchanged in coopInfoVo.
     */
    String entType;
    /**
     * Server relative paths returned by uploadImages; they stay empty until an upload succeeds,
     * and their emptiness also decides between picking and previewing in pickOrPreviewImage.
     */
    private String idCardFrontPath;
    private String idCardBackPath;

    /**
     * Server paths of the uploaded main and permit licence images; onRemove resets them to "" so
     * buildSubmitJson leaves picPath1 out.
     */
    private String mainLicenceImageUrl;
    private String permitLicenceImageUrl;


    /**
     * Launches the form and stores the given id as the "id" extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DistributorsInfoRecordActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private TitleBar titleBar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_distributors_info_record;
    }

    @Override
    public void initView() {
        // Views must be bound before any listener or text call below, so bindViews runs first.
        bindViews();
        titleBar.setTitle("分销商新增");
        // Each of these views is routed to onClick, which compares the clicked view against each
        // field in turn.
        setOnClickListener(
                mainLicenceTypeText,
                clearEntNoIcon,
                checkNoText,
                mainLicenceDateText,
                permitLicenceTypeText,
                permitLicenceDateText,
                idCardDateText,
                idCardFrontImage,
                idCardBackImage,
                idCardFrontDelete,
                idCardBackDelete,
                submitButton);
        // The radio is checked before its listener is attached, so the listener does not fire
        // here; initData sets applicantType to "1" to match this default.
        entRadio.setChecked(true);
        entRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    //取消选中
                    producerTypeGroup.clearCheck();
                    naturalManRadio.setChecked(false);
                    // Enterprise mode: shows the enterprise, main licence and permit sections and
                    // hides the person sections, so validateForm and buildSubmitJson take their
                    // "1" branches.
                    applicantType="1";
                    entInfoLayout.setVisibility(View.VISIBLE);
                    mainLicenceLayout.setVisibility(View.VISIBLE);
                    permitLicenceLayout.setVisibility(View.VISIBLE);
                    personInfoLayout.setVisibility(View.GONE);
                    personLicenceLayout.setVisibility(View.GONE);
                }
            }



        });
        naturalManRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    //取消选中
                    producerTypeGroup.clearCheck();
                    entRadio.setChecked(false);
                    // Person mode: the mirror of the enterprise listener, showing only the person
                    // sections and switching both validation and JSON building to the "2"
                    // branches.
                    applicantType="2";
                    entInfoLayout.setVisibility(View.GONE);
                    mainLicenceLayout.setVisibility(View.GONE);
                    permitLicenceLayout.setVisibility(View.GONE);
                    personInfoLayout.setVisibility(View.VISIBLE);
                    personLicenceLayout.setVisibility(View.VISIBLE);
                }
            }



        });

        // 初始化主体资质证照照片
        mainLicenceAdapter = new PhotoPickerAdapter(this, 1);
        // Images appear in a three-column grid; nested scrolling is turned off so the list scrolls
        // together with the page.
        mainLicenceImageList.setLayoutManager(new GridLayoutManager(this, 3));
        mainLicenceImageList.setAdapter(mainLicenceAdapter);
        mainLicenceImageList.setNestedScrollingEnabled(false);
        mainLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Clearing the uploaded path on removal stops a removed image's server path from
                // being submitted.
                mainLicenceImageUrl="";
                mainLicenceImages.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> photos) {

                ImagePreviewActivity.start(getContext(), photos, position);
            }

            @Override
            public void onAddRequested() {
                // The picker may return at most the adapter's maximum minus the images already
                // present, so a full grid offers no slots.
                ImageSelectActivity.start(DistributorsInfoRecordActivity.this, mainLicenceAdapter.getMaxCount() - mainLicenceAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                        @Override
                        public void onSelected(List<String> data) {
                        // The selection replaces the list reference and is shared with the
                        // adapter; uploadImages sends only the first path, and the key
                        // "mainBodyLicUrl" sends its result to mainLicenceImageUrl.
                        mainLicenceImages=data;
                        mainLicenceAdapter.setPaths(mainLicenceImages);
                        uploadImages(mainLicenceImages,"mainBodyLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // 初始化许可证照片
        permitLicenceAdapter = new PhotoPickerAdapter(this, 1);
        permitLicenceImageList.setLayoutManager(new GridLayoutManager(this, 3));
        permitLicenceImageList.setAdapter(permitLicenceAdapter);
        permitLicenceImageList.setNestedScrollingEnabled(false);
        permitLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Same removal rule as the main licence: the permit server path is cleared so
                // buildSubmitJson sends no picPath1 and reports isLicComplete as "0".
                permitLicenceImageUrl="";
                permitLicenceImages.remove(position);
            }

            @Override
            public void onPreview(int position, List<String> photos) {

                ImagePreviewActivity.start(getContext(), photos, position);
            }

            @Override
            public void onAddRequested() {
                ImageSelectActivity.start(DistributorsInfoRecordActivity.this, permitLicenceAdapter.getMaxCount() - permitLicenceAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The key "permitLicUrl" sends the uploaded path to permitLicenceImageUrl,
                        // which buildSubmitJson needs to report isLicComplete as "1".
                        permitLicenceImages=data;
                        permitLicenceAdapter.setPaths(permitLicenceImages);
                        uploadImages(permitLicenceImages,"permitLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // Shows the clear icon while the licence field has text and hides it when the field is
        // empty.
        entLicenceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    // Visibility changes only between INVISIBLE and VISIBLE; an icon set to GONE
                    // elsewhere is left untouched.
                    if(clearEntNoIcon.getVisibility()==View.INVISIBLE){
                        clearEntNoIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(clearEntNoIcon.getVisibility()==View.VISIBLE){
                        clearEntNoIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on fills the fixed far-future expiry and highlights the
                // label; turning it off empties the expiry so validateForm asks for a date again.
                if(isChecked){
                    mainLicenceExpire="2099-12-31";
                    mainLicenceDateText.setText(mainLicenceExpire);
                    longTermText.setTextColor(getResources().getColor(R.color.text_main_color));
                }else{
                    mainLicenceExpire="";
                    mainLicenceDateText.setText("");
                    longTermText.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });


        checkNoText.setVisibility(View.VISIBLE);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Clearing the field also fires the text watcher, which hides the clear icon.
        if (view == clearEntNoIcon) {
            if (TextUtils.isEmpty(entLicenceEdit.getText().toString()) == false)
                entLicenceEdit.setText("");
        }
        if (view == checkNoText) {
            // Input shorter than 16 characters is rejected before any format check; longer input
            // must pass either StringUtils.isLicenceNo or hutool's credit-code check on its
            // upper-cased form, and both paths query with source "3".
            if (TextUtils.isEmpty(entLicenceEdit.getText().toString()) == false && entLicenceEdit.getText().toString().length() >= 16) {
                if (StringUtils.isLicenceNo(entLicenceEdit.getText().toString().toUpperCase())) {
                    checkLicenceRecord(entLicenceEdit.getText().toString().toUpperCase(),"3");
                }else if (CreditCodeUtil.isCreditCode(entLicenceEdit.getText().toString().toUpperCase())) {
                    checkLicenceRecord(entLicenceEdit.getText().toString().toUpperCase(),"3");
                } else {
                    ToastUtils.show("请输入正确证照号码");
                }


            } else {
                ToastUtils.show("请输入正确证照号码");
            }
        }
        if (view == mainLicenceDateText) {

            // All three date dialogs offer years from 1990 to 2099 and each writes into its own
            // expiry field through its own listener.
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                    .setListener(new MainLicenceDateListener(this)).show();
        }
        // The dialog lists a single entry, so index 0 is the only selection
        // MainBodyLicenceTypeListener can receive from it.
        if (view == mainLicenceTypeText) {
            // 选择证照类型
            new SelectDialog.Builder(DistributorsInfoRecordActivity.this)
                    .setTitle("请选择证照类型")
                    .setList("营业执照")
                    .setSingleSelect()
                    .setSelect(0)
                    // 设置监听
                    .setListener(new MainBodyLicenceTypeListener(DistributorsInfoRecordActivity.this))
                    .show();
        }
        // Preselects permitLicenceTypeIndex so the dialog opens on the current or server-loaded
        // permit type.
        if (view == permitLicenceTypeText) {
                // 选择许可证的类型
                new SelectDialog.Builder(DistributorsInfoRecordActivity.this)
                        .setTitle("请选择许可证类型")
                        .setList(permitLicenceTypeNames)
                        .setSingleSelect()
                        .setSelect(permitLicenceTypeIndex)
                        // 设置监听
                        .setListener(new PermitLicenceTypeListener(DistributorsInfoRecordActivity.this))
                        .show();
        }
        if (view == permitLicenceDateText) {
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                    .setListener(new PermitDateListener(this)).show();
        }
        if (view == idCardDateText) {
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                    .setListener(new IdCardDateListener(this)).show();
        }
        // The front and back image taps and delete buttons are routed through string keys that
        // handleIdCardImageClick and clearIdCardImage compare exactly.
        if (view == idCardFrontImage) {
            handleIdCardImageClick("idCardFront");
        }
        if (view == idCardBackImage) {
            handleIdCardImageClick("idCardBack");
        }
        if (view == idCardFrontDelete) {
            clearIdCardImage("idCardFront");
        }
        if (view == idCardBackDelete) {
            clearIdCardImage("idCardBack");
        }

        if (view == submitButton) {

            Timber.d("Submit");
            // validateForm both checks the input and copies it into fields; buildSubmitJson
            // returns null when a JSONException occurs, and then no dialog appears.
            if (validateForm()) {
                JSONObject params = buildSubmitJson(applicantType);
                Timber.d("params %s",params);
                if (params!=null) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要提交该企业备案信息吗？")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置取消按钮文本
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new SubmitConfirmListener(DistributorsInfoRecordActivity.this,params)).show();

                }
            }

        }

    }


    /**
     * Returning false leaves editor actions unconsumed, so the keyboard's default handling
     * applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void initData() {
        // Defaults: enterprise mode, main licence type "1", and the first permit name and code,
        // which are paired by index with permitLicenceTypeIndex 0.
        applicantType="1";
        mainLicenceTypeText.setText("营业执照");
        mainLicenceType = "1";
        permitLicenceTypeText.setText(permitLicenceTypeNames[0]);
        permitLicenceType = permitLicenceTypeCodes[0];
        permitLicenceTypeIndex=0;
    }

    /**
     * Checks run in screen order and stop at the first failure with a toast; each field read is
     * stored in an instance field as a side effect. Any applicantType other than "1" or "2" fails.
     */
    private boolean validateForm() {
        if(applicantType.equals("1")){
            entLicenceNo = entLicenceEdit.getText().toString().toUpperCase();
            if (TextUtils.isEmpty(entLicenceNo)) {

                ToastUtils.show("证照号码不能为空");
                return false;
            } else {

                // The empty branch means the number is accepted; it must match either the
                // licence-number or the credit-code format.
                if (StringUtils.isLicenceNo(entLicenceNo.toUpperCase())||CreditCodeUtil.isCreditCode(entLicenceNo.toUpperCase())) {
                } else {
                    ToastUtils.show("证照号码不正确");
                    return false;
                }
            }
            entName=entNameEdit.getText().toString();
            if (TextUtils.isEmpty(entName)) {

                ToastUtils.show("企业名称不能为空");
                return false;
            }
            director=directorEdit.getText().toString();
            if (TextUtils.isEmpty(director)) {

                ToastUtils.show("负责人不能为空");
                return false;
            }
            entContact=entContactEdit.getText().toString();

            if (TextUtils.isEmpty(entContact)) {
                ToastUtils.show("联系方式不能为空");
                return false;
            } else {
                // hutool's PhoneUtil.isMobile decides validity; an empty if-branch means the
                // number passed.
                if (PhoneUtil.isMobile(entContact)) {
                } else {

                    ToastUtils.show("联系方式有误");
                    return false;
                }
            }
            entAddress = entAddressEdit.getText().toString();
            if (TextUtils.isEmpty(entAddress)) {

                ToastUtils.show("经营地址不能为空");
                return false;
            }
            if (TextUtils.isEmpty(mainLicenceType)) {
                ToastUtils.show("请选择主体资质证照类型");
                return false;
            }
            // The main licence number is upper-cased before checking, while the permit number is
            // stored exactly as typed and is never validated.
            mainLicenceNo = mainLicenceNoEdit.getText().toString().toUpperCase();
            permitLicenceNo = permitLicenceNoEdit.getText().toString();
            if (TextUtils.isEmpty(mainLicenceNo)) {
                ToastUtils.show("请输入主体资质证照编号");
                return false;
            }else{
                // A format check applies only for type "1"; types "2" and "3" accept any non-empty
                // number.
                if(mainLicenceType.equals("1")){
                    if (CreditCodeUtil.isCreditCode(mainLicenceNo) || StringUtils.isLicenceNo(mainLicenceNo.toUpperCase())) {
                    } else {
                        ToastUtils.show("营业执照编号有误");
                        return false;
                    }
                }
            }

            if (TextUtils.isEmpty(mainLicenceExpire)) {
                ToastUtils.show("请选择主体证照有效期");
                return false;
            }

            // Only the local image list is checked here; whether its upload produced
            // mainLicenceImageUrl is not.
            if (mainLicenceImages == null || (mainLicenceImages.size() == 0)) {
                ToastUtils.show("请上传主体证照图片");
                return false;
            }
            return true;
        }else if(applicantType.equals("2")){
            personLicenceNo=personIdEdit.getText().toString();
            if (TextUtils.isEmpty(personLicenceNo)) {

                ToastUtils.show("身份证号不能为空");
                return false;
            } else {


                // validateIdCard signals a problem by returning a non-empty string; empty or null
                // means the ID number passed.
                if(!TextUtils.isEmpty(StringUtils.validateIdCard(personLicenceNo))){
                    ToastUtils.show("身份证号码有误");
                    return false;
                }
            }
            personName=personNameEdit.getText().toString();
            if (TextUtils.isEmpty(personName)) {

                ToastUtils.show("姓名不能为空");
                return false;
            }
            personContact=personContactEdit.getText().toString();
            if (TextUtils.isEmpty(personContact)) {
                ToastUtils.show("联系方式不能为空");
                return false;
            } else {
                if (!PhoneUtil.isMobile(personContact)) {

                    ToastUtils.show("手机号码不正确");
                    return false;
                }
            }
            // The home address is optional in this branch; buildSubmitJson omits it when empty.
            homeAddress = homeAddressEdit.getText().toString();
            idCardExpire = idCardDateText.getText().toString();
            if (TextUtils.isEmpty(idCardExpire)) {
                ToastUtils.show("请选择身份证有效期");
                return false;
            }

            // These paths are set only when an upload succeeds, so submission is blocked until
            // both ID card uploads have finished.
            if (TextUtils.isEmpty(idCardFrontPath)) {
                ToastUtils.show("请上传身份证正面照");
                return false;
            }
            if (TextUtils.isEmpty(idCardBackPath)) {
                ToastUtils.show("请上传身份证反面照");
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Resolves every view once by id; all later code reads these fields and expects them set
     * before initView continues.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        producerTypeGroup = findViewById(R.id.rg_producer_type);
        entRadio = findViewById(R.id.rb_ent);
        naturalManRadio = findViewById(R.id.rb_natural_man);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenceEdit = findViewById(R.id.et_ent_licence);
        clearEntNoIcon = findViewById(R.id.iv_del_ent_no);
        checkNoText = findViewById(R.id.tv_check_no);
        entNameEdit = findViewById(R.id.et_ent_name);
        directorEdit = findViewById(R.id.et_ent_fzr);
        entContactEdit = findViewById(R.id.et_ent_contact);
        entAddressEdit = findViewById(R.id.et_ent_address);
        personInfoLayout = findViewById(R.id.ll_perosn_info);
        personIdEdit = findViewById(R.id.et_person_id);
        personNameEdit = findViewById(R.id.et_person_name);
        personContactEdit = findViewById(R.id.et_person_contact);
        homeAddressEdit = findViewById(R.id.et_home_address);
        mainLicenceLayout = findViewById(R.id.ll_mainbody_licence);
        mainLicenceTypeText = findViewById(R.id.tv_mainbody_licence_type);
        mainLicenceNoEdit = findViewById(R.id.et_mainbody_licence_no);
        mainLicenceDateText = findViewById(R.id.tv_mainbody_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermText = findViewById(R.id.tv_long_term);
        mainLicenceImageList = findViewById(R.id.rv_mainbody_licence_img);
        permitLicenceLayout = findViewById(R.id.ll_permit_licence);
        permitLicenceTypeText = findViewById(R.id.tv_permit_licence_type);
        permitLicenceNoEdit = findViewById(R.id.et_permit_licence_no);
        permitLicenceDateText = findViewById(R.id.tv_permit_licence_date);
        permitLicenceImageList = findViewById(R.id.rv_permit_licence_img);
        personLicenceLayout = findViewById(R.id.ll_person_licence);
        idCardDateText = findViewById(R.id.tv_id_card_date);
        idCardImageList = findViewById(R.id.rv_id_card);
        idCardFrontImage = findViewById(R.id.iv_id_card_front);
        idCardFrontDelete = findViewById(R.id.iv_del_front);
        idCardBackImage = findViewById(R.id.iv_id_card_back);
        idCardBackDelete = findViewById(R.id.iv_del_back);
        submitButton = findViewById(R.id.btn_next);

    }

    /**
     * Applies a main-licence type choice: key 0 maps to "1", 1 to "2" and 2 to "3", and the number
     * field is prefilled or cleared to suit.
     */
    private static class MainBodyLicenceTypeListener implements SelectDialog.SelectListener<String> {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;

        MainBodyLicenceTypeListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
            // The selection map is copied to an array to read its first key; single-select mode
            // gives exactly one key, for example {0 → first entry} yields type "1".
            Integer[] mKeys = new Integer[data.keySet().size()];
            data.keySet().toArray(mKeys);
            Timber.d("keys %s", mKeys[0]);
            if(mKeys[0]==0){
                activity.mainLicenceTypeText.setText(data.get(0));
                activity.mainLicenceType= "1";
                // For type "1", a non-empty enterprise licence number is copied into the main
                // licence number field, because both use the same number format.
                if (!TextUtils.isEmpty(activity.entLicenceEdit.getText().toString())) {
                    activity.mainLicenceNoEdit.setText(activity.entLicenceEdit.getText().toString());
                }
            }else if(mKeys[0]==1){
                activity.mainLicenceTypeText.setText(data.get(1));
                activity.mainLicenceType = "2";
                if (!TextUtils.isEmpty(activity.mainLicenceNoEdit.getText().toString())) {
                    activity.mainLicenceNoEdit.setText("");
                }
            }else if(mKeys[0]==2){
                activity.mainLicenceTypeText.setText(data.get(2));
                activity.mainLicenceType = "3";
                if (!TextUtils.isEmpty(activity.mainLicenceNoEdit.getText().toString())) {
                    activity.mainLicenceNoEdit.setText("");
                }
            }

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Stores both the permit code and the chosen index: the code is read from
     * permitLicenceTypeCodes at the same index as the displayed name, and the index preselects the
     * dialog next time.
     */
    private static class PermitLicenceTypeListener implements SelectDialog.SelectListener<String> {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;

        PermitLicenceTypeListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
            Integer[] mKeys = new Integer[data.keySet().size()];
            data.keySet().toArray(mKeys);
            Timber.d("keys %s", mKeys[0]);
            activity.permitLicenceTypeText.setText(data.get(mKeys[0]));
            activity.permitLicenceType = activity.permitLicenceTypeCodes[mKeys[0]];
            activity.permitLicenceTypeIndex=mKeys[0];

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Builds "year-month-day" from the dialog parts, then reformats it to zero-padded yyyy-MM-dd
     * with DateUtils; for example, a month of 3 and a day of 7 become 03 and 07.
     */
    private static class PermitDateListener implements DateDialog.DateSelectListener {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;

        PermitDateListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.permitLicenceExpire = year + "-" + month + "-" + day;
            activity.permitLicenceExpire = DateUtils.convertDateFormat(activity.permitLicenceExpire, "yyyy-M-d", "yyyy-MM-dd");
            activity.permitLicenceDateText.setText(activity.permitLicenceExpire);

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Same conversion as the permit date; the text it sets is what validateForm later reads back
     * into idCardExpire.
     */
    private static class IdCardDateListener implements DateDialog.DateSelectListener {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;

        IdCardDateListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.idCardExpire = year + "-" + month + "-" + day;
            activity.idCardExpire = DateUtils.convertDateFormat(activity.idCardExpire, "yyyy-M-d", "yyyy-MM-dd");
            activity.idCardDateText.setText(activity.idCardExpire);

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Posts the prepared JSON when the user confirms. A response code of 0 shows success and
     * finishes the activity after 1000 ms; any other code hides the loading dialog and shows the
     * server message.
     */
    private static class SubmitConfirmListener implements MessageDialog.ButtonClickListener {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;
        private final JSONObject submitObject;

        SubmitConfirmListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity, JSONObject submitObject) {
            this.activity = activity;
            this.submitObject = submitObject;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            activity.showDialog("正在提交数据...");
            EasyHttp.post(activity).api(new AddDistributorsRecordApi())
                    .json(submitObject.toString())
                    .request(new HttpCallback<HttpData<AddDistributorsRecordApi.DataBean>>(activity) {
                        @Override
                        public void onSucceed(HttpData<AddDistributorsRecordApi.DataBean> data) {
                            Timber.d("Hello %s", data.getMessage());

                            if (data.getCode() == 0) {
                                ToastUtils.show("分销商备案成功");
                                // The loading dialog stays up during the one-second delay, which
                                // keeps the form blocked until the activity finishes.
                                activity.postDelayed(()->finishActivity(), 1000);
                            }else{
                                activity.hideDialog();
                                ToastUtils.show(data.getMessage());
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            // Calls the base callback first, then hides the loading dialog so the
                            // user can retry.
                            super.onFail(e);
                            activity.hideDialog();
                            ToastUtils.show("发生错误");
                        }
                    });

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
        private void finishActivity(){
            activity.finish();
        }
    }

    /**
     * Writes the picked main-licence expiry; picking a date does not change the long-term switch,
     * so the two can disagree until the switch is toggled again.
     */
    private static class MainLicenceDateListener implements DateDialog.DateSelectListener {
        private final com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity;

        MainLicenceDateListener(com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsInfoRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.mainLicenceExpire = year + "-" + month + "-" + day;
            activity.mainLicenceExpire = DateUtils.convertDateFormat(activity.mainLicenceExpire, "yyyy-M-d", "yyyy-MM-dd");
            activity.mainLicenceDateText.setText(activity.mainLicenceExpire);

        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Display names for permit types; each one is paired by index with permitLicenceTypeCodes, so
     * the two arrays must keep the same order and length.
     */
    private String[] permitLicenceTypeNames={
            "食品生产许可证",
            "食品小作坊登记证",
            "食品经营许可证",
            "食品小食杂店登记证",
            "食品小餐饮店登记证",
            "仅销售预包装食品登记表",
            "动物卫生防疫条件合格证"
    };

    /**
     * Codes sent as the permit "type"; loadEntInfo's switch maps a code back to the same index, so
     * a code added here also needs a case there.
     */
    private String[] permitLicenceTypeCodes={
            "8",
            "9",
            "4",
            "17",
            "6",
            "18",
            "32"
    };
    /**
     * Index of the current permit type in both arrays; it starts at 0 and is changed only by the
     * permit dialog and loadEntInfo.
     */
    private int permitLicenceTypeIndex=0;
    /**
     * Queries whether the number is already registered: code 0 means it is free, which starts
     * loadEntInfo with the same upper-cased number; any other code shows an already-registered
     * warning.
     */
    private void checkLicenceRecord(String uniscid,String source) {
        EasyHttp.get(this).api(new CheckRecordByEntLicApi(uniscid,source)).request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());
                if(data.getCode()==0){
                    ToastUtils.show("证照号码可有效");
                    loadEntInfo(uniscid);
                }else{
                    new TipsDialog.Builder(DistributorsInfoRecordActivity.this)
                            .setIcon(R.drawable.tips_warning_ic)
                            .setMessage("该企业已备案").show();
                }
            }
            @Override
            public void onFail(Exception e) {

                super.onFail(e);
                ToastUtils.show("查询发生错误");
            }
        });
    }
    /**
     * Posts the number as socialCreditCode and, on code 0, fills enterprise fields only where the
     * server value is non-empty, so anything the user typed stays unless replaced.
     */
    private void loadEntInfo(String uniscid){
        showDialog("正在获取企业信息");
        JSONObject params=new JSONObject();
        try {
            params.put("socialCreditCode",uniscid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this).api(new GetRecordEntInfoApi()).json(params.toString()).request(new HttpCallback<HttpData<GetRecordEntInfoApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetRecordEntInfoApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());
                hideDialog();
                if (data.getCode() == 0) {
                    // entType is always reset here, to "" when the server sends none, so a stale
                    // value from an earlier lookup is not submitted.
                    if(!TextUtils.isEmpty(data.getData().coopInfoVo.entType)){
                        entType=data.getData().coopInfoVo.entType;
                    }else{
                        entType="";
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.entName)) {
                        entNameEdit.setText(data.getData().coopInfoVo.entName);

                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.businessAddr)) {
                        entAddressEdit.setText(data.getData().coopInfoVo.businessAddr);

                    }
                    // The contact name is used as the director only when no director is returned.
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.director)) {
                        directorEdit.setText(data.getData().coopInfoVo.director);
                    }else{
                        if(!TextUtils.isEmpty(data.getData().coopInfoVo.contact)&&TextUtils.isEmpty(data.getData().coopInfoVo.director)){
                            directorEdit.setText(data.getData().coopInfoVo.contact);
                        }
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.bindPhone)) {
                        entContactEdit.setText(data.getData().coopInfoVo.bindPhone);
                    }
                    if (data.getData().list == null || data.getData().list.size() <= 0) {

                    } else {
                        // Licence entries are processed in order, so a later entry overwrites what
                        // an earlier one wrote into the shared fields.
                        for (int i = 0; i < data.getData().list.size(); i++) {
                            GetRecordEntInfoApi.DataBean.LicenceInfo licenceInfo = data.getData().list.get(i);
                            if (licenceInfo != null) {
                                if (TextUtils.isEmpty(licenceInfo.type)) {
                                } else {

                                    if (licenceInfo.type.equals("1")) {
                                        mainLicenceExpire=licenceInfo.expireTime;
                                        mainLicenceDateText.setText(mainLicenceExpire);
                                        if(mainLicenceImages==null){
                                            mainLicenceImages=new ArrayList<>();
                                        }
                                        // Clearing first keeps the grid at exactly one server
                                        // image per lookup instead of adding to earlier ones.
                                        if(mainLicenceImages.size()>0){
                                            mainLicenceImages.clear();
                                            mainLicenceAdapter.clearItems();
                                        }

                                        // The picPathPro1 value is what the adapter shows, while
                                        // picPath1 is the relative path kept for submission.
                                        mainLicenceImages.add(licenceInfo.picPathPro1);
                                        mainLicenceImageUrl=licenceInfo.picPath1;
                                        mainLicenceAdapter.setPaths(mainLicenceImages);
                                    }
                                    if(applicantType.equals("1")){
                                        // Maps a returned code back to its array index; a code
                                        // with no case leaves permitLicenceTypeIndex at its
                                        // previous value.
                                        switch (licenceInfo.type){
                                            case "8":

                                                permitLicenceTypeIndex=0;
                                                break;
                                            case "9":
                                                permitLicenceTypeIndex=1;
                                                break;
                                            case "4":
                                                permitLicenceTypeIndex=2;
                                                break;
                                            case "17":
                                                permitLicenceTypeIndex=3;
                                                break;
                                            case "6":
                                                permitLicenceTypeIndex=4;
                                                break;
                                            case "18":
                                                permitLicenceTypeIndex=5;
                                                break;
                                            case "32":
                                                permitLicenceTypeIndex=6;
                                                break;
                                        }
                                        permitLicenceTypeText.setText(permitLicenceTypeNames[permitLicenceTypeIndex]);
                                        permitLicenceType =permitLicenceTypeCodes[permitLicenceTypeIndex];
                                        permitLicenceNoEdit.setText(licenceInfo.no);
                                        permitLicenceNo = licenceInfo.no;
                                        permitLicenceExpire=licenceInfo.expireTime;
                                        permitLicenceDateText.setText(permitLicenceExpire);
                                        if(permitLicenceImages==null){
                                            permitLicenceImages=new ArrayList<>();
                                        }
                                        if(permitLicenceImages.size()>0){
                                            permitLicenceImages.clear();
                                            permitLicenceAdapter.clearItems();
                                        }
                                        // The permit image is shown only when the server gave a
                                        // relative path, so isLicComplete is reported as "1" only
                                        // for entries that have one.
                                        if(!TextUtils.isEmpty(licenceInfo.picPath1)){
                                            permitLicenceImages.add(licenceInfo.picPathPro1);
                                            permitLicenceImageUrl=licenceInfo.picPath1;
                                            permitLicenceAdapter.setPaths(permitLicenceImages);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail(Exception e) {

                // Calls the base failure handling, then removes the loading dialog; form fields
                // are left unchanged.
                super.onFail(e);
                hideDialog();
            }
        });
    }

    /**
     * 根据证件类型清除身份证图片
     */
    private void clearIdCardImage(String idCardImageDetailType) {
        if (idCardImageDetailType == null) {
            return;
        }

        if (idCardImageDetailType.equals("idCardFront")) {
            if (!TextUtils.isEmpty(idCardFrontPath)) {
                idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);
                idCardFrontPath = "";
                idCardFrontDelete.setVisibility(View.GONE);
            }
        } else if (idCardImageDetailType.equals("idCardBack")) {
            if (!TextUtils.isEmpty(idCardBackPath)) {
                idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                idCardBackPath = "";
                idCardBackDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择图片或者预览图片方法
     */
    private void pickOrPreviewImage(String imagePath, AppCompatImageView targetImage) {
        if (TextUtils.isEmpty(imagePath)) {
            // 使用 ImageSelectActivity 进行选择
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (data.size() > 0) {
                        // The target slot is identified by view id; the local image is shown at
                        // once and uploaded, and uploadImages restores the placeholder if the
                        // upload fails.
                        if(targetImage.getId()==R.id.iv_id_card_front){
                            idCardFrontUrl=data.get(0);
                            Uri imageUri=Uri.parse(idCardFrontUrl);
                            idCardFrontImage.setImageURI(imageUri);

                            uploadImages(data,"idCardFrontUrl");

                            idCardFrontDelete.setVisibility(View.VISIBLE);
                        }else if(targetImage.getId()==R.id.iv_id_card_back){
                            idCardBackUrl=data.get(0);
                            Uri imageUri=Uri.parse(idCardBackUrl);
                            idCardBackImage.setImageURI(imageUri);

                            uploadImages(data,"idCardBackUrl");
                            idCardBackDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });
        } else {
            if(targetImage.getId()==R.id.iv_id_card_front){
                ImagePreviewActivity.start(getContext(), idCardFrontUrl);
            }else if(targetImage.getId()==R.id.iv_id_card_back){
                ImagePreviewActivity.start(getContext(), idCardBackUrl);
            }
        }
    }



    /**
     * 处理身份证照片点击事件
     */
    private void handleIdCardImageClick(String idCardImageDetailType) {
        if (TextUtils.isEmpty(idCardImageDetailType)) {
            return;
        }

        if (idCardImageDetailType.equals("idCardFront")) {
            pickOrPreviewImage(idCardFrontPath, idCardFrontImage);
        } else if (idCardImageDetailType.equals("idCardBack")) {
            pickOrPreviewImage(idCardBackPath, idCardBackImage);
        }
    }

    /**
     * Builds the request body with an empty coopInfoExtVo, the applicant data in coopInfoVo, and
     * the licence entries in "list"; returns null only when a JSON put throws.
     */
    private JSONObject buildSubmitJson(String applicantType) {
        JSONObject submitJson = new JSONObject();
        JSONObject coopInfoExtVo=new JSONObject();
        JSONObject coopInfoVo=new JSONObject();
        JSONObject mainLicenceInfo=new JSONObject();
        JSONObject permitLicenceInfo=new JSONObject();
        JSONObject personIdLicenceInfo=new JSONObject();
        JSONObject submitInspectionInfo=new JSONObject();
        JSONArray licInfoList=new JSONArray();
        if(applicantType.equals("1")){
            try {
                submitJson.put("coopInfoExtVo",coopInfoExtVo);

                coopInfoVo.put("mainType","1");
                coopInfoVo.put("uniscid",entLicenceNo);
                coopInfoVo.put("entName", entName);
                coopInfoVo.put("director",director);
                coopInfoVo.put("contactTel",entContact);
                coopInfoVo.put("businessAddr",entAddress);
                coopInfoVo.put("entType",entType);
                // isLicComplete is "1" only when a permit image is present and its upload produced
                // a server path; otherwise it is "0".
                if(permitLicenceImages.size()>0&&!TextUtils.isEmpty(permitLicenceImageUrl)){
                    coopInfoVo.put("isLicComplete","1");
                }else{
                    coopInfoVo.put("isLicComplete","0");
                }
                coopInfoVo.put("recordType","3");
                submitJson.put("coopInfoVo",coopInfoVo);
                if(!TextUtils.isEmpty(mainLicenceType)){
                    mainLicenceInfo.put("type",mainLicenceType);
                }
                if(!TextUtils.isEmpty(mainLicenceNo)){
                    mainLicenceInfo.put("no",mainLicenceNo);
                }
                if(!TextUtils.isEmpty(mainLicenceExpire)){
                    mainLicenceInfo.put("expireTime",mainLicenceExpire);
                }
                if(!TextUtils.isEmpty(mainLicenceImageUrl)){
                    mainLicenceInfo.put("picPath1",mainLicenceImageUrl);
                }
                // With validateForm passed, mainLicenceType is non-empty, so the main licence
                // entry is always appended with status "1".
                if(!TextUtils.isEmpty(mainLicenceType)||!TextUtils.isEmpty(mainLicenceNo)||!TextUtils.isEmpty(mainLicenceExpire)||mainLicenceImages.size()>0){
                    mainLicenceInfo.put("status","1");
                    licInfoList.put(mainLicenceInfo);
                }
                if(!TextUtils.isEmpty(permitLicenceImageUrl)){
                    permitLicenceInfo.put("picPath1",permitLicenceImageUrl);
                }
                if(!TextUtils.isEmpty(permitLicenceNo)){
                    permitLicenceInfo.put("no",permitLicenceNo);
                }
                if(!TextUtils.isEmpty(permitLicenceExpire)){
                    permitLicenceInfo.put("expireTime",permitLicenceExpire);
                }
                if(!TextUtils.isEmpty(permitLicenceType)){
                    permitLicenceInfo.put("type",permitLicenceType);
                }
                // permitLicenceType is set from the codes array in initData and never emptied, so
                // the permit entry is always appended, even when no permit number or image was
                // entered.
                if(!TextUtils.isEmpty(permitLicenceImageUrl)||!TextUtils.isEmpty(permitLicenceNo)||!TextUtils.isEmpty(permitLicenceExpire)||!TextUtils.isEmpty(permitLicenceType)){
                    permitLicenceInfo.put("status","1");
                    licInfoList.put(permitLicenceInfo);
                }
                submitJson.put("list",licInfoList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }else if(applicantType.equals("2")){
            try {
                submitJson.put("coopInfoExtVo",coopInfoExtVo);
                coopInfoVo.put("mainType","2");
                // A person registers under the ID number, and the person's name fills both entName
                // and director.
                coopInfoVo.put("uniscid",personLicenceNo);
                coopInfoVo.put("entName", personName);
                coopInfoVo.put("director",personName);
                coopInfoVo.put("contactTel",personContact);
                if(!TextUtils.isEmpty(homeAddress)){
                    coopInfoVo.put("businessAddr",homeAddress);
                }
                coopInfoVo.put("isLicComplete","1");

                coopInfoVo.put("recordType","3");
                submitJson.put("coopInfoVo",coopInfoVo);

                if(!TextUtils.isEmpty(idCardFrontPath)){
                    personIdLicenceInfo.put("picPath1",idCardFrontPath);
                }
                if(!TextUtils.isEmpty(idCardBackPath)){
                    personIdLicenceInfo.put("picPath2",idCardBackPath);
                }
                if (!TextUtils.isEmpty(idCardExpire)) {
                    personIdLicenceInfo.put("expireTime", idCardExpire);
                }
                // The ID entry is sent as type "15" with picPath1 for the front and picPath2 for
                // the back; validateForm already required both paths and the expiry.
                if(!TextUtils.isEmpty(idCardFrontPath)||!TextUtils.isEmpty(idCardBackPath)||!TextUtils.isEmpty(idCardExpire)){
                    personIdLicenceInfo.put("no",personLicenceNo);
                    personIdLicenceInfo.put("type","15");
                    personIdLicenceInfo.put("status","1");
                    licInfoList.put(personIdLicenceInfo);
                }

                submitJson.put("list",licInfoList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
        return submitJson;
    }

    /**
     * Compresses the first path to WEBP at quality 80 and uploads it to the "basicInfo" folder;
     * the type key decides which field receives the returned relative path. An empty or null list
     * only hides the dialog.
     */
    private void uploadImages(List<String> data, String type){
        if(data==null||data.size()==0){
            hideDialog();
            return;
        }
        try {
            File oldimgfile = new File(data.get(0));
            // If compression throws an IOException, the stack trace is printed and no upload
            // starts, so the target path field keeps its earlier value.
            File newImageFile = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(oldimgfile);
            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("basicInfo")
                            .setFile(newImageFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

                        @Override
                        public void onStart(Call call) {
                            showDialog("正在上传图片");
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // A response that is not successful or has no data is sent through
                            // onFail, so the same rollback runs as for a network error.
                            if (!result.isSuccess() || result.getData() == null) {
                                onFail(new IllegalStateException(result.getMessage()));
                                return;
                            }
                            // These keys must match the strings passed by the callers exactly; an
                            // unmatched key uploads the file but stores its path nowhere.
                            if(type.equals("idCardFrontUrl")){
                                idCardFrontPath=result.getData().getRelativePath();
                            }else if(type.equals("idCardBackUrl")){
                                idCardBackPath=result.getData().getRelativePath();
                            }else if(type.equals("mainBodyLicUrl")){
                                mainLicenceImageUrl=result.getData().getRelativePath();
                            }else if(type.equals("permitLicUrl")){
                                permitLicenceImageUrl=result.getData().getRelativePath();
                            }
                            hideDialog();
                        }
                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            //上传失败，恢复图片状态
                            if(type.equals("idCardFrontUrl")){
                                idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);

                                idCardFrontDelete.setVisibility(View.GONE);
                            }else if(type.equals("idCardBackUrl")){
                                idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                                idCardBackDelete.setVisibility(View.GONE);
                            }else if(type.equals("mainBodyLicUrl")){
                                mainLicenceAdapter.getPaths().clear();
                                mainLicenceImages.clear();
                            }else if(type.equals("permitLicUrl")){
                                permitLicenceAdapter.getPaths().clear();
                                permitLicenceImages.clear();
                            }
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
