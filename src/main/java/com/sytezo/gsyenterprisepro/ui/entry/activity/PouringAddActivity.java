/*
 * Records one outflow of goods for a selected batch, either as a new entry or as an edit of a
 * saved one, and submits it. In add mode, initData builds pouringBean from the row passed in the
 * intent. It also asks the licence service to prefill the inspection certificate number and
 * disinfection photos. In detail mode it shows the passed record, then replaces it with the server
 * copy and refills the editable fields once that request ends. Dialog callbacks, photo uploads and
 * submit-time validation all write into the shared pouringBean. savePouring then posts the whole
 * bean as JSON, flagged as an edit when detailMode is set.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.OrderLicenceApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.RestockAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryGetReportApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringDetailApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringListApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringSaveApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.PouringSelectListApi;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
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
import com.hjq.toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Also handles editor actions, so the keyboard Done action can trigger the same path as tapping
 * the submit button.
 */
public final class PouringAddActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;
    @BindView(R.id.iv_entry_no)
    public ImageView iv_entry_no;
    @BindView(R.id.et_batch)
    public EditText et_batch;
    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_por_date)
    public TextView tv_por_date;
    @BindView(R.id.tv_sale_ent)
    public TextView tv_sale_ent;
    @BindView(R.id.tv_goods_ent)
    public TextView tv_goods_ent;
    @BindView(R.id.tv_buy_ent_name)
    public TextView tv_buy_ent_name;
    @BindView(R.id.tv_buy_ent_uniscid)
    public TextView tv_buy_ent_uniscid;
    @BindView(R.id.tv_cold)
    public TextView tv_cold;
    @BindView(R.id.tv_cold_ent)
    public TextView tv_cold_ent;
    @BindView(R.id.tv_province)
    public TextView tv_province;
    @BindView(R.id.et_buy_cold)
    public EditText et_buy_cold;
    @BindView(R.id.et_buy_cold_ent)
    public EditText et_buy_cold_ent;
    @BindView(R.id.ll_disinfect)
    public LinearLayout ll_disinfect;
    @BindView(R.id.rv_disinfect)
    public RecyclerView rv_disinfect;
    @BindView(R.id.et_weight)
    public EditText et_weight;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    /**
     * The record being built or edited, and the single source of truth for the save request.
     * Dialog callbacks, the report lookup and submit validation each write parts of it. In detail
     * mode the server response replaces it entirely.
     */
    private PouringListApi.RowBean pouringBean;
    /**
     * Set only in add mode; it is the source row whose fields seed pouringBean and whose barcode,
     * production date and bill number drive the licence lookup.
     */
    private PouringSelectListApi.RowBean selectBean;
    /**
     * Built lazily on the first valid submit and reused afterwards; its confirm button is the only
     * caller of savePouring.
     */
    private MessageDialog.Builder confirmDialog;
    /**
     * Holds the disinfection photos, at most 5. Each entry keeps a display URL plus a name, and
     * the names are joined into disinfectionCertificate on submit.
     */
    private PhotoPickerAdapter imageAdapter;
    /**
     * Taken from the "isDetail" extra; it switches the button label, the save endpoint's edit
     * flag, the success message and whether fillEditFields does anything.
     */
    private boolean detailMode;
    // 要上传的图片路径
    private List<String> imagePaths;
    private MenuDialog.Builder storageDialog;
    /**
     * Created on first tap of either cold storage field and reused, so both fields share one menu.
     */
    private MenuDialog.Builder coldDialog;
    private DateDialog.Builder dateDialog;
    /**
     * Stays null until the province dictionary request succeeds; the province click handler checks
     * it and re-requests when it is missing.
     */
    private List<SelectVo> provinceList;
    /**
     * Built once with whatever provinceList held at that moment, so a later reload of the list
     * does not reach an existing dialog.
     */
    private SelectMenuDialog.Builder provinceDialog;

    /**
     * Intent for viewing or editing a saved row; the row goes under "detail" and is read back with
     * getSerializableExtra, so it must survive serialization.
     */
    public static Intent getDetailIntent(Activity activity, PouringListApi.RowBean bean, boolean isDetail) {
        return new Intent(activity, PouringAddActivity.class)
                .putExtra("detail", bean)
                .putExtra("isDetail", isDetail);
    }

    /**
     * Intent for add mode: it carries only the selected row under "bean", which initData reads
     * when detailMode is false.
     */
    public static Intent getSelectIntent(Activity activity, PouringSelectListApi.RowBean bean) {
        return new Intent(activity, PouringAddActivity.class).putExtra("bean", bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pouring_add_activity;
    }

    @Override
    public void initView() {
        // initData reads detailMode, so this assignment has to happen before it runs.
        detailMode = getBoolean("isDetail");
        imageAdapter = new PhotoPickerAdapter(this, 5);
        // Binds the adapter to the grid and wires preview and add-photo actions; uploaded photos
        // flow back into this same adapter.
        setupImageGrid(imageAdapter, rv_disinfect);
    }

    @Override
    public void initData() {
        // Detail mode shows the intent's record first; fetchPouringDetail later swaps in the
        // server copy.
        if (detailMode) {
            pouringBean = (PouringListApi.RowBean) getIntent().getSerializableExtra("detail");
            btn_next.setText("修改");
        } else {
            selectBean = (PouringSelectListApi.RowBean) getIntent().getSerializableExtra("bean");
            // Add mode starts a fresh record. The seller enterprise is copied into both the
            // outflow entity and the goods entity, and the cold storage name fills both cold
            // storage name fields.
            pouringBean = new PouringListApi.RowBean();
            pouringBean.goodsId = selectBean.id;
            pouringBean.barcode = selectBean.barcode;
            pouringBean.goodsName = selectBean.goodsName;
            pouringBean.proDate = selectBean.proDate;
            pouringBean.batchNumber = selectBean.batchNumber;
            pouringBean.goodsLargeCategory = selectBean.goodsLargeCategory;
            pouringBean.goodsMiddleCategory = selectBean.goodsMiddleCategory;
            pouringBean.goodsSmallCategory = selectBean.goodsSmallCategory;
            pouringBean.specification = selectBean.specification;
            pouringBean.entId = pouringBean.goodsEntId = selectBean.sellerEntId;
            pouringBean.entNameOut = pouringBean.goodsEntName = selectBean.sellerEntName;
            pouringBean.entNameTo = selectBean.buyerEntName;
            pouringBean.entRgenoTo = selectBean.buyerUniscid;
            pouringBean.coldStorageOutEntName = pouringBean.outflowColdStorage = selectBean.coldStorageName;
            pouringBean.coldStorageEntId = selectBean.coldStorageEntId;
            // self is true only when selfCodStorage is exactly "1"; null or any other value gives
            // false.
            pouringBean.self = "1".equals(selectBean.selfCodStorage);
            pouringBean.outWeight = selectBean.num;
            // Asynchronous; when it returns it may fill et_entry_no and add photos, after the
            // fields below are already set.
            loadLicences(selectBean.barcode, selectBean.proDate, selectBean.billNo);
            if (AppApplication.getUserBean().getEntInfoVoList() != null) {
                AppApplication.getUserBean().getEntInfoVoList().size();
            }
        }
        // The province list is fetched in both modes, because the province picker cannot open
        // without it.
        loadDictList("PROVINCE_CODE", "");
        tv_code.setText(pouringBean.barcode);
        tv_name.setText(pouringBean.goodsName);
        tv_por_date.setText(pouringBean.proDate);
        tv_sale_ent.setText(pouringBean.entNameOut);
        tv_goods_ent.setText(pouringBean.goodsEntName);
        tv_buy_ent_name.setText(pouringBean.entNameTo);
        tv_buy_ent_uniscid.setText(pouringBean.entRgenoTo);
        et_batch.setText(pouringBean.batchNumber);
        // The batch field is never user-editable; it changes only through the inspection report
        // lookup or fillEditFields.
        et_batch.setEnabled(false);
        tv_cold.setText(pouringBean.outflowColdStorage);
        tv_cold_ent.setText(pouringBean.coldStorageOutEntName);
        et_weight.setText(pouringBean.outWeight);
        // Called last so that the server data overwrites the values just shown from the intent
        // bean.
        if (detailMode) {
            fetchPouringDetail(pouringBean.id);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes only the Done action and only while the submit button is enabled, returning
        // true; anything else returns false so the default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (btn_next.isEnabled()) {
                onViewClicked(btn_next);
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @OnClick({R.id.btn_next, R.id.iv_entry_no,
            R.id.tv_cold, R.id.tv_cold_ent, R.id.tv_province})
    public void onViewClicked(View view) {
        // Validation runs top to bottom and stops at the first empty field, which is shaken and
        // scrolled to. The user therefore sees one error at a time, in form order.
        switch (view.getId()) {
            case R.id.btn_next:
                if (StringHelper.isEditTextEmpty(et_entry_no)) {
                    showFieldError(et_entry_no, "请输入检验检验证明单号");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_batch)) {
                    showFieldError(et_batch, "请输入生产批次");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_cold)) {
                    showFieldError(tv_cold, "请选择流出冷库");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_cold_ent)) {
                    showFieldError(tv_cold_ent, "请选择流出冷库所属企业");
                    return;
                }
                if (StringHelper.isTextViewEmpty(tv_province)) {
                    showFieldError(tv_province, "请去向省份");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_buy_cold)) {
                    showFieldError(et_buy_cold, "请输入去向冷库名称");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_buy_cold_ent)) {
                    showFieldError(et_buy_cold_ent, "请输入去向冷库所属企业名称");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_weight)) {
                    showFieldError(et_weight, "请输入流出重量");
                    return;
                }
                // Requires at least one uploaded photo. rv_disinfect's top is relative to its
                // parent, so the parent's top is added as the offset to scroll near the grid.
                if (imageAdapter.getNames().size() == 0) {
                    shakeAndShowError(rv_disinfect, "上传消毒记录证明", ll_disinfect.getTop());
                    return;
                }
                // Values are copied only after every check passes, so a rejected submit leaves
                // pouringBean untouched. The province and outflow cold storage are already stored
                // by their dialog callbacks.
                pouringBean.inspectionCertificateNo = et_entry_no.getText().toString();
                pouringBean.batchNumber = et_batch.getText().toString();
                pouringBean.coldStorageTo = et_buy_cold.getText().toString();
                pouringBean.coldStorageToEntName = et_buy_cold_ent.getText().toString();
                pouringBean.outWeight = et_weight.getText().toString();
                // Photo names are joined with commas, for example "a.jpg" and "b.jpg" give
                // "a.jpg,b.jpg"; fillEditFields splits the same format back.
                pouringBean.disinfectionCertificate = StringUtils.join(imageAdapter.getNames(), ",");
                if (confirmDialog == null) {
                    confirmDialog = new MessageDialog.Builder(PouringAddActivity.this)
                            .setTitle("提示")
                            .setMessage("确定提交流出江西？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    // Cancelling only resets the button; nothing has been sent
                                    // yet.
                                    btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    savePouring();
                                }
                            });
                }
                // The button is reset while the dialog is open; savePouring's onStart switches it
                // to progress only once the request actually begins.
                confirmDialog.show();
                btn_next.reset();
                break;
            case R.id.iv_entry_no:
                // The report lookup needs a certificate number, so an empty field fails the same
                // way as on submit.
                if (StringHelper.isEditTextEmpty(et_entry_no)) {
                    showFieldError(et_entry_no, "请输入检验检验证明单号");
                    return;
                }
                fetchEntryReport(et_entry_no.getText().toString());
                break;
            case R.id.tv_cold:
            case R.id.tv_cold_ent:
                // Menu position 0 uses the logged-in enterprise as its own cold storage; position
                // 1 opens the enterprise list with type "4" to pick another one.
                if (coldDialog == null) {
                    coldDialog = new MenuDialog.Builder(this).setGravity(17)
                            .setList("自有冷库", "选择冷库")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onSelected(BaseDialog dialog, int position, String text) {
                                    if (position == 0) {
                                        // For own storage, the enterprise name fills both the
                                        // storage name and the owner name, and self is set to
                                        // true.
                                        pouringBean.outflowColdStorage = AppApplication.getEntInfo().getEntName();
                                        pouringBean.coldStorageOutEntName = AppApplication.getEntInfo().getEntName();
                                        pouringBean.coldStorageEntId = AppApplication.getEntInfo().getEntId();
                                        pouringBean.self = true;
                                        tv_cold.setText(pouringBean.outflowColdStorage);
                                        tv_cold_ent.setText(pouringBean.coldStorageOutEntName);
                                    } else if (position == 1) {
                                        ((com.hjq.base.BaseActivity) context).startActivityForResult(EntListActivity.newIntent(PouringAddActivity.this.getContext(), "冷库选择", "4", true), (resultCode, data) -> {
                                            // Backing out of the list or returning no data leaves
                                            // the current choice unchanged.
                                            if (resultCode != RESULT_OK || data == null) {
                                                return;
                                            }

                                            // The picked enterprise's name fills both name fields
                                            // and its id becomes coldStorageEntId, marking the
                                            // storage as not self-owned.
                                            EntListApi.RowBean coldBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
                                            pouringBean.outflowColdStorage = coldBean.entName;
                                            pouringBean.coldStorageOutEntName = coldBean.entName;
                                            pouringBean.coldStorageEntId = coldBean.id;
                                            pouringBean.self = false;
                                            tv_cold.setText(pouringBean.outflowColdStorage);
                                            tv_cold_ent.setText(pouringBean.coldStorageOutEntName);
                                        });
                                    } else {
                                        ((com.hjq.base.BaseActivity) context).startActivityForResult(EntListActivity.newIntent(PouringAddActivity.this.getContext(), "集中监管仓选择", "5", true), (resultCode, data) -> {
                                            if (resultCode != RESULT_OK || data == null) {
                                                return;
                                            }
                                            EntListApi.RowBean storageBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
                                            pouringBean.outflowColdStorage = storageBean.entName;
                                            pouringBean.coldStorageOutEntName = storageBean.entName;
                                            pouringBean.coldStorageEntId = storageBean.id;
                                            pouringBean.self = false;
                                            tv_cold.setText(pouringBean.outflowColdStorage);
                                            tv_cold_ent.setText(pouringBean.coldStorageOutEntName);
                                        });
                                    }
                                }
                            });
                }
                coldDialog.show();
                break;

            case R.id.tv_province:
                // Without a loaded list the picker cannot open, so it shows a toast and starts
                // another fetch; the user has to tap again after it arrives.
                if (provinceList == null) {
                    toast("获取省份失败，请重试！");
                    loadDictList("PROVINCE_CODE", "");
                    return;
                }
                if (provinceDialog == null) {
                    provinceDialog = new SelectMenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setTitle("选择去向省份")
                            .setSingleSelect(true)
                            .setList(provinceList)
                            .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }

                                @Override
                                public void onSelected(BaseDialog dialog, int position, SelectVo value) {
                                    // The dictionary value is stored for the save request, while
                                    // the label is only displayed; in detail mode the label comes
                                    // from provinceToName instead.
                                    pouringBean.provinceTo = value.getValue();
                                    tv_province.setText(value.getLabel());
                                }
                            });
                }
                // Preselects the currently stored province on every show, so reopening reflects
                // the last choice.
                provinceDialog.setSelectedValue(pouringBean.provinceTo).show();
                break;
        }
    }

    /**
     * Looks up an inspection report by certificate number. On success it stores the report's
     * certificate number and batch, and shows the batch in the otherwise disabled field.
     */
    private void fetchEntryReport(String id) {
        EasyHttp.get(this).api(new EntryGetReportApi().setId(id))
                .request(new HttpCallback<HttpData<EntryGetReportApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EntryGetReportApi.Bean> result) {
                        if (result.isSuccess()) {
                            pouringBean.inspectionCertificateNo = result.getData().inspectionCertificateNo;
                            pouringBean.batchNumber = result.getData().batchNumber;
                            et_batch.setText(pouringBean.batchNumber);

                        } else {
                            // A server-side rejection shows its message and leaves the bean and
                            // fields unchanged.
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Shows its own loading dialog and overrides onStart with an empty body. The dialog is hidden,
     * and the fields are filled, in onEnd.
     */
    private void fetchPouringDetail(String id) {
        showDialog();
        EasyHttp.get(this).api(new PouringDetailApi().setId(id))
                .request(new HttpCallback<HttpData<PouringListApi.RowBean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<PouringListApi.RowBean> result) {
                        if (result.isSuccess()) {
                            // Replaces the whole record, including the id that the edit save
                            // relies on; on a failed response the intent's record stays in place.
                            pouringBean = result.getData();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                        // Runs once the request finishes, whether it succeeded or failed, so the
                        // editable fields are filled from whichever record pouringBean then holds.
                        fillEditFields();
                    }
                });

    }


    /**
     * Asks for the licences of a goods batch by barcode, production date and bill number; the
     * third parameter is sent as "billNo".
     */
    private void loadLicences(String barCode, String proDate, String breedNo) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("barcode", barCode);
        map.put("proDate", proDate);
        map.put("billNo", breedNo);

        EasyHttp.post(this).api(new OrderLicenceApi().setIsEnter(true)).json(map)
                .request(new HttpCallback<HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean> result) {
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                for (RestockAddVo.DetailVosBean.LicenseVoBean b : result.getData()) {
                                    // Only licences of type "5" are used. Each one sets the
                                    // certificate number, so the last match wins, and all its
                                    // comma-separated pictures are appended to the photo grid.
                                    if ("5".equals(b.licType)) {
                                        et_entry_no.setText(b.licNo);

                                        List<String> names = StringUtils.split(b.picPath, ",");
                                        for (String s : names) {
                                            // The full URL is used for display, and the stored
                                            // relative path is kept as the name that is later
                                            // saved.
                                            imageAdapter.addPathWithName(ImageLoader.buildImageUrl(s), s);
                                        }
                                    }
                                }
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
                });
    }


    /**
     * Fetches one dictionary by type, with remarks passed through unchanged. The switch decides
     * which field receives the result, and only PROVINCE_CODE is stored.
     */
    private void loadDictList(String type, String remarks) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("remarks", remarks);

        EasyHttp.post(this).api(new DictApi()).json(map)
                .request(new HttpCallback<HttpDataList<SelectVo>>(PouringAddActivity.this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataList<SelectVo> result) {
                        if (result.isSuccess()) {
                            switch (type) {

                                case "PROVINCE_CODE":
                                    provinceList = result.getData();
                                    break;
                            }
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    private void savePouring() {
        // The edit flag equals detailMode, so an edited record is saved as an update and a new one
        // as an insert. The entire pouringBean is serialized with fastjson.
        EasyHttp.post(this).api(new PouringSaveApi().setIsEdit(detailMode))
                .json(com.alibaba.fastjson.JSON.toJSONString(pouringBean))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        btn_next.showProgress();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isSuccess()) {
                            // On success, the toast and success state appear after 1000 ms. After
                            // another 1000 ms event 16 is posted and the screen closes, about two
                            // seconds after the response.
                            postDelayed(() -> {
                                toast(detailMode ? "商品流出修改成功" : "商品流出添加成功");
                                btn_next.showSucceed();
                                postDelayed(() -> {
                                    StringHelper.postEvent(16, EventBus.getDefault());
                                    finish();
                                }, 1000);
                            }, 1000);
                        } else {
                            // A rejected save shows the server message and puts the button into
                            // its error state for 1000 ms, leaving the form open for correction.
                            toast(result.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A transport failure runs the base handler first, then shows the button
                        // error after a 1000 ms delay.
                        postDelayed(() -> btn_next.showError(1000), 1000);
                    }
                });
    }

    private void setupImageGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        // Photos are shown three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
            @Override
            public void onRemove(int position) {

            }

            @Override
            public void onPreview(int position, List<String> urls) {
                ImagePreviewActivity.start(getContext(), urls, position);

            }

            @Override
            public void onAddRequested() {
                // Requests only the remaining capacity: with a maximum of 5 and 2 photos already
                // present, at most 3 more can be chosen.
                ImageSelectActivity.start((com.hjq.base.BaseActivity) getContext(), adapter.getMaxCount() - adapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // The chosen local paths become the upload queue, which uploadImages
                        // consumes one at a time from the front.
                        imagePaths = list;
                        uploadImages(adapter);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }

        });

    }


    private void fillEditFields() {
        // Only edit mode refills the form, because add mode has no saved values to restore.
        if (!detailMode) {
            return;
        }
        et_entry_no.setText(pouringBean.inspectionCertificateNo);
        et_batch.setText(pouringBean.batchNumber);
        tv_cold.setText(pouringBean.outflowColdStorage);
        tv_cold_ent.setText(pouringBean.coldStorageOutEntName);
        tv_province.setText(pouringBean.provinceToName);
        et_buy_cold.setText(pouringBean.coldStorageTo);
        et_buy_cold_ent.setText(pouringBean.coldStorageToEntName);
        et_weight.setText(pouringBean.outWeight);
        // Photos are appended to the adapter, each shown through its full URL and saved under its
        // relative path.
        List<String> names = StringUtils.split(pouringBean.disinfectionCertificate,",");
        for (String s : names) {
            imageAdapter.addPathWithName(ImageLoader.buildImageUrl(s), s);
        }
    }


    private void showFieldError(View field, String msg) {
        // Field errors scroll to the view's own top with no extra offset.
        shakeAndShowError(field, msg, 0); // 无偏移
    }

    /**
     * Shakes the view, scrolls so that it sits 120 px below the top of the scroll area, flags the
     * submit button as an error for 1000 ms and toasts the message. For example, a view top of 800
     * scrolls to 680.
     */
    private void shakeAndShowError(View view, String msg, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(msg);
    }

    private void showDatePicker(TextView view, String title) {
        // The dialog is built once. The title and listener are reset on every call, so the
        // selection is written to the TextView passed most recently.
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onCancel(BaseDialog dialog) {

            }

            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                // Joins the three parts with hyphens, in year-month-day order, exactly as the
                // dialog returns them.
                String dateStr = String.format("%s-%s-%s", year, month, day);
                switch (view.getId()) {
                }
                view.setText(dateStr);
            }
        }).show();
    }

    // 图片上传递归方法
    private void uploadImages(PhotoPickerAdapter adapter) {
        // Base case: with nothing left to upload, the loading dialog is hidden and the chain
        // stops.
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }

        // Always uploads the head of the queue under the "coldChain" category; it is removed only
        // after a successful response.
        StringHelper.uploadImage(
                        "coldChain",
                        new File(imagePaths.get(0)),
                        EasyHttp.post(this)
                )
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> responseData) {
                        // A rejected or empty response stops the chain, and the remaining paths
                        // stay queued in imagePaths.
                        if (!responseData.isSuccess() || responseData.getData() == null) {
                            ToastUtils.show("上传失败");
                            hideDialog();
                            return;
                        }
                        // 添加缩略图并更新UI
                        adapter.addPathWithName(
                                ImageLoader.buildImageUrl(responseData.getData().getRelativePath()),
                                responseData.getData().getRelativePath()
                        );

                        // 从待上传列表中移除已处理项
                        imagePaths.remove(0);
                        // 递归上传下一张
                        uploadImages(adapter);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure also stops the chain without removing the current
                        // path.
                        ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Hides the dialog after each single upload; the next recursive call's
                        // onStart shows it again.
                        hideDialog();
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

}
