/*
 * Collects a record for either an enterprise or a natural person, uploads its images and hands the
 * finished JSON to a confirmation dialog. The two radio buttons set producerType and swap the
 * enterprise and person layouts. For an enterprise, typing a valid credit code runs
 * checkEntRecord, and a code of 0 leads to loadEntInfo, which prefills the fields and the licence
 * image. Picked images are compressed and uploaded, and the server's relative paths are kept in
 * fields. On submit, validateForm copies the inputs into fields that buildSubmitJson then reads,
 * so validation must run first.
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

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;

import com.sytezo.gsyenterprisepro.R;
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
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
 * Date listeners in this package write back through the package-private accessors below rather
 * than touching the views directly.
 */
public final class RetrieveEntRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private RadioGroup producerTypeGroup;
    private RadioButton entRadio;
    private RadioButton personRadio;
    private LinearLayout entInfoLayout;
    private EditText entLicenceInput;
    private EditText entNameInput;
    private EditText entDirectorInput;
    private EditText entContactInput;
    private EditText entAddressInput;
    private LinearLayout personInfoLayout;
    private EditText personIdInput;
    private EditText personNameInput;
    private EditText personContactInput;
    private EditText processAddressInput;
    private LinearLayout entLicenceLayout;
    private TextView licenceDateView;
    private SwitchButton longTermSwitch;
    private TextView longTermView;
    private RecyclerView licenceImageList;
    private LinearLayout personLicenceLayout;
    private TextView idCardDateView;
    private AppCompatImageView idCardFrontView;
    private ImageView clearFrontView;
    private AppCompatImageView idCardBackView;
    private ImageView clearBackView;
    private AppCompatButton nextButton;
    private PhotoPickerAdapter licenceImageAdapter;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private String recordId;
    /**
     * Is "1" for the enterprise form and "2" for the person form; validateForm rejects any other
     * value.
     */
    private String producerType;
    /**
     * Stays null until images are picked or prefilled. It holds paths used for display, while the
     * path that is submitted is kept in entLicensePath.
     */
    private List<String> licencePaths;
    /**
     * This field and the ones after it, up to processAddress, are filled only by validateForm and
     * read by buildSubmitJson.
     */
    private String entLicenceNo;
    private String entName;
    private String director;
    private String contactPhone;
    private String businessAddress;
    private String licenceExpireDate;
    private String entType;
    private String personId;
    private String personName;
    private String personPhone;
    private String processAddress;
    private String idCardExpireDate;
    /**
     * Local URIs of the picked ID-card images, used to show and preview them.
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;
    /**
     * Relative paths returned by a successful upload. Both submission and the choice between
     * picking and previewing depend on them.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    /**
     * Set either by a licence upload or by the picPath1 of a prefilled licence.
     */
    private String entLicensePath;

    private TextView checkNoView;
    private AppCompatImageView clearEntNoView;

    /**
     * Passes id under the "id" extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RetrieveEntRecordActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // Every later step uses the views, so binding has to come first.
        bindViews();

        titleBar.setTitle("回收企业新增");

        // All of these clicks go to onClick, which picks the branch by comparing view identity.
        setOnClickListener(
         licenceDateView, clearEntNoView, checkNoView,
         idCardDateView, idCardFrontView, idCardBackView,
         clearFrontView, clearBackView, nextButton
        );

        // The button is checked before its listener is attached, so this call does not run the
        // listener. The default producerType comes from initData instead.
        entRadio.setChecked(true);
        entRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each radio listener acts only when its button becomes checked. It unchecks the other
            // button, sets producerType and shows just one pair of layouts.
            if (isChecked) {
                producerTypeGroup.clearCheck();
                personRadio.setChecked(false);

                producerType = "1";
                entInfoLayout.setVisibility(View.VISIBLE);
                entLicenceLayout.setVisibility(View.VISIBLE);

                personInfoLayout.setVisibility(View.GONE);
                personLicenceLayout.setVisibility(View.GONE);
            }
        });

        personRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                producerTypeGroup.clearCheck();
                entRadio.setChecked(false);

                producerType = "2";
                entInfoLayout.setVisibility(View.GONE);
                entLicenceLayout.setVisibility(View.GONE);

                personInfoLayout.setVisibility(View.VISIBLE);
                personLicenceLayout.setVisibility(View.VISIBLE);
            }
        });

        // 初始化图片列表
        licenceImageAdapter = new PhotoPickerAdapter(this, 1);
        // Shows a three-column grid. Nested scrolling is off so the list scrolls together with the
        // outer page.
        licenceImageList.setLayoutManager(new GridLayoutManager(this, 3));
        licenceImageList.setAdapter(licenceImageAdapter);
        licenceImageList.setNestedScrollingEnabled(false);

        licenceImageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // Relies on licencePaths being in the same order as the adapter's items.
                licencePaths.remove(position);
            }
            @Override
            public void onPreview(int position, List<String> urls) {
                ImagePreviewActivity.start(getContext(),urls,position);
            }
            @Override
            public void onAddRequested() {
                // Asks only for the slots still free, which is the maximum minus the current
                // count; with a maximum of 1 and no image, it asks for 1.
                ImageSelectActivity.start(RetrieveEntRecordActivity.this, licenceImageAdapter.getMaxCount() - licenceImageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Replaces the list with the new selection. uploadFile sends only its
                        // first element, under the entLicUrl flag.
                        licencePaths = data;
                        licenceImageAdapter.addItems(licencePaths);
                        uploadFile(licencePaths,"entLicUrl");
                    }
                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
        });

        entLicenceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The text is uppercased before the credit-code test. A check request goes out
                // each time an edit leaves a valid code.
                if(!TextUtils.isEmpty(s.toString())){
                    Timber.d("EntLic %s",s.toString().toUpperCase());
                    if(CreditCodeUtil.isCreditCode(s.toString().toUpperCase())){
                         checkEntRecord(s.toString().toUpperCase(),"5");
                    }
                }
            }
        });

        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                // When on, a fixed long-term date fills the licence date. When off, the date is
                // cleared, so validateForm asks for a date again.
                if(checked){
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

    @Override
    public void initData() {
        // Matches the enterprise radio that initView checks by default.
        producerType = "1";
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Clearing the text also fires the TextWatcher, which sends nothing for empty text.
        if(view == clearEntNoView){
            if(!TextUtils.isEmpty(entLicenceInput.getText().toString())){
                entLicenceInput.setText("");
            }
        } else if (view == checkNoView) {
            // Fewer than 16 characters is rejected before any request is made. This button checks
            // with record type "5", like the check made while typing.
            if (TextUtils.isEmpty(entLicenceInput.getText().toString()) || entLicenceInput.getText().toString().length() < 16){
                ToastUtils.show("请输入正确证照号");
                return;
            }
            checkEntRecord(entLicenceInput.getText().toString().toUpperCase(),"5");
        }  else if (view == licenceDateView) {
            // Lets the user pick years from 1990 to 2099. The listener gets this activity so it
            // can write the result back.
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new RetrieveEntLicenceDateListener(this))
                    .show();
        }  else if (view == idCardDateView) {
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new IdCardDateListener(this))
                    .show();
        } else if (view == idCardFrontView) {
            // The keys "idCardFront" and "idCardBack" are the only values onIdCardImageClick and
            // clearIdCardImage act on.
            onIdCardImageClick("idCardFront");
        } else if (view == idCardBackView) {
            onIdCardImageClick("idCardBack");
        } else if (view == clearFrontView) {
            clearIdCardImage("idCardFront");
        } else if (view == clearBackView) {
            clearIdCardImage("idCardBack");
        }  else if (view == nextButton) {
            Timber.d("Submit");
            // 前端数据校验
            if(!validateForm()){
                return;
            }
            JSONObject params = buildSubmitJson(producerType);
            Timber.d("params %s",params);
            if(null == params) return;

            // Nothing is sent here; the confirm listener receives the built params.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要提交该企业备案信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new RetrieveEntSubmitConfirmListener(this,params))
                    .show();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disinfect_ent_info_record;
    }

    String getLicenceExpireDate() {
        return licenceExpireDate;
    }

    void setLicenceExpireDate(String licenceExpireDate) {
        this.licenceExpireDate = licenceExpireDate;
    }

    TextView getLicenceDateView() {
        return licenceDateView;
    }

    String getIdCardExpireDate() {
        return idCardExpireDate;
    }

    void setIdCardExpireDate(String idCardExpireDate) {
        this.idCardExpireDate = idCardExpireDate;
    }

    TextView getIdCardDateView() {
        return idCardDateView;
    }

    /**
     * Each cast must match the widget type declared in the layout, or binding throws
     * ClassCastException.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        producerTypeGroup = (RadioGroup) findViewById(R.id.rg_producer_type);
        entRadio = (RadioButton) findViewById(R.id.rb_ent);
        personRadio = (RadioButton) findViewById(R.id.rb_natural_man);
        entInfoLayout = (LinearLayout) findViewById(R.id.ll_ent_info);
        entLicenceInput = (EditText) findViewById(R.id.et_ent_licence);
        clearEntNoView = (AppCompatImageView) findViewById(R.id.iv_del_ent_no);
        checkNoView = (TextView) findViewById(R.id.tv_check_no);
        entNameInput = (EditText) findViewById(R.id.et_ent_name);
        entDirectorInput = (EditText) findViewById(R.id.et_ent_fzr);
        entContactInput = (EditText) findViewById(R.id.et_ent_contact);
        entAddressInput = (EditText) findViewById(R.id.et_ent_address);
        personInfoLayout = (LinearLayout) findViewById(R.id.ll_perosn_info);
        personIdInput = (EditText) findViewById(R.id.et_person_id);
        personNameInput = (EditText) findViewById(R.id.et_person_name);
        personContactInput = (EditText) findViewById(R.id.et_person_contact);
        processAddressInput = (EditText) findViewById(R.id.et_process_address);
        entLicenceLayout = (LinearLayout) findViewById(R.id.ll_ent_licence);
        licenceDateView = (TextView) findViewById(R.id.tv_licence_date);
        longTermSwitch = (SwitchButton) findViewById(R.id.sb_long_term);
        longTermView = (TextView) findViewById(R.id.tv_long_term);
        licenceImageList = (RecyclerView) findViewById(R.id.rv_licence_img);
        personLicenceLayout = (LinearLayout) findViewById(R.id.ll_person_licence);
        idCardDateView = (TextView) findViewById(R.id.tv_id_card_date);
        idCardFrontView = (AppCompatImageView) findViewById(R.id.iv_id_card_front);
        clearFrontView = (ImageView) findViewById(R.id.iv_del_front);
        idCardBackView = (AppCompatImageView) findViewById(R.id.iv_id_card_back);
        clearBackView = (ImageView) findViewById(R.id.iv_del_back);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
    }
    /**
     * A result code of 0 means the number can be recorded, so the form is prefilled from it. Any
     * other code shows a warning dialog. A request failure runs the default handling and then
     * shows a toast.
     */
    private void checkEntRecord(String uniscid, String recordType){
        EasyHttp.get(this)
                .api(new CheckRecordByEntLicApi(uniscid,recordType))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {
                        Timber.d("Hello %s",result.getMessage());
                        if(result.getCode()==0){
                            ToastUtils.show("该证号可备案");
                            loadEntInfo(uniscid);
                        } else {
                            new TipsDialog.Builder(RetrieveEntRecordActivity.this)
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
    private void loadEntInfo(String uniscid){

        // The progress dialog is hidden in both onSucceed and onFail.
        showDialog("正在获取企业信息");

        JSONObject paramsJson = new JSONObject();
        // If put fails, the request is still sent with whatever the body holds.
        try {
            paramsJson.put("socialCreditCode",uniscid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new GetRecordEntInfoApi())
                 .json(paramsJson.toString())
                .request(new HttpCallback<HttpData<GetRecordEntInfoApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetRecordEntInfoApi.DataBean> result) {
                        Timber.d("Hello %s",result.getMessage());
                        hideDialog();
                        if(result.getCode()==0){
                            // An absent entType becomes an empty string, not null, so
                            // buildSubmitJson still writes the key.
                            if(!TextUtils.isEmpty(result.getData().coopInfoVo.entType)){
                                entType = result.getData().coopInfoVo.entType;
                            } else {
                                entType = "";
                            }
                            if(!TextUtils.isEmpty(result.getData().coopInfoVo.entName)){
                                entNameInput.setText(result.getData().coopInfoVo.entName);
                            }
                            if(!TextUtils.isEmpty(result.getData().coopInfoVo.businessAddr)){
                                entAddressInput.setText(result.getData().coopInfoVo.businessAddr);
                            }
                            // The director field falls back to the contact name when no director
                            // is given.
                            if(!TextUtils.isEmpty(result.getData().coopInfoVo.director)){
                                entDirectorInput.setText(result.getData().coopInfoVo.director);
                            } else if(!TextUtils.isEmpty(result.getData().coopInfoVo.contact) && TextUtils.isEmpty(result.getData().coopInfoVo.director)){
                                entDirectorInput.setText(result.getData().coopInfoVo.contact);
                            }
                            if(!TextUtils.isEmpty(result.getData().coopInfoVo.bindPhone)){
                                entContactInput.setText(result.getData().coopInfoVo.bindPhone);
                            }
                            // 营业执照
                            if(null!=result.getData().list && result.getData().list.size()>0){
                                for (int i = 0; i < result.getData().list.size(); i++) {
                                    GetRecordEntInfoApi.DataBean.LicenceInfo licenceInfo = result.getData().list.get(i);
                                    if(null!=licenceInfo && !TextUtils.isEmpty(licenceInfo.type) && licenceInfo.type.equals("1")){
                                        licenceExpireDate = licenceInfo.expireTime;
                                        licenceDateView.setText(licenceExpireDate);
                                        if(null==licencePaths){
                                            licencePaths = new ArrayList<>();
                                        }
                                        if(licencePaths.size()>0){
                                            licencePaths.clear();
                                            licenceImageAdapter.clearItems();
                                        }
                                        licencePaths.add(licenceInfo.picPathPro1);
                                        entLicensePath = licenceInfo.picPath1;
                                        licenceImageAdapter.addItems(licencePaths);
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
     * url is the uploaded relative path. When it is empty, one image is picked and uploaded.
     * Otherwise the local URI is previewed. The side is chosen by the view id.
     */
    private void pickOrPreviewImage(String url, AppCompatImageView view){
        if(TextUtils.isEmpty(url)){
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if(data.size()>0){
                        if(view.getId() == R.id.iv_id_card_front){
                            idCardFrontUrl = data.get(0);
                            // The local image appears at once. If the upload then fails, its
                            // onFail puts the placeholder back.
                            Uri uri = Uri.parse(idCardFrontUrl);
                            idCardFrontView.setImageURI(uri);

                            uploadFile(data,"idCardFrontUrl");

                            clearFrontView.setVisibility(View.VISIBLE);
                        } else if (view.getId() == R.id.iv_id_card_back){
                            idCardBackUrl = data.get(0);
                            Uri uri = Uri.parse(idCardBackUrl);
                            idCardBackView.setImageURI(uri);

                            uploadFile(data,"idCardBackUrl");

                            clearBackView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    toast("取消了");
                }
            });
        } else {
            if(view.getId()==R.id.iv_id_card_front){
                ImagePreviewActivity.start(getContext(),idCardFrontUrl);
            } else if(view.getId()==R.id.iv_id_card_back){
                ImagePreviewActivity.start(getContext(),idCardBackUrl);
            }
        }
    }
    /**
     * Acts only when an uploaded path exists. It restores the placeholder, empties the path and
     * hides the clear button; the local URI is left as it is.
     */
    private void clearIdCardImage(String frontOrBack){
      if(null==frontOrBack) return;
      if(frontOrBack.equals("idCardFront")){
          if(!TextUtils.isEmpty(idCardFrontPath)){
              idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
              idCardFrontPath = "";
              clearFrontView.setVisibility(View.GONE);
          }
      } else if(frontOrBack.equals("idCardBack")){
          if(!TextUtils.isEmpty(idCardBackPath)){
              idCardBackView.setImageResource(R.drawable.ic_id_card_back);
              idCardBackPath = "";
              clearBackView.setVisibility(View.GONE);
          }
      }
    }
    private void onIdCardImageClick(String frontOrBack){
        if(TextUtils.isEmpty(frontOrBack)) return;

        if(frontOrBack.equals("idCardFront")){
            pickOrPreviewImage(idCardFrontPath,idCardFrontView);
        } else if(frontOrBack.equals("idCardBack")){
            pickOrPreviewImage(idCardBackPath,idCardBackView);
        }
    }
    /**
     * Checks fields in order and stops at the first failure with a toast. The phone is optional
     * but must be a mobile number when given. The address is optional.
     */
    private boolean validateForm() {

        if(producerType.equals("1")){
            // Uppercased to match the form the TextWatcher checks.
            entLicenceNo = entLicenceInput.getText().toString().toUpperCase();
            if(TextUtils.isEmpty(entLicenceNo)){
                ToastUtils.show("证照号码不能为空");
                return false;
            }
            if(!CreditCodeUtil.isCreditCode(entLicenceNo)){
                ToastUtils.show("证照号码不正确");
                return false;
            }
            entName = entNameInput.getText().toString();
            if(TextUtils.isEmpty(entName)) {
                ToastUtils.show("企业名称不能为空");
                return false;
            }
            director = entDirectorInput.getText().toString();
            if(TextUtils.isEmpty(director)) {
                ToastUtils.show("负责人不能为空");
                return false;
            }
            contactPhone = entContactInput.getText().toString();
            if(!TextUtils.isEmpty(contactPhone)){
                if(!PhoneUtil.isMobile(contactPhone)){
                    ToastUtils.show("手机号码格式有误");
                    return false;
                }
            }

            businessAddress = entAddressInput.getText().toString();

            // Filled by the date dialog, by the long-term switch or by the prefill.
            if(TextUtils.isEmpty(licenceExpireDate)){
                ToastUtils.show("请选择营业执照有效期");
                return false;
            }
            // Checks the image list, not entLicensePath.
            if(null==licencePaths || licencePaths.size()==0){
                ToastUtils.show("请上传企业营业执照");
                return false;
            }
            return true;
        } else if(producerType.equals("2")){
            personId = personIdInput.getText().toString();
            if(TextUtils.isEmpty(personId)) {
                ToastUtils.show("身份证号不能为空");
                return false;
            }
            // validateIdCard returns an empty result when the number passes.
            if(!TextUtils.isEmpty(StringUtils.validateIdCard(personId))) {
                ToastUtils.show("身份证号码有误");
                return false;
            }
            personName = personNameInput.getText().toString();
            if(TextUtils.isEmpty(personName)) {
                ToastUtils.show("姓名不能为空");
                return false;
            }
            personPhone = personContactInput.getText().toString();
            if(!TextUtils.isEmpty(personPhone)){
                if(!PhoneUtil.isMobile(personPhone)){
                    ToastUtils.show("手机号码不正确");
                    return false;
                }
            }
            processAddress = processAddressInput.getText().toString();
            if(TextUtils.isEmpty(idCardExpireDate)){
                ToastUtils.show("请选择身份证有效期");
                return false;
            }
            // Paths are set only after a successful upload, so an image that was picked but not
            // uploaded fails here.
            if(TextUtils.isEmpty(idCardFrontPath)){
                ToastUtils.show("请上传身份证正面照");
                return false;
            }
            if(TextUtils.isEmpty(idCardBackPath)){
                ToastUtils.show("请上传身份证反面照");
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Compresses only the first image, to WEBP at quality 80, and posts it to the basicInfo
     * folder. The flag chooses which path field takes the returned relative path. An empty list
     * only hides the dialog.
     */
    private void uploadFile(List<String> imagePath, String flag){
        if(null==imagePath || imagePath.size()==0){
            hideDialog();
            return;
        }
        try {
            File originalFile = new File(imagePath.get(0));
            File compressedImageFile = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(originalFile);
            EasyHttp.post(this)
                    .api(new UpdateImageApi().setFolder("basicInfo").setFile(compressedImageFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // A response that is not marked success, or that has no data, goes
                            // through onFail so it gets the same rollback.
                            if (!result.isSuccess() || result.getData() == null) {
                                onFail(new IllegalStateException(result.getMessage()));
                                return;
                            }
                            if(flag.equals("idCardFrontUrl")){
                                idCardFrontPath=result.getData().getRelativePath();
                            } else if(flag.equals("idCardBackUrl")){
                                idCardBackPath=result.getData().getRelativePath();
                            } else if(flag.equals("entLicUrl")){
                                entLicensePath = result.getData().getRelativePath();
                            }

                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            // Restores the placeholder for the side that failed, and clears the
                            // licence lists for the licence flag.
                            if(flag.equals("idCardFrontUrl")){
                                idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                                clearFrontView.setVisibility(View.GONE);
                            } else if(flag.equals("idCardBackUrl")){
                                idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                                clearBackView.setVisibility(View.GONE);
                            } else if(flag.equals("entLicUrl")){
                                licenceImageAdapter.getPaths().clear();
                                licencePaths.clear();
                            }
                        }

                        @Override
                        public void onStart(Call call) {
                            // showDialog runs when the request starts. onEnd and both outcomes
                            // call hideDialog.
                            showDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideDialog();
                        }

                        @Override
                        public void onProgress(int progress) {}
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a body with coopInfoVo and a one-entry list. The person form also puts an empty
     * coopInfoExtVo object. Any other producerType gives an empty object. It returns null only
     * when a JSONException occurs.
     */
    private JSONObject buildSubmitJson(String producerType){

        JSONObject jsonObject = new JSONObject();

        JSONObject entPerson = new JSONObject();

        JSONObject coopInfoVo = new JSONObject();

        JSONObject entLicencePara = new JSONObject();

        JSONObject personLicencePara = new JSONObject();

        JSONArray licenses = new JSONArray();

        if(producerType.equals("1")){
            try {
                coopInfoVo.put("mainType", "1");
                coopInfoVo.put("uniscid", entLicenceNo);
                coopInfoVo.put("entName", entName);
                coopInfoVo.put("director", director);
                // Phone and address are written only when they are non-empty.
                if(!TextUtils.isEmpty(contactPhone)){
                    coopInfoVo.put("contactTel", contactPhone);
                }
                if(!TextUtils.isEmpty(businessAddress)){
                    coopInfoVo.put("businessAddr", businessAddress);
                }
                coopInfoVo.put("isLicComplete", "1");
                coopInfoVo.put("recordType", "5");
                // If loadEntInfo never ran, entType is null, and org.json's put drops the key.
                coopInfoVo.put("entType", entType);

                jsonObject.put("coopInfoVo", coopInfoVo);

                entLicencePara.put("picPath1",entLicensePath);
                entLicencePara.put("expireTime",licenceExpireDate);
                entLicencePara.put("no",entLicenceNo);
                entLicencePara.put("type","1");
                entLicencePara.put("status","1");

                licenses.put(entLicencePara);

                jsonObject.put("list", licenses);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if(producerType.equals("2")){
            try {
                jsonObject.put("coopInfoExtVo", entPerson);

                // personName serves as both entName and director, and the ID number is used as
                // uniscid.
                coopInfoVo.put("mainType", "2");
                coopInfoVo.put("uniscid", personId);
                coopInfoVo.put("entName", personName);
                coopInfoVo.put("director", personName);
                if(!TextUtils.isEmpty(personPhone)){
                    coopInfoVo.put("contactTel",personPhone);
                }
                if(!TextUtils.isEmpty(processAddress)){
                    coopInfoVo.put("businessAddr", processAddress);
                }
                coopInfoVo.put("isLicComplete", "1");
                coopInfoVo.put("recordType", "5");

                jsonObject.put("coopInfoVo", coopInfoVo);

                // The single licence entry carries both uploaded ID-card paths and the expiry
                // date.
                personLicencePara.put("no",personId);
                personLicencePara.put("picPath1",idCardFrontPath);
                personLicencePara.put("picPath2",idCardBackPath);
                personLicencePara.put("expireTime",idCardExpireDate);
                personLicencePara.put("type","15");
                personLicencePara.put("status","1");

                licenses.put(personLicencePara);

                jsonObject.put("list", licenses);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return jsonObject;
    }

}
