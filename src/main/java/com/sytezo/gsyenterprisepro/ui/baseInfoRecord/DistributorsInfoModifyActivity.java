/*
 * Lets a user edit an existing distributor record, either an enterprise (mainType "1") or a
 * natural person (mainType "2"). initData reads the bean passed by start, fills the form and keeps
 * the original licence list for later comparison. Dialog listeners, photo grids and image uploads
 * write their results into shared string fields on the activity. On submit, validateForm copies
 * the editable text into those fields, and buildSubmitJson compares them with the original bean to
 * build a JSON body holding only the differences. If nothing differs it returns null; otherwise
 * SubmitConfirmListener posts the body after the user confirms. validateForm must run before
 * buildSubmitJson, because the builder calls equals on fields that only validateForm assigns.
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
import com.sytezo.gsyenterprisepro.http.api.DistributorsInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.GetEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.ModifyDistributorsEntInfoApi;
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
import java.util.ArrayList;
import java.util.HashMap;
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

public final class DistributorsInfoModifyActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Views are assigned in bindViews. Fields read inside initView's listeners, initData and
     * onClick are null until bindViews has run.
     */
    private TitleBar titleBar;
    private RadioGroup rgProducerType;
    private RadioButton rbEnt, rbNaturalMan;

    private LinearLayout llEntInfo;     // 企业
    private EditText etEntLicence ,etEntName, etEntFzr, etEntContact, etEntAddress, etProduceType; // 企业信息
    private LinearLayout llPersonInfo;  // 个人
    private EditText etPersonId ,etPersonName, etPersonContact;
    private EditText etHomeAddress; // 家庭住址
    private LinearLayout llMainbodyLicence; // 主体资格证照
    private TextView tvMainbodyLicenceType, tvMainbodyLicenceDateField, tvLongTerm;
    private EditText etMainbodyLicenceNo;
    private SwitchButton sbLongTerm;
    private RecyclerView rvMainbodyLicence;
    private PhotoPickerAdapter mainbodyLicenceAdapter;

    private LinearLayout llPermitLicence;   // 特殊许可证
    private TextView tvPermitLicenceType;   // 证照类型
    private EditText etPermitLicenceNo;     // 证照编号
    private TextView tvPermitLicenceDate;   // 有效期
    private RecyclerView rvPermitLicenceImg;
    private PhotoPickerAdapter permitLicenceAdapter;

    private LinearLayout llPersonLicence;   // 证件信息
    private TextView tvIdCardDate;         // 有效期
    private RecyclerView rvIdCard;
    private AppCompatImageView ivIdCardFront, ivIdCardBack;  // 证照照片
    private ImageView ivDelFront, ivDelBack; // 删除
    private AppCompatButton btnNext;    // 提交

    /**
     * Holds "1" for an enterprise and "2" for a natural person. initData sets it from the bean and
     * the two radio listeners change it. validateForm and buildSubmitJson choose their branch by
     * this value; any other value makes validateForm return false.
     */
    private String mainType;
    private String selectedPermitTypeIndexHolder;
    /**
     * Holds the ID-card image location. After initData it is a full URL; after an upload it is the
     * relative path returned by the server. An empty value means no image, which
     * pickOrPreviewImage treats as a request to pick one and validateForm rejects.
     */
    private String idCardFrontUrl, idCardBackUrl;   // 证照地址
    /**
     * Device paths recorded when an ID-card image is picked. They are used only for preview;
     * upload results go to the URL fields instead.
     */
    private String idCardFrontLocalPath, idCardBackLocalPath;   // 证照地址
    private String etEtHomeAddressPlaceholder;
    private String tempLicenceValue;
    /**
     * mainbodyLicenceType is "1", "2" or "3" and mainbodyExpireDate is a yyyy-MM-dd string. Both
     * are seeded from the existing licence and compared against it in buildSubmitJson.
     */
    private String mainbodyLicenceType, mainbodyLicenceNo, mainbodyExpireDate;   // 主体资格证照
    /**
     * The most recent selection from the picker. It is replaced on each pick, so onRemove guards
     * the index: server images added with addPath never enter this list.
     */
    private List<String> mainbodyLicenceImages = new ArrayList<>();
    /**
     * Relative path of a newly uploaded main-body picture. An empty value means no new upload, and
     * buildSubmitJson then leaves picPath1 out of the request.
     */
    private String mainbodyLicencePicPath;
    /**
     * permitType holds a code from licenceTypeCodes. It is set from the existing permit in
     * initData or by PermitLicenceTypeListener.
     */
    private String permitType, permitLicenceNo, permitExpireDate;
    private List<String> permitLicenceImages = new ArrayList<>();
    private String permitLicencePicPath;
    private String idCardExpireDate;
    private String permitTypeName;
    private String entLicenceNo;
    private String responsiblePerson;
    private String contactPhone;
    private String businessAddress;
    private String personalContactPhone;
    private String homeAddress;
    private String mainbodyLicenceNoDraft;
    private String permitLicenceNoDraft;
    private List<String> idCardImages;
    /**
     * Deserialized record from the intent. coopInfoVo holds the base info, and licenceList holds
     * the original licences that buildSubmitJson diffs against.
     */
    private DistributorsInfoBeanApi.DataBean distributorBean;
    public DistributorsInfoBeanApi.DataBean.CoopInfoVo coopInfoVo;
    public DistributorsInfoBeanApi.DataBean.CoopInfoExtVo coopInfoExtVo;
    public List<DistributorsInfoBeanApi.DataBean.LicenceInfo> licenceList;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    /**
     * Parallel to licenceTypeCodes: position i in one array matches position i in the other.
     * PermitLicenceTypeListener turns a dialog index into a code through this pairing, and
     * initData's switch turns a code back into an index. For example, index 2 gives the label at
     * position 2 and code "4".
     */
    private String[] licenceTypeNames = {
            "食品生产许可证",
            "食品小作坊登记证",
            "食品经营许可证",
            "食品小食杂店登记证",
            "食品小餐饮店登记证",
            "仅销售预包装食品登记表",
            "动物卫生防疫条件合格证",
    };

    /**
     * Reordering either array breaks the pairing with licenceTypeNames and the hard-coded indices
     * in initData's permit switch.
     */
    private String[] licenceTypeCodes = {
            "8",    // 食品生产许可证
            "9",    // 食品小作坊登记证
            "4",    // 食品经营许可证
            "17",   // 食品小食杂店登记证
            "6",    // 食品小餐饮店登记证
            "18",   // 仅销售预包装食品登记表
            "32",   // 动物卫生防疫条件合格证
    };

    /**
     * Row preselected when the permit type dialog opens. It starts at 0 and is updated by initData
     * and by PermitLicenceTypeListener.
     */
    private int selectedPermitTypeIndex = 0;

    /**
     * Puts the bean into the intent under the key "DistributorsInfo". initData reads it back with
     * getSerializable under the same key, so the two must stay in sync.
     */
    public static void start(Context context, DistributorsInfoBeanApi.DataBean bean) {
        Intent intent = new Intent(context, DistributorsInfoModifyActivity.class);
        intent.putExtra("DistributorsInfo", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_distributors_info_record;
    }

    /**
     * Binds views first, then wires clicks, the type radios, both photo grids and the long-term
     * switch. initData writes into these views and adapters, so this setup must already have run.
     */
    @Override
    public void initView() {
        // 寻找控件
        bindViews();

        titleBar.setTitle("分销商修改");

        // Taps on these views all reach onClick, which tells them apart by reference comparison.
        setOnClickListener(tvMainbodyLicenceType,
                tvMainbodyLicenceDateField,
                tvPermitLicenceType,
                tvPermitLicenceDate,
                tvPermitLicenceType,
                tvIdCardDate,
                ivIdCardFront,
                ivIdCardBack,
                ivDelFront,
                ivDelBack,
                btnNext);

        // 生产经营类型
        rbEnt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing the group and unchecking the other button leaves only this button
                // checked. mainType and the visible sections then follow the choice.
                if (isChecked) {
                    // Clear all checks
                    rgProducerType.clearCheck();
                    rbNaturalMan.setChecked(false);

                    // The enterprise layout shows the company info, main-body licence and permit
                    // sections and hides both person sections. The natural-person listener below
                    // does the reverse.
                    mainType = "1";
                    llEntInfo.setVisibility(View.VISIBLE);
                    llMainbodyLicence.setVisibility(View.VISIBLE);
                    llPermitLicence.setVisibility(View.VISIBLE);
                    llPersonInfo.setVisibility(View.GONE);
                    llPersonLicence.setVisibility(View.GONE);
                }
            }
        });

        rbNaturalMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clear all checks
                    rgProducerType.clearCheck();
                    rbEnt.setChecked(false);

                    mainType = "2";
                    llEntInfo.setVisibility(View.GONE);
                    llMainbodyLicence.setVisibility(View.GONE);
                    llPermitLicence.setVisibility(View.GONE);
                    llPersonInfo.setVisibility(View.VISIBLE);
                    llPersonLicence.setVisibility(View.VISIBLE);
                }
            }
        });

        // A three-column grid backed by a photo adapter. The adapter's max count, minus the paths
        // it already holds, decides how many images onAddRequested asks the picker for.
        mainbodyLicenceAdapter = new PhotoPickerAdapter(this, 1);
        rvMainbodyLicence.setLayoutManager(new GridLayoutManager(this, 3));
        rvMainbodyLicence.setAdapter(mainbodyLicenceAdapter);
        rvMainbodyLicence.setNestedScrollingEnabled(false);
        mainbodyLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Clearing the uploaded path means buildSubmitJson will not send a new picPath1.
                // The size check matters because images loaded from the server were only added to
                // the adapter, not to mainbodyLicenceImages.
                mainbodyLicencePicPath = "";
                if (mainbodyLicenceImages != null && mainbodyLicenceImages.size() > position) {
                    mainbodyLicenceImages.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // Free slots are counted from the adapter's paths. For example, with a max count
                // of 1 and no path, remaining is 1; with one path already shown, remaining is 0.
                int remaining = mainbodyLicenceAdapter.getMaxCount() - mainbodyLicenceAdapter.getPaths().size();
                ImageSelectActivity.start(DistributorsInfoModifyActivity.this, remaining, new ImageSelectActivity.ImageSelectListener() {

                    @Override
                    public void onSelected(List<String> list) {
                        // The selection replaces the tracked list and is appended to the grid.
                        // compressAndUpload sends only its first entry and stores the returned
                        // relative path in mainbodyLicencePicPath.
                        mainbodyLicenceImages = list;
                        mainbodyLicenceAdapter.addItems(mainbodyLicenceImages);
                        // 上传
                        compressAndUpload(mainbodyLicenceImages, "mainBodyLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        // Mirrors the main-body grid, but tracks permitLicenceImages and uploads under the
        // "permitLicUrl" key, so the result lands in permitLicencePicPath.
        permitLicenceAdapter = new PhotoPickerAdapter(this, 1);
        rvPermitLicenceImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvPermitLicenceImg.setAdapter(permitLicenceAdapter);
        rvPermitLicenceImg.setNestedScrollingEnabled(false);
        permitLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                permitLicencePicPath = "";
                if (permitLicenceImages != null && permitLicenceImages.size() > position) {
                    permitLicenceImages.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                int remaining = permitLicenceAdapter.getMaxCount() - permitLicenceAdapter.getPaths().size();
                ImageSelectActivity.start(DistributorsInfoModifyActivity.this, remaining, new ImageSelectActivity.ImageSelectListener() {

                    @Override
                    public void onSelected(List<String> list) {
                        // A failed upload clears both this list and the adapter's paths, through
                        // compressAndUpload's failure branch.
                        permitLicenceImages = list;
                        permitLicenceAdapter.addItems(permitLicenceImages);
                        // 上传
                        compressAndUpload(permitLicenceImages, "permitLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        // [监听器] - 长期有效
        sbLongTerm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Turning the switch on stores a fixed far-future expiry and shows it, and darkens
                // the label. Turning it off empties the date, so validateForm asks for a date
                // again unless one is picked.
                if (isChecked) {
                    // 选中
                    // 长期有效 到2099年12月31日
                    mainbodyExpireDate = "2099-12-31";
                    tvMainbodyLicenceDateField.setText(mainbodyExpireDate);
                    tvLongTerm.setTextColor(getResources().getColor(R.color.text_main_color));
                } else {
                    // 未选中
                    mainbodyExpireDate = "";
                    tvMainbodyLicenceDateField.setText("");
                    tvLongTerm.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });
    }

    /**
     * Reads the bean and fills the form for its mainType. Identity fields (uniscid and entName)
     * become non-focusable, and the other type's radio is shown as disabled. If the extra is
     * absent, nothing is filled and mainType stays unset.
     */
    @Override
    public void initData() {
        distributorBean = (DistributorsInfoBeanApi.DataBean) getSerializable("DistributorsInfo");
        if (distributorBean != null) {
            mainType = distributorBean.coopInfoVo.mainType;
            coopInfoExtVo = distributorBean.coopInfoExtVo;
            coopInfoVo = distributorBean.coopInfoVo;
            licenceList = distributorBean.list;

            // Enterprise record: the natural-person radio is made unclickable, and the company
            // fields are filled from coopInfoVo.
            if (mainType.equals("1")) { // 企业
                rbEnt.setChecked(true);
                rbNaturalMan.setClickable(false);
                rbNaturalMan.setButtonDrawable(R.drawable.radiobutton_disable_ic);

                etEntLicence.setText(coopInfoVo.uniscid);
                etEntLicence.setFocusable(false);
                etEntName.setText(coopInfoVo.entName);
                etEntName.setFocusable(false);
                etEntFzr.setText(coopInfoVo.director);
                etEntContact.setText(coopInfoVo.contactTel);
                etEntAddress.setText(coopInfoVo.businessAddr);
                etProduceType.setText(coopInfoVo.businessScope);

                // Licences are sorted by type code. "1"–"3" are main-body licences, and the permit
                // codes match licenceTypeCodes; any other type is skipped. If a group appears more
                // than once, later entries overwrite the text fields and add another path to the
                // grid.
                if (licenceList != null && licenceList.size() > 0) {
                    for (int i = 0; i < licenceList.size(); i++) {
                        if (licenceList.get(i).type.equals("1") ||
                                licenceList.get(i).type.equals("2") ||
                                licenceList.get(i).type.equals("3")) {
                            // 主体资格证照
                            String picPath1 = licenceList.get(i).picPath1;
                            if (!TextUtils.isEmpty(picPath1)) {
                                // 日期格式的文件名使用 picPath1Url，其余拼接文件服务地址
                                if (!picPath1.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    picPath1 = new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/")
                                            .append(picPath1).toString();
                                } else {
                                    picPath1 = licenceList.get(i).picPath1Url;
                                }
                                Timber.d("mainBodyLicUrl %s", picPath1);
                            }
                            // Called whether or not picPath1 was empty. The adapter's path count
                            // is what validateForm checks, so an existing licence counts as having
                            // a picture.
                            mainbodyLicenceAdapter.addPath(picPath1);

                            // Seeding the expiry lets validateForm pass without reopening the date
                            // dialog, and makes buildSubmitJson see an unchanged date as equal.
                            mainbodyExpireDate = licenceList.get(i).expireTime;
                            tvMainbodyLicenceDateField.setText(licenceList.get(i).expireTime);
                            etMainbodyLicenceNo.setText(licenceList.get(i).no);
                            etMainbodyLicenceNo.setFocusable(false);
                            mainbodyLicenceType = licenceList.get(i).type;

                            // Turns the stored code into its label; only codes "1"–"3" reach this
                            // switch.
                            switch (licenceList.get(i).type) {
                                case "1":
                                    tvMainbodyLicenceType.setText("营业执照");
                                    break;
                                case "2":
                                    tvMainbodyLicenceType.setText("行政事业单位法人证书");
                                    break;
                                case "3":
                                    tvMainbodyLicenceType.setText("民办非企业单位登记证");
                                    break;
                                default:
                                    break;
                            }
                        } else if (licenceList.get(i).type.equals("4") ||
                                licenceList.get(i).type.equals("8") ||
                                licenceList.get(i).type.equals("9") ||
                                licenceList.get(i).type.equals("17") ||
                                licenceList.get(i).type.equals("6") ||
                                licenceList.get(i).type.equals("18") ||
                                licenceList.get(i).type.equals("32")) {
                            // 许可证
                            String picPath1 = licenceList.get(i).picPath1;
                            if (!TextUtils.isEmpty(picPath1)) {
                                if (!picPath1.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    picPath1 = new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/")
                                            .append(picPath1).toString();
                                } else {
                                    picPath1 = licenceList.get(i).picPath1Url;
                                }
                            }
                            permitLicenceAdapter.addPath(picPath1);

                            etPermitLicenceNo.setText(licenceList.get(i).no);
                            // These fields are seeded from the server values so buildSubmitJson
                            // can compare against the same licence. That comparison calls equals
                            // on permitType, permitLicenceNo and permitExpireDate.
                            permitLicenceNo = licenceList.get(i).no;
                            permitExpireDate = licenceList.get(i).expireTime;
                            tvPermitLicenceDate.setText(licenceList.get(i).expireTime);
                            permitType = licenceList.get(i).type;

                            // Sets selectedPermitTypeIndex to the code's position in
                            // licenceTypeCodes so the dialog opens on the current type. For
                            // example, code "17" sits at position 3.
                            switch (licenceList.get(i).type) {
                                case "4":
                                    tvPermitLicenceType.setText("食品经营许可证");
                                    selectedPermitTypeIndex = 2;
                                    break;
                                case "6":
                                    tvPermitLicenceType.setText("食品小餐饮店登记证");
                                    selectedPermitTypeIndex = 4;
                                    break;
                                case "8":
                                    tvPermitLicenceType.setText("食品生产许可证");
                                    selectedPermitTypeIndex = 0;
                                    break;
                                case "9":
                                    tvPermitLicenceType.setText("食品小作坊登记证");
                                    selectedPermitTypeIndex = 1;
                                    break;
                                case "17":
                                    tvPermitLicenceType.setText("食品小食杂店登记证");
                                    selectedPermitTypeIndex = 3;
                                    break;
                                case "18":
                                    tvPermitLicenceType.setText("仅销售预包装食品登记表");
                                    selectedPermitTypeIndex = 5;
                                    break;
                                case "32":
                                    tvPermitLicenceType.setText("动物卫生防疫条件合格证");
                                    selectedPermitTypeIndex = 6;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else if (mainType.equals("2")) { // 个人
                // Natural-person record: sections are toggled here directly. The ID number and
                // name (stored in uniscid and entName) become read-only.
                rbNaturalMan.setChecked(true);
                rbEnt.setChecked(false);
                rbEnt.setButtonDrawable(R.drawable.radiobutton_disable_ic);

                llEntInfo.setVisibility(View.GONE);
                llMainbodyLicence.setVisibility(View.GONE);
                llPermitLicence.setVisibility(View.GONE);
                llPersonInfo.setVisibility(View.VISIBLE);
                llPersonLicence.setVisibility(View.VISIBLE);

                etPersonId.setText(coopInfoVo.uniscid);
                etPersonId.setFocusable(false);
                etPersonName.setText(coopInfoVo.entName);
                etPersonName.setFocusable(false);
                etPersonContact.setText(coopInfoVo.contactTel);
                etHomeAddress.setText(coopInfoVo.businessAddr);

                if (licenceList != null && licenceList.size() > 0) {
                    for (int i = 0; i < licenceList.size(); i++) {
                        DistributorsInfoBeanApi.DataBean.LicenceInfo info = licenceList.get(i);
                        // 身份证
                        if (info.type.equals("15")) {
                            idCardExpireDate = info.expireTime;
                            tvIdCardDate.setText(idCardExpireDate);

                            idCardFrontUrl = info.picPath1;
                            if (!TextUtils.isEmpty(idCardFrontUrl)) {
                                if (!idCardFrontUrl.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    idCardFrontUrl = EasyConfig.getInstance().getServer() + "file/info/" + idCardFrontUrl;
                                } else {
                                    idCardFrontUrl = info.picPath1Url;
                                }
                                // The resolved URL is written back into the licence object held in
                                // licenceList. buildSubmitJson then compares against the same URL
                                // and does not report an unchanged image as changed.
                                info.picPath1 = idCardFrontUrl;
                            }
                            // The delete icon is shown even when no path exists. Glide shows the
                            // placeholder while loading and the error drawable on failure.
                            ivDelFront.setVisibility(View.VISIBLE);
                            GlideApp.with(this)
                                    .load(idCardFrontUrl)
                                    .placeholder(R.drawable.ic_id_card_front)
                                    .error(R.drawable.ic_img_error)
                                    .into(ivIdCardFront);

                            idCardBackUrl = info.picPath2;
                            if (!TextUtils.isEmpty(idCardBackUrl)) {
                                if (!idCardBackUrl.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    idCardBackUrl = EasyConfig.getInstance().getServer() + "file/info/" + idCardBackUrl;
                                } else {
                                    idCardBackUrl = info.picPath1Url;
                                }
                                info.picPath2 = idCardBackUrl;
                            }
                            ivDelBack.setVisibility(View.VISIBLE);
                            GlideApp.with(this)
                                    .load(idCardBackUrl)
                                    .placeholder(R.drawable.ic_id_card_front)
                                    .error(R.drawable.ic_img_error)
                                    .into(ivIdCardBack);
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches by comparing the tapped view with the bound fields. Date pickers and type pickers
     * hand their result to the listener classes below, which write straight into the activity's
     * fields.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tvMainbodyLicenceDateField) {   // 证照日期
            // The date dialogs cover the years 1990 to 2099.
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MainbodyLicenceDateListener(this))
                    .show();
        } else if (view == tvMainbodyLicenceType) {    // 证照类型
            // Only one entry is offered, so a selection arrives as key 0 and
            // MainbodyLicenceTypeListener maps it to type "1".
            new SelectDialog.Builder(this)
                    .setTitle("请选择证照类型")
                    .setList("营业执照")
                    .setSingleSelect()
                    .setSelect(0)
                    .setListener(new MainbodyLicenceTypeListener(this))
                    .show();
        } else if (view == tvPermitLicenceType) {   // 许可证类型
            // Opens on selectedPermitTypeIndex so the current permit type is highlighted.
            new SelectDialog.Builder(this)
                    .setTitle("请选择许可证类型")
                    .setList(licenceTypeNames)
                    .setSingleSelect()
                    .setSelect(selectedPermitTypeIndex)
                    .setListener(new PermitLicenceTypeListener(this))
                    .show();
        } else if (view == tvPermitLicenceDate) {   // 许可证日期
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new PermitLicenceDateListener(this))
                    .show();
        } else if (view == tvIdCardDate) {  // 身份证日期
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new IdCardDateListener(this))
                    .show();
        } else if (view == ivIdCardFront) { // 身份证正面
            onIdCardImageClick("idCardFront");
        } else if (view == ivIdCardBack) { // 身份证背面
            onIdCardImageClick("idCardBack");
        } else if (view == ivDelFront) { // 身份证正面-删除
            clearIdCardImage("idCardFront");
        } else if (view == ivDelBack) { // 身份证背面 - 删除
            clearIdCardImage("idCardBack");
        } else if (view == btnNext) {   // 提交
            // Submit order: validateForm fills the compared fields, then buildSubmitJson returns
            // either the change set or null. null covers both "nothing differs" and a JSON error,
            // and both show the no-change toast.
            Timber.d("Submit");

            if (validateForm()) {
                // 只提交有变化的内容
                JSONObject params = buildSubmitJson(mainType);

                Timber.d("params %s", params);

                if (params != null) {
                    new MessageDialog.Builder(getActivity()).setTitle("提示")
                        .setMessage("确定要修改该企业备案信息吗？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new SubmitConfirmListener(this, params))
                        .show();
                } else {
                    ToastUtils.show("未做任何修改");
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Each id is looked up in the layout from getLayoutId. findViewById returns null when an id is
     * absent, and the first use of that field then throws.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        rgProducerType = findViewById(R.id.rg_producer_type);
        rbEnt = findViewById(R.id.rb_ent);
        rbNaturalMan = findViewById(R.id.rb_natural_man);
        llEntInfo = findViewById(R.id.ll_ent_info);
        etEntLicence = findViewById(R.id.et_ent_licence);
        etEntName = findViewById(R.id.et_ent_name);
        etEntFzr = findViewById(R.id.et_ent_fzr);
        etEntContact = findViewById(R.id.et_ent_contact);
        etEntAddress = findViewById(R.id.et_ent_address);
        etProduceType = findViewById(R.id.et_produce_type);
        llPersonInfo = findViewById(R.id.ll_perosn_info);
        etPersonId = findViewById(R.id.et_person_id);
        etPersonName = findViewById(R.id.et_person_name);
        etPersonContact = findViewById(R.id.et_person_contact);
        etHomeAddress = findViewById(R.id.et_home_address);
        llMainbodyLicence = findViewById(R.id.ll_mainbody_licence);
        tvMainbodyLicenceType = findViewById(R.id.tv_mainbody_licence_type);
        etMainbodyLicenceNo = findViewById(R.id.et_mainbody_licence_no);
        tvMainbodyLicenceDateField = findViewById(R.id.tv_mainbody_licence_date);
        sbLongTerm = findViewById(R.id.sb_long_term);
        tvLongTerm = findViewById(R.id.tv_long_term);
        rvMainbodyLicence = findViewById(R.id.rv_mainbody_licence_img);
        llPermitLicence = findViewById(R.id.ll_permit_licence);
        tvPermitLicenceType = findViewById(R.id.tv_permit_licence_type);
        etPermitLicenceNo = findViewById(R.id.et_permit_licence_no);
        tvPermitLicenceDate = findViewById(R.id.tv_permit_licence_date);
        rvPermitLicenceImg = findViewById(R.id.rv_permit_licence_img);
        llPersonLicence = findViewById(R.id.ll_person_licence);
        tvIdCardDate = findViewById(R.id.tv_id_card_date);
        rvIdCard = findViewById(R.id.rv_id_card);
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivDelFront = findViewById(R.id.iv_del_front);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        ivDelBack = findViewById(R.id.iv_del_back);
        btnNext = findViewById(R.id.btn_next);
    }

    // 校验企业是否已备案
    private void checkRecordByEntLic(String entLicence, String entName) {
        EasyHttp.get(this)
                .api(new CheckRecordByEntLicApi(entLicence, entName))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        // 请求成功

                        if (result.getCode() == 0) {

                            ToastUtils.show("信用代码可有效");
                            queryEntInfo(entLicence);

                        } else {
                            new TipsDialog.Builder(DistributorsInfoModifyActivity.this).setIcon(R.drawable.tips_warning_ic).setMessage("该企业已备案").show();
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
     * Posts {"socialCreditCode": entLicence} and copies each non-empty enterprise value into its
     * field. Empty values leave the existing text unchanged. The progress dialog is hidden on both
     * success and failure, and a non-zero code changes nothing.
     */
    private void queryEntInfo(String entLicence) {
        showDialog("正在获取企业信息");

        JSONObject params = new JSONObject();

        try {
            // The key and value are plain strings, so the catch is not expected to run in
            // practice.
            params.put("socialCreditCode", entLicence);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new GetEntInfoApi())
                .json(params.toString())
                .request(new HttpCallback<HttpData<GetEntInfoApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetEntInfoApi.DataBean> result) {
                        Timber.d("Hello %s", result.getMessage());
                        // 请求成功
                        hideDialog();
                        if (result.getCode() == 0) {

                            // 企业名称
                            if (!TextUtils.isEmpty(result.getData().enterprise.entName)) {
                                etEntName.setText(result.getData().enterprise.entName);
                            }
                            // 经营场所:businessAddr
                            if (!TextUtils.isEmpty(result.getData().enterprise.businessAddr)) {
                                etEntAddress.setText(result.getData().enterprise.businessAddr);
                            }
                            // 负责人:director
                            if (!TextUtils.isEmpty(result.getData().enterprise.director)) {
                                // When director is empty, the contact name is used for the
                                // etEntFzr field instead.
                                etEntFzr.setText(result.getData().enterprise.director);
                            } else {
                                if (!TextUtils.isEmpty(result.getData().enterprise.contact)) {
                                    etEntFzr.setText(result.getData().enterprise.contact);
                                }
                            }
                            // 联系方式: bindPhone
                            if (!TextUtils.isEmpty(result.getData().enterprise.bindPhone)) {
                                etEntContact.setText(result.getData().enterprise.bindPhone);
                            }
                            // 生产经营产品类型:businessScope
                            if (!TextUtils.isEmpty(result.getData().enterprise.businessScope)) {
                                etProduceType.setText(result.getData().enterprise.businessScope);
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
     * 压缩&上传
     */
    private void compressAndUpload(List<String> images, String uploadKey) {
        if (images == null || images.size() == 0) {
            hideDialog();
            return;
        }

        try {

            File file =  new File(images.get(0));

            File compressedImageFile =  new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);

            EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("basicInfo")
                            .setFile(compressedImageFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // A response that is not successful or has no data is routed to
                            // onFail, so the same UI reset runs as for a network error.
                            if (!result.isSuccess() || result.getData() == null) {
                                onFail(new IllegalStateException(result.getMessage()));
                                return;
                            }
                            // Only the destination field changes here; the picture already shown
                            // in the view or grid stays as it is.
                            if (uploadKey.equals("idCardFrontUrl")) {
                                idCardFrontUrl = result.getData().getRelativePath();
                            } else if (uploadKey.equals("idCardBackUrl")) {
                                idCardBackUrl = result.getData().getRelativePath();
                            } else if (uploadKey.equals("mainBodyLicUrl")) {
                                mainbodyLicencePicPath = result.getData().getRelativePath();
                            } else if (uploadKey.equals("permitLicUrl")) {
                                permitLicencePicPath = result.getData().getRelativePath();
                            }

                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {

                            ToastUtils.show("上传失败");
                            hideDialog();

                            // Undoes the optimistic display for the failed key. ID cards return to
                            // their placeholder with the delete icon hidden, so the corresponding
                            // URL field keeps its prior value.
                            if (uploadKey.equals("idCardFrontUrl")) {
                                ivIdCardFront.setImageResource(R.drawable.ic_id_card_front);
                                ivDelFront.setVisibility(View.GONE);
                            } else if (uploadKey.equals("idCardBackUrl")) {
                                ivIdCardBack.setImageResource(R.drawable.ic_id_card_back);
                                ivDelBack.setVisibility(View.GONE);
                            } else if (uploadKey.equals("mainBodyLicUrl")) {
                                // Both the adapter's backing list and the local selection are
                                // emptied, so validateForm's picture count drops to 0 after a
                                // failed main-body upload.
                                mainbodyLicenceAdapter.getPaths().clear();
                                mainbodyLicenceImages.clear();
                            } else if (uploadKey.equals("permitLicUrl")) {
                                permitLicenceAdapter.getPaths().clear();
                                permitLicenceImages.clear();
                            }
                        }

                        @Override
                        public void onProgress(int current) {
                        }

                        // The progress dialog opens when the request starts and closes when it
                        // ends; success and failure also call hideDialog.
                        @Override
                        public void onStart(Call call) {
                            showDialog("正在上传图片");
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 表单验证
     *
     * @return 验证结果
     */
    private boolean validateForm() {

        if (mainType.equals("1")) {
            // 企业

            // 负责人
            responsiblePerson = etEntFzr.getText().toString();
            if (TextUtils.isEmpty(responsiblePerson)) {
                ToastUtils.show("负责人不能为空");
                return false;
            }

            // 联系方式
            contactPhone = etEntContact.getText().toString();
            if (TextUtils.isEmpty(contactPhone)) {
                ToastUtils.show("联系方式不能为空");
                return false;
            } else {
                // The enterprise phone must also pass PhoneUtils.isMobile; this branch returns
                // false without a toast of its own.
                if (!PhoneUtils.isMobile(contactPhone)) {
                    return false;
                }
            }

            // 经营场所
            businessAddress = etEntAddress.getText().toString();
            if (TextUtils.isEmpty(businessAddress)) {
                ToastUtils.show("经营地址不能为空");
                return false;
            }

            // 主体资格证照

            // 证照类型
            if (TextUtils.isEmpty(mainbodyLicenceType)) {
                ToastUtils.show("请选择主体资质证照类型");
                return false;
            }

            // 有效期到，长期
            if (TextUtils.isEmpty(mainbodyExpireDate)) {
                ToastUtils.show("请选择证照有效期");
                return false;
            }

            if (mainbodyLicenceAdapter.getPaths().size() == 0) {
                ToastUtils.show("请上传营业执照图片");
                return false;
            }

            // 许可证编号
            permitLicenceNo = etPermitLicenceNo.getText().toString();
            return true;
        } else if (mainType.equals("2")) {
            // 个人

            // 联系方式
            personalContactPhone = etPersonContact.getText().toString();
            if (TextUtils.isEmpty(personalContactPhone)) {
                ToastUtils.show("联系方式不能为空");
                return false;
            } else {
                if (!PhoneUtils.isMobile(personalContactPhone)) {
                    ToastUtils.show("手机号码不正确");
                    return false;
                }
            }

            // 家庭住址
            homeAddress = etHomeAddress.getText().toString();

            if (TextUtils.isEmpty(idCardExpireDate)) {
                ToastUtils.show("请选择身份证有效期");
                return false;
            }

            if (TextUtils.isEmpty(idCardFrontUrl)) {
                ToastUtils.show("请上传身份证正面照");
                return false;
            }

            if (TextUtils.isEmpty(idCardBackUrl)) {

                ToastUtils.show("请上传身份证反面照");
                return false;
            }


            // 验证通过
            return true;
        }

        // Reached only when mainType is neither "1" nor "2", which blocks submission.
        return false;
    }

    /**
     * 图片选择&预览
     *
     * @param scene 身份证所在面
     */
    private void onIdCardImageClick(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        } else {
            if (scene.equals("idCardFront")) {
                pickOrPreviewImage(idCardFrontUrl, ivIdCardFront);
            } else if (scene.equals("idCardBack")) {
                pickOrPreviewImage(idCardBackUrl, ivIdCardBack);
            }
        }
    }

    /**
     * Acts only when a URL is present. It restores the placeholder, empties the URL so
     * validateForm will require a new image, and hides the delete icon. The local path is left as
     * it was.
     */
    private void clearIdCardImage(String scene) {
        if (scene == null)
            return;

        if (scene.equals("idCardFront")) {
            if (!TextUtils.isEmpty(idCardFrontUrl)) {
                ivIdCardFront.setImageResource(R.drawable.ic_id_card_front);
                idCardFrontUrl = "";
                ivDelFront.setVisibility(View.GONE);
            }
        } else if (scene.equals("idCardBack")) {
            if (!TextUtils.isEmpty(idCardBackUrl)) {
                ivIdCardBack.setImageResource(R.drawable.ic_id_card_back);
                idCardBackUrl = "";
                ivDelBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty imagePath opens the picker for exactly one image. Otherwise the image is previewed
     * from the local path recorded when it was picked.
     */
    private void pickOrPreviewImage(String imagePath, AppCompatImageView imageView) {
        if (TextUtils.isEmpty(imagePath)) {
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> list) {
                    if (list.size() > 0) {
                        // The target side is chosen by the view id. The picked file is shown at
                        // once, then uploaded, and the delete icon appears; a failed upload
                        // reverts the view in compressAndUpload.
                        if (imageView.getId() == R.id.iv_id_card_front) {
                            idCardFrontLocalPath = list.get(0);
                            Uri img = Uri.parse(idCardFrontLocalPath);
                            ivIdCardFront.setImageURI(img);
                            compressAndUpload(list, "idCardFrontUrl");
                            ivDelFront.setVisibility(View.VISIBLE);
                        } else if (imageView.getId() == R.id.iv_id_card_back) {
                            idCardBackLocalPath = list.get(0);
                            Uri img = Uri.parse(idCardBackLocalPath);
                            ivIdCardBack.setImageURI(img);
                            compressAndUpload(list, "idCardBackUrl");
                            ivDelBack.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });
            return;
        } else {
            if (imageView.getId() == R.id.iv_id_card_front) {
                ImagePreviewActivity.start(getContext(), idCardFrontLocalPath);
            } else if (imageView.getId() == R.id.iv_id_card_back) {
                ImagePreviewActivity.start(getContext(), idCardBackLocalPath);
            }
        }
    }

    /**
     * Builds {"coopInfoVo": {...}, "list": [...]}, and for a person also an empty "coopInfoExtVo".
     * coopInfoVo always carries the record id plus any changed base fields. The list carries
     * changed existing licences by id, or new entries marked status "1". Returns null when nothing
     * differs or when JSON building fails.
     */
    private JSONObject buildSubmitJson(String mainType) {

        JSONObject requestData = new JSONObject();
        JSONObject jsonDataExt = new JSONObject();
        JSONObject jsonDataVo = new JSONObject();
        JSONObject jsonDataMain = new JSONObject();
        JSONObject jsonDataSub = new JSONObject();
        JSONObject jsonDataId = new JSONObject();
        JSONArray jsonDataList = new JSONArray();

        boolean hasChanged = false;

        if (mainType.equals("1")) { // 企业
            try {

                // Check coopInfoVo first
                jsonDataVo.put("id", coopInfoVo.id);

                // responsiblePerson, contactPhone and businessAddress are non-null here because
                // validateForm assigned them just before.
                if (!responsiblePerson.equals(coopInfoVo.director)) {
                    jsonDataVo.put("director", responsiblePerson);
                    hasChanged = true;
                }

                if (!contactPhone.equals(coopInfoVo.contactTel)) {
                    jsonDataVo.put("contactTel", contactPhone);
                    hasChanged = true;
                }

                if (!businessAddress.equals(coopInfoVo.businessAddr)) {
                    jsonDataVo.put("businessAddr", businessAddress);
                    hasChanged = true;
                }

                // A record marked "0" is flagged "1" when licences exist and a new permit picture
                // was uploaded. This alone does not set hasChanged.
                if (coopInfoVo.isLicComplete.equals("0")) {
                    if (licenceList.size() > 0 && !TextUtils.isEmpty(permitLicencePicPath)) {
                        jsonDataVo.put("isLicComplete", "1");
                    }
                }

                requestData.put("coopInfoVo", jsonDataVo);

                // jsonDataList
                if (licenceList != null && licenceList.size() > 0) {

                    // Reset for each licence, and decides whether that licence's id and diff go
                    // into the list. Each group writes into one shared JSON object.
                    boolean changedFlag;

                    // 4：两种证照都没有；5：仅有主体资格证照；6：仅有许可证；7：两者都有
                    int counter = 4;

                    for (int i = 0; i < licenceList.size(); i++) {

                        changedFlag = false;

                        if (licenceList.get(i).type.equals("1") ||
                                licenceList.get(i).type.equals("2") ||
                                licenceList.get(i).type.equals("3")) {

                            // 执照类型的变化
                            if (!mainbodyLicenceType.equals(licenceList.get(i).type)){
                                jsonDataMain.put("type", mainbodyLicenceType);
                                changedFlag = true;
                            }

                            // 执照到期时间的变化
                            if (!mainbodyExpireDate.equals(licenceList.get(i).expireTime)){
                                jsonDataMain.put("expireTime", mainbodyExpireDate);
                                changedFlag = true;
                            }

                            // 执照图片的变化
                            if (!TextUtils.isEmpty(mainbodyLicencePicPath)) {
                                if (!mainbodyLicencePicPath.equals(licenceList.get(i).picPath1)) {
                                    jsonDataMain.put("picPath1", mainbodyLicencePicPath);
                                    changedFlag = true;
                                }
                            }

                            if (changedFlag) {
                                // The licence id is added only alongside a difference, so the
                                // server can tell which licence the partial fields belong to.
                                jsonDataMain.put("id", licenceList.get(i).id);

                                // 放入数组
                                jsonDataList.put(jsonDataMain);
                                hasChanged = true;
                            }

                            counter |= 5;

                        } else if (licenceList.get(i).type.equals("4")||
                                licenceList.get(i).type.equals("8") ||
                                licenceList.get(i).type.equals("9") ||
                                licenceList.get(i).type.equals("17") ||
                                licenceList.get(i).type.equals("6") ||
                                licenceList.get(i).type.equals("18") ||
                                licenceList.get(i).type.equals("32")) {

                            // 许可证类型变化
                            if (!permitType.equals(licenceList.get(i).type)) {
                                jsonDataSub.put("type", permitType);
                                changedFlag = true;
                            }

                            // 许可证变化
                            if (!permitLicenceNo.equals(licenceList.get(i).no)) {
                                jsonDataSub.put("no", permitLicenceNo);
                                changedFlag = true;
                            }

                            // 许可证有效期变化
                            if (!permitExpireDate.equals(licenceList.get(i).expireTime)) {
                                jsonDataSub.put("expireTime", permitExpireDate);
                                changedFlag = true;
                            }

                            // 许可证图片变化
                            if (!TextUtils.isEmpty(permitLicencePicPath)) {
                                if (!permitLicencePicPath.equals(licenceList.get(i).picPath1)) {
                                    jsonDataSub.put("picPath1", permitLicencePicPath);
                                    changedFlag = true;
                                }
                            }

                            if (changedFlag) {
                                jsonDataSub.put("id", licenceList.get(i).id);

                                // 放入数组
                                jsonDataList.put(jsonDataSub);
                                hasChanged = true;
                            }

                            counter |= 6;
                        }
                    }

                    // Reached only when the list is non-empty yet holds no recognised main-body or
                    // permit type. A main-body entry with status "1" is always added; a permit
                    // entry is added only if at least one of its four fields is filled; and
                    // hasChanged is set without any comparison.
                    if (counter == 4) { // 两种证照都没有，全部新增
                        if (!TextUtils.isEmpty(mainbodyLicenceType)) {
                            jsonDataMain.put("type", mainbodyLicenceType);
                        }

                        if (!TextUtils.isEmpty(mainbodyLicenceNo)) {
                            jsonDataMain.put("no", mainbodyLicenceNo);
                        }

                        if (!TextUtils.isEmpty(mainbodyExpireDate)) {
                            jsonDataMain.put("expireTime", mainbodyExpireDate);
                        }

                        if (!TextUtils.isEmpty(mainbodyLicencePicPath)) {
                            jsonDataMain.put("picPath1", mainbodyLicencePicPath);
                        }

                        jsonDataMain.put("status", "1");

                        // 放入数组
                        jsonDataList.put(jsonDataMain);

                        if (!TextUtils.isEmpty(permitLicencePicPath)) {
                            jsonDataSub.put("picPath1", permitLicencePicPath);
                        }

                        if (!TextUtils.isEmpty(permitLicenceNo)) {
                            jsonDataSub.put("no", permitLicenceNo);
                        }

                        if (!TextUtils.isEmpty(permitExpireDate)) {
                            jsonDataSub.put("expireTime", permitExpireDate);
                        }

                        if (!TextUtils.isEmpty(permitType)) {
                            jsonDataSub.put("type", permitType);
                        }

                        // Check if all fields are empty or null
                        if (!(TextUtils.isEmpty(permitLicencePicPath) && TextUtils.isEmpty(permitLicenceNo) && TextUtils.isEmpty(permitExpireDate) && TextUtils.isEmpty(permitType))) {
                            jsonDataSub.put("status", "1");
                            // 放入数组
                            jsonDataList.put(jsonDataSub);
                        }

                        requestData.put("list", jsonDataList);
                        hasChanged = true;

                    } else if (counter == 6) { // 仅有许可证，新增主体资格证照

                        if (!TextUtils.isEmpty(mainbodyLicenceType)) {
                            jsonDataMain.put("type", mainbodyLicenceType);
                        }

                        if (!TextUtils.isEmpty(mainbodyLicenceNo)) {
                            jsonDataMain.put("no", mainbodyLicenceNo);
                        }

                        if (!TextUtils.isEmpty(mainbodyExpireDate)) {
                            jsonDataMain.put("expireTime", mainbodyExpireDate);
                        }

                        if (!TextUtils.isEmpty(mainbodyLicencePicPath)) {
                            jsonDataMain.put("picPath1", mainbodyLicencePicPath);
                        }

                        jsonDataMain.put("status", "1");

                        // 放入数组
                        jsonDataList.put(jsonDataMain);

                        hasChanged = true;

                    } else if (counter == 5) { // 仅有主体资格证照，新增许可证

                        if (!TextUtils.isEmpty(permitLicencePicPath)) {
                            jsonDataSub.put("picPath1", permitLicencePicPath);
                        }

                        if (!TextUtils.isEmpty(permitLicenceNo)) {
                            jsonDataSub.put("no", permitLicenceNo);
                        }

                        if (!TextUtils.isEmpty(permitExpireDate)) {
                            jsonDataSub.put("expireTime", permitExpireDate);
                        }

                        if (!TextUtils.isEmpty(permitType)) {
                            jsonDataSub.put("type", permitType);
                        }

                        // Check if all fields are empty or null
                        if (!(TextUtils.isEmpty(permitLicencePicPath) && TextUtils.isEmpty(permitLicenceNo) && TextUtils.isEmpty(permitExpireDate) && TextUtils.isEmpty(permitType))) {
                            jsonDataSub.put("status", "1");
                            // 放入数组
                            jsonDataList.put(jsonDataSub);

                            hasChanged = true;
                        }

                    }
                }

                // The list is written for every enterprise request, and may be empty when only
                // base fields changed.
                requestData.put("list", jsonDataList);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (mainType.equals("2")) { // 个人

            try {
                // An empty coopInfoExtVo object is always sent for a person.
                requestData.put("coopInfoExtVo", jsonDataExt);

                // Check coopInfoVo first
                jsonDataVo.put("id", coopInfoVo.id);

                // personalContactPhone and homeAddress come from validateForm, and are compared
                // with the values stored on coopInfoVo.
                if (!personalContactPhone.equals(coopInfoVo.contactTel)) {
                    jsonDataVo.put("contactTel", personalContactPhone);
                    hasChanged = true;
                }

                if (!homeAddress.equals(coopInfoVo.businessAddr)) {
                    jsonDataVo.put("businessAddr", homeAddress);
                    hasChanged = true;
                }

                requestData.put("coopInfoVo", jsonDataVo);

                // jsonDataList
                if (licenceList != null && licenceList.size() > 0) {
                    for (int i = 0; i < licenceList.size(); i++) {
                        // 身份证
                        if (licenceList.get(i).type.equals("15")) {

                            // 身份证图片
                            if (!TextUtils.isEmpty(idCardFrontUrl)) {
                                if (!idCardFrontUrl.equals(licenceList.get(i).picPath1)) {
                                    jsonDataId.put("picPath1", idCardFrontUrl);
                                }
                            }

                            if (!TextUtils.isEmpty(idCardBackUrl)) {
                                if (!idCardBackUrl.equals(licenceList.get(i).picPath2)) {
                                    jsonDataId.put("picPath2", idCardBackUrl);
                                }
                            }

                            // 过期时间变化
                            if (!TextUtils.isEmpty(idCardExpireDate)) {
                                if (!idCardExpireDate.equals(licenceList.get(i).expireTime)) {
                                    jsonDataId.put("expireTime", idCardExpireDate);
                                }
                            }

                            // Repeats the three comparisons above to decide whether the ID
                            // licence's id is added and the entry goes into the list.
                            if ((!TextUtils.isEmpty(idCardFrontUrl) && !idCardFrontUrl.equals(licenceList.get(i).picPath1)) ||
                                    (!TextUtils.isEmpty(idCardBackUrl) && !idCardBackUrl.equals(licenceList.get(i).picPath2)) ||
                                    (!TextUtils.isEmpty(idCardExpireDate) && !idCardExpireDate.equals(licenceList.get(i).expireTime))) {
                                jsonDataId.put("id", licenceList.get(i).id);

                                jsonDataList.put(jsonDataId);
                                hasChanged = true;
                            }
                        }
                    }
                }

                requestData.put("list", jsonDataList);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        // No difference in base fields or licences yields null, which onClick reports as no
        // modification.
        if (!hasChanged) {
            return null;
        }


        return requestData;
    }

    /**
     * Turns the selected index into a main-body type code: 0→"1", 1→"2", 2→"3". Choosing 0 copies
     * the credit code into the licence number field; choosing 1 or 2 clears that field. Other
     * indices change nothing.
     */
    public final class MainbodyLicenceTypeListener implements SelectDialog.SelectListener<String> {

        private final DistributorsInfoModifyActivity activity;

        public MainbodyLicenceTypeListener(DistributorsInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {

            // The dialog is single-select, so the map is expected to hold one entry and keys[0] is
            // the chosen index.
            Integer[] keys = new Integer[data.keySet().size()];

            data.keySet().toArray(keys);

            Timber.d("keys %s", keys[0]);

            if (keys[0] == 0) {
                activity.tvMainbodyLicenceType.setText(data.get(0));

                activity.mainbodyLicenceType = "1";

                // 营业执照的时候自动填写信用代码
                if (!TextUtils.isEmpty(activity.etEntLicence.getText().toString())) {
                    activity.etMainbodyLicenceNo.setText(activity.etEntLicence.getText().toString());
                }
            } else if (keys[0] == 1) {
                activity.tvMainbodyLicenceType.setText(data.get(1));
                activity.mainbodyLicenceType = "2";

                if (!TextUtils.isEmpty(activity.etMainbodyLicenceNo.getText().toString())) {
                    activity.etMainbodyLicenceNo.setText("");
                }
            } else if (keys[0] == 2) {
                activity.tvMainbodyLicenceType.setText(data.get(2));
                activity.mainbodyLicenceType = "3";

                if (!TextUtils.isEmpty(activity.etMainbodyLicenceNo.getText().toString())) {
                    activity.etMainbodyLicenceNo.setText("");
                }
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Joins the picked year, month and day with hyphens, then reformats the result from "yyyy-M-d"
     * to "yyyy-MM-dd". For example, month "5" and day "7" become "05" and "07". The result is
     * stored in idCardExpireDate and shown in the field.
     */
    public class IdCardDateListener implements DateDialog.DateSelectListener {
        private final DistributorsInfoModifyActivity activity;

        public IdCardDateListener(DistributorsInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.idCardExpireDate = year + "-" + month + "-" + day;
            activity.idCardExpireDate = DateUtils.convertDateFormat(activity.idCardExpireDate, "yyyy-M-d", "yyyy-MM-dd");
            activity.tvIdCardDate.setText(activity.idCardExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Stores the chosen label, its code from licenceTypeCodes and the index, so the next dialog
     * opens on the same row. For example, key 3 gives code "17".
     */
    public class PermitLicenceTypeListener implements SelectDialog.SelectListener<String> {

        private final DistributorsInfoModifyActivity activity;

        public PermitLicenceTypeListener(DistributorsInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {

            Integer[] keys = new Integer[data.keySet().size()];

            data.keySet().toArray(keys);

            Timber.d("keys %s", keys[0]);

            activity.tvPermitLicenceType.setText(data.get(keys[0]));
            // Depends on the two arrays being the same length and order; an index past the end of
            // licenceTypeCodes would throw.
            activity.permitType = activity.licenceTypeCodes[keys[0]];
            activity.selectedPermitTypeIndex = keys[0];
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Formats the main-body expiry the same way as the ID-card date. The long-term switch is left
     * as it is, so a manual date replaces the far-future value while the switch stays on.
     */
    public final class MainbodyLicenceDateListener implements DateDialog.DateSelectListener {

        private final DistributorsInfoModifyActivity activity;

        public MainbodyLicenceDateListener(DistributorsInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.mainbodyExpireDate = year + "-" + month + "-" + day;
            activity.mainbodyExpireDate = DateUtils.convertDateFormat(activity.mainbodyExpireDate, "yyyy-M-d", "yyyy-MM-dd");
            activity.tvMainbodyLicenceDateField.setText(activity.mainbodyExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Formats the permit expiry the same way. buildSubmitJson compares it with the original
     * permit's expireTime.
     */
    public class PermitLicenceDateListener implements DateDialog.DateSelectListener {
        private final DistributorsInfoModifyActivity activity;

        public PermitLicenceDateListener(DistributorsInfoModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(BaseDialog dialog, String year, String month, String day) {
            activity.permitExpireDate = year + "-" + month + "-" + day;
            activity.permitExpireDate = DateUtils.convertDateFormat(activity.permitExpireDate, "yyyy-M-d", "yyyy-MM-dd");
            activity.tvPermitLicenceDate.setText(activity.permitExpireDate);
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Carries the JSON built at click time. Confirming posts it to the modify endpoint; cancelling
     * drops it without a request.
     */
    public final class SubmitConfirmListener implements MessageDialog.ButtonClickListener {

        private final DistributorsInfoModifyActivity activity;
        private final JSONObject submitJson;

        public SubmitConfirmListener(DistributorsInfoModifyActivity activity, JSONObject params) {
            this.activity = activity;
            this.submitJson = params;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // 确定
            activity.showDialog("正在提交数据...");

            EasyHttp.post(activity)
                    .api(new ModifyDistributorsEntInfoApi())
                    .json(submitJson.toString())
                    .request(new HttpCallback<HttpData<ModifyDistributorsEntInfoApi.DataBean>>(activity) {

                        @Override
                        public void onSucceed(HttpData<ModifyDistributorsEntInfoApi.DataBean> result) {
                            Timber.d("Hello %s", result.getMessage());
                            // 请求成功

                            if (result.getCode() == 0) {
                                // 成功1秒后，返回
                                ToastUtils.show("分销商修改成功");
                                // The progress dialog is not hidden on this path; it stays up
                                // until the activity finishes one second later.
                                activity.postDelayed(() -> finishAfterDelay(), 1000);
                            } else {
                                activity.hideDialog();
                                ToastUtils.show(result.getMessage());
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            // A transport failure hides the progress dialog and shows a generic
                            // error, keeping the form open for another attempt.
                            super.onFail(e);
                            activity.hideDialog();
                            ToastUtils.show("发生错误");
                        }

                        private void finishAfterDelay() {
                            activity.finish();
                        }
                    });
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }
    }
}
