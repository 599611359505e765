/*
 * Edit screen for an existing producer record, loaded from a serialized
 * ProducerInfoBeanApi.DataBean passed in the bundle under "ProducerInfo". initData fills the form,
 * picks the licence type names and codes by producer type, and loads existing licence pictures
 * into two photo adapters created in initView, so it depends on initView having run. Picking a
 * picture compresses and uploads it at once, keeping the returned relative path for submission.
 * The next button runs validateInputs, which copies form text into fields. buildSubmitJson then
 * diffs those fields against the loaded record and, when something changed, hands the JSON to
 * ModifySubmitListener behind a confirmation dialog. Static accessors let the package's listener
 * classes read and write the private state.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.ProducerInfoBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.http.EasyConfig;
import com.hjq.widget.view.SwitchButton;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.adapter.PhotoPickerAdapter;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.sytezo.gsyenterprisepro.util.PhoneUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

/**
 * 生产商信息修改
 */
public final class ProducerInfoModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private RadioGroup producerTypeGroup;
    private RadioButton internalProducerRadio, abroadProxyRadio;
    private EditText licenceNoEdit, entNameEdit, directorEdit, contactEdit, addressEdit, produceTypeEdit,
            produceLicenceEdit;
    private TextView licenceDateText, licenceTypeText, proLicenceDateText;
    private SwitchButton longTermSwitch;
    private TextView longTermText, entTypeTitle;
    private RequiredTextView entTypeLicTitle, addressTitle;
    private RequiredTextView produceInfoTitle;
    private RecyclerView produceInfoList, licencePicList;
    private RecyclerView produceLicencePicList;
    private AppCompatCheckBox recordSupplierCheck;
    private AppCompatButton nextButton;

    /**
     * Record passed in through the bundle; its values are the baseline buildSubmitJson compares
     * against.
     */
    private ProducerInfoBeanApi.DataBean producerInfo;
    public ProducerInfoBeanApi.DataBean.CoopInfoVo coopInfo;
    public ProducerInfoBeanApi.DataBean.CoopInfoExtVo coopInfoExt;
    public List<ProducerInfoBeanApi.DataBean.LicenceInfo> licenceInfoList;
    /**
     * Producer type taken from coopInfo; "1" and "2" select different licence type lists in
     * initData.
     */
    private String producerType;
    /**
     * Business licence expiry; written by initData, LicenceDateListener and the long-term switch,
     * then re-read from licenceDateText by validateInputs before submission.
     */
    private String expireTime;
    /**
     * These three are filled only by validateInputs; buildSubmitJson calls equals on them, so it
     * must run after a successful validation.
     */
    private String director;
    private String contactTel;
    private String businessAddr;
    /**
     * Parallel arrays: the name at position i is shown for the code at position i, and
     * licenceTypeIndex points into both.
     */
    private String[] licenceTypeNames;
    private String[] licenceTypeCodes;
    /**
     * Production licence expiry string; set by ProLicenceDateListener and overwritten from
     * proLicenceDateText in validateInputs.
     */
    private String proLicenceExpire;
    private String entLicUrl;
    /**
     * Relative server path of a newly uploaded production licence picture; empty or null means
     * there is no new picture to send.
     */
    private String proLicUrl;
    /**
     * entLicPath holds the relative server path of a newly uploaded business licence picture,
     * under the same empty-means-unchanged rule.
     */
    private String pendingUrl, pendingPath, entLicPath;
    /**
     * Current licence type code and number; initData seeds them from the record so an untouched
     * form diffs as unchanged.
     */
    private String licenceType, licenceNo;
    /**
     * Position in licenceTypeNames; position 2 exempts the production licence from the expiry and
     * picture checks in validateInputs.
     */
    private int licenceTypeIndex = 0;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;

    /**
     * Local paths picked in this session only; pictures loaded from the server in initData sit in
     * the adapters but not in these lists.
     */
    private List<String> selectedLicencePaths;
    private List<String> proLicPaths;
    private String pendingLicence;
    private PhotoPickerAdapter entLicenceAdapter;
    private PhotoPickerAdapter proLicenceAdapter;

    @Override
    public int getLayoutId() {
        // The layout also holds a supplier checkbox, which initView hides for this screen.
        return R.layout.activity_producer_info_record;
    }

    @Override
    public void initView() {
        // Views must be bound before the listeners and adapters below are attached to them.
        bindViews();
        recordSupplierCheck.setVisibility(View.GONE);

        setOnClickListener(licenceDateText, licenceTypeText, proLicenceDateText, recordSupplierCheck, nextButton);

        entLicenceAdapter = new PhotoPickerAdapter(this, 1);
        licencePicList.setLayoutManager(new GridLayoutManager(this, 3));
        licencePicList.setAdapter(entLicenceAdapter);
        licencePicList.setNestedScrollingEnabled(false);
        // Handles remove, preview and add for the business licence grid; add opens the image
        // picker for the slots still free.
        entLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // A position past the end of the session list, such as a picture loaded from the
                // server, leaves both the list and entLicPath untouched.
                if (selectedLicencePaths != null && selectedLicencePaths.size() > position) {
                    selectedLicencePaths.remove(position);
                    // Clearing the path makes buildSubmitJson leave picPath1 out for the business
                    // licence.
                    entLicPath = "";
                }
            }

            @Override
            public void onPreview(int position, List<String> allPaths) {
                ImagePreviewActivity.start(getContext(), allPaths, position);
            }

            @Override
            public void onAddRequested() {
                // Requests only the remaining slots, getMaxCount() minus the paths already shown
                // in the grid.
                ImageSelectActivity.start(ProducerInfoModifyActivity.this,
                        entLicenceAdapter.getMaxCount() - entLicenceAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The new selection replaces the session list and is shown in the grid,
                        // and its first path is uploaded at once under the entLicUrl tag.
                        selectedLicencePaths = data;
                        entLicenceAdapter.addItems(selectedLicencePaths);
                        uploadImage(selectedLicencePaths, "entLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        proLicenceAdapter = new PhotoPickerAdapter(this, 1);
        produceLicencePicList.setLayoutManager(new GridLayoutManager(this, 3));
        produceLicencePicList.setAdapter(proLicenceAdapter);
        produceLicencePicList.setNestedScrollingEnabled(false);
        proLicenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Same rule as the business licence grid: only session picks are removed, and
                // clearing proLicUrl keeps picPath1 out of the submission.
                if (proLicPaths != null && proLicPaths.size() > position) {
                    proLicPaths.remove(position);
                    proLicUrl = "";
                }
            }

            @Override
            public void onPreview(int position, List<String> allPaths) {
                ImagePreviewActivity.start(getContext(), allPaths, position);
            }

            @Override
            public void onAddRequested() {
                ImageSelectActivity.start(ProducerInfoModifyActivity.this,
                        proLicenceAdapter.getMaxCount() - proLicenceAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Uploaded under the proLicUrl tag, so the returned path lands in
                        // proLicUrl.
                        proLicPaths = data;
                        proLicenceAdapter.addItems(proLicPaths);
                        uploadImage(proLicPaths, "proLicUrl");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark status icons.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == licenceDateText) {
            // The year range of 1990 to 2099 includes the 2099-12-31 value that the long-term
            // switch writes.
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new LicenceDateListener(this))
                    .show();
        } else if (view == licenceTypeText) {
            // Opens on the current type, so confirming without a change keeps the same index and
            // code.
            new SelectDialog.Builder(this)
                    .setTitle("请选择许可证类型")
                    .setList(licenceTypeNames)//设置数据
                    .setSingleSelect()//设置为单选类型
                    .setSelect(licenceTypeIndex)
                    .setListener(new LicenceTypeListener(this))
                    .show();
        } else if (view == proLicenceDateText) {
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProLicenceDateListener(this))
                    .show();
        } else if (view == nextButton) {
            // Validation must come first because it copies the form text into the fields that
            // buildSubmitJson compares.
            if (!validateInputs()) return;

            // A null result means every compared value matches the loaded record, so nothing is
            // sent.
            JSONObject jsonObject = buildSubmitJson(producerType);
            if (jsonObject == null) {
                ToastUtils.show("您未做任何修改");
                return;
            }

            Timber.d("拼接值了");

            // Posting happens only after the user confirms, through ModifySubmitListener with the
            // JSON built above.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要修改该企业备案信息吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ModifySubmitListener(this, jsonObject))
                    .show();
        }
    }

    @Override
    public void initData() {
        // Without a record under "ProducerInfo" the form stays empty and the long-term switch gets
        // no listener.
        producerInfo = (ProducerInfoBeanApi.DataBean) getBundle().getSerializable("ProducerInfo");
        if (producerInfo != null) {
            coopInfoExt = producerInfo.coopInfoExtVo;
            coopInfo = producerInfo.coopInfoVo;
            licenceInfoList = producerInfo.list;
            // coopInfo must be present whenever the record is. Type "1" offers four licence types
            // and type "2" only one; any other value leaves both arrays null.
            producerType = coopInfo.producerType;
            if (producerType.equals("1")) {
                internalProducerRadio.setChecked(true);
                // The radio for the other type is disabled and greyed, so the producer type cannot
                // be changed on this screen.
                abroadProxyRadio.setClickable(false);
                abroadProxyRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                licenceTypeNames = new String[]{"食品生产许可证", "食品小作坊许可证", "辅料包登记号", "动物卫生防疫条件合格证"};
                licenceTypeCodes = new String[]{"8", "9", "31", "32"};
            } else if (producerType.equals("2")) {
                abroadProxyRadio.setChecked(true);
                internalProducerRadio.setClickable(false);
                internalProducerRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                licenceTypeNames = new String[]{"食品经营许可证"};
                licenceTypeCodes = new String[]{"4"};
                addressTitle.setText("经营地址");
            }

            // The credit code and company name are shown but not focusable, and buildSubmitJson
            // never sends them.
            licenceNoEdit.setText(coopInfo.uniscid);
            licenceNoEdit.setFocusable(false);
            entNameEdit.setText(coopInfo.entName);
            entNameEdit.setFocusable(false);
            directorEdit.setText(coopInfo.director);
            contactEdit.setText(coopInfo.contactTel);
            addressEdit.setText(coopInfo.businessAddr);

            String url;
            // Entries of type "1" are the business licence, and types 4, 8, 9, 31 and 32 are the
            // production licence. If several entries fall in one group, the last one's values end
            // up in the form.
            if (licenceInfoList != null && licenceInfoList.size() > 0) {
                for (int i = 0; i < licenceInfoList.size(); i++) {
                    if (licenceInfoList.get(i).type.equals("1")) {
                        if (!TextUtils.isEmpty(licenceInfoList.get(i).picPath1)) {
                            // A picPath1 made of a 20xx date, an underscore, word characters and
                            // .png or .jpg uses picPath1Url as given; anything else is joined to
                            // the server base plus file/info/. For example, 20230105_a1.jpg takes
                            // picPath1Url, while scan.png becomes server + file/info/scan.png.
                            if (licenceInfoList.get(i).picPath1.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                url = licenceInfoList.get(i).picPath1Url;
                            } else {
                                url = EasyConfig.getInstance().getServer() + "file/info/" + licenceInfoList.get(i).picPath1;
                            }
                            Timber.d("EntLic %s", url);
                            entLicenceAdapter.addPath(url);
                        }
                        licenceDateText.setText(licenceInfoList.get(i).expireTime);
                        // Seeds expireTime so that an unchanged date diffs as unchanged.
                        expireTime = licenceInfoList.get(i).expireTime;
                    } else if (licenceInfoList.get(i).type.equals("4") || licenceInfoList.get(i).type.equals("8") || licenceInfoList.get(i).type.equals("9") || licenceInfoList.get(i).type.equals("31") || licenceInfoList.get(i).type.equals("32")) {
                        if (!TextUtils.isEmpty(licenceInfoList.get(i).picPath1)) {
                            if (licenceInfoList.get(i).picPath1.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                url = licenceInfoList.get(i).picPath1Url;
                            } else {
                                url = EasyConfig.getInstance().getServer() + "file/info/" + licenceInfoList.get(i).picPath1;
                            }
                            proLicenceAdapter.addPath(url);
                        }
                        produceLicenceEdit.setText(licenceInfoList.get(i).no);
                        licenceNo = licenceInfoList.get(i).no;
                        // proLicenceExpire is not seeded here; validateInputs reads it from this
                        // text view before any comparison.
                        proLicenceDateText.setText(licenceInfoList.get(i).expireTime);
                        licenceType = licenceInfoList.get(i).type;
                        // Maps the stored code back to its label and its position in
                        // licenceTypeNames. Codes 4 and 8 both map to position 0 because each
                        // heads its own type's list. An unknown code leaves the label and index as
                        // they were.
                        switch (licenceInfoList.get(i).type) {
                            case "4":
                                licenceTypeText.setText("食品经营许可证");
                                licenceTypeIndex = 0;
                                break;
                            case "8":
                                licenceTypeText.setText("食品生产许可证");
                                licenceTypeIndex = 0;
                                break;
                            case "9":
                                licenceTypeText.setText("食品小作坊登记证");
                                licenceTypeIndex = 1;
                                break;
                            case "31":
                                licenceTypeText.setText("辅料包登记号");
                                licenceTypeIndex = 2;
                                break;
                            case "32":
                                licenceTypeText.setText("动物卫生防疫条件合格证");
                                licenceTypeIndex = 3;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Checked writes the fixed date 2099-12-31 into expireTime and the date view;
            // unchecked clears both, so validateInputs will then ask for a date.
            longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        expireTime = "2099-12-31";
                        licenceDateText.setText(expireTime);
                        longTermText.setTextColor(getResources().getColor(R.color.text_main_color));
                    } else {
                        expireTime = "";
                        licenceDateText.setText("");
                        longTermText.setTextColor(getResources().getColor(R.color.textHintGray));
                    }
                }
            });

        }
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        producerTypeGroup = (RadioGroup) findViewById(R.id.rg_producer_type);
        internalProducerRadio = (RadioButton) findViewById(R.id.rb_internal_producer);
        abroadProxyRadio = (RadioButton) findViewById(R.id.rb_abroad_proxy);
        licenceNoEdit = (EditText) findViewById(R.id.et_ent_licence);
        entNameEdit = (EditText) findViewById(R.id.et_ent_name);
        directorEdit = (EditText) findViewById(R.id.et_ent_fzr);
        addressTitle = (RequiredTextView) findViewById(R.id.tv_address_title);
        contactEdit = (EditText) findViewById(R.id.et_ent_contact);
        addressEdit = (EditText) findViewById(R.id.et_ent_address);
        produceTypeEdit = (EditText) findViewById(R.id.et_produce_type);
        produceInfoTitle = (RequiredTextView) findViewById(R.id.rv_produce_info_title);
        produceInfoList = (RecyclerView) findViewById(R.id.rv_produce_info);
        licenceDateText = (TextView) findViewById(R.id.tv_licence_date);
        longTermSwitch = (SwitchButton) findViewById(R.id.sb_long_term);
        longTermText = (TextView) findViewById(R.id.tv_long_term);
        licencePicList = (RecyclerView) findViewById(R.id.rv_licence_pic);

        entTypeTitle = (TextView) findViewById(R.id.tv_ent_type_title);
        entTypeLicTitle = (RequiredTextView) findViewById(R.id.tv_ent_type_lic);
        licenceTypeText = (TextView) findViewById(R.id.tv_licence_type);
        produceLicenceEdit = (EditText) findViewById(R.id.et_produce_licence);
        proLicenceDateText = (TextView) findViewById(R.id.tv_pro_licence_date);
        produceLicencePicList = (RecyclerView) findViewById(R.id.rv_produce_licence_pic);

        recordSupplierCheck = (AppCompatCheckBox) findViewById(R.id.cb_record_supplier);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
    }

    /**
     * Builds the change set. coopInfoVo always carries the record id plus only the contact fields
     * that differ, and list carries an entry for each matching licence record once something has
     * changed, with that record's id.
     */
    private JSONObject buildSubmitJson(String producerType) {
        JSONObject json = new JSONObject();
        JSONObject coopJson = new JSONObject();
        JSONObject entJson = new JSONObject();
        JSONObject proJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // One flag serves the whole diff: once any value differs, every matching licence entry
        // reached afterwards is added to list, even if it holds only its id.
        boolean modifyFlag = false;
        try {
            coopJson.put("id", coopInfo.id);
            // director, contactTel and businessAddr are non-null here only because validateInputs
            // filled them just before.
            if (!director.equals(coopInfo.director)) {
                modifyFlag = true;
                coopJson.put("director", director);
            }
            if (!contactTel.equals(coopInfo.contactTel)) {
                modifyFlag = true;
                coopJson.put("contactTel", contactTel);
            }
            if (!businessAddr.equals(coopInfo.businessAddr)) {
                modifyFlag = true;
                coopJson.put("businessAddr", businessAddr);
            }
            json.put("coopInfoVo", coopJson);

            int id = 4;
            if (licenceInfoList != null && licenceInfoList.size() > 0) {
                for (int i = 0; i < licenceInfoList.size(); i++) {
                    if (licenceInfoList.get(i).type.equals("1")) {
                        // An empty entLicPath means no new upload, so the picture is left out
                        // rather than cleared.
                        if (!TextUtils.isEmpty(entLicPath)) {
                            if (!entLicPath.equals(licenceInfoList.get(i).picPath1)) {
                                modifyFlag = true;
                                entJson.put("picPath1", entLicPath);
                            }
                        }
                        // Example: the record holds 2025-6-30 and the long-term switch wrote
                        // 2099-12-31, so expireTime is added and the flag is set.
                        if (!expireTime.equals(licenceInfoList.get(i).expireTime)) {
                            modifyFlag = true;
                            entJson.put("expireTime", expireTime);
                        }
                        if (modifyFlag) {
                            entJson.put("id", licenceInfoList.get(i).id);
                            jsonArray.put(entJson);
                            id |= 5;
                        }
                    } else if (licenceInfoList.get(i).type.equals("4") || licenceInfoList.get(i).type.equals("8") || licenceInfoList.get(i).type.equals("9") || licenceInfoList.get(i).type.equals("31") || licenceInfoList.get(i).type.equals("32")) {
                        // proLicUrl follows the same rule as entLicPath.
                        if (!TextUtils.isEmpty(proLicUrl)) {
                            if (!proLicUrl.equals(licenceInfoList.get(i).picPath1)) {
                                modifyFlag = true;
                                proJson.put("picPath1", proLicUrl);
                            }
                        }
                        if (!licenceNo.equals(licenceInfoList.get(i).no)) {
                            modifyFlag = true;
                            proJson.put("no", licenceNo);
                        }
                        // When licenceTypeIndex is 2, proLicenceExpire may be empty; an empty
                        // value compared against a stored date still counts as a change.
                        if (!proLicenceExpire.equals(licenceInfoList.get(i).expireTime)) {
                            modifyFlag = true;
                            proJson.put("expireTime", proLicenceExpire);
                        }
                        // licenceType holds the code chosen in the dialog; for example, "9"
                        // replacing a stored "8" sends type 9.
                        if (!TextUtils.isEmpty(licenceType)) {
                            if (!licenceType.equals(licenceInfoList.get(i).type)) {
                                modifyFlag = true;
                                proJson.put("type", licenceType);
                            }
                        }
                        if (modifyFlag) {
                            proJson.put("id", licenceInfoList.get(i).id);
                            jsonArray.put(proJson);
                            id |= 6;
                        }
                    }
                }
            }
            json.put("list", jsonArray);
            Timber.d("list %s", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON failure is only logged; the result is then whatever was built so far if the flag
        // is already set, otherwise null.
        return modifyFlag ? json : null;
    }

    /**
     * Checks the form top to bottom and stops at the first problem with a toast. As it goes it
     * copies each field's text into the matching member, which buildSubmitJson relies on.
     */
    private boolean validateInputs() {
        director = directorEdit.getText().toString();
        if (TextUtils.isEmpty(director)) {
            ToastUtils.show("负责人不能为空");
            return false;
        }
        contactTel = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contactTel)) {
            ToastUtils.show("联系方式不能为空");
            return false;
        }
        // A non-empty value must also pass PhoneUtils.isPhone.
        if (!PhoneUtils.isMobile(contactTel)) {
            ToastUtils.show("联系方式有误");
            return false;
        }
        businessAddr = addressEdit.getText().toString();
        if (TextUtils.isEmpty(businessAddr)) {
            // Uses the current label, which initData changes to 经营地址 for type "2".
            ToastUtils.show(addressTitle.getText().toString() + "不能为空");
            return false;
        }
        // Read from the view, so it reflects the date dialog, the long-term switch or the value
        // loaded in initData.
        expireTime = licenceDateText.getText().toString();
        if (TextUtils.isEmpty(expireTime)) {
            ToastUtils.show("请选择营业执照有效期");
            return false;
        }
        // Counts every picture in the grid, including one loaded from the server, so an existing
        // picture satisfies the check.
        if (entLicenceAdapter.getPaths().size() == 0) {
            ToastUtils.show("请上传企业营业执照");
            return false;
        }
        // licenceType is seeded by initData or set by LicenceTypeListener; it is not read from a
        // view.
        if (TextUtils.isEmpty(licenceType)) {
            ToastUtils.show("请选择许可证类型");
            return false;
        }
        licenceNo = produceLicenceEdit.getText().toString();
        if (TextUtils.isEmpty(licenceNo)) {
            ToastUtils.show(entTypeTitle.getText().toString() + "不能为空");
            return false;
        }
        proLicenceExpire = proLicenceDateText.getText().toString();
        // Position 2 is code 31 in the type "1" list, which needs no expiry or picture. The type
        // "2" list has only position 0, so the exemption never applies there.
        if (TextUtils.isEmpty(proLicenceExpire) && licenceTypeIndex != 2) {
            ToastUtils.show("请选择许可证有效期");
            return false;
        }
        if (proLicenceAdapter.getPaths().size() == 0 && licenceTypeIndex != 2) {
            ToastUtils.show("请上传" + entTypeTitle.getText().toString());
            return false;
        }
        return true;
    }

    /**
     * Uploads only the first path: the file is compressed to WEBP at quality 80 and posted to
     * UpdateImageApi in folder basicInfo. The returned relative path goes to entLicPath or
     * proLicUrl according to tag, and any other tag stores nothing. A null or empty list only
     * hides the loading dialog.
     */
    private void uploadImage(List<String> path, String tag) {
        if (path == null || path.size() == 0) {
            hideDialog();
            return;
        }
        File file;
        try {
            file = new File(path.get(0));

            // An IOException from compression is caught below and logged, so no upload happens and
            // the stored path keeps its old value.
            File compressFile = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP).compressToFile(file);

            Timber.d("File: %s----%s", file.length(), compressFile.length());

            ((PostRequest) EasyHttp.post(this)
                    .api(new UpdateImageApi()
                            .setFolder("basicInfo")
                            .setFile(compressFile)))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onStart(Call call) {
                            showDialog("正在上传图片...");
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                            // A response that is not a success or carries no data counts as a
                            // failed upload and stores nothing.
                            if (!data.isSuccess() || data.getData() == null) {
                                ToastUtils.show("上传失败");
                                hideDialog();
                                return;
                            }
                            if (tag.equals("entLicUrl")) {
                                entLicPath = data.getData().getRelativePath();
                            } else if (tag.equals("proLicUrl")) {
                                proLicUrl = data.getData().getRelativePath();
                            }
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

    /**
     * Static accessors through which this package's listener classes read and write the activity's
     * private fields; each setter returns the value it was given.
     */
    public static PhotoPickerAdapter getEntLicenceAdapter(ProducerInfoModifyActivity activity) {
        return activity.entLicenceAdapter;
    }

    public static List getSelectedLicencePaths(ProducerInfoModifyActivity activity) {
        return activity.selectedLicencePaths;
    }

    /**
     * LicenceTypeListener indexes licenceTypeCodes with the same value, so it must be a valid
     * position there.
     */
    public static int setLicenceTypeIndex(ProducerInfoModifyActivity activity, int index) {
        activity.licenceTypeIndex = index;
        return index;
    }

    public static List setSelectedLicencePaths(ProducerInfoModifyActivity activity, List<String> paths) {
        activity.selectedLicencePaths = paths;
        return paths;
    }

    public static TextView getLicenceTypeText(ProducerInfoModifyActivity activity) {
        return activity.licenceTypeText;
    }

    public static String setLicenceType(ProducerInfoModifyActivity activity, String value) {
        activity.licenceType = value;
        return value;
    }

    public static String[] getLicenceTypeCodes(ProducerInfoModifyActivity activity) {
        return activity.licenceTypeCodes;
    }

    public static String setProLicenceExpire(ProducerInfoModifyActivity activity, String value) {
        activity.proLicenceExpire = value;
        return value;
    }

    public static String getProLicenceExpire(ProducerInfoModifyActivity activity) {
        return activity.proLicenceExpire;
    }

    public static TextView getProLicenceDateText(ProducerInfoModifyActivity activity) {
        return activity.proLicenceDateText;
    }

    public static PhotoPickerAdapter getProLicenceAdapter(ProducerInfoModifyActivity activity) {
        return activity.proLicenceAdapter;
    }

    public static List getProLicPaths(ProducerInfoModifyActivity activity) {
        return activity.proLicPaths;
    }

    public static List setProLicPaths(ProducerInfoModifyActivity activity, List<String> paths) {
        activity.proLicPaths = paths;
        return paths;
    }

    public static String setProLicUrl(ProducerInfoModifyActivity activity, String value) {
        activity.proLicUrl = value;
        return value;
    }

    public static String getExpireTime(ProducerInfoModifyActivity activity) {
        return activity.expireTime;
    }

    /**
     * Writing here does not update licenceDateText; callers set the view themselves.
     */
    public static String setExpireTime(ProducerInfoModifyActivity activity, String value) {
        activity.expireTime = value;
        return value;
    }

    public static TextView getLicenceDateText(ProducerInfoModifyActivity activity) {
        return activity.licenceDateText;
    }

    public static TextView getLongTermText(ProducerInfoModifyActivity activity) {
        return activity.longTermText;
    }

    public static String setEntLicPath(ProducerInfoModifyActivity activity, String value) {
        activity.entLicPath = value;
        return value;
    }

    /**
     * Lets package classes start the same single-file upload, with the tag choosing the target
     * field as in uploadImage.
     */
    public static void uploadImages(ProducerInfoModifyActivity activity, List<String> selectedPaths, String tag) {
        activity.uploadImage(selectedPaths, tag);
    }
}
