/*
 * Edits an existing disinfection-enterprise filing record, either an enterprise (type "1") or a
 * natural person (type "2"). initData reads the serialized record, fills the form, marks the other
 * type's radio as disabled and loads existing licence or ID-card images from server URLs. Picking
 * an image compresses the first chosen file, uploads it, and stores the returned relative path in
 * the field named by the upload tag. On submit, validateInput copies the form into member fields.
 * buildModifyParams then compares those fields with the loaded coopInfoVo and licenceInfos and
 * returns null when nothing differs; otherwise, after confirmation, the JSON is posted and the
 * screen closes shortly after success.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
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
import com.sytezo.gsyenterprisepro.http.api.CheckRecordByEntLicApi;
import com.sytezo.gsyenterprisepro.http.api.DisinfectEntInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.GetEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.ModifyDisinfectEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.hjq.http.EasyConfig;
import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.sytezo.gsyenterprisepro.util.PhoneUtils;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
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
 * Implements OnEditorActionListener, but onEditorAction returns false, so editor actions keep
 * their default handling.
 */
public final class DisinfectEntModifyActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private RadioGroup producerTypeGroup;
    private RadioButton entRadio, naturalManRadio;
    private LinearLayout entInfoLayout;
    private EditText entLicenceEdit;
    private EditText entNameEdit;
    private EditText principalEdit;
    private EditText contactEdit;
    private EditText addressEdit;
    private LinearLayout personInfoLayout;
    private EditText personIdEdit;
    private EditText personNameEdit;
    private EditText personContactEdit;
    private EditText processAddressEdit;
    private LinearLayout entLicenceLayout;
    private TextView licenceDateView;
    private SwitchButton longTermSwitch;
    private TextView longTermView;
    private RecyclerView licenceImageList;
    private LinearLayout personLicenceLayout;
    private TextView idCardDateView;
    private AppCompatImageView idCardFrontView;
    private ImageView idCardFrontDeleteView;
    private AppCompatImageView idCardBackView;
    private ImageView idCardBackDeleteView;
    private AppCompatButton nextButton;

    private UserInfoApi.UserBean userBean;    // 用户信息
    private UserInfoApi.UserBean.EntInfoVo entInfoVo; // 企业信息

    /**
     * Set from coopInfoVo.mainType in initData and by the two radio listeners; validateInput and
     * buildModifyParams act only on "1" or "2".
     */
    private String producerType;  // 备案类型(1企业 2个人)
    /**
     * Relative path from the last successful licence upload; while empty, buildModifyParams leaves
     * picPath1 out of the request.
     */
    private String entLicencePath;  // 统一社会信用代码证件照
    /**
     * Written by the date dialog and the long-term switch, and read back from licenceDateView in
     * validateInput, so the text shown at submit time is what gets compared and sent.
     */
    private String licenceExpireDate;   // 营业执照过期时间
    /**
     * Holds either the full server URL that initData builds for an existing image or the relative
     * path uploadImage returns; clearIdCardImage sets it to "". A non-empty value makes a tap
     * preview the image instead of picking a new one.
     */
    private String idCardFrontPath; // 身份证正面照
    private String idCardBackPath; // 身份证反面照
    private String idCardExpireDate;  // 身份证过期时间
    private String principalName;   // 负责人
    private String contactPhone; // 联系方式
    private String entAddress;


    /**
     * The list last returned by the image picker and also handed to the adapter; removing an
     * adapter item removes the same index here.
     */
    private List<String> selectedLicenceImages; // 选择的图片
    private PhotoPickerAdapter licenceImageAdapter;

    private String pendingFileName;

    private String entLicenceFileName;

    private String personIdNumber;

    private String personName;

    private String personContactPhone;

    private String processAddress;

    /**
     * Local file path of the front image picked on this screen; it is the path previewed when the
     * front view is tapped, and initData does not set it.
     */
    private String idCardFrontLocalPath;

    private String creditCode;

    private String idCardBackLocalPath;
    /**
     * Record read in initData; its coopInfoVo and list are the baseline that buildModifyParams
     * compares the form against.
     */
    private DisinfectEntInfoBeanApi.DataBean disinfectEntInfo;

    /**
     * coopInfoVo supplies the record id sent back on submit and the original director, contactTel
     * and businessAddr used for change detection.
     */
    public DisinfectEntInfoBeanApi.DataBean.CoopInfoExtVo coopInfoExtVo;
    public DisinfectEntInfoBeanApi.DataBean.CoopInfoVo coopInfoVo;
    /**
     * Licence entries of the record: type "1" entries feed the business-licence grid and date, and
     * type "15" entries feed the two ID-card views and their date.
     */
    public List<DisinfectEntInfoBeanApi.DataBean.LicenceInfo> licenceInfos;

    /**
     * 根据企业信用代码核查备案信息
     */
    private void checkRecord(String entLicence, String creditCode) {
        // Asks the server whether this licence number and credit code are already on file. Code 0
        // means they are free, so the enterprise details are fetched through loadEntInfo. Any
        // other code shows a warning that the enterprise is already filed.
        EasyHttp.get(this)
                .api(new CheckRecordByEntLicApi(entLicence, creditCode))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        if (data.getCode() == 0){
                            ToastUtils.show("信用代码可有效");
                            loadEntInfo(entLicence);
                        }else{
                            new TipsDialog.Builder(DisinfectEntModifyActivity.this)
                                    .setIcon(R.drawable.tips_warning_ic)
                                    .setMessage("该企业已备案").show();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // super.onFail runs first so the base callback's own failure handling
                        // happens before the toast.
                        super.onFail(e);
                        ToastUtils.show("查询发生错误");
                    }
                });
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // Copies each form field into its member field as a side effect, so it must run before
        // buildModifyParams, which reads only those members. Enterprise type needs a principal, an
        // expiry date and at least one licence image.
        if (producerType.equals("1")) {
            principalName = principalEdit.getText().toString();
            if (TextUtils.isEmpty(principalName)) {
                ToastUtils.show("负责人不能为空");
                return false;
            }
            contactPhone = contactEdit.getText().toString();
            // An empty phone passes; only a non-empty one must satisfy PhoneUtils.isMobile.
            if (!TextUtils.isEmpty(contactPhone) && !PhoneUtils.isMobile(contactPhone)) {
                ToastUtils.show("手机号码格式有误");
                return false;
            }
            entAddress = addressEdit.getText().toString();
            // Taking the date from the view means a value from the dialog, the long-term switch or
            // initData all count the same.
            licenceExpireDate = licenceDateView.getText().toString();
            if (TextUtils.isEmpty(licenceExpireDate)) {
                ToastUtils.show("请选择营业执照有效期");
                return false;
            }
            // Adapter paths include the existing server image that initData adds, so an untouched
            // record still passes this check.
            if (licenceImageAdapter.getPaths().size() == 0) {
                ToastUtils.show("请上传企业营业执照");
                return false;
            }
            return true;
        } else if (producerType.equals("2")) {
            // Person type reads only phone, address and ID-card data; the ID number and name
            // fields are filled from the record and never read back.
            personContactPhone = personContactEdit.getText().toString();
            if (!TextUtils.isEmpty(personContactPhone) && !PhoneUtils.isMobile(personContactPhone)) {
                ToastUtils.show("手机号码不正确");
                return false;
            }
            processAddress = processAddressEdit.getText().toString();
            idCardExpireDate = idCardDateView.getText().toString();
            if (TextUtils.isEmpty(idCardExpireDate)) {
                ToastUtils.show("请选择身份证有效期");
                return false;
            }
            // The front and back paths are filled by initData for existing images and replaced by
            // uploadImage. After clearIdCardImage they are empty, and validation fails until a new
            // image uploads.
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
        // Any other producerType fails validation without a message.
        return false;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // bind view
        titleBar = findViewById(R.id.tb_title);
        producerTypeGroup = findViewById(R.id.rg_producer_type);
        entRadio = findViewById(R.id.rb_ent);
        naturalManRadio = findViewById(R.id.rb_natural_man);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenceEdit = findViewById(R.id.et_ent_licence);
        entNameEdit = findViewById(R.id.et_ent_name);
        principalEdit = findViewById(R.id.et_ent_fzr);
        contactEdit = findViewById(R.id.et_ent_contact);
        addressEdit = findViewById(R.id.et_ent_address);
        personInfoLayout = findViewById(R.id.ll_perosn_info);
        personIdEdit = findViewById(R.id.et_person_id);
        personNameEdit = findViewById(R.id.et_person_name);
        personContactEdit = findViewById(R.id.et_person_contact);
        processAddressEdit = findViewById(R.id.et_process_address);
        entLicenceLayout = findViewById(R.id.ll_ent_licence);
        licenceDateView = findViewById(R.id.tv_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermView = findViewById(R.id.tv_long_term);
        licenceImageList = findViewById(R.id.rv_licence_img);
        personLicenceLayout = findViewById(R.id.ll_person_licence);
        idCardDateView = findViewById(R.id.tv_id_card_date);
        idCardFrontView = findViewById(R.id.iv_id_card_front);
        idCardFrontDeleteView = findViewById(R.id.iv_del_front);
        idCardBackView = findViewById(R.id.iv_id_card_back);
        idCardBackDeleteView = findViewById(R.id.iv_del_back);
        nextButton = findViewById(R.id.btn_next);
    }

    /**
     * 加载企业信息
     * @param creditCode 备案信用代码
     */
    private void loadEntInfo(String creditCode) {
        // Shows a progress dialog that both onSucceed and onFail hide. The request body is
        // {"socialCreditCode": code}.
        showDialog("正在获取企业信息");
        final JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("socialCreditCode", creditCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetEntInfoApi())
                .json(jsonParam.toString())
                .request(new HttpCallback<HttpData<GetEntInfoApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetEntInfoApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());
                hideDialog();
                // Name, address and phone are overwritten only when the server value is non-empty;
                // otherwise the current text stays.
                if (data.getCode() == 0) {
                    if (!TextUtils.isEmpty(data.getData().enterprise.entName)) {
                        entNameEdit.setText(data.getData().enterprise.entName);
                    }
                    if (!TextUtils.isEmpty(data.getData().enterprise.businessAddr)) {
                        addressEdit.setText(data.getData().enterprise.businessAddr);
                    }
                    // The principal falls back to the contact person when no director is given.
                    // For example, director "" and contact "X" gives "X"; if both are empty the
                    // field is left as it is.
                    if (!TextUtils.isEmpty(data.getData().enterprise.director)){
                        principalEdit.setText(data.getData().enterprise.director);
                    }else{
                        if (!TextUtils.isEmpty(data.getData().enterprise.contact) &&
                                TextUtils.isEmpty(data.getData().enterprise.director)){
                            principalEdit.setText(data.getData().enterprise.contact);
                        }
                    }
                    if (!TextUtils.isEmpty(data.getData().enterprise.bindPhone)) {
                        contactEdit.setText(data.getData().enterprise.bindPhone);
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

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the editor action to the system's default handling.
        return false;
    }


    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // bindViews must run first, since every listener set up below, and initData, use the bound
        // view fields.
        bindViews();
        titleBar.setTitle("消毒企业修改");

        // bind event
        setOnClickListener(licenceDateView,
                idCardDateView,
                idCardFrontView,
                idCardBackView,
                idCardFrontDeleteView,
                idCardBackDeleteView,
                nextButton);

        // Each radio reacts only when it becomes checked. It clears the group, unchecks the other
        // radio, sets producerType and shows its own info and licence layouts while hiding the
        // other pair.
        entRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    producerTypeGroup.clearCheck();
                    naturalManRadio.setChecked(false);
                    producerType = "1";
                    entInfoLayout.setVisibility(View.VISIBLE);
                    entLicenceLayout.setVisibility(View.VISIBLE);
                    personInfoLayout.setVisibility(View.GONE);
                    personLicenceLayout.setVisibility(View.GONE);
                }
            }
        });

        naturalManRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    producerTypeGroup.clearCheck();
                    entRadio.setChecked(false);
                    producerType = "2";
                    entInfoLayout.setVisibility(View.GONE);
                    entLicenceLayout.setVisibility(View.GONE);
                    personInfoLayout.setVisibility(View.VISIBLE);
                    personLicenceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The licence grid uses three columns. Nested scrolling is turned off so it scrolls with
        // the surrounding page.
        licenceImageAdapter = new PhotoPickerAdapter(this, 1);
        licenceImageList.setLayoutManager(new GridLayoutManager(this, 3));
        licenceImageList.setAdapter(licenceImageAdapter);
        licenceImageList.setNestedScrollingEnabled(false);
        licenceImageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Keeps selectedLicenceImages in step with the adapter. The null and size checks
                // skip removals of items that never came from a selection, such as the server
                // image added in initData.
                if (selectedLicenceImages != null && selectedLicenceImages.size() > position) {
                    selectedLicenceImages.remove(position);
                }
            }

            @Override
            public void onPreview(int index, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, index);
            }

            @Override
            public void onAddRequested() {
                // Asks only for as many images as the adapter still has room for (getMaxCount
                // minus current paths). The chosen images are shown at once, and uploadImage sends
                // only the first one under the "entLicUrl" tag.
                ImageSelectActivity.start(DisinfectEntModifyActivity.this, licenceImageAdapter.getMaxCount() - licenceImageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        selectedLicenceImages = data;
                        licenceImageAdapter.addItems(DisinfectEntModifyActivity.this.selectedLicenceImages);
                        uploadImage(selectedLicenceImages, "entLicUrl");
                    }

                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
        });

        // 企业营业执照过期时间长期复选框
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // Long term sets a fixed far-future expiry and darkens the label. Turning it off
                // clears both the field and the view, so validateInput demands a date again.
                if (isChecked) {
                    licenceExpireDate = "2099-12-31";
                    licenceDateView.setText(licenceExpireDate);
                    longTermView.setTextColor(getResources().getColor(R.color.text_main_color));
                } else {
                    licenceExpireDate = "";
                    licenceDateView.setText("");
                    longTermView.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The picked parts are joined with "-" and reformatted from "yyyy-M-d" to "yyyy-MM-dd", so
        // month 5 and day 7 become 05 and 07. The long-term switch is not changed here.
        if (view == licenceDateView) {
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            licenceExpireDate = year + "-" + month + "-" + day;
                            licenceExpireDate = DateUtils.convertDateFormat(licenceExpireDate, "yyyy-M-d", "yyyy-MM-dd");
                            licenceDateView.setText(licenceExpireDate);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        } else if (view == idCardDateView) {
            // Same date flow for the ID card; unlike the licence dialog, cancelling shows a toast.
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            idCardExpireDate = year + "-" + month + "-" + day;
                            idCardExpireDate = DateUtils.convertDateFormat(idCardExpireDate, "yyyy-M-d", "yyyy-MM-dd");
                            idCardDateView.setText(idCardExpireDate);
                        }
                    })
                    .show();
        } else if (view == idCardFrontView) {
            // Taps on an ID-card image pick a new one when that side has no path, or preview it
            // otherwise.
            pickIdCardImage("idCardFront");
        } else if (view == idCardBackView) {
            pickIdCardImage("idCardBack");
        } else if (view == idCardFrontDeleteView) {
            clearIdCardImage("idCardFront");
        } else if (view == idCardBackDeleteView) {
            clearIdCardImage("idCardBack");
        } else if (view == nextButton) {
            Timber.d("Submit");
            // validateInput must pass first because it refreshes the members that
            // buildModifyParams compares. A null result means nothing differs from the loaded
            // record, so only a "no changes" toast is shown.
            if (validateInput()) {
                JSONObject jsonParams = buildModifyParams(producerType);
                Timber.d("params %s", jsonParams);
                if (jsonParams != null) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要修改该企业备案信息吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The progress dialog stays up on success and is hidden only
                                    // on a non-zero code or a failure.
                                    showDialog("正在提交数据...");
                                    EasyHttp.post(DisinfectEntModifyActivity.this).api(new ModifyDisinfectEntInfoApi()).json(jsonParams.toString()).request(new HttpCallback<HttpData<ModifyDisinfectEntInfoApi.DataBean>>(DisinfectEntModifyActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<ModifyDisinfectEntInfoApi.DataBean> data) {
                                            Timber.d("Hello %s", data.getMessage());
                                            if (data.getCode() == 0) {
                                                ToastUtils.show("消毒企业修改成功");
                                                // On success the activity finishes 1000 ms later,
                                                // and the success toast stays on screen in the
                                                // meantime.
                                                DisinfectEntModifyActivity.this.postDelayed(() -> {
                                                    finish();
                                                }, 1000);
                                            }else{
                                                // A non-zero code shows the server's message and
                                                // keeps the page open, so the user can adjust and
                                                // submit again.
                                                hideDialog();
                                                ToastUtils.show(data.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                            super.onFail(e);
                                            hideDialog();
                                            ToastUtils.show("发生错误");
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }else{
                    ToastUtils.show("未做任何修改");
                }
            }
        }
    }

    /**
     * Maps the side tag to that side's path and image view. Empty or unknown tags do nothing.
     */
    private void pickIdCardImage(String side) {
        if (!TextUtils.isEmpty(side)) {
            if (side.equals("idCardFront")) {
                pickOrPreviewImage(idCardFrontPath, idCardFrontView);
            } else if (side.equals("idCardBack")) {
                pickOrPreviewImage(idCardBackPath, idCardBackView);
            }
        }
    }

    /**
     * 显示预览图片或跳转选择图片
     */
    private void pickOrPreviewImage(String param, AppCompatImageView imageView) {

        // An empty path opens the picker for a single image; otherwise the current image is
        // previewed.
        if (TextUtils.isEmpty(param)) {

            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (data.size() > 0) {
                        // The view id tells which side was picked. The local file shows at once
                        // and the delete icon appears, but the side's path field changes only when
                        // uploadImage succeeds.
                        if (imageView.getId() == R.id.iv_id_card_front) {
                            idCardFrontLocalPath = data.get(0);
                            Uri uri = Uri.parse(idCardFrontLocalPath);
                            idCardFrontView.setImageURI(uri);
                            uploadImage(data, "idCardFrontUrl");
                            idCardFrontDeleteView.setVisibility(View.VISIBLE);
                        } else if (imageView.getId() == R.id.iv_id_card_back) {
                            idCardBackLocalPath = data.get(0);
                            Uri uri = Uri.parse(idCardBackLocalPath);
                            idCardBackView.setImageURI(uri);
                            uploadImage(data, "idCardBackUrl");
                            idCardBackDeleteView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });

        } else {

            // Preview uses the local path recorded by the last pick for that side.
            if (imageView.getId() == R.id.iv_id_card_front) {
                ImagePreviewActivity.start(getContext(), idCardFrontLocalPath);
            } else if (imageView.getId() == R.id.iv_id_card_back) {
                ImagePreviewActivity.start(getContext(), idCardBackLocalPath);
            }
        }
    }

    /**
     * 构建请求参数，未做任何修改时返回 null
     * @param producerType 生产/经营者类型
     */
    private JSONObject buildModifyParams(String producerType) {
        // Builds {"coopInfoVo": {id plus changed fields}, "list": [changed licence entries, each
        // with its id]}. isChanged becomes true only when some field differs from the loaded
        // record. The method returns null both when nothing changed and when a JSONException
        // occurs.
        JSONObject params = new JSONObject();
        new JSONObject();
        JSONObject coopInfo = new JSONObject();
        JSONObject licenceInfo = new JSONObject();
        JSONObject idCardInfo = new JSONObject();
        JSONArray licenceInfoList = new JSONArray();
        boolean isChanged = false;
        if (producerType.equals("1")) {
            try {
                coopInfo.put("id", coopInfoVo.id);
                // Each coop field is compared with its original, and only differing ones are
                // added. For example, director "A" on record and principal "B" typed gives {"id":
                // ..., "director": "B"} and sets isChanged.
                if (!principalName.equals(coopInfoVo.director)) {
                    coopInfo.put("director", principalName);
                    isChanged = true;
                }
                if (!contactPhone.equals(coopInfoVo.contactTel)) {
                    coopInfo.put("contactTel", contactPhone);
                    isChanged = true;
                }
                if (!entAddress.equals(coopInfoVo.businessAddr)) {
                    coopInfo.put("businessAddr", entAddress);
                    isChanged = true;
                }
                params.put("coopInfoVo", coopInfo);
                // Only type "1" entries are compared. The licence image counts only when an upload
                // has produced a new path, while the expiry date is always compared.
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        if (licenceInfos.get(i).type.equals("1")) {
                            if (!TextUtils.isEmpty(entLicencePath)) {
                                if (!entLicencePath.equals(licenceInfos.get(i).picPath1)) {
                                    licenceInfo.put("picPath1", entLicencePath);
                                    isChanged = true;
                                }
                            }
                            if (!licenceExpireDate.equals(licenceInfos.get(i).expireTime)) {
                                licenceInfo.put("expireTime", licenceExpireDate);
                                isChanged = true;
                            }
                            // The entry is added to the list under exactly the conditions that put
                            // a field into it, so the list never holds an entry with only an id.
                            if ((!TextUtils.isEmpty(entLicencePath) && !entLicencePath.equals(licenceInfos.get(i).picPath1)) ||
                            !licenceExpireDate.equals(licenceInfos.get(i).expireTime)) {
                                licenceInfo.put("id", licenceInfos.get(i).id);
                                licenceInfoList.put(licenceInfo);
                            }
                        }
                    }
                }
                params.put("list", licenceInfoList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (producerType.equals("2")) {
            try {
                coopInfo.put("id", coopInfoVo.id);
                // In the person branch an empty phone or address is never sent, so clearing those
                // fields is not treated as a change. The enterprise branch compares empty text as
                // is.
                if (!TextUtils.isEmpty(personContactPhone) && !personContactPhone.equals(coopInfoVo.contactTel)) {
                    coopInfo.put("contactTel", personContactPhone);
                    isChanged = true;
                }
                if (!TextUtils.isEmpty(processAddress) && !processAddress.equals(coopInfoVo.businessAddr)) {
                    coopInfo.put("businessAddr", processAddress);
                    isChanged = true;
                }
                params.put("coopInfoVo", coopInfo);
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        // Only type "15" entries are compared. initData stored the same full URLs
                        // in the entry's picPath1 and picPath2 as in the path fields, so untouched
                        // images compare equal and only new uploads count.
                        if (licenceInfos.get(i).type.equals("15")) {
                            if (!TextUtils.isEmpty(idCardFrontPath)) {
                                if (!idCardFrontPath.equals(licenceInfos.get(i).picPath1)) {
                                    idCardInfo.put("picPath1", idCardFrontPath);
                                    isChanged = true;
                                }
                            }
                            if (!TextUtils.isEmpty(idCardBackPath)) {
                                if (!idCardBackPath.equals(licenceInfos.get(i).picPath2)) {
                                    idCardInfo.put("picPath2", idCardBackPath);
                                    isChanged = true;
                                }
                            }
                            if (!TextUtils.isEmpty(idCardExpireDate)) {
                                if (!idCardExpireDate.equals(licenceInfos.get(i).expireTime)) {
                                    idCardInfo.put("expireTime", idCardExpireDate);
                                    isChanged = true;
                                }
                            }
                            // As with the licence entry, the ID-card entry is listed only when at
                            // least one of its fields was added above.
                            if ((!TextUtils.isEmpty(idCardFrontPath) && !idCardFrontPath.equals(licenceInfos.get(i).picPath1)) ||
                                    (!TextUtils.isEmpty(idCardBackPath) && !idCardBackPath.equals(licenceInfos.get(i).picPath2)) ||
                                    (!TextUtils.isEmpty(idCardExpireDate) && !idCardExpireDate.equals(licenceInfos.get(i).expireTime))) {
                                idCardInfo.put("id", licenceInfos.get(i).id);
                                licenceInfoList.put(idCardInfo);
                            }
                        }
                    }
                }
                params.put("list", licenceInfoList);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        // With no differing field the request is skipped; the caller treats null as "nothing
        // modified".
        if (!isChanged) {
            return null;
        }
        return params;
    }

    /**
     * Restores that side's placeholder image, empties its path and hides its delete icon. Nothing
     * happens when the path is already empty or the tag is unknown.
     */
    private void clearIdCardImage(String param) {
        if (param != null) {
            if (param.equals("idCardFront")) {
                if (!TextUtils.isEmpty(idCardFrontPath)) {
                    idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                    idCardFrontPath = "";
                    idCardFrontDeleteView.setVisibility(View.GONE);
                }
            } else if (param.equals("idCardBack")) {
                if (!TextUtils.isEmpty(idCardBackPath)) {
                    idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                    idCardBackPath = "";
                    idCardBackDeleteView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 跳转到消毒企业备案信息页面
     */
    public static void start(Context context, String entInfo) {
        // Passes the given string under the "id" extra.
        Intent intent = new Intent(context, DisinfectEntModifyActivity.class);
        intent.putExtra("id", entInfo);
        context.startActivity(intent);
    }

    /**
     * 初始化页面数据
     */
    @Override
    public void initData() {
        // The record comes from the serializable extra "DisinfectEntInfo". Without it the form
        // stays empty and producerType stays unset. The view fields used below must already be
        // bound by initView.
        disinfectEntInfo = (DisinfectEntInfoBeanApi.DataBean) getSerializable("DisinfectEntInfo");
        if (disinfectEntInfo != null) {
            coopInfoExtVo = disinfectEntInfo.coopInfoExtVo;
            coopInfoVo = disinfectEntInfo.coopInfoVo;
            licenceInfos = disinfectEntInfo.list;
            // mainType decides which layout is filled. The other type's radio gets the disabled
            // drawable, and for an enterprise it is also made unclickable.
            producerType = coopInfoVo.mainType;
            if (producerType.equals("1")) {
                // setChecked(true) also fires the radio's change listener when one is registered,
                // which sets producerType and layout visibility.
                entRadio.setChecked(true);
                naturalManRadio.setClickable(false);
                naturalManRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                entLicenceEdit.setText(coopInfoVo.uniscid);
                // The credit code and name come from the record and are made non-focusable so they
                // cannot be edited.
                entLicenceEdit.setFocusable(false);
                entNameEdit.setText(coopInfoVo.entName);
                entNameEdit.setFocusable(false);
                principalEdit.setText(coopInfoVo.director);
                if (!TextUtils.isEmpty(coopInfoVo.contactTel)) {
                    contactEdit.setText(coopInfoVo.contactTel);
                }
                addressEdit.setText(coopInfoVo.businessAddr);
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        if (licenceInfos.get(i).type.equals("1")) {
                            String d = licenceInfos.get(i).picPath1;

                            // A stored name that starts with a date-like prefix, then an
                            // underscore, word characters and .png or .jpg, is shown from the
                            // server-provided picPath1Url. Any other name is appended to the
                            // server base plus "file/info/".
                            if (!TextUtils.isEmpty(d)) {
                                // 以日期开头的文件名使用 picPath1Url，否则拼接文件访问地址
                                if (d.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    d = licenceInfos.get(i).picPath1Url;
                                } else {
                                    d = EasyConfig.getInstance().getServer() + "file/info/" + d;
                                }
                                Timber.d("EntLic1 %s", d);
                            }
                            licenceImageAdapter.addPath(d);
                            // If there are several type "1" entries, the last one's expiry ends up
                            // in the date view, which validateInput later reads back.
                            licenceDateView.setText(licenceInfos.get(i).expireTime);
                        }
                    }
                }
            } else if (producerType.equals("2")) {
                // Person branch: shows the person layouts, fills ID number, name, phone and
                // address, and loads the two ID-card images.
                naturalManRadio.setChecked(true);
                entRadio.setChecked(false);
                entRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                entInfoLayout.setVisibility(View.GONE);
                entLicenceLayout.setVisibility(View.GONE);
                personInfoLayout.setVisibility(View.VISIBLE);
                personLicenceLayout.setVisibility(View.VISIBLE);
                personIdEdit.setText(coopInfoVo.uniscid);
                personNameEdit.setText(coopInfoVo.entName);
                if (!TextUtils.isEmpty(coopInfoVo.contactTel)) {
                    personContactEdit.setText(coopInfoVo.contactTel);
                }
                if (!TextUtils.isEmpty(coopInfoVo.businessAddr)) {
                    processAddressEdit.setText(coopInfoVo.businessAddr);
                }
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        DisinfectEntInfoBeanApi.DataBean.LicenceInfo idCardLicence = licenceInfos.get(i);
                        if (idCardLicence.type.equals("15")) {
                            idCardDateView.setText(idCardLicence.expireTime);
                            // The front and back paths become full URLs, and the same URL is
                            // written back into the licence entry, so buildModifyParams treats
                            // them as unchanged until a new upload replaces them.
                            idCardFrontPath = idCardLicence.picPath1;
                            if (!TextUtils.isEmpty(idCardFrontPath)) {
                                idCardFrontPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/")
                                        .append(idCardFrontPath).toString();
                                idCardLicence.picPath1 = idCardFrontPath;
                            }
                            // The delete icons are shown and Glide loads each image with a
                            // placeholder, showing the error drawable if a load fails.
                            idCardFrontDeleteView.setVisibility(View.VISIBLE);
                            GlideApp.with(this).load(idCardFrontPath).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error).into(idCardFrontView);
                            idCardBackPath = idCardLicence.picPath2;
                            if (!TextUtils.isEmpty(idCardBackPath)) {
                                idCardBackPath = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(idCardBackPath).toString();
                                idCardLicence.picPath2 = idCardBackPath;
                            }
                            idCardBackDeleteView.setVisibility(View.VISIBLE);
                            GlideApp.with(this).load(idCardBackPath).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error).into(idCardBackView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disinfect_ent_info_record;
    }

    // 上传图片
    private void uploadImage(List<String> data, String idName) {
        // Only the first path is used. It is compressed to a new WEBP file at quality 80 and
        // uploaded to the "basicInfo" folder. An empty or null list only hides the dialog.
        if (data != null && data.size() != 0) {
            File uploadFile = null;
            try {
                uploadFile = new Compressor(this)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .compressToFile(new File(data.get(0)));
                EasyHttp.post(this).api(new UpdateImageApi().setFolder("basicInfo").setFile(uploadFile))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A non-success result or missing data goes through onFail, so every
                        // failure is undone in one place.
                        if (!result.isSuccess() || result.getData() == null) {
                            onFail(new IllegalStateException(result.getMessage()));
                            return;
                        }
                        // The tag decides which path field receives the returned relative path;
                        // unknown tags store nothing.
                        if (idName.equals("idCardFrontUrl")) {
                            idCardFrontPath = result.getData().getRelativePath();
                        } else if (idName.equals("idCardBackUrl")) {
                            idCardBackPath = result.getData().getRelativePath();
                        } else if (idName.equals("entLicUrl")) {
                            entLicencePath = result.getData().getRelativePath();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("上传失败");
                        hideDialog();
                        // Failure undoes the pick. ID-card sides return to their placeholder and
                        // hide the delete icon. For the licence, both the adapter's path list and
                        // the selection are cleared, which also removes any image loaded in
                        // initData.
                        if (idName.equals("idCardFrontUrl")) {
                            idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                            idCardFrontDeleteView.setVisibility(View.GONE);
                        } else if (idName.equals("idCardBackUrl")) {
                            idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                            idCardBackDeleteView.setVisibility(View.GONE);
                        } else if (idName.equals("entLicUrl")) {
                            licenceImageAdapter.getPaths().clear();
                            selectedLicenceImages.clear();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // onStart and onEnd show and hide the progress dialog around the request,
                        // whatever its outcome.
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
            } catch (IOException e1) {
                // A compression IOException is only printed. No upload happens, and the picked
                // image stays on screen while the stored path stays as it was.
                e1.printStackTrace();
            }
        } else {
            hideDialog();
        }
    }
}
