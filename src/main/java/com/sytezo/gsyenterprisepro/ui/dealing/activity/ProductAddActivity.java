/*
 * Shows a form for adding one product to a restock record, or displays an existing record
 * read-only when launched with isDetail set. In add mode, initData seeds a single detail entry
 * from the chosen material row, and the user picks dates, a cold storage and a count. Choosing a
 * batch date looks up an existing licence, which either fills and locks the licence fields or
 * leaves them for manual entry and photo upload. The btn_next button, or the keyboard's Done
 * action, validates the fields in order, builds the RestockAddVo payload, asks for confirmation
 * and posts it. Picked photos are uploaded one at a time, and each stored relative path becomes a
 * licence image name.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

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
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.EntListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.OrderLicenceApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ProductDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ProductSaveApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.RestockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.RestockAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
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
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * Implements OnEditorActionListener so that Done on the count field can submit the form, as if
 * btn_next were clicked.
 */
public final class ProductAddActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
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
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_batch)
    public TextView tv_batch;
    @BindView(R.id.et_count)
    public EditText et_count;
    @BindView(R.id.tv_cold_storage)
    public TextView tv_cold_storage;
    @BindView(R.id.btn_next)
    public SubmitButton btn_next;

    @BindView(R.id.ll_regular)
    public LinearLayout ll_regular;

    @BindView(R.id.et_regular_no)
    public EditText et_regular_no;

    @BindView(R.id.tv_regular_start_date)
    public TextView tv_regular_start_date;

    @BindView(R.id.rv_regular)
    public RecyclerView rv_regular;


    /**
     * The record being shown in detail mode: first from the launch intent, then replaced by the
     * server's full detail.
     */
    private RestockListApi.RowBean restockRow;

    /**
     * The material picked before launch in add mode; used only to seed detailVo and the header
     * fields.
     */
    private MaterialListApi.RowBean materialRow;

    /**
     * The payload sent by submitProduct. It is created in add mode only, and its detail list is
     * rebuilt on each validation pass.
     */
    private RestockAddVo restockAddVo;

    /**
     * Queue of local image paths still to upload. uploadImages takes its head and removes it after
     * each successful upload.
     */
    private List<String> imagePaths;

    private MenuDialog.Builder menuDialog;

    private MessageDialog.Builder messageDialog;

    private DateDialog.Builder dateDialog;

    /**
     * The only detail entry. Date and cold-storage picks write into it directly, and it is null in
     * detail mode, where onViewClicked returns before any handler runs.
     */
    private RestockAddVo.DetailVosBean detailVo;
    /**
     * Non-null only while the last batch lookup found a licence. It is then sent as is, and the
     * form's licence fields are locked.
     */
    private RestockAddVo.DetailVosBean.LicenseVoBean licenseVo;
    private PhotoPickerAdapter imageAdapter;
    /**
     * Chooses between read-only detail mode and add mode. Read in initView, so initData already
     * sees it.
     */
    private boolean isDetail;

    @Override
    public int getLayoutId() {
        return R.layout.product_add_activity;
    }

    @Override
    public void initView() {
        // Done on the count keyboard goes to onEditorAction.
        et_count.setOnEditorActionListener(this);
        isDetail = getBoolean("isDetail");
        // The adapter holds at most 5 photos; onAddRequested uses this limit to work out how many
        // more can be picked.
        imageAdapter = new PhotoPickerAdapter(this, 5);
        setupImageGrid(imageAdapter, rv_regular);
    }

    private void setupImageGrid(PhotoPickerAdapter adapter, RecyclerView recyclerView) {
        // The photo grid shows three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Add and preview taps on the grid go to ImageGridListener, which holds the activity and
        // the adapter.
        adapter.setListener(new ImageGridListener(this, adapter));
    }

    @Override
    public void initData() {
        // Detail mode disables every input, makes the grid read-only and hides the submit button,
        // then fills the text fields from the passed row before fetching the full record.
        if (isDetail) {
            restockRow = (RestockListApi.RowBean) getIntent().getSerializableExtra("detail");
            et_count.setEnabled(false);
            et_regular_no.setEnabled(false);
            imageAdapter.setReadOnly(true);
            btn_next.setVisibility(View.GONE);
            tv_code.setText(restockRow.barcode);
            tv_name.setText(restockRow.goodsName);
            tv_safe_date.setText(restockRow.shelfLife);
            tv_spce.setText(restockRow.specification);
            tv_unit.setText(restockRow.unitView);
            tv_date.setText(restockRow.proDate);
            tv_batch.setText(restockRow.batchNumber);
            et_count.setText(restockRow.num);
            // Cold storage and licence data are filled only when the detail request returns.
            loadProductDetail(restockRow.id);
        } else {
            materialRow = (MaterialListApi.RowBean) getIntent().getSerializableExtra("bean");
            restockAddVo = new RestockAddVo();
            detailVo = new RestockAddVo.DetailVosBean();
            // Copies the material's identity and packaging into detailVo; both unit and
            // minSaleUnit take the material's minimum sale unit.
            detailVo.goodsId = materialRow.shareGoodsId;
            detailVo.goodsName = materialRow.goodsName;
            detailVo.barcode = materialRow.barcode;
            detailVo.shelfLife = materialRow.shelfLife;
            detailVo.specification = materialRow.specification;
            detailVo.unit = detailVo.minSaleUnit = materialRow.minSaleUnit;
            detailVo.unitView = materialRow.minSaleUnitView;
            tv_code.setText(detailVo.barcode);
            tv_name.setText(materialRow.goodsName);
            tv_safe_date.setText(materialRow.shelfLife);
            tv_spce.setText(materialRow.specification);
            tv_unit.setText(materialRow.minSaleUnitView);
        }
    }

    private void loadProductDetail(String id) {
        // Fetches the full record by id and replaces restockRow with the result.
        ProductDetailApi productDetailApi = new ProductDetailApi()
                .setId(id);
        ((GetRequest) EasyHttp.get(this).api(productDetailApi))
                .request(new HttpCallback<HttpData<RestockListApi.RowBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RestockListApi.RowBean> result) {
                        if (result.isRequestSucceed()) {
                            restockRow = result.getData();
                            tv_cold_storage.setText(restockRow.coldStorageName);
                            // Only licences with licType "1" fill the form. If several match, the
                            // last one's number and date win, and every match's images are
                            // appended to the grid.
                            if (restockRow.licenseVo != null && restockRow.licenseVo.size() > 0) {
                                for (RestockListApi.RowBean.LicenseVoBean licenseVo : restockRow.licenseVo) {
                                    if ("1".equals(licenseVo.licType)) {
                                        et_regular_no.setText(licenseVo.licNo);
                                        tv_regular_start_date.setText(licenseVo.licDate);
                                        // picPath holds comma-separated relative paths. Each
                                        // becomes a display URL, and the raw path is kept as the
                                        // image name.
                                        List<String> paths = StringUtils.split(licenseVo.picPath, ",");
                                        for (String path : paths) {
                                            imageAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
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
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * Carries only the material row, so the activity takes the add path when this intent has no
     * isDetail extra.
     */
    public static Intent createMaterialIntent(Activity activity, MaterialListApi.RowBean item) {
        return new Intent(activity, ProductAddActivity.class)
                .putExtra("bean", item);
    }

    /**
     * Carries the restock row and the isDetail flag that initView reads.
     */
    public static Intent createDetailIntent(Activity activity, RestockListApi.RowBean item, boolean isDetail) {
        return new Intent(activity, ProductAddActivity.class)
                .putExtra("detail", item)
                .putExtra("isDetail", isDetail);
    }

    /**
     * Posts the barcode and batch date as JSON to find a licence already on record for this
     * product batch.
     */
    private void queryLicence(String barcode, String proDate) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("barcode", barcode);
        map.put("proDate", proDate);
        OrderLicenceApi licenceApi = new OrderLicenceApi();
        ((PostRequest) ((PostRequest) EasyHttp.post(this).api(licenceApi))
                .json(map))
                .request(new HttpCallback<HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean>>(this) {
                    @Override
                    public void onSucceed(HttpDataList<RestockAddVo.DetailVosBean.LicenseVoBean> result) {
                        // A hit takes only the first returned licence. It fills the number, date
                        // and photos, replacing any earlier photos, and locks all three so the
                        // stored licence is submitted unchanged.
                        if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                            licenseVo = result.getData().get(0);
                            et_regular_no.setText(licenseVo.licNo);
                            tv_regular_start_date.setText(licenseVo.licDate);
                            imageAdapter.clearItems();
                            List<String> paths = StringUtils.split(licenseVo.picPath, ",");
                            for (String path : paths) {
                                imageAdapter.addPathWithName(ImageLoader.buildImageUrl(path), path);
                            }
                            et_regular_no.setEnabled(false);
                            tv_regular_start_date.setEnabled(false);
                            imageAdapter.setReadOnly(true);
                        } else {
                            // A miss resets the fields only when an earlier lookup had filled
                            // them. Text the user typed while no licence was found is kept, but a
                            // licence from a previous batch is cleared and the fields are
                            // unlocked.
                            if (licenseVo!=null) {
                                licenseVo = null;
                                et_regular_no.setText("");
                                tv_regular_start_date.setText("");
                                imageAdapter.clearItems();
                                et_regular_no.setEnabled(true);
                                tv_regular_start_date.setEnabled(true);
                                imageAdapter.setReadOnly(false);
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
     * Serialises the whole restockAddVo to JSON with fastjson and posts it. Call it only after
     * validateAndSubmit has filled detailVos.
     */
    private void submitProduct() {
        ProductSaveApi productSaveApi = new ProductSaveApi();
        ((PostRequest) EasyHttp.post(this).api(productSaveApi)
                .json(com.alibaba.fastjson.JSON.toJSONString(restockAddVo)))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onStart(Call call) {
                        // The button shows progress from the moment the request starts until one
                        // of the result paths changes its state.
                        btn_next.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // On success, the success toast appears after 1 second, and the event is
                        // posted and the screen closed 1 second after that. On a server-side
                        // refusal, the server's message is shown and the button goes to its error
                        // state.
                        if (data.isRequestSucceed()) {
                            postDelayed(() -> {
                                showSubmitSuccess();
                            }, 1000);
                        } else {
                            toast(data.getMessage());
                            btn_next.showError(1000);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // After the default failure handling, the button switches to its error
                        // state 1 second later.
                        super.onFail(e);
                        postDelayed(() -> {
                            resetSubmitButton();
                        }, 1000);
                    }

                    private void showSubmitSuccess() {
                        toast("添加产品成功");
                        btn_next.showSucceed();
                        postDelayed(this::finishActivity, 1000);
                    }

                    private void resetSubmitButton() {
                        btn_next.showError(1000);
                    }

                    private void finishActivity() {
                        // Posts an event with code 6 on the default EventBus before finishing, so
                        // that other subscribed screens can react to the save.
                        com.android.tools.r8.GeneratedOutlineSupport.postEvent(6, org.greenrobot.eventbus.EventBus.getDefault());
                        finish();
                    }
                });

    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the Done action only while btn_next is enabled; otherwise it returns false and
        // the default editor handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE &&
                btn_next.isEnabled()) {
            onViewClicked(btn_next);
            return true;
        }
        return false;
    }

    /**
     * Static, so it holds the activity and adapter through fields instead of capturing the
     * enclosing instance.
     */
    private static class ImageGridListener implements PhotoPickerAdapter.OnPhotoActionListener {
        private final ProductAddActivity activity;
        private final PhotoPickerAdapter adapter;

        ImageGridListener(ProductAddActivity activity, PhotoPickerAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onAddRequested() {
            // Limits the picker to the free slots. For example, with a limit of 5 and 2 images
            // already present, up to 3 can be chosen.
            int remaining = adapter.getMaxCount() - adapter.getPaths().size();
            // The picker result arrives in ImageSelectCallback, which starts the upload chain.
            ImageSelectActivity.start((com.hjq.base.BaseActivity) activity.getContext(), remaining, new ImageSelectCallback(this));
        }

        @Override
        public void onRemove(int position) {
        }

        @Override
        public void onPreview(int position, List<String> paths) {
            // Previews the grid's current paths, starting at the tapped image.
            ImagePreviewActivity.start(activity.getContext(), paths, position);
        }
    }

    private static class ImageSelectCallback implements ImageSelectActivity.ImageSelectListener {
        private final ImageGridListener gridListener;

        ImageSelectCallback(ImageGridListener listener) {
            this.gridListener = listener;
        }

        @Override
        public void onSelected(List<String> data) {
            // The new selection replaces any queue left over from an earlier failed upload, and
            // uploading then begins with its first path.
            gridListener.activity.imagePaths = data;
            uploadImages(gridListener.activity, gridListener.adapter);
        }

        @Override
        public void onCancel() {
        }
    }

    @OnClick({R.id.tv_date, R.id.tv_batch, R.id.tv_cold_storage, R.id.btn_next, R.id.tv_regular_start_date})
    public void onViewClicked(View view) {
        // Detail mode ignores every click, so no handler below can reach the null detailVo.
        if (isDetail) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_date:
            case R.id.tv_batch:
                // The batch and the production date use the same date picker; only the title
                // differs, and showDatePicker's listener decides which field of detailVo to set.
                showDatePicker((TextView) view, view.getId() == R.id.tv_batch ? "选择批次" : "选择生产日期");
                break;
            case R.id.tv_regular_start_date:
                showDatePicker((TextView) view, "选择签发日期");
                break;
            case R.id.tv_cold_storage:
                // The menu is built once and reused. Its listener writes into detailVo, which is
                // not replaced after initData.
                if (menuDialog == null) {
                    menuDialog = new MenuDialog.Builder(ProductAddActivity.this)
                            .setGravity(Gravity.CENTER)
                            .setList("自有冷库", "选择冷库")
                            .setListener(new MenuDialog.MenuItemListener<String>() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                                @Override
                                public void onSelected(BaseDialog dialog, int position, String item) {
                                    // The first entry uses the logged-in enterprise as its own
                                    // cold storage and sets selfCodStorage to "1".
                                    if (position == 0) {
                                        detailVo.coldStorageName = AppApplication.getEntInfo().getEntName();
                                        detailVo.coldStorageEntId = AppApplication.getEntInfo().getEntId();
                                        detailVo.coldStorageEntUniscid = AppApplication.getEntInfo().getUniscid();
                                        detailVo.selfCodStorage = "1";
                                        tv_cold_storage.setText(detailVo.coldStorageName);
                                    } else {
                                        ((com.hjq.base.BaseActivity) ProductAddActivity.this.context)
                                                .startActivityForResult(EntListActivity.newIntent(ProductAddActivity.this.getContext(), "冷库选择", "4", true), (resultCode, rawData) -> {
                                                    // Another enterprise is chosen from EntListActivity.
                                                    // Its returned bean fills the same fields with
                                                    // selfCodStorage "0"; a cancelled or empty result
                                                    // leaves the previous choice in place.
                                                    if (resultCode == Activity.RESULT_OK && rawData != null) {
                                                        EntListApi.RowBean rowBean = (EntListApi.RowBean) rawData.getSerializableExtra("bean");
                                                        detailVo.coldStorageName = rowBean.entName;
                                                        detailVo.coldStorageEntId = rowBean.id;
                                                        detailVo.coldStorageEntUniscid = rowBean.uniscid;
                                                        detailVo.selfCodStorage = "0";
                                                        tv_cold_storage.setText(detailVo.coldStorageName);
                                                    }
                                                });
                                    }
                                }
                            });
                }
                menuDialog.show();
                break;
            case R.id.btn_next:
                validateAndSubmit();
                break;

        }
    }

    /**
     * Checks batch, production date, count, licence number, issue date and photos in that order,
     * and stops at the first missing one. Cold storage is optional.
     */
    private void validateAndSubmit() {
        if (com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_batch)) {
            showFieldError(tv_batch, "请选择批次");
            return;
        }
        if (com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_date)) {
            showFieldError(tv_date, "请选择生产日期");
            return;
        }
        if (com.android.tools.r8.GeneratedOutlineSupport.isEditTextEmpty(et_count)) {
            showFieldError(et_count, "请选择输入生产数量");
            return;
        }
        if (com.android.tools.r8.GeneratedOutlineSupport.isEditTextEmpty(et_regular_no)) {
            // Licence fields sit inside ll_regular, so its top is added to the field's own top to
            // get a scroll position within the scroll view.
            scrollToAndShowError(et_regular_no, "请输入合格证编号", ll_regular.getTop());
            return;
        }
        if (com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_regular_start_date)) {
            scrollToAndShowError(tv_regular_start_date, "请选择签发日期", ll_regular.getTop());
            return;
        }

        // A photo counts only after its upload has succeeded, because names are added to the
        // adapter only from server paths.
        if (imageAdapter.getNames().size() == 0) {
            scrollToAndShowError(rv_regular, "请上传合格证", ll_regular.getTop());
            return;
        }

        // 构建提交数据
        detailVo.storedInColdStorage = com.android.tools.r8.GeneratedOutlineSupport.isTextEmpty(tv_cold_storage) ? "0" : "1";
        // A fresh list each time keeps repeated submit attempts from adding licences twice. A
        // found licence is sent as is; otherwise a type "1" licence is built from the typed
        // number, the date and the comma-joined image names.
        detailVo.licenseVo = new ArrayList<>();
        if (licenseVo==null) {
            detailVo.licenseVo.add(new RestockAddVo.DetailVosBean.LicenseVoBean("1", et_regular_no.getText().toString(), tv_regular_start_date.getText().toString(), StringUtils.join(imageAdapter.getNames(), ",")));
        } else {
            detailVo.licenseVo.add(licenseVo);
        }

        // The detail list is also rebuilt, so it always holds exactly detailVo. The count goes to
        // both the payload total and the detail's own num.
        restockAddVo.detailVos = new ArrayList<>();
        restockAddVo.accountNum = et_count.getText().toString();
        detailVo.num = restockAddVo.accountNum;
        restockAddVo.detailVos.add(detailVo);

        // The confirm dialog is built once. Confirm runs submitProduct, which reads restockAddVo
        // as it was filled just before show.
        if (messageDialog == null) {
            messageDialog = new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定提交产品数据？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            submitProduct();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            btn_next.reset();
                        }
                    });
        }
        messageDialog.show();
        btn_next.reset();
    }

    /**
     * 显示字段错误并滚动到该字段
     *
     * @param targetView   目标视图
     * @param errorMessage 错误消息
     */
    private void showFieldError(View targetView, String errorMessage) {
        // Offset 0 suits views whose top already sits in the scroll view's coordinates.
        scrollToAndShowError(targetView, errorMessage, 0);
    }

    /**
     * 滚动到指定字段并显示错误信息
     *
     * @param targetView   目标视图
     * @param errorMessage 错误消息
     * @param totalHeight  总头高度
     */
    private void scrollToAndShowError(View targetView, String errorMessage, int totalHeight) {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
        targetView.startAnimation(animation);
        // Leaves a 120-pixel margin above the field. For example, a field 60 pixels into
        // ll_regular, whose top is 800, scrolls to 740.
        int scrollY = targetView.getTop() + totalHeight - 120;
        mScrollView.smoothScrollTo(0, scrollY);
        // Each validation error shakes the field, scrolls to it, shows the button's error state
        // for 1000 ms and shows the message as a toast.
        btn_next.showError(1000);
        toast(errorMessage);
    }

    /**
     * 显示日期选择器
     *
     * @param dateView  用于显示选择日期的TextView
     * @param dialogTitle 日期选择器的标题
     */
    private void showDatePicker(TextView dateView, String dialogTitle) {
        // One builder is reused across all three date fields. The title and listener are reset on
        // each call, so the listener always writes to the view that opened the picker.
        if (dateDialog == null) {
            dateDialog = new DateDialog.Builder(ProductAddActivity.this)
                    .setTitle(dialogTitle)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }

        dateDialog.setTitle(dialogTitle)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Builds the date as year-month-day from the picker's strings, the form
                        // that is compared with today's yyyy-MM-dd.
                        String selectedDate = String.format("%s-%s-%s", year, month, day);
                        if(!TextUtils.isEmpty(selectedDate)){
                            // When DateUtils.compareDate returns a positive value for today
                            // against the chosen date, the choice is rejected with a toast, and
                            // neither the field nor detailVo changes.
                            if(DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), selectedDate)>0){
                                toast("不能大于当前日期");
                                return;
                            }

                        }
                        int viewId = dateView.getId();
                        // A batch pick also starts a licence lookup for this barcode and date,
                        // which may fill or reset the licence section.
                        if (viewId == R.id.tv_batch) {
                            detailVo.batchNumber = selectedDate;
                            // 查询许可证
                            queryLicence(detailVo.barcode, detailVo.batchNumber);
                        } else if (viewId == R.id.tv_date) {
                            detailVo.proDate = selectedDate;
                        }
                        // The issue date is only shown in the view; validateAndSubmit reads it
                        // from the text when it builds a new licence.
                        dateView.setText(selectedDate);
                    }
                })
                .show();
    }


    /**
     * 处理图片上传
     */
    private static void uploadImages(ProductAddActivity activity, PhotoPickerAdapter adapter) {
        // An empty or null queue ends the chain and hides the loading dialog; this is also how the
        // last successful upload finishes.
        if (activity.imagePaths == null || activity.imagePaths.size() == 0) {

            activity.hideDialog();

            return;
        }

        // Uploads only the head of the queue to the "stock" folder, so several files go one after
        // another instead of in parallel.
        String path = activity.imagePaths.get(0);

        ((PostRequest) com.android.tools.r8.GeneratedOutlineSupport.imageUploadRequest("stock", new File(path), EasyHttp.post(activity)))
                .request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {
                    @Override
                    public void onStart(Call call) {

                        activity.showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {

                        activity.hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.FileBean> result) {
                        // A refused or data-less response stops the chain. The failed path and all
                        // later ones stay in imagePaths until the next selection replaces them.
                        if (!result.isRequestSucceed() || result.getData() == null) {
                            com.hjq.toast.ToastUtils.show("上传失败");
                            activity.hideDialog();
                            return;
                        }
                        // The grid shows the built URL, while the relative path is kept as the
                        // name that is later joined into the licence's picPath.
                        adapter.addPathWithName(ImageLoader.buildImageUrl(result.getData().getRelativePath()), result.getData().getRelativePath());
                        // The head is dropped only after success, and the recursive call then
                        // uploads the next path. For example, three picked photos make three
                        // requests in a row.
                        activity.imagePaths.remove(0);
                        uploadImages(activity, adapter);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure also stops the chain, with the remaining paths left
                        // queued.
                        com.hjq.toast.ToastUtils.show("上传失败");
                        activity.hideDialog();
                    }
                });
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar setup and adds a white background with dark icons.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }
}
