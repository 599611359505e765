/*
 * Form screen that creates a goods inflow record or, in detail mode, loads and edits an existing
 * one. The record lives in entryBean. In add mode it is seeded from a material bean and the
 * current enterprise; in detail mode loadDetail replaces it and fillForm shows it. Typed fields
 * are copied into it at submit, while dialogs write coded values such as origin, ports, dates,
 * inflow type and cold storage straight into it. Dictionary lists load asynchronously before their
 * pickers work, and disinfection photos upload one at a time before submit sends the whole bean as
 * JSON.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryDetailApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryGetReportApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryListApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntrySaveApi;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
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
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public final class EntryAddActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Starts add mode: only the material bean extra is set, and the non-detail branch of initData
     * reads it to seed a new record.
     */
    public static Intent newIntent(Activity activity, MaterialListApi.RowBean rowsBean) {
        return new Intent(activity, EntryAddActivity.class).putExtra("bean", rowsBean);
    }

    /**
     * Starts detail mode with an existing row; a true detailMode makes initData use this row and
     * reload it by id, and makes submit send an edit.
     */
    public static Intent newDetailIntent(Activity activity, EntryListApi.RowBean rowsBean, boolean detailMode) {
        return new Intent(activity, EntryAddActivity.class).putExtra("detail", rowsBean).putExtra("isDetail", detailMode);
    }
    /**
     * Read in initView, which runs before initData; it chooses the seeding branch, the button
     * label, the save edit flag and whether fillForm does anything.
     */
    private boolean detailMode;

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;
    @BindView(R.id.iv_entry_no)
    public ImageView iv_entry_no;

    @BindView(R.id.et_receiver)
    public EditText et_receiver;

    @BindView(R.id.et_sender)
    public EditText et_sender;

    @BindView(R.id.et_weight)
    public EditText et_weight;

    @BindView(R.id.tv_origin)
    public TextView tv_origin;

    @BindView(R.id.tv_port)
    public TextView tv_port;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.et_pack)
    public EditText et_pack;

    @BindView(R.id.et_batch)
    public EditText et_batch;

    @BindView(R.id.et_container)
    public EditText et_container;

    @BindView(R.id.tv_entry_type)
    public TextView tv_entry_type;

    @BindView(R.id.tv_entry_port)
    public TextView tv_entry_port;

    @BindView(R.id.tv_entry_date)
    public TextView tv_entry_date;

    @BindView(R.id.et_entry_weight)
    public EditText et_entry_weight;

    @BindView(R.id.et_entry_company)
    public EditText et_entry_company;

    @BindView(R.id.tv_entry_cold)
    public TextView tv_entry_cold;

    @BindView(R.id.et_entry_cold_company)
    public EditText et_entry_cold_company;

    @BindView(R.id.et_source_company)
    public EditText et_source_company;

    @BindView(R.id.et_source_cold)
    public EditText et_source_cold;

    @BindView(R.id.et_source_cold_company)
    public EditText et_source_cold_company;

    @BindView(R.id.rv_disinfect)
    public RecyclerView rv_disinfect;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    /**
     * Source material for add mode only; it stays null in detail mode.
     */
    private MaterialListApi.RowBean materialBean;

    /**
     * The record being edited and sent. Dialog callbacks, loadReport, loadDetail and the submit
     * branch all write into it, and loadDetail may replace it outright.
     */
    private EntryListApi.RowBean entryBean;

    /**
     * Dictionary lists from loadDictList; each stays null until its request succeeds, and the
     * click handlers treat null as not loaded and retry the load.
     */
    private List<SelectVo> originList;
    private List<SelectVo> portList;
    private List<SelectVo> provinceList;
    /**
     * Dialog builders are created on first use and then reused across taps.
     */
    private MenuDialog.Builder entryTypeDialog;
    private MenuDialog.Builder coldStorageDialog;
    /**
     * Shared by the entry port field and, for inflow type 1, the inflow port field; its title and
     * listener are set again on every show so the choice goes to the field that opened it.
     */
    private SelectMenuDialog.Builder portDialog;
    private SelectMenuDialog.Builder provincePortDialog;
    private SelectMenuDialog.Builder originDialog;

    /**
     * One date dialog serves both date fields; showDatePicker replaces its title and listener on
     * each call.
     */
    private DateDialog.Builder dateDialog;
    /**
     * Built on the first submit that passes validation and reused after that.
     */
    private MessageDialog.Builder submitDialog;

    /**
     * Picked paths not yet uploaded; ImageSelectResultHandler sets the list and uploadImages
     * consumes it from the front.
     */
    List<String> imagePaths;

    /**
     * Holds the uploaded disinfection images, with display URLs as paths and server relative paths
     * as names; submit joins the names.
     */
    private PhotoPickerAdapter disinfectAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.entry_add_activity;
    }

    @Override
    public void initView() {
        // Must run before initData, which relies on detailMode and on the adapter already existing
        // for fillForm.
        detailMode = getBoolean("isDetail");
        disinfectAdapter = new PhotoPickerAdapter(this, 5);
        setupDisinfectList(disinfectAdapter, rv_disinfect);
    }

    @Override
    public void initData() {

        if (detailMode) {
            // At first the intent's row only supplies the barcode, name and company header;
            // loadDetail later replaces it with the server copy.
            entryBean = (EntryListApi.RowBean) getIntent().getSerializableExtra("detail");
            btn_next.setText("修改");
        } else {
            materialBean = (MaterialListApi.RowBean) getIntent().getSerializableExtra("bean");
            // A fresh record copies the goods fields from the material; importEnt and prodEnt both
            // take the material's prodEnt values.
            entryBean = new EntryListApi.RowBean();
            entryBean.goodsId = materialBean.id;
            entryBean.barcode = materialBean.barcode;
            entryBean.goodsName = materialBean.goodsName;
            entryBean.goodsLargeCategory = materialBean.goodsLargeCategory;
            entryBean.goodsMiddleCategory = materialBean.goodsMiddleCategory;
            entryBean.goodsSmallCategory = materialBean.goodsSmallCategory;
            entryBean.specification = materialBean.specification;
            entryBean.importEntId = materialBean.prodEntId;
            entryBean.importEntName = materialBean.prodEntName;
            entryBean.minSaleUnit = materialBean.minSaleUnit;
            entryBean.prodEntId = materialBean.prodEntId;
            entryBean.prodEntName = materialBean.prodEntName;
            // Enterprise fields are filled only when the user has at least one enterprise; with a
            // null or empty list, entId, entType and inflowEntName stay unset and the company
            // field gets no name.
            if (AppApplication.getUserBean().getEntInfoVoList() != null && AppApplication.getUserBean().getEntInfoVoList().size() > 0) {
                entryBean.entId = AppApplication.getEntInfo().getEntId();
                entryBean.entType = AppApplication.getEntInfo().getEntType();
                entryBean.inflowEntName = AppApplication.getEntInfo().getEntName();
            }
        }


        // The three dictionary loads run concurrently and finish later; until each one succeeds,
        // its picker only shows a retry toast.
        loadDictList(TYPE_ORIGIN, "");
        loadDictList(TYPE_PROVINCE, "");
        loadDictList(TYPE_PORT, "");

        tv_code.setText(entryBean.barcode);
        tv_name.setText(entryBean.goodsName);
        et_entry_company.setText(entryBean.inflowEntName);

        // Detail mode reloads the full record by id; the rest of the form is filled only when that
        // request ends.
        if (detailMode) {
            loadDetail(entryBean.id);
        }

    }

    /**
     * {@link TextView.OnEditorActionListener}
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key acts like a tap on the submit button, but only while the button is enabled;
        // true consumes the action, false leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            // 模拟点击掉发送按钮
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    /**
     * 设置导航栏
     */
    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons, layered on the base configuration.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    /**
     * One handler for every clickable field, also called directly from onEditorAction; each case
     * either validates and submits, loads data, or opens a picker that writes into entryBean.
     */
    @OnClick({R.id.btn_next, R.id.iv_entry_no, R.id.tv_date, R.id.tv_port, R.id.tv_origin, R.id.tv_entry_type, R.id.tv_entry_date, R.id.tv_entry_port, R.id.tv_entry_cold})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Validation stops at the first failing check, in form order, shaking that field,
                // scrolling to it and toasting its message; lower fields pass a 2000 offset and
                // the photo grid 4200 so the scroll reaches them.
                if (StringHelper.isEditTextEmpty(et_entry_no)) {
                    showError(et_entry_no, "请输入检验检验证明单号");
                } else if (StringHelper.isEditTextEmpty(et_receiver)) {
                    showError(et_receiver, "请输入收货人");
                } else if (StringHelper.isEditTextEmpty(et_sender)) {
                    showError(et_sender, "请输入发货人");
                } else if (StringHelper.isEditTextEmpty(et_weight)) {
                    showError(et_weight, "请输入报检重量");
                } else if (StringHelper.isTextViewEmpty(tv_origin)) {
                    showError(tv_origin, "请选择原产国/地区");
                } else if (StringHelper.isTextViewEmpty(tv_port)) {
                    showError(tv_port, "请选择入境口岸");
                } else if (StringHelper.isTextViewEmpty(tv_date)) {
                    showError(tv_date, "请选择入境日期");
                } else if (StringHelper.isEditTextEmpty(et_pack)) {
                    showError(et_pack, "请输入包装种类及数量");
                } else if (StringHelper.isEditTextEmpty(et_batch)) {
                    showError(et_batch, "请输入生产批次");
                } else if (StringHelper.isTextViewEmpty(tv_entry_type)) {
                    showErrorAndScroll(tv_entry_type, "请选择流入类型", 2000);
                } else if (StringHelper.isTextViewEmpty(tv_entry_port)) {
                    showErrorAndScroll(tv_entry_port, "请选择流入岸口", 2000);
                } else if (StringHelper.isTextViewEmpty(tv_entry_date)) {
                    showErrorAndScroll(tv_entry_date, "请选择流入日期", 2000);
                } else if (StringHelper.isEditTextEmpty(et_entry_weight)) {
                    showErrorAndScroll(et_entry_weight, "请输入流入重量", 2000);
                } else if (!isNumber(et_weight)) {
                    showError(et_weight, "请输入正确的报检重量");
                } else if (!isNumber(et_entry_weight)) {
                    showErrorAndScroll(et_entry_weight, "请输入正确的流入重量", 2000);
                } else if (Double.valueOf(et_entry_weight.getText().toString()) > Double.valueOf(et_weight.getText().toString())) {
                    showErrorAndScroll(et_entry_weight, "流入重量不能大于报检重量", 2000);
                } else if (StringHelper.isEditTextEmpty(et_entry_company)) {
                    showErrorAndScroll(et_entry_company, "请输入流入企业名称", 2000);
                } else if (StringHelper.isTextViewEmpty(tv_entry_cold)) {
                    showErrorAndScroll(tv_entry_cold, "请选择流入冷库", 2000);
                } else if (StringHelper.isEditTextEmpty(et_entry_cold_company)) {
                    showErrorAndScroll(et_entry_cold_company, "请输入流入冷库所属企业名称", 2000);
                } else if (StringHelper.isEditTextEmpty(et_source_company)) {
                    showErrorAndScroll(et_source_company, "请输入来源企业名称", 2000);
                } else if (StringHelper.isEditTextEmpty(et_source_cold)) {
                    showErrorAndScroll(et_source_cold, "请输入来源冷库", 2000);
                } else if (StringHelper.isEditTextEmpty(et_source_cold_company)) {
                    showErrorAndScroll(et_source_cold_company, "请输入来源冷库所属企业名称", 2000);
                } else if (disinfectAdapter.getNames().size() == 0) {
                    showErrorAndScroll(rv_disinfect, "上传消毒记录证明", 4200);
                } else {
                    // Only typed fields are copied here; coded values such as origin, entryPort,
                    // dates, inflowType, inflowPort and cold storage ids were written earlier by
                    // the dialogs, loadReport or loadDetail, while the checks above looked only at
                    // the visible text.
                    entryBean.inspectionCertificateNo = et_entry_no.getText().toString();
                    entryBean.receiver = et_receiver.getText().toString();
                    entryBean.deliver = et_sender.getText().toString();
                    entryBean.inspectionWeight = et_weight.getText().toString();
                    entryBean.packageTypeNum = et_pack.getText().toString();
                    entryBean.batchNumber = et_batch.getText().toString();
                    entryBean.containerNo = et_container.getText().toString();
                    entryBean.inflowWeight = et_entry_weight.getText().toString();
                    entryBean.inflowEntName = et_entry_company.getText().toString();
                    entryBean.inflowColdStorageEntName = et_entry_cold_company.getText().toString();
                    entryBean.sourceEntName = et_source_company.getText().toString();
                    entryBean.sourceColdStorage = et_source_cold.getText().toString();
                    entryBean.sourceColdStorageEntName = et_source_cold_company.getText().toString();
                    // Server relative paths joined with commas; fillForm splits this same format
                    // when loading a record, so the two must stay in step.
                    entryBean.disinfectionCertificate = StringUtils.join(disinfectAdapter.getNames(), ",");
                    // Confirm runs submit and cancel resets the button; the listener is set once
                    // with the builder.
                    if (submitDialog == null) {
                        submitDialog = new MessageDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("确定提交流入江西？")
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        btn_next.reset();
                                    }

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        submit();
                                    }
                                });
                    }
                    submitDialog.show();

                    // The button goes back to idle as soon as the dialog opens; submit's onStart
                    // later puts it into progress.
                    btn_next.reset();
                }
                break;
            case R.id.iv_entry_no:
                // A report lookup needs the certificate number; loadReport then fills the
                // inspection fields from the server.
                if (StringHelper.isEditTextEmpty(et_entry_no)) {
                    showError(et_entry_no, "请输入检验检验证明单号");
                } else {
                    loadReport(et_entry_no.getText().toString());
                }
                break;
            case R.id.tv_origin:
                // A null list means the dictionary has not loaded; the tap only toasts and retries
                // the load, so the user must tap again.
                if (originList == null) {
                    toast("获取原产国/地区失败，请重试！");
                    loadDictList(TYPE_ORIGIN, "");
                } else {
                    if (null == originDialog) {
                        originDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setTitle("选择原产国/地区")
                                .setSingleSelect(true)
                                .setList(originList)
                                .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                                        entryBean.origin = selectVo.getValue();
                                        tv_origin.setText(selectVo.getLabel());
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                    }
                                });
                    }
                    // Preselects the current coded value, so reopening shows the earlier choice.
                    originDialog.setSelectedValue(entryBean.origin).show();
                }
                break;
            case R.id.tv_port:
                if (portList == null) {
                    toast("获取口岸失败，请重试！");
                    loadDictList(TYPE_PORT, "");
                } else {
                    if (null == portDialog) {
                        portDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setSingleSelect(true)
                                .setList(portList);
                    }
                    // Title and listener are replaced on every show because the inflow port field
                    // reuses this builder for inflowPort; without that, a choice could land in the
                    // wrong field.
                    portDialog.setTitle("选择入境口岸").setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                            entryBean.entryPort = selectVo.getValue();
                            tv_port.setText(selectVo.getLabel());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).setSelectedValue(entryBean.entryPort)
                            .show();
                }
                break;
            case R.id.tv_date:
                // The clicked view is passed so the shared date dialog's callback knows which
                // field and bean value to set.
                showDatePicker((TextView) view, "选择入境日期");
                break;
            case R.id.tv_entry_type:
                if (entryTypeDialog == null) {
                    entryTypeDialog = new MenuDialog.Builder(this).setGravity(Gravity.CENTER).setList("口岸", "省市")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int pos, String itVal) {
                                    // Menu positions are zero based but stored one based: the
                                    // first item becomes "1" and the second "2", the codes the
                                    // inflow port case checks.
                                    pos = pos + 1;
                                    // Picking the current type again changes nothing; a different
                                    // type clears the inflow port, because ports and provinces
                                    // come from different lists.
                                    if (String.valueOf(pos).equals(entryBean.inflowType)) return;
                                    entryBean.inflowType = String.valueOf(pos);
                                    tv_entry_type.setText(itVal);
                                    tv_entry_port.setText("");
                                    entryBean.inflowPort = "";
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                }
                entryTypeDialog.show();
                break;
            case R.id.tv_entry_date:
                showDatePicker((TextView) view, "流入日期");
                break;
            case R.id.tv_entry_cold:
                if (coldStorageDialog == null) {
                    // Three sources: the own enterprise from the app's current enterprise info, a
                    // cold store picked in EntListActivity with code "4", or a supervised
                    // warehouse picked with code "5", which also brings storage area and licence
                    // number. self records whether the first option was used.
                    coldStorageDialog = new MenuDialog.Builder(this).setGravity(Gravity.CENTER).setList("自有冷库", "选择冷库", "集中监管仓")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int pos, String itVal) {
                                    // Own cold store: all four cold storage fields come from the
                                    // app's current enterprise.
                                    if (pos == 0) {
                                        entryBean.inflowColdStorage = AppApplication.getEntInfo().getEntName();
                                        entryBean.inflowColdStorageEntId = AppApplication.getEntInfo().getEntId();
                                        entryBean.inflowColdStorageEntName = AppApplication.getEntInfo().getEntName();
                                        entryBean.inflowColdStorageEntType = AppApplication.getEntInfo().getEntType();
                                        entryBean.self = true;
                                        tv_entry_cold.setText(entryBean.inflowColdStorage);
                                        et_entry_cold_company.setText(entryBean.inflowColdStorageEntName);
                                    } else if (pos == 1) {
                                        ((com.hjq.base.BaseActivity) EntryAddActivity.this.context).startActivityForResult(EntListActivity.newIntent(getContext(), "冷库选择", "4", true), (resultCode, data) -> {
                                            // 判断是否取消
                                            if (resultCode == RESULT_OK && data != null) {
                                                // The picker returns its row under the "bean" extra;
                                                // a cancel or missing data leaves the earlier choice
                                                // in place.
                                                EntListApi.RowBean rowsBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
                                                entryBean.inflowColdStorage = rowsBean.entName;
                                                entryBean.inflowColdStorageEntId = rowsBean.id;
                                                entryBean.inflowColdStorageEntName = rowsBean.entName;
                                                entryBean.inflowColdStorageEntType = rowsBean.entType;
                                                entryBean.self = false;
                                                tv_entry_cold.setText(entryBean.inflowColdStorage);
                                                et_entry_cold_company.setText(entryBean.inflowColdStorageEntName);
                                            }
                                        });
                                    } else {
                                        ((com.hjq.base.BaseActivity) EntryAddActivity.this.context).startActivityForResult(EntListActivity.newIntent(getContext(), "集中监管仓选择", "5", true), (resultCode, data) -> {
                                            // 判断是否取消
                                            if (resultCode == RESULT_OK && data != null) {
                                                EntListApi.RowBean rowsBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
                                                entryBean.inflowColdStorage = rowsBean.entName;
                                                entryBean.inflowColdStorageEntId = rowsBean.id;
                                                entryBean.inflowColdStorageEntName = rowsBean.entName;
                                                entryBean.inflowColdStorageEntType = rowsBean.entType;
                                                entryBean.storageArea = rowsBean.coldStorageArea;
                                                entryBean.warehouseLicNo = rowsBean.licNo;
                                                entryBean.self = false;
                                                tv_entry_cold.setText(entryBean.inflowColdStorage);
                                                et_entry_cold_company.setText(entryBean.inflowColdStorageEntName);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                }
                coldStorageDialog.show();
                break;
            case R.id.tv_entry_port:
                // The port list depends on the inflow type, so the type must be chosen first; this
                // returns from the handler instead of breaking out of the switch.
                if (TextUtils.isEmpty(entryBean.inflowType)) {
                    toast("请先选择流入类型");
                    return;
                }
                // Type 1 reuses the entry port dictionary and builder, with its own title and a
                // listener that writes inflowPort.
                if (entryBean.inflowType.equals("1")) {
                    //口岸
                    if (portList == null) {
                        toast("获取口岸失败，请重试！");
                        loadDictList(TYPE_PORT, "");
                        return;
                    }
                    if (null == portDialog) {
                        portDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setSingleSelect(true)
                                .setList(portList);
                    }
                    portDialog.setTitle("选择流入口岸").setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                            entryBean.inflowPort = selectVo.getValue();
                            tv_entry_port.setText(selectVo.getLabel());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).setSelectedValue(entryBean.inflowPort)
                            .show();
                } else if (entryBean.inflowType.equals("2")) {
                    //省市
                    if (provinceList == null) {
                        toast("获取口岸失败，请重试！");
                        loadDictList(TYPE_PROVINCE, "");
                        return;
                    }
                    if (null == provincePortDialog) {
                        provincePortDialog = new SelectMenuDialog.Builder(this)
                                .setGravity(Gravity.CENTER)
                                .setTitle("选择流入口岸")
                                .setSingleSelect(true)
                                .setList(provinceList)
                                .setListener(new SelectMenuDialog.SelectItemListener<SelectVo>() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, SelectVo selectVo) {
                                        entryBean.inflowPort = selectVo.getValue();
                                        tv_entry_port.setText(selectVo.getLabel());
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                    }
                                });
                    }
                    provincePortDialog.setSelectedValue(entryBean.inflowPort).show();
                }
                break;
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as surrounding spaces or an exponent like
     * 1e3; empty text throws and gives false.
     */
    private static boolean isNumber(EditText editText) {
        try {
            Double.parseDouble(editText.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * No extra offset, for fields near the top of the form.
     */
    private void showError(View view, String msg) {
        showErrorAndScroll(view, msg, 0);
    }

    /**
     * Shakes the view, scrolls to its top plus offset minus 120, puts the submit button into its
     * error state and toasts the message; a view at top 300 with offset 2000 scrolls to 2180.
     */
    private void showErrorAndScroll(View view, String msg, int offset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        mScrollView.smoothScrollTo(0, view.getTop() + offset - 120);
        btn_next.showError(1000);
        toast(msg);
    }

    private void showDatePicker(TextView textView, String title) {
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        // Title and listener are replaced on each call because the dialog is shared; the listener
        // captures textView to route the chosen date.
        dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                // Joins the parts with dashes exactly as the dialog supplies them, the yyyy-MM-dd
                // shape the checks below compare against today.
                String date = String.format("%s-%s-%s", year, month, day);
                switch (textView.getId()) {
                    case R.id.tv_date:
                        // Entry date is rejected when DateUtils.compareDate of today against it is
                        // positive, with a toast saying it may not be later than today; the early
                        // return leaves both the field and the bean unchanged.
                        if (!TextUtils.isEmpty(date) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), date) > 0) {
                            toast("不能大于当前日期");
                            return;
                        }
                        entryBean.entryDate = date;
                        break;
                    case R.id.tv_entry_date:
                        // Inflow date is rejected when DateUtils.daysBetween from today to it is
                        // over 5; a result of 5 passes and 6 is refused.
                        if (DateUtils.daysBetween(DateUtils.formatNow("yyyy-MM-dd"), date, "yyyy-MM-dd") > 5) {
                            toast("流入日期不能超过当前日期5天");
                            return;
                        }
                        entryBean.inflowDate = date;
                        break;
                }

                // Reached only when the checks pass; any other view id gets only its text set.
                textView.setText(date);
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }

    /**
     * Sends the whole entryBean as fastjson JSON, and the edit flag from detailMode selects add or
     * update.
     */
    private void submit() {
        ((PostRequest) EasyHttp.post(this).api(new EntrySaveApi().setIsEdit(detailMode))
                .json(com.alibaba.fastjson.JSON.toJSONString(entryBean)))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // After the base callback's failure handling, the error state appears
                        // after a 1000 ms postDelayed.
                        postDelayed(() -> btn_next.showError(1000), 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // On success the toast and success state follow after 1000 ms, then after
                        // another 1000 ms an event with code 2 goes on the default EventBus and
                        // the screen closes.
                        if (data.isSuccess()) {
                            postDelayed(() -> {
                                toast(detailMode ? "商品流入修改成功" : "商品流入添加成功");
                                btn_next.showSucceed();
                                postDelayed(() -> {
                                    StringHelper.postEvent(2, EventBus.getDefault());
                                    finish();
                                }, 1000);
                            }, 1000);
                        } else {
                            // A refusal shows the server's message and the error state at once, so
                            // the user can try again.
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        // Progress starts with the request; onEnd is empty, so the button keeps
                        // whatever state the result branch gives it.
                        btn_next.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    private void setupDisinfectList(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        // Three-column grid; the listener connects it to preview, image selection and upload.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DisinfectListener(this, adapter));
    }

    // 逐张上传，成功后继续上传剩余图片
    void uploadImages(PhotoPickerAdapter adapter) {
        // Null or empty means every picked image is done, or none were picked, so the chain ends
        // and the dialog is hidden.
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }
        ((PostRequest) StringHelper.uploadImage("coldChain", new File(imagePaths.get(0)), EasyHttp.post(this)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops the chain; paths not yet uploaded stay in imagePaths
                        // until the next selection replaces the list.
                        com.hjq.toast.ToastUtils.show("上传失败");
                        hideDialog();
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A response without success or without data counts as a failure and also
                        // stops the chain.
                        if (!result.isSuccess() || result.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            hideDialog();
                            return;
                        }
                        // The display URL is built from the relative path, and the relative path
                        // itself is kept as the name that submit joins.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                        // Removing the head before recursing moves the chain forward: with three
                        // paths, requests run at sizes 3, 2 and 1, and the fourth call sees an
                        // empty list and stops.
                        imagePaths.remove(0);
                        uploadImages(adapter);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
    }

    /**
     * Fetches a report by certificate number and copies its inspection data into entryBean and the
     * form, taking both codes and display names for origin and entry port; the certificate field
     * itself is not rewritten, and a refusal only toasts the server message.
     */
    private void loadReport(String inspectionCertificateNo) {
        ((GetRequest) EasyHttp.get(this).api(new EntryGetReportApi().setId(inspectionCertificateNo)))
                .request(new HttpCallback<HttpData<EntryGetReportApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<EntryGetReportApi.Bean> result) {
                        if (result.isSuccess()) {
                            entryBean.inspectionCertificateNo = result.getData().inspectionCertificateNo;
                            entryBean.receiver = result.getData().receiver;
                            entryBean.deliver = result.getData().deliver;
                            entryBean.origin = result.getData().origin;
                            entryBean.originName = result.getData().originName;
                            entryBean.inspectionWeight = result.getData().inspectionWeight;
                            entryBean.entryPort = result.getData().entryPort;
                            entryBean.entryPortName = result.getData().entryPortName;
                            entryBean.entryDate = result.getData().entryDate;
                            entryBean.packageTypeNum = result.getData().packageTypeNum;
                            entryBean.containerNo = result.getData().containerNo;
                            entryBean.batchNumber = result.getData().batchNumber;
                            et_receiver.setText(entryBean.receiver);
                            et_sender.setText(entryBean.deliver);
                            tv_origin.setText(entryBean.originName);
                            tv_port.setText(entryBean.entryPortName);
                            tv_date.setText(entryBean.entryDate);
                            et_weight.setText(entryBean.inspectionWeight);
                            et_pack.setText(entryBean.packageTypeNum);
                            et_batch.setText(entryBean.batchNumber);
                            et_container.setText(entryBean.containerNo);
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the full record; fillForm runs in onEnd rather than onSucceed, so a failed request
     * still fills the form from the row passed in the intent.
     */
    private void loadDetail(String id) {
        showDialog();
        ((GetRequest) EasyHttp.get(this).api(new EntryDetailApi().setId(id)))
                .request(new HttpCallback<HttpData<EntryListApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onStart(Call call) {

                    }


                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                        fillForm();
                    }

                    @Override
                    public void onSucceed(HttpData<EntryListApi.RowBean> result) {
                        if (result.isSuccess()) {
                            // Replaces the bean outright, so only values the server returns are
                            // carried into submit.
                            entryBean = result.getData();
                        }
                    }
                });
    }

    /**
     * Dictionary type keys sent to DictApi; loadDictList also uses them to choose which list to
     * fill.
     */
    private static final String TYPE_ORIGIN = "COUNTRY_OF_ORIGIN";
    private static final String TYPE_PROVINCE = "PROVINCE_CODE";
    private static final String TYPE_PORT = "ENTRY_PORT";

    /**
     * Posts type and remarks as JSON. On success it stores the list for that type; otherwise the
     * list stays null and the next tap on its field retries. Every call here passes an empty
     * remarks.
     */
    private void loadDictList(String type, String remarks) {

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("type", type);
        arrayMap.put("remarks", remarks);

        ((PostRequest) EasyHttp.post(this).api(new DictApi())
                .json(arrayMap))
                .request(new HttpCallback<HttpDataList<SelectVo>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpDataList<SelectVo> result) {
                        if (result.isRequestSucceed()) {
                            switch (type) {
                                case TYPE_ORIGIN:
                                    originList = result.getData();
                                    break;
                                case TYPE_PROVINCE:
                                    provinceList = result.getData();
                                    break;
                                case TYPE_PORT:
                                    portList = result.getData();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * Does nothing in add mode. In detail mode it copies the bean into every field, including
     * display names such as originName and inflowPortName, and adds images to the adapter without
     * clearing it first.
     */
    private void fillForm() {
        if (detailMode) {
            et_entry_no.setText(entryBean.inspectionCertificateNo);
            et_receiver.setText(entryBean.receiver);
            et_sender.setText(entryBean.deliver);
            et_weight.setText(entryBean.inspectionWeight);
            et_pack.setText(entryBean.packageTypeNum);
            et_batch.setText(entryBean.batchNumber);
            et_container.setText(entryBean.containerNo);
            et_entry_weight.setText(entryBean.inflowWeight);
            et_entry_company.setText(entryBean.inflowEntName);
            tv_entry_cold.setText(entryBean.inflowColdStorage);
            et_entry_cold_company.setText(entryBean.inflowColdStorageEntName);
            et_source_company.setText(entryBean.sourceEntName);
            et_source_cold.setText(entryBean.sourceColdStorage);
            et_source_cold_company.setText(entryBean.sourceColdStorageEntName);
            tv_date.setText(entryBean.entryDate);
            tv_entry_date.setText(entryBean.inflowDate);
            tv_origin.setText(entryBean.originName);
            tv_port.setText(entryBean.entryPortName);
            // The inflow type label comes from "1".endsWith(inflowType): type 1 shows the port
            // label and type 2 the province label.
            tv_entry_type.setText("1".endsWith(entryBean.inflowType) ? "口岸" : "省市");
            tv_entry_port.setText(entryBean.inflowPortName);

            if (!TextUtils.isEmpty(entryBean.disinfectionCertificate)) {
                // Splits the comma-joined relative paths written by submit back into images, each
                // with a built URL to display and the raw path as its name, so resubmitting keeps
                // the same list.
                for (String url : StringUtils.split(entryBean.disinfectionCertificate, ",")) {
                    disinfectAdapter.addPathWithName(ImageLoader.buildImageUrl(url), url);
                }
            }
        }
    }
}
