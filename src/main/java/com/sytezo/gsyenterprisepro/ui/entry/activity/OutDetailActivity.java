/*
 * Shows an outbound goods record from the intent as read-only fields and photo grids, and lets the
 * user receive it into a cold storage. loadSupervisionDetail fetches the matching supervision
 * record into supervisionBean. The date picker, the cold storage menu and the enterprise-list
 * result then edit that record, and submitReceive serializes it, so those handlers depend on the
 * fetch having succeeded. Submitting checks the date and cold storage, asks for confirmation,
 * queries the trace code colour and posts the receipt, first showing a warning for colours 2 and
 * 3. Picked photos come back through ImageGridCallback and ImageSelectCallback into
 * uploadPendingImages.
 */
package com.sytezo.gsyenterprisepro.ui.entry.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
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
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.QrcodeColorApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.entry.api.OutListApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.OutReceiveApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionDetailApi;
import com.sytezo.gsyenterprisepro.ui.entry.api.SupervisionListApi;
import com.sytezo.gsyenterprisepro.widget.RequiredTextView;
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

import okhttp3.Call;

/**
 * Implements the editor action listener so the keyboard's Done key can run the same submit path as
 * the button.
 */
public final class OutDetailActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    public RequiredTextView requiredTextView;

    @BindView(R.id.ll_cold)
    public LinearLayout ll_cold;

    @BindView(R.id.ll_pro_date)
    public LinearLayout ll_pro_date;

    @BindView(R.id.tv_cold)
    public TextView tv_cold;

    @BindView(R.id.tv_pro_date)
    public TextView tv_pro_date;

    @BindView(R.id.btn_next)
    public SubmitButton btn_next;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;

    /**
     * Label for the purchase quantity; showSupervisionInfo appends the minimum sale unit to it.
     */
    @BindView(R.id.rtv_buy_count)
    public RequiredTextView rtv_buy_count;

    @BindView(R.id.et_cold_covid_no)
    public EditText et_cold_covid_no;
    @BindView(R.id.et_cold_disinfect_no)
    public EditText et_cold_disinfect_no;
    @BindView(R.id.et_covid_no)
    public EditText et_covid_no;
    @BindView(R.id.et_customs_no)
    public EditText et_customs_no;
    @BindView(R.id.et_disinfect_no)
    public EditText et_disinfect_no;
    @BindView(R.id.et_entry_no)
    public EditText et_entry_no;

    @BindView(R.id.tv_batch)
    public TextView tv_batch;
    @BindView(R.id.tv_buy_count)
    public TextView tv_buy_count;
    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.tv_cold_covid_start_date)
    public TextView tv_cold_covid_start_date;
    @BindView(R.id.tv_cold_disinfect_start_date)
    public TextView tv_cold_disinfect_start_date;
    @BindView(R.id.tv_contact)
    public TextView tv_contact;
    @BindView(R.id.tv_contact_tel)
    public TextView tv_contact_tel;
    @BindView(R.id.tv_covid_start_date)
    public TextView tv_covid_start_date;
    @BindView(R.id.tv_customs_start_date)
    public TextView tv_customs_start_date;
    @BindView(R.id.tv_disinfect_start_date)
    public TextView tv_disinfect_start_date;
    @BindView(R.id.tv_ent_name)
    public TextView tv_ent_name;
    @BindView(R.id.tv_entry_count)
    public TextView tv_entry_count;
    @BindView(R.id.tv_entry_date)
    public TextView tv_entry_date;
    @BindView(R.id.tv_entry_port)
    public TextView tv_entry_port;
    @BindView(R.id.tv_entry_start_date)
    public TextView tv_entry_start_date;
    @BindView(R.id.tv_entry_weight)
    public TextView tv_entry_weight;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_origin)
    public TextView tv_origin;
    @BindView(R.id.tv_regno)
    public TextView tv_regno;
    @BindView(R.id.tv_supplier)
    public TextView tv_supplier;

    /**
     * Six photo grids, one per certificate section. Each gets its own ImageGridCallback, so
     * uploads land in the grid that requested them.
     */
    private PhotoPickerAdapter entryAdapter;
    private PhotoPickerAdapter customsAdapter;
    private PhotoPickerAdapter covidAdapter;
    private PhotoPickerAdapter disinfectAdapter;
    private PhotoPickerAdapter coldCovidAdapter;
    private PhotoPickerAdapter coldDisinfectAdapter;

    /**
     * Queue of local paths waiting to upload. ImageSelectCallback sets it, and uploadPendingImages
     * consumes it from the front with one removal per successful upload.
     */
    private List<String> selectedImages;

    /**
     * The dialogs are built lazily on first use and then reused, so each listener is created once.
     */
    private MenuDialog.Builder coldMenuDialog;

    private MessageDialog.Builder receiveDialog;
    private MessageDialog.Builder warningDialog;

    @BindView(R.id.ll_entry)
    public LinearLayout ll_entry;

    @BindView(R.id.rv_entry)
    public RecyclerView rv_entry;

    @BindView(R.id.ll_customs)
    public LinearLayout ll_customs;

    @BindView(R.id.rv_customs)
    public RecyclerView rv_customs;

    @BindView(R.id.ll_covid)
    public LinearLayout ll_covid;

    @BindView(R.id.rv_covid)
    public RecyclerView rv_covid;

    @BindView(R.id.ll_disinfect)
    public LinearLayout ll_disinfect;

    @BindView(R.id.rv_disinfect)
    public RecyclerView rv_disinfect;

    @BindView(R.id.rv_cold_covid)
    public RecyclerView rv_cold_covid;

    @BindView(R.id.rv_cold_disinfect)
    public RecyclerView rv_cold_disinfect;

    /**
     * 日期选择器
     */
    private DateDialog.Builder dateDialog;

    /**
     * The record passed by createDetailIntent under the key "detail". initData reads it without a
     * null check, so the activity must be started with that extra.
     */
    private OutListApi.RowBean outBean;



    @Override
    public void initView() {
        // Each grid adapter is created with the value 5. ImageGridCallback later subtracts the
        // shown count from getMaxCount() to size each pick.
        entryAdapter = new PhotoPickerAdapter(this, 5);
        customsAdapter = new PhotoPickerAdapter(this, 5);
        covidAdapter = new PhotoPickerAdapter(this, 5);
        disinfectAdapter = new PhotoPickerAdapter(this, 5);
        coldCovidAdapter = new PhotoPickerAdapter(this, 5);
        coldDisinfectAdapter = new PhotoPickerAdapter(this, 5);

        setupPicList(entryAdapter, rv_entry);
        setupPicList(customsAdapter, rv_customs);
        setupPicList(covidAdapter, rv_covid);
        setupPicList(disinfectAdapter, rv_disinfect);
        setupPicList(coldCovidAdapter, rv_cold_covid);
        setupPicList(coldDisinfectAdapter, rv_cold_disinfect);

        // Only the four intake sections are forced visible here; the two cold storage image grids
        // keep whatever visibility the layout gives them.
        this.ll_entry.setVisibility(View.VISIBLE);
        this.ll_customs.setVisibility(View.VISIBLE);
        this.ll_covid.setVisibility(View.VISIBLE);
        this.ll_disinfect.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

        // A missing or wrongly typed "detail" extra fails here before anything is shown. The
        // supervision fetch is started before the fields are filled, and its result later
        // overwrites the supplier, quantity, origin and port.
        this.outBean = (OutListApi.RowBean) getIntent().getSerializableExtra("detail");
        this.loadSupervisionDetail(this.outBean.filingNo);

        this.tv_ent_name.setText(this.outBean.entName);
        this.tv_regno.setText(this.outBean.uniscid);
        this.tv_contact.setText(this.outBean.contact);
        this.tv_contact_tel.setText(this.outBean.contactTel);

        this.tv_code.setText(this.outBean.barcode);
        this.tv_name.setText(this.outBean.goodsName);
        this.tv_supplier.setText(this.outBean.supplierEntName);
        this.tv_buy_count.setText(this.outBean.purchaseNum);
        this.tv_origin.setText(this.outBean.originName);
        this.tv_batch.setText(this.outBean.batchNumber);
        this.tv_entry_port.setText(this.outBean.entryPortName);
        this.tv_entry_date.setText(this.outBean.entryDate);
        this.tv_entry_count.setText(this.outBean.arrivedNumber);
        this.tv_entry_weight.setText(this.outBean.grossWeight);

        this.et_entry_no.setText(this.outBean.inspectionCertificateNo);
        this.tv_entry_start_date.setText(this.outBean.entryDate);
        // Picture fields hold comma-separated stored names. For example, "a.jpg,b.jpg" adds two
        // images, each shown through its built URL while the raw name is kept with it.
        if (!TextUtils.isEmpty(this.outBean.inspectionCertificatePic)) {
            for (String pic : StringUtils.split(this.outBean.inspectionCertificatePic, ",")) {
                this.entryAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        // Customs pictures are loaded only when a customs number exists, and the same holds for
        // the acid test pictures below. Disinfection pictures are checked separately from their
        // number.
        if (!TextUtils.isEmpty(this.outBean.customsCertificateNo)) {
            this.et_customs_no.setText(this.outBean.customsCertificateNo);
            this.tv_customs_start_date.setText(this.outBean.customsCertificateDate);
            for (String pic : StringUtils.split(this.outBean.customsCertificatePic, ",")) {
                this.customsAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        if (!TextUtils.isEmpty(this.outBean.acidNumber)) {
            this.et_covid_no.setText(this.outBean.acidNumber);
            this.tv_covid_start_date.setText(this.outBean.acidTime);
            for (String pic : StringUtils.split(this.outBean.acidPic, ",")) {
                this.covidAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        if (!TextUtils.isEmpty(this.outBean.disinfectionNo)) {
            this.et_disinfect_no.setText(this.outBean.disinfectionNo);
            this.tv_disinfect_start_date.setText(this.outBean.disinfectionDate);
        }

        if (!TextUtils.isEmpty(this.outBean.disinfectionPic)) {
            for (String pic : StringUtils.split(this.outBean.disinfectionPic, ",")) {
                this.disinfectAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        /**
         * 冷库信息填写项
         */
        this.et_cold_covid_no.setText(this.outBean.auditAcidNumber);
        // Cold storage numbers and dates are set even when empty; only their pictures wait on a
        // non-empty field.
        this.tv_cold_covid_start_date.setText(this.outBean.auditAcidTime);
        if (!TextUtils.isEmpty(this.outBean.auditAcidPic)) {
            for (String pic : StringUtils.split(this.outBean.auditAcidPic, ",")) {
                this.coldCovidAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        this.et_cold_disinfect_no.setText(this.outBean.auditDisinfectionNo);
        this.tv_cold_disinfect_start_date.setText(this.outBean.auditDisinfectionDate);
        if (!TextUtils.isEmpty(this.outBean.auditDisinfectionPic)) {
            for (String pic : StringUtils.split(this.outBean.auditDisinfectionPic, ",")) {
                this.coldDisinfectAdapter.addPathWithName(ImageLoader.buildImageUrl(pic), pic);
            }
        }

        // Every certificate field and grid ends read-only, so the only inputs left are the
        // production date and the cold storage.
        this.et_entry_no.setEnabled(false);
        this.entryAdapter.setReadOnly(true);
        this.et_customs_no.setEnabled(false);
        this.customsAdapter.setReadOnly(true);
        this.et_covid_no.setEnabled(false);
        this.covidAdapter.setReadOnly(true);
        this.et_disinfect_no.setEnabled(false);
        this.disinfectAdapter.setReadOnly(true);

        this.et_cold_covid_no.setEnabled(false);
        this.coldCovidAdapter.setReadOnly(true);
        this.et_cold_disinfect_no.setEnabled(false);
        this.coldDisinfectAdapter.setReadOnly(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_detail_activity;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // White status bar with dark icons so the icons stay visible against it.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);

    }


    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only while the button is enabled, and then consumes the event by returning
        // true. Any other action, or a disabled button, falls through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.btn_next.isEnabled()) {
                onViewClicked(this.btn_next);
                return true;
            }
        }
        return false;
    }


    /**
     * Lays each grid out three columns wide and binds an ImageGridCallback that holds this
     * adapter. That is how a later upload knows which grid to append to.
     */
    private void setupPicList(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new ImageGridCallback(this, adapter));
    }



    @OnClick({R.id.btn_next, R.id.tv_cold, R.id.tv_pro_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_next:
                // Checks run in screen order, production date first, and stop at the first empty
                // field, which is shaken and scrolled to.
                if (StringHelper.isTextViewEmpty(this.tv_pro_date)) {
                    showFieldError(this.tv_pro_date, "请选择生产日期");
                    return;
                }

                if (StringHelper.isTextViewEmpty(this.tv_cold)) {
                    // Adds ll_cold's top to tv_cold's own getTop(). getTop() is measured from a
                    // view's parent, so the container's position shifts the scroll target.
                    showFieldErrorAt(this.tv_cold, "请选择接收冷库", ll_cold.getTop());
                    return;
                }

                // Built once and reused. Confirm goes on to the colour query, while cancel only
                // resets the button.
                if (receiveDialog == null) {
                    receiveDialog = new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定接收？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    OutDetailActivity.this.btn_next.reset();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // supervisionBean must already be loaded by
                                    // loadSupervisionDetail; the production date is the one picked.
                                    queryQrcodeColor(supervisionBean.barcode, supervisionBean.proDate);
                                }
                            });

                }
                receiveDialog.show();
                // Resets the button as soon as the dialog opens; submitReceive later switches it
                // to progress when the request starts.
                this.btn_next.reset();

                break;
            case R.id.tv_pro_date:
                showDatePicker(this.tv_pro_date, "请选择生产日期");
                break;
            case R.id.tv_cold:

                // Option 0 fills the cold storage from the logged-in enterprise and marks it as
                // own storage with selfCodStorage "1". Option 1 opens the enterprise list with
                // type "4" and passes the result to handleEntResult, which marks it "0".
                if (coldMenuDialog == null) {
                    coldMenuDialog = new MenuDialog.Builder(this)
                            .setGravity(Gravity.CENTER)
                            .setList("自有冷库", "选择冷库")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, String s) {
                                    if (position == 0) {
                                        supervisionBean.coldStorageName = AppApplication.getEntInfo().getEntName();
                                        supervisionBean.coldStorageEntId = AppApplication.getEntInfo().getEntId();
                                        supervisionBean.coldStorageUniscid = AppApplication.getEntInfo().getUniscid();
                                        supervisionBean.storedInColdStorage = "1";
                                        supervisionBean.selfCodStorage = "1";
                                        tv_cold.setText(supervisionBean.coldStorageName);

                                    }else if(position == 1){
                                        ((com.hjq.base.BaseActivity) context).startActivityForResult(EntListActivity.newIntent(getContext(), "冷库选择", "4", true), (resultCode, data) -> handleEntResult(resultCode, data));

                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                }

                coldMenuDialog.show();

                break;
            default:
                break;
        }
    }

    // Applies the cold storage picked in the enterprise list
    private void handleEntResult(int resultCode, Intent data) {
        // Only an OK result with data changes anything, and its "bean" extra must be an enterprise
        // list row. Both this path and option 0 set storedInColdStorage to "1".
        if (resultCode == RESULT_OK && data != null) {
            EntListApi.RowBean rowBean = (EntListApi.RowBean) data.getSerializableExtra("bean");
            supervisionBean.coldStorageName = rowBean.entName;
            supervisionBean.coldStorageEntId = rowBean.id;
            supervisionBean.coldStorageUniscid = rowBean.uniscid;
            supervisionBean.storedInColdStorage = "1";
            supervisionBean.selfCodStorage = "0";
            tv_cold.setText(supervisionBean.coldStorageName);
        }
    }

    /**
     * Same error feedback with no extra scroll offset.
     */
    private void showFieldError(View view, String message) {
        showFieldErrorAt(view, message, 0);
    }

    private void showFieldErrorAt(View view, String message, int i) {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        view.startAnimation(shake);

        // Scrolls so the field sits 120 px below the visible top. For example, a top of 900 with
        // offset 0 scrolls to 780, and ll_cold at 800 with tv_cold at 20 gives 700.
        this.mScrollView.smoothScrollTo(0, view.getTop() + i - 120);
        this.btn_next.showError(1000);

        toast(message);
    }

    /**
     * One dialog serves every date field. The title and listener are replaced on each call, so the
     * listener always writes into the field that opened it.
     */
    private void showDatePicker(TextView textview, String title) {
        if (this.dateDialog == null) {
            this.dateDialog = new DateDialog.Builder(this)
                    .setTitle(title)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel));
        }
        this.dateDialog.setTitle(title).setListener(new DateDialog.DateSelectListener() {
            @Override
            public void onSelected(BaseDialog dialog, String year, String month, String day) {
                // Joins year, month and day with hyphens in that order, exactly as the dialog
                // passes them.
                String text = String.format("%s-%s-%s", year, month, day);
                if (textview.getId() == R.id.tv_pro_date) {
                    if (!TextUtils.isEmpty(text)) {
                        // Only the production date is checked against today. A positive comparison
                        // rejects the pick with a toast and leaves both the text and
                        // supervisionBean.proDate unchanged.
                        int diff = DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), text);
                        if (diff > 0) {
                            // The toast goes through the outer activity because this code runs
                            // inside the anonymous listener.
                            OutDetailActivity.this.toast("不能大于当前日期");
                            return;
                        }
                    }
                    // Other date fields only change their text. The production date is also copied
                    // into the record that submitReceive posts.
                    supervisionBean.proDate = text;
                }
                textview.setText(text);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        }).show();
    }


    // Uploads the selected images one after another
    private void uploadPendingImages(PhotoPickerAdapter adapter) {
        // An empty or missing queue ends the chain and closes the loading dialog; this is also the
        // stopping point after the last file.
        if (this.selectedImages == null || this.selectedImages.size() == 0) {
            hideDialog();
            return;
        }

        // Takes only the head of the queue, which is removed once its upload succeeds. For
        // example, three paths produce three requests in order, each appending one image to the
        // adapter.
        File file = new File(selectedImages.get(0));

        ((PostRequest) StringHelper.uploadImage("coldChain", file, EasyHttp.post(this))
        ).request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
            @Override
            public void onFail(Exception e) {
                // A failure stops the chain, and the failed file and any after it stay in
                // selectedImages.
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                // A response without success or without data is handled like a failure, leaving
                // the queue untouched.
                if (!result.isRequestSucceed() || result.getData() == null) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }
                // The grid shows the built URL but keeps the server's relative path as the name,
                // the same way initData loads existing pictures.
                adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());

                // 继续上传
                selectedImages.remove(0);
                // The next upload starts from this success callback, so each file begins only
                // after the previous one has finished.
                uploadPendingImages(adapter);
            }

            @Override
            public void onStart(Call call) {
                // Each request has its own listener, so the loading dialog opens and closes around
                // each file.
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
     * Supervision record for this outbound item, null until loadSupervisionDetail succeeds. The
     * cold storage, date and submit handlers all read or write it.
     */
    private SupervisionListApi.RowBean supervisionBean;

    /**
     * Fetches the supervision record by filing number with the entry flag set. Only a successful
     * response replaces supervisionBean and refreshes the screen; a failure goes to the base
     * callback's handling.
     */
    private void loadSupervisionDetail(String filingNo) {
        ((GetRequest) EasyHttp.get(this).api(new SupervisionDetailApi().setIsEnter(true).setId(filingNo))).request(new HttpCallback<HttpData<SupervisionListApi.RowBean>>(this) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<SupervisionListApi.RowBean> result) {
                if (result.isRequestSucceed()) {
                    supervisionBean = result.getData();
                    showSupervisionInfo();
                }
            }
        });
    }

    public static Intent createMaterialIntent(Activity activity, MaterialListApi.RowBean bean) {
        return new Intent(activity, OutDetailActivity.class).putExtra("bean", bean);
    }

    /**
     * Builds the intent that initData expects, with the outbound row under the "detail" key.
     */
    public static Intent createDetailIntent(Activity activity, OutListApi.RowBean output) {
        return new Intent(activity, OutDetailActivity.class).putExtra("detail", output);
    }



    /**
     * Posts a JSON body with the barcode, the production date, post type "1" and the record's
     * inspection certificate number. The colour of the first returned item decides the next step.
     */
    private void queryQrcodeColor(String code, String proDate) {
        ArrayMap<String, Object> requestArgs = new ArrayMap<>();
        requestArgs.put("barcode", code);
        requestArgs.put("proDate", proDate);
        requestArgs.put("postType", "1");
        requestArgs.put("quarantineInspectionNo", supervisionBean.inspectionCertificateNo);


        ((PostRequest) ((PostRequest) EasyHttp.post(this).api(new QrcodeColorApi())).json(requestArgs)).request(new HttpCallback<HttpDataList<QrcodeColorApi.Bean>>(this) {

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpDataList<QrcodeColorApi.Bean> result) {
                // An empty list or an unsuccessful result only shows the server message; the
                // button keeps the state it was reset to earlier.
                if (result.isRequestSucceed() && result.getData() != null && result.getData().size() > 0) {
                    colorCode = result.getData().get(0).color;
                    switch (colorCode) {
                        // Colours "0" and "1" submit at once, while "2" and "3" need the user to
                        // confirm a warning carrying the server message. Any other value stops
                        // without submitting.
                        case "0":
                        case "1":// 绿码
                            /**
                             * 上传表单
                             */
                            submitReceive();
                            break;
                        case "2":
                        case "3":
                            // Built once, and only its message is refreshed on each use, so the
                            // text always matches the latest response.
                            if (warningDialog == null) {
                                warningDialog = new MessageDialog.Builder(OutDetailActivity.this.getContext())
                                        .setTitle("提示")
                                        .setConfirm(getString(R.string.common_confirm))
                                        .setCancel(getString(R.string.common_cancel))
                                        .setListener(new MessageDialog.ButtonClickListener() {
                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                OutDetailActivity.this.btn_next.reset();
                                            }

                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                submitReceive();
                                            }
                                        });
                            }
                            warningDialog.setMessage(result.getData().get(0).msg);
                            warningDialog.show();
                            break;
                        default:
                            break;
                    }
                } else {
                    toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Colour from the last code query, read by showReceiveSuccess; "1" adds the goods name to the
     * success message.
     */
    private String colorCode;

    /**
     * 提交接收表单
     */
    private void submitReceive() {
        ((PostRequest) EasyHttp.post(this).api(new OutReceiveApi()).json(com.alibaba.fastjson.JSON.toJSONString(supervisionBean))).request(new HttpCallback<HttpData<Void>>(this) {

            // The whole supervisionBean, including the picked date and cold storage, is posted as
            // fastjson JSON. On failure the button shows an error a second later.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> {
                    resetButton();
                }, 1000);
            }

            @Override
            public void onStart(Call call) {
                OutDetailActivity.this.btn_next.showProgress();
            }

            @Override
            public void onSucceed(HttpData<Void> data) {
                // Success waits 500 ms before the success message. A rejected request shows the
                // server message and the error state at once.
                if (data.isRequestSucceed()) {
                    postDelayed(() -> showReceiveSuccess(), 500);
                } else {
                    toast(data.getMessage());
                    btn_next.showError(1000);
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            // Posts event 4 through the default EventBus before closing the screen.
            private void finishReceive() {
                StringHelper.postEvent(4, org.greenrobot.eventbus.EventBus.getDefault());
                OutDetailActivity.this.finish();
            }

            private void resetButton() {
                OutDetailActivity.this.btn_next.showError(1000);
            }

            // The delay from response to closing is 500 ms plus 2000 ms. Only colour "1" names the
            // goods; colour "0" gets the plain message.
            private void showReceiveSuccess() {
                OutDetailActivity.this.toast("1".equals(colorCode) ?
                        (String.format("接收成功,%s商品溯源码颜色为绿码", supervisionBean.goodsName))
                        : "接收成功");
                OutDetailActivity.this.btn_next.showSucceed();
                postDelayed(() -> finishReceive(), 2000);
            }
        });
    }

    /**
     * Static accessors expose private state to other classes in this package. ImageSelectCallback
     * uses setSelectedImages and uploadImages to queue and start uploads.
     */
    public static MessageDialog.Builder getWarningDialog(OutDetailActivity activity) {
        return activity.warningDialog;
    }

    public static MessageDialog.Builder setWarningDialog(OutDetailActivity activity, MessageDialog.Builder builder) {
        return activity.warningDialog = builder;
    }

    public static SupervisionListApi.RowBean getSupervisionBean(OutDetailActivity activity) {
        return activity.supervisionBean;
    }

    public static SupervisionListApi.RowBean setSupervisionBean(OutDetailActivity activity, SupervisionListApi.RowBean result) {
        return activity.supervisionBean = result;
    }

    public static void uploadImages(OutDetailActivity activity, PhotoPickerAdapter adapter) {
        activity.uploadPendingImages(adapter);
    }

    public static List getSelectedImages(OutDetailActivity activity) {
        return activity.selectedImages;
    }

    /**
     * Stores the caller's list itself, so uploadPendingImages removes entries from that same list.
     */
    public static List setSelectedImages(OutDetailActivity activity, List paths) {
        return activity.selectedImages = paths;
    }

    public static void callQueryQrcodeColor(OutDetailActivity activity, String code, String proDate) {
        activity.queryQrcodeColor(code, proDate);
    }

    public static void callShowSupervisionInfo(OutDetailActivity activity) {
        activity.showSupervisionInfo();
    }

    public static String getColorCode(OutDetailActivity activity) {
        return activity.colorCode;
    }

    public static String setColorCode(OutDetailActivity activity, String colorCode) {
        return activity.colorCode = colorCode;
    }

    public static void callSubmitReceive(OutDetailActivity activity) {
        activity.submitReceive();
    }

    /**
     * Copies the entry date into the inspection certificate date. It then overwrites the supplier,
     * quantity, origin and port shown from the intent with the fetched values.
     */
    private void showSupervisionInfo() {
        supervisionBean.inspectionCertificateDate = supervisionBean.entryDate;
        // For example, a unit name of "box" gives "购进数量（box）", while an empty unit leaves the
        // plain label.
        rtv_buy_count.setText(TextUtils.isEmpty(supervisionBean.minSaleUnitName) ? "购进数量" : String.format("购进数量（%s）", supervisionBean.minSaleUnitName));

        this.tv_supplier.setText(supervisionBean.supplierEntName);
        this.tv_buy_count.setText(supervisionBean.purchaseNum);
        this.tv_origin.setText(supervisionBean.originName);
        this.tv_entry_port.setText(supervisionBean.entryPortName);

        // Receive status "0" shows the cold storage row and the submit button, and defaults the
        // production date to the entry date. Any other status hides the cold storage row and the
        // button.
        if ("0".equals(supervisionBean.receiveStatus)) {
            ll_cold.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);

            ll_pro_date.setVisibility(View.VISIBLE);
            supervisionBean.proDate = supervisionBean.entryDate;
            tv_pro_date.setText(supervisionBean.proDate);
        } else {
            ll_cold.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
        }
    }
}
