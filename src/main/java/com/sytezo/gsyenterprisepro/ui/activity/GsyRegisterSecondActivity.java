/*
 * Second step of an enterprise registration or change flow, where the user enters a business
 * licence and an optional or required second permit. initData loads selectable licence types from
 * a bundled JSON asset, then bindRegisterData picks the type lists by enterprise type and fills
 * the form from the RegisterBean passed in the Intent. Dates come from shared dialogs that write
 * straight into busLicense or secondLicense, and picked photos are uploaded one at a time into
 * each grid's PhotoPickerAdapter. On submit the form is checked in screen order and rebuilt into
 * licenseList, index 0 for the business licence and index 1 for the permit. In detail mode the
 * result is posted to EntEditApi after a confirmation; otherwise the bean goes on to
 * GsyRegisterLastActivity.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.bean.RegisterBean;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.EntEditApi;
import com.sytezo.gsyenterprisepro.ui.vo.RegisterVo;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.StringUtils;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

/**
 * Registered as a TextView editor-action listener so the keyboard's Done action can trigger the
 * same path as tapping the submit button.
 */
public final class GsyRegisterSecondActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private NestedScrollView scrollView;
    private TextView registerTitle;
    private TextView typeText;
    private EditText noEdit;
    private TextView startDate;
    private TextView endDate;
    private RecyclerView busLicenceRecycler;

    private AppCompatTextView licTitle;
    private RequiredTextView requiredLicType;
    private TextView licTypeText;
    private RequiredTextView requiredLicNo;
    private EditText licNoEdit;
    private RequiredTextView requiredLicStartDate;
    private TextView licStartDate;
    private RequiredTextView requiredLicEndDate;
    private TextView licEndDate;
    private RequiredTextView requiredLicence;
    private RecyclerView licenceRecycler;

    private SubmitButton submitButton;

    /**
     * True when opened to change an existing registration, which switches the title, the button
     * text and the submit path to a direct edit request.
     */
    private boolean detailMode;
    private RegisterBean registerBean;
    private RegisterVo registerVo;
    /**
     * Option lists for the two type pickers, chosen per enterprise type in bindRegisterData; they
     * stay null for an entType that matches no case there.
     */
    private List<SelectVo> busOptions;
    private List<SelectVo> licOptions;
    /**
     * Mutable licence records that the type dialogs, date pickers and submit step write into;
     * submit puts busLicense at index 0 and secondLicense at index 1, the same order
     * bindRegisterData reads them back from.
     */
    private RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean busLicense;
    private RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean secondLicense;
    private PhotoPickerAdapter busAdapter;
    private PhotoPickerAdapter licenceAdapter;
    /**
     * Dialog builders are created lazily on first use and kept, so each later tap reuses the same
     * builder and its listener.
     */
    private SelectMenuDialog.Builder typeMenuDialog;
    private SelectMenuDialog.Builder licTypeMenuDialog;
    private MessageDialog.Builder messageDialogBuilder;
    /**
     * One date dialog is shared by all four date fields; showDatePicker replaces its title and
     * listener on every call so the result lands in the field that was tapped.
     */
    private DateDialog.Builder dateDialogBuilder;
    private MenuDialog.Builder expireMenuDialog;

    /**
     * Queue of local image paths still to upload, filled by whichever photo grid last requested
     * images and consumed from the front by uploadPendingImages.
     */
    private List<String> imagePaths;

    /**
     * Builds the Intent this screen expects: initView reads the bean from the "bean" extra and
     * initData reads the mode from "isDetail", so both keys must match.
     */
    public static Intent createIntent(Activity activity, RegisterBean registerBean, boolean detailMode) {
        return new Intent(activity, GsyRegisterSecondActivity.class)
                .putExtra("bean", registerBean)
                .putExtra("isDetail", detailMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gsy_register_activity_second;
    }

    @Override
    public void initView() {
        // The bean is read before the views are bound because bindRegisterData, which runs later
        // from initData, relies on it.
        registerBean = (RegisterBean) getIntent().getSerializableExtra("bean");
        scrollView = findViewById(R.id.mScrollView);
        registerTitle = findViewById(R.id.tv_register_title);
        typeText = findViewById(R.id.tv_type);
        noEdit = findViewById(R.id.et_no);
        startDate = findViewById(R.id.tv_start_date);
        endDate = findViewById(R.id.tv_end_date);
        busLicenceRecycler = findViewById(R.id.rv_bus_licence);

        licTitle = findViewById(R.id.tv_lic_title);
        requiredLicType = findViewById(R.id.rtv_lic_type);
        licTypeText = findViewById(R.id.tv_lic_type);
        requiredLicNo = findViewById(R.id.rtv_lic_no);
        licNoEdit = findViewById(R.id.et_lic_no);
        requiredLicStartDate = findViewById(R.id.rtv_lic_start_date);
        licStartDate = findViewById(R.id.tv_lic_start_date);
        requiredLicEndDate = findViewById(R.id.rtv_lic_end_date);
        licEndDate = findViewById(R.id.tv_lic_end_date);
        requiredLicence = findViewById(R.id.rtv_licence);
        licenceRecycler = findViewById(R.id.rv_licence);

        submitButton = findViewById(R.id.btn_next);

        // The business-licence number and the permit-number fields are edit texts, so they are not
        // in this list; only the type, date and submit views react to taps.
        setOnClickListener(typeText, startDate, endDate, licTypeText, licStartDate, licEndDate, submitButton);

        // Each grid uses three columns; the 5 passed here is the photo limit that onAddRequested
        // subtracts the current count from.
        busAdapter = new PhotoPickerAdapter(this, 5);
        busLicenceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        busLicenceRecycler.setAdapter(busAdapter);
        busAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                // Asks the picker only for the free slots, getMaxCount() minus the photos already
                // shown; with a limit of 5 and two photos present, at most 3 can be chosen.
                ImageSelectActivity.start(
                        (com.hjq.base.BaseActivity) getActivity(),
                        busAdapter.getMaxCount() - busAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> paths) {
                                // The selection becomes the upload queue and the target adapter is
                                // passed along, so the uploaded images land in the
                                // business-licence grid.
                                imagePaths = paths;
                                uploadPendingImages(busAdapter);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                );
            }

            @Override
            public void onRemove(int position) {

            }
        });

        // Same setup as the business-licence grid, but uploads from here are added to the permit
        // grid.
        licenceAdapter = new PhotoPickerAdapter(this, 5);
        licenceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        licenceRecycler.setAdapter(licenceAdapter);
        licenceAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onPreview(int position, List<String> paths) {
                ImagePreviewActivity.start(getContext(), paths, position);
            }

            @Override
            public void onAddRequested() {
                ImageSelectActivity.start(
                        (com.hjq.base.BaseActivity) getActivity(),
                        licenceAdapter.getMaxCount() - licenceAdapter.getPaths().size(),
                        new ImageSelectActivity.ImageSelectListener() {
                            @Override
                            public void onSelected(List<String> paths) {
                                imagePaths = paths;
                                uploadPendingImages(licenceAdapter);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                );
            }

            @Override
            public void onRemove(int position) {

            }
        });
    }

    @Override
    public void initData() {
        // The mode must be read before bindRegisterData, which branches on it.
        detailMode = getBoolean("isDetail");

        // The options come from a bundled asset; if reading it throws, the error is only printed
        // and registerVo stays null, which the type-picker taps check for.
        try {
            InputStream inputStream = getAssets().open("register_options.json");
            String json = StringUtils.readStream(inputStream);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            registerVo = gson.fromJson(json, RegisterVo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after initView, so every view and adapter it fills already exists.
        bindRegisterData();
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * Chooses option lists and labels per enterprise type, then decides where busLicense and
     * secondLicense come from: existing records, fresh records with default types, or a mix. The
     * last two lines always show the type names of whichever records were chosen.
     */
    private void bindRegisterData() {
        if (registerBean == null) return;
        // The entType codes select which option lists from the asset apply; any other value leaves
        // busOptions and licOptions null.
        switch (registerBean.affiliatedParam.entInfo.entType) {
            case "1":
                busOptions = registerVo.getBusLicList();
                licOptions = registerVo.getLicList();
                if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.uniscid)) {
                    noEdit.setText(registerBean.affiliatedParam.entInfo.uniscid);
                }
                break;
            // For this type the permit section stays visible, but setPrefix("") is applied to each
            // permit label before its text is replaced, matching submit, where this type's permit
            // is checked only once a permit number is entered.
            case "2":
                busOptions = registerVo.getBusLicList();
                licOptions = registerVo.getSellLicList();

                requiredLicType.setPrefix("");
                requiredLicNo.setPrefix("");
                requiredLicStartDate.setPrefix("");
                requiredLicEndDate.setPrefix("");
                requiredLicence.setPrefix("");

                requiredLicType.setText("证照类型");
                requiredLicNo.setText("证照号");
                requiredLicStartDate.setText("签发日期");
                requiredLicEndDate.setText("有效期至");
                requiredLicence.setText("许可证照片");

                if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.uniscid)) {
                    noEdit.setText(registerBean.affiliatedParam.entInfo.uniscid);
                }
                break;
            case "3":
                busOptions = registerVo.getCateringBusLicList();
                licOptions = registerVo.getCateringLicList();
                // For this type the number is copied only when uniscidType is set and is not "4";
                // the other types copy uniscid whenever it is non-empty.
                if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.uniscidType) &&
                        !registerBean.affiliatedParam.entInfo.uniscidType.equals("4")) {
                    noEdit.setText(registerBean.affiliatedParam.entInfo.uniscid);
                }
                break;
            // This type hides the whole permit section, and the submit switch has no case for it,
            // so only the business licence is sent.
            case "4":
                busOptions = registerVo.getBusLicList();
                licOptions = registerVo.getColdLicList();

                licTitle.setVisibility(View.GONE);
                requiredLicType.setVisibility(View.GONE);
                requiredLicNo.setVisibility(View.GONE);
                requiredLicStartDate.setVisibility(View.GONE);
                requiredLicEndDate.setVisibility(View.GONE);
                requiredLicence.setVisibility(View.GONE);
                licTypeText.setVisibility(View.GONE);
                licNoEdit.setVisibility(View.GONE);
                licStartDate.setVisibility(View.GONE);
                licEndDate.setVisibility(View.GONE);
                licenceRecycler.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // In detail mode the existing licence list is the source; outside it, defaults come from
        // uniscidType and are then replaced by stored records that have a type.
        if (detailMode) {
            registerTitle.setText("企业证照信息（2/2）");
            submitButton.setText("提交变更");
            // Index 0 is read as the business licence and index 1 as the permit, the same order
            // onClick writes them in.
            if (registerBean.affiliatedParam.entInfo.licenseList != null && registerBean.affiliatedParam.entInfo.licenseList.size() > 0) {
                busLicense = registerBean.affiliatedParam.entInfo.licenseList.get(0);
                // When only one record exists, a new permit record is created with the first entry
                // of licOptions as its type.
                if (registerBean.affiliatedParam.entInfo.licenseList.size() > 1) {
                    secondLicense = registerBean.affiliatedParam.entInfo.licenseList.get(1);
                    licNoEdit.setText(secondLicense.licNo);
                    licStartDate.setText(secondLicense.issueDate);
                    licEndDate.setText(secondLicense.expireTime);
                    if (!TextUtils.isEmpty(secondLicense.picPath1)) {
                        for (String path : StringUtils.split(secondLicense.picPath1, ",")) {
                            licenceAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
                        }
                    }
                } else {
                    // licOptions.get(0) needs a non-empty licOptions list, which only the entType
                    // cases that assign it can give.
                    secondLicense = new RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean();
                    secondLicense.licType = licOptions.get(0).getValue();
                    secondLicense.typeName = licOptions.get(0).getLabel();
                }
                // This overwrites any number copied from uniscid earlier in this method, so in
                // detail mode the stored licence number wins.
                noEdit.setText(busLicense.licNo);
                startDate.setText(busLicense.issueDate);
                endDate.setText(busLicense.expireTime);
                // picPath1 holds comma-separated relative paths; each becomes a display URL plus
                // its raw name, and submit joins the names back, so "a.jpg,b.jpg" makes two grid
                // items and rejoins to the same string.
                if (!TextUtils.isEmpty(busLicense.picPath1)) {
                    for (String path : StringUtils.split(busLicense.picPath1, ",")) {
                        busAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
                    }
                }

            } else {
                // 没有证照记录时两条都从空白开始，类型取各自列表的第一项
                busLicense = new RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean();
                busLicense.licType = busOptions.get(0).getValue();
                busLicense.typeName = busOptions.get(0).getLabel();
                secondLicense = new RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean();
                secondLicense.licType = licOptions.get(0).getValue();
                secondLicense.typeName = licOptions.get(0).getLabel();
            }
        } else {
            // New registration: both records start empty and the permit type defaults to the first
            // licOptions entry.
            busLicense = new RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean();
            secondLicense = new RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean();
            secondLicense.licType = licOptions.get(0).getValue();
            secondLicense.typeName = licOptions.get(0).getLabel();
            // uniscidType "1", "2" and "3" pick busOptions at index 0, 1 and 2, so "2" selects the
            // second business-licence option; any other non-empty value leaves busLicense with no
            // type.
            if (!TextUtils.isEmpty(registerBean.affiliatedParam.entInfo.uniscidType)) {
                switch (registerBean.affiliatedParam.entInfo.uniscidType) {
                    case "1":
                        busLicense.licType = busOptions.get(0).getValue();
                        busLicense.typeName = busOptions.get(0).getLabel();
                        break;
                    case "2":
                        busLicense.licType = busOptions.get(1).getValue();
                        busLicense.typeName = busOptions.get(1).getLabel();
                        break;
                    case "3":
                        busLicense.licType = busOptions.get(2).getValue();
                        busLicense.typeName = busOptions.get(2).getLabel();
                        break;
                    default:
                        break;
                }
            } else {
                busLicense.licType = busOptions.get(0).getValue();
                busLicense.typeName = busOptions.get(0).getLabel();
            }
            // Stored records replace the defaults only when their licType is non-empty, so a
            // record without a type keeps the default type and empty fields.
            if (registerBean.affiliatedParam.entInfo.licenseList != null) {
                if (registerBean.affiliatedParam.entInfo.licenseList.size() > 0) {
                    RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean temp = registerBean.affiliatedParam.entInfo.licenseList.get(0);
                    // The stored object itself becomes busLicense, so later edits change the
                    // instance that came in the bean.
                    if (!TextUtils.isEmpty(temp.licType)) {
                        busLicense = temp;
                        typeText.setText(temp.typeName);
                        noEdit.setText(busLicense.licNo);
                        startDate.setText(busLicense.issueDate);
                        endDate.setText(busLicense.expireTime);
                        if (!TextUtils.isEmpty(busLicense.picPath1)) {
                            for (String path : StringUtils.split(busLicense.picPath1, ",")) {
                                busAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
                            }
                        }
                    }
                }
                // Runs separately from the index-0 check, so a stored permit is used even when the
                // first record had no type.
                if (registerBean.affiliatedParam.entInfo.licenseList.size() > 1) {
                    RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean temp = registerBean.affiliatedParam.entInfo.licenseList.get(1);
                    if (!TextUtils.isEmpty(temp.licType)) {
                        secondLicense = temp;
                        licTypeText.setText(secondLicense.typeName);
                        licNoEdit.setText(secondLicense.licNo);
                        licStartDate.setText(secondLicense.issueDate);
                        licEndDate.setText(secondLicense.expireTime);
                        if (!TextUtils.isEmpty(secondLicense.picPath1)) {
                            for (String path : StringUtils.split(secondLicense.picPath1, ",")) {
                                licenceAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
                            }
                        }
                    }
                }
            }
        }
        // Runs after all branches so the labels show whichever records won, defaults included.
        typeText.setText(busLicense.typeName);
        licTypeText.setText(secondLicense.typeName);
    }

    /**
     * Passes on the next screen's result and closes this one only when it returned RESULT_OK with
     * a "finish" flag set to true; any other result keeps this screen open for edits.
     */
    private void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("finish", false)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Done on the keyboard acts as a tap on submit, but only while the button is enabled; other
     * actions return false so default handling goes on.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
            // 模拟点击提交按钮
            onClick(submitButton);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Submit validates top to bottom and stops at the first empty field, shaking it, scrolling
        // to it, flashing the button error for one second and showing a toast.
        if (view == submitButton) {
            if (registerBean == null) return;
            // The business-licence number, issue date, expiry date and at least one uploaded photo
            // are required for every enterprise type.
            if (StringHelper.isEditTextEmpty(noEdit)) {
                noEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // Scrolls to 120 px above the field's top so the field shows with some space above
                // it instead of at the very edge.
                scrollView.smoothScrollTo(0, noEdit.getTop() - 120);
                submitButton.showError(1000L);
                toast("请输入证照号");
                return;
            }
            if (StringHelper.isTextViewEmpty(startDate)) {
                startDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, startDate.getTop() - 120);
                submitButton.showError(1000L);
                toast("请选择签发日期");
                return;
            }
            if (StringHelper.isTextViewEmpty(endDate)) {
                endDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, endDate.getTop() - 120);
                submitButton.showError(1000L);
                toast("请选择有效期");
                return;
            }
            // The check uses getNames(), the server-side relative paths, which are only added once
            // an upload succeeds or a stored path is loaded.
            if (busAdapter.getNames() == null || busAdapter.getNames().size() == 0) {
                busLicenceRecycler.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                scrollView.smoothScrollTo(0, busLicenceRecycler.getTop() - 120);
                submitButton.showError(1000L);
                toast("请上传营业执照照片");
                return;
            }
            // The list is rebuilt from scratch, and busLicense gets its number and photos before
            // the permit checks, so a later validation failure leaves those two fields already
            // written.
            List<RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean> licenseList = new ArrayList<>();
            busLicense.licNo = noEdit.getText().toString();
            busLicense.picPath1 = StringUtils.join(busAdapter.getNames(), ",");
            licenseList.add(busLicense);
            // How the permit is handled depends on entType: for "1" and "3" every permit field is
            // required; for "2" it is optional; for any other type no permit record is sent.
            switch (registerBean.affiliatedParam.entInfo.entType) {
                case "1":
                case "3":
                    if (StringHelper.isEditTextEmpty(licNoEdit)) {
                        licNoEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                        scrollView.smoothScrollTo(0, licNoEdit.getTop() - 120);
                        submitButton.showError(1000L);
                        toast("请输入许可证号");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(licStartDate)) {
                        licStartDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                        scrollView.smoothScrollTo(0, licStartDate.getTop() - 120);
                        submitButton.showError(1000L);
                        toast("请选择许可证签发日期");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(licEndDate)) {
                        licEndDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                        scrollView.smoothScrollTo(0, licEndDate.getTop() - 120);
                        submitButton.showError(1000L);
                        toast("请选择许可证有效期");
                        return;
                    }
                    if (licenceAdapter.getNames() == null || licenceAdapter.getNames().size() == 0) {
                        licenceRecycler.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                        scrollView.smoothScrollTo(0, licenceRecycler.getTop() - 120);
                        submitButton.showError(1000L);
                        toast("请上传许可证照片");
                        return;
                    }
                    secondLicense.licNo = licNoEdit.getText().toString();
                    secondLicense.picPath1 = StringUtils.join(licenceAdapter.getNames(), ",");
                    licenseList.add(secondLicense);
                    registerBean.affiliatedParam.entInfo.licNo = licNoEdit.getText().toString();
                    break;
                // For this type the permit is sent only if a permit number was typed; once it is,
                // the dates and photos become required like the other types.
                case "2":
                    if (!StringHelper.isEditTextEmpty(licNoEdit)) {
                        if (StringHelper.isTextViewEmpty(licStartDate)) {
                            licStartDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                            scrollView.smoothScrollTo(0, licStartDate.getTop() - 120);
                            submitButton.showError(1000L);
                            toast("请选择许可证签发日期");
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(licEndDate)) {
                            licEndDate.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                            scrollView.smoothScrollTo(0, licEndDate.getTop() - 120);
                            submitButton.showError(1000L);
                            toast("请选择许可证有效期");
                            return;
                        }
                        if (licenceAdapter.getNames() == null || licenceAdapter.getNames().size() == 0) {
                            licenceRecycler.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                            scrollView.smoothScrollTo(0, licenceRecycler.getTop() - 120);
                            submitButton.showError(1000L);
                            toast("请上传许可证照片");
                            return;
                        }
                        secondLicense.licNo = licNoEdit.getText().toString();
                        secondLicense.picPath1 = StringUtils.join(licenceAdapter.getNames(), ",");
                        licenseList.add(secondLicense);
                        registerBean.affiliatedParam.entInfo.licNo = licNoEdit.getText().toString();
                    }
                    break;
                default:
                    break;
            }
            // Replaces the bean's whole licence list, so records not rebuilt above, such as a
            // permit for type "4", are not kept.
            registerBean.affiliatedParam.entInfo.licenseList = licenseList;

            // Detail mode asks for confirmation and then sends the change to the server; otherwise
            // the bean goes to the last registration step.
            if (detailMode) {
                // 确认提交变更
                if (messageDialogBuilder == null) {
                    // Built once; later submits show the same dialog, whose confirm button calls
                    // submitEdit with the bean as it is at that moment.
                    messageDialogBuilder = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交注册变更？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitEdit();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                }
                messageDialogBuilder.show();
            } else {
                // Logs the whole bean as JSON at debug level before handing it to the last step.
                timber.log.Timber.d(new com.google.gson.Gson().toJson(registerBean));
                // The result callback sends the next screen's outcome to handleResult, which
                // decides whether this screen closes as well.
                Intent intent = GsyRegisterLastActivity.buildIntent(getActivity(), registerBean);
                ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> handleResult(resultCode, data));
            }
            // Runs right after showing the dialog or starting the next screen, bringing the button
            // back to its normal state for the next tap.
            submitButton.reset();
        } else if (view == typeText) {
            // Without the asset options there is nothing to choose from, so the tap is ignored.
            if (registerVo == null) return;
            // The list is bound when the dialog is first built; busOptions does not change after
            // bindRegisterData, so reusing the builder keeps the right options.
            if (typeMenuDialog == null) {
                typeMenuDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择证照类型")
                        .setList(busOptions)
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                                busLicense.licType = selectVo.getValue();
                                busLicense.typeName = selectVo.getLabel();
                                typeText.setText(busLicense.typeName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            // Pre-selects the record's current type each time, so the dialog reflects picks made
            // earlier or loaded from the bean.
            typeMenuDialog.setSelectedValue(busLicense.licType).show();
        } else if (view == licTypeText) {
            // Same flow as the business-licence type, but it reads licOptions and writes into
            // secondLicense.
            if (registerVo == null) return;
            if (licTypeMenuDialog == null) {
                licTypeMenuDialog = new SelectMenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setTitle("选择许可证类型")
                        .setList(licOptions)
                        .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                                secondLicense.licType = selectVo.getValue();
                                secondLicense.typeName = selectVo.getLabel();
                                licTypeText.setText(secondLicense.typeName);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            licTypeMenuDialog.setSelectedValue(secondLicense.licType).show();
        } else if (view == endDate) {
            // The expiry has two choices: a long-term option that stores a fixed date string while
            // the field shows the menu text, or a normal date pick.
            if (expireMenuDialog == null) {
                expireMenuDialog = new MenuDialog.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setList("长期", "选择日期")
                        .setListener(new MenuDialog.MenuItemListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String item) {
                                // Position 0 is the first menu item, the long-term choice; any
                                // other position opens the date picker.
                                if (position == 0) {
                                    busLicense.expireTime = "2099-12-31";
                                    endDate.setText(item);
                                } else {
                                    // The captured view is always endDate because this builder is
                                    // only created in the endDate branch, so the picker writes
                                    // busLicense.expireTime.
                                    showDatePicker((TextView) view, "选择有效日期");
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        });
            }
            expireMenuDialog.show();
        } else if (view == startDate || view == licStartDate || view == licEndDate) {
            String title = view == licEndDate ? "选择有效日期" : "选择签发日期";
            showDatePicker((TextView) view, title);
        }
    }

    /**
     * Sends the edited entInfo, serialised with fastjson, to the edit endpoint; on success the
     * result carries finish=true so the caller can close too.
     */
    private void submitEdit() {
        ((PostRequest) EasyHttp.post(this).api(new EntEditApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(registerBean.affiliatedParam.entInfo)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The button shows progress for the whole request; every outcome below
                        // moves it to a success or error state.
                        submitButton.showProgress();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // A reply can arrive but still report failure, so isSuccess is checked
                        // before the success path runs.
                        if (result.isSuccess()) {
                            // Two one-second delays in a row: the toast and success state show
                            // first, then after another second the result is set, the event is
                            // posted and the screen closes.
                            postDelayed(() -> {
                                toast("变更注册成功");
                                submitButton.showSucceed();
                                postDelayed(() -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("finish", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    StringHelper.postEvent(24, org.greenrobot.eventbus.EventBus.getDefault());
                                    finish();
                                }, 1000L);
                            }, 1000L);
                        } else {
                            // Server-side rejection shows the server's message and flashes the
                            // error state for one second.
                            toast(result.getMessage());
                            submitButton.showError(1000L);
                        }
                    }

                    // Transport failures go to the base callback first, then the error state shows
                    // after a one-second delay.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                            submitButton.showError(1000L);
                        }, 1000L);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Opens the shared date dialog and, on confirm, writes "year-month-day" both into the licence
     * record that matches the target view's id and into the view itself.
     */
    private void showDatePicker(TextView targetView, String title) {
        // Confirm and cancel labels are set only once; title and listener are set again below
        // because they change per field.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        // A new listener is set on each call so it captures this call's targetView; keeping the
        // first listener would send every later date to the first field.
        dateDialogBuilder
                .setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // The parts are joined as given; for example "2023", "05" and "09" give
                        // "2023-05-09", and no padding is added here.
                        String date = String.format("%s-%s-%s", year, month, day);
                        // Maps the view id to a record field; an id outside these four cases only
                        // updates the text.
                        switch (targetView.getId()) {
                            case R.id.tv_start_date:
                                busLicense.issueDate = date;
                                break;
                            case R.id.tv_end_date:
                                busLicense.expireTime = date;
                                break;
                            case R.id.tv_lic_start_date:
                                secondLicense.issueDate = date;
                                break;
                            case R.id.tv_lic_end_date:
                                secondLicense.expireTime = date;
                                break;
                            default:
                                break;
                        }
                        // The text is set after the record, so the screen and the data agree once
                        // the dialog closes.
                        targetView.setText(date);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Uploads imagePaths one file at a time, using the first entry, adding the server path to the
     * given adapter and then calling itself for the rest, so uploads finish in selection order. An
     * empty or null queue just hides the loading dialog. A failure stops the chain, leaving the
     * rest of the queue unsent.
     */
    private void uploadPendingImages(final PhotoPickerAdapter adapter) {
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }
        ((PostRequest) StringHelper.uploadImage("enterprise", new File(imagePaths.get(0)), EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

                    @Override
                    public void onStart(Call call) {
                        // The loading dialog shows at the start of each file's request and is
                        // hidden again in onEnd.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A reply with no success flag or no data counts as a failure: the file
                        // stays at the head of the queue and nothing more is uploaded.
                        if (!result.isSuccess() || result.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            return;
                        }
                        // The display URL is built from the returned relative path, and that path
                        // itself becomes the name that submit joins into picPath1.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                        // The head is removed only after a successful add, so the recursive call
                        // moves on to the next selected file.
                        imagePaths.remove(0);
                        uploadPendingImages(adapter);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure hides the dialog and does not move on to the
                        // remaining files.
                        com.hjq.toast.ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    // Hides the dialog after each request, so between files it closes and then
                    // opens again in the next onStart.
                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onProgress(int value) {
                    }
                });
    }

    /**
     * Callback type with two string values and a cancel hook.
     */
    public interface OnSelectListener {
        void onSelected(String first, String second);

        void onCancel();
    }
}
