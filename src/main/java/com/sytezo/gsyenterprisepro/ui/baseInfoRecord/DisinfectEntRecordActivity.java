/*
 * Collects and submits a filing form for a disinfection enterprise in one of two modes: an
 * enterprise subject identified by a unified credit code, or a natural person identified by an ID
 * card number. The two radio buttons set recordMode and swap which layouts are visible. A valid
 * credit code, typed or checked by hand, triggers a duplicate check, and a clear result loads
 * stored enterprise details to prefill the form and licence image. Picked images are compressed
 * and uploaded at once, and the returned server paths wait in fields until submit. Submit runs
 * validateForm, which copies the inputs into state fields, then buildSubmitJson reads them, and a
 * confirm dialog posts the JSON.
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
import com.sytezo.gsyenterprisepro.http.api.AddDisinfectEntRecordApi;
import com.sytezo.gsyenterprisepro.http.api.CheckRecordByEntLicApi;
import com.sytezo.gsyenterprisepro.http.api.GetRecordEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 消毒企业新增
 */
public final class DisinfectEntRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private RadioGroup producerTypeGroup;
    /**
     * Each radio's own listener unchecks the other one by hand, so these listeners alone decide
     * the mode and which layouts are shown.
     */
    private RadioButton entRadio, personRadio;

    // 企业主体信息
    private LinearLayout entInfoLayout;
    private EditText entLicenceEdit;
    private AppCompatImageView delEntLicenceView;
    private TextView checkLicenceView;
    /**
     * loadEntInfo may prefill these four inputs, and validateForm reads them back on submit.
     */
    private EditText entNameEdit, entPrincipalEdit, entContactEdit,entAddressEdit;;

    // 自然人
    private LinearLayout personInfoLayout;
    private EditText personIdEdit, personNameEdit, personContactEdit,processAddressEdit;

    // 企业营业执照
    private LinearLayout entLicenceLayout;
    private TextView licenceDateView,longTermView;
    private SwitchButton longTermSwitch;
    private RecyclerView licenceImageList;

    // 个人营业执照
    private LinearLayout personLicenceLayout;
    private TextView idCardDateView;
    private AppCompatImageView idCardFrontView, idCardBackView;
    private ImageView delBackView;
    private ImageView delFrontView;
    private AppCompatButton nextButton;

    /**
     * Built with a maximum count of 1, so the licence grid holds at most one image, and the picker
     * asks for the remaining capacity.
     */
    private PhotoPickerAdapter licenceAdapter;

    // state
    private String recordMode;
    /**
     * The fields from here to businessAddr are filled only by a passing validateForm run in
     * enterprise mode, which buildSubmitJson relies on.
     */
    private String entLicence;
    private String entName;
    private String director;
    private String contactTel;
    private String businessAddr;
    /**
     * A yyyy-MM-dd string set by the date dialog, the long-term switch or a loaded licence; when
     * empty, enterprise validation stops.
     */
    private String licenceExpire;
    /**
     * Server-relative path of the licence image, set by a finished upload or by loadEntInfo, and
     * sent as picPath1.
     */
    private String licencePath;
    /**
     * Paths shown in the licence grid, either local picks or a server preview URL; validation only
     * checks that this list is non-empty.
     */
    private List<String> licenceImages;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    /**
     * The fields from here to processAddress are filled by validateForm in natural-person mode.
     */
    private String personId;
    private String personName;
    private String personContact;
    private String processAddress;
    private String idCardExpire;
    /**
     * The two server paths are set only after a successful upload; a non-empty value makes a tap
     * preview the card instead of picking, and lets the delete icon reset it.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    /**
     * Local picked paths, kept so a preview can show the image without downloading it.
     */
    private String idCardFrontLocalPath;
    private String idCardBackLocalPath;
    /**
     * Set from loadEntInfo, or an empty string when the server has none, and sent unchanged in
     * enterprise mode.
     */
    private String entType;
    private String uniqueCode;

    @Override
    public void initView() {
        // Must run first, because every statement below dereferences the bound views.
        bindViews();
        titleBar.setTitle("消毒企业新增");
        // All of these clicks land in onClick, which tells them apart by reference.
        setOnClickListener(licenceDateView, delEntLicenceView, checkLicenceView, idCardDateView, idCardFrontView, idCardBackView, delFrontView, delBackView, nextButton);

        // radio default 企业主体
        entRadio.setChecked(true);
        // Acts only on becoming checked: switches to mode "1", shows the enterprise info and
        // licence blocks and hides the person blocks.
        entRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                producerTypeGroup.clearCheck();
                personRadio.setChecked(false);
                recordMode = "1";
                entInfoLayout.setVisibility(View.VISIBLE);
                entLicenceLayout.setVisibility(View.VISIBLE);
                personInfoLayout.setVisibility(View.GONE);
                personLicenceLayout.setVisibility(View.GONE);
            }
        });

        // The mirror of the enterprise listener: mode "2" shows the person info and ID card blocks
        // and hides the enterprise ones.
        personRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                producerTypeGroup.clearCheck();
                entRadio.setChecked(false);
                recordMode = "2";
                entInfoLayout.setVisibility(View.GONE);
                entLicenceLayout.setVisibility(View.GONE);
                personInfoLayout.setVisibility(View.VISIBLE);
                personLicenceLayout.setVisibility(View.VISIBLE);
            }
        });

        // setup licence image list
        licenceAdapter = new PhotoPickerAdapter(this, 1);
        // Lays images out in a grid three columns wide.
        licenceImageList.setLayoutManager(new GridLayoutManager(this, 3));
        licenceImageList.setAdapter(licenceAdapter);
        // Disabled so the grid scrolls with the surrounding page instead of on its own.
        licenceImageList.setNestedScrollingEnabled(false);

        licenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override public void onAddRequested() {
                // Requests max minus current images; with max 1 and an empty grid that is 1 - 0 =
                // 1, so one image can be picked.
                ImageSelectActivity.start(DisinfectEntRecordActivity.this, licenceAdapter.getMaxCount() - licenceAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // The new selection replaces licenceImages, is appended to the grid, and
                        // its first path is uploaded with tag "entLicUrl", which stores the result
                        // in licencePath.
                        licenceImages = list;
                        licenceAdapter.addItems(licenceImages);
                        uploadImage(licenceImages, "entLicUrl");
                    }

                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
            @Override public void onRemove(int position) {
                // Keeps licenceImages in step with the grid; the size check skips positions the
                // list does not have.
                if (licenceImages != null && licenceImages.size() > position) licenceImages.remove(position);
            }
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }
        });

        // Runs on every edit, including text set by code elsewhere.
        entLicenceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires the duplicate check by itself once the upper-cased text is a valid credit
                // code, and again on any later edit that leaves it valid.
                if (!TextUtils.isEmpty(s.toString())) {
                    Timber.d("EntLic %s", s.toString().toUpperCase());
                    boolean entOK = CreditCodeUtil.isCreditCode(s.toString().toUpperCase());
                    if (entOK) {
                        checkRecordByLicence(s.toString().toUpperCase(),"4");
                    }
                }
            }
        });

        // switchButton longTermSwitch
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    licenceExpire = "2099-12-31";
                    licenceDateView.setText(licenceExpire);
                    longTermView.setTextColor(getResources().getColor(R.color.text_main_color));
                } else {
                    licenceExpire = "";
                    licenceDateView.setText("");
                    longTermView.setTextColor(getResources().getColor(R.color.textHintGray));
                }

            }
        });

    }

    @Override
    public void initData() {
        // Starts in enterprise mode, matching the radio button checked in initView.
        recordMode = "1";
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_disinfect_ent_info_record;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (v == delEntLicenceView) {
            // Clearing the text leaves the watcher with empty input, so it fires no check.
            if (!TextUtils.isEmpty(entLicenceEdit.getText().toString())) entLicenceEdit.setText("");

        } else if (v == checkLicenceView) {
            // 查重操作
            if (TextUtils.isEmpty(entLicenceEdit.getText().toString()) || entLicenceEdit.getText().toString().length() < 16) {
                ToastUtils.show("请输入正确证照号");
            } else {
                checkRecordByLicence(entLicenceEdit.getText().toString().toUpperCase(),"4");
            }

        } else if (v == licenceDateView) {
            // Offers years 1990 to 2099; the picked parts are joined as yyyy-M-d and reformatted
            // to yyyy-MM-dd, so a month of 3 becomes 03. Picking a date does not turn the
            // long-term switch off.
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            licenceExpire = year + "-" + month + "-" + day;
                            licenceExpire = DateUtils.convertDateFormat(licenceExpire,"yyyy-M-d","yyyy-MM-dd");
                            licenceDateView.setText(licenceExpire);
                        }
                        @Override public void onCancel(BaseDialog dialog) { }
                    })
                    .show();
        }else if (v == idCardDateView){
            // Same date flow as the licence date, but stored in idCardExpire for natural-person
            // validation.
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            idCardExpire = year + "-" + month + "-" + day;
                            idCardExpire = DateUtils.convertDateFormat(idCardExpire,"yyyy-M-d","yyyy-MM-dd");
                            idCardDateView.setText(idCardExpire);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }
                    })
                    .show();
        }

        else if (v == idCardFrontView) {
            // Both card views share one path keyed by a tag string, which picks a new image or
            // previews an uploaded one.
            onIdCardImageClick("idCardFront");

        } else if (v == idCardBackView) {
            onIdCardImageClick("idCardBack");

        } else if (v == delFrontView) {
            // Resets the card side to its placeholder and forgets its uploaded path.
            clearIdCardImage("idCardFront");

        } else if (v == delBackView) {
            clearIdCardImage("idCardBack");
        }
        else if (v == nextButton) {
            // Validation must pass first, because it fills the state fields that buildSubmitJson
            // reads; a null JSON means building failed, and nothing is sent.
            Timber.d("Submit");
            boolean ok = validateForm();
            if (ok) {
                JSONObject params = buildSubmitJson(recordMode);
                Timber.d("params %s", params);
                if (params != null) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要提交该企业备案信息吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override public void onConfirm(BaseDialog dialog) {
                                   // The progress dialog stays up on success until the screen
                                   // finishes 1000 ms later. A non-zero code hides it and shows
                                   // the server message.
                                   showDialog("正在提交数据...");
                                    ((PostRequest) EasyHttp.post(DisinfectEntRecordActivity.this)
                                            .api(new AddDisinfectEntRecordApi())
                                            .json(params.toString()))
                                            .request(new HttpCallback<HttpData<AddDisinfectEntRecordApi.DataBean>>(DisinfectEntRecordActivity.this) {
                                                @Override
                                                public void onSucceed(HttpData<AddDisinfectEntRecordApi.DataBean> result) {
                                                    Timber.d("Hello %s", result.getMessage());
                                                    if(result.getCode() == 0){
                                                        ToastUtils.show("消毒企业备案成功");
                                                        postDelayed(()-> finish(), 1000);
                                                    } else {
                                                        hideDialog();
                                                        ToastUtils.show(result.getMessage());
                                                    }

                                                }
                                                @Override
                                                public void onFail(Exception e) {
                                                    super.onFail(e);
                                                    // Network or parse failure hides the progress dialog
                                                    // and shows a generic error toast.
                                                    hideDialog();
                                                    ToastUtils.show("发生错误");
                                                }
                                            });
                                }
                                @Override public void onCancel(BaseDialog dialog) { }
                            })
                            .show();
                }
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    /**
     * Sends a GET with the credit code and type "4"; a result code of 0 means the code is not
     * filed yet, which triggers loadEntInfo, and any other code shows a warning that the
     * enterprise is already filed.
     */
    private void checkRecordByLicence(String entLic, String type){
        ((GetRequest) EasyHttp.get(this)
                .api(new CheckRecordByEntLicApi(entLic,type)))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        if (result.getCode() == 0){
                            ToastUtils.show("该证号可备案");
                            loadEntInfo(entLic);//加载企业信息
                        }else {
                            new TipsDialog.Builder(DisinfectEntRecordActivity.this)
                                    .setIcon(R.drawable.tips_warning_ic)
                                    .setMessage("该企业已备案")
                                    .show();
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
     * Posts {"socialCreditCode": code} to fetch stored details; the loading dialog is hidden on
     * success and on failure.
     */
    private void loadEntInfo(String entLic){
        showDialog("正在获取企业信息");
        JSONObject json = new JSONObject();
        try {
            json.put("socialCreditCode", entLic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((PostRequest) EasyHttp.post(this)
                .api(new GetRecordEntInfoApi())
                .json(json.toString()))
                .request(new HttpCallback<HttpData<GetRecordEntInfoApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetRecordEntInfoApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        hideDialog();
                        if (result.getCode() == 0){
                            //赋值企业类型
                            if (!TextUtils.isEmpty(result.getData().coopInfoVo.entType)){
                                entType = result.getData().coopInfoVo.entType;
                            }else {
                                entType = "";
                            }

                            //这里需要注意，如果能赋值则赋值，否则保持原赋值
                            if (!TextUtils.isEmpty(result.getData().coopInfoVo.entName)){
                                entNameEdit.setText(result.getData().coopInfoVo.entName);
                            }
                            if (!TextUtils.isEmpty(result.getData().coopInfoVo.businessAddr)){
                                entAddressEdit.setText(result.getData().coopInfoVo.businessAddr);
                            }
                            // When the director is empty, the contact name is used for the
                            // principal field instead.
                            if (!TextUtils.isEmpty(result.getData().coopInfoVo.director)){
                                entPrincipalEdit.setText(result.getData().coopInfoVo.director);
                            } else {
                                if (!TextUtils.isEmpty(result.getData().coopInfoVo.contact) && TextUtils.isEmpty(result.getData().coopInfoVo.director)){
                                    entPrincipalEdit.setText(result.getData().coopInfoVo.contact);
                                }
                            }
                            if (!TextUtils.isEmpty(result.getData().coopInfoVo.bindPhone)){
                                entContactEdit.setText(result.getData().coopInfoVo.bindPhone);
                            }

                            // Scans the licence list for entries of type "1": each match sets the
                            // expiry, shows its picPathPro1 in the grid, and keeps picPath1 as the
                            // path to submit. If several match, the last one wins.
                            if (result.getData().list != null && result.getData().list.size() > 0){
                                for (int i = 0; i < result.getData().list.size(); i++) {
                                    GetRecordEntInfoApi.DataBean.LicenceInfo licenceInfo = result.getData().list.get(i);
                                    if (licenceInfo != null && !TextUtils.isEmpty(licenceInfo.type) && licenceInfo.type.equals("1")){
                                        licenceExpire = licenceInfo.expireTime;
                                        licenceDateView.setText(licenceExpire);
                                        //赋值营业执照图片地址
                                        if (licenceImages == null) {
                                            licenceImages = new ArrayList<>();
                                        }
                                        if (licenceImages.size() > 0){
                                            licenceImages.clear();
                                            licenceAdapter.clearItems();
                                        }
                                        licenceImages.add(licenceInfo.picPathPro1);
                                        licencePath = licenceInfo.picPath1;//赋值上传地址
                                        licenceAdapter.addItems(licenceImages);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }



    /**
     * Checks fields in order and stops at the first failure with a toast. As it goes, it copies
     * each input into its state field, which buildSubmitJson later reads.
     */
    private boolean validateForm() {
        if (recordMode.equals("1")) {
            // 企业
            entLicence = entLicenceEdit.getText().toString().toUpperCase();
            if (TextUtils.isEmpty(entLicence)) {
                ToastUtils.show("证照号码不能为空");
                return false;
            }
            boolean licenceOK = CreditCodeUtil.isCreditCode(entLicence);
            if (!licenceOK) {
                ToastUtils.show("证照号码不正确");
                return false;
            }
            entName = entNameEdit.getText().toString();
            if (TextUtils.isEmpty(entName)) {
                ToastUtils.show("企业名称不能为空");
                return false;
            }
            director = entPrincipalEdit.getText().toString();
            if (TextUtils.isEmpty(director)) {
                ToastUtils.show("负责人不能为空");
                return false;
            }
            contactTel = entContactEdit.getText().toString();
            // The phone is optional: empty passes, and anything else must be a mobile number.
            if (!(TextUtils.isEmpty(contactTel) || PhoneUtil.isMobile(contactTel))) {
                ToastUtils.show("手机号码格式有误");
                return false;
            }
            businessAddr = entAddressEdit.getText().toString();
            if (TextUtils.isEmpty(businessAddr)) {
                ToastUtils.show("企业地址不能为空");
                return false;
            }
            if (TextUtils.isEmpty(licenceExpire)) {
                ToastUtils.show("请选择营业执照有效期");
                return false;
            }

            if (licenceImages == null || licenceImages.size() == 0 ) {
                ToastUtils.show("请上传企业营业执照");
                return false;
            }
            return true;
        } else {
            if (recordMode.equals("2")) {
                // 自然人
                personId = personIdEdit.getText().toString();
                if (TextUtils.isEmpty(personId)) {
                    ToastUtils.show("身份证号不能为空");
                    return false;
                }
                // A non-empty result from validateIdCard is treated as an error, so an empty
                // string means the number is valid.
                if (!TextUtils.isEmpty(StringUtils.validateIdCard(personId))) {
                    ToastUtils.show("身份证号码有误");
                    return false;
                }
                personName = personNameEdit.getText().toString();
                if (TextUtils.isEmpty(personName)) {
                    ToastUtils.show("姓名不能为空");
                    return false;
                }
                personContact = personContactEdit.getText().toString();
                if (!TextUtils.isEmpty(personContact)) {
                    if (!PhoneUtil.isMobile(personContact)) {
                        ToastUtils.show("手机号码不正确");
                        return false;
                    }
                }
                // The processing address is copied without any check, so it may be empty.
                processAddress = processAddressEdit.getText().toString();
                if (TextUtils.isEmpty(idCardExpire)) {
                    ToastUtils.show("请选择身份证有效期");
                    return false;
                }
                // These paths are set only by a successful upload, so a picked image whose upload
                // failed still blocks submit.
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
        }
        // Reached only when recordMode is neither "1" nor "2".
        return false;
    }


    /**
     * Each cast must match the view type in the layout; every other method assumes these fields
     * are bound.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        producerTypeGroup = (RadioGroup) findViewById(R.id.rg_producer_type);
        entRadio = (RadioButton) findViewById(R.id.rb_ent);
        personRadio = (RadioButton) findViewById(R.id.rb_natural_man);
        entInfoLayout = (LinearLayout) findViewById(R.id.ll_ent_info);
        entLicenceEdit = (EditText) findViewById(R.id.et_ent_licence);
        delEntLicenceView = (AppCompatImageView) findViewById(R.id.iv_del_ent_no);
        checkLicenceView = (TextView) findViewById(R.id.tv_check_no);
        entNameEdit = (EditText) findViewById(R.id.et_ent_name);
        entPrincipalEdit = (EditText) findViewById(R.id.et_ent_fzr);
        entContactEdit = (EditText) findViewById(R.id.et_ent_contact);
        entAddressEdit = (EditText) findViewById(R.id.et_ent_address);
        personInfoLayout = (LinearLayout) findViewById(R.id.ll_perosn_info);
        personIdEdit = (EditText) findViewById(R.id.et_person_id);
        personNameEdit = (EditText) findViewById(R.id.et_person_name);
        personContactEdit = (EditText) findViewById(R.id.et_person_contact);
        processAddressEdit = (EditText) findViewById(R.id.et_process_address);
        entLicenceLayout = (LinearLayout) findViewById(R.id.ll_ent_licence);
        licenceDateView = (TextView) findViewById(R.id.tv_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermView = findViewById(R.id.tv_long_term);
        licenceImageList = (RecyclerView) findViewById(R.id.rv_licence_img);
        personLicenceLayout = (LinearLayout) findViewById(R.id.ll_person_licence);
        idCardDateView = (TextView) findViewById(R.id.tv_id_card_date);
        idCardFrontView = (AppCompatImageView) findViewById(R.id.iv_id_card_front);
        delFrontView = (ImageView) findViewById(R.id.iv_del_front);
        idCardBackView = (AppCompatImageView) findViewById(R.id.iv_id_card_back);
        delBackView = (ImageView) findViewById(R.id.iv_del_back);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
    }

    /**
     * Acts only when that side has an uploaded path: it restores the placeholder, clears the path
     * and hides the delete icon. An unknown or null tag does nothing.
     */
    private void clearIdCardImage(String tag){
        if (tag == null)
            return;
        if (tag.equals("idCardFront")){
            if (!TextUtils.isEmpty(idCardFrontPath)) {
                idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                idCardFrontPath = "";
                delFrontView.setVisibility(View.GONE);
            }
        }else if (tag.equals("idCardBack")){
            if (!TextUtils.isEmpty(idCardBackPath)) {
                idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                idCardBackPath = "";
                delBackView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes the tag to its side's stored path and view; empty or unknown tags are ignored.
     */
    private void onIdCardImageClick(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("idCardFront")){
                selectOrPreviewIdCard(idCardFrontPath,idCardFrontView);
            }
            else if(tag.equals("idCardBack")){
                selectOrPreviewIdCard(idCardBackPath,idCardBackView);
            }
        }
    }

    /**
     * The path argument is the value at call time. When it is empty, one local image is picked;
     * otherwise the local copy of that side is previewed.
     */
    private void selectOrPreviewIdCard(String idCardPath, AppCompatImageView idCardView) {
        //判断是否有已上传图片
        if (TextUtils.isEmpty(idCardPath)){//没有上传过图片则选择本地图片
            ImageSelectActivity.start(DisinfectEntRecordActivity.this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> list) {
                    if (list.size() > 0) {
                        // Both sides share this listener, so the view id decides which side's
                        // fields and delete icon are updated.
                        if (idCardView.getId() == R.id.iv_id_card_front) {
                            idCardFrontLocalPath = list.get(0);
                            // Shows the local image at once, before the upload finishes; a failed
                            // upload puts the placeholder back.
                            Uri photoUri = Uri.parse(idCardFrontLocalPath);
                            idCardFrontView.setImageURI(photoUri);
                            uploadImage(list, "idCardFrontUrl");
                            delFrontView.setVisibility(View.VISIBLE);
                        } else if (idCardView.getId() == R.id.iv_id_card_back) {
                            idCardBackLocalPath = list.get(0);
                            Uri photoUri = Uri.parse(idCardBackLocalPath);
                            idCardBackView.setImageURI(photoUri);
                            uploadImage(list, "idCardBackUrl");
                            delBackView.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });
        }else {
            if (idCardView.getId() == R.id.iv_id_card_front){
                ImagePreviewActivity.start(getContext(),idCardFrontLocalPath);
            }else if (idCardView.getId() == R.id.iv_id_card_back){
                ImagePreviewActivity.start(getContext(),idCardBackLocalPath);
            }
        }
    }

    /**
     * Only the first path in the list is uploaded; an empty or null list just hides the dialog.
     * UrlType chooses which of the three path fields receives the result.
     */
    private void uploadImage(List<String> list, String UrlType){
        if (list == null || list.size() == 0){
            hideDialog();
            return;
        }
        try {
            File oldFile = new File(list.get(0));
            // Recompresses to WEBP at quality 80 before upload to the "basicInfo" folder.
            Compressor compressor = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP);

            // Compression can throw IOException, which the catch below only prints, so nothing is
            // uploaded and the user sees no toast.
            File file = compressor.compressToFile(oldFile);
            ((PostRequest) EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("basicInfo")
                            .setFile(file)))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onStart(Call call) {
                            // The dialog is shown for the request's lifetime and hidden in onEnd,
                            // and also by the success and failure paths.
                            showDialog();
                        }
                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // An unsuccessful result or a missing payload is routed through
                            // onFail, so the UI is reset as it would be for a network error.
                            if (!result.isSuccess() || result.getData() == null) {
                                onFail(new IllegalStateException(result.getMessage()));
                                return;
                            }
                            if (UrlType.equals("idCardFrontUrl")){
                                idCardFrontPath = result.getData().getRelativePath();
                            }else if (UrlType.equals("idCardBackUrl")){
                                idCardBackPath = result.getData().getRelativePath();
                            }else if (UrlType.equals("entLicUrl")){
                                licencePath = result.getData().getRelativePath();
                            }
                            hideDialog();
                        }
                        @Override
                        public void onFail(Exception e) {
                            // Reverts only the slot named by UrlType: a card side returns to its
                            // placeholder, and the licence lists are cleared so validation asks
                            // for an image again.
                            ToastUtils.show("上传失败");
                            hideDialog();
                            switch (UrlType){
                                case "idCardFrontUrl":
                                    idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                                    delFrontView.setVisibility(View.GONE);
                                    break;
                                case "idCardBackUrl":
                                    idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                                    delBackView.setVisibility(View.GONE);
                                    break;
                                case "entLicUrl":
                                    licenceAdapter.getPaths().clear();
                                    licenceImages.clear();
                                    break;
                            }

                        }
                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"coopInfoVo": {...}, "list": [one certificate]} for mode "1" or "2"; any other mode
     * returns an empty object, and a JSONException returns null.
     */
    private JSONObject buildSubmitJson(String mode){
        JSONObject rootJson = new JSONObject();
        JSONObject tfrExtInfo = new JSONObject();
        JSONObject coopInfoVo = new JSONObject();
        JSONObject licenceJson = new JSONObject();
        JSONObject idCardVo = new JSONObject();
        JSONArray list = new JSONArray();
        if (mode.equals("1")){
            try {
                coopInfoVo.put("mainType","1");
                coopInfoVo.put("uniscid",entLicence);
                coopInfoVo.put("entName",entName);
                coopInfoVo.put("director",director);
                // The contact phone is added only when filled in, since it is optional for
                // enterprises.
                if (!TextUtils.isEmpty(contactTel)) {
                    coopInfoVo.put("contactTel", contactTel);
                }
                coopInfoVo.put("businessAddr",businessAddr);
                coopInfoVo.put("isLicComplete","1");
                coopInfoVo.put("recordType","4");
                coopInfoVo.put("entType",entType);
                rootJson.put("coopInfoVo",coopInfoVo);

                // The licence certificate uses type "1", the same type code loadEntInfo reads
                // back, with the uploaded relative path as picPath1.
                licenceJson.put("picPath1",licencePath);
                licenceJson.put("expireTime",licenceExpire);
                licenceJson.put("no",entLicence);
                licenceJson.put("type","1");
                licenceJson.put("status","1");
                list.put(licenceJson);
                rootJson.put("list",list);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }else if (mode.equals("2")){
            try {
                // Natural-person mode also sends an empty coopInfoExtVo object, and uses the
                // person's name as both entName and director.
                rootJson.put("coopInfoExtVo",tfrExtInfo);
                coopInfoVo.put("mainType","2");
                coopInfoVo.put("uniscid",personId);
                coopInfoVo.put("entName",personName);
                coopInfoVo.put("director",personName);
                coopInfoVo.put("contactTel",personContact);
                coopInfoVo.put("businessAddr",processAddress);
                coopInfoVo.put("isLicComplete","1");
                coopInfoVo.put("recordType","4");
                rootJson.put("coopInfoVo",coopInfoVo);

                // One ID-card certificate of type "15" carries the front path as picPath1 and the
                // back path as picPath2.
                idCardVo.put("no",personId);
                idCardVo.put("picPath1",idCardFrontPath);//正面
                idCardVo.put("picPath2",idCardBackPath);//反面
                idCardVo.put("expireTime",idCardExpire);
                idCardVo.put("type","15");
                idCardVo.put("status", "1");
                list.put(idCardVo);
                rootJson.put("list",list);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return rootJson;
    }

    /**
     * Launches this screen with the given id placed in the intent under the key "id".
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DisinfectEntRecordActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
