/*
 * Edits an existing collection-site record for either an enterprise or a natural person and sends
 * only the changed fields to the server. initData fills the form from a serialized record, and
 * that record's mainType sets checkType, which decides which sections show, what is validated and
 * which JSON is built. New licence or ID-card photos are compressed, uploaded one at a time, and
 * their returned relative paths are kept in the URL fields. On submit, isFormValid copies the view
 * contents into the snapshot fields, and buildSubmitJson then compares them with the loaded
 * record, so the two must run in that order. A confirm dialog comes before the POST, and the
 * screen finishes after a success code.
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
import com.sytezo.gsyenterprisepro.http.api.GetEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.ModifyRetrieveEntInfoApi;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntInfoBeanApi;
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
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.hutool.core.util.PhoneUtil;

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

public final class RetrieveEntModifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Launches this screen with the given value stored under the "id" intent extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RetrieveEntModifyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private RadioGroup radioGroup;
    private RadioButton entRadio, personRadio;
    private LinearLayout entInfoLayout;
    private EditText entLicenceEdit, entNameEdit, entPrincipalEdit,
            entContactEdit, entAddressEdit;
    private LinearLayout personInfoLayout;
    private EditText personIdEdit, personNameEdit, personContactEdit, processAddressEdit;
    private LinearLayout entLicenceLayout;
    private TextView licenceDateView, longTermView, idCardDateView;
    private RecyclerView licenceRecyclerView;
    private LinearLayout personLicenceLayout;
    private AppCompatImageView idCardFrontView, idCardBackView;
    private ImageView idCardFrontDeleteView, idCardBackDeleteView;
    private AppCompatButton nextButton;

    private PhotoPickerAdapter licencePhotoAdapter;
    /**
     * The list most recently returned by the licence image picker. The adapter's remove callback
     * trims it, and a failed licence upload clears it.
     */
    private List<String> licencePaths;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private UserInfoApi.UserBean userBean;
    /**
     * The record that was passed in, together with the three parts split out from it.
     * buildSubmitJson uses coopInfoVo and licenceInfos as the baseline that every form value is
     * compared against.
     */
    private RetrieveEntInfoBeanApi.DataBean dataBean;
    public RetrieveEntInfoBeanApi.DataBean.CoopInfoExtVo coopInfoExtVo;
    public RetrieveEntInfoBeanApi.DataBean.CoopInfoVo coopInfoVo;
    public List<RetrieveEntInfoBeanApi.DataBean.LicenceInfo> licenceInfos;
    /**
     * Set to "1" for enterprise or "2" for natural person, by initData or by the radio listeners.
     * isFormValid and buildSubmitJson only act on these two values.
     */
    private String checkType;
    /**
     * The relative path returned by the last successful licence upload. It stays null until one
     * succeeds, so an untouched licence photo never counts as changed.
     */
    private String entLicenceUrl;
    /**
     * Holds one of three things: the full server URL built in initData, the relative path from a
     * new upload, or "" after the delete icon is tapped. An empty value makes a tap on the image
     * open the picker instead of the preview.
     */
    private String idCardFrontUrl;
    /**
     * The local path of the last front image picked on this screen. The preview opens this path,
     * not the server URL.
     */
    private String idCardFrontPreview;
    private String idCardBackUrl;
    private String idCardBackPreview;
    private String entLicenceTemp;
    private String personLicenceTemp;
    /**
     * Snapshot fields that isFormValid fills from the views and buildSubmitJson reads. They are
     * only up to date immediately after a validation pass.
     */
    private String principalName;
    private String entContactTel;
    private String entAddress;
    /**
     * The licence expiry, written as yyyy-MM-dd by the date dialog or the long-term switch.
     * isFormValid reloads it from licenceDateView before a submit.
     */
    private String licenceDate;
    private String pendingDate;
    /**
     * The ID-card expiry as yyyy-MM-dd. isFormValid reloads it from idCardDateView.
     */
    private String idCardDate;
    private String pendingIdCardDate;
    private SwitchButton longTermSwitch;
    private String personContactTel;
    private String personAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_disinfect_ent_info_record;
    }

    @Override
    public void initView() {
        // The view fields have to be bound before any listener below can use them.
        initViews();
        titleBar.setTitle("回收企业修改");

        setOnClickListener(licenceDateView, idCardDateView, idCardFrontView, idCardBackView,
                idCardFrontDeleteView, idCardBackDeleteView, nextButton);

        // Checking either radio unchecks the other one, stores the matching checkType, and swaps
        // the enterprise and person sections between visible and gone. Nothing happens on the
        // uncheck event itself.
        entRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioGroup.clearCheck();
                    personRadio.setChecked(false);
                    checkType = "1";
                    entInfoLayout.setVisibility(View.VISIBLE);
                    entLicenceLayout.setVisibility(View.VISIBLE);
                    personInfoLayout.setVisibility(View.GONE);
                    personLicenceLayout.setVisibility(View.GONE);

                }
            }
        });
        personRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioGroup.clearCheck();
                    entRadio.setChecked(false);
                    checkType = "2";
                    entInfoLayout.setVisibility(View.GONE);
                    entLicenceLayout.setVisibility(View.GONE);
                    personInfoLayout.setVisibility(View.VISIBLE);
                    personLicenceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The licence grid has three columns. Nested scrolling is turned off so the grid scrolls
        // with the enclosing page.
        licencePhotoAdapter = new PhotoPickerAdapter(this, 1);
        licenceRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        licenceRecyclerView.setAdapter(licencePhotoAdapter);
        licenceRecyclerView.setNestedScrollingEnabled(false);
        licencePhotoAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {
                // The size check skips the removal when the grid holds more items than
                // licencePaths. That happens with the photo added from the record in initData,
                // which never enters licencePaths, so the list can even still be null.
                if (licencePaths != null && licencePaths.size() > position) {
                    licencePaths.remove(position);
                }
            }

            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // Asks the picker only for the free slots. With a max count of 1 and one photo
                // already in the grid, it requests 0.
                ImageSelectActivity.start(RetrieveEntModifyActivity.this,
                        licencePhotoAdapter.getMaxCount() - licencePhotoAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> data1) {
                                // The picked paths replace licencePaths and are added to the grid.
                                // Only the first one is uploaded, and its returned path ends up in
                                // entLicenceUrl.
                                licencePaths = data1;
                                licencePhotoAdapter.addItems(licencePaths);
                                uploadImage(licencePaths, "entLicUrl");
                            }

                            @Override
                            public void onCancel() {
                                toast("取消了");
                            }
                        });
            }
        });
        // Turning the switch on writes a fixed expiry string to both licenceDate and the date
        // view, and darkens the label. Turning it off empties both, so isFormValid will ask for a
        // date again unless one is picked.
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    licenceDate = "2099-12-31";
                    licenceDateView.setText(licenceDate);
                    longTermView.setTextColor(getResources().getColor(R.color.text_main_color));
                } else {
                    licenceDate = "";
                    licenceDateView.setText("");
                    longTermView.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without this serializable the form stays empty and checkType is left unset.
        dataBean = getSerializable("RetrieveEntInfo");
        if (dataBean != null) {
            coopInfoExtVo = dataBean.coopInfoExtVo;
            coopInfoVo = dataBean.coopInfoVo;
            licenceInfos = dataBean.list;

            // mainType selects the branch. The identity fields are locked by making them
            // unfocusable, and the other radio is disabled, so the subject type cannot change
            // during an edit.
            checkType = coopInfoVo.mainType;
            if (checkType.equals("1")) {
                entRadio.setChecked(true);
                personRadio.setClickable(false);
                personRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                entLicenceEdit.setText(coopInfoVo.uniscid);
                entLicenceEdit.setFocusable(false);
                entNameEdit.setText(coopInfoVo.entName);
                entNameEdit.setFocusable(false);
                entPrincipalEdit.setText(coopInfoVo.director);
                if (!TextUtils.isEmpty(coopInfoVo.contactTel)) {
                    entContactEdit.setText(coopInfoVo.contactTel);
                }
                if (!TextUtils.isEmpty(coopInfoVo.businessAddr)) {
                    entAddressEdit.setText(coopInfoVo.businessAddr);
                }
                // Only licence entries of type "1" feed the enterprise form. The date view gets
                // their expiry directly, and isFormValid later reads licenceDate back from that
                // view.
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        if (licenceInfos.get(i).type.equals("1")) {
                            String licience = licenceInfos.get(i).picPath1;
                            if (!TextUtils.isEmpty(licience)) {
                                // Uploaded file names (yyyyMMdd_xxx.png/jpg) come with a ready URL, others are relative paths
                                if (licience.matches("^(20)[0-9]{2}(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])_\\w+\\.(png|jpg)")) {
                                    licience = licenceInfos.get(i).picPath1Url;
                                } else {
                                    licience = new StringBuffer().append(EasyConfig.getInstance().getServer() + "file/info/").append(licience).toString();
                                }
                                Timber.d("EntLic1 %s", licience);
                            }
                            // The path is added even when picPath1 is empty. In that case the grid
                            // counts an item, and the enterprise photo check in isFormValid
                            // passes.
                            licencePhotoAdapter.addPath(licience);
                            licenceDateView.setText(licenceInfos.get(i).expireTime);
                        }
                    }
                }
            } else if (checkType.equals("2")) {
                personRadio.setChecked(true);
                entRadio.setChecked(false);
                entRadio.setButtonDrawable(R.drawable.radiobutton_disable_ic);
                entInfoLayout.setVisibility(View.GONE);
                entLicenceLayout.setVisibility(View.GONE);
                personInfoLayout.setVisibility(View.VISIBLE);
                personLicenceLayout.setVisibility(View.VISIBLE);

                personIdEdit.setText(coopInfoVo.uniscid);
                personIdEdit.setFocusable(false);
                personNameEdit.setText(coopInfoVo.entName);
                personNameEdit.setFocusable(false);
                if (!TextUtils.isEmpty(coopInfoVo.contactTel)) {
                    personContactEdit.setText(coopInfoVo.contactTel);
                }
                if (!TextUtils.isEmpty(coopInfoVo.businessAddr)) {
                    processAddressEdit.setText(coopInfoVo.businessAddr);
                }
                // For a person, licence entries of type "15" carry the ID card: picPath1 is the
                // front, picPath2 is the back, and expireTime is the expiry date.
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int j = 0; j < licenceInfos.size(); j++) {
                        RetrieveEntInfoBeanApi.DataBean.LicenceInfo licenceInfo = licenceInfos.get(j);
                        if (licenceInfo.type.equals("15")) {
                            idCardDateView.setText(licenceInfo.expireTime);
                            idCardFrontUrl = licenceInfo.picPath1;
                            if (!TextUtils.isEmpty(idCardFrontUrl)) {
                                idCardFrontUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(idCardFrontUrl).toString();
                                // The full URL is written back into the record. buildSubmitJson's
                                // comparison then matches an unchanged image, and only a freshly
                                // uploaded relative path counts as a change.
                                licenceInfo.picPath1 = idCardFrontUrl;
                            }
                            // Glide shows the front placeholder while the image loads and an error
                            // drawable if the load fails. The back image below uses the same front
                            // placeholder.
                            idCardFrontDeleteView.setVisibility(View.VISIBLE);
                            GlideApp.with(this).load(idCardFrontUrl).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error)
                                    .into(idCardFrontView);
                            idCardBackUrl = licenceInfo.picPath2;
                            if (!TextUtils.isEmpty(idCardBackUrl)) {
                                idCardBackUrl = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(idCardBackUrl).toString();
                                licenceInfo.picPath2 = idCardBackUrl;
                            }
                            idCardBackDeleteView.setVisibility(View.VISIBLE);
                            GlideApp.with(this).load(idCardBackUrl).placeholder(R.drawable.ic_id_card_front).error(R.drawable.ic_img_error)
                                    .into(idCardBackView);
                        }
                    }
                }
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == licenceDateView) {
            // The dialog lets the user pick a year from 1990 to 2099. The picked parts are joined
            // as yyyy-M-d and normalised, so year Y, month 3, day 7 becomes Y-03-07. The long-term
            // switch is left as it is.
            new DateDialog.Builder(this, 1990, 2099)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.DateSelectListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onSelected(BaseDialog dialog, String year, String month, String day) {
                            licenceDate = year + "-" + month + "-" + day;
                            licenceDate = DateUtils.convertDateFormat(licenceDate, "yyyy-M-d", "yyyy-MM-dd");
                            licenceDateView.setText(licenceDate);
                        }
                    })
                    .show();
        } else if (view == idCardDateView) {
            // Works the same way as the licence picker, but fills idCardDate. Cancelling shows a
            // toast.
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
                            idCardDate = year + "-" + month + "-" + day;
                            idCardDate = DateUtils.convertDateFormat(idCardDate, "yyyy-M-d", "yyyy-MM-dd");
                            idCardDateView.setText(idCardDate);
                        }
                    })
                    .show();
        } else if (view == idCardFrontView) {
            showIdCardPhoto("idCardFront");
        } else if (view == idCardBackView) {
            showIdCardPhoto("idCardBack");
        } else if (view == idCardFrontDeleteView) {
            clearIdCardPhoto("idCardFront");
        } else if (view == idCardBackDeleteView) {
            clearIdCardPhoto("idCardBack");
        } else if (view == nextButton) {
            Timber.d("Submit");
            // isFormValid must run first because it fills the snapshot fields. A null from
            // buildSubmitJson means nothing differed from the record, or the JSON could not be
            // built, and the user is told nothing was modified.
            if (isFormValid()) {
                JSONObject submitJsonObject = buildSubmitJson(checkType);
                Timber.d("params %s", submitJsonObject);
                if (submitJsonObject != null) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定要修改该企业备案信息吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    showDialog("正在提交数据...");
                                    // The diff JSON is posted only after the user confirms.
                                    EasyHttp.post(RetrieveEntModifyActivity.this)
                                            .api(new ModifyRetrieveEntInfoApi())
                                            .json(submitJsonObject.toString())
                                            .request(new HttpCallback<HttpData<ModifyRetrieveEntInfoApi.DataBean>>(RetrieveEntModifyActivity.this) {
                                                @Override
                                                public void onSucceed(HttpData<ModifyRetrieveEntInfoApi.DataBean> result) {
                                                    Timber.d("Hello %s", result.getMessage());
                                                    // Code 0 means success. The progress dialog stays up
                                                    // and the activity finishes after 1000 ms. Any other
                                                    // code hides the dialog and shows the server's
                                                    // message.
                                                    if (result.getCode() == 0) {
                                                        ToastUtils.show("回收企业修改成功");
                                                        postDelayed(() -> finish(), 1000);
                                                    } else {
                                                        hideDialog();
                                                        ToastUtils.show(result.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onFail(Exception e) {
                                                    // A transport or parsing failure hides the dialog
                                                    // and shows a generic error toast. The user stays on
                                                    // the form.
                                                    super.onFail(e);
                                                    hideDialog();
                                                    ToastUtils.show("发生错误");
                                                }
                                            });
                                }
                            }).show();
                } else {
                    ToastUtils.show("未做任何修改");
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false tells Android the editor action was not consumed, so the default IME
        // handling still runs.
        return false;
    }

    /**
     * Binds every view field from the layout. initView calls it before setting any listener.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        radioGroup = (RadioGroup) findViewById(R.id.rg_producer_type);
        entRadio = (RadioButton) findViewById(R.id.rb_ent);
        personRadio = (RadioButton) findViewById(R.id.rb_natural_man);
        entInfoLayout = (LinearLayout) findViewById(R.id.ll_ent_info);
        entLicenceEdit = (EditText) findViewById(R.id.et_ent_licence);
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
        longTermSwitch = (SwitchButton) findViewById(R.id.sb_long_term);
        longTermView = (TextView) findViewById(R.id.tv_long_term);
        licenceRecyclerView = (RecyclerView) findViewById(R.id.rv_licence_img);
        personLicenceLayout = (LinearLayout) findViewById(R.id.ll_person_licence);
        idCardDateView = (TextView) findViewById(R.id.tv_id_card_date);
        idCardFrontView = (AppCompatImageView) findViewById(R.id.iv_id_card_front);
        idCardFrontDeleteView = (ImageView) findViewById(R.id.iv_del_front);
        idCardBackView = (AppCompatImageView) findViewById(R.id.iv_id_card_back);
        idCardBackDeleteView = (ImageView) findViewById(R.id.iv_del_back);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
    }

    /**
     * Builds {"coopInfoVo":{...},"list":[...]} with only the values that differ from the loaded
     * record. coopInfoVo always carries the record id. A licence entry goes into list, tagged with
     * its own id, only when one of its fields changed. For example, changing only the phone gives
     * {"coopInfoVo":{"id":..,"contactTel":..},"list":[]}. The method returns null when nothing
     * changed or when a JSONException occurs.
     */
    private JSONObject buildSubmitJson(String type) {
        JSONObject params = new JSONObject();
        JSONObject basicInfoJson = new JSONObject();
        JSONObject licenseJson1 = new JSONObject();
        JSONObject licenseJson2 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        boolean isModify = false;
        if (type.equals("1")) {
            try {
                basicInfoJson.put("id", coopInfoVo.id);
                // The director is compared without an empty check because isFormValid has already
                // rejected an empty name.
                if (!principalName.equals(coopInfoVo.director)) {
                    basicInfoJson.put("director", principalName);
                    isModify = true;
                }
                // An empty phone or address is treated as "leave unchanged" and is not sent as a
                // cleared value.
                if (!TextUtils.isEmpty(entContactTel) && !entContactTel.equals(coopInfoVo.contactTel)) {
                    basicInfoJson.put("contactTel", entContactTel);
                    isModify = true;
                }
                if (!TextUtils.isEmpty(entAddress) && !entAddress.equals(coopInfoVo.businessAddr)) {
                    basicInfoJson.put("businessAddr", entAddress);
                    isModify = true;
                }
                params.put("coopInfoVo", basicInfoJson);
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        if (licenceInfos.get(i).type.equals("1")) {
                            // The photo counts as changed only after a successful upload, which
                            // sets entLicenceUrl to a path different from the stored picPath1. The
                            // expiry is always compared, using the licenceDate value refreshed by
                            // isFormValid.
                            if (!TextUtils.isEmpty(entLicenceUrl) && !entLicenceUrl.equals(licenceInfos.get(i).picPath1)) {
                                licenseJson1.put("picPath1", entLicenceUrl);
                                isModify = true;
                            }
                            if (!licenceDate.equals(licenceInfos.get(i).expireTime)) {
                                licenseJson1.put("expireTime", licenceDate);
                                isModify = true;
                            }
                            // This repeats the two change tests above so the entry id is added,
                            // and the entry appended, only when the photo or the expiry changed.
                            if (!TextUtils.isEmpty(entLicenceUrl) && !entLicenceUrl.equals(licenceInfos.get(i).picPath1)
                                    || !licenceDate.equals(licenceInfos.get(i).expireTime)) { // 营业执照照片地址变更或营业执照有效期变更
                                licenseJson1.put("id", licenceInfos.get(i).id);
                                jsonArray.put(licenseJson1);
                            }
                        }
                    }
                }
                params.put("list", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (type.equals("2")) {
            try {
                basicInfoJson.put("id", coopInfoVo.id);
                if (!TextUtils.isEmpty(personContactTel) && !personContactTel.equals(coopInfoVo.contactTel)) {
                    basicInfoJson.put("contactTel", personContactTel);
                    isModify = true;
                }
                if (!TextUtils.isEmpty(personAddress) && !personAddress.equals(coopInfoVo.businessAddr)) {
                    basicInfoJson.put("businessAddr", personAddress);
                    isModify = true;
                }
                params.put("coopInfoVo", basicInfoJson);
                if (licenceInfos != null && licenceInfos.size() > 0) {
                    for (int i = 0; i < licenceInfos.size(); i++) {
                        if (licenceInfos.get(i).type.equals("15")) {
                            // Because initData rewrote picPath1 and picPath2 to full URLs, an
                            // image that was never replaced compares equal here and is left out.
                            if (!TextUtils.isEmpty(idCardFrontUrl) && !idCardFrontUrl.equals(licenceInfos.get(i).picPath1)) {
                                licenseJson2.put("picPath1", idCardFrontUrl);
                                isModify = true;
                            }
                            if (!TextUtils.isEmpty(idCardBackUrl) && !idCardBackUrl.equals(licenceInfos.get(i).picPath2)) {
                                licenseJson2.put("picPath2", idCardBackUrl);
                                isModify = true;
                            }
                            if (!TextUtils.isEmpty(idCardDate) && !idCardDate.equals(licenceInfos.get(i).expireTime)) {
                                licenseJson2.put("expireTime", idCardDate);
                                isModify = true;
                            }
                            // The entry id is added and the entry appended only when the front,
                            // the back or the expiry changed.
                            if (!TextUtils.isEmpty(idCardFrontUrl) && !idCardFrontUrl.equals(licenceInfos.get(i).picPath1)
                                    || !TextUtils.isEmpty(idCardBackUrl) && !idCardBackUrl.equals(licenceInfos.get(i).picPath2)
                                    || !TextUtils.isEmpty(idCardDate) && !idCardDate.equals(licenceInfos.get(i).expireTime)) { // 身份证照片地址变更或身份证有效期变更
                                licenseJson2.put("id", licenceInfos.get(i).id);
                                jsonArray.put(licenseJson2);
                            }
                        }
                    }
                }
                params.put("list", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (!isModify) {
            return null;
        }
        return params;
    }

    /**
     * Resets the chosen side to its placeholder, empties its URL so the next tap opens the picker,
     * and hides its delete icon. It does nothing when that side's URL is already empty or the side
     * is not recognised.
     */
    private void clearIdCardPhoto(String side) {
        if (side != null) {
            if (side.equals("idCardFront")) {
                if (!TextUtils.isEmpty(idCardFrontUrl)) {
                    idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                    idCardFrontUrl = "";
                    idCardFrontDeleteView.setVisibility(View.GONE);
                }
            } else {
                if (side.equals("idCardBack")) {
                    if (!TextUtils.isEmpty(idCardBackUrl)) {
                        idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                        idCardBackUrl = "";
                        idCardBackDeleteView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Maps the side name to that side's URL and image view. An empty or unknown side is ignored.
     */
    private void showIdCardPhoto(String side) {
        if (!TextUtils.isEmpty(side)) {
            if (side.equals("idCardFront")) {
                pickOrPreviewIdCard(idCardFrontUrl, idCardFrontView);
            } else if (side.equals("idCardBack")) {
                pickOrPreviewIdCard(idCardBackUrl, idCardBackView);

            }
        }
    }

    /**
     * Copies the visible form into the snapshot fields and checks them. The principal is required
     * for an enterprise. The phone is optional, but if given it must pass PhoneUtil.isMobile. The
     * expiry date is always required. An enterprise needs at least one licence photo in the grid,
     * and a person needs both ID-card URLs to be non-empty. Each failure shows a toast and returns
     * false, as does any other checkType.
     */
    private boolean isFormValid() {
        if (checkType.equals("1")) {
            principalName = entPrincipalEdit.getText().toString();
            if (TextUtils.isEmpty(principalName)) {
                ToastUtils.show("负责人不能为空");
                return false;
            }
            entContactTel = entContactEdit.getText().toString();
            if (!TextUtils.isEmpty(entContactTel) && !PhoneUtil.isMobile(entContactTel)) {
                ToastUtils.show("手机号码格式有误");
                return false;
            }
            entAddress = entAddressEdit.getText().toString();
            licenceDate = licenceDateView.getText().toString();
            if (TextUtils.isEmpty(licenceDate)) {
                ToastUtils.show("请选择营业执照有效期");
                return false;
            }
            if (licencePhotoAdapter.getPaths().size() == 0) {
                ToastUtils.show("请上传企业营业执照");
                return false;
            }
            return true;
        } else if (checkType.equals("2")) {
            personContactTel = personContactEdit.getText().toString();
            if (!TextUtils.isEmpty(personContactTel) && !PhoneUtil.isMobile(personContactTel)) {
                ToastUtils.show("手机号码不正确");
                return false;
            }
            personAddress = processAddressEdit.getText().toString();
            idCardDate = idCardDateView.getText().toString();
            if (TextUtils.isEmpty(idCardDate)) {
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
            return true;
        }
        return false;
    }

    private void checkRecord(String licenceNo, String entName) {
        EasyHttp.get(this)
                .api(new CheckRecordByEntLicApi(licenceNo, entName))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> result) {
                        timber.log.Timber.d("Hello %s", result.getMessage());
                        if (result.getCode() == 0) {
                            ToastUtils.show("信用代码可有效");
                            fetchEntInfo(licenceNo);
                        } else {
                            new TipsDialog.Builder(RetrieveEntModifyActivity.this)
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

    private void fetchEntInfo(String entLicenceNo) {
        showDialog("正在获取企业信息");
        JSONObject params = new JSONObject();
        try {
            params.put("socialCreditCode", entLicenceNo);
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
                        hideDialog();
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData().enterprise.entName)) {
                                entNameEdit.setText(result.getData().enterprise.entName);
                            }
                            if (!TextUtils.isEmpty(result.getData().enterprise.businessAddr)) {
                                entAddressEdit.setText(result.getData().enterprise.businessAddr);
                            }
                            if (!TextUtils.isEmpty(result.getData().enterprise.director)) {
                                entPrincipalEdit.setText(result.getData().enterprise.director);
                            } else if (!TextUtils.isEmpty(result.getData().enterprise.contact) && TextUtils.isEmpty(result.getData().enterprise.director)) {
                                entPrincipalEdit.setText(result.getData().enterprise.contact);
                            }
                            if (!TextUtils.isEmpty(result.getData().enterprise.bindPhone)) {
                                entContactEdit.setText(result.getData().enterprise.bindPhone);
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
     * Only the first path is used. It is compressed to WEBP at quality 80 and uploaded to the
     * "basicInfo" folder. key decides which URL field receives the returned relative path. An
     * empty or null list just hides the dialog.
     */
    private void uploadImage(List<String> paths, String key) {
        if (paths == null || paths.size() == 0) {
            hideDialog();
            return;
        }
        File file = null;
        try {
            file = new File(paths.get(0));
            file = new Compressor(this)
                    .setQuality(80)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);
            EasyHttp.post(this)
                    .api(new UpdateImageApi().setFolder("basicInfo").setFile(file))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                            // A response that is not successful, or has no data, is sent to onFail
                            // so the UI rolls back the same way as after a network error.
                            if (!result.isSuccess() || result.getData() == null) {
                                onFail(new IllegalStateException(result.getMessage()));
                                return;
                            }
                            if (key.equals("idCardFrontUrl")) {
                                idCardFrontUrl = result.getData().getRelativePath();
                            } else if (key.equals("idCardBackUrl")) {
                                idCardBackUrl = result.getData().getRelativePath();
                            } else if (key.equals("entLicUrl")) {
                                entLicenceUrl = result.getData().getRelativePath();
                            }
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            // Rolling back resets the image to its placeholder and hides the
                            // delete icon. For the licence, the rollback empties both the
                            // adapter's path list and licencePaths.
                            if (key.equals("idCardFrontUrl")) {
                                idCardFrontView.setImageResource(R.drawable.ic_id_card_front);
                                idCardFrontDeleteView.setVisibility(View.GONE);
                            } else if (key.equals("idCardBackUrl")) {
                                idCardBackView.setImageResource(R.drawable.ic_id_card_back);
                                idCardBackDeleteView.setVisibility(View.GONE);
                            } else if (key.equals("entLicUrl")) {
                                licencePhotoAdapter.getPaths().clear();
                                licencePaths.clear();
                            }
                        }

                        // The progress dialog is tied to the request's lifetime: it is shown on
                        // start and hidden on end.
                        @Override
                        public void onStart(Call call) {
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
     * With an empty path, this opens the picker for one image, which is shown at once from its
     * local URI, uploaded, and given a visible delete icon. The view's id decides which side is
     * updated. With a non-empty path, it opens the preview of the side's last locally picked
     * image.
     */
    private void pickOrPreviewIdCard(String path, AppCompatImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data1) {
                    if (data1.size() > 0) {
                        if (imageView.getId() == R.id.iv_id_card_front) {
                            idCardFrontPreview = data1.get(0);
                            Uri uri = Uri.parse(idCardFrontPreview);
                            idCardFrontView.setImageURI(uri);
                            uploadImage(data1, "idCardFrontUrl");
                            idCardFrontDeleteView.setVisibility(View.VISIBLE);
                        } else if (imageView.getId() == R.id.iv_id_card_back) {
                            idCardBackPreview = data1.get(0);
                            Uri uri = Uri.parse(idCardBackPreview);
                            idCardBackView.setImageURI(uri);
                            uploadImage(data1, "idCardBackUrl");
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
            if (imageView.getId() == R.id.iv_id_card_front) {
                ImagePreviewActivity.start(getContext(), idCardFrontPreview);
            } else if (imageView.getId() == R.id.iv_id_card_back) {
                ImagePreviewActivity.start(getContext(), idCardBackPreview);
            }
        }
    }
}
