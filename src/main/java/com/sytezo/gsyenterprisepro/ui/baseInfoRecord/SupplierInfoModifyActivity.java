/*
 * Lets the user edit an existing supplier record, which arrives as a serializable extra, as either
 * an enterprise (type "1") or a natural person (type "2"). initView binds the views and wires the
 * radios, the two licence photo grids and the long-term switch. initData then fills the form and
 * locks the identity fields. Picked images are compressed and uploaded by startUpload, which
 * stores the returned relative path in one of four URL fields. On submit, validateForm copies the
 * inputs into fields, and buildSubmitJson compares them with the loaded record so that only
 * changed values are sent; validateForm must therefore run first. SubmitConfirmListener posts that
 * JSON and closes the screen.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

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
import com.sytezo.gsyenterprisepro.http.api.GetEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.ModifySupplierInfoApi;
import com.sytezo.gsyenterprisepro.http.api.SupplierInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.glide.GlideApp;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sytezo.gsyenterprisepro.util.PhoneUtils;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;

import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

public final class SupplierInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private RadioGroup producerTypeGroup;
    private RadioButton entRadio;
    private RadioButton naturalRadio;

    private LinearLayout entInfoLayout;
    private EditText entLicenceEdit;
    private EditText entNameEdit;
    private EditText entDirectorEdit;
    private EditText entContactEdit;
    private EditText entAddressEdit;
    private EditText produceTypeEdit;

    private LinearLayout personInfoLayout;
    private EditText personIdEdit;
    private EditText personNameEdit;
    private EditText personContactEdit;
    private EditText homeAddressEdit;

    private LinearLayout entLicenceLayout;
    private TextView licenceDateText;
    private SwitchButton longTermSwitch;
    private TextView longTermText;
    private RecyclerView licencePicList;

    private LinearLayout proLicenceLayout;
    private TextView entTypeTitleText;
    private TextView licenceTypeText;
    private EditText licenceNoEdit;
    private TextView proLicenceDateText;
    private RecyclerView proLicencePicList;

    private LinearLayout personLicenceLayout;
    private TextView idCardDateText;
    private RecyclerView idCardPicList;
    private AppCompatImageView idCardFrontImage;
    private ImageView idCardFrontDelete;
    private AppCompatImageView idCardBackImage;
    private ImageView idCardBackDelete;

    private AppCompatButton nextButton;

    private PhotoPickerAdapter entLicAdapter;
    private PhotoPickerAdapter proLicAdapter;
    /**
     * Holds the last list returned by the picker for the business licence grid. It is replaced on
     * each selection, stays null until the first one, and is cleared when the upload fails.
     */
    private List<String> entLicPaths;
    private List<String> proLicPaths;
    /**
     * Holds "1" for enterprise or "2" for natural person. It is set from the record in initData
     * and again by the radio listeners, and validateForm and buildSubmitJson branch on it.
     */
    private String producerType;
    /**
     * Relative path returned by the last successful business licence upload. It stays null until
     * then, so buildSubmitJson only sends a new picPath1 once an upload has succeeded.
     */
    private String entLicUrl;
    /**
     * Business licence expiry as shown in licenceDateText. validateForm reloads it from that text,
     * so a value set only on screen still counts.
     */
    private String licenceExpireDate;
    private String proLicUrl;
    private String proLicenceNo;
    private String proLicenceExpireDate;
    private String idCardExpireDate;
    /**
     * Holds one of three things: the full server URL built in initData, the relative path from a
     * new upload, or "" after removal. validateForm blocks submit while it is empty.
     */
    private String frontPicUrl;
    private String backPicUrl;
    /**
     * Local file path of a picture picked on this screen. It is used only for preview and is not
     * set for pictures loaded from the record.
     */
    private String frontLocalPath;
    private String backLocalPath;

    /**
     * Parallel to licenceTypeCodes: the item at position i in the select dialog maps to the code
     * at the same i. The switch in initData relies on this same order.
     */
    private String[] licenceTypeNames = {"食品生产许可证", "食品小作坊登记证", "食品经营许可证", "食品小食杂店登记证",
            "食品小餐饮店登记证", "仅销售预包装食品登记表","动物卫生防疫条件合格证"};
    private String[] licenceTypeCodes = {"8", "9", "4", "17", "6", "18", "32"};
    /**
     * Position preselected in the licence type dialog. initData sets it from the record's code,
     * and LicenceTypeListener sets it from the user's choice.
     */
    private int licenceTypeIndex = 0;
    /**
     * Code of the other licence type, sent as "type" only when it differs from the record's type.
     * initData seeds it from the record so that an untouched form sends nothing.
     */
    private String licenceType;

    private String entLicenceNo;
    private String entName;
    private String entAddress;
    private String responsiblePerson;
    private String contactPhone;
    private String businessAddress;
    private String otherLicenceNo;

    private String personLicenceNo;
    private String personLicenceType;
    private String personContact;
    private String homeAddress;
    private String personLicenceDate;
    private String reservedText;

    private UserInfoApi.UserBean userInfo;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private SupplierInfoBeanApi.DataBean supplierInfo;
    /**
     * Baseline values from the loaded record. buildSubmitJson compares the edited fields against
     * them, and their ids identify the rows to update.
     */
    public  SupplierInfoBeanApi.DataBean.CoopInfoVo coopInfo;
    public  SupplierInfoBeanApi.DataBean.CoopInfoExtVo coopInfoExt;
    public  List<SupplierInfoBeanApi.DataBean.LicenceInfo> licenceList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_info_record;
    }

    /**
     * Must run before anything else in initView, because every listener and setter that follows
     * dereferences these fields.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        producerTypeGroup = findViewById(R.id.rg_producer_type);
        entRadio = findViewById(R.id.rb_ent);
        naturalRadio = findViewById(R.id.rb_natural_man);
        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenceEdit = findViewById(R.id.et_ent_licence);
        entNameEdit = findViewById(R.id.et_ent_name);
        entDirectorEdit = findViewById(R.id.et_ent_fzr);
        entContactEdit = findViewById(R.id.et_ent_contact);
        entAddressEdit = findViewById(R.id.et_ent_address);
        produceTypeEdit = findViewById(R.id.et_produce_type);
        personInfoLayout = findViewById(R.id.ll_perosn_info);
        personIdEdit = findViewById(R.id.et_person_id);
        personNameEdit = findViewById(R.id.et_person_name);
        personContactEdit = findViewById(R.id.et_person_contact);
        homeAddressEdit = findViewById(R.id.et_home_address);
        entLicenceLayout = findViewById(R.id.ll_ent_licence);
        licenceDateText = findViewById(R.id.tv_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermText = findViewById(R.id.tv_long_term);
        licencePicList = findViewById(R.id.rv_licence_pic);
        proLicenceLayout = findViewById(R.id.ll_pro_licence);
        entTypeTitleText = findViewById(R.id.tv_ent_type_title);
        licenceTypeText = findViewById(R.id.tv_licence_type);
        licenceNoEdit = findViewById(R.id.et_licence_no);
        proLicenceDateText = findViewById(R.id.tv_pro_licence_date);
        proLicencePicList = findViewById(R.id.rv_produce_licence_pic);
        personLicenceLayout = findViewById(R.id.ll_person_licence);
        idCardDateText = findViewById(R.id.tv_id_card_date);
        idCardPicList = findViewById(R.id.rv_id_card);
        idCardFrontImage = findViewById(R.id.iv_id_card_front);
        idCardFrontDelete = findViewById(R.id.iv_del_front);
        idCardBackImage = findViewById(R.id.iv_id_card_back);
        idCardBackDelete = findViewById(R.id.iv_del_back);
        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    public void initView() {
        bindViews();
        // The layout is shared with the record screen, so only the title is changed for editing.
        titleBar.setTitle("供货商修改");
        // Registers these nine views with the base class click helper. onClick tells them apart by
        // comparing the view against each field by identity.
        setOnClickListener(licenceDateText, proLicenceDateText, idCardDateText,
                licenceTypeText, idCardFrontImage, idCardBackImage,
                idCardFrontDelete, idCardBackDelete, nextButton);
        // Acts only when the radio becomes checked and ignores the uncheck event. It clears the
        // other radio itself, sets producerType to "1", shows the three enterprise sections and
        // hides the two person sections.
        entRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    producerTypeGroup.clearCheck();
                    naturalRadio.setChecked(false);
                    producerType = "1";
                    entInfoLayout.setVisibility(View.VISIBLE);
                    entLicenceLayout.setVisibility(View.VISIBLE);
                    proLicenceLayout.setVisibility(View.VISIBLE);
                    personInfoLayout.setVisibility(View.GONE);
                    personLicenceLayout.setVisibility(View.GONE);
                }
            }
        } );
        // Mirror of the enterprise listener: it sets producerType to "2", hides the three
        // enterprise sections and shows the two person sections.
        naturalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    producerTypeGroup.clearCheck();
                    entRadio.setChecked(false);
                    producerType = "2";
                    entInfoLayout.setVisibility(View.GONE);
                    entLicenceLayout.setVisibility(View.GONE);
                    proLicenceLayout.setVisibility(View.GONE);
                    personInfoLayout.setVisibility(View.VISIBLE);
                    personLicenceLayout.setVisibility(View.VISIBLE);
                }
            }
        } );

        // The grid shows three columns. Disabling nested scrolling lets the list scroll with the
        // surrounding page instead of on its own.
        entLicAdapter = new PhotoPickerAdapter(this, 1);
        licencePicList.setLayoutManager(new GridLayoutManager(this,3));
        licencePicList.setAdapter(entLicAdapter);
        licencePicList.setNestedScrollingEnabled(false);
        entLicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // The bounds check is needed because paths loaded in initData go into the adapter
                // but not into entLicPaths. An adapter position can therefore exceed this list, or
                // the list can still be null.
                if (entLicPaths != null && entLicPaths.size() > position) {
                    entLicPaths.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(),paths,position);
            }

            @Override
            public void onAddRequested() {
                // The number of images the picker may return is the adapter's max count minus the
                // paths it already holds, so a full grid asks for zero.
                ImageSelectActivity.start(SupplierInfoModifyActivity.this, entLicAdapter.getMaxCount() - entLicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Replaces the field rather than appending. startUpload then uploads only
                        // the first path of this list.
                        entLicPaths = data;
                        entLicAdapter.addItems(entLicPaths);
                        // The key "entLicUrl" makes startUpload write the returned relative path
                        // into entLicUrl, and on failure clears this grid.
                        startUpload(entLicPaths,"entLicUrl");
                    }

                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
        });

        // Same setup as the business licence grid, but for the other licence. Its uploads use the
        // key "othLicUrl", which fills proLicUrl.
        proLicAdapter = new PhotoPickerAdapter(this, 1);
        proLicencePicList.setLayoutManager(new GridLayoutManager(this,3));
        proLicencePicList.setAdapter(proLicAdapter);
        proLicencePicList.setNestedScrollingEnabled(false);
        proLicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                if (proLicPaths != null && proLicPaths.size() > position) {
                    proLicPaths.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(),paths,position);
            }

            @Override
            public void onAddRequested() {
                ImageSelectActivity.start(SupplierInfoModifyActivity.this, proLicAdapter.getMaxCount() - proLicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        proLicPaths = data;
                        proLicAdapter.addItems(proLicPaths);
                        startUpload(proLicPaths,"othLicUrl");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // Switching on stores the fixed far-off date written here as the business licence expiry
        // and shows it. Switching off clears both and greys the label. validateForm reads the text
        // view, so what is displayed is what gets submitted.
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    licenceExpireDate = "2099-12-31";
                    licenceDateText.setText(licenceExpireDate);
                    longTermText.setTextColor(getResources().getColor(R.color.text_main_color));
                }else {
                    licenceExpireDate = "";
                    licenceDateText.setText("");
                    longTermText.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });
    }

    @Override
    public void initData() {
        // If the extra is missing, the method returns at once. coopInfo and licenceList then stay
        // null and the form stays blank.
        supplierInfo = (SupplierInfoBeanApi.DataBean) getSerializable("SupplierInfo");
        if (supplierInfo == null) {
            return;
        }
        coopInfoExt = supplierInfo.coopInfoExtVo;
        coopInfo = supplierInfo.coopInfoVo;
        licenceList = supplierInfo.list;
        // mainType must be non-null, because equals is called on it straight away.
        producerType = coopInfo.mainType;
        if (producerType.equals("1")) {
            // Checking the radio fires its listener, which sets producerType and the section
            // visibility, so this branch does not repeat those calls.
            entRadio.setChecked(true);
            // Locks the other type so that an existing enterprise record cannot be switched to a
            // person.
            naturalRadio.setClickable(false);
            naturalRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
            entLicenceEdit.setText(coopInfo.uniscid);
            // The credit code and name are made read-only. buildSubmitJson never sends uniscid or
            // entName.
            entLicenceEdit.setFocusable(false);
            entNameEdit.setText(coopInfo.entName);
            entNameEdit.setFocusable(false);
            entDirectorEdit.setText(coopInfo.director);
            entContactEdit.setText(coopInfo.contactTel);
            entAddressEdit.setText(coopInfo.businessAddr);
            // Type "1" entries fill the business licence grid and date. The seven other-licence
            // codes fill the other licence section. A later entry of the same kind adds another
            // path and overwrites the text fields.
            if (licenceList != null && licenceList.size() > 0) {
                for (int index = 0; index < licenceList.size(); index++) {
                    if(licenceList.get(index).type.equals("1")) {
                        String imagePath = licenceList.get(index).picPath1;
                        if(!TextUtils.isEmpty(imagePath)){
                            // When picPath1 matches the pattern (20, two digits, month, day,
                            // underscore, word characters, then .png or .jpg), the server-supplied
                            // picPath1Url is used. Any other name is prefixed with the server base
                            // and "file/info/". For example, "a/b.png" becomes server +
                            // "file/info/a/b.png". An empty picPath1 skips both branches and is
                            // passed to addPath as it is.
                            Pattern p = Pattern.compile("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)");
                            Matcher m = p.matcher(imagePath);
                            if(!m.matches()){
                                imagePath = new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(imagePath).toString();
                            }else{
                                imagePath = licenceList.get(index).picPath1Url;
                            }
                            Timber.d("EntLic %s", imagePath);
                        }
                        entLicAdapter.addPath(imagePath);
                        // Only the text view is set here, not licenceExpireDate. validateForm
                        // later copies the text into that field.
                        licenceDateText.setText(licenceList.get(index).expireTime);
                    }else if (licenceList.get(index).type.equals("4") ||
                            licenceList.get(index).type.equals("8") ||
                            licenceList.get(index).type.equals("9") ||
                            licenceList.get(index).type.equals("17") ||
                            licenceList.get(index).type.equals("6") ||
                            licenceList.get(index).type.equals("18")||
                            licenceList.get(index).type.equals("32")){
                        // Same URL rule as for the business licence, applied to the other
                        // licence's picture.
                        String imagePath = licenceList.get(index).picPath1;
                        if(!TextUtils.isEmpty(imagePath)){
                            Pattern p = Pattern.compile("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)");
                            Matcher m = p.matcher(imagePath);
                            if(!m.matches()){
                                imagePath = new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(imagePath).toString();
                            }else{
                                imagePath = licenceList.get(index).picPath1Url;
                            }
                            Timber.d("proLicUrl %s", imagePath);
                        }
                        proLicAdapter.addPath(imagePath);
                        licenceNoEdit.setText(licenceList.get(index).no);
                        proLicenceDateText.setText(licenceList.get(index).expireTime);
                        // Seeding licenceType from the record means that an unchanged type is not
                        // sent by buildSubmitJson.
                        licenceType = licenceList.get(index).type;
                        // Maps the code to its display name and to the index of that name in
                        // licenceTypeNames. For example, "17" gives index 3, and
                        // licenceTypeCodes[3] is "17" again.
                        switch (licenceList.get(index).type) {
                            case "8":
                                licenceTypeText.setText("食品生产许可证");
                                licenceTypeIndex = 0;
                                break;
                            case "9":
                                licenceTypeText.setText("食品小作坊登记证");
                                licenceTypeIndex = 1;
                                break;
                            case "4":
                                licenceTypeText.setText("食品经营许可证");
                                licenceTypeIndex = 2;
                                break;
                            case "17":
                                licenceTypeText.setText("食品小食杂店登记证");
                                licenceTypeIndex = 3;
                                break;
                            case "6":
                                licenceTypeText.setText("食品小餐饮店登记证");
                                licenceTypeIndex = 4;
                                break;
                            case "18":
                                licenceTypeText.setText("仅销售预包装食品登记表");
                                licenceTypeIndex = 5;
                                break;
                            case "32":
                                licenceTypeText.setText("动物卫生防疫条件合格证");
                                licenceTypeIndex = 6;
                                break;
                        }
                    }

                }
            }
        }else if (producerType.equals("2")) {
            // Here the listener runs as well, so the visibility calls that follow repeat what it
            // already did.
            naturalRadio.setChecked(true);
            entRadio.setChecked(false);
            entRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
            entInfoLayout.setVisibility(View.GONE);
            entLicenceLayout.setVisibility(View.GONE);
            proLicenceLayout.setVisibility(View.GONE);
            personInfoLayout.setVisibility(View.VISIBLE);
            personLicenceLayout.setVisibility(View.VISIBLE);
            // For a natural person, uniscid and entName hold the ID number and the person's name,
            // and both are locked.
            personIdEdit.setText(coopInfo.uniscid);
            personIdEdit.setFocusable(false);
            personNameEdit.setText(coopInfo.entName);
            personNameEdit.setFocusable(false);
            personContactEdit.setText(coopInfo.contactTel);
            // An empty stored address leaves the home address field as it is.
            if(!TextUtils.isEmpty(coopInfo.businessAddr)) {
                homeAddressEdit.setText(coopInfo.businessAddr);
            }
            if (licenceList != null && licenceList.size() > 0) {
                for (int index = 0; index < licenceList.size(); index++) {
                    SupplierInfoBeanApi.DataBean.LicenceInfo license = licenceList.get(index);
                    // Only type "15" entries are used here; they fill the ID card date and both
                    // pictures.
                    if(license.type.equals("15")){
                        idCardDateText.setText(license.expireTime);
                        frontPicUrl = license.picPath1;
                        if(!TextUtils.isEmpty(frontPicUrl)){
                            // Writing the full URL back into license.picPath1 makes
                            // buildSubmitJson compare like with like. An untouched front picture
                            // then equals its record entry and is not sent.
                            frontPicUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/"
                            ).append(frontPicUrl).toString();
                            license.picPath1 = frontPicUrl;
                        }
                        // The delete icon is shown whether or not a path was stored.
                        idCardFrontDelete.setVisibility(View.VISIBLE);
                        GlideApp.with(this).load(frontPicUrl).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error).into(idCardFrontImage);
                        backPicUrl = license.picPath2;
                        if(!TextUtils.isEmpty(backPicUrl)){
                            // Same as the front: the full URL is stored in backPicUrl and written
                            // back into picPath2 for the later comparison.
                            backPicUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/"
                            ).append(backPicUrl).toString();
                            license.picPath2 = backPicUrl;
                        }
                        idCardBackDelete.setVisibility(View.VISIBLE);
                        GlideApp.with(this).load(backPicUrl).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error).into(idCardBackImage);
                    }
                }
            }
        }
    }

    /**
     * Asks the server whether the credit code is already recorded. Code 0 counts as free and goes
     * on to loadEntInfo; any other code shows an "already recorded" tip, and a request failure
     * shows an error toast.
     */
    private void checkRecordByEntLic(String creditCode, String condition) {
        EasyHttp.get(this).api(new CheckRecordByEntLicApi(creditCode, condition))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {
                Timber.d("Hello %s", result.getMessage());
                if (result.getCode() == 0) {
                    ToastUtils.show("信用代码可有效");
                    loadEntInfo(creditCode);
                } else {
                    new TipsDialog.Builder(SupplierInfoModifyActivity.this)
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

    // Fills the enterprise fields from the record found for the credit code
    private void loadEntInfo(String creditCode) {
        // The progress dialog is hidden on both success and failure.
        showDialog("正在获取企业信息");
        JSONObject params = new JSONObject();
        try {
            // A JSONException from put is only logged, and the request is still sent with whatever
            // params holds.
            params.put("socialCreditCode", creditCode);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        EasyHttp.post(this).api(new GetEntInfoApi()).json(params.toString())
                .request(new HttpCallback<HttpData<GetEntInfoApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetEntInfoApi.DataBean> result) {
                Timber.d("Hello %s", result.getMessage());
                hideDialog();
                if (result.getCode() == 0) {
                    // Each field is overwritten only when the server value is non-empty, so typed
                    // values survive empty results. The director falls back to the contact name
                    // when no director is given.
                    if (!TextUtils.isEmpty(result.getData().enterprise.entName)) {
                        entNameEdit.setText(result.getData().enterprise.entName);
                    }
                    if (!TextUtils.isEmpty(result.getData().enterprise.businessAddr)) {
                        entAddressEdit.setText(result.getData().enterprise.businessAddr);
                    }
                    if (!TextUtils.isEmpty(result.getData().enterprise.director)) {
                        entDirectorEdit.setText(result.getData().enterprise.director);
                    } else if (!TextUtils.isEmpty(result.getData().enterprise.contact)) {
                        entDirectorEdit.setText(result.getData().enterprise.contact);
                    }
                    if (!TextUtils.isEmpty(result.getData().enterprise.bindPhone)) {
                        entContactEdit.setText(result.getData().enterprise.bindPhone);
                    }
                    if (!TextUtils.isEmpty(result.getData().enterprise.businessScope)) {
                        produceTypeEdit.setText(result.getData().enterprise.businessScope);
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

    @SingleClick
    @Override
    public void onClick(View v) {
        // All three date dialogs allow years 1990 to 2099. Each uses its own listener class, which
        // writes its own field and text view.
        if (v == licenceDateText) {
            DateDialog.Builder dialog = new DateDialog.Builder(this,1990,2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new LicenceDateListener(this));
            dialog.show();
        }else if (v == licenceTypeText) {
            // Single-choice list of licenceTypeNames with licenceTypeIndex preselected.
            // LicenceTypeListener stores both the name and the matching code.
            new SelectDialog.Builder(this)
                    .setTitle("请选择许可证类型")
                    .setList(licenceTypeNames)
                    .setSingleSelect()
                    .setSelect(licenceTypeIndex)
                    .setListener(new LicenceTypeListener(this))
                    .show();
        }else if (v == proLicenceDateText) {
            DateDialog.Builder dialog = new DateDialog.Builder(this,1990,2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProLicenceDateListener(this));
            dialog.show();
        }else if (v == idCardDateText) {
            DateDialog.Builder dialog = new DateDialog.Builder(this,1990,2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new IdCardDateListener(this));
            dialog.show();
        }else if (v == idCardFrontImage) {
            // The side strings must match the literals tested in chooseIdCardPicture and
            // removeIdCardPicture.
            chooseIdCardPicture("idCardFront");
        }else if (v == idCardBackImage) {
            chooseIdCardPicture("idCardBack");
        }else if (v == idCardFrontDelete) {
            removeIdCardPicture("idCardFront");
        }else if (v == idCardBackDelete) {
            removeIdCardPicture("idCardBack");
        }else if (v == nextButton) {
            Timber.d("Submit");
            // validateForm fills responsiblePerson, contactPhone and the other fields that
            // buildSubmitJson reads, so this call must come first.
            boolean isValid = validateForm();
            if (isValid) {
                JSONObject params = buildSubmitJson(producerType);
                Timber.d("params %s",params);
                // A null result means either that nothing differs from the record or that building
                // the JSON threw. Both cases show the "no changes" toast and send nothing.
                if (params != null){
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要修改该企业备案信息吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new SubmitConfirmListener(this, params))
                            .show();
                }else {
                    ToastUtils.show("您未做任何修改");
                }
            }
        }
    }

    /**
     * An empty URL for that side opens the picker; otherwise the picture is previewed. An unknown
     * or empty side does nothing.
     */
    private void chooseIdCardPicture(String side) {
        if (!TextUtils.isEmpty(side)) {
            if (side.equals("idCardFront")) {
                selectOrPreviewImage(frontPicUrl,idCardFrontImage);
            }else if (side.equals("idCardBack")) {
                selectOrPreviewImage(backPicUrl,idCardBackImage);
            }
        }
    }

    /**
     * Acts only when that side has a URL. It restores the placeholder, empties the URL so the next
     * tap opens the picker and validateForm blocks submit, and hides the delete icon.
     */
    private void removeIdCardPicture(String side) {
        if (side != null){
            if (side.equals("idCardFront")) {
                if (!TextUtils.isEmpty(frontPicUrl)) {
                    idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);
                    frontPicUrl = "";
                    idCardFrontDelete.setVisibility(View.GONE);
                }
            }else if (side.equals("idCardBack")) {
                if (!TextUtils.isEmpty(backPicUrl)) {
                    idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                    backPicUrl = "";
                    idCardBackDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Checks fields in form order and returns false at the first failure, usually with a toast. It
     * also stores each value it reads into the fields that buildSubmitJson uses.
     */
    private boolean validateForm() {
        boolean isPass = true;
        if (producerType.equals("1")) {
            responsiblePerson = entDirectorEdit.getText().toString();
            if (TextUtils.isEmpty(responsiblePerson)) {
                isPass = false;
                ToastUtils.show("负责人不能为空");
                return isPass;
            }
            contactPhone = entContactEdit.getText().toString();
            if (TextUtils.isEmpty(contactPhone)) {
                isPass = false;
                ToastUtils.show("联系方式不能为空");
                return isPass;
            } else {
                // If PhoneUtils.isMobile rejects the number, this branch returns false without a
                // toast of its own.
                isPass = PhoneUtils.isMobile(contactPhone);
                if(!isPass){
                    return isPass;
                }
            }
            businessAddress = entAddressEdit.getText().toString();
            if (TextUtils.isEmpty(businessAddress)) {
                isPass = false;
                ToastUtils.show("经营地址不能为空");
                return isPass;
            }
            // Re-reading the text keeps dates loaded from the record or set by the switch, as well
            // as dates picked in the dialog.
            licenceExpireDate = licenceDateText.getText().toString();
            if (TextUtils.isEmpty(licenceExpireDate)) {
                isPass = false;
                ToastUtils.show("请选择营业执照有效期");
                return isPass;
            }
            // Counts the adapter's paths, which include pictures loaded from the record, so an
            // upload is not required when one already exists.
            if (entLicAdapter.getPaths().size() == 0) {
                isPass = false;
                ToastUtils.show("请上传企业营业执照");
                return isPass;
            }
            if (TextUtils.isEmpty(licenceType)){
                isPass = false;
                ToastUtils.show("许可证类型不能为空");
                return isPass;
            }
            proLicenceNo = licenceNoEdit.getText().toString();
            if (TextUtils.isEmpty(proLicenceNo)){
                isPass = false;
                ToastUtils.show("证件编号不能为空");
                return isPass;
            }
            proLicenceExpireDate = proLicenceDateText.getText().toString();
            if (TextUtils.isEmpty(proLicenceExpireDate)){
                isPass = false;
                ToastUtils.show("请选择许可证有效期");
                return isPass;
            }
            if (proLicAdapter.getPaths().size() == 0) {
                isPass = false;
                ToastUtils.show("请上传许可证");
                return isPass;
            }
        }else if (producerType.equals("2")) {
            personContact = personContactEdit.getText().toString();
            if (TextUtils.isEmpty(personContact)) {
                isPass = false;
                ToastUtils.show("联系方式不能为空");
                return isPass;
            } else {
                isPass = PhoneUtils.isMobile(personContact);
                if(!isPass){
                    isPass = false;
                    ToastUtils.show("手机号码不正确");
                    return isPass;
                }
            }
            // The home address is optional: it is read but never checked.
            homeAddress = homeAddressEdit.getText().toString();
            idCardExpireDate = idCardDateText.getText().toString();
            if (TextUtils.isEmpty(idCardExpireDate)) {
                isPass = false;
                ToastUtils.show("请选择身份证有效期");
                return isPass;
            }
            // The URL may be the full URL from initData or a relative path from an upload; only
            // emptiness is checked.
            if(TextUtils.isEmpty(frontPicUrl)){
                isPass = false;
                ToastUtils.show("请上传身份证正面照");
                return isPass;
            }
            if(TextUtils.isEmpty(backPicUrl)){
                isPass = false;
                ToastUtils.show("请上传身份证反面照");
                return isPass;
            }
        }else {
            // Any producerType other than "1" or "2" fails with no message.
            isPass = false;
        }
        return isPass;
    }

    /**
     * Static nested listener that holds the activity explicitly. It builds "year-month-day" by
     * joining the strings the dialog supplies. Cancelling keeps the previous date.
     */
    private static class LicenceDateListener implements DateDialog.DateSelectListener {
        private final SupplierInfoModifyActivity activity;

        LicenceDateListener(SupplierInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.licenceExpireDate = year + "-" + month + "-" + day;
            activity.licenceDateText.setText(activity.licenceExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Same as LicenceDateListener, but for the other licence's expiry field and text.
     */
    private static class ProLicenceDateListener implements DateDialog.DateSelectListener {

        private final SupplierInfoModifyActivity activity;

        ProLicenceDateListener(SupplierInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.proLicenceExpireDate = year + "-" + month + "-" + day;
            activity.proLicenceDateText.setText(activity.proLicenceExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Same pattern, for the ID card expiry. validateForm reads it back from idCardDateText.
     */
    private static class IdCardDateListener implements DateDialog.DateSelectListener {
        private final SupplierInfoModifyActivity activity;

        IdCardDateListener(SupplierInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.idCardExpireDate = year + "-" + month + "-" + day;
            activity.idCardDateText.setText(activity.idCardExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Handles the single-choice licence type dialog. Only the first key of the returned map is
     * used.
     */
    private static class LicenceTypeListener implements SelectDialog.SelectListener<String> {
        private final SupplierInfoModifyActivity activity;

        public LicenceTypeListener(SupplierInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
            // The key is the item's position in licenceTypeNames. For example, choosing the third
            // item gives key 2, the text of that item, and licenceTypeCodes[2], which is "4".
            Integer[] itemIndices = new Integer[data.keySet().size()];
            data.keySet().toArray(itemIndices);
            Timber.d("keys %s",itemIndices[0]);
            activity.licenceTypeText.setText(data.get(itemIndices[0]));
            activity.licenceType = activity.licenceTypeCodes[itemIndices[0]];
            activity.licenceTypeIndex = itemIndices[0];
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * An empty list only hides the dialog. Otherwise only paths.get(0) is compressed to WEBP at
     * quality 80 and uploaded to the "basicInfo" folder. The key decides which URL field receives
     * the relative path and which slot is reset on failure.
     */
    private void startUpload(List<String> paths, String key) {
        if (paths == null || paths.size() == 0) {
            hideDialog();
        } else {
            try {
                File sourceFile = new File(paths.get(0));
                File compressFile = new Compressor(this)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .compressToFile(sourceFile);
                PostRequest request = EasyHttp.post(this).api(new UpdateImageApi().setFolder("basicInfo")
                        .setFile(compressFile));
                request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A response that is not a success or has no data is routed to onFail, so
                        // the UI reset happens in one place.
                        if (!result.isSuccess() || result.getData() == null) {
                            onFail(new IllegalStateException(result.getMessage()));
                            return;
                        }
                        // Keys that match none of the four literals upload the file but store
                        // nothing.
                        if (key.equals("idCardFrontUrl")) {
                            frontPicUrl = result.getData().getRelativePath();
                        } else if (key.equals("idCardBackUrl")) {
                            backPicUrl = result.getData().getRelativePath();
                        } else if (key.equals("entLicUrl")) {
                            entLicUrl = result.getData().getRelativePath();
                        }else if (key.equals("othLicUrl")) {
                            proLicUrl = result.getData().getRelativePath();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("上传失败");
                        hideDialog();
                        if (key.equals("idCardFrontUrl")) {
                            idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);
                            idCardFrontDelete.setVisibility(View.GONE);
                        } else if (key.equals("idCardBackUrl")) {
                            idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                            idCardBackDelete.setVisibility(View.GONE);
                        } else if (key.equals("entLicUrl")) {
                            // Clears both the adapter's own path list and the field list, removing
                            // pictures loaded from the record as well.
                            entLicAdapter.getPaths().clear();
                            entLicPaths.clear();
                        }else if (key.equals("othLicUrl")) {
                            proLicAdapter.getPaths().clear();
                            proLicPaths.clear();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // The dialog is shown when the request starts and hidden in onEnd. The
                        // hideDialog calls in onSucceed and onFail are extra safety.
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter is the side's current URL, and the view's id picks the side. With no URL, the
     * picker allows one image, which is shown at once from its local path, uploaded, and given a
     * visible delete icon. If the upload fails, the image is reset.
     */
    private void selectOrPreviewImage(String paths, AppCompatImageView imageView) {
        if (TextUtils.isEmpty(paths)) {
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (data.size() > 0) {
                        if (imageView.getId() == R.id.iv_id_card_front) {
                            SupplierInfoModifyActivity.this.frontLocalPath = data.get(0);
                            Uri uri = Uri.parse(SupplierInfoModifyActivity.this.frontLocalPath);
                            SupplierInfoModifyActivity.this.idCardFrontImage.setImageURI(uri);
                            startUpload(data, "idCardFrontUrl");
                            SupplierInfoModifyActivity.this.idCardFrontDelete.setVisibility(View.VISIBLE);
                        } else if (imageView.getId() == R.id.iv_id_card_back) {
                            SupplierInfoModifyActivity.this.backLocalPath = data.get(0);
                            Uri uri = Uri.parse(SupplierInfoModifyActivity.this.backLocalPath);
                            SupplierInfoModifyActivity.this.idCardBackImage.setImageURI(uri);
                            startUpload(data, "idCardBackUrl");
                            SupplierInfoModifyActivity.this.idCardBackDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }else {
            // Preview uses the local path, which is set only for pictures picked on this screen.
            if (imageView.getId() == R.id.iv_id_card_front) {
                ImagePreviewActivity.start(getContext(),frontLocalPath);
            }else if (imageView.getId() == R.id.iv_id_card_back) {
                ImagePreviewActivity.start(getContext(),backLocalPath);
            }
        }
    }

    /**
     * Builds {"coopInfoVo": {id and changed fields}, "list": [licence objects]}. It returns null
     * when the JSON throws or when nothing differs from the record. It reads the fields that
     * validateForm filled, and it compares them with coopInfo and licenceList.
     */
    private JSONObject buildSubmitJson(String producerType){
        JSONObject params = new JSONObject();
        JSONObject extraObj = new JSONObject();
        JSONObject coopInfoObj = new JSONObject();
        JSONArray licenses = new JSONArray();
        JSONObject entLic = new JSONObject();
        JSONObject proLic = new JSONObject();
        JSONObject idLic = new JSONObject();
        // isChange is shared by the whole method and never reset. Once any earlier value differs,
        // each licence reached afterwards gets its id and is appended, even if its own fields are
        // unchanged.
        boolean isChange = false;
        if (producerType.equals("1")) {
            try {
                coopInfoObj.put("id",coopInfo.id);
                // The string fields go on the left of equals because validateForm has checked that
                // they are non-empty. The record's values may be null.
                if(!responsiblePerson.equals(coopInfo.director)) {
                    coopInfoObj.put("director", responsiblePerson);
                    isChange = true;
                }
                if(!contactPhone.equals(coopInfo.contactTel)) {
                    coopInfoObj.put("contactTel", contactPhone);
                    isChange = true;
                }
                if(!businessAddress.equals(coopInfo.businessAddr)) {
                    coopInfoObj.put("businessAddr", businessAddress);
                    isChange = true;
                }
                // coopInfoVo is always sent with its id, even when no field in it changed.
                params.put("coopInfoVo",coopInfoObj);
                // 4: no licence found, 5: only the business licence, 6: only the other licence, 7: both
                int changeFlag = 4;
                if(licenceList != null && licenceList.size() > 0) {
                    for (int index = 0; index < licenceList.size(); index++) {
                        if (licenceList.get(index).type.equals("1")) {
                            // A new picture is sent only after an upload has set entLicUrl and the
                            // path differs from the stored one. Pictures loaded from the record
                            // leave entLicUrl null.
                            if (!TextUtils.isEmpty(entLicUrl)) {
                                if (!entLicUrl.equals(licenceList.get(index).picPath1)) {
                                    entLic.put("picPath1",entLicUrl);
                                    isChange = true;
                                }
                            }
                            if (!licenceExpireDate.equals(licenceList.get(index).expireTime)) {
                                entLic.put("expireTime",licenceExpireDate);
                                isChange = true;
                            }
                            // 4|5 is 5, and if an other licence came first, 6|5 is 7.
                            changeFlag |= 5;
                            if (isChange) {
                                entLic.put("id",licenceList.get(index).id);
                                licenses.put(entLic);
                            }
                        } else if (licenceList.get(index).type.equals("4") ||
                                licenceList.get(index).type.equals("8") ||
                                licenceList.get(index).type.equals("6") ||
                                licenceList.get(index).type.equals("9") ||
                                licenceList.get(index).type.equals("17") ||
                                licenceList.get(index).type.equals("18")||
                                licenceList.get(index).type.equals("32")) {
                            // Same rules for the other licence. The type is also sent when the
                            // user chose a different type in the dialog.
                            if (!TextUtils.isEmpty(proLicUrl)) {
                                if (!proLicUrl.equals(licenceList.get(index).picPath1)) {
                                    proLic.put("picPath1",proLicUrl);
                                    isChange = true;
                                }
                            }
                            if (!proLicenceNo.equals(licenceList.get(index).no)) {
                                proLic.put("no",proLicenceNo);
                                isChange = true;
                            }
                            if (!proLicenceExpireDate.equals(licenceList.get(index).expireTime)) {
                                proLic.put("expireTime",proLicenceExpireDate);
                                isChange = true;
                            }
                            if (!TextUtils.isEmpty(licenceType)) {
                                if (!licenceType.equals(licenceList.get(index).type)) {
                                    proLic.put("type",licenceType);
                                    isChange = true;
                                }
                            }
                            // 4|6 is 6, and 5|6 is 7.
                            changeFlag |= 6;
                            if (isChange) {
                                proLic.put("id",licenceList.get(index).id);
                                licenses.put(proLic);
                            }
                        }
                    }
                }
                // Neither kind exists in the record, so both licences are appended as new entries
                // with status "1" and no id.
                if (changeFlag == 4) {
                    entLic.put("picPath1",entLicUrl);
                    entLic.put("expireTime",licenceExpireDate);
                    entLic.put("no",entLicenceNo);
                    entLic.put("type","1");
                    entLic.put("status","1");
                    proLic.put("picPath1",proLicUrl);
                    proLic.put("no",proLicenceNo);
                    proLic.put("expireTime",proLicenceExpireDate);
                    proLic.put("type",licenceType);
                    proLic.put("status","1");
                    licenses.put(entLic);
                    licenses.put(proLic);
                    isChange = true;
                }else if (changeFlag == 6) {
                    entLic.put("picPath1",entLicUrl);
                    entLic.put("expireTime",licenceExpireDate);
                    entLic.put("no",entLicenceNo);
                    entLic.put("type","1");
                    entLic.put("status","1");
                    licenses.put(entLic);
                    isChange = true;
                }else if (changeFlag == 5) {
                    proLic.put("picPath1",proLicUrl);
                    proLic.put("no",proLicenceNo);
                    proLic.put("expireTime",proLicenceExpireDate);
                    proLic.put("type",licenceType);
                    proLic.put("status","1");
                    licenses.put(proLic);
                    isChange = true;
                }
                params.put("list",licenses);
            } catch (JSONException exception) {
                exception.printStackTrace();
                return null;
            }
        }else if (producerType.equals("2")) {
            try {
                coopInfoObj.put("id",coopInfo.id);
                if(!personContact.equals(coopInfo.contactTel)) {
                    coopInfoObj.put("contactTel", personContact);
                    isChange = true;
                }
                // An emptied home address is not sent, so the stored address cannot be cleared
                // from here.
                if(!TextUtils.isEmpty(homeAddress)) {
                    if(!homeAddress.equals(coopInfo.businessAddr)) {
                        coopInfoObj.put("businessAddr", homeAddress);
                        isChange = true;
                    }
                }
                params.put("coopInfoVo",coopInfoObj);
                if(licenceList != null && licenceList.size() > 0) {
                    for (int index = 0; index < licenceList.size(); index++) {
                        // initData rewrote picPath1 and picPath2 to full URLs. An untouched
                        // picture therefore compares equal, while a new upload's relative path
                        // differs and is sent.
                        if (licenceList.get(index).type.equals("15")) {
                            if (!TextUtils.isEmpty(frontPicUrl)) {
                                if (!frontPicUrl.equals(licenceList.get(index).picPath1)) {
                                    idLic.put("picPath1",frontPicUrl);
                                    isChange = true;
                                }
                            }
                            if (!TextUtils.isEmpty(backPicUrl)){
                                if (!backPicUrl.equals(licenceList.get(index).picPath2)) {
                                    idLic.put("picPath2",backPicUrl);
                                    isChange = true;
                                }
                            }
                            if (!TextUtils.isEmpty(idCardExpireDate)){
                                if (!idCardExpireDate.equals(licenceList.get(index).expireTime)) {
                                    idLic.put("expireTime",idCardExpireDate);
                                    isChange = true;
                                }
                            }
                            // The id is put whether or not anything changed. The same idLic object
                            // would be overwritten by a later type "15" entry.
                            idLic.put("id",licenceList.get(index).id);
                        }
                    }
                }
                // idLic is always appended. Without a type "15" entry it is an empty object.
                licenses.put(idLic);
                params.put("list",licenses);
            }catch (JSONException exception) {
                exception.printStackTrace();
                return null;
            }
        }
        // A null return makes onClick show the "no changes" toast instead of the confirm dialog.
        if(!isChange) {
            return null;
        }else {
            return params;
        }
    }

    /**
     * Inner class that also keeps the activity and the JSON explicitly. Confirming posts the JSON
     * to ModifySupplierInfoApi; cancelling does nothing.
     */
    public class SubmitConfirmListener implements MessageDialog.ButtonClickListener
    {
        public final SupplierInfoModifyActivity activity;
        public final JSONObject submitJson;

        public SubmitConfirmListener(SupplierInfoModifyActivity activity, JSONObject params) {
            this.activity = activity;
            this.submitJson = params;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            activity.showDialog("正在提交供货商信息...");
            PostRequest request = EasyHttp.post(activity).api(new ModifySupplierInfoApi()).json(submitJson.toString());
            request.request(new HttpCallback<HttpData<ModifySupplierInfoApi.DataBean>>(activity) {
                @Override
                public void onSucceed(HttpData<ModifySupplierInfoApi.DataBean> result) {
                    Timber.d("Hello %s",result.getMessage());
                    // Code 0 shows a success toast and finishes the activity 1000 ms later without
                    // hiding the progress dialog. Any other code hides the dialog and shows the
                    // server's message.
                    if (result.getCode() == 0) {
                        ToastUtils.show("供货商备案成功");
                        activity.postDelayed(() -> finishActivity(), 1000);
                    }else {
                        activity.hideDialog();
                        ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // super.onFail runs the base callback's handling first; then the dialog is
                    // hidden and a generic error toast is shown.
                    super.onFail(e);
                    activity.hideDialog();
                    ToastUtils.show("发生错误");
                }

                private void finishActivity(){
                    activity.finish();
                }
            });
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Returning false reports the editor action as not consumed, so the default handling for the
     * action still runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return false;
    }
}
