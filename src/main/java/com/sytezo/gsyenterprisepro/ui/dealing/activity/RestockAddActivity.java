/*
 * Records a restock of one goods or material item, or shows a saved restock and opens a return
 * from it. In add mode, initData builds a RestockAddVo with a single DetailVosBean from the passed
 * material row. The category flags then decide whether the ordinary certificate section or the
 * entry and customs sections are shown and checked. Pickers, date dialogs and server lookups fill
 * the shared detailVo and restockAddVo step by step, and the next button validates them, builds
 * the licence records and, after a confirm dialog, posts the order as JSON. Detail mode loads the
 * record by id, locks every input and turns the button into a link to RestockReduceActivity.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.SupplierRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.FilingLicensesGetApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.FilingNoGetApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.InspectRecordGetApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.OrderLicenceApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.QrcodeColorApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.RestockAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import app.icons.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

/**
 * Listens for editor actions so that the done key on the quantity field runs the same submit path
 * as tapping the next button.
 */
public final class RestockAddActivity extends BaseActivity implements TextView.OnEditorActionListener {

    //冷库供应商
    private MenuDialog.Builder coldStorageMenuDialog;
    /**
     * A single date dialog is shared by every date field; showDatePicker swaps its title and
     * listener on each use so the chosen date reaches the view that was tapped.
     */
    private DateDialog.Builder dateDialog;
    private SelectMenuDialog.Builder inspectCodeMenuDialog;
    /**
     * Read from the "isDetail" extra. When true, restockAddVo and detailVo are never created, so
     * onViewClicked returns before any path that would use them.
     */
    private boolean isDetailMode;
    /**
     * Source of the goods fields in add mode, read from the "bean" extra.
     */
    private MaterialListApi.RowBean materialRow;
    /**
     * Queue of local image files waiting for upload. ImageSelectCallback sets it, and
     * uploadPictures consumes it from index 0, so it shrinks as each upload succeeds. It is
     * package-private so that callback can reach it.
     */
    List<String> selectedImagePaths;
    /**
     * True when the goods large category equals "10". It switches validation to the entry and
     * customs sections and stops the certificate lookup that follows a batch pick.
     */
    private boolean largeCategoryFlag;
    /**
     * True when the goods middle category is AQU, BIR or LIS; it is computed with
     * largeCategoryFlag and passed alongside it.
     */
    private boolean middleCategoryFlag;
    private SelectMenuDialog.Builder filingNoMenuDialog;
    /**
     * Order-level payload that submitRestock serializes. onSupplierPicked fills the seller fields,
     * and the purchase-date pick fills warehousingTime.
     */
    private RestockAddVo restockAddVo;
    /**
     * The single line item. It is filled step by step by the pickers and becomes the only entry of
     * restockAddVo.detailVos when the user submits.
     */
    private RestockAddVo.DetailVosBean detailVo;
    /**
     * Detail-mode record. It starts as the copy passed in the intent and is replaced by the
     * server's copy once loadRestockDetail succeeds.
     */
    private RestockListApi.RowBean restockDetail;
    /**
     * Set by confirming the large-quantity warning and cleared by any edit to the count. A
     * confirmed large value therefore passes only until the count changes.
     */
    private boolean quantityConfirmed;
    private MessageDialog.Builder largeQuantityDialog;
    /**
     * Certificate the server returned for the chosen barcode and batch. While it is non-null, the
     * ordinary certificate inputs stay locked and this object is submitted instead of one built
     * from the inputs.
     */
    private RestockAddVo.DetailVosBean.LicenseVoBean selectedLicense;
    /**
     * Read from the "isGoods" extra. It picks the title text and is passed to the detail, save and
     * return requests.
     */
    private boolean isGoods;
    /**
     * Cached after the first non-empty lookup, so later taps only reopen the menu and do not query
     * again for the barcode.
     */
    private List<SelectVo> inspectCodeList;
    /**
     * Rebuilt on every filing-number lookup, unlike inspectCodeList.
     */
    private List<SelectVo> filingNoList;
    /**
     * Colour code stored by loadQrcodeColor. The success toast in submitRestock names the goods
     * only when this equals "1".
     */
    private String colorCode;
    private MessageDialog.Builder colorTipDialog;
    private MessageDialog.Builder confirmSubmitDialog;

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    //合格证编码
    @BindView(R.id.et_regular_no)
    public EditText et_regular_no;
    //合格证签发日期
    @BindView(R.id.tv_regular_start_date)
    public TextView tv_regular_start_date;
    //入境检疫证明编号
    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;
    //入境时间
    @BindView(R.id.tv_entry_start_date)
    public TextView tv_entry_start_date;
    //海关编号
    @BindView(R.id.et_customs_no)
    public EditText et_customs_no;

    @BindView(R.id.et_cold_storage)
    public EditText et_cold_storage;

    @BindView(R.id.iv_cold_storage)
    public ImageView iv_cold_storage;

    //进口时间
    @BindView(R.id.tv_customs_start_date)
    public TextView tv_customs_start_date;

    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_safe_date)
    public TextView tv_safe_date;
    @BindView(R.id.tv_spce)
    public TextView tv_spce;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_batch)
    public TextView tv_batch;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_supplier)
    public TextView tv_supplier;

    @BindView(R.id.ll_regular)
    public LinearLayout ll_regular;

    @BindView(R.id.ll_entry)
    public LinearLayout ll_entry;

    @BindView(R.id.ll_customs)
    public LinearLayout ll_customs;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.et_count)
    public EditText et_count;
    @BindView(R.id.iv_entry_no)
    public ImageView iv_entry_no;

    @BindView(R.id.tv_filing_no)
    public TextView tv_filing_no;

    @BindView(R.id.rv_regular)
    public RecyclerView rv_regular;
    @BindView(R.id.rv_entry)
    public RecyclerView rv_entry;
    @BindView(R.id.rv_customs)
    public RecyclerView rv_customs;
    /**
     * Three photo grids, one each for the ordinary certificate, the entry certificate and the
     * customs documents. The stored names of each grid are joined with commas into a licence's
     * picture field.
     */
    private PhotoPickerAdapter regularCertAdapter;
    private PhotoPickerAdapter entryCertAdapter;
    private PhotoPickerAdapter customsCertAdapter;


    /**
     * One click handler for all the bound views. Detail mode handles only the next button. Add
     * mode sends each view to a picker, a dialog, a lookup or the submit checks.
     */
    @OnClick({R.id.iv_cold_storage, R.id.tv_supplier, R.id.btn_next, R.id.iv_entry_no,
            R.id.tv_batch, R.id.tv_date, R.id.tv_regular_start_date,
            R.id.tv_entry_start_date, R.id.tv_customs_start_date, R.id.tv_filing_no,
            R.id.tv_disinfect_start_date, R.id.tv_covid_start_date})
    public void onViewClicked(View v) {
        // The form is read-only in detail mode, so only the return button does anything.
        if (isDetailMode) {
            if (v.getId() == R.id.btn_next) {
                // The return screen is opened for a result; onSaveResult closes this screen once
                // the return reports success.
                Intent intent = RestockReduceActivity.createIntent(getActivity(), restockDetail, isGoods);
                ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> {
                    onSaveResult(resultCode, data);
                });
                btn_next.reset();
            }
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cold_storage:
                // The menu dialog is built once and reused. Its listener writes the cold-storage
                // choice straight into detailVo.
                if (coldStorageMenuDialog == null) {

                    coldStorageMenuDialog = new MenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setList("自有冷库", "选择冷库")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String cs) {
                                    // Position 0 uses the enterprise from
                                    // AppApplication.getEntInfo() as its own cold storage and sets
                                    // selfCodStorage to "1". Any other position opens
                                    // EntListActivity with type "4" and sets "0" after a pick.
                                    if (position == 0) {
                                        detailVo.coldStorageName = AppApplication.getEntInfo().getEntName();
                                        detailVo.coldStorageEntId = AppApplication.getEntInfo().getEntId();
                                        detailVo.coldStorageEntUniscid = AppApplication.getEntInfo().getUniscid();
                                        detailVo.selfCodStorage = "1";
                                        et_cold_storage.setText(detailVo.coldStorageName);
                                    } else {
                                        Intent intent = EntListActivity.newIntent(getActivity(), "冷库选择", "4", true);

                                        ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> {
                                            // A cancelled or empty result keeps the previous
                                            // cold-storage choice.
                                            if (RESULT_OK == resultCode && data != null) {
                                                EntListApi.RowBean rowBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
                                                detailVo.coldStorageName = rowBean.entName;
                                                detailVo.coldStorageEntId = rowBean.id;
                                                detailVo.coldStorageEntUniscid = rowBean.uniscid;
                                                detailVo.selfCodStorage = "0";
                                                et_cold_storage.setText(rowBean.entName);
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                }
                coldStorageMenuDialog.show();

                break;
            case R.id.btn_next:
                // The shared checks run in screen order and stop at the first empty field. That
                // field is shaken and scrolled into view, and btn_next shows an error.
                if (TextUtils.isEmpty(tv_batch.getText().toString())) {
                    showFieldError(tv_batch, "请选择批次");
                    return;
                }
                if (TextUtils.isEmpty(tv_date.getText().toString())) {
                    showFieldError(tv_date, "请选择进货日期");
                    return;
                }
                if (TextUtils.isEmpty(et_count.getText().toString())) {
                    showFieldError(et_count, "请选择输入进货数量");
                    return;
                }
                if (TextUtils.isEmpty(tv_supplier.getText().toString())) {
                    showFieldError(tv_supplier, "请选择供货商");
                    return;
                }

                // licenseVo is recreated on every press, so pressing submit again never stacks
                // duplicate licences.
                detailVo.licenseVo = new ArrayList<>();
                // Large-category goods need an entry certificate and a customs document, each with
                // a number, a date and at least one uploaded image. The ordinary certificate is
                // not checked in this case. The section top is passed as an offset because a
                // view's getTop() is measured from its parent.
                if (largeCategoryFlag) {
                    if (TextUtils.isEmpty(et_entry_no.getText().toString())) {
                        showFieldErrorAt(et_entry_no, "请选择检疫检疫证明编号", ll_entry.getTop());
                        return;
                    }
                    if (TextUtils.isEmpty(tv_entry_start_date.getText().toString())) {
                        showFieldErrorAt(tv_entry_start_date, "请选择入境时间", ll_entry.getTop());
                        return;
                    }
                    if (entryCertAdapter.getNames().size() == 0) {
                        showFieldErrorAt(rv_entry, "请上传入境货物检验检疫证明", ll_entry.getTop());
                        return;
                    }
                    if (TextUtils.isEmpty(et_customs_no.getText().toString())) {
                        showFieldErrorAt(et_customs_no, "请输入海关编号", ll_customs.getTop());
                        return;
                    }
                    // The customs number must be exactly 18 characters long; 17 or 19 characters
                    // both fail.
                    if (et_customs_no.getText().toString().length() != 18) {
                        showFieldErrorAt(et_customs_no, "请输入18位海关编号", ll_customs.getTop());
                        return;
                    }
                    if (TextUtils.isEmpty(tv_customs_start_date.getText().toString())) {
                        showFieldErrorAt(tv_customs_start_date, "请选择进口时间", ll_customs.getTop());
                        return;
                    }
                    if (customsCertAdapter.getNames().size() == 0) {
                        showFieldErrorAt(rv_customs, "请上传进口商品海关证明文件", ll_customs.getTop());
                        return;
                    }
                    // Entry data becomes licence type "2" and customs data type "3". The picture
                    // field of each holds the grid's stored names joined with commas.
                    detailVo.licenseVo.add(new RestockAddVo.DetailVosBean.LicenseVoBean("2", et_entry_no.getText().toString(),
                            tv_entry_start_date.getText().toString(), StringUtils.join(entryCertAdapter.getNames(), ",")));
                    detailVo.licenseVo.add(new RestockAddVo.DetailVosBean.LicenseVoBean("3", et_customs_no.getText().toString(),
                            tv_customs_start_date.getText().toString(), StringUtils.join(customsCertAdapter.getNames(), ",")));

                    // Index 0 is the type "2" entry licence added just above. The filing number is
                    // attached to it only when one was chosen.
                    if (!TextUtils.isEmpty(tv_filing_no.getText().toString())) {
                        detailVo.licenseVo.get(0).filingNo = tv_filing_no.getText().toString();
                    }

                    detailVo.quarantineInspectionNo = et_entry_no.getText().toString();

                } else {
                    // Ordinary goods need a certificate number, an issue date and at least one
                    // image. Every error here shakes the whole ll_regular section.
                    if (TextUtils.isEmpty(et_regular_no.getText().toString())) {
                        showFieldError(ll_regular, "请输入合格证编号");
                        return;
                    }
                    if (TextUtils.isEmpty(tv_regular_start_date.getText().toString())) {
                        showFieldError(ll_regular, "请选择签发日期");
                        return;
                    }
                    if (regularCertAdapter.getNames().size() == 0) {
                        showFieldError(ll_regular, "请上传合格证");
                        return;
                    }
                    // Without a server certificate, a type "1" licence is built from the inputs.
                    // Otherwise the certificate fetched for this batch is sent unchanged.
                    if (selectedLicense == null) {
                        detailVo.licenseVo.add(new RestockAddVo.DetailVosBean.LicenseVoBean(
                                "1", et_regular_no.getText().toString(), tv_regular_start_date.getText().toString(),
                                StringUtils.join(regularCertAdapter.getNames(), ",")));
                    } else {
                        detailVo.licenseVo.add(selectedLicense);
                    }
                }

                // detailVos is rebuilt on each press as well, so accountNum below always comes out
                // as "1".
                restockAddVo.detailVos = new ArrayList<>();

                // Any text in the cold-storage field marks the item as stored in cold storage and
                // becomes its cold-storage name.
                if (!TextUtils.isEmpty(et_cold_storage.getText().toString())) {
                    detailVo.coldStorageName = et_cold_storage.getText().toString();
                    detailVo.storedInColdStorage = "1";
                } else {
                    detailVo.storedInColdStorage = "0";
                }
                detailVo.num = et_count.getText().toString();
                // A quantity of 10,000,000 or more needs one explicit confirmation. For example,
                // 12000000 shows the warning and stops; once the user confirms, pressing next
                // again passes until the count is edited. A value of 9999999 passes straight away.
                if (Double.parseDouble(detailVo.num) >= 10000000 && !quantityConfirmed) {
                    if (largeQuantityDialog == null) {
                        largeQuantityDialog = new MessageDialog.Builder(getContext())
                                .setTitle("提示")
                                // 提示消息
                                .setMessage("输入数量过大，请核对数量是否正确。")
                                .setCancel("")
                                .setConfirm(getString(R.string.common_confirm))
                                .setListener(new MessageDialog.ButtonClickListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        quantityConfirmed = true;
                                    }
                                });
                    }
                    largeQuantityDialog.show();
                    // The empty message makes showFieldErrorAt shake and scroll to the count
                    // without a second toast on top of the dialog.
                    showFieldError(et_count, "");
                    return;
                }

                // proDate takes the batch date, the same value that loadOrderLicence sends as
                // proDate.
                detailVo.proDate = detailVo.batchNumber;
                restockAddVo.detailVos.add(detailVo);
                restockAddVo.accountNum = String.valueOf(restockAddVo.detailVos.size());
                // The confirm dialog is built once. Confirming posts the order, and cancelling
                // resets the button.
                if (confirmSubmitDialog == null) {
                    confirmSubmitDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            // 提示消息
                            .setMessage("确定提交进货？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    submitRestock();
                                }
                            });
                }
                confirmSubmitDialog.show();
                btn_next.reset();
                break;

            case R.id.iv_entry_no:
                // On the first tap, codes are fetched for the barcode in tv_code. After one lookup
                // succeeds, taps only reopen the cached menu.
                if (inspectCodeList == null) {
                    loadInspectCodes(tv_code.getText().toString());
                } else {
                    showInspectCodeMenu();
                }
                break;
            case R.id.tv_batch:
                showDatePicker(((TextView) v), "选择批次");
                break;
            case R.id.tv_date:
                showDatePicker(((TextView) v), "选择进货日期");
                break;

            case R.id.tv_supplier:
                // The supplier list is opened for a result that onSupplierPicked applies.
                Intent intent = SupplierRecordListActivity.newIntent(getActivity(), true);
                ((com.hjq.base.BaseActivity) context).startActivityForResult(intent, (resultCode, data) -> {
                    onSupplierPicked(resultCode, data);
                });
                break;

            case R.id.tv_regular_start_date:
                showDatePicker(((TextView) v), "选择签发日期");
                break;
            case R.id.tv_entry_start_date:
                showDatePicker(((TextView) v), "选择入境时间");
                break;
            case R.id.tv_customs_start_date:
                showDatePicker(((TextView) v), "选择进口时间");
                break;
            case R.id.tv_filing_no:
                // Filing numbers are looked up by the entry certificate number, so that number has
                // to be filled in first.
                if (TextUtils.isEmpty(et_entry_no.getText().toString())) {
                    showFieldErrorAt(et_entry_no, "请先选择检疫检疫证明编号", ll_entry.getTop());
                    return;
                }
                loadFilingNos(et_entry_no.getText().toString());
                break;
            case R.id.tv_covid_start_date:
                showDatePicker(((TextView) v), "选择出具时间");
                break;
            case R.id.tv_disinfect_start_date:
                showDatePicker(((TextView) v), "选择消毒日期");
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the full saved record and then fills the read-only form. setCategoryVisibility must
     * run after fillDetailFields, because that method is where the category flags get set in
     * detail mode. No loading dialog is shown for this request.
     */
    private void loadRestockDetail(String id) {
        GetRequest postApi = EasyHttp.get(this).api(new RestockDetailApi().setIsGoods(isGoods).setId(id));
        postApi.request(new HttpCallback<HttpData<RestockListApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpData<RestockListApi.RowBean> result) {
                if (result.isSuccess()) {
                    restockDetail = result.getData();
                    fillDetailFields();
                    setCategoryVisibility(largeCategoryFlag, middleCategoryFlag);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * Looks up filing numbers for an entry certificate number while a loading dialog is shown. An
     * empty list shows a failure toast. Otherwise each number becomes a SelectVo that uses it for
     * all three of its values, and the menu opens.
     */
    private void loadFilingNos(String barcode) {
        FilingNoGetApi filingNoGetApi = new FilingNoGetApi();
        filingNoGetApi.setId(barcode);
        GetRequest postApi = EasyHttp.get(this).api(filingNoGetApi);
        postApi.request(new HttpCallback<HttpData<FilingNoGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FilingNoGetApi.Bean> result) {
                if (result.isSuccess()) {
                    if (result.getData().filingNoList == null || result.getData().filingNoList.size() <= 0) {
                        toast("获取报备单号失败");
                    } else {
                        filingNoList = new ArrayList<>();
                        for (String inspectCode : result.getData().filingNoList) {
                            filingNoList.add(new SelectVo(inspectCode, inspectCode, inspectCode));
                        }
                        showFilingNoMenu();
                    }
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }
        });
    }

    /**
     * Posts the barcode as a JSON body and turns the returned codes into menu items. An empty
     * result or a failure leaves inspectCodeList null, so the next tap queries again.
     */
    private void loadInspectCodes(String barcode) {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("barcode", barcode);
        PostRequest postApi = EasyHttp.post(this).api(new InspectRecordGetApi());

        postApi.json(paramsMap).request(new HttpCallback<HttpDataList<String>>(this) {
            @Override
            public void onSucceed(HttpDataList<String> result) {
                if (result.isSuccess()) {
                    if (result.getData() == null || result.getData().size() <= 0) {
                        toast("未查询到检验检疫证明单号,进口食品请先做流入江西！");
                    } else {
                        inspectCodeList = new ArrayList<>();
                        for (String inspectCode : result.getData()) {
                            inspectCodeList.add(new SelectVo(inspectCode, inspectCode, inspectCode));
                        }
                        showInspectCodeMenu();
                    }
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }
        });
    }

    /**
     * Add-mode entry point. The material row travels as the "bean" extra that initData reads; no
     * "isDetail" or "isGoods" extra is put here.
     */
    public static Intent newIntent(Activity activity, MaterialListApi.RowBean rowBean) {
        return new Intent(activity, RestockAddActivity.class)
                .putExtra("bean", rowBean);
    }

    /**
     * Detail-mode entry point. The record travels under "detail"; no "isGoods" extra is put here.
     */
    public static Intent newDetailIntent(Activity activity, RestockListApi.RowBean rowBean, boolean isDetail) {
        return new Intent(activity, RestockAddActivity.class)
                .putExtra("detail", rowBean)
                .putExtra("isDetail", isDetail);
    }

    /**
     * Fills the entry and customs sections from the reports linked to a filing number. A report
     * that is present replaces its section's number, date and images. A missing report leaves that
     * section as it was.
     */
    private void loadLicenses(String filingNo) {
        FilingLicensesGetApi licensesGetApi = new FilingLicensesGetApi();
        licensesGetApi.setId(filingNo);
        GetRequest postApi = EasyHttp.get(this).api(licensesGetApi);
        postApi.request(new HttpCallback<HttpData<FilingLicensesGetApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<FilingLicensesGetApi.Bean> result) {
                if (result.isSuccess()) {
                    if (result.getData().inspectReport != null) {
                        et_entry_no.setText(result.getData().inspectReport.inspectionCertificateNo);
                        tv_entry_start_date.setText(result.getData().inspectReport.entryDate);
                        entryCertAdapter.clearItems();
                        // Each stored path is kept as the name that gets submitted, while the URL
                        // built from it is used for display.
                        for (String certPath : StringUtils.split(result.getData().inspectReport.inspectionCertificatePic, ",")) {
                            entryCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                        }
                    }
                    if (result.getData().customsReport != null) {
                        et_customs_no.setText(result.getData().customsReport.customsCertificateNo);
                        tv_customs_start_date.setText(result.getData().customsReport.entryDate);
                        customsCertAdapter.clearItems();
                        for (String certPath : StringUtils.split(result.getData().customsReport.customsCertificatePic, ",")) {
                            customsCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                        }
                    }
                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }
        });
    }

    /**
     * Looks up an existing ordinary certificate for the barcode and batch date. A hit takes the
     * first result, fills the inputs and locks them together with the photo grid.
     */
    private void loadOrderLicence(String barcode, String proDate) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("barcode", barcode);
        params.put("proDate", proDate);
        PostRequest postApi = EasyHttp.post(this).api(new OrderLicenceApi());
        postApi.json(params).request(new HttpCallback<HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean>>(this) {
            @Override
            public void onSucceed(HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    selectedLicense = result.getData().get(0);

                    et_regular_no.setText(selectedLicense.licNo);
                    tv_regular_start_date.setText(selectedLicense.licDate);
                    regularCertAdapter.clearItems();
                    for (String certPath : StringUtils.split(selectedLicense.picPath, ",")) {
                        regularCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                    }
                    et_regular_no.setEnabled(false);
                    tv_regular_start_date.setEnabled(false);
                    regularCertAdapter.setReadOnly(true);

                } else {
                    // On a miss, the inputs are cleared and unlocked only if an earlier lookup had
                    // locked them, so values the user typed survive a miss.
                    if(selectedLicense!=null){
                        selectedLicense=null;

                        et_regular_no.setText("");
                        tv_regular_start_date.setText("");
                        regularCertAdapter.clearItems();
                        et_regular_no.setEnabled(true);
                        tv_regular_start_date.setEnabled(true);
                        regularCertAdapter.setReadOnly(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * Asks the server for the trace-code colour of the barcode and batch, with a fixed postType of
     * "2". Codes "0" and "1" submit at once, and "2" and "3" show the server message and submit
     * only on confirm. Any other code does nothing, and an empty response shows the server
     * message.
     */
    private void loadQrcodeColor(String barcode, String proDate) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("barcode", barcode);
        params.put("proDate", proDate);
        params.put("postType", "2");
        PostRequest postApi = EasyHttp.post(this).api(new QrcodeColorApi());
        postApi.json(params).request(new HttpCallback<HttpDataList<QrcodeColorApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpDataList<QrcodeColorApi.Bean> result) {
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    colorCode = result.getData().get(0).color;
                    switch (colorCode) {
                        case "0":
                        case "1":
                            submitRestock();
                            break;
                        case "2":
                        case "3":
                            if (colorTipDialog == null) {
                                colorTipDialog = new MessageDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setConfirm(getString(R.string.common_confirm))
                                        .setCancel(getString(R.string.common_cancel))
                                        .setListener(new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                btn_next.reset();
                                            }

                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                submitRestock();
                                            }
                                        });
                            }
                            // The dialog is cached, but its message is set on every call because
                            // the text comes from each response.
                            colorTipDialog.setMessage(result.getData().get(0).msg);
                            colorTipDialog.show();
                            break;
                    }

                } else {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * When a return succeeds, this posts EventMessage(1) on the default EventBus and closes the
     * screen, the same signal that follows a save.
     */
    private void onSaveResult(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1));
            finish();
        }
    }

    /**
     * Sets a white status bar with dark icons on top of the base configuration.
     */
    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super
                .createStatusBarConfig()
                .statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * The done key acts as a tap on next only while the button is enabled. Returning true consumes
     * the action; otherwise the default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (btn_next.isEnabled()) {
                onViewClicked(btn_next);
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the picked supplier onto the order's seller fields. getUniscid fills both
     * sellerUniscid and sellerEntUniscid, and the seller id is also stored on the line item.
     */
    private void onSupplierPicked(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            SupplierListBeanApi.RowBean shareBean = (SupplierListBeanApi.RowBean) data.getSerializableExtra("bean");
            restockAddVo.sellerEntId = String.valueOf(shareBean.getShareEntId());
            restockAddVo.sellerEntName = shareBean.getEntName();
            restockAddVo.sellerEntAddr = shareBean.getBusinessAddr();
            restockAddVo.sellerUniscid = shareBean.getUniscid();
            restockAddVo.sellerEntUniscid = shareBean.getUniscid();

            detailVo.sellerEntId = restockAddVo.sellerEntId;
            tv_supplier.setText(shareBean.getEntName());
        }
    }

    /**
     * Sends restockAddVo, serialized by fastjson, as the JSON body. On success it waits 500 ms,
     * shows a toast and the success state, then after another 2000 ms posts EventMessage(1) and
     * finishes, about 2.5 s after the response. A server rejection shows its message; a transport
     * failure sets the error state after 1 s.
     */
    private void submitRestock() {
        EasyHttp.post(this).api(new RestockSaveApi().setIsGoods(isGoods))
                .json(com.alibaba.fastjson.JSON.toJSONString(restockAddVo))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isSuccess()) {
                            postDelayed(() -> {
                                // Calling equals on the literal stays null-safe when no colour was
                                // ever loaded.
                                toast("1".equals(colorCode) ? String.format("添加进货成功,%s商品溯源码颜色为绿码", detailVo.goodsName) : "添加进货成功");
                                btn_next.showSucceed();
                                postDelayed(() -> finishAfterSave(), 2000);
                            }, 500);
                        } else {
                            toast(result.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> resetSubmitButton(), 1000);
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    private void finishAfterSave() {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1));
                        finish();
                    }

                    private void resetSubmitButton() {
                        btn_next.showError(1000);
                    }
                });
    }

    /**
     * Lays the grid out in three columns with nested scrolling off, so it moves with the outer
     * NestedScrollView. Each grid gets its own ImageGridListener, so uploads land in the grid the
     * user tapped.
     */
    private void initImageGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ImageGridListener(this, adapter));
    }

    /**
     * Sends a saved licence to its section by licType: "1" for the ordinary certificate, "2" for
     * the entry certificate plus filing number, and "3" for customs. Any other type is ignored.
     * Images are appended without clearing the grid first.
     */
    private void fillLicenseInfo(RestockListApi.RowBean.LicenseVoBean license) {
        switch (license.licType) {
            case "1":
                et_regular_no.setText(license.licNo);
                tv_regular_start_date.setText(license.licDate);
                for (String certPath : StringUtils.split(license.picPath, ",")) {
                    regularCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                }
                break;
            case "2":
                et_entry_no.setText(license.licNo);
                tv_entry_start_date.setText(license.licDate);
                tv_filing_no.setText(license.filingNo);
                for (String certPath : StringUtils.split(license.picPath, ",")) {
                    entryCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                }
                break;
            case "3":
                et_customs_no.setText(license.licNo);
                tv_customs_start_date.setText(license.licDate);
                for (String certPath : StringUtils.split(license.picPath, ",")) {
                    customsCertAdapter.addPathWithName(ImageLoader.buildImageUrl(certPath), certPath);
                }
                break;
        }
    }

    /**
     * Uses a zero offset, for targets whose own getTop() is enough to find their scroll position.
     */
    private void showFieldError(View target, String toastMessage) {
        showFieldErrorAt(target, toastMessage, 0);
    }

    /**
     * Shakes the target, scrolls so it sits 120 px below the visible top, and calls
     * btn_next.showError(1000). For example, a field at top 40 inside a section whose top is 800
     * scrolls to 720. A toast appears only when the message is non-empty.
     */
    private void showFieldErrorAt(View target, String toastMessage, int offset) {
        target.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, target.getTop() + offset - 120);
        btn_next.showError(1000);
        if (!TextUtils.isEmpty(toastMessage)) {
            toast(toastMessage);
        }
    }

    /**
     * One dialog is reused, and its title and listener are replaced on each call. The picked date
     * is built as year-month-day from the three strings the dialog returns.
     */
    private void showDatePicker(TextView tv, String title) {
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));

        }
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        String selectedDate = String.format("%s-%s-%s", year, month, day);
                        // A positive compareDate(today, selected) rejects the pick with a toast
                        // saying the date cannot be later than today.
                        if (!TextUtils.isEmpty(selectedDate) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"),
                                selectedDate) > 0) {
                            toast("不能大于当前日期");
                            return;
                        }
                        // The purchase date and the batch date are checked against each other with
                        // the same argument order, purchase date first. Whichever is picked second
                        // is validated against the one already set.
                        switch (tv.getId()) {
                            case R.id.tv_date:
                                if (!TextUtils.isEmpty(detailVo.batchNumber)) {
                                    if (DateUtils.compareDate(selectedDate, detailVo.batchNumber) > 0) {
                                        showFieldError(tv_date, "进货日期不能小于商品批次");
                                        return;
                                    }
                                }
                                restockAddVo.warehousingTime = selectedDate;
                                break;
                            case R.id.tv_batch:
                                if (!TextUtils.isEmpty(restockAddVo.warehousingTime)) {
                                    if (DateUtils.compareDate(restockAddVo.warehousingTime, selectedDate) > 0) {
                                        showFieldError(tv_batch, "进货日期不能小于商品批次");
                                        return;
                                    }
                                }
                                // For non-large goods, picking a batch immediately looks up an
                                // existing certificate for this barcode and batch.
                                detailVo.batchNumber = selectedDate;
                                if (!largeCategoryFlag) {
                                    loadOrderLicence(detailVo.barcode, detailVo.batchNumber);
                                }
                                break;
                        }
                        // The text changes only after every check passes, so a rejected date
                        // leaves the old value on screen. The certificate date fields take any
                        // date that passes the today check.
                        tv.setText(selectedDate);

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Detail mode never reaches the flag setup in initData, so the category flags are derived here
     * from the record's own categories. A record with a null licence list shows no certificates.
     */
    private void fillDetailFields() {
        largeCategoryFlag = "10".equals(restockDetail.goodsLargeCategory);
        middleCategoryFlag = "AQU".equals(restockDetail.goodsMiddleCategory) || "BIR".equals(restockDetail.goodsMiddleCategory) || "LIS".equals(restockDetail.goodsMiddleCategory);

        tv_code.setText(restockDetail.barcode);
        tv_name.setText(restockDetail.goodsName);
        tv_safe_date.setText(restockDetail.shelfLife);
        tv_spce.setText(restockDetail.specification);
        tv_unit.setText(restockDetail.unitView);

        tv_batch.setText(restockDetail.batchNumber);
        tv_date.setText(restockDetail.orderVo.warehousingTime);
        et_count.setText(restockDetail.num);
        tv_supplier.setText(restockDetail.orderVo.sellerEntName);
        et_cold_storage.setText(restockDetail.coldStorageName);

        List<RestockListApi.RowBean.LicenseVoBean> licenses = restockDetail.licenseVo;
        if (licenses == null) {
            return;
        }

        for (RestockListApi.RowBean.LicenseVoBean license : licenses) {
            fillLicenseInfo(license);
        }
    }

    /**
     * The menu is built once. Each show sets the current list and preselects the value already in
     * et_entry_no.
     */
    private void showInspectCodeMenu() {
        if (inspectCodeMenuDialog == null) {
            inspectCodeMenuDialog = new SelectMenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setTitle("选择检疫检疫证明编号")
                    .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                            et_entry_no.setText(item.getLabel());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        inspectCodeMenuDialog
                .setList(inspectCodeList).setSelectedValue(et_entry_no.getText().toString()).show();
    }

    /**
     * Large-category goods show the entry and customs sections and hide the ordinary one; all
     * other goods get the reverse. In large-category add mode, et_entry_no also stays editable
     * with a hint.
     */
    private void setCategoryVisibility(boolean largeCategory, boolean middleCategory) {
        if (largeCategory) {
            ll_regular.setVisibility(View.GONE);
            ll_entry.setVisibility(View.VISIBLE);
            ll_customs.setVisibility(View.VISIBLE);
            et_entry_no.setEnabled(!isDetailMode);
            et_entry_no.setHint("请输入检疫检疫证明编号");
        } else {
            ll_regular.setVisibility(View.VISIBLE);
            ll_entry.setVisibility(View.GONE);
            ll_customs.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing a filing number shows it and loads its linked licences into the entry and customs
     * sections.
     */
    private void showFilingNoMenu() {
        if (filingNoMenuDialog == null) {
            filingNoMenuDialog = new SelectMenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setTitle("选择报备单号")
                    .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, SelectVo item) {
                            tv_filing_no.setText(item.getLabel());
                            loadLicenses(item.getLabel());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    });
        }
        filingNoMenuDialog
                .setList(filingNoList).setSelectedValue(tv_filing_no.getText().toString()).show();
    }

    // Uploads the selected images one by one, adding each uploaded image to the adapter
    void uploadPictures(PhotoPickerAdapter adapter) {
        // An empty queue ends the chain. This is also the normal exit after the last file is
        // uploaded.
        if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
            hideDialog();
            return;
        }
        // Only the head of the queue is sent on each call.
        File cropped = new File(selectedImagePaths.get(0));

        // Uploads go to the "stock" folder.
        PostRequest postApi = EasyHttp.post(this).api(new UpdateImageApi().setFolder("stock").setFile(cropped));

        postApi.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                if (!result.isSuccess() || result.getData() == null) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }
                // The head is removed only after its image is in the grid, and then the method
                // calls itself. Uploads therefore run strictly one after another; for example,
                // three picks produce three requests, each started by the previous success.
                if (!TextUtils.isEmpty(result.getData().getRelativePath())) {
                    adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                    selectedImagePaths.remove(0);
                    uploadPictures(adapter);
                }
            }

            @Override
            public void onFail(Exception e) {
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onEnd(Call call) {
                // This fires for each file, together with showDialog in onStart, so the loading
                // dialog is shown and hidden once per upload.
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                showDialog();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.restock_add_activity;
    }

    /**
     * Reads the mode flags that initData and the click handler depend on, and connects the three
     * photo grids to their RecyclerViews.
     */
    @Override
    public void initView() {
        et_count.setOnEditorActionListener(this);
        isDetailMode = getBoolean("isDetail");
        isGoods = getBoolean("isGoods");
        if (isGoods) {
            getTitleBar().setTitle(isDetailMode ? "商品进货" : "新增商品进货");
        } else {
            getTitleBar().setTitle(isDetailMode ? "原料进货" : "新增原料进货");
        }

        // Each grid holds at most 5 images, the cap that ImageGridListener subtracts from.
        regularCertAdapter = new PhotoPickerAdapter(RestockAddActivity.this, 5);
        entryCertAdapter = new PhotoPickerAdapter(RestockAddActivity.this, 5);
        customsCertAdapter = new PhotoPickerAdapter(RestockAddActivity.this, 5);
        initImageGrid(regularCertAdapter, rv_regular);
        initImageGrid(entryCertAdapter, rv_entry);
        initImageGrid(customsCertAdapter, rv_customs);
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the quantity cancels an earlier large-quantity confirmation.
                quantityConfirmed = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        // Detail mode locks every input and grid, relabels the button for returns, and loads the
        // full record by the passed id.
        if (isDetailMode) {
            restockDetail = (RestockListApi.RowBean) getIntent().getSerializableExtra("detail");
            et_count.setEnabled(false);
            et_cold_storage.setEnabled(false);
            et_regular_no.setEnabled(false);
            et_entry_no.setEnabled(false);
            et_customs_no.setEnabled(false);
            regularCertAdapter.setReadOnly(true);
            entryCertAdapter.setReadOnly(true);
            customsCertAdapter.setReadOnly(true);
            btn_next.setText("退货");
            loadRestockDetail(restockDetail.id);
            return;
        }
        materialRow = (MaterialListApi.RowBean) getIntent().getSerializableExtra("bean");
        restockAddVo = new RestockAddVo();
        detailVo = new RestockAddVo.DetailVosBean();
        detailVo.goodsId = materialRow.shareGoodsId;
        detailVo.goodsName = materialRow.goodsName;
        detailVo.barcode = materialRow.barcode;
        detailVo.shelfLife = materialRow.shelfLife;
        detailVo.specification = materialRow.specification;
        // The unit and the minimum sale unit both take the row's minSaleUnit.
        detailVo.unit = detailVo.minSaleUnit = materialRow.minSaleUnit;
        detailVo.unitView = materialRow.minSaleUnitView;

        tv_code.setText(detailVo.barcode);
        tv_name.setText(materialRow.goodsName);
        tv_safe_date.setText(materialRow.shelfLife);
        tv_spce.setText(materialRow.specification);
        tv_unit.setText(materialRow.minSaleUnitView);

        // In add mode, the flags come from the material row before the sections are shown.
        largeCategoryFlag = "10".equals(materialRow.goodsLargeCategory);
        middleCategoryFlag = "AQU".equals(materialRow.goodsMiddleCategory) || "BIR".equals(materialRow.goodsMiddleCategory) || "LIS".equals(materialRow.goodsMiddleCategory);
        setCategoryVisibility(largeCategoryFlag, middleCategoryFlag);
    }
}
