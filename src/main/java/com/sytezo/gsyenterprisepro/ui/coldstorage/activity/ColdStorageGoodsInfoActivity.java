/*
 * Shows the detail page for one cold-storage goods item. start() puts the barcode, batch number
 * and seller enterprise id into the Intent, and initData reads them back and posts them as a JSON
 * body to the goods-info API. initViews binds the basic text fields and five license groups, each
 * made of a container, a number, a date and an image grid. On success the callback fills the text
 * fields and maps the category code to a label. Each license whose label matches one of five fixed
 * titles reveals its group and loads its comma-separated image URLs into a read-only three-column
 * grid. A failed or unsuccessful response switches the status layout to an error state, whose
 * retry shows loading and calls loadGoodsInfo again.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;
import com.sytezo.gsyenterprisepro.ui.coldstorage.api.ColdStorageGoodsInfoApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;

import java.util.Arrays;
import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import app.adapter.PhotoPickerAdapter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 商品详情
 */
public final class ColdStorageGoodsInfoActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusAction {

    private TitleBar titleBar;
    /**
     * Handed to StatusAction through getStatusLayout, so the loading, complete and error states
     * this screen shows are drawn on this view.
     */
    private StatusLayout statusLayout;
    private UserInfoApi.UserBean userBean;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Used only by shakeView to bring a view into sight before showing a hint.
     */
    private NestedScrollView scrollView;

    private TextView goodsNameView;
    private TextView goodsTypeView;
    private TextView barcodeView;
    /**
     * Bound to tv_pro_date but filled with the shelfLife value converted to text.
     */
    private TextView shelfLifeView;
    private TextView specView;
    /**
     * Filled from the response's minSaleUnitView field.
     */
    private TextView goodsUnitView;
    private TextView goodsSumView;
    private TextView brandView;
    private TextView prodEntView;
    private TextView originView;

    /**
     * Each license group has a container that the success callback sets VISIBLE, number and date
     * texts, and an image grid whose adapter is built inside the callback. This group is filled by
     * the license labelled 入境货物检验检疫证明.
     */
    private LinearLayout entryLayout;
    private TextView entryNoView;
    private TextView entryDateView;
    private RecyclerView entryImages;
    /**
     * Recreated each time a matching license is processed, replacing any adapter already set on
     * the grid.
     */
    private PhotoPickerAdapter entryAdapter;
    private List<String> entryUrls;

    /**
     * Filled by the license labelled 海关进口货物报关单.
     */
    private LinearLayout customsLayout;
    private TextView customsNoView;
    private TextView customsDateView;
    private RecyclerView customsImages;
    private PhotoPickerAdapter customsAdapter;
    private List<String> customsUrls;

    /**
     * Filled by the license labelled 新冠病毒核酸检测证明.
     */
    private LinearLayout covidLayout;
    private TextView covidNoView;
    private TextView covidDateView;
    private RecyclerView covidImages;
    private PhotoPickerAdapter covidAdapter;
    private List<String> covidUrls;

    /**
     * Filled by the license labelled 消毒记录.
     */
    private LinearLayout disinfectLayout;
    private TextView disinfectNoView;
    private TextView disinfectDateView;
    private RecyclerView disinfectImages;
    private PhotoPickerAdapter disinfectAdapter;
    private List<String> disinfectUrls;

    /**
     * Filled by the license labelled 合格证.
     */
    private LinearLayout certLayout;
    private TextView certNoView;
    private TextView certDateView;
    private RecyclerView certImages;
    private PhotoPickerAdapter certAdapter;
    private List<String> certUrls;

    private String pendingText;


    /**
     * These three request keys are read from the Intent in initData and sent as the JSON body.
     * Because they are held as fields, every retry resends the same values.
     */
    private String barcode;
    private String batchNumber;
    private String sellerEntId;

    /**
     * 根据商品类别编码显示商品类型
     */
    private void showCategory(String code) {
        // The switch matches exact strings, for example "20" sets 国产预包装. An unknown code takes the
        // default branch and leaves the previous text in place. A null code throws
        // NullPointerException, as a Java switch on a null String always does.
        switch (code) {
            case "10":
                goodsTypeView.setText("进口商品");
                break;
            case "20":
                goodsTypeView.setText("国产预包装");
                break;
            case "30":
                goodsTypeView.setText("散装食品");
                break;
            case "40":
                goodsTypeView.setText("食用农产品");
                break;
            case "50":
                goodsTypeView.setText("保健食品");
                break;
            case "60":
                goodsTypeView.setText("特殊商品");
                break;
            case "70":
                goodsTypeView.setText("食品添加剂");
                break;
            case "90":
                goodsTypeView.setText("其他");
                break;
            default:
                break;
        }
    }

    /**
     * The extra keys written here must match the keys initData reads with getString. Otherwise the
     * request is sent without those values.
     */
    public static void start(Context context, String barcode, String batchNumber, String sellerEntId) {
        Intent intent = new Intent(context, ColdStorageGoodsInfoActivity.class);
        intent.putExtra("barcode", barcode);
        intent.putExtra("batchNumber", batchNumber);
        intent.putExtra("sellerEntId", sellerEntId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_cold_storage_goods_info;
    }

    @Override
    public void initView() {
        // Binds every view reference used later by the success callback and shakeView.
        initViews();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false means the editor action is not consumed, so the widget's default
        // handling still runs.
        return false;
    }


    /**
     * 抖动效果，并滚动到该控件后提示
     */
    private void shakeView(View view, String title) {
        // Plays shake_anim on the view, then scrolls to 120 px above its top, so a view with
        // getTop() of 600 gives a scroll target of 480. getTop is measured from the view's parent,
        // so the target only matches the scroll position when that parent is the scroll content
        // itself.
        view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.shake_anim));
        scrollView.smoothScrollTo(0, view.getTop() - 120);
        toast(title);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    private void initViews() {
        // init titlebar
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);

        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        goodsTypeView = (TextView) findViewById(R.id.tv_goods_type);
        barcodeView = (TextView) findViewById(R.id.tv_barcode);
        shelfLifeView = (TextView) findViewById(R.id.tv_pro_date);
        specView = (TextView) findViewById(R.id.tv_goods_spec);
        goodsUnitView = (TextView) findViewById(R.id.tv_goods_unit);
        goodsSumView = (TextView) findViewById(R.id.tv_goods_sum);
        brandView = (TextView) findViewById(R.id.tv_goods_brand);


        prodEntView = (TextView) findViewById(R.id.tv_pro_ent);
        originView = (TextView) findViewById(R.id.tv_pro_place);

        // The five license groups are bound in the same order each time: container, number text,
        // date text, then image grid.
        entryLayout = (LinearLayout) findViewById(R.id.ll_rj);
        entryNoView = (TextView) findViewById(R.id.tv_rj_no);
        entryDateView = (TextView) findViewById(R.id.tv_rj_date);
        entryImages = (RecyclerView) findViewById(R.id.rv_rj_img);

        customsLayout = (LinearLayout) findViewById(R.id.ll_hg);
        customsNoView = (TextView) findViewById(R.id.tv_hg_no);
        customsDateView = (TextView) findViewById(R.id.tv_hg_date);
        customsImages = (RecyclerView) findViewById(R.id.rv_hg_img);

        covidLayout = (LinearLayout) findViewById(R.id.ll_xg);
        covidNoView = (TextView) findViewById(R.id.tv_xg_no);
        covidDateView = (TextView) findViewById(R.id.tv_xg_date);
        covidImages = (RecyclerView) findViewById(R.id.rv_xg_img);

        disinfectLayout = (LinearLayout) findViewById(R.id.ll_xd);
        disinfectNoView = (TextView) findViewById(R.id.tv_xd_no);
        disinfectDateView = (TextView) findViewById(R.id.tv_xd_date);
        disinfectImages = (RecyclerView) findViewById(R.id.rv_xd_img);

        certLayout = (LinearLayout) findViewById(R.id.ll_zj);
        certNoView = (TextView) findViewById(R.id.tv_zj_no);
        certDateView = (TextView) findViewById(R.id.tv_zj_date);
        certImages = (RecyclerView) findViewById(R.id.rv_zj_img);
    }

    @Override
    public void initData() {

        // Reads the extras stored by start under the same keys.
        barcode = getString("barcode");
        batchNumber = getString("batchNumber");
        sellerEntId = getString("sellerEntId");
        // Loading is shown before the request, and the callback clears it with showComplete in
        // both the success and failure paths.
        showLoading();
        loadGoodsInfo();
    }

    public void loadGoodsInfo() {

        // With org.json, putting a null value removes the key, so a missing extra is simply left
        // out of the body rather than sent as null.
        JSONObject object = new JSONObject();

        // The try exists because JSONObject.put declares JSONException. If it is thrown, no
        // request is sent, only a stack trace is printed, and the loading state stays on screen.
        try {
            object.put("barcode", barcode);
            object.put("batchNumber", batchNumber);
            object.put("sellerEntId", sellerEntId);
            // Posts the JSON text to ColdStorageGoodsInfoApi. The callback receives this activity
            // and parses the reply as HttpData wrapping a DataBean.
            EasyHttp.post(this)
                    .api(new ColdStorageGoodsInfoApi())
                    .json(object.toString())
                    .request(new HttpCallback<HttpData<ColdStorageGoodsInfoApi.DataBean>>(this) {

                        @Override
                        public void onFail(Exception e) {
                            // Runs the base failure handling first and clears loading before
                            // switching to the error state. Its retry lambda re-enters
                            // loadGoodsInfo, so each tap on retry sends one more request.
                            super.onFail(e);
                            showComplete();
                            // 显示重试提示
                            showError(layout -> {
                                // 显示加载中
                                showLoading();
                                // 重新请求商品详情
                                loadGoodsInfo();
                            });
                        }

                        // Left empty. Loading is already shown by initData or by the retry lambda
                        // before the request starts.
                        @Override
                        public void onStart(Call call) {

                        }

                        @Override
                        public void onSucceed(HttpData<ColdStorageGoodsInfoApi.DataBean> result) {
                            // 关闭加载状态
                            showComplete();
                            // isSuccess separates a reply that arrived but reports failure, which
                            // goes to the else branch and its retry, from a good one. Only a good
                            // reply fills the fields below.
                            if (result.isSuccess()) {
                                showCategory(result.getData().goodsLargeCategory);
                                goodsNameView.setText(result.getData().goodsName);
                                barcodeView.setText(result.getData().barcode);
                                specView.setText(result.getData().specification);
                                goodsUnitView.setText(result.getData().minSaleUnitView);
                                // String.valueOf turns the shelf-life value into text, since
                                // setText is given a String here.
                                shelfLifeView.setText(String.valueOf(result.getData().shelfLife));
                                brandView.setText(result.getData().trademark);
                                prodEntView.setText(result.getData().prodEntName);
                                originView.setText(result.getData().origin);

                                List<ColdStorageGoodsInfoApi.DataBean.LicenseVos> licenseVos = result.getData().licenseVos;
                                // A null or empty license list skips the loop and leaves every
                                // license group as the layout defines it.
                                if (licenseVos != null && licenseVos.size() > 0) {
                                    for (ColdStorageGoodsInfoApi.DataBean.LicenseVos licenseVo : licenseVos) {
                                        // Labels are compared exactly with equals, and a label
                                        // matching none of the five titles is ignored. If two
                                        // licenses share a label, the later one overwrites the
                                        // number and date and replaces the adapter, so only its
                                        // images remain.
                                        if (licenseVo.label.equals("合格证")) {
                                            certLayout.setVisibility(View.VISIBLE);
                                            certNoView.setText(licenseVo.licNo);
                                            certDateView.setText(licenseVo.licDate);
                                            // The adapter is read-only and shown in a three-column
                                            // grid. Nested scrolling is turned off so the grid
                                            // moves with the outer NestedScrollView instead of
                                            // scrolling on its own.
                                            certAdapter = new PhotoPickerAdapter(ColdStorageGoodsInfoActivity.this, 9);
                                            certAdapter.setReadOnly(true);
                                            certImages.setLayoutManager(new GridLayoutManager(ColdStorageGoodsInfoActivity.this, 3));
                                            certImages.setAdapter(certAdapter);
                                            certImages.setNestedScrollingEnabled(false);
                                            // Add and remove do nothing because the grid is
                                            // read-only. A preview opens ImagePreviewActivity on
                                            // the tapped index with the full path list.
                                            certAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                                @Override
                                                public void onAddRequested() {
                                                }

                                                @Override
                                                public void onRemove(int position) {
                                                }

                                                @Override
                                                public void onPreview(int startPosition, List<String> paths) {
                                                    ImagePreviewActivity.start(getContext(), paths, startPosition);
                                                }
                                            });
                                            // URLs arrive as one comma-separated string, so
                                            // "a.jpg,b.jpg" gives two grid items. Java's split
                                            // drops trailing empty parts, so "a.jpg," gives one
                                            // item, while an empty string still gives a single
                                            // empty item.
                                            certAdapter.addItems(Arrays.asList(licenseVo.url.split(",")));

                                        } else if (licenseVo.label.equals("入境货物检验检疫证明")) {
                                            // Same setup as the 合格证 branch, applied to the entry
                                            // inspection group and its own adapter.
                                            entryLayout.setVisibility(View.VISIBLE);
                                            entryNoView.setText(licenseVo.licNo);
                                            entryDateView.setText(licenseVo.licDate);
                                            entryAdapter = new PhotoPickerAdapter(ColdStorageGoodsInfoActivity.this, 9);
                                            entryAdapter.setReadOnly(true);
                                            entryImages.setLayoutManager(new GridLayoutManager(ColdStorageGoodsInfoActivity.this, 3));
                                            entryImages.setAdapter(entryAdapter);
                                            entryImages.setNestedScrollingEnabled(false);
                                            entryAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                                @Override
                                                public void onAddRequested() {
                                                }

                                                @Override
                                                public void onRemove(int position) {
                                                }

                                                @Override
                                                public void onPreview(int startPosition, List<String> paths) {
                                                    ImagePreviewActivity.start(getContext(), paths, startPosition);
                                                }
                                            });
                                            // The same comma splitting fills the entry inspection
                                            // grid.
                                            entryAdapter.addItems(Arrays.asList(licenseVo.url.split(",")));

                                        } else if (licenseVo.label.equals("海关进口货物报关单")) {
                                            // Same setup as the 合格证 branch, applied to the customs
                                            // declaration group.
                                            customsLayout.setVisibility(View.VISIBLE);
                                            customsNoView.setText(licenseVo.licNo);
                                            customsDateView.setText(licenseVo.licDate);
                                            customsAdapter = new PhotoPickerAdapter(ColdStorageGoodsInfoActivity.this, 9);
                                            customsAdapter.setReadOnly(true);
                                            customsImages.setLayoutManager(new GridLayoutManager(ColdStorageGoodsInfoActivity.this, 3));
                                            customsImages.setAdapter(customsAdapter);
                                            customsImages.setNestedScrollingEnabled(false);
                                            customsAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                                @Override
                                                public void onAddRequested() {
                                                }

                                                @Override
                                                public void onRemove(int position) {
                                                }

                                                @Override
                                                public void onPreview(int startPosition, List<String> paths) {
                                                    ImagePreviewActivity.start(getContext(), paths, startPosition);
                                                }
                                            });
                                            // The same comma splitting fills the customs
                                            // declaration grid.
                                            customsAdapter.addItems(Arrays.asList(licenseVo.url.split(",")));

                                        } else if (licenseVo.label.equals("新冠病毒核酸检测证明")) {
                                            // Same setup as the 合格证 branch, applied to the
                                            // nucleic-acid test group.
                                            covidLayout.setVisibility(View.VISIBLE);
                                            covidNoView.setText(licenseVo.licNo);
                                            covidDateView.setText(licenseVo.licDate);
                                            covidAdapter = new PhotoPickerAdapter(ColdStorageGoodsInfoActivity.this, 9);
                                            covidAdapter.setReadOnly(true);
                                            covidImages.setLayoutManager(new GridLayoutManager(ColdStorageGoodsInfoActivity.this, 3));
                                            covidImages.setAdapter(covidAdapter);
                                            covidImages.setNestedScrollingEnabled(false);
                                            covidAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                                @Override
                                                public void onAddRequested() {
                                                }

                                                @Override
                                                public void onRemove(int position) {
                                                }

                                                @Override
                                                public void onPreview(int startPosition, List<String> paths) {
                                                    ImagePreviewActivity.start(getContext(), paths, startPosition);
                                                }
                                            });
                                            // The same comma splitting fills the nucleic-acid test
                                            // grid.
                                            covidAdapter.addItems(Arrays.asList(licenseVo.url.split(",")));

                                        } else if (licenseVo.label.equals("消毒记录")) {
                                            // Same setup as the 合格证 branch, applied to the
                                            // disinfection record group. This is the last title
                                            // checked, and any other label falls through with no
                                            // effect.
                                            disinfectLayout.setVisibility(View.VISIBLE);
                                            disinfectNoView.setText(licenseVo.licNo);
                                            disinfectDateView.setText(licenseVo.licDate);
                                            disinfectAdapter = new PhotoPickerAdapter(ColdStorageGoodsInfoActivity.this, 9);
                                            disinfectAdapter.setReadOnly(true);
                                            disinfectImages.setLayoutManager(new GridLayoutManager(ColdStorageGoodsInfoActivity.this, 3));
                                            disinfectImages.setAdapter(disinfectAdapter);
                                            disinfectImages.setNestedScrollingEnabled(false);
                                            disinfectAdapter.setListener(new PhotoPickerAdapter.OnPhotoActionListener() {
                                                @Override
                                                public void onAddRequested() {
                                                }

                                                @Override
                                                public void onRemove(int position) {
                                                }

                                                @Override
                                                public void onPreview(int startPosition, List<String> paths) {
                                                    ImagePreviewActivity.start(getContext(), paths, startPosition);
                                                }
                                            });
                                            // The same comma splitting fills the disinfection
                                            // record grid.
                                            disinfectAdapter.addItems(Arrays.asList(licenseVo.url.split(",")));
                                        }
                                    }
                                }
                            } else {
                                // 请求未成功，显示重试提示
                                showError(layout -> {
                                    // 显示加载中
                                    showLoading();
                                    // 重新请求商品详情
                                    loadGoodsInfo();
                                });
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view bound in initViews. It is null until initView has run, so status calls
        // made before binding have no layout to act on.
        return statusLayout;
    }


}
