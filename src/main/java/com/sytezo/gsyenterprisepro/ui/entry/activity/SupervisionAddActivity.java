/*
 * Shows one supervision record, passed in the "detail" intent extra, and lets the user complete
 * and submit it in one of two modes. The title chooses the mode. Report mode requires transport
 * details plus four certificate sections, each with a number, a date and up to five uploaded
 * images. Entry-detail mode instead requires a supplier, a purchase count, transport details and a
 * driver ID number. initView must run before initData, because initData reads isEntryDetail and
 * fills the image adapters that initView creates. Data moves from detailBean into the form, may be
 * refreshed by a detail request, is validated on submit, copied back into detailBean, serialised
 * to JSON and posted. Picked images are uploaded one at a time, and their relative paths are later
 * joined into comma-separated picture fields.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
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
import com.sytezo.gsyenterprisepro.http.api.DictApi;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.SupplierRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TimeDialog;
import com.sytezo.gsyenterprisepro.ui.entry.api.EntryGetReportApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.ReceiptSaveApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionDetailApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionListApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionSaveApi;
import com.sytezo.gsyenterprisepro.ui.vo.SelectVo;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import app.adapter.PhotoPickerAdapter;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import app.icons.ResourceUtils;
import app.icons.StringUtils;
import app.util.ImageLoader;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

public final class SupervisionAddActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Confirmation dialog builder, created on first submit and shared by both submit branches.
     * Each submit sets its own message and listener before showing it, so the most recent branch
     * decides what confirm does.
     */
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * One picker adapter per certificate section, each capped at five images. Its names hold the
     * uploaded relative paths that get submitted, while its paths hold the full image URLs used
     * for display.
     */
    private PhotoPickerAdapter entryImageGrid, customsImageGrid, covidImageGrid, disinfectImageGrid;
    /**
     * Created on first use and reused for every date field; the title and listener are replaced on
     * each call so the callback writes to the field that was tapped.
     */
    private DateDialog.Builder dateDialogBuilder;
    /**
     * Created on first use and reused for the two transport date-time fields, with the same
     * per-call replacement of title and listener as the date builder.
     */
    private TimeDialog.Builder timeDialogBuilder;
    private SelectMenuDialog.Builder selectMenuDialog1, selectMenuDialog2, selectMenuDialog3;
    private MenuDialog.Builder menuDialog1, menuDialog2;

    /**
     * Scrolled by showFieldErrorAt so that a failing field comes into view.
     */
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    @BindView(R.id.rtv_supplier)
    public RequiredTextView rtv_supplier;

    @BindView(R.id.tv_supplier)
    public TextView tv_supplier;

    @BindView(R.id.et_buy_count)
    public EditText et_buy_count;

    @BindView(R.id.et_estimate_count)
    public EditText et_estimate_count;

    @BindView(R.id.et_estimate_weight)
    public EditText et_estimate_weight;

    @BindView(R.id.et_estimate_area)
    public EditText et_estimate_area;

    @BindView(R.id.et_transport_name)
    public EditText et_transport_name;

    @BindView(R.id.et_transport_phone)
    public EditText et_transport_phone;

    @BindView(R.id.et_transport_car)
    public EditText et_transport_car;

    @BindView(R.id.et_driver_name)
    public EditText et_driver_name;

    @BindView(R.id.et_driver_phone)
    public EditText et_driver_phone;

    @BindView(R.id.tv_start_date)
    public TextView tv_start_date;

    @BindView(R.id.tv_end_date)
    public TextView tv_end_date;

    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;

    @BindView(R.id.tv_entry_start_date)
    public TextView tv_entry_start_date;

    @BindView(R.id.rv_entry)
    public RecyclerView rv_entry;

    @BindView(R.id.et_customs_no)
    public EditText et_customs_no;

    @BindView(R.id.tv_customs_start_date)
    public TextView tv_customs_start_date;

    @BindView(R.id.rv_customs)
    public RecyclerView rv_customs;

    @BindView(R.id.et_covid_no)
    public EditText et_covid_no;

    @BindView(R.id.tv_covid_start_date)
    public TextView tv_covid_start_date;

    @BindView(R.id.rv_covid)
    public RecyclerView rv_covid;

    @BindView(R.id.et_disinfect_no)
    public EditText et_disinfect_no;

    @BindView(R.id.tv_disinfect_start_date)
    public TextView tv_disinfect_start_date;

    @BindView(R.id.rv_disinfect)
    public RecyclerView rv_disinfect;

    @BindView(R.id.et_container)
    public EditText et_container;

    @BindView(R.id.et_batch)
    public EditText et_batch;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.tv_ent_name)
    public TextView tv_ent_name;

    @BindView(R.id.tv_regno)
    public TextView tv_regno;

    @BindView(R.id.rtv_buy_count)
    public RequiredTextView rtv_buy_count;

    @BindView(R.id.tv_contact)
    public TextView tv_contact;

    @BindView(R.id.tv_contact_tel)
    public TextView tv_contact_tel;

    @BindView(R.id.tv_code)
    public TextView tv_code;

    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.iv_entry_no)
    public ImageView iv_entry_no;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    @BindView(R.id.et_driver_id)
    public EditText et_driver_id;

    @BindView(R.id.rtv_driver_id)
    public RequiredTextView rtv_driver_id;

    @BindView(R.id.ll_entry)
    public LinearLayout ll_entry;

    @BindView(R.id.ll_customs)
    public LinearLayout ll_customs;

    @BindView(R.id.ll_covid)
    public LinearLayout ll_covid;

    @BindView(R.id.ll_disinfect)
    public LinearLayout ll_disinfect;

    /**
     * Hidden in entry-detail mode.
     */
    @BindView(R.id.ll_bill)
    public LinearLayout ll_bill;
    /**
     * Its top edge is added to a transport field's own top, because a child's getTop is measured
     * inside its parent section, not inside the scroll content.
     */
    @BindView(R.id.ll_transport)
    public LinearLayout ll_transport;

    @BindView(R.id.et_bill_no)
    public EditText et_bill_no;
    @BindView(R.id.tv_origin)
    public TextView tv_origin;

    @BindView(R.id.tv_port)
    public TextView tv_port;

    @BindView(R.id.rtv_estimate_area)
    public RequiredTextView rtv_estimate_area;

    @BindView(R.id.ll_status)
    public LinearLayout ll_status;
    @BindView(R.id.tv_status)
    public TextView tv_status;
    @BindView(R.id.tv_reason)
    public TextView tv_reason;

    /**
     * The record being shown and edited. It comes from the intent, may be replaced by the server
     * copy in report mode, receives the form values just before submission, and is serialised
     * whole as the request body.
     */
    private SupervisionListApi.RowBean detailBean;
    /**
     * Set in initView from the title. It controls which fields are visible, which id the detail
     * request uses, and the flag passed to SupervisionDetailApi.
     */
    private boolean isEntryDetail;
    /**
     * True only for status "0", "2" or "3"; any other status locks every input in initData.
     */
    private boolean isEditable;
    /**
     * Dictionary lists filled by loadDictItems, one per dictionary type it recognises.
     */
    private List<SelectVo> originList;
    private List<SelectVo> provinceList;
    private List<SelectVo> portList;
    /**
     * Local image files chosen but not yet uploaded. uploadImages consumes them from the front,
     * and a new selection replaces the whole list.
     */
    private List<String> pendingImagePaths;

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen, which holds every view bound below.
        return R.layout.supervision_add_activity;
    }

    @Override
    public void initData() {
        // The "detail" extra must be present, because detailBean is dereferenced on the next line.
        detailBean = (SupervisionListApi.RowBean) getIntent().getSerializableExtra("detail");
        // For example, status "3" leaves the form editable, while "6" makes it read-only.
        isEditable = "0".equals(detailBean.status) ||
                "2".equals(detailBean.status) ||
                "3".equals(detailBean.status);

        tv_ent_name.setText(detailBean.entName);
        tv_regno.setText(detailBean.uniscid);
        tv_contact.setText(detailBean.contact);
        tv_contact_tel.setText(detailBean.contactTel);
        tv_code.setText(detailBean.barcode);
        tv_name.setText(detailBean.goodsName);
        tv_date.setText(detailBean.entryDate);
        et_batch.setText(detailBean.batchNumber);
        et_container.setText(detailBean.containerNo);
        // Batch and container numbers are shown but never editable, in either mode.
        et_batch.setEnabled(false);
        et_container.setEnabled(false);

        // Status "0" starts with blank planning and transport fields; any other status pre-fills
        // them from the stored record.
        if(!"0".equals(detailBean.status)){
            et_estimate_count.setText(detailBean.plannedNumber);
            et_estimate_weight.setText(detailBean.weight);
            et_estimate_area.setText(detailBean.area);
            et_transport_name.setText(detailBean.carryEntName);
            et_transport_phone.setText(detailBean.carryEntTel);
            et_transport_car.setText(detailBean.carryCarNo);
            et_driver_name.setText(detailBean.driverName);
            et_driver_phone.setText(detailBean.driverTel);
            tv_start_date.setText(detailBean.departureTime);
            tv_end_date.setText(detailBean.expectArrivalTime);
        }

        // Entry-detail mode hides the bill block and the area input, and shows the supplier,
        // purchase count and driver ID inputs.
        if(isEntryDetail){
            ll_bill.setVisibility(View.GONE);

            rtv_supplier.setVisibility(View.VISIBLE);
            tv_supplier.setVisibility(View.VISIBLE);

            rtv_buy_count.setVisibility(View.VISIBLE);
            et_buy_count.setVisibility(View.VISIBLE);

            rtv_estimate_area.setVisibility(View.GONE);
            et_estimate_area.setVisibility(View.GONE);

            rtv_driver_id.setVisibility(View.VISIBLE);
            et_driver_id.setVisibility(View.VISIBLE);

            // The arrived count is preferred and the planned count is the fallback. For example,
            // an empty arrivedNumber with plannedNumber "10" shows "10"; gross weight falls back
            // to weight the same way.
            et_estimate_count.setText(!TextUtils.isEmpty(detailBean.arrivedNumber)?detailBean.arrivedNumber:detailBean.plannedNumber);
            et_estimate_weight.setText(!TextUtils.isEmpty(detailBean.grossWeight)?detailBean.grossWeight:detailBean.weight);

            // The label gains the sale unit in full-width parentheses only when minSaleUnitName is
            // non-empty; otherwise it is the bare label.
            rtv_buy_count.setText(TextUtils.isEmpty(detailBean.minSaleUnitName)?"购进数量":String.format("购进数量（%s）", detailBean.minSaleUnitName));
            tv_supplier.setText(!TextUtils.isEmpty(detailBean.supplierEntName)?detailBean.supplierEntName:"");
            et_buy_count.setText(!TextUtils.isEmpty(detailBean.purchaseNum)?detailBean.purchaseNum:"");

            // Locks only the certificate sections, so the supplier, count and transport inputs
            // stay editable for the entry submission.
            lockFields(false);
            // Status "2" uses the record from the intent as it is; other statuses fetch the server
            // copy using filingNo as the id.
            if (!"2".equals(detailBean.status)) {
                loadSupervisionDetail(detailBean.filingNo);
            }
        }else {
            // Report mode fetches the record by its own id.
            loadSupervisionDetail(detailBean.id);
        }

        // Runs after the entry-mode partial lock, so a non-editable status ends up with every
        // input disabled in both modes.
        if(!isEditable){
           lockFields(true);
        }

        //入境检验检疫证明
        et_entry_no.setText(detailBean.inspectionCertificateNo);
        // The inspection certificate number is disabled in every mode and status.
        et_entry_no.setEnabled(false);
        tv_entry_start_date.setText(detailBean.entryDate);
        // Picture fields store comma-separated relative paths. Each path becomes a tile whose
        // display path is the full URL and whose name is the raw path, so "a.jpg,b.jpg" yields two
        // tiles and the same string on resubmit.
        if (!TextUtils.isEmpty(detailBean.inspectionCertificatePic)) {
            for (String str : StringUtils.split(detailBean.inspectionCertificatePic, ",")) {
                entryImageGrid.addPathWithName(ImageLoader.buildImageUrl(str),str);
            }
        }

        // Customs and acid-test images are loaded only when their certificate number is present,
        // whereas disinfection images are loaded whenever their picture field is non-empty.
        if (!TextUtils.isEmpty(detailBean.customsCertificateNo)) {
            et_customs_no.setText(detailBean.customsCertificateNo);
            tv_customs_start_date.setText(detailBean.customsCertificateDate);
            for (String str : StringUtils.split(detailBean.customsCertificatePic, ",")) {
                customsImageGrid.addPathWithName(ImageLoader.buildImageUrl(str),str);
            }
        }

        if (!TextUtils.isEmpty(detailBean.acidNumber)) {
            et_covid_no.setText(detailBean.acidNumber);
            tv_covid_start_date.setText(detailBean.acidTime);
            for (String str : StringUtils.split(detailBean.acidPic, ",")) {
                covidImageGrid.addPathWithName(ImageLoader.buildImageUrl(str),str);
            }
        }

        if (!TextUtils.isEmpty(detailBean.disinfectionNo)) {
            et_disinfect_no.setText(detailBean.disinfectionNo);
            tv_disinfect_start_date.setText(detailBean.disinfectionDate);
        }

        if (!TextUtils.isEmpty(detailBean.disinfectionPic)) {
            for (String str : StringUtils.split(detailBean.disinfectionPic, ",")) {
                disinfectImageGrid.addPathWithName(ImageLoader.buildImageUrl(str),str);
            }
        }

        // Draws the status block from the intent record at once; loadSupervisionDetail redraws it
        // when its request ends.
        showStatus();

    }

    // Certificate fields are always locked; lockAll also locks the supplier and transport fields.
    private void lockFields(boolean lockAll){
        // Disabling the supplier and date TextViews also stops their click handlers from firing,
        // so no picker can open for a locked field.
        if(lockAll){
            tv_supplier.setEnabled(false);
            et_buy_count.setEnabled(false);
            et_estimate_count.setEnabled(false);
            et_estimate_weight.setEnabled(false);
            et_estimate_area.setEnabled(false);
            et_transport_name.setEnabled(false);
            et_transport_phone.setEnabled(false);
            et_transport_car.setEnabled(false);
            et_driver_name.setEnabled(false);
            et_driver_phone.setEnabled(false);
            tv_start_date.setEnabled(false);
            tv_end_date.setEnabled(false);
        }
        // Each section locks its number, its date and its image grid together.
        et_entry_no.setEnabled(false);
        tv_entry_start_date.setEnabled(false);
        entryImageGrid.setReadOnly(true);

        et_customs_no.setEnabled(false);
        tv_customs_start_date.setEnabled(false);
        customsImageGrid.setReadOnly(true);

        et_covid_no.setEnabled(false);
        tv_covid_start_date.setEnabled(false);
        covidImageGrid.setReadOnly(true);

        et_disinfect_no.setEnabled(false);
        tv_disinfect_start_date.setEnabled(false);
        disinfectImageGrid.setReadOnly(true) ;
    }

    /**
     * Looks up a report by the typed certificate number and toasts the server message when the
     * response reports failure.
     */
    private void loadEntryReport(String billNo) {
        GetRequest request = (GetRequest) EasyHttp.get(this).api(new EntryGetReportApi().setId(billNo));
        request.request(new HttpCallback<HttpData<EntryGetReportApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<EntryGetReportApi.Bean> model) {
                if(!model.isRequestSucceed()){
                    toast(model.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // Delegates to the base callback's error handling.
                super.onFail(e);
            }

        });
    }

    /**
     * Fetches a single record, passing isEntryDetail so the API knows which kind of id it
     * receives. A loading dialog covers the request.
     */
    private void loadSupervisionDetail(String billNo) {
        GetRequest request = (GetRequest) EasyHttp.get(this).api(new SupervisionDetailApi().setIsEnter(isEntryDetail).setId(billNo));
        request.request(new HttpCallback<HttpData<SupervisionListApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpData<SupervisionListApi.RowBean> model) {
                if(model.isRequestSucceed()){

                    // Entry mode keeps detailBean and copies only the supplier, purchase count,
                    // unit label and driver ID from the response into the form.
                    if(isEntryDetail){
                        rtv_buy_count.setText(TextUtils.isEmpty(model.getData().minSaleUnitName)?"购进数量":String.format("购进数量（%s）", model.getData().minSaleUnitName));
                        tv_supplier.setText(!TextUtils.isEmpty(model.getData().supplierEntName)?model.getData().supplierEntName :"");
                        et_buy_count.setText(!TextUtils.isEmpty(model.getData().purchaseNum)?model.getData().purchaseNum:"");
                        et_driver_id.setText(model.getData().driverIdNo);
                    }else {
                        // Report mode replaces detailBean with the server copy, which later
                        // submission and the status and origin display then read.
                        detailBean = model.getData();
                    }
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

            @Override
            public void onEnd(Call call) {
                hideDialog();
                // onEnd runs after both success and failure, so origin, port and status are always
                // redrawn from whichever detailBean is current.
                showOriginAndPort();
                showStatus();
            }

        });
    }

    /**
     * Posts a JSON body holding type and remarks, and stores the returned list in the field that
     * matches type. An unrecognised type or an unsuccessful response leaves all lists unchanged.
     */
    private void loadDictItems(String type, String remarks) {
        ArrayMap<Object, Object> paramMap = new ArrayMap<>();
        paramMap.put("type", type);
        paramMap.put("remarks", remarks);

        PostRequest request = (PostRequest) EasyHttp.post(this).api(new DictApi());
        ((PostRequest) request.json(paramMap))
                .request(new HttpCallback<HttpDataList<SelectVo>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<SelectVo> model) {
                        if(model.isSuccess()){
                            switch (type) {
                                case "ENTRY_PORT":
                                    portList= model.getData();
                                    break;
                                case "COUNTRY_OF_ORIGIN":
                                    originList = model.getData();
                                    break;
                                case "PROVINCE_CODE":
                                    provinceList = model.getData();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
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
     * Builds an intent carrying a material row under the "bean" extra.
     */
    public static Intent createEntryIntent(Activity activity, MaterialListApi.RowBean bean) {
        return new Intent(activity, SupervisionAddActivity.class)
                .putExtra("bean", bean);
    }

    /**
     * The title passed here both labels the title bar and selects the mode; only an exact match of
     * the entry-detail title enables entry mode.
     */
    public static Intent createDetailIntent(Activity activity, SupervisionListApi.RowBean bean, String title) {
        return new Intent(activity, SupervisionAddActivity.class)
                .putExtra("detail", bean)
                .putExtra("title", title);
    }

    @Override
    public void initView() {
        // The mode flag is derived from the same title string that is shown, so changing that text
        // changes the behaviour too.
        getTitleBar().setTitle(getString("title"));
        isEntryDetail = "入库单详情".equals(getString("title"));

        // Five is each section's image limit; onAddRequested subtracts the current count from it.
        entryImageGrid = new PhotoPickerAdapter(this,5);
        customsImageGrid = new PhotoPickerAdapter(this,5);
        covidImageGrid = new PhotoPickerAdapter(this,5);
        disinfectImageGrid = new PhotoPickerAdapter(this,5);

        setupImageGrid(entryImageGrid, rv_entry);
        setupImageGrid(customsImageGrid, rv_customs);
        setupImageGrid(covidImageGrid, rv_covid);
        setupImageGrid(disinfectImageGrid, rv_disinfect);

        // All four certificate sections are shown in both modes.
        ll_entry.setVisibility(View.VISIBLE);
        ll_customs.setVisibility(View.VISIBLE);
        ll_covid.setVisibility(View.VISIBLE);
        ll_disinfect.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons, so they stay readable on the light background.
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action behaves like tapping submit, but only while the button is
        // enabled; other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && btn_next.isEnabled()) {
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_next,
            R.id.iv_entry_no,
            R.id.tv_start_date, R.id.tv_end_date,
            R.id.tv_entry_start_date, R.id.tv_customs_start_date,
            R.id.tv_covid_start_date, R.id.tv_disinfect_start_date,
            R.id.tv_supplier
    })
    public void onViewClicked(View view) {
        // Dispatches the submit button, the report lookup icon, the six date fields and the
        // supplier picker.
        switch (view.getId()) {
            case R.id.btn_next:{
               // Status "2" submits the entry receipt; every other status submits the supervision
               // report. Each branch stops at the first failing check.
               if("2".equals(detailBean.status)){

                   // Every failed check shakes the field, scrolls to it, puts the button into its
                   // error state and toasts the message.
                   if (StringHelper.isTextViewEmpty(tv_supplier)) {
                       showFieldError(tv_supplier, "请选择供货商");
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_buy_count)) {
                       showFieldError(et_buy_count, "请输入购进数量");
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_name)) {
                       showFieldErrorAt(et_transport_name, "请输入承运企业名称", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_phone)) {
                       showFieldErrorAt(et_transport_phone, "请输入承运企业联系方式", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_car)) {
                       showFieldErrorAt(et_transport_car, "请输入承运车辆车牌号", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_driver_name)) {
                       showFieldErrorAt(et_driver_name, "请输入驾驶员姓名", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_driver_phone)) {
                       showFieldErrorAt(et_driver_phone, "请输入驾驶员联系方式", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_driver_id)) {
                       showFieldErrorAt(et_driver_id, "请输入驾驶员身份证号", ll_transport.getTop());
                       return;
                   }

                   // Any non-empty text returned by validateIdCard is treated as a validation
                   // failure.
                   if (!TextUtils.isEmpty(StringUtils.validateIdCard(et_driver_id.getText().toString()))) {
                       showFieldErrorAt(et_driver_id, "请输入正确身份证号码", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_start_date)) {
                       showFieldErrorAt(tv_start_date, "请选择起运日期", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_end_date)) {
                       showFieldErrorAt(tv_end_date, "请选择预计到达日期", ll_transport.getTop());
                       return;
                   }

                   // In entry mode the estimate inputs hold the actual arrived count and gross
                   // weight, so they are written to those fields and not to the planned ones.
                   detailBean.arrivedNumber = et_estimate_count.getText().toString();
                   detailBean.grossWeight = et_estimate_weight.getText().toString();

                   detailBean.purchaseNum = et_buy_count.getText().toString();

                   detailBean.carryEntName = et_transport_name.getText().toString();
                   detailBean.carryEntTel = et_transport_phone.getText().toString();
                   detailBean.carryCarNo = et_transport_car.getText().toString();
                   detailBean.driverName = et_driver_name.getText().toString();
                   detailBean.driverTel = et_driver_phone.getText().toString();
                   detailBean.driverIdNo = et_driver_id.getText().toString();
                   detailBean.departureTime = tv_start_date.getText().toString();
                   detailBean.expectArrivalTime = tv_end_date.getText().toString();

                   // The builder is created once; the message and listener are set again on every
                   // submit, overriding whatever the report branch last set.
                   if (messageDialogBuilder == null) {
                       messageDialogBuilder = new MessageDialog.Builder(this)
                               .setTitle("提示")
                               .setConfirm(getString(R.string.common_confirm))
                               .setCancel(getString(R.string.common_cancel));
                   }
                   messageDialogBuilder.setMessage("确定提交入库单申请")
                           .setListener(new MessageDialog.ButtonClickListener() {
                               @Override
                               public void onCancel(BaseDialog dialog) {
                                   btn_next.reset();
                               }

                               @Override
                               public void onConfirm(BaseDialog dialog) {
                                   // The request runs only after the user confirms; cancelling
                                   // just resets the button.
                                   submitEntry();
                               }
                           });
                   messageDialogBuilder.show();

                   // Returns the button to idle while the dialog is open; submitEntry's onStart
                   // switches it to progress once the request begins.
                   btn_next.reset();

                }else {

                   // Report validation order: estimates, transport, then the entry, customs,
                   // acid-test and disinfection sections. Certificate errors scroll relative to
                   // their own section.
                   if (StringHelper.isEditTextEmpty(et_estimate_count)) {
                       showFieldError(et_estimate_count, "请输入预计到达件数");
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_estimate_weight)) {
                       showFieldError(et_estimate_weight, "请输入预计重量");
                       return;
                   }


                   if (StringHelper.isEditTextEmpty(et_estimate_area)) {
                       showFieldError(et_estimate_area, "请输入预计占用面积");
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_name)) {
                       showFieldErrorAt(et_transport_name, "请输入承运企业名称", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_phone)) {
                       showFieldErrorAt(et_transport_phone, "请输入承运企业联系方式", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_transport_car)) {
                       showFieldErrorAt(et_transport_car, "请输入承运车辆车牌号", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_driver_name)) {
                       showFieldErrorAt(et_driver_name, "请输入驾驶员姓名", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_driver_phone)) {
                       showFieldErrorAt(et_driver_phone, "请输入驾驶员联系方式", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_start_date)) {
                       showFieldErrorAt(tv_start_date, "请选择起运日期", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_end_date)) {
                       showFieldErrorAt(tv_end_date, "请选择预计到达日期", ll_transport.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_entry_no)) {
                       showFieldErrorAt(et_entry_no, "请输入检疫检疫证明编号", ll_entry.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_entry_start_date)) {
                       showFieldErrorAt(tv_entry_start_date, "请选择入境日期", ll_entry.getTop());
                       return;
                   }

                   // Only uploaded images count, because names are added after a successful
                   // upload; files still pending do not satisfy this check.
                   if (entryImageGrid.getNames().size() == 0) {
                       showFieldErrorAt(rv_entry,"请上传入境货物检验检疫证明", ll_entry.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_customs_no)) {
                       showFieldErrorAt(et_customs_no, "请输入海关编号", ll_customs.getTop());
                       return;
                   }

                   // The customs number must be exactly 18 characters, so a 17-character entry is
                   // rejected even though it is not empty.
                   if (StringHelper.getEditTextLength(et_customs_no) != 18) {
                       showFieldErrorAt(et_customs_no, "请输入18位海关编号", ll_customs.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_customs_start_date)) {
                       showFieldErrorAt(tv_customs_start_date, "请选择进口时间", ll_customs.getTop());
                       return;
                   }

                   if (customsImageGrid.getNames().size() == 0) {
                       showFieldErrorAt(rv_customs, "请上传进口商品海关证明文件", ll_customs.getTop());
                       return;
                   }

                   if (StringHelper.isEditTextEmpty(et_covid_no)) {
                       showFieldErrorAt(et_covid_no, "请输入核酸检测编号", ll_covid.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_covid_start_date)) {
                       showFieldErrorAt(tv_covid_start_date, "请选择出具日期", ll_covid.getTop());
                       return;
                   }

                   if (covidImageGrid.getNames().size() == 0) {
                       showFieldErrorAt(rv_covid, "请上传新冠病毒核酸检测证明", ll_covid.getTop());
                       return;
                   }

                   //消毒
                   if (StringHelper.isEditTextEmpty(et_disinfect_no)) {
                       showFieldErrorAt(et_disinfect_no, "请输入消毒记录编号", ll_disinfect.getTop());
                       return;
                   }

                   if (StringHelper.isTextViewEmpty(tv_disinfect_start_date)) {
                       showFieldErrorAt(tv_disinfect_start_date, "请选择消毒日期", ll_disinfect.getTop());
                       return;
                   }

                   if (disinfectImageGrid.getNames().size() == 0) {
                       showFieldErrorAt(rv_disinfect, "请上传上传消毒记录证明", ll_disinfect.getTop());
                       return;
                   }

                   // Copies all form values into the record, the inverse of initData's filling.
                   detailBean.plannedNumber = et_estimate_count.getText().toString();
                   detailBean.weight = et_estimate_weight.getText().toString();
                   detailBean.area = et_estimate_area.getText().toString();
                   detailBean.carryEntName = et_transport_name.getText().toString();
                   detailBean.carryEntTel = et_transport_phone.getText().toString();
                   detailBean.carryCarNo = et_transport_car.getText().toString();
                   detailBean.driverName = et_driver_name.getText().toString();
                   detailBean.driverTel = et_driver_phone.getText().toString();
                   detailBean.driverIdNo = et_driver_id.getText().toString();
                   detailBean.departureTime = tv_start_date.getText().toString();
                   detailBean.expectArrivalTime = tv_end_date.getText().toString();

                   detailBean.inspectionCertificateNo = et_entry_no.getText().toString();
                   detailBean.entryDate = tv_entry_start_date.getText().toString();
                   // Joins the uploaded relative paths with commas, e.g. ["a.jpg", "b.jpg"]
                   // becomes "a.jpg,b.jpg", matching the split used when loading.
                   detailBean.inspectionCertificatePic = StringUtils.join(entryImageGrid.getNames(), ",");

                   detailBean.customsCertificateNo = et_customs_no.getText().toString();
                   detailBean.customsCertificateDate = tv_customs_start_date.getText().toString();
                   detailBean.customsCertificatePic = StringUtils.join(customsImageGrid.getNames(), ",");

                   detailBean.acidNumber = et_covid_no.getText().toString();
                   detailBean.acidTime = tv_covid_start_date.getText().toString();
                   detailBean.acidPic = StringUtils.join(covidImageGrid.getNames(), ",");

                   detailBean.disinfectionNo = et_disinfect_no.getText().toString();
                   detailBean.disinfectionDate = tv_disinfect_start_date.getText().toString();
                   detailBean.disinfectionPic = StringUtils.join(disinfectImageGrid.getNames(), ",");

                   if (messageDialogBuilder == null) {
                       messageDialogBuilder = new MessageDialog.Builder(this)
                               .setTitle("提示")
                               .setConfirm(getString(R.string.common_confirm))
                               .setCancel(getString(R.string.common_cancel));
                   }
                   messageDialogBuilder.setMessage("确定提交报备单申请？")
                           .setListener(new MessageDialog.ButtonClickListener() {
                               @Override
                               public void onCancel(BaseDialog dialog) {
                                   btn_next.reset();
                               }

                               @Override
                               public void onConfirm(BaseDialog dialog) {
                                   submitReport();
                               }
                           });
                   messageDialogBuilder.show();

                   // Resets the button while the confirmation dialog is showing, as in the entry
                   // branch.
                   btn_next.reset();

               }

            }
            break;

            // Each date field opens the shared date picker with its own title; the start and end
            // fields go on to a time picker.
            case R.id.tv_covid_start_date:
                showDatePicker((TextView) view, "请选择出具日期");
                break;
            case R.id.tv_customs_start_date:
                showDatePicker((TextView) view, "选择进口日期");
                break;
            case R.id.tv_disinfect_start_date:
                showDatePicker((TextView) view, "选择消毒日期");
                break;
            case R.id.tv_end_date:
                showDatePicker((TextView) view, "选择预计到达日期");
                break;
            case R.id.tv_entry_start_date:
                showDatePicker((TextView) view, "选择入境日期");
                break;
            case R.id.tv_start_date:
                showDatePicker((TextView) view, "选择起运日期");
                break;
            case R.id.iv_entry_no:
                // A certificate number is required before the report lookup runs.
                if(StringHelper.isEditTextEmpty(et_entry_no)){
                    showFieldError(et_entry_no, "请输入检验检验证明单号");
                    return;
                }
                 loadEntryReport(et_entry_no.getText().toString());
                break;
            case R.id.tv_supplier:
                // Opens the supplier list and waits for its result through the base activity's
                // callback form of startActivityForResult.
                Intent intent = SupplierRecordListActivity.newIntent(getContext(), true);
                ((com.hjq.base.BaseActivity) getContext()).startActivityForResult(intent, (resultCode, data) -> {
                    // Only an OK result that carries data updates the record; cancelling leaves
                    // the previous supplier in place.
                    if(resultCode == Activity.RESULT_OK&&data!=null){
                        SupplierListBeanApi.RowBean bean = (SupplierListBeanApi.RowBean)data.getSerializableExtra("bean");
                        // The numeric supplier id is stored as text, because the record's supplier
                        // fields are strings.
                        detailBean.supplierEntId = String.valueOf(bean.getEntId());
                        detailBean.supplierEntName = bean.getEntName();
                        detailBean.supplierEntAddr = bean.getBusinessAddr();
                        detailBean.supplierEntUniscid = bean.getUniscid();
                        detailBean.supplierEntContact = bean.getDirector();
                        detailBean.supplierEntContactTel = bean.getContactTel();
                        tv_supplier.setText(detailBean.supplierEntName);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts the whole record, serialised with fastjson, to the receipt save API.
     */
    private void submitEntry(){
        PostRequest request = (PostRequest) EasyHttp
                .post(this).api(new ReceiptSaveApi()).json(com.alibaba.fastjson.JSON.toJSONString(detailBean));
        request.request(new HttpCallback<HttpData<Void>>(this) {

            @Override
            public void onSucceed(HttpData<Void> model) {
                if (model.isRequestSucceed()) {
                    // On success it waits one second, shows the toast and the success state, then
                    // waits another second before finishing, so the page closes about two seconds
                    // after the response.
                    postDelayed(() -> {
                        String result = "提交入库单申请成功";
                        toast(result);
                        btn_next.showSucceed();
                        postDelayed(() -> finishPage(), 1000L);
                    }, 1000L);
                } else {
                    // A server-side rejection toasts the message and shows the error state for
                    // 1000 ms.
                    toast(model.getMessage());
                    btn_next.showError(1000L);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A transport failure runs the base error handling, then shows the button's error
                // state one second later.
                postDelayed(() -> resetSubmitButton(), 1000L);
            }

            @Override
            public void onStart(Call call) {
                btn_next.showProgress();
            }

            @Override
            public void onEnd(Call call) {
            }

            private void finishPage() {
                // Posts the event with code 3 on the default EventBus before closing the page.
                StringHelper.postEvent(3, org.greenrobot.eventbus.EventBus.getDefault());
                finish();
            }

            private void resetSubmitButton() {
                btn_next.showError(1000L);
            }

        });
    }

    /**
     * Same flow as submitEntry, but aimed at the supervision save API.
     */
    private void submitReport(){
        PostRequest request = (PostRequest) EasyHttp
                .post(this).api(new SupervisionSaveApi().setIsEdit(!"0".equals(detailBean.status))).json(com.alibaba.fastjson.JSON.toJSONString(detailBean));
        request.request(new HttpCallback<HttpData<Void>>(this) {

            @Override
            public void onSucceed(HttpData<Void> model) {
                if (model.isRequestSucceed()) {
                    postDelayed(() -> {
                        String type = "提交报备单申请成功";
                        toast(type);
                        btn_next.showSucceed();
                        postDelayed(() -> finishPage(), 1000L);
                    }, 1000L);
                } else {
                    toast(model.getMessage());
                    btn_next.showError(1000L);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> resetSubmitButton(), 1000L);
            }

            @Override
            public void onStart(Call call) {
                btn_next.showProgress();
            }

            @Override
            public void onEnd(Call call) {
            }

            private void finishPage() {
                StringHelper.postEvent(3, org.greenrobot.eventbus.EventBus.getDefault());
                finish();
            }

            private void resetSubmitButton() {
                btn_next.showError(1000L);
            }

        });
    }

    /**
     * Three-column grid. The listener is bound to this specific adapter, so images picked from a
     * section go back into that same section.
     */
    private void setupImageGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ImageGridListener(this, adapter));
    }

    // Uploads the pending images one by one, adding each uploaded file to the adapter.
    private void uploadImages(PhotoPickerAdapter adapter) {
        // Also the end of the upload chain: after the last file is removed, the next call lands
        // here and closes the dialog.
        if(pendingImagePaths == null || pendingImagePaths.size() == 0) {
            hideDialog();
            return;
        }
        // Always uploads the head of the pending list, passing the "coldChain" string to
        // StringHelper.uploadImage.
        PostRequest request = (PostRequest) StringHelper.uploadImage("coldChain", new File(pendingImagePaths.get(0)), EasyHttp.post(this));

        request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> model) {
                // A failed or empty response stops the chain. The remaining files stay pending
                // until the next selection replaces the list.
                if (!model.isRequestSucceed() || model.getData() == null) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }
                // The full URL is used for display and the relative path becomes the name that is
                // submitted.
                adapter.addPathWithName(ImageLoader.buildImageUrl(model.getData().getRelativePath()), model.getData().getRelativePath());

                // The file is removed only after it has uploaded, and then the next one starts.
                // Three selected files therefore make three sequential requests, each waiting on
                // the previous success.
                pendingImagePaths.remove(0);
                uploadImages(adapter);
            }

            @Override
            public void onFail(Exception e) {
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onStart(Call call) {
                // Every request in the chain opens and closes the dialog, so it may flicker
                // between files.
                showDialog();
            }
            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int progress) {
            }

        });
    }

    /**
     * Displays the origin and entry port names taken from the current detailBean.
     */
    private void showOriginAndPort(){
        tv_origin.setText(detailBean.originName);
        tv_port.setText(detailBean.entryPortName);
    }

    private void showStatus(){
        // The status block is hidden for status "0" and shown for every other status.
        ll_status.setVisibility("0".equals(detailBean.status)?View.GONE:View.VISIBLE);
        tv_status.setText(detailBean.result);
        // The text colour comes from SupervisionListActivity's mapping for the same status code.
        tv_status.setTextColor(ResourceUtils.getColor(SupervisionListActivity.getStatusColor(detailBean.status)));
        tv_reason.setText(String.format("原因：%s", detailBean.remark));
        // The reason and the button start hidden, and the switch below re-shows them per status.
        tv_reason.setVisibility(View.GONE);
        btn_next.setVisibility(View.GONE);

        switch (detailBean.status){
            // Statuses "0" and "3" show the report submit button along with the reason.
            case "0":
            case "3":
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText("提交报备单");
                tv_reason.setVisibility(View.VISIBLE);
                break;
            case "2":
                // For status "2" the receipt button appears only when the title bar shows the
                // entry-detail title, the same text that sets isEntryDetail.
                if("入库单详情".equals(getTitleBar().getTitle())){
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("提交入库单");
                }

                break;
            // Status "6" shows the reason but keeps the button hidden.
            case "6":
                btn_next.setVisibility(View.GONE);
                btn_next.setText("提交入库单");
                tv_reason.setVisibility(View.VISIBLE);
                break;
            default:
                btn_next.setVisibility(View.GONE);
                break;
        }
    }

    private void showFieldError(View view, String message) {
        // Uses no section offset, for fields whose own top edge is enough to scroll to.
        showFieldErrorAt(view, message, 0);
    }

    /**
     * Scroll target = field top + section top − 120 px, leaving some space above the field. For
     * example, a field at 40 inside a section at 900 scrolls to 820. The button's error state
     * lasts 1000 ms.
     */
    private void showFieldErrorAt(View view, String message, int yOffset) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
        Log.d("ZhangSan",view.getTop()+ "-"+view.getY()+"-"+view.getTranslationY());
        mScrollView.smoothScrollTo(0, view.getTop() + yOffset - 120);
        btn_next.showError(1000L);
        toast(message);
    }

    private void showDatePicker(TextView view, String title) {
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialogBuilder.setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // 取消
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Builds the date from the dialog's year, month and day strings in that
                        // order, with hyphens between them.
                        String dataStr = String.format("%s-%s-%s", year, month, day);
                        // Departure and arrival need a time as well, so they continue to the time
                        // picker with the chosen date.
                        if (view.getId() == R.id.tv_start_date ||
                                view.getId() == R.id.tv_end_date) {
                            showTimePicker(view, title, dataStr);
                        } else {
                            if (!TextUtils.isEmpty(dataStr)) {
                                // A positive result from comparing today with the picked date is
                                // reported as a date later than today, and the field is left
                                // unchanged.
                                int i = DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), dataStr);
                                if (i > 0) {
                                    toast("不能大于当前日期");
                                    return;
                                }
                            }
                            view.setText(dataStr);
                        }
                    }
                });
        dateDialogBuilder.show();
    }

    /**
     * Appends hour, minute and second to the chosen date, giving text in the "yyyy-MM-dd HH:mm:ss"
     * pattern that the range checks parse.
     */
    private void showTimePicker(TextView view, String title, String date) {
        if (timeDialogBuilder == null) {
            timeDialogBuilder = new TimeDialog.Builder(this)
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        timeDialogBuilder.setTitle(title)
                .setListener(new TimeDialog.TimeSelectListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onSelected(BaseDialog dialog, String hour, String minute, String second) {
                        String subHour = String.format("%s %s:%s:%s", date, hour, minute, second);
                        switch (view.getId()) {
                            case R.id.tv_end_date: {
                                if (!TextUtils.isEmpty(subHour) && !StringHelper.isTextViewEmpty(tv_start_date)) {
                                    // Compares the new arrival with the existing departure. A
                                    // positive result is rejected as arrival earlier than
                                    // departure, and the field keeps its old value.
                                    int i = DateUtils.compareDateWithPattern(subHour, tv_start_date.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                                    if (i > 0) {
                                        toast("预计到达时间不能小于起运时间");
                                        return;
                                    }
                                }
                                break;
                            }

                            case R.id.tv_start_date: {
                                if (!TextUtils.isEmpty(subHour) && !StringHelper.isTextViewEmpty(tv_end_date)) {
                                    // The arguments are swapped relative to the arrival case, so
                                    // both branches compare (arrival, departure) and the same sign
                                    // rule applies whichever field is being edited.
                                    int i = DateUtils.compareDateWithPattern(tv_end_date.getText().toString(), subHour, "yyyy-MM-dd HH:mm:ss");
                                    if (i > 0) {
                                        toast("预计到达时间不能小于起运时间");
                                        return;
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // Reached only when neither range check rejects the value, or when the
                        // other field is still empty.
                        view.setText(subHour);
                    }
                });
        timeDialogBuilder.show();
    }

    /**
     * One instance per image grid; it links that grid's add and preview taps to the shared image
     * activities.
     */
    private class ImageGridListener implements PhotoPickerAdapter.OnPhotoActionListener {
        private final SupervisionAddActivity activity;
        private final PhotoPickerAdapter adapter;

        ImageGridListener(SupervisionAddActivity activity, PhotoPickerAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onPreview(int position, List<String> paths) {
            // Previews start at the tapped tile, inside the grid's current list of full image
            // paths.
            ImagePreviewActivity.start(activity.getContext(), paths, position);
        }

        @Override
        public void onAddRequested() {
            // Limits the selection to the free slots, e.g. 5 − 2 existing images = 3 more allowed.
            int remaining = adapter.getMaxCount() - adapter.getPaths().size();
            ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getContext(), remaining, new ImageSelectCallback(this));
        }

        @Override
        public void onRemove(int position) {
        }
    }

    /**
     * Receives the picked files and feeds them into the upload chain for the grid that asked for
     * them.
     */
    private class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {
        private final ImageGridListener gridListener;

        ImageSelectCallback(ImageGridListener gridListener) {
            this.gridListener = gridListener;
        }

        @Override
        public void onSelected(List<String> paths) {
            // Replaces any earlier pending list, so only the newest selection is uploaded.
            pendingImagePaths = paths;
            uploadImages(gridListener.adapter);
        }

        @Override
        public void onCancel() {
        }
    }
}
