/*
 * Collects a supplier record for either an enterprise (userType "1") or a natural person (userType
 * "2"), validates it and posts it as JSON through AddSupplierRecordApi after the user confirms.
 * For an enterprise, the typed credit code can be checked with CheckRecordByEntLicApi; if it is
 * free, GetRecordEntInfoApi prefills names, address, phone and licence data. Each picked picture
 * is compressed and uploaded at once by uploadImages, which stores the server's relative path in a
 * field that buildSubmitParams later sends, while the picked local path is only displayed.
 * checkInput must succeed before buildSubmitParams runs, because it copies the validated form
 * values into the fields that buildSubmitParams reads.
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
import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.SwitchButton;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.CreditCodeUtil;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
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
 * Implements TextView.OnEditorActionListener through onEditorAction, which consumes nothing; all
 * other input arrives through onClick, the radio, switch and text listeners set up in initView,
 * and the HTTP callbacks.
 */
public final class SupplierInfoRecordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;

    private RadioGroup typeGroup;
    /**
     * Their listeners in initView set userType to "1" or "2" and switch which group of layouts is
     * visible.
     */
    private RadioButton entRadio, personRadio;

    private LinearLayout entInfoLayout;
    private EditText entLicenceNoInput;
    private AppCompatImageView delEntNoButton;
    private TextView checkNoView;
    /**
     * entLicenceNoInput takes the social credit code that both the check button and checkInput
     * validate; the other enterprise inputs can be typed or filled by requestEntInfo.
     */
    private EditText entNameInput, entPrincipalInput, entContactInput, entAddressInput, produceTypeInput;

    private LinearLayout personInfoLayout;
    /**
     * Person inputs; checkInput requires the ID number, the name and a mobile number, while the
     * home address may stay empty.
     */
    private EditText personIdInput, personNameInput, personContactInput, homeAddressInput, personProduceTypeInput;

    private LinearLayout entLicenceLayout;
    private TextView licenceDateView;
    private SwitchButton longTermSwitch;
    private TextView longTermText;
    /**
     * Business licence block: the date view and the long-term switch both write entLicenceExpire,
     * and licencePicList shows entPicAdapter.
     */
    private RecyclerView licencePicList;

    private LinearLayout proLicenceLayout;
    private RequiredTextView licNoTitle;
    private TextView entTypeTitle, licenceTypeView;
    private EditText licenceNoInput;
    private RequiredTextView licDateTitle;
    private TextView proLicenceDateView;
    private RequiredTextView licPicTitle;
    /**
     * Second licence block; its titles get a "*" or a blank prefix depending on whether the chosen
     * licence type makes the number, date and picture optional.
     */
    private RecyclerView proLicencePicList;

    private LinearLayout personLicenceLayout;
    private TextView idCardDateView;
    private RecyclerView idCardList;
    private AppCompatImageView idCardFrontImage;
    private ImageView idCardFrontDelete;
    private AppCompatImageView idCardBackImage;
    /**
     * The delete icons are made visible when a picture is picked and hidden again by
     * clearIdCardImage or a failed upload, which also restore the placeholder drawables.
     */
    private ImageView idCardBackDelete;

    private AppCompatButton nextButton;

    /**
     * Both adapters are built with 1 as their second argument and report add, preview and remove
     * through the OnPhotoActionListener set in initView.
     */
    private PhotoPickerAdapter entPicAdapter, proLicAdapter;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    /**
     * Parallel arrays: the name at index i belongs to the code at index i, so index 2 gives code
     * "4" and index 5 gives "18". The select dialog and the switch in requestEntInfo both depend
     * on this order and on both arrays holding seven entries.
     */
    private String[] licenceTypeNames = {"食品生产许可证", "食品小作坊登记证", "食品经营许可证", "食品小食杂店登记证", "食品小餐饮店登记证", "仅销售预包装食品登记表", "动物卫生防疫条件合格证"};
    private String[] licenceTypeCodes = {"8", "9", "4", "17", "6", "18", "32"};

    /**
     * Paths displayed in the two photo grids. Each selection replaces the list with the picker's
     * result, and requestEntInfo refills it with the server's preview path. The values sent on
     * submit live in entLicPath and otherLicPath instead.
     */
    private List<String> entPicPaths, otherLicPicPaths;

    /**
     * Form state shared between checkInput and buildSubmitParams. checkInput stores each value it
     * validates here, for example licenceTypeCodeText gets the upper-cased credit code and
     * licenceExpireDraft the ID number, so the JSON holds the values that passed validation.
     * licenceTypeCode, licenceExpire and entLicenceExpire come from dialogs, the switch or
     * requestEntInfo; entType only from requestEntInfo.
     */
    private String userType, licenceNo, licenceTypeCode, licenceExpire, entLicenceExpire, licenceDraft, licenceDate, licenceExpireDraft, licenceExpireText, personPicTitle, licenceTypeCodeText, licenceTypeCodeValue, otherLicDraft, personIdDraft, personIdTitle, entType;
    /**
     * Local URIs of the picked ID card pictures, shown in the image views and handed to the
     * preview screen.
     */
    private String idCardFrontUri, idCardBackUri;
    /**
     * Relative paths returned by the upload; they stay empty until uploadImages succeeds for that
     * side and clearIdCardImage empties them again, so checkInput treats an empty value as no
     * picture.
     */
    private String idCardFrontPath, idCardBackPath;

    /**
     * Position in the two licence arrays that the type dialog preselects. It starts at 0, but
     * licenceTypeCode stays unset until a type is picked or prefilled, so checkInput still rejects
     * an unchosen type.
     */
    private int licenceTypeIndex = 0;

    /**
     * idCardExpire holds the date picked for the ID card; checkInput stores the person's phone in
     * idCardExpireText and the home address in idCardExpireDraft.
     */
    private String idCardExpire, idCardExpireDraft, idCardExpireText;

    /**
     * True only while licence type code "18" is selected; checkInput then skips the licence
     * number, date and picture, and buildSubmitParams sends only the non-empty ones.
     */
    private boolean licNoOptional = false;

    /**
     * Server relative paths set by uploadImages or taken from picPath1 in requestEntInfo; these,
     * not the displayed paths, go into picPath1 of the submitted licence entries.
     */
    private String entLicPath, otherLicPath;

    /**
     * Opens the screen with the given id stored under the "id" extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SupplierInfoRecordActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supplier_info_record;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        typeGroup = findViewById(R.id.rg_producer_type);
        entRadio = findViewById(R.id.rb_ent);
        personRadio = findViewById(R.id.rb_natural_man);

        entInfoLayout = findViewById(R.id.ll_ent_info);
        entLicenceNoInput = findViewById(R.id.et_ent_licence);
        delEntNoButton = findViewById(R.id.iv_del_ent_no);
        checkNoView = findViewById(R.id.tv_check_no);
        entNameInput = findViewById(R.id.et_ent_name);
        entPrincipalInput = findViewById(R.id.et_ent_fzr);
        entContactInput = findViewById(R.id.et_ent_contact);
        entAddressInput = findViewById(R.id.et_ent_address);
        produceTypeInput = findViewById(R.id.et_produce_type);

        personInfoLayout = findViewById(R.id.ll_perosn_info);
        personIdInput = findViewById(R.id.et_person_id);
        personNameInput = findViewById(R.id.et_person_name);
        personContactInput = findViewById(R.id.et_person_contact);
        homeAddressInput = findViewById(R.id.et_home_address);
        personProduceTypeInput = findViewById(R.id.et_person_produce_type);

        entLicenceLayout = findViewById(R.id.ll_ent_licence);
        licenceDateView = findViewById(R.id.tv_licence_date);
        longTermSwitch = findViewById(R.id.sb_long_term);
        longTermText = findViewById(R.id.tv_long_term);
        licencePicList = findViewById(R.id.rv_licence_pic);

        proLicenceLayout = findViewById(R.id.ll_pro_licence);
        entTypeTitle = findViewById(R.id.tv_ent_type_title);
        licenceTypeView = findViewById(R.id.tv_licence_type);
        licenceNoInput = findViewById(R.id.et_licence_no);
        proLicenceDateView = findViewById(R.id.tv_pro_licence_date);
        proLicencePicList = findViewById(R.id.rv_produce_licence_pic);

        personLicenceLayout = findViewById(R.id.ll_person_licence);
        idCardDateView = findViewById(R.id.tv_id_card_date);
        idCardList = findViewById(R.id.rv_id_card);
        idCardFrontImage = findViewById(R.id.iv_id_card_front);
        idCardFrontDelete = findViewById(R.id.iv_del_front);
        idCardBackImage = findViewById(R.id.iv_id_card_back);
        idCardBackDelete = findViewById(R.id.iv_del_back);

        nextButton = findViewById(R.id.btn_next);

        licNoTitle = findViewById(R.id.rtv_lic_no_title);
        licDateTitle = findViewById(R.id.rtv_lic_date_title);
        licPicTitle = findViewById(R.id.rtv_lic_pic_title);

        // All these views share one handler, onClick, which compares the clicked view with each
        // field.
        titleBar.setTitle("供货商新增");
        setOnClickListener(licenceDateView, delEntNoButton, checkNoView, proLicenceDateView, idCardDateView, licenceTypeView, idCardFrontImage, idCardBackImage, idCardFrontDelete, idCardBackDelete, nextButton);
        // entRadio is checked before its listener is attached, so no listener runs here and
        // userType gets its starting "1" from initData instead.
        entRadio.setChecked(true);
        entRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selecting the enterprise type sets userType to "1", shows the enterprise info
                // and both licence blocks and hides the person blocks; an uncheck event does
                // nothing here, the other radio's listener does the switching.
                if (isChecked) {
                    typeGroup.clearCheck();
                    personRadio.setChecked(false);
                    userType = "1";
                    entInfoLayout.setVisibility(View.VISIBLE);
                    entLicenceLayout.setVisibility(View.VISIBLE);
                    proLicenceLayout.setVisibility(View.VISIBLE);
                    personInfoLayout.setVisibility(View.GONE);
                    personLicenceLayout.setVisibility(View.GONE);
                }
            }
        });
        personRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeGroup.clearCheck();
                    entRadio.setChecked(false);
                    // Mirror of the enterprise listener: userType "2" shows only the person info
                    // and ID card blocks. Values typed into the hidden layout stay in their
                    // inputs, but checkInput and buildSubmitParams read only the branch for the
                    // current userType.
                    userType = "2";
                    entInfoLayout.setVisibility(View.GONE);
                    entLicenceLayout.setVisibility(View.GONE);
                    proLicenceLayout.setVisibility(View.GONE);
                    personInfoLayout.setVisibility(View.VISIBLE);
                    personLicenceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Business licence grid with three columns; nested scrolling is turned off so the list
        // does not take part in nested scroll handling.
        entPicAdapter = new PhotoPickerAdapter(this,1);
        licencePicList.setLayoutManager(new GridLayoutManager(this, 3));
        licencePicList.setAdapter(entPicAdapter);
        licencePicList.setNestedScrollingEnabled(false);

        entPicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                // Asks the picker for at most the adapter's remaining room, getMaxCount() minus
                // the number of paths already shown.
                ImageSelectActivity.start(SupplierInfoRecordActivity.this, entPicAdapter.getMaxCount() - entPicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The picker's list replaces entPicPaths instead of being appended to it,
                        // and uploadImages uploads only its first entry under the key "entLicUrl".
                        entPicPaths = data;
                        entPicAdapter.setPaths(entPicPaths);
                        uploadImages(entPicPaths, "entLicUrl");
                    }
                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }
            @Override
            public void onRemove(int position) {
                // The null and size checks keep a removal index reported by the adapter from
                // throwing when entPicPaths was never set or holds fewer items.
                if (entPicPaths !=null && position < entPicPaths.size()) {
                    entPicPaths.remove(position);
                }
            }
        });

        // Same setup for the second licence grid; its uploads use the key "othLicUrl" and fill
        // otherLicPath.
        proLicAdapter = new PhotoPickerAdapter(this,1);
        proLicencePicList.setLayoutManager(new GridLayoutManager(this, 3));
        proLicencePicList.setAdapter(proLicAdapter);
        proLicencePicList.setNestedScrollingEnabled(false);

        proLicAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onAddRequested() {
                ImageSelectActivity.start(SupplierInfoRecordActivity.this, proLicAdapter.getMaxCount() - proLicAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        otherLicPicPaths = data;
                        proLicAdapter.setPaths(otherLicPicPaths);
                        uploadImages(otherLicPicPaths, "othLicUrl");
                    }
                    @Override
                    public void onCancel() {
                        toast("取消了");
                    }
                });
            }
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }
            @Override
            public void onRemove(int position) {
                if (otherLicPicPaths !=null && position < otherLicPicPaths.size()) {
                    otherLicPicPaths.remove(position);
                }
            }
        });

        // Shows the clear button while the credit code input has text and hides it as INVISIBLE,
        // which keeps its space in the layout, once the text is empty.
        entLicenceNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (delEntNoButton.getVisibility() == View.INVISIBLE) {
                        delEntNoButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (delEntNoButton.getVisibility() == View.VISIBLE) {
                        delEntNoButton.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

        // Turning long-term on writes the fixed long-term expiry into entLicenceExpire and the
        // date view; turning it off clears both, so checkInput asks for a date again. Picking a
        // date afterwards overwrites the value without moving the switch.
        longTermSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    entLicenceExpire = "2099-12-31";
                    licenceDateView.setText(entLicenceExpire);
                    longTermText.setTextColor(getResources().getColor(R.color.text_main_color));
                } else {
                    entLicenceExpire = "";
                    licenceDateView.setText("");
                    longTermText.setTextColor(getResources().getColor(R.color.textHintGray));
                }
            }
        });

        // The check button is forced visible once setup is done.
        checkNoView.setVisibility(View.VISIBLE);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with each field bound in initView; a view not
        // listed here is ignored.
        if (view == delEntNoButton) {
            if (!TextUtils.isEmpty(entLicenceNoInput.getText().toString())) {
                entLicenceNoInput.setText("");
            }
        } else if (view == checkNoView) {
            // Input shorter than 16 characters gets the same error toast as an invalid code
            // without any validator being called.
            if (!TextUtils.isEmpty(entLicenceNoInput.getText().toString()) && entLicenceNoInput.getText().toString().length() >= 16) {
                // The code is upper-cased and accepted if StringUtils.isCreditCode or, failing
                // that, hutool's CreditCodeUtil.isCreditCode accepts it; both branches make the
                // same server check with code type "2".
                if (StringUtils.isCreditCode(entLicenceNoInput.getText().toString().toUpperCase())) {
                    checkRecordByEntLic(entLicenceNoInput.getText().toString().toUpperCase(), "2");
                } else if (CreditCodeUtil.isCreditCode(entLicenceNoInput.getText().toString().toUpperCase())) {
                    checkRecordByEntLic(entLicenceNoInput.getText().toString().toUpperCase(), "2");
                } else {
                    ToastUtils.show("请输入正确证照号");
                }
            } else {
                ToastUtils.show("请输入正确证照号");
            }
        } else if (view == licenceDateView) {
            // Date pickers: the builder gets 1990 and 2099, and the chosen parts are joined as
            // year-month-date with hyphens. This view writes entLicenceExpire, proLicenceDateView
            // writes licenceExpire and idCardDateView writes idCardExpire.
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title)).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new DateDialog.DateSelectListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                }
                @Override
                public void onSelected(BaseDialog dialog, String year, String month, String date) {
                    entLicenceExpire = year + "-" + month + "-" + date;
                    licenceDateView.setText(entLicenceExpire);
                }
            }).show();
        } else if (view == licenceTypeView) {
            // Single-select dialog over licenceTypeNames, opened with licenceTypeIndex
            // preselected.
            new SelectDialog.Builder(this).setTitle("请选择许可证类型").setList(licenceTypeNames).setSingleSelect().setSelect(licenceTypeIndex).setListener(new SelectDialog.SelectListener<String>() {
                @Override
                public void onCancel(BaseDialog dialog) {
                }
                @Override
                public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                    // Only the first key, keys[0], is used; it is the chosen position into both
                    // parallel arrays, so position 6 gives code "32". Storing it in
                    // licenceTypeIndex makes the next opening preselect the same entry.
                    Integer [] keys = new Integer[data.keySet().size()];
                    data.keySet().toArray(keys);
                    Timber.d("keys: %s", keys[0]);
                    Timber.d("value: %s", data.get(keys[0]) + licenceTypeCodes[keys[0]]);
                    // 选中的值
                    licenceTypeView.setText(data.get(keys[0]));
                    // 根据选中的位置获取类型代码
                    licenceTypeCode = licenceTypeCodes[keys[0]];
                    licenceTypeIndex = keys[0];
                    // Code "18", the sixth entry, makes the licence number, date and picture
                    // optional and swaps the "*" prefix on their titles for a blank; any other
                    // code makes them required again.
                    if (licenceTypeCode.equals("18")) {
                        licNoOptional = true;
                        licNoTitle.setPrefix(" ");
                        licDateTitle.setPrefix(" ");
                        licPicTitle.setPrefix(" ");
                    } else {
                        licNoOptional = false;
                        licNoTitle.setPrefix("*");
                        licDateTitle.setPrefix("*");
                        licPicTitle.setPrefix("*");
                    }
                    licNoTitle.setText("证照编号");
                    licDateTitle.setText("有效期至");
                    licPicTitle.setText("许可证照片");
                }
            }).show();
        } else if (view == proLicenceDateView) {
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title)).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new DateDialog.DateSelectListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                }
                @Override
                public void onSelected(BaseDialog dialog, String year, String month, String date) {
                    licenceExpire = year + "-" + month + "-" + date;
                    proLicenceDateView.setText(licenceExpire);
                }
            }).show();
        } else if (view == idCardDateView) {
            new DateDialog.Builder(this, 1990, 2099).setTitle(getString(R.string.date_title)).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new DateDialog.DateSelectListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                }
                @Override
                public void onSelected(BaseDialog dialog, String year, String month, String date) {
                    idCardExpire = year + "-" + month + "-" + date;
                    idCardDateView.setText(idCardExpire);
                }
            }).show();
        } else if (view == idCardFrontImage) {
            // ID card views pass a tag naming the side: a tap on the image picks or previews, a
            // tap on the delete icon resets that side.
            onIdCardImageClick("idCardFront");
        } else if (view == idCardBackImage) {
            onIdCardImageClick("idCardBack");
        } else if (view == idCardFrontDelete) {
            clearIdCardImage("idCardFront");
        } else if (view == idCardBackDelete) {
            clearIdCardImage("idCardBack");
        } else if (view == nextButton) {
            Timber.d("Submit");
            // checkInput must pass first because it both validates and copies the form into the
            // fields that buildSubmitParams reads.
            if (checkInput()) {
                JSONObject params = buildSubmitParams(userType);
                Timber.d("params %s", params);
                // buildSubmitParams returns null only when org.json throws while filling the
                // object; then nothing is sent.
                if (params == null) {
                    return;
                }
                // Nothing is posted until the user confirms; the params object built above is
                // captured and sent as its JSON string.
                new MessageDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要提交该企业备案信息吗？").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDialog("正在提交数据...");
                        EasyHttp.post(SupplierInfoRecordActivity.this).api(new AddSupplierRecordApi())
                                .json(params.toString()).request(new HttpCallback<HttpData<AddSupplierRecordApi.DataBean>>(SupplierInfoRecordActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AddSupplierRecordApi.DataBean> data) {
                                Timber.d("Hello %s", data.getMessage());
                                // Code 0 means success: a toast is shown and the screen finishes
                                // after 1000 ms through postDelayed. Any other code hides the
                                // progress dialog and shows the server's message.
                                if (data.getCode() == 0) {
                                    ToastUtils.show("供货商备案成功");
                                    postDelayed(() -> closeAfterSubmit(), 1000);
                                } else {
                                    hideDialog();
                                    ToastUtils.show(data.getMessage());
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Failures keep the base callback's handling, then hide the
                                // progress dialog and show a generic error toast.
                                super.onFail(e);
                                hideDialog();
                                ToastUtils.show("发生错误");
                            }

                            private void closeAfterSubmit() {
                                finish();
                            }
                        });
                    }
                }).show();
            }
        }
    }

    @Override
    public void initData() {
        // Starting type matches the enterprise radio checked in initView; checkInput and
        // buildSubmitParams call equals on userType, so it must be non-null before submit.
        userType = "1";
    }

    /**
     * Asks the server whether the credit code can be recorded, passing code type "2". Code 0 means
     * it is free and triggers requestEntInfo to prefill the form; any other code shows a warning
     * dialog and leaves the form unchanged.
     */
    private void checkRecordByEntLic(String licNo, String codeType) {
        EasyHttp.get(SupplierInfoRecordActivity.this).api(new CheckRecordByEntLicApi(licNo, codeType))
                .request(new HttpCallback<HttpData<CheckRecordByEntLicApi.DataBean>>(SupplierInfoRecordActivity.this) {
                    @Override
                    public void onSucceed(HttpData<CheckRecordByEntLicApi.DataBean> data) {
                        Timber.d("Hello %s", data.getMessage());
                        if (data.getCode() == 0) {
                            ToastUtils.show("该证号可备案");
                            requestEntInfo(licNo);
                        } else {
                            new TipsDialog.Builder(SupplierInfoRecordActivity.this)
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
     * Validates the fields of the current userType in order and stops at the first failure with a
     * toast. Each passing value is also stored in a field for buildSubmitParams, so building
     * params without a successful checkInput would send stale or null values. Returns false for
     * any userType other than "1" or "2".
     */
    private boolean checkInput() {
        if (userType.equals("1")) {
            // The credit code is upper-cased when stored, so the submitted uniscid and licence
            // number are upper case.
            if (TextUtils.isEmpty(licenceTypeCodeText = entLicenceNoInput.getText().toString().toUpperCase())) {
                ToastUtils.show("证照号码不能为空");
                return false;
            }
            // Same two validators as the check button but without the 16-character precheck; the
            // code is rejected only if both refuse it.
            if (!StringUtils.isCreditCode(licenceTypeCodeText.toUpperCase())) {
                if (!CreditCodeUtil.isCreditCode(licenceTypeCodeText.toUpperCase())) {
                    ToastUtils.show("证照号码不正确");
                    return false;
                }
            }
            if (TextUtils.isEmpty(licenceTypeCodeValue = entNameInput.getText().toString())) {
                ToastUtils.show("企业名称不能为空");
                return false;
            }
            if (TextUtils.isEmpty(otherLicDraft = entPrincipalInput.getText().toString())) {
                ToastUtils.show("负责人不能为空");
                return false;
            }
            if (TextUtils.isEmpty(personIdDraft = entContactInput.getText().toString())) {
                ToastUtils.show("联系方式不能为空");
                return false;
            }
            // hutool's PhoneUtil.isMobile decides whether the contact number is accepted.
            if (!PhoneUtil.isMobile(personIdDraft)) {
                ToastUtils.show("联系方式有误");
                return false;
            }
            if (TextUtils.isEmpty(personIdTitle = entAddressInput.getText().toString())) {
                ToastUtils.show("经营地址不能为空");
                return false;
            }
            // entLicenceExpire comes from the date dialog, the long-term switch or requestEntInfo,
            // not from a text input.
            if (TextUtils.isEmpty(entLicenceExpire)) {
                ToastUtils.show("请选择营业执照有效期");
                return false;
            }
            // At least one displayed business licence picture is required.
            if (entPicPaths == null || entPicPaths.size() == 0) {
                ToastUtils.show("请上传企业营业执照");
                return false;
            }
            // licenceTypeCode is required even when the licence fields are optional; only the type
            // dialog or requestEntInfo sets it.
            if (TextUtils.isEmpty(licenceTypeCode)) {
                ToastUtils.show("许可证类型不能为空");
                return false;
            }
            // For type "18" an empty licence number, date or picture list passes; the assignment
            // to licenceNo still runs, so an empty string is stored.
            if (TextUtils.isEmpty(licenceNo = licenceNoInput.getText().toString())) {
                if (!licNoOptional) {
                    ToastUtils.show("证件编号不能为空");
                    return false;
                }
            }
            if (TextUtils.isEmpty(licenceExpire)) {
                if (!licNoOptional) {
                    ToastUtils.show("请选择许可证有效期");
                    return false;
                }
            }
            if (otherLicPicPaths == null || otherLicPicPaths.size() == 0) {
                if (!licNoOptional) {
                    ToastUtils.show("请上传许可证");
                    return false;
                }
            }
            return true;

        } else if (userType.equals("2")) {
            // Person branch: licenceExpireDraft receives the ID number, licenceExpireText the name
            // and idCardExpireText the phone.
            if (TextUtils.isEmpty(licenceExpireDraft = personIdInput.getText().toString())) {
                ToastUtils.show("身份证号不能为空");
                return false;
            }
            Timber.d("idCardNo: %s", licenceExpireDraft);
            // StringUtils.validateIdCard reports a problem by returning a non-empty string; an
            // empty or null result means the number is accepted.
            if (!TextUtils.isEmpty(StringUtils.validateIdCard(licenceExpireDraft))) {
                ToastUtils.show("身份证号码有误");
                return false;
            }
            if (TextUtils.isEmpty(licenceExpireText = personNameInput.getText().toString())) {
                ToastUtils.show("姓名不能为空");
                return false;
            }
            if (TextUtils.isEmpty(idCardExpireText = personContactInput.getText().toString())) {
                ToastUtils.show("联系方式不能为空");
                return false;
            }
            if (!PhoneUtil.isMobile(idCardExpireText)) {
                ToastUtils.show("联系方式有误");
                return false;
            }
            // The home address is stored without a check, so it may be empty; buildSubmitParams
            // then leaves businessAddr out.
            idCardExpireDraft = homeAddressInput.getText().toString();
            if (TextUtils.isEmpty(idCardExpire)) {
                ToastUtils.show("请选择身份证有效期");
                return false;
            }
            // These checks use the relative paths set by a finished upload, not the displayed
            // URIs, so a picture still uploading or whose upload failed counts as missing.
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
     * Returning false leaves every editor action to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Posts the credit code as socialCreditCode and copies non-empty values from the returned
     * coopInfoVo into the enterprise inputs, keeping typed text where the server sends nothing. It
     * then walks the licence list to fill the business licence and the second licence block. The
     * progress dialog is hidden on both success and failure.
     */
    private void requestEntInfo(String licNo) {
        showDialog("正在获取企业信息");
        JSONObject params = new JSONObject();
        try {
            params.put("socialCreditCode", licNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(SupplierInfoRecordActivity.this).api(new GetRecordEntInfoApi())
                .json(params.toString()).request(new HttpCallback<HttpData<GetRecordEntInfoApi.DataBean>>(SupplierInfoRecordActivity.this) {
            @Override
            public void onSucceed(HttpData<GetRecordEntInfoApi.DataBean> data) {
                Timber.d("Hello %s", data.getMessage());
                hideDialog();
                if (data.getCode() == 0) {
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.entType)) {
                        entType = data.getData().coopInfoVo.entType;
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.entName)) {
                        entNameInput.setText(data.getData().coopInfoVo.entName);
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.businessAddr)) {
                        entAddressInput.setText(data.getData().coopInfoVo.businessAddr);
                    }
                    // The principal comes from director, or from contact when director is empty.
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.director)) {
                        entPrincipalInput.setText(data.getData().coopInfoVo.director);
                    } else if (!TextUtils.isEmpty(data.getData().coopInfoVo.contact) && TextUtils.isEmpty(data.getData().coopInfoVo.director)) {
                        entPrincipalInput.setText(data.getData().coopInfoVo.contact);
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.bindPhone)) {
                        entContactInput.setText(data.getData().coopInfoVo.bindPhone);
                    }
                    if (!TextUtils.isEmpty(data.getData().coopInfoVo.businessScope)) {
                        produceTypeInput.setText(data.getData().coopInfoVo.businessScope);
                    }
                    // Entries that are null or carry no type are skipped.
                    if (data.getData().list != null && data.getData().list.size() > 0) {
                        for (int i=0; i<data.getData().list.size(); i++) {
                            GetRecordEntInfoApi.DataBean.LicenceInfo licInfo = data.getData().list.get(i);
                            if (licInfo == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(licInfo.type)) {
                                continue;
                            }
                            // Type "1" is the business licence: its expiry goes into
                            // entLicenceExpire and the date view, earlier pictures are cleared,
                            // and when both picPath1 and picPathPro1 are present picPathPro1 is
                            // displayed while picPath1 is kept in entLicPath for submit.
                            if (licInfo.type.equals("1")) {
                                entLicenceExpire = licInfo.expireTime;
                                licenceDateView.setText(entLicenceExpire);
                                if (entPicPaths == null) {
                                    entPicPaths = new ArrayList<>();
                                }
                                if (entPicPaths.size() > 0) {
                                    entPicPaths.clear();
                                    entPicAdapter.clearItems();
                                }
                                if (!TextUtils.isEmpty(licInfo.picPath1) && !TextUtils.isEmpty(licInfo.picPathPro1)) {
                                    entPicPaths.add(licInfo.picPathPro1);
                                    entLicPath = licInfo.picPath1;
                                    entPicAdapter.setPaths(entPicPaths);
                                }
                            }
                            // For the enterprise type each entry also fills the second licence
                            // block. The switch maps a type code to its position in
                            // licenceTypeCodes, so "17" gives 3; a code not listed leaves
                            // licenceTypeIndex as it was.
                            if (userType.equals("1")) {
                                switch (licInfo.type) {
                                    case "8":
                                        licenceTypeIndex = 0;
                                        break;
                                    case "9":
                                        licenceTypeIndex = 1;
                                        break;
                                    case "4":
                                        licenceTypeIndex = 2;
                                        break;
                                    case "17":
                                        licenceTypeIndex = 3;
                                        break;
                                    case "6":
                                        licenceTypeIndex = 4;
                                        break;
                                    case "18":
                                        licenceTypeIndex = 5;
                                        break;
                                    case "32":
                                        licenceTypeIndex = 6;
                                        break;
                                }
                                licenceTypeView.setText(licenceTypeNames[licenceTypeIndex]);
                                licenceTypeCode = licenceTypeCodes[licenceTypeIndex];
                                // Number, expiry and pictures follow the business licence pattern,
                                // with picPath1 kept in otherLicPath.
                                licenceNoInput.setText(licInfo.no);
                                licenceExpire = licInfo.expireTime;
                                proLicenceDateView.setText(licenceExpire);
                                if (otherLicPicPaths == null) {
                                    otherLicPicPaths = new ArrayList<>();
                                }
                                if (otherLicPicPaths.size() > 0) {
                                    otherLicPicPaths.clear();
                                    proLicAdapter.clearItems();
                                }
                                if (!TextUtils.isEmpty(licInfo.picPath1) && !TextUtils.isEmpty(licInfo.picPathPro1)) {
                                    otherLicPicPaths.add(licInfo.picPathPro1);
                                    otherLicPath = licInfo.picPath1;
                                    proLicAdapter.setPaths(otherLicPicPaths);
                                }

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
     * Routes a side tag to pickOrPreviewImage with that side's uploaded path; an empty or unknown
     * tag does nothing.
     */
    private void onIdCardImageClick(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("idCardFront")) {
                pickOrPreviewImage(idCardFrontPath, idCardFrontImage);
            } else if (tag.equals("idCardBack")) {
                pickOrPreviewImage(idCardBackPath, idCardBackImage);
            }
        }
    }

    /**
     * Resets one side to its placeholder, empties its uploaded path and hides its delete icon;
     * when the path is already empty nothing changes, including the displayed image.
     */
    private void clearIdCardImage(String tag) {
        if (tag != null) {
            if (tag.equals("idCardFront")) {
                if (!TextUtils.isEmpty(idCardFrontPath)) {
                    idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);
                    idCardFrontPath = "";
                    idCardFrontDelete.setVisibility(View.GONE);
                }

            } else if (tag.equals("idCardBack")) {
                if (!TextUtils.isEmpty(idCardBackPath)) {
                    idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                    idCardBackPath = "";
                    idCardBackDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * An empty uploaded path opens the picker for one picture; otherwise the stored local URI of
     * that side is previewed. The side is chosen by the image view's id, not by the path argument.
     */
    private void pickOrPreviewImage(String path, AppCompatImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            ImageSelectActivity.start(this, 1, new ImageSelectActivity.ImageSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    // A returned picture is shown from its local URI straight away and uploaded
                    // under "idCardFrontUrl" or "idCardBackUrl"; if the upload fails, uploadImages
                    // puts the placeholder back.
                    if (data.size() > 0) {
                        if (imageView.getId() == R.id.iv_id_card_front) {
                            idCardFrontUri = data.get(0);
                            Uri uri = Uri.parse(idCardFrontUri);
                            idCardFrontImage.setImageURI(uri);
                            uploadImages(data, "idCardFrontUrl");
                            idCardFrontDelete.setVisibility(View.VISIBLE);
                        } else if (imageView.getId() == R.id.iv_id_card_back) {
                            idCardBackUri = data.get(0);
                            Uri uri = Uri.parse(idCardBackUri);
                            idCardBackImage.setImageURI(uri);
                            uploadImages(data, "idCardBackUrl");
                            idCardBackDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }
                @Override
                public void onCancel() {

                }
            });
        } else {
            if (imageView.getId() == R.id.iv_id_card_front) {
                ImagePreviewActivity.start(getContext(), idCardFrontUri);
            } else if (imageView.getId() == R.id.iv_id_card_back) {
                ImagePreviewActivity.start(getContext(), idCardBackUri);
            }
        }
    }

    /**
     * Builds the submit body from the fields checkInput filled: a "coopInfoVo" object and a "list"
     * array of licence entries. An enterprise sends the business licence (type "1") plus the
     * chosen licence; a person sends one ID card entry (type "15"). For any other userType the
     * result is an empty object.
     */
    private JSONObject buildSubmitParams(String userType) {
        JSONObject params = new JSONObject();
        // 非个体填充
        JSONObject supplierInfo = new JSONObject();
        JSONObject list = new JSONObject();
        JSONObject supplierPersonInfo = new JSONObject();
        JSONObject listPerson = new JSONObject();

        JSONArray lists = new JSONArray();
        if (userType.equals("1")) {
            try {
                supplierInfo.put("mainType", "1");
                supplierInfo.put("uniscid", licenceTypeCodeText);
                supplierInfo.put("entName", licenceTypeCodeValue);
                supplierInfo.put("director", otherLicDraft);
                supplierInfo.put("contactTel", personIdDraft);
                supplierInfo.put("businessAddr", personIdTitle);
                // mainType repeats userType, while isLicComplete and recordType are "1" and "2"
                // for both kinds of supplier.
                supplierInfo.put("isLicComplete", "1");
                supplierInfo.put("recordType", "2");
                // org.json's put removes the key when the value is null, so entType is sent only
                // after requestEntInfo set it, and null paths or dates are left out the same way.
                supplierInfo.put("entType", entType);
                params.put("coopInfoVo", supplierInfo);

                list.put("picPath1", entLicPath);
                list.put("expireTime", entLicenceExpire);
                // The business licence entry reuses the credit code as its number.
                list.put("no", licenceTypeCodeText);
                list.put("type", "1");
                list.put("status", "1");
                lists.put(list);

                // When licence fields are required all four keys are written; in the optional case
                // only non-empty values are added, so an untouched type "18" block sends its type
                // and status alone.
                if (!licNoOptional) {
                    listPerson.put("picPath1", otherLicPath);
                    listPerson.put("no", licenceNo);
                    listPerson.put("expireTime", licenceExpire);
                    listPerson.put("type", licenceTypeCode);

                    listPerson.put("status", "1");
                } else {
                    if (!TextUtils.isEmpty(otherLicPath)) {
                        listPerson.put("picPath1", otherLicPath);
                    }
                    if (!TextUtils.isEmpty(licenceNo)) {
                        listPerson.put("no", licenceNo);
                    }
                    if (!TextUtils.isEmpty(licenceExpire)) {
                        listPerson.put("expireTime", licenceExpire);
                    }
                    if (!TextUtils.isEmpty(licenceTypeCode)) {
                        listPerson.put("type", licenceTypeCode);
                    }
                    listPerson.put("status", "1");
                }

                // The second entry is appended in both cases, so the enterprise list always holds
                // two objects.
                lists.put(listPerson);
                params.put("list", lists);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException turns the whole result into null, which onClick treats as do
                // not submit.
                return null;
            }
        } else if (userType.equals("2")) {
            try {
                supplierPersonInfo.put("mainType", "2");
                supplierPersonInfo.put("uniscid", licenceExpireDraft);
                supplierPersonInfo.put("entName", licenceExpireText);
                // The person's name fills both entName and director, and the ID number fills
                // uniscid as well as the licence entry's no.
                supplierPersonInfo.put("director", licenceExpireText);
                supplierPersonInfo.put("contactTel", idCardExpireText);
                if (!TextUtils.isEmpty(idCardExpireDraft)) {
                    supplierPersonInfo.put("businessAddr", idCardExpireDraft);
                }
                supplierPersonInfo.put("isLicComplete", "1");
                supplierPersonInfo.put("recordType", "2");
                params.put("coopInfoVo", supplierPersonInfo);

                listPerson.put("no", licenceExpireDraft);
                listPerson.put("picPath1", idCardFrontPath);
                listPerson.put("picPath2", idCardBackPath);
                listPerson.put("expireTime", idCardExpire);
                // The ID card entry carries the front path in picPath1 and the back path in
                // picPath2.
                listPerson.put("type", "15");
                listPerson.put("status", "1");
                lists.put(listPerson);
                params.put("list", lists);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }


        return params;
    }

    /**
     * Compresses and uploads only data.get(0) into the "basicInfo" folder, then stores the
     * returned relative path in the field chosen by the key: "idCardFrontUrl", "idCardBackUrl",
     * "entLicUrl" or "othLicUrl". A null or empty list only hides the progress dialog.
     */
    private void uploadImages(List<String> data, String field) {
        if (data == null || data.size() == 0) {
            hideDialog();
            return;
        }

        try {
            File originFile = new File(data.get(0));
            // Compressor re-encodes the picture as WEBP at quality 80 before upload; an
            // IOException here is only printed, so nothing is uploaded and no path field changes.
            File compressFile = new Compressor(this).setQuality(80).setCompressFormat(Bitmap.CompressFormat.WEBP).compressToFile(originFile);

            EasyHttp.post(this).api(new UpdateImageApi().setFolder("basicInfo").setFile(compressFile))
                    .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                        @Override
                        public void onStart(Call call) {
                            // The progress dialog shown here is hidden again in onSucceed, onFail
                            // and onEnd.
                            showDialog();
                        }

                        @Override
                        public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                            // A response that is not successful or has no data goes through
                            // onFail, so the same UI reset runs as for a network failure.
                            if (!data.isSuccess() || data.getData() == null) {
                                onFail(new IllegalStateException(data.getMessage()));
                                return;
                            }
                            // An unknown key stores nothing.
                            if (field.equals("idCardFrontUrl")) {
                                idCardFrontPath = data.getData().getRelativePath();
                            } else if (field.equals("idCardBackUrl")) {
                                idCardBackPath = data.getData().getRelativePath();
                            } else if (field.equals("entLicUrl")) {
                                entLicPath = data.getData().getRelativePath();
                            } else if (field.equals("othLicUrl")) {
                                otherLicPath = data.getData().getRelativePath();
                            }
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failure resets the matching UI: an ID card side gets its placeholder
                            // back and hides its delete icon, while a licence grid has both its
                            // adapter paths and its displayed path list cleared.
                            ToastUtils.show("上传失败");
                            hideDialog();
                            if (field.equals("idCardFrontUrl")) {
                                idCardFrontImage.setImageResource(R.drawable.ic_id_card_front);
                                idCardFrontDelete.setVisibility(View.GONE);
                            } else if (field.equals("idCardBackUrl")) {
                                idCardBackImage.setImageResource(R.drawable.ic_id_card_back);
                                idCardBackDelete.setVisibility(View.GONE);
                            } else if (field.equals("entLicUrl")) {
                                entPicAdapter.getPaths().clear();
                                entPicPaths.clear();
                            } else if (field.equals("othLicUrl")) {
                                proLicAdapter.getPaths().clear();
                                otherLicPicPaths.clear();
                            }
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
