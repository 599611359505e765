/*
 * Collects a food producer's filing record on one form. The user enters a licence number and
 * queries it. If the server says the enterprise can be filed, the company and licence fields are
 * prefilled from its stored data. Chosen photos are compressed and uploaded, and the returned
 * paths are kept for submission. The domestic or import/agent radio pair swaps the licence type
 * names and codes that the type picker, the prefill loop and submission share through
 * produceTypeIndex and produceType. validateInput copies each form value into a field and must
 * pass before buildRecordParams turns those fields into the request JSON. Dialog listeners in this
 * package write results back through the package-private accessors at the end.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.AddSupplierRecordApi;
import com.sytezo.gsyenterprisepro.http.api.CheckRecordByEntLicApi;
import com.sytezo.gsyenterprisepro.http.api.GetRecordEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TipsDialog;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.SwitchButton;

import androidx.annotation.NonNull;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class ProducerInfoRecordActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private final int requestCode = 10001;


    /**
     * Read from the cache in initData; defaultEntInfo is then the last enterprise in its list
     * whose default flag is "1".
     */
    private UserInfoApi.UserBean userBean;

    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;


    /**
     * Taken from the default enterprise in initData, where it is only logged.
     */
    private String entTypeCode;

    private static final String PHONE_KEY = "phone";
    private static final String PASSWORD_KEY = "password";


    /**
     * Mirrors the "also file as supplier" checkbox and is read from outside through
     * isSupplierRecord.
     */
    private boolean supplierRecord;
    /**
     * Index into both licenceTypeNames and licenceTypeCodes. The value 2 (the third domestic type,
     * code "31") is the case that validateInput excuses from the expiry date and licence photo
     * checks.
     */
    private int produceTypeIndex = 0;
    /**
     * Parallel arrays: the name at index i pairs with the code at index i. For example, domestic
     * index 1 is shown by its name and submitted as "9". Both arrays are replaced whole when the
     * producer type changes.
     */
    private String[] licenceTypeNames;
    private String[] licenceTypeCodes;

    /**
     * Most of these are copied from the inputs by validateInput. producerType comes from the radio
     * buttons or initData, and entType comes only from the fetchEntInfo prefill.
     */
    private String producerType, entType, entName, director, licenceNo, contactTel, businessAddr, businessScope;
    private String licenceExpireDate, produceLicenceNo, produceLicenceExpireDate, produceType;
    /**
     * Server-side relative paths, from an upload result or from prefilled data; buildRecordParams
     * sends them as picPath1.
     */
    private String entLicencePicUrl, produceLicencePicUrl;
    /**
     * Paths shown by the photo adapters, either local files picked by the user or preview paths
     * from prefill. validateInput checks only that these lists are non-empty, not that an upload
     * finished.
     */
    private List<String> licencePics, produceLicencePics;

    // 根据证照编号查询备案信息
    private void checkRecordByLicence(String licenceNo, String type) {
        // Response code 0 means the number can still be filed, and it chains into fetchEntInfo to
        // prefill the form. Code 1 shows an already-filed warning, and any other code does nothing
        // visible. The type argument goes to the API unchanged; both callers pass "1".
        GetRequest request =
                EasyHttp.get(this).api(
                        new CheckRecordByEntLicApi(licenceNo, type)
                );
        request.request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {

                Timber.d("Hello %s", result.getMessage());
                if (result.getCode() == 0) {
                    ToastUtils.show("该证号可备案");
                    fetchEntInfo(licenceNo);
                } else if (result.getCode() == 1) {
                    new TipsDialog.Builder(ProducerInfoRecordActivity.this)
                            .setIcon(R.drawable.tips_warning_ic)
                            .setMessage("该企业已备案")
                            .show();

                }
            }

            @Override
            public void onFail(Exception e) {
                // The base callback handles the failure first; this toast then adds a generic
                // query error message.
                super.onFail(e);
                ToastUtils.show("查询发生错误");
            }
        });
    }


    // 输入验证
    private boolean validateInput() {
        // Checks run top to bottom and stop at the first failure with its own toast. Each value is
        // stored in a field as it is read, so buildRecordParams later sees exactly what passed.
        // The number is uppercased so lowercase input can still match. It is accepted if either
        // the licence number pattern or the unified credit code check allows it.
        licenceNo = licenceNoEdit.getText().toString().toUpperCase();
        if (TextUtils.isEmpty(licenceNo)) {
            ToastUtils.show("证照号码不能为空");
            return false;
        } else if (!StringUtils.isLicenceNo(licenceNo.toUpperCase()) && !CreditCodeUtil.isCreditCode(licenceNo.toUpperCase())) {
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
        contactTel = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contactTel)) {
            ToastUtils.show("联系方式不能为空");
            return false;
        } else if (!PhoneUtil.isMobile(contactTel)) {
            ToastUtils.show("联系方式有误");
            return false;
        }
        businessAddr = entAddressEdit.getText().toString();
        if (TextUtils.isEmpty(businessAddr)) {
            // The message reuses the address title, which the radio buttons switch between a
            // production address and a business address.
            ToastUtils.show(addressTitle.getText().toString() + "不能为空");
            return false;
        }
        // The business scope is read but has no check, so it may be empty.
        businessScope = produceTypeEdit.getText().toString();
        // This date is not read from a view. The date dialog listener, the long-term switch or the
        // prefill sets it.
        if (TextUtils.isEmpty(licenceExpireDate)) {
            ToastUtils.show("请选择营业执照有效期");
            return false;
        }
        if (licencePics == null || licencePics.size() == 0) {
            ToastUtils.show("请上传企业营业执照");
            return false;
        }
        // initData and the radio listeners give produceType a default, so this only fails if it
        // was explicitly cleared.
        if (TextUtils.isEmpty(produceType)) {
            ToastUtils.show("请选择许可证类型");
            return false;
        }
        produceLicenceNo = produceLicenceEdit.getText().toString();
        if (TextUtils.isEmpty(produceLicenceNo)) {
            // The message takes its label from entTypeTitleView, so it reads whatever that title
            // currently shows.
            ToastUtils.show(entTypeTitleView.getText().toString() + "不能为空");
            return false;
        }
        // Index 2 is exempt. For example, a domestic producer with the third type (code "31") may
        // leave the licence date empty. For import/agent there is only index 0, so the date is
        // always required.
        if (TextUtils.isEmpty(produceLicenceExpireDate) && produceTypeIndex != 2) {
            ToastUtils.show("请选择许可证有效期");
            return false;
        }
        // This photo check uses the same index 2 exemption as the date check above.
        if ((produceLicencePics == null || produceLicencePics.size() == 0) && produceTypeIndex != 2) {
            ToastUtils.show("请上传" + entTypeTitleView.getText().toString());
            return false;
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        // The activity's layout, supplying every view id that bindViews looks up.
        return R.layout.activity_producer_info_record;
    }

    private TitleBar titleBar;

    private RadioGroup producerTypeGroup;
    private RadioButton internalProducerRadio, abroadProxyRadio;

    private EditText licenceNoEdit;

    private AppCompatImageView clearLicenceNoView;
    private TextView checkNoView;
    private EditText entNameEdit;
    private EditText entPrincipalEdit;

    private RequiredTextView addressTitle;
    private EditText contactEdit;
    private EditText entAddressEdit;
    private EditText produceTypeEdit;

    private RequiredTextView produceInfoTitle;
    private RecyclerView produceInfoRecycler;
    private TextView licenceDateView;
    private SwitchButton longTermSwitch;
    private TextView longTermView;

    private String licenceDateText;

    private RecyclerView licencePicRecycler;
    private PhotoPickerAdapter licencePicAdapter;

    /**
     * entTypeTitleView supplies the label used in validation messages. licenceTypeView shows the
     * chosen type and opens the type picker when clicked.
     */
    private TextView entTypeTitleView, licenceTypeView;

    private RequiredTextView entTypeLicTitle;
    private EditText produceLicenceEdit;

    private RequiredTextView proLicenceDateTitle;
    private TextView proLicenceDateView;

    private RequiredTextView proLicencePicTitle;
    private RecyclerView produceLicencePicRecycler;
    /**
     * Each adapter is created in initView with a maximum of one photo.
     */
    private PhotoPickerAdapter produceLicencePicAdapter;

    private AppCompatCheckBox recordSupplierCheck;
    private AppCompatButton nextButton;

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Every other method that touches a view field depends on these lookups, which is why
        // initView calls this first.
        titleBar = findViewById(R.id.tb_title);

        producerTypeGroup = findViewById(R.id.rg_producer_type);
        internalProducerRadio = findViewById(R.id.rb_internal_producer);
        abroadProxyRadio = findViewById(R.id.rb_abroad_proxy);

        licenceNoEdit = findViewById(R.id.et_ent_licence);
        clearLicenceNoView = findViewById(R.id.iv_del_ent_no);
        checkNoView = findViewById(R.id.tv_check_no);
        entNameEdit = findViewById(R.id.et_ent_name);
        entPrincipalEdit = findViewById(R.id.et_ent_fzr);
        addressTitle = findViewById(R.id.tv_address_title);
        contactEdit = findViewById(R.id.et_ent_contact);
        entAddressEdit = findViewById(R.id.et_ent_address);
        produceTypeEdit = findViewById(R.id.et_produce_type);
        produceInfoTitle = findViewById(R.id.rv_produce_info_title);
        produceInfoRecycler = findViewById(R.id.rv_produce_info);
        licenceDateView = findViewById(R.id.tv_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermView = findViewById(R.id.tv_long_term);

        licencePicRecycler = findViewById(R.id.rv_licence_pic);

        entTypeTitleView = findViewById(R.id.tv_ent_type_title);
        entTypeLicTitle = findViewById(R.id.tv_ent_type_lic);
        licenceTypeView = findViewById(R.id.tv_licence_type);
        produceLicenceEdit = findViewById(R.id.et_produce_licence);
        proLicenceDateTitle = findViewById(R.id.tv_pro_licence_date_title);
        proLicenceDateView = findViewById(R.id.tv_pro_licence_date);
        proLicencePicTitle = findViewById(R.id.tv_pro_licence_pic_title);
        produceLicencePicRecycler = findViewById(R.id.rv_produce_licence_pic);
        recordSupplierCheck = findViewById(R.id.cb_record_supplier);
        nextButton = findViewById(R.id.btn_next);

    }

    // 根据证件号码获取企业信息
    private void fetchEntInfo(String socialCreditCode) {
        // The loading dialog opened here is closed in both onSucceed and onFail.
        showDialog("正在获取企业信息");
        // The request body is a JSON object holding the single key socialCreditCode. If put fails,
        // the exception is only printed and an empty object is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("socialCreditCode", socialCreditCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request =
                EasyHttp.post(this)
                        .api(new GetRecordEntInfoApi())
                        .json(params.toString());

        request.request(new HttpCallback<HttpData<GetRecordEntInfoApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<GetRecordEntInfoApi.DataBean> result) {

                Timber.d("Hello %s", result.getMessage());
                // The dialog closes before the code is checked, so it goes away for every server
                // reply, including non-zero codes.
                hideDialog();
                if (result.getCode() == 0) {
                    // 数据填充
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.entType)) {
                        entType = result.getData().coopInfoVo.entType;
                    }
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.entName)) {
                        entNameEdit.setText(result.getData().coopInfoVo.entName);
                    }
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.businessAddr)) {
                        entAddressEdit.setText(result.getData().coopInfoVo.businessAddr);
                    }
                    // If there is no director, the contact person's name fills the principal field
                    // instead.
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.director)) {
                        entPrincipalEdit.setText(result.getData().coopInfoVo.director);
                    } else if (!TextUtils.isEmpty(result.getData().coopInfoVo.contact)
                            && TextUtils.isEmpty(result.getData().coopInfoVo.director)) {
                        entPrincipalEdit.setText(result.getData().coopInfoVo.contact);
                    }
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.bindPhone)) {
                        contactEdit.setText(result.getData().coopInfoVo.bindPhone);
                    }
                    if (!TextUtils.isEmpty(result.getData().coopInfoVo.businessScope)) {
                        produceTypeEdit.setText(result.getData().coopInfoVo.businessScope);
                    }
                    // Each entry in list is one licence record, and its type string picks which
                    // part of the form it fills.
                    if (result.getData().list != null && result.getData().list.size() > 0) {

                        for (int i = 0; i < result.getData().list.size(); i++) {
                            GetRecordEntInfoApi.DataBean.LicenceInfo licenceInfo = result.getData().list.get(i);
                            Timber.d("Licence: %s", licenceInfo.type);

                            // Entries with an empty type are skipped and the loop goes on to the
                            // next one.
                            if (TextUtils.isEmpty(licenceInfo.type)) continue; // 无效类型则跳过

                            // Type "1" is the business licence. It is handled the same way
                            // whatever the producer type is.
                            if (licenceInfo.type.equals("1")) {
                                // 营业执照信息
                                licenceExpireDate = licenceInfo.expireTime;
                                licenceDateView.setText(licenceExpireDate);
                                // The list is cleared rather than appended to, because each
                                // adapter holds one photo. A refetch replaces the old picture.
                                if (licencePics == null) licencePics = new ArrayList<>();
                                if (licencePics.size() > 0) {
                                    licencePics.clear();
                                    licencePicAdapter.clearItems();
                                }
                                // The preview path picPathPro1 is displayed, while picPath1 is
                                // kept as the stored path that submission sends.
                                licencePics.add(licenceInfo.picPathPro1);
                                entLicencePicUrl = licenceInfo.picPath1;
                                licencePicAdapter.setPaths(licencePics);
                            } else if ( producerType.equals("1") ) {
                                // 生产商-生产商类型为国产

                                Timber.d("Type: %s", licenceInfo.type);

                                // Domestic mapping: "8" gives index 0, "9" gives 1 and "31" gives
                                // 2. Any other type hits return, which leaves onSucceed entirely,
                                // so later list entries are never read. For example, with types
                                // [1, 32, 8] the business licence is filled, then "32" returns
                                // before "8" is reached.
                                if ( licenceInfo.type.equals("8") ) {
                                    // 生产许可证
                                    produceTypeIndex = 0;
                                } else if (licenceInfo.type.equals("9")) {
                                    // 小作坊
                                    produceTypeIndex = 1;
                                } else if (licenceInfo.type.equals("31")) {
                                    // 辅料包
                                    produceTypeIndex = 2;
                                } else return; // 无效许可证类型则跳出

                                // Indexes the current arrays. When producerType is "1", the
                                // domestic arrays are the ones installed by initData or the radio
                                // listener.
                                licenceTypeView.setText(licenceTypeNames[produceTypeIndex]);
                                produceType = licenceTypeCodes[produceTypeIndex];

                                produceLicenceEdit.setText(licenceInfo.no);
                                // The expiry date is copied as the server sends it, even when
                                // empty. validateInput then asks for a date unless the index is 2.
                                produceLicenceExpireDate = licenceInfo.expireTime;
                                proLicenceDateView.setText(produceLicenceExpireDate);
                                if (produceLicencePics == null) produceLicencePics = new ArrayList<>();
                                if (produceLicencePics.size() > 0) {
                                    produceLicencePics.clear();
                                    produceLicencePicAdapter.clearItems();
                                }
                                // The photo is set only when both the preview path and the stored
                                // path exist. Otherwise the list stays empty and validateInput
                                // asks for an upload, except for index 2.
                                if (!TextUtils.isEmpty(licenceInfo.picPathPro1)
                                        && !TextUtils.isEmpty(licenceInfo.picPath1)) {
                                    produceLicencePics.add(licenceInfo.picPathPro1);
                                    produceLicencePicUrl = licenceInfo.picPath1;
                                    produceLicencePicAdapter.setPaths(produceLicencePics);
                                }
                            } else if (producerType.equals("2")) {
                                // 生产商-生产商类型为进口/代理

                                if (licenceInfo.type.equals("4")) {
                                    // 经营许可证
                                    produceTypeIndex = 0;
                                }else return;

                                // For import/agent only type "4" is recognised, always at index 0
                                // of the single-entry arrays.
                                licenceTypeView.setText(licenceTypeNames[produceTypeIndex]);
                                produceType = licenceTypeCodes[produceTypeIndex];

                                produceLicenceEdit.setText(licenceInfo.no);
                                produceLicenceExpireDate = licenceInfo.expireTime;
                                proLicenceDateView.setText(produceLicenceExpireDate);
                                if (produceLicencePics == null) produceLicencePics = new ArrayList<>();
                                if (produceLicencePics.size() > 0) {
                                    produceLicencePics.clear();
                                    produceLicencePicAdapter.clearItems();
                                }
                                if (!TextUtils.isEmpty(licenceInfo.picPathPro1)
                                        && !TextUtils.isEmpty(licenceInfo.picPath1)) {
                                    produceLicencePics.add(licenceInfo.picPathPro1);
                                    produceLicencePicUrl = licenceInfo.picPath1;
                                    produceLicencePicAdapter.setPaths(produceLicencePics);
                                }

                            }


                        }

                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure only the loading dialog is closed; no field is changed.
                super.onFail(e);
                hideDialog();
            }
        });

    }


    @Override
    public void initView() {
        // Views must be bound before the listeners below are attached.
        bindViews();

        // All of these clicks go to onClick. The supplier checkbox is also given its own
        // check-change listener further down.
        setOnClickListener(licenceDateView,
                clearLicenceNoView,
                checkNoView,
                licenceTypeView,
                proLicenceDateView,
                recordSupplierCheck,
                nextButton);


        // The initial setChecked(true) happens before its listener is attached, so it does not
        // fire. initData supplies the same domestic defaults instead.
        titleBar.setTitle("新增生产商");
        // 默认为国内生产商
        internalProducerRadio.setChecked(true);


        // 监听生产商类型变化，切换许可证类型和地址标题
        internalProducerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Each button acts only when it becomes checked. It resets producerType,
                // produceType and the index together, so a type picked under the other producer
                // kind cannot carry over.
                if (b) {
                    producerTypeGroup.clearCheck();
                    abroadProxyRadio.setChecked(false);
                    producerType = "1";
                    // Code "8" matches index 0 of the domestic code array set just below.
                    produceType = "8"; // 默认为生产许可证
                    // 许可证类型
                    licenceTypeNames = new String[]{"食品生产许可证", "食品小作坊许可证", "辅料包登记号", "动物卫生防疫条件合格证"};
                    licenceTypeCodes = new String[]{"8", "9", "31", "32"};

                    produceTypeIndex = 0; // 默认为生产许可证
                    licenceTypeView.setText("食品生产许可证");
                    addressTitle.setText("生产地址");
                }

            }
        });
        abroadProxyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    // 若选择进口/代理，则切换为经营许可证类型
                    producerTypeGroup.clearCheck();
                    internalProducerRadio.setChecked(false);
                    // Code "2" is what fetchEntInfo checks to pick the import/agent licence
                    // mapping.
                    producerType = "2";
                    // 默认为经营许可证
                    produceType = "4";

                    // A single entry means the type picker offers one option and the index stays
                    // 0.
                    licenceTypeNames = new String[]{"食品经营许可证"};
                    licenceTypeCodes = new String[]{"4"};

                    produceTypeIndex = 0; // 默认为经营许可证
                    licenceTypeView.setText("食品经营许可证");
                    addressTitle.setText("经营地址");
                }
            }
        });

        // 营业执照照片上传
        licencePicAdapter = new PhotoPickerAdapter(ProducerInfoRecordActivity.this, 1);
        // Three grid columns with a one-photo adapter. Nested scrolling is disabled so the list
        // scrolls with the outer page.
        licencePicRecycler.setLayoutManager(new GridLayoutManager(ProducerInfoRecordActivity.this, 3));
        licencePicRecycler.setAdapter(licencePicAdapter);
        licencePicRecycler.setNestedScrollingEnabled(false);
        licencePicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {

                // The picker is asked for the remaining slots, maximum minus current. For example,
                // 1 - 0 = 1 when the slot is empty.
                ImageSelectActivity.start(ProducerInfoRecordActivity.this, licencePicAdapter.getMaxCount() - licencePicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {

                        // The selection replaces the list, then the first path is uploaded. The
                        // key "entLickUrl" tells uploadImage to store the result in
                        // entLicencePicUrl.
                        licencePics = data;
                        licencePicAdapter.setPaths(licencePics);
                        uploadImage(licencePics, "entLickUrl");
                    }

                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }

            @Override
            public void onPreview(int currentPosition, List<String> pathList) {
                ImagePreviewActivity.start(getContext(), pathList, currentPosition);
            }

            @Override
            public void onRemove(int position) {

                // Removing the photo also clears its uploaded path, so buildRecordParams does not
                // send a picture the user removed.
                licencePics.remove(position);
                entLicencePicUrl = "";

            }
        });


        // 许可证照片上传
        produceLicencePicAdapter = new PhotoPickerAdapter(ProducerInfoRecordActivity.this, 1);
        produceLicencePicRecycler.setLayoutManager(new GridLayoutManager(ProducerInfoRecordActivity.this, 3));
        produceLicencePicRecycler.setAdapter(produceLicencePicAdapter);
        produceLicencePicRecycler.setNestedScrollingEnabled(false);
        produceLicencePicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {

                ImageSelectActivity.start(ProducerInfoRecordActivity.this, produceLicencePicAdapter.getMaxCount() - produceLicencePicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {

                        // Same flow as the business licence picker; the key "proLicUrl" routes the
                        // upload result into produceLicencePicUrl.
                        produceLicencePics = data;
                        produceLicencePicAdapter.setPaths(produceLicencePics);
                        uploadImage(produceLicencePics, "proLicUrl");
                    }

                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }

            @Override
            public void onPreview(int currentPosition, List<String> pathList) {
                ImagePreviewActivity.start(getContext(), pathList, currentPosition);
            }

            @Override
            public void onRemove(int position) {
                produceLicencePics.remove(position);
                // Clearing the path makes buildRecordParams leave picPath1 out of the production
                // licence entry.
                produceLicencePicUrl = "";

            }
        });

        // 监听是否直接备案至供货商
        recordSupplierCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The field simply follows the checkbox, true when checked and false when not.
                if (b) {
                    supplierRecord = true;
                } else {
                    supplierRecord = false;
                }
            }
        });

        // 根据输入内容设置视图
        licenceNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the licence number field has text and is
                // hidden when it becomes empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (clearLicenceNoView.getVisibility() == View.INVISIBLE) {
                        clearLicenceNoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearLicenceNoView.getVisibility() == View.VISIBLE) {
                        clearLicenceNoView.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });


        // 监听许可证类型输入
        licenceTypeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.d(s.toString());
                if (!TextUtils.isEmpty(s.toString())) {
                    // 辅料包特殊
                    if (s.toString().equals("辅料包登记号")) {
                        proLicenceDateTitle.setPrefix(" ");
                        proLicencePicTitle.setPrefix(" ");

                    } else {
                        proLicenceDateTitle.setPrefix("*");
                        proLicencePicTitle.setPrefix("*");

                    }
                    // Both titles are rewritten on every non-empty change, so only the prefix
                    // differs between types.
                    proLicenceDateTitle.setText("有效期至");
                    proLicencePicTitle.setText("许可证图片");

                }


            }
        });


        // 监听长期切换
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Long-term uses the fixed date 2099-12-31, the last day the 1990–2099 date
                // dialogs offer. Switching off clears the date, so validateInput asks for one
                // again.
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

        // The query link is forced visible whatever the layout sets.
        checkNoView.setVisibility(View.VISIBLE);

    }


    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // A white status bar with dark icons, built on top of the base configuration.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The clear icon only empties the licence number when there is something to clear.
        if (v == clearLicenceNoView) {
            if (!TextUtils.isEmpty(licenceNoEdit.getText().toString())) {
                licenceNoEdit.setText("");
            }
        } else if (v == checkNoView) {
            // 点击查询
            if (TextUtils.isEmpty(licenceNoEdit.getText().toString())
                    || licenceNoEdit.getText().toString().length() < 16) {

                // Shown when the field is empty or under 16 characters; a 15-character entry, for
                // example, is refused before any pattern check.
                ToastUtils.show("请输入正确证照号");
            } else {
                // Both accepted formats lead to the same query with type "1". The uppercased text
                // is what gets sent.
                if (StringUtils.isLicenceNo(licenceNoEdit.getText().toString().toUpperCase() )) {
                    checkRecordByLicence(licenceNoEdit.getText().toString().toUpperCase(), "1");
                } else if (CreditCodeUtil.isCreditCode(licenceNoEdit.getText().toString().toUpperCase() )) {
                    checkRecordByLicence(licenceNoEdit.getText().toString().toUpperCase(), "1");
                } else {
                    ToastUtils.show("请输入正确证照号");
                }
            }
        } else if (v == licenceDateView) {
            // 点击选择营业期限日期
            new DateDialog.Builder(ProducerInfoRecordActivity.this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProducerRecordLicenceDateListener(this))
                    .show();

        } else if (v == licenceTypeView) {
            // 点击许可证类型选择器
            new SelectDialog.Builder(ProducerInfoRecordActivity.this)
                    .setTitle("请选择许可证类型")
                    .setList(licenceTypeNames)
                    .setSingleSelect()
                    .setSelect(produceTypeIndex)
                    .setListener(new ProducerRecordLicenceTypeListener(this))
                    .show();
        } else if (v == proLicenceDateView) {
            // 点击选择生产许可证有效期
            new DateDialog.Builder(ProducerInfoRecordActivity.this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProduceLicenceDateListener(this))
                    .show();

        } else if (v == nextButton) {
            // 输入验证
            if (validateInput() == false) return;

            // Reached only after validateInput returns true, so all form fields now hold checked
            // values. Confirming is handled by ProducerSubmitConfirmListener.
            Timber.d("拼接值了");
            new MessageDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("确定要提交该企业备案信息吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ProducerSubmitConfirmListener(this))
                    .show();


        }
    }

    // 同步备案至供货商
    private void submitSupplierRecord() {
        // Posts the supplier API with no body of its own; the request carries only what
        // AddSupplierRecordApi defines.
        PostRequest request =
                EasyHttp.post(this)
                        .api(new AddSupplierRecordApi());

        request.request(new HttpCallback<HttpData<AddSupplierRecordApi.DataBean>>(this) {

            @Override
            public void onSucceed(HttpData<AddSupplierRecordApi.DataBean> result) {

                Timber.d("Hello %s", result.getMessage());
                // Either way the screen closes 1000 ms later. A success shows a fixed message, and
                // any other code shows the server's message.
                if (result.getCode() == 0) {
                    ToastUtils.show("同步到供货商成功");
                    postDelayed(() -> finishActivity(), 1000);
                } else {
                    ToastUtils.show(result.getMessage());
                    postDelayed(() -> finishActivity(), 1000);
                }
                // The dialog closes after the delayed finish is scheduled, on both branches.
                hideDialog();
            }

            // A named helper so both branches can post the same finish action.
            private void finishActivity() {
                finish();
            }

            @Override
            public void onFail(Exception e) {
                // After a network failure the activity stays open so the user can try again.
                super.onFail(e);
                hideDialog();
                ToastUtils.show("发生错误");
            }
        });


    }

    // 根据输入内容构建备案信息请求参数
    JSONObject buildRecordParams(boolean toSupplier) {

        // Resulting shape: isSupplier, a coopInfoVo object with the enterprise fields, and a list
        // array holding the business licence entry and then the production licence entry.
        JSONObject params = new JSONObject();
        new JSONObject();
        JSONObject ent = new JSONObject();
        JSONObject license = new JSONObject();
        JSONObject produceLicence = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            // 是否同步备案至供货商关系
            if (toSupplier) {
                // The flag is sent as the strings "1" or "0", not as a boolean.
                params.put("isSupplier", "1");
            } else {
                params.put("isSupplier", "0");
            }
            ent.put("producerType", producerType);
            // mainType, isLicComplete and recordType are fixed values and do not depend on the
            // form.
            ent.put("mainType", "1");
            ent.put("entType", entType);
            // uniscid carries the uppercased licence number that validateInput stored.
            ent.put("uniscid", licenceNo);
            ent.put("entName", entName);
            ent.put("director", director);
            ent.put("contactTel", contactTel);
            ent.put("businessAddr", businessAddr);
            ent.put("businessScope", businessScope);
            ent.put("isLicComplete", "1"); // 证件是否完整
            ent.put("recordType", "1"); // 备案类型
            // 添加至总主体信息对象
            params.put("coopInfoVo", ent);

            // 营业执照
            license.put("picPath1", entLicencePicUrl);
            // The business licence entry always includes picPath1 and expireTime, even when they
            // are empty strings.
            license.put("expireTime", licenceExpireDate);
            license.put("no", licenceNo);
            license.put("type", "1");
            license.put("status", "1");

            // 生产许可证
            if (!TextUtils.isEmpty(produceLicencePicUrl)) {
                // picPath1 is added only when an upload or prefill produced a path. After a
                // removal the key is missing altogether.
                produceLicence.put("picPath1", produceLicencePicUrl);
            }
            produceLicence.put("no", produceLicenceNo);
            // 辅料包不包含有效期
            if (!TextUtils.isEmpty(produceLicenceExpireDate)) {
                // expireTime is left out when empty, which happens for the exempt third domestic
                // type.
                produceLicence.put("expireTime", produceLicenceExpireDate);
            }

            // produceType is the code from licenceTypeCodes, not the visible name.
            produceLicence.put("type", produceType);
            produceLicence.put("status", "1");



            // The order matters to readers of the list: the business licence is first and the
            // production licence is second.
            list.put(license);
            list.put(produceLicence);
            // 添加至总证照列表对象
            params.put("list", list);

            Timber.d("list %s", params);

        } catch (JSONException e) {
            // A JSONException is only printed, and the partly built object is still returned.
            e.printStackTrace();
        }

        return params;
    }

    // 上传图片列表
    private void uploadImage(List<String> fileParts, final String type) {

        // An empty or null list just closes any loading dialog and uploads nothing.
        if (fileParts == null || fileParts.size() == 0) {
            hideDialog();
            return;
        }

        File oldFile;
        File pic;

        try {
            // Only the first path is compressed and uploaded, which fits adapters that allow one
            // photo.
            oldFile = new File(fileParts.get(0));
            // Compressed to WEBP at quality 80 before upload. An IOException here skips the
            // upload, and the catch below only prints it.
            pic =
                    new Compressor(ProducerInfoRecordActivity.this)
                            .setQuality(80)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .compressToFile(oldFile);

            // 构建好上传api对象
            UpdateImageApi imageApi = new UpdateImageApi()
                    .setFolder("basicInfo")
                    .setFile(pic);

            // Uploaded to the "basicInfo" folder.
            PostRequest request =
                    EasyHttp.post(this)
                            .api(imageApi);

            request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                @Override
                public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                    // A failed result or missing data leaves the stored path unchanged and shows
                    // an upload failure.
                    if (!result.isSuccess() || result.getData() == null) {
                        ToastUtils.show("上传失败");
                        hideDialog();
                        return;
                    }

                    // The type key decides which field receives the relative path: "entLickUrl"
                    // for the business licence, "proLicUrl" for the production licence.
                    if (type.equals("entLickUrl")) {
                        entLicencePicUrl = result.getData().getRelativePath();

                    } else if (type.equals("proLicUrl")) {
                        produceLicencePicUrl = result.getData().getRelativePath();

                    }
                    hideDialog();

                }

                @Override
                public void onFail(Exception e) {

                    ToastUtils.show("上传失败");
                    hideDialog();

                }

                // Upload start opens the loading dialog. onEnd and each result path close it, so
                // it closes even when the callbacks overlap.
                @Override
                public void onStart(Call call) {
                    // 弹出加载动画
                    showDialog();

                }

                @Override
                public void onEnd(Call call) {
                    hideDialog();

                }

                /**
                 * 进度发生变化
                 *
                 * @param progress 当前的进度值
                 */
                @Override
                public void onProgress(int progress) {

                }
            });

        } catch (IOException e) {
            // A compression failure is only printed; no upload starts and the stored path keeps
            // its earlier value.
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // These defaults match the domestic radio state. initData also sets licenceTypeView's
        // text, so views must already be bound by initView.
        producerType = "1";
        produceType = "8";
        licenceTypeNames = new String[]{"食品生产许可证", "食品小作坊许可证", "辅料包登记号", "动物卫生防疫条件合格证"};
        licenceTypeCodes = new String[]{"8", "9", "31", "32"};
        licenceTypeView.setText("食品生产许可证");
        // The user object comes from the cache under the key "USER_BEAN", stored as a
        // UserInfoApi.UserBean.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        // 查找默认企业
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            // The loop does not stop at the first match, so if several enterprises are flagged "1"
            // the last one wins.
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (((UserInfoApi.UserBean.EntInfoVo) userBean.getEntInfoVoList().get(i)).getDefaultFlag().equals("1")) {
                    defaultEntInfo = (UserInfoApi.UserBean.EntInfoVo) userBean.getEntInfoVoList().get(i);
                }
            }
        }
        // The enterprise type of the default enterprise is read here and, when present, logged.
        entTypeCode = defaultEntInfo.getEntType();
        if (!TextUtils.isEmpty(entTypeCode)) {
            Timber.d("EntType %s", entTypeCode);
        }
    }

    /**
     * Returning false lets the system handle keyboard editor actions in its default way.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Package-private accessors let dialog listeners in this package read and write form state.
     * The setters change only the field; callers update the matching view themselves.
     */
    void setProduceTypeIndex(int produceTypeIndex) {
        this.produceTypeIndex = produceTypeIndex;
    }

    TextView getLicenceTypeView() {
        return licenceTypeView;
    }

    void setProduceType(String produceType) {
        this.produceType = produceType;
    }

    String[] getLicenceTypeCodes() {
        return licenceTypeCodes;
    }

    void setLicenceExpireDate(String licenceExpireDate) {
        this.licenceExpireDate = licenceExpireDate;
    }

    TextView getLicenceDateView() {
        return licenceDateView;
    }

    String getLicenceExpireDate() {
        return licenceExpireDate;
    }

    /**
     * ProduceLicenceDateListener stores the picked date here, then reads it back through the
     * getter below to show it.
     */
    void setProduceLicenceExpireDate(String produceLicenceExpireDate) {
        this.produceLicenceExpireDate = produceLicenceExpireDate;
    }

    TextView getProLicenceDateView() {
        return proLicenceDateView;
    }

    String getProduceLicenceExpireDate() {
        return produceLicenceExpireDate;
    }

    /**
     * Exposes the checkbox state to code outside this class.
     */
    boolean isSupplierRecord() {
        return supplierRecord;
    }

}
