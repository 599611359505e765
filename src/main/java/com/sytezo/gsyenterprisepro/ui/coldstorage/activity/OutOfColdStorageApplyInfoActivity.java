/*
 * Shows the read-only details of one cold-storage outbound application, fetched by the id passed
 * in the launch intent. initData reads the id, stamps the entry date with the current time and
 * calls loadDetail, which fills the text views, the scene-photo grid and the cached goods fields
 * from the response. The loading, complete and error states come from StatusAction through the
 * StatusLayout that getStatusLayout returns, and the error state offers a retry that calls
 * loadDetail again. The goods-info link reuses barcode, batch number and seller enterprise id
 * cached by the last successful load.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.OutOfColdStorageApplyInfoApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.adapter.PhotoPickerAdapter;
import app.icons.DateUtils;
import io.reactivex.disposables.Disposable;

import okhttp3.Call;

import timber.log.Timber;

/**
 * 出库申报详情
 */
public final class OutOfColdStorageApplyInfoActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusAction {

    /**
     * Id of the application to show, read from the "id" extra and reused by every retry.
     */
    private String requestId;
    private Disposable requestDisposable;
    /**
     * Payload of the latest successful response, replaced on each successful load.
     */
    private OutOfColdStorageApplyInfoApi.DataBean detailBean;
    private TitleBar titleBar;
    private StatusLayout statusLayout;
    private NestedScrollView scrollView;
    private TextView goodsNameView;
    private TextView barcodeView;
    private TextView proDateView;
    private TextView goodsSpecView;
    private TextView goodsSumView;
    private TextView goodsInfoView;
    private TextView businessNoView;
    private TextView entrustCompanyView;
    private TextView uniscidView;
    private TextView applyDateView;
    private TextView entryDateView;
    private TextView contacterView;
    private TextView phoneView;
    private TextView checkerView;
    private RecyclerView sceneRecyclerView;
    private PhotoPickerAdapter sceneAdapter;
    /**
     * Images picked through the adapter's add flow, created lazily on the first selection.
     */
    private List<String> imageList;
    /**
     * The barcode, batchNumber and sellerEntId fields stay null until a load returns at least one
     * goods entry, and onClick passes them on in that state.
     */
    private String barcode;
    private String proDate;
    private String batchNumber;
    private String orderId;
    private String sellerEntName;
    private String sellerEntId;
    private String sellerUniscid;
    private String createTime;
    /**
     * Local time when this screen opened, not a value from the server.
     */
    private String entryDate;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;

    /**
     * The extra key "id" must match the key initData reads with getString.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OutOfColdStorageApplyInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_of_cold_storage_apply_info;
    }

    @Override
    public void initView() {
        // initViews must run first, because goodsInfoView is null until it is looked up there.
        initViews();
        setOnClickListener(goodsInfoView);
    }

    @Override
    public void initData() {
        requestId = getString("id");
        Timber.d("id: %s", requestId);

        // Formatted as year-month-day plus a 24-hour time, so it reads like 2-digit month, day,
        // hour, minute and second fields after the year.
        entryDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        entryDateView.setText(entryDate);

        // Loading is shown before the request, and each callback path ends it with showComplete
        // before it shows content or an error.
        showLoading();
        loadDetail(requestId);
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = findViewById(R.id.mScrollView);
        goodsNameView = findViewById(R.id.tv_goods_name);
        barcodeView = findViewById(R.id.tv_barcode);
        proDateView = findViewById(R.id.tv_pro_date);
        goodsSpecView = findViewById(R.id.tv_goods_spec);
        goodsSumView = findViewById(R.id.tv_goods_sum);
        goodsInfoView = findViewById(R.id.tv_goods_info);
        businessNoView = findViewById(R.id.tv_business_no);
        entrustCompanyView = findViewById(R.id.tv_entrust_company);
        uniscidView = findViewById(R.id.tv_uniscid);
        applyDateView = findViewById(R.id.tv_apply_date);
        entryDateView = findViewById(R.id.tv_entry_date);
        contacterView = findViewById(R.id.tv_contacter);
        phoneView = findViewById(R.id.tv_phone);
        checkerView = findViewById(R.id.tv_checker);
        sceneRecyclerView = findViewById(R.id.rv_scene_img);
    }

    /**
     * Fetches the detail for the id asynchronously, with this activity passed as the owner of the
     * request and of its callback.
     */
    public void loadDetail(String id) {
        EasyHttp.get(this)
                .api(new OutOfColdStorageApplyInfoApi().setId(id))
                .request(new HttpCallback<HttpData<OutOfColdStorageApplyInfoApi.DataBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // The retry action shows loading again and re-requests the same id, so a
                        // retry runs this whole method again with a fresh callback.
                        showError(layout -> {
                            showLoading();
                            loadDetail(id);
                        });
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<OutOfColdStorageApplyInfoApi.DataBean> data) {
                        showComplete();
                        // A response that arrives but reports failure gets the same retry screen
                        // as a network failure.
                        if (data.isRequestSucceed()) {
                            detailBean = data.getData();
                            orderId = data.getData().id;
                            businessNoView.setText(orderId);
                            sellerEntName = data.getData().sellerEntName;
                            sellerEntId = data.getData().sellerEntId;
                            entrustCompanyView.setText(sellerEntName);
                            sellerUniscid = data.getData().sellerUniscid;
                            uniscidView.setText(sellerUniscid);
                            createTime = data.getData().createTime;
                            applyDateView.setText(createTime);
                            // Contact and phone are only set when non-empty, so otherwise the
                            // layout's own text stays in place.
                            if (!TextUtils.isEmpty(data.getData().contact)) {
                                contacterView.setText(data.getData().contact);
                            }
                            if (!TextUtils.isEmpty(data.getData().contactNumber)) {
                                phoneView.setText(data.getData().contactNumber);
                            }
                            // Unlike contact and phone, the verifier text is set even when it is
                            // empty.
                            checkerView.setText(data.getData().verifier);
                            // 商品现场图
                            if (!TextUtils.isEmpty(data.getData().attachment)) {
                                // The attachment is a comma-separated list of file ids, and each
                                // id becomes the server base plus "file/info/" plus the id, so
                                // "a1,b2" yields two URLs. String.split drops trailing empty
                                // pieces, so an attachment of only "," yields no URLs.
                                String[] pics = data.getData().attachment.split(",");
                                ArrayList<String> picPaths = new ArrayList<>();
                                for (int i = 0; i < pics.length; i++) {
                                    String url = new StringBuilder(EasyConfig.getInstance().getServer() + "file/info/").append(pics[i]).toString();
                                    picPaths.add(url);
                                }
                                // Guards the "," case above, where the list is empty and the grid
                                // is never set up.
                                if (picPaths.size() > 0) {
                                    // The adapter holds at most 9 images, is read-only and uses a
                                    // 3-column grid, so 9 images fill three rows. Nested scrolling
                                    // is off so the outer NestedScrollView does all the scrolling.
                                    sceneAdapter = new PhotoPickerAdapter(OutOfColdStorageApplyInfoActivity.this, 9);
                                    sceneAdapter.setReadOnly(true);
                                    sceneRecyclerView.setLayoutManager(new GridLayoutManager(OutOfColdStorageApplyInfoActivity.this, 3));
                                    sceneRecyclerView.setAdapter(sceneAdapter);
                                    sceneRecyclerView.setNestedScrollingEnabled(false);
                                    sceneAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                        @Override
                                        public void onAddRequested() {
                                            // Asks only for the free slots, which are the maximum
                                            // minus the paths already shown, so 4 shown images
                                            // leave 9 - 4 = 5.
                                            ImageSelectActivity.start(OutOfColdStorageApplyInfoActivity.this, sceneAdapter.getMaxCount() - sceneAdapter.getPaths().size(), new ImageSelectActivity.ImageSelectListener() {
                                                @Override
                                                public void onSelected(List<String> images) {
                                                    if (imageList == null) {
                                                        imageList = new ArrayList<>();
                                                    }
                                                    // The picked images go into both imageList and the
                                                    // adapter, so their positions line up with the order
                                                    // in which they were added.
                                                    imageList.addAll(images);
                                                    sceneAdapter.addItems(images);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRemove(int index) {
                                            // Removes the same position from imageList that the
                                            // adapter reported.
                                            imageList.remove(index);
                                        }

                                        @Override
                                        public void onPreview(int index, List<String> paths) {
                                            // Opens the preview on the tapped position over the
                                            // adapter's current path list.
                                            ImagePreviewActivity.start(getContext(), paths, index);
                                        }
                                    });
                                    sceneAdapter.addItems(picPaths);
                                }
                            }
                            // Only the first goods entry is shown, and its barcode, production
                            // date and batch number are cached for onClick. A null or empty list
                            // leaves those views and fields unchanged.
                            List<OutOfColdStorageApplyInfoApi.DataBean.GoodsBean> goodsData = data.getData().listvo;
                            if (goodsData != null && goodsData.size() > 0) {
                                OutOfColdStorageApplyInfoApi.DataBean.GoodsBean listBean = goodsData.get(0);
                                goodsNameView.setText(listBean.goodsName);
                                barcodeView.setText(listBean.barcode);
                                barcode = listBean.barcode;
                                proDateView.setText(listBean.proDate);
                                proDate = listBean.proDate;
                                batchNumber = listBean.batchNumber;
                                goodsSpecView.setText(listBean.specification);
                                goodsSumView.setText(listBean.num);
                            }
                        } else {
                            showError(layout -> {
                                showLoading();
                                loadDetail(id);
                            });
                        }
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Only the goods-info view has a click listener here, and it opens the goods detail with
        // the values cached by loadDetail.
        int id = view.getId();
        if (id == R.id.tv_goods_info) {
            ColdStorageGoodsInfoActivity.start(getContext(), barcode, batchNumber, sellerEntId);
        }
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions unconsumed, so the default handling still runs.
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction draws its loading, complete and error states into this layout, which is
        // null until initViews has run.
        return statusLayout;
    }
}
