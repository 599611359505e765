/*
 * Shows the details of one goods or raw-material record fetched by id, and lets the user open the
 * edit screen for it. start packs a mode, a category and an id into the intent. initView turns the
 * mode into titles and a request type. initData reads the id and calls loadGoodsInfo, whose
 * callback fills the views and keeps the returned row in rowBean. onRightClick hands that row to
 * MaterialGoodsModifyActivity, and a success result from that screen reloads the record through
 * handleResult.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.GoodsMaterailInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品原料基本信息详情
 */
public final class MaterialGoodsInfoActivity extends BaseActivity implements StatusAction, TextView.OnEditorActionListener {

    private StatusLayout statusLayout;
    private TitleBar titleBar;
    private TextView titleText;
    private TextView goodsTypeTitle;
    private TextView goodsNameTitle;

    private TextView barCodeView;
    private TextView foodTypeView;
    private TextView goodsNameView;
    private TextView specificationView;
    private TextView unitTypeView;
    private TextView produceEntView;
    private TextView brandView;
    private TextView expiryView;
    private TextView produceAddressView;

    /**
     * funType is the caller's mode as passed to start. modeType is derived from it in initView: 2
     * for modes 0 and 7, and 1 for every other value.
     */
    private int funType;
    private int modeType;
    private String goodsId;
    private String category;
    private String typeName;
    /**
     * Last successfully loaded row. It is null before any load finishes and after any failed one,
     * which blocks editing in onRightClick.
     */
    private GoodsMaterailInfoApi.RowBean rowBean;


    /**
     * The modeType argument is stored under the "funType" key, which is the key initView reads, so
     * it arrives as funType rather than modeType.
     */
    public static void start(Context context, String goodsId, int modeType, String category) {
        Intent intent = new Intent(context, MaterialGoodsInfoActivity.class);
        intent.putExtra("funType", modeType);
        intent.putExtra("category", category);
        intent.putExtra("id", goodsId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_goods_info;
    }

    private void initViews() {
        statusLayout = findViewById(R.id.hl_status_hint);
        titleBar = findViewById(R.id.tb_title);
        barCodeView = findViewById(R.id.tv_bar_code);
        titleText = findViewById(R.id.tv_title);
        goodsTypeTitle = findViewById(R.id.tv_goods_type_title);
        foodTypeView = findViewById(R.id.tv_food_type);
        goodsNameTitle = findViewById(R.id.tv_goods_name_title);
        goodsNameView = findViewById(R.id.tv_goods_name);
        specificationView = findViewById(R.id.tv_goods_specse);
        unitTypeView = findViewById(R.id.tv_unit_type);
        expiryView = findViewById(R.id.tv_expiry);
        brandView = findViewById(R.id.tv_goods_brand);
        produceEntView = findViewById(R.id.tv_produce_ent);
        produceAddressView = findViewById(R.id.tv_produce_address);
    }

    @Override
    public void initView() {
        initViews();
        funType = getInt("funType");
        // Each branch sets the bar title, section title and field labels, and picks modeType. For
        // example, funType 5 or 6 gives product labels with modeType 1, while 7 gives raw-material
        // labels with modeType 2. The default branch leaves the two field labels as the layout
        // defines them.
        switch (funType) {
            case 0:
                titleBar.setTitle("原辅料详情");
                typeName = "原辅料";
                titleText.setText("原辅料基本信息");
                goodsTypeTitle.setText("原辅料类别    ");
                goodsNameTitle.setText("原辅料名称    ");
                modeType = 2;
                break;
            case 1:
                titleBar.setTitle("食品详情");
                typeName = "食品";
                titleText.setText("食品基本信息");
                goodsTypeTitle.setText("食品类别    ");
                goodsNameTitle.setText("食品名称    ");
                modeType = 1;
                break;
            case 5:
            case 6:
                titleBar.setTitle("产品详情");
                typeName = "产品";
                titleText.setText("产品基本信息");
                goodsTypeTitle.setText("产品类别    ");
                goodsNameTitle.setText("产品名称    ");
                modeType = 1;
                break;

            case 7:
                titleBar.setTitle("原料详情");
                typeName = "原料";
                titleText.setText("原料基本信息");
                goodsTypeTitle.setText("原料类别");
                goodsNameTitle.setText("原料名称");
                modeType = 2;
                break;

            default:
                titleBar.setTitle("详情");
                typeName = "商品";
                titleText.setText("基本信息");
                modeType = 1;
                break;
        }
    }


    @Override
    public void initData() {
        category = getString("category");
        goodsId = getString("id");

        // modeType must already have been set by initView. The id read just above is what the
        // request actually sends.
        loadGoodsInfo(String.valueOf(modeType));
    }

    /**
     * requestCode is ignored. Only a returned "Success" extra of true triggers a reload, so
     * cancelling the edit screen or returning no data leaves the current values on screen.
     */
    private void handleResult(int requestCode, Intent data) {
        if (data != null && data.getBooleanExtra("Success", false)) {
            loadGoodsInfo(String.valueOf(modeType));
        }
    }


    /**
     * 根据商品Id获取当前商品信息
     */
    public void loadGoodsInfo(String goodsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("modeType", goodsType);

            // The request carries only goodsId. goodsType is kept so that the retry in onFail can
            // call this method again with the same value.
            EasyHttp.get(this)
                    .api(new GoodsMaterailInfoApi()
                            .setId(goodsId)
                    )
                    .request(new HttpCallback<HttpData<GoodsMaterailInfoApi.RowBean>>(this) {
                        @Override
                        public void onStart(Call call) {
                            showLoading();
                        }

                        @Override
                        public void onSucceed(HttpData<GoodsMaterailInfoApi.RowBean> result) {
                            timber.log.Timber.d("Hello %s", result.getMessage());
                            showComplete();
                            if (result.getCode() == 0) {
                                // Saved before the views are filled so the edit screen can receive
                                // the same row.
                                rowBean = result.getData();

                                barCodeView.setText(result.getData().barcode);
                                goodsNameView.setText(result.getData().goodsName);

                                // Joins the three category levels with slashes and drops null
                                // levels. For example, large "A", middle null and small "C" give
                                // "A/C", and three nulls give an empty string. A null large level
                                // with a middle one present yields a leading slash, as in "/B".
                                foodTypeView.setText(new StringBuffer()
                                        .append(result.getData().largeCategoryView != null ? result.getData().largeCategoryView : "")
                                        .append(result.getData().middleCategoryView != null ? "/" + result.getData().middleCategoryView : "")
                                        .append(result.getData().smallCategoryView != null ? "/" + result.getData().smallCategoryView : "")
                                        .toString());

                                unitTypeView.setText(result.getData().minSaleUnitView);
                                specificationView.setText(result.getData().specification);
                                produceEntView.setText(result.getData().prodEntName);


                                // A shelf life of 0, or an empty trademark or origin, leaves that
                                // view with whatever text it already had rather than clearing it.
                                if (result.getData().shelfLife != 0) {
                                    expiryView.setText(String.valueOf(result.getData().shelfLife));
                                }

                                if (!TextUtils.isEmpty(result.getData().trademark)) {
                                    brandView.setText(result.getData().trademark);
                                }

                                if (!TextUtils.isEmpty(result.getData().origin)) {
                                    produceAddressView.setText(result.getData().origin);
                                }

                            } else {
                                // A non-zero code shows the server message and an error state with
                                // no retry listener, unlike onFail.
                                ToastUtils.show(result.getMessage());
                                showError(null);
                                rowBean = null;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            ToastUtils.show("发生错误");
                            showComplete();
                            // Tapping the error layout shows the loading state and repeats the
                            // request with the same goodsType.
                            showError(layout -> {
                                showLoading();
                                loadGoodsInfo(goodsType);
                            });
                            rowBean = null;
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }


    @Override
    public void onRightClick(View view) {
        // Editing needs a loaded row. The modify screen gets funType and the row, and its result
        // is routed to handleResult so that a successful save refreshes this page.
        if (rowBean != null) {
            Intent intent = new Intent(getContext(), MaterialGoodsModifyActivity.class);
            intent.putExtra("funType", funType);
            intent.putExtra("DataBean", rowBean);
            startActivityForResult(intent, (i, intent1) -> {
                handleResult(i, intent1);
            });
        } else {
            ToastUtils.show("发生错误，无法修改");
        }

    }

}
