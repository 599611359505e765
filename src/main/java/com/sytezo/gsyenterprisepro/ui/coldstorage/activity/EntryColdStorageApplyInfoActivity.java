/*
 * Shows a read-only detail screen for one cold-storage entry application, chosen by an id passed
 * as an Intent extra. start() packs the id, initData reads it back, stamps the entry date with the
 * current time, shows the loading state and calls loadGoodsInfo. The request callback fills the
 * text views from the returned record, turns attachment ids into server file URLs for a
 * three-column image grid, and keeps barcode, batch number and seller id from the first goods
 * entry for the goods-info tap. An error response or an unsuccessful result puts the status layout
 * into its error state, and a retry there repeats the same request with the same id.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageGoodsInfoBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;

import okhttp3.Call;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * Implements StatusAction so the loading, error and complete states act on the layout returned by
 * getStatusLayout; the editor-action listener does nothing beyond returning false.
 */
public final class EntryColdStorageApplyInfoActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusAction {

    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private RecyclerView sceneImgView;
    private NestedScrollView scrollView;
    private TextView entryDateView;
    private TextView barcodeView, proDateView, goodsInfoView, businessNoView, entrustCompanyView;
    private TextView uniscidView, applyDateView;
    private TextView contacterView, phoneView,checkerView;

    /**
     * Id read from the "id" extra; each load and each retry uses this value.
     */
    private String recordId;

    /**
     * barcode, proDate and batchNumber are copied from the first goods entry after a successful
     * load; barcode and batchNumber are later passed on by onClick.
     */
    private String barcode;
    private String proDate;
    private String batchNumber;

    private ColdStorageGoodsInfoBeanApi.DataBean goodsInfoBean;
    /**
     * Starts as null and is created only in onSelected; the attachment URLs from the load go to
     * the adapter, not into this list.
     */
    private List<String> imageList;

    /**
     * Time formatted when initData runs, shown as the entry date rather than taken from the
     * record.
     */
    private String currentDate;
    private String contractId;

    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    private TextView goodsNameView, specView, numView;

    private String orderTime;

    private String contact;

    private String contactNumber;

    private String sellerEntName;
    private String sellerUniscid;

    private String sellerEntId;

    private String note;
    private String reserved;
    private String reserve;

    private PhotoPickerAdapter imageAdapter;
    private io.reactivex.disposables.Disposable requestCall;

    /**
     * The extra key "id" must match the key that initData reads with getString("id").
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, EntryColdStorageApplyInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_cold_storage_apply_info;
    }

    @Override
    public void initView() {
        titleBar =  findViewById(R.id.tb_title);
        statusLayout =  findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);

        goodsNameView = findViewById(R.id.tv_goods_name);
        barcodeView = findViewById(R.id.tv_barcode);
        proDateView = findViewById(R.id.tv_pro_date);
        specView = findViewById(R.id.tv_goods_spec);
        numView = findViewById(R.id.tv_goods_sum);
        goodsInfoView = findViewById(R.id.tv_goods_info);
        businessNoView = findViewById(R.id.tv_business_no);
        entrustCompanyView = findViewById(R.id.tv_entrust_company);
        uniscidView = findViewById(R.id.tv_uniscid);
        applyDateView = findViewById(R.id.tv_apply_date);
        entryDateView = findViewById(R.id.tv_entry_date);
        contacterView = findViewById(R.id.tv_contacter);
        phoneView = findViewById(R.id.tv_phone);
        checkerView = findViewById(R.id.tv_checker);
        sceneImgView = findViewById(R.id.rv_scene_img);

        setOnClickListener(goodsInfoView);
    }

    @Override
    public void initData() {
        recordId = getString("id");
        timber.log.Timber.d("id: %s",recordId);
        // Pattern yields text shaped like year-month-day followed by a 24-hour time with seconds.
        currentDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        entryDateView.setText(currentDate);

        // Loading is shown before the request; the callback clears it with showComplete or
        // replaces it with the error state.
        showLoading();
        loadGoodsInfo(recordId);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // barcode, batchNumber and sellerEntId are still null until a load has succeeded with at least
        // one goods entry, so a tap before then passes nulls.
        if (view.getId() == R.id.tv_goods_info) {
            ColdStorageGoodsInfoActivity.start(getContext(), barcode,batchNumber,sellerEntId);
        }
    }

    /**
     * Issues one GET for the record with the given id. Both failure paths install a retry that
     * shows loading again and calls this method recursively with the same id, so every retry sends
     * a fresh request.
     */
    public void loadGoodsInfo(String id) {
        EasyHttp.get(this)
                .api(new ColdStorageGoodsInfoBeanApi().setId(id))
                .request(new HttpCallback<HttpData<ColdStorageGoodsInfoBeanApi.DataBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // The failure goes to the base callback first, then the loading state is
                        // cleared before the error layout with its retry is shown.
                        super.onFail(e);
                        showComplete();
                        showError(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                showLoading();
                                loadGoodsInfo(id);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(HttpData<ColdStorageGoodsInfoBeanApi.DataBean> data) {
                        // showComplete runs before the result check, so an unsuccessful response
                        // clears loading first and then switches to the error state in the else
                        // branch.
                        showComplete();
                        if (data.isRequestSucceed()) {
                            goodsInfoBean = data.getData();
                                // The record's own id is what the business-number row displays.
                                contractId = data.getData().id;
                                businessNoView.setText(contractId);
                                sellerEntName = data.getData().sellerEntName;
                                sellerEntId = data.getData().sellerEntId;
                                entrustCompanyView.setText(sellerEntName);

                                sellerUniscid = data.getData().sellerUniscid;
                                uniscidView.setText(sellerUniscid);
                                orderTime = data.getData().orderTime;
                                applyDateView.setText(orderTime);

                                // Contact and phone overwrite their views only when non-empty, so
                                // the layout's default text remains otherwise; the verifier is set
                                // even when it is null.
                                if (!TextUtils.isEmpty(data.getData().contact)) {
                                    contacterView.setText(data.getData().contact);
                                }
                                if (!TextUtils.isEmpty(data.getData().contactNumber)) {
                                    phoneView.setText(data.getData().contactNumber);
                                }

                                checkerView.setText(data.getData().verifier);

                                if (!TextUtils.isEmpty(data.getData().attachment)) {
                                    // The attachment field holds comma-separated file ids
                                    String[] attachments = data.getData().attachment.split(",");
                                    final List<String> imgList;
                                    imgList = new ArrayList<>();
                                    for (int i = 0; i < attachments.length; i++) {
                                        // Each id is appended to the server base plus
                                        // "file/info/"; for example, "12,34" yields two URLs
                                        // ending in "file/info/12" and "file/info/34".
                                        imgList.add(new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(attachments[i]).toString());
                                    }

                                    // Needed even though the attachment string is non-empty: ","
                                    // splits into zero elements, and then no adapter is created
                                    // and the grid stays empty.
                                    if (imgList.size() > 0) {
                                        // Adapter holds at most 9 images and is set read-only;
                                        // nested scrolling is turned off so the grid scrolls
                                        // together with the surrounding NestedScrollView.
                                        imageAdapter = new PhotoPickerAdapter(EntryColdStorageApplyInfoActivity.this, 9);
                                        imageAdapter.setReadOnly(true);
                                        sceneImgView.setLayoutManager(new GridLayoutManager(EntryColdStorageApplyInfoActivity.this, 3));
                                        sceneImgView.setAdapter(imageAdapter);
                                        sceneImgView.setNestedScrollingEnabled(false);
                                        imageAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                            @Override
                                            public void onRemove(int position) {
                                                // Removal by index is applied to the lazily created
                                                // imageList, which holds only images added through
                                                // onSelected.
                                                imageList.remove(position);
                                            }

                                            @Override
                                            public void onPreview(int position, List<String> paths) {
                                                ImagePreviewActivity.start(getContext(), paths, position);
                                            }

                                            @Override
                                            public void onAddRequested() {
                                                // The picker is limited to the free slots: with 9
                                                // allowed and 4 URLs loaded it may return at most 5
                                                // images.
                                                ImageSelectActivity.start(EntryColdStorageApplyInfoActivity.this, imageAdapter.getMaxCount() - imageAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {

                                                    @Override
                                                    public void onSelected(List<String> paths) {
                                                        if (imageList == null) {
                                                            imageList = new ArrayList<>();
                                                        }
                                                        // New selections go both into imageList and into the
                                                        // adapter.
                                                        imageList.addAll(paths);
                                                        imageAdapter.addItems(paths);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                    }
                                                });
                                            }
                                        });
                                        // The loaded URLs are added only after the listener is
                                        // attached, so preview and remove events from these items
                                        // reach it.
                                        imageAdapter.addItems(imgList);
                                    }
                                }

                                // Only the first entry of vos is displayed; a null or empty list
                                // leaves the goods views and the saved barcode, date and batch
                                // fields as they were.
                                List<ColdStorageGoodsInfoBeanApi.DataBean.GoodsBean> list = data.getData().vos;
                                if (list != null && list.size() > 0) {
                                    final ColdStorageGoodsInfoBeanApi.DataBean.GoodsBean goodsBean = list.get(0);
                                    goodsNameView.setText(goodsBean.goodsName);
                                    barcodeView.setText(goodsBean.barcode);
                                    barcode = goodsBean.barcode;
                                    proDateView.setText(goodsBean.proDate);
                                    proDate = goodsBean.proDate;
                                    batchNumber = goodsBean.batchNumber;
                                    specView.setText(goodsBean.specification);
                                    numView.setText(goodsBean.num);
                                }
                        } else {
                            // A response that arrives but is marked unsuccessful gets the same
                            // retry behaviour as a transport failure.
                            showError(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    showLoading();
                                    loadGoodsInfo(id);
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showLayout(drawableId, stringId, onRetryListener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showLayout(drawable, hint, onRetryListener);
    }

    @Override
    public void showError(StatusLayout.OnRetryListener onRetryListener) {
        StatusAction.super.showError(onRetryListener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener onRetryListener, CharSequence hint) {
        StatusAction.super.showLayout(drawableId, stringId, onRetryListener, hint);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener onRetryListener, CharSequence title) {
        StatusAction.super.showLayout(drawable, hint, onRetryListener, title);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int status) {
        StatusAction.super.showLoading(status);
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }
}
