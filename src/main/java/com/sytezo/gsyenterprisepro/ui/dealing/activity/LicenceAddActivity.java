/*
 * Collects certificate details for one stock item and submits them. initData reads the
 * StockListApi.RowBean from the "bean" extra and looks its barcode up. The lookup sets imported
 * and covidRequired, and updateLicenceViews uses them to show either the regular section or the
 * four import sections. Each section has a number, a date picked through one shared DateDialog,
 * and up to five photos that are uploaded one at a time into a PhotoPickerAdapter. btn_next checks
 * the visible sections in order and builds licenceVo.voList. After a confirm dialog, saveLicence
 * posts that list as JSON, then on success posts an event and finishes.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsByBarcodeApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.LicenceSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.LicenceAddVo;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.RestockAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;

import okhttp3.Call;

/**
 * 证照信息
 * 常规证件：合格证
 * 进口商品：入境货物检验检疫证明、进口商品海关证明、核酸检测证明、消毒记录证明
 */
public final class LicenceAddActivity extends BaseActivity
        implements TextView.OnEditorActionListener {


    /**
     * Comes from the "bean" intent extra. Its barcode drives the lookup, and its barcode and
     * proDate are copied into every LicenseVoBean built on submit.
     */
    private StockListApi.RowBean stockRow;

    private MaterialListApi.RowBean materialRow;

    /**
     * Written only when the barcode lookup succeeds with data. Until then it is false, so btn_next
     * validates the regular section.
     */
    private boolean imported; // 是否是进口商品

    /**
     * Read only when imported is true. It makes the covid and disinfect sections mandatory instead
     * of optional.
     */
    private boolean covidRequired; // 是否需要核酸证明

    /**
     * Built on the first date tap and then reused. Its title and listener are replaced on every
     * showDatePicker call.
     */
    private DateDialog.Builder dateDialogBuilder;

    /**
     * Built on the first valid submit and reused afterwards. Its confirm listener calls
     * saveLicence, which serializes licenceVo as it stands at that moment.
     */
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * One adapter per certificate section, each capped at five photos. Their getNames values are
     * joined with commas to form each entry's picture field.
     */
    private PhotoPickerAdapter regularAdapter,entryAdapter,customsAdapter,
            covidAdapter, disinfectAdapter;

    /**
     * Queue of local image paths still to upload. A new selection replaces it, and uploadImages
     * removes the head after each successful upload.
     */
    private List<String> imagePaths;

    /**
     * Request body for saveLicence. Its voList is rebuilt from scratch on every btn_next click.
     */
    private LicenceAddVo licenceVo;

    /**
     * Scrolled by showErrorAt so that an invalid field is brought into view.
     */
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;


    @BindView(R.id.ll_regular)
    public LinearLayout ll_regular; // 合格

    @BindView(R.id.et_regular_no)
    public EditText et_regular_no;

    @BindView(R.id.tv_regular_start_date)
    public TextView tv_regular_start_date;

    @BindView(R.id.rv_regular)
    public RecyclerView rv_regular;

    @BindView(R.id.ll_customs)
    public LinearLayout ll_customs; // 海关

    @BindView(R.id.et_customs_no)
    public EditText et_customs_no;

    @BindView(R.id.tv_customs_start_date)
    public TextView tv_customs_start_date;

    @BindView(R.id.rv_customs)
    public RecyclerView rv_customs;

    @BindView(R.id.ll_entry)
    public LinearLayout ll_entry; // 入境

    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;

    @BindView(R.id.tv_entry_start_date)
    public TextView tv_entry_start_date;

    @BindView(R.id.rv_entry)
    public RecyclerView rv_entry;


    @BindView(R.id.ll_covid)
    public LinearLayout ll_covid; // 核酸

    /**
     * Like the other rtv_ labels below, its prefix is cleared when covidRequired is false.
     */
    @BindView(R.id.rtv_covid_no)
    public RequiredTextView rtv_covid_no;
    @BindView(R.id.et_covid_no)
    public EditText et_covid_no;

    @BindView(R.id.rtv_covid_date)
    public RequiredTextView rtv_covid_date;
    @BindView(R.id.tv_covid_start_date)
    public TextView tv_covid_start_date;

    @BindView(R.id.rtv_covid)
    public RequiredTextView rtv_covid;
    @BindView(R.id.rv_covid)
    public RecyclerView rv_covid;

    @BindView(R.id.ll_disinfect)
    public LinearLayout ll_disinfect; // 消毒

    @BindView(R.id.rtv_disinfect_no)
    public RequiredTextView rtv_disinfect_no;
    @BindView(R.id.et_disinfect_no)
    public EditText et_disinfect_no;

    @BindView(R.id.rtv_disinfect_date)
    public RequiredTextView rtv_disinfect_date;
    @BindView(R.id.tv_disinfect_start_date)
    public TextView tv_disinfect_start_date;

    @BindView(R.id.rtv_disinfect)
    public RequiredTextView rtv_disinfect;
    @BindView(R.id.rv_disinfect)
    public RecyclerView rv_disinfect;

    /**
     * Shows the progress, error and success states of submission. It is reset after errors and
     * when the confirm dialog is cancelled.
     */
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;



    /**
     * 根据条码商品一级分类标识（是否为进口商品）
     */
    private void loadGoodsByBarcode() {
        ParamsVo paramsVo = new ParamsVo(1, 10);
        paramsVo.getParam().barcode = stockRow.barcode;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("barcode", stockRow.barcode);
        // The barcode alone goes in the JSON body. The response's category fields decide which
        // certificates apply.
        EasyHttp.post(this)
                .api(new GoodsByBarcodeApi())
                .json(map)
                .request(new HttpCallback<HttpData<GoodsByBarcodeApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsByBarcodeApi.RowBean> data) {
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                // For example, a large category of "10" with middle category "BIR"
                                // gives imported = true and covidRequired = true. Any other middle
                                // category gives covidRequired = false.
                                imported = "10".equals(data.getData().goodsLargeCategory);
                                covidRequired = "AQU".equals(data.getData().goodsMiddleCategory)
                                        || "BIR".equals(data.getData().goodsMiddleCategory)
                                        || "LIS".equals(data.getData().goodsMiddleCategory);
                                // Only reached when data is present. A success with null data
                                // leaves both flags false and the views unchanged.
                                updateLicenceViews(imported, covidRequired);
                            }
                        } else {

                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }
                });
    }

    /**
     * Puts a RestockListApi.RowBean under "detail" and the flag under "isDetail".
     */
    public static Intent getDetailIntent(Activity activity, RestockListApi.RowBean rowBean, boolean isDetail) {
        return new Intent(activity, LicenceAddActivity.class)
                .putExtra("detail", rowBean)
                .putExtra("isDetail", isDetail);
    }

    /**
     * Puts the row under "bean", the key initData reads. Without it, stockRow is null and
     * loadGoodsByBarcode fails when it reads stockRow.barcode.
     */
    public static Intent getStockIntent(Activity activity, StockListApi.RowBean rowBean) {
        return new Intent(activity, LicenceAddActivity.class)
                .putExtra("bean", rowBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_licence_add;
    }

    @Override
    public void initData() {
        // Created before the lookup starts, so btn_next always has a target to fill.
        licenceVo = new LicenceAddVo();
        stockRow = (StockListApi.RowBean) getIntent().getSerializableExtra("bean");
        // Runs asynchronously, so the section layout only switches to the imported form once the
        // response arrives.
        loadGoodsByBarcode();
    }

    @Override
    public void initView() {
        // Only the regular number field submits on the keyboard's Done action.
        et_regular_no.setOnEditorActionListener(this);

        // The argument 5 is the photo cap. onAddRequested subtracts the current count from it.
        regularAdapter = new PhotoPickerAdapter(this, 5);
        entryAdapter = new PhotoPickerAdapter(this, 5);
        customsAdapter = new PhotoPickerAdapter(this, 5);
        covidAdapter = new PhotoPickerAdapter(this, 5);
        disinfectAdapter = new PhotoPickerAdapter(this, 5);

        setupRecycler(regularAdapter, rv_regular);
        setupRecycler(entryAdapter, rv_entry);
        setupRecycler(customsAdapter, rv_customs);
        setupRecycler(covidAdapter, rv_covid);
        setupRecycler(disinfectAdapter, rv_disinfect);

    }


    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Submits only while btn_next is enabled. It returns true so the Done action is consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_next, R.id.tv_entry_start_date, R.id.tv_customs_start_date,
            R.id.tv_covid_start_date, R.id.tv_disinfect_start_date, R.id.tv_regular_start_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Replacing the list means a second click, or a click after a failed check, does
                // not keep entries from an earlier attempt.
                licenceVo.voList = new ArrayList<>();
                if (imported) {
                    // For imported goods the order is: entry number, date and photos, then customs
                    // number, length, date and photos. The first failure scrolls to that field and
                    // stops.
                    if (StringHelper.isEditTextEmpty(et_entry_no)) {
                        // The section top is passed because the target's own top is measured
                        // inside ll_entry.
                        showErrorAt(et_entry_no, "请选择检疫检疫证明编号", ll_entry.getTop());
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(tv_entry_start_date)) {
                        showErrorAt(tv_entry_start_date, "请选择入境时间", ll_entry.getTop());
                        return;
                    }
                    if (entryAdapter.getNames().size() == 0) {
                        showErrorAt(rv_entry, "请上传入境货物检验检疫证明", ll_entry.getTop());
                        return;
                    }

                    if (StringHelper.isEditTextEmpty(et_customs_no)) {
                        showErrorAt(et_customs_no, "请输入海关编号", ll_customs.getTop());
                        return;
                    }
                    // The customs number must be exactly 18 characters. For example, 17 or 19
                    // fails here.
                    if (StringHelper.getEditTextLength(et_customs_no) != 18) {
                        showErrorAt(et_customs_no, "请输入18位海关编号", ll_customs.getTop());
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(tv_customs_start_date)) {
                        showErrorAt(tv_customs_start_date, "请选择进口时间", ll_customs.getTop());
                        return;
                    }
                    if (customsAdapter.getNames().size() == 0) {
                        showErrorAt(rv_customs, "请上传进口商品海关证明文件", ll_customs.getTop());
                        return;
                    }

                    // Arguments are type code, number, date text, comma-joined photo names,
                    // barcode and production date. Codes follow fillLicence: "2" entry, "3"
                    // customs.
                    licenceVo.voList.add(new RestockAddVo.DetailVosBean.LicenseVoBean("2",
                            et_entry_no.getText().toString(),
                            tv_entry_start_date.getText().toString(),
                            StringUtils.join(entryAdapter.getNames(),","),
                            stockRow.barcode, stockRow.proDate));

                    licenceVo.voList.add(new RestockAddVo.DetailVosBean.LicenseVoBean("3",
                            et_customs_no.getText().toString(),
                            tv_customs_start_date.getText().toString(),
                            StringUtils.join(customsAdapter.getNames(),","),
                            stockRow.barcode, stockRow.proDate));

                    // Covid and disinfect fields are enforced only when covidRequired is true.
                    // Otherwise they are checked only to decide whether to include them.
                    if (covidRequired) {
                        if (StringHelper.isEditTextEmpty(et_covid_no)) {
                            showErrorAt(et_covid_no, "请输入核酸检测编号", ll_covid.getTop());
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(tv_covid_start_date)) {
                            showErrorAt(tv_covid_start_date, "请选择出具时间", ll_covid.getTop());
                            return;
                        }
                        if (covidAdapter.getNames().size() == 0) {
                            showErrorAt(rv_covid, "请上传新冠病毒核酸检测证明", ll_covid.getTop());
                            return;
                        }

                        if (StringHelper.isEditTextEmpty(et_disinfect_no)) {
                            showErrorAt(et_disinfect_no, "请输入消毒记录编号", ll_disinfect.getTop());
                            return;
                        }
                        if (StringHelper.isTextViewEmpty(tv_disinfect_start_date)) {
                            showErrorAt(tv_disinfect_start_date, "请选择消毒时间", ll_disinfect.getTop());
                            return;
                        }
                        if (disinfectAdapter.getNames().size() == 0) {
                            showErrorAt(rv_disinfect, "请上传消毒记录证明", ll_disinfect.getTop());
                            return;
                        }
                    }
                    // Adds type "4" only when number, date and at least one photo are all present.
                    // For example, without covidRequired, a filled number with no photo adds no
                    // entry and shows no error.
                    if (!StringHelper.isEditTextEmpty(et_covid_no)
                            && !StringHelper.isTextViewEmpty(tv_covid_start_date)
                            && covidAdapter.getNames().size() > 0) {
                        licenceVo.voList.add(new RestockAddVo.DetailVosBean.LicenseVoBean("4",
                                et_covid_no.getText().toString(),
                                tv_covid_start_date.getText().toString(),
                                StringUtils.join(covidAdapter.getNames(),","),
                                stockRow.barcode, stockRow.proDate));
                    }
                    // Same all-or-nothing rule for disinfect, with type "5".
                    if (!StringHelper.isEditTextEmpty(et_disinfect_no)
                            && !StringHelper.isTextViewEmpty(tv_disinfect_start_date)
                            && disinfectAdapter.getNames().size() > 0) {
                        licenceVo.voList.add(new RestockAddVo.DetailVosBean.LicenseVoBean("5",
                                et_disinfect_no.getText().toString(),
                                tv_disinfect_start_date.getText().toString(),
                                StringUtils.join(disinfectAdapter.getNames(),","),
                                stockRow.barcode, stockRow.proDate));
                    }
                } else {
                    // Non-imported goods need only the regular certificate, type "1". showError
                    // passes offset 0, so the scroll uses ll_regular's own top.
                    if (StringHelper.isEditTextEmpty(et_regular_no)) {
                        showError(ll_regular, "请输入合格证编号");
                        return;
                    }
                    if (StringHelper.isTextViewEmpty(tv_regular_start_date)) {
                        showError(ll_regular, "请选择签发日期");
                        return;
                    }
                    if (regularAdapter.getNames().size() == 0) {
                        showError(ll_regular, "请上传合格证");
                        return;
                    }

                    licenceVo.voList.add(new RestockAddVo.DetailVosBean.LicenseVoBean("1",
                            et_regular_no.getText().toString(),
                            tv_regular_start_date.getText().toString(),
                            StringUtils.join(regularAdapter.getNames(),","),
                            stockRow.barcode, stockRow.proDate));
                }

                // Built once. Later submits show the same dialog, and its listener still calls
                // saveLicence.
                if (messageDialogBuilder == null) {
                    messageDialogBuilder = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定提交证照信息？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    saveLicence();
                                }
                            });
                }
                messageDialogBuilder.show();
                // The button is reset as soon as the dialog opens. saveLicence sets the progress
                // state again when the request starts.
                btn_next.reset();

                break;
            case R.id.tv_entry_start_date:
                showDatePicker((TextView) view, "选择入境时间");
                break;
            case R.id.tv_customs_start_date:
                showDatePicker((TextView) view, "选择进口时间");
                break;
            case R.id.tv_covid_start_date:
                showDatePicker((TextView) view, "选择出具时间");
                break;
            case R.id.tv_disinfect_start_date:
                showDatePicker((TextView) view, "选择消毒日期");
                break;
            case R.id.tv_regular_start_date:
                showDatePicker((TextView) view, "选择签发日期");
                break;
            default:
                break;
        }
    }


    /**
     * 保存
     */
    private void saveLicence() {
        // fastjson serializes the whole licenceVo, including the voList built by the last
        // validated click.
        EasyHttp.post(this)
                .api(new LicenceSaveApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(licenceVo))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) { }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network failure shows the button error state after a one-second delay.
                        postDelayed(() -> resetSubmit(), 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isSuccess()) {
                            // On success the sequence is: wait 1 s, then toast and show success,
                            // then wait another 1 s, then post the event and finish. That is about
                            // two seconds in total.
                            postDelayed(() -> onSaveSuccess(), 1000);
                        } else {
                            toast(data.getMessage());
                            // A server-side rejection shows its message and flashes the error
                            // state for one second.
                            btn_next.showError(1000);
                        }
                    }

                    private void onSaveSuccess() {
                        toast("添加证照信息成功");
                        btn_next.showSucceed();
                        postDelayed(() -> finishAfterSave(), 1000);
                    }

                    private void finishAfterSave() {
                        // Posts event code 32 through the default EventBus before finishing, so
                        // subscribers can react to the save.
                        StringHelper.postEvent(32, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }

                    private void resetSubmit() {
                        btn_next.showError(1000);
                    }
                });
    }

    private void setupRecycler(PhotoPickerAdapter adapter, RecyclerView rv) {
        // A three-column grid. Nested scrolling is turned off so that the outer NestedScrollView
        // handles scrolling.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        adapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onPreview(int position, List<String> all) {
                ImagePreviewActivity.start(getContext(), all, position);
            }

            @Override
            public void onAddRequested() {
                // Picks only what fits under the cap. For example, with 2 of 5 photos present, up
                // to 3 can be selected.
                int limit = adapter.getMaxCount() - adapter.getPaths().size();
                ImageSelectActivity.start((com.hjq.base.BaseActivity) getActivity(), limit,
                        new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // The selected list becomes the upload queue for this adapter.
                        // uploadImages removes items from it as they finish.
                        imagePaths = list;
                        uploadImages(adapter);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onRemove(int position) { }
        });
    }


    /**
     * 填充证照信息
     */
    private void fillLicence(RestockListApi.RowBean.LicenseVoBean item) {
        // 证件类型 1-合格证 2-入境货物检验检疫证明 3-进口商品海关证明 4-核酸检测证明 5-消毒记录证明
        switch (item.licType) {
            // Each case fills the number and date, then splits picPath on commas. Each name is
            // added with its built URL, so getNames returns the same relative names on resubmit.
            case "1": // 合格证
                et_regular_no.setText(item.licNo);
                tv_regular_start_date.setText(item.licDate);
                for (String name : StringUtils.split(item.picPath, ",")) {
                    regularAdapter.addPathWithName(ImageLoader.buildImageUrl(name), name);
                }
                break;
            case "2": // 入境货物检验检疫证明
                et_entry_no.setText(item.licNo);
                tv_entry_start_date.setText(item.licDate);
                for (String name : StringUtils.split(item.picPath, ",")) {
                    entryAdapter.addPathWithName(ImageLoader.buildImageUrl(name), name);
                }
                break;
            case "3": // 进口商品海关证明
                et_customs_no.setText(item.licNo);
                tv_customs_start_date.setText(item.licDate);
                for (String name : StringUtils.split(item.picPath, ",")) {
                    customsAdapter.addPathWithName(ImageLoader.buildImageUrl(name), name);
                }
                break;
            case "4": // 核酸检测证明
                et_covid_no.setText(item.licNo);
                tv_covid_start_date.setText(item.licDate);
                for (String name : StringUtils.split(item.picPath, ",")) {
                    covidAdapter.addPathWithName(ImageLoader.buildImageUrl(name), name);
                }
                break;
            case "5": // 消毒记录证明
                et_disinfect_no.setText(item.licNo);
                tv_disinfect_start_date.setText(item.licDate);
                for (String name : StringUtils.split(item.picPath, ",")) {
                    disinfectAdapter.addPathWithName(ImageLoader.buildImageUrl(name), name);
                }
                break;
            default:
                break;
        }
    }

    private void showError(View target, String message) {
        // An offset of 0 suits targets whose top is already measured within the scroll content.
        showErrorAt(target, message, 0);
    }

    /**
     * The scroll target is extraOffset plus the target's top, minus 120. For example, a section at
     * 800 with a field at 60 scrolls to 740. The button also flashes its error state for one
     * second.
     */
    private void showErrorAt(View target, String message, int extraOffset) {
        target.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, extraOffset + target.getTop() - 120);
        btn_next.showError(1000);
        toast(message);
    }

    private void showDatePicker(TextView tv, String title) {
        // Confirm and cancel texts are set only when the builder is created. The title is set
        // again on each call below.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }

        // A new listener each time makes the picked date land in the TextView that was tapped.
        dateDialogBuilder.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onCancel(BaseDialog dialog) { }

            @Override
            public void onSelected(BaseDialog dialog, String beginDate, String endDate, String expiryDate) {
                // Joins the three picked parts as "a-b-c", which is the form compareDate is given
                // alongside today's "yyyy-MM-dd" string.
                String date = String.format("%s-%s-%s", beginDate, endDate, expiryDate);
                if (!TextUtils.isEmpty(date)) {
                    // A positive comparison against today rejects the pick with a toast and leaves
                    // the TextView unchanged.
                    if (DateUtils.compareDate(
                            DateUtils.formatNow("yyyy-MM-dd"), date) > 0) {
                        toast("不能大于当前日期");
                        return;
                    }
                }
                tv.setText(date);
            }
        }).show();
    }

    /**
     * Imported goods hide the regular section and show the entry, customs, covid and disinfect
     * sections. Other goods show only the regular section.
     */
    private void updateLicenceViews(boolean isImported, boolean isCovid) {
        if (isImported) {
            ll_regular.setVisibility(View.GONE);
            ll_entry.setVisibility(View.VISIBLE);
            ll_customs.setVisibility(View.VISIBLE);
            ll_covid.setVisibility(View.VISIBLE);
            ll_disinfect.setVisibility(View.VISIBLE);

            // Without covidRequired, the RequiredTextView prefixes are cleared and the labels
            // rewritten. This matches onViewClicked, which then treats these fields as optional.
            if (!isCovid) {
                rtv_covid_no.setPrefix("");
                rtv_covid_date.setPrefix("");
                rtv_covid.setPrefix("");
                rtv_disinfect_no.setPrefix("");
                rtv_disinfect_date.setPrefix("");
                rtv_disinfect.setPrefix("");
                rtv_covid_no.setText("核酸检测编号:");
                rtv_covid_date.setText("出具时间:");
                rtv_covid.setText("上传新冠病毒核酸检测证明:");
                rtv_disinfect_no.setText("消毒记录编号:");
                rtv_disinfect_date.setText("消毒时间:");
                rtv_disinfect.setText("上传消毒记录证明:");
            }


            et_entry_no.setHint("请选择检疫检疫证明编号");
        } else {
            ll_regular.setVisibility(View.VISIBLE);
            ll_entry.setVisibility(View.GONE);
            ll_customs.setVisibility(View.GONE);
            ll_covid.setVisibility(View.GONE);
            ll_disinfect.setVisibility(View.GONE);
        }
    }

    // 逐张上传所选图片，每次成功后移除第一张并继续上传剩余的
    private void uploadImages(PhotoPickerAdapter adapter) {
        // An empty or null queue ends the chain and hides the loading dialog.
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }
        // Uploads only the head of the queue under "stock". The next upload starts from onSucceed,
        // so files go one at a time and in order.
        StringHelper.uploadImage("stock", new File(imagePaths.get(0)), EasyHttp.post(this))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onEnd(Call call) {
                        // Called after each single upload. The next upload's onStart shows the
                        // dialog again.
                        hideDialog();
                    }

                    @Override
                    public void onProgress(int progress) { }

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops the chain. Files not yet uploaded stay in imagePaths
                        // until the next selection replaces the queue.
                        com.hjq.toast.ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                        if (!data.isSuccess() || data.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            hideDialog();
                            return;
                        }
                        // The built URL is used for display, and the relative path is kept as the
                        // name that is later joined into the certificate's picture field.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(data.getData().getRelativePath()), data.getData().getRelativePath());
                        imagePaths.remove(0);
                        // Recursing after removing the head processes the queue. For example,
                        // three selected files produce three sequential requests, then the
                        // empty-queue exit.
                        uploadImages(adapter);
                    }

                });
    }
}
