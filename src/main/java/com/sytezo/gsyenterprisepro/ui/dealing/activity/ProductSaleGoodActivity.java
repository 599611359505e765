/*
 * Shows one stock row for a sale and turns the entered count and price into a sale line item. The
 * row arrives as an intent extra; initData fills the labels from it and requests licence data. In
 * detail mode it instead fetches a material-use record, only to show its cold storage name. Clicks
 * on the cold storage and licence labels open picker activities, and their results, like the
 * licence request, write into the shared saleItem. The next button validates the inputs, completes
 * saleItem and posts it on the default EventBus before closing; in detail mode every click does
 * nothing.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UpdateImageApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsColdApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.GoodsLicenceApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.SaleAddVo;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.model.SaleAddItem;
import app.util.ImageLoader;
import app.adapter.PhotoPickerAdapter;
import app.icons.NumberUtils;
import app.util3.StringHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

public final class ProductSaleGoodActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Stores the row under the key "bean", which initData reads back with getSerializableExtra, so
     * the row must survive serialization.
     */
    public static Intent newIntent(Activity activity, StockListApi.RowBean bean) {
        return new Intent(activity, ProductSaleGoodActivity.class)
                .putExtra("bean", bean);
    }

    @BindView(R.id.tv_code) public TextView tv_code;
    @BindView(R.id.tv_name) public TextView tv_name;
    @BindView(R.id.tv_safe_date) public TextView tv_safe_date;
    @BindView(R.id.tv_unit) public TextView tv_unit;
    @BindView(R.id.tv_batch) public TextView tv_batch;
    @BindView(R.id.ll_stock) public LinearLayout ll_stock;
    @BindView(R.id.tv_stock) public TextView tv_stock;
    @BindView(R.id.tv_spce) public TextView tv_spce;
    @BindView(R.id.tv_cold) public TextView tv_cold;
    @BindView(R.id.tv_licence) public TextView tv_licence;
    @BindView(R.id.et_count) public EditText et_count;
    @BindView(R.id.et_price) public EditText et_price;

    @BindView(R.id.btn_next) public SubmitButton btn_next;
    @BindView(R.id.mScrollView) public NestedScrollView mScrollView;

    /**
     * Filled only outside detail mode. The click handler and the stock check read it, so those
     * paths rely on initData having taken the non-detail branch.
     */
    private StockListApi.RowBean stockRow;
    /**
     * Builds up the line item in steps. initData sets the stock row. The licence request or picker
     * sets mid and quarantineInspectionNo, and the cold picker sets the cold storage. Submit adds
     * count, price and total. A later write overwrites an earlier one, so a picked licence
     * replaces the one loaded automatically.
     */
    private SaleAddVo.ListvoBean saleItem;
    /**
     * Set only in detail mode, from the "detail" extra.
     */
    private MaterialUseListApi.RowBean materialUseRow;
    private boolean detailMode;

    private MenuDialog.Builder menuDialogBuilder;
    private DateDialog.Builder dateDialogBuilder;
    private MessageDialog.Builder messageDialogBuilder;

    /**
     * Consumed from the front by uploadImagesAndSave; each successful upload removes index 0.
     */
    private List<String> imagePaths;

    @Override
    public void initView() {
        et_price.setOnEditorActionListener(this);
        detailMode = getBoolean("isDetail");
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // 设置沉浸式状态栏
        return super.createStatusBarConfig().statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_sale_good_activity;
    }

    /**
     * Requests the record by id and shows only the first listvo entry's cold storage name. An
     * empty list or an unsuccessful response leaves tv_cold as it was.
     */
    private void loadMaterialDetail(String id) {
        GetRequest request = (GetRequest) EasyHttp.get(this)
                .api(new MaterialUseDetailApi().setId(id));
        request.request(new HttpCallback<HttpData<MaterialUseDetailApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<MaterialUseDetailApi.Bean> data) {
                if (data.isSuccess() && null != data.getData()) {
                    if (data.getData().listvo.size() > 0) {
                        tv_cold.setText(data.getData().listvo.get(0).coldStorageName);
                    }
                }
            }

            @Override
            public void onFail(Exception exception) {
                super.onFail(exception);
            }

            // Both lifecycle hooks are overridden without calling super, so the base callback's
            // start and end handling does not run for this request.
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }
        });
    }

    @Override
    public void initData() {
        // Created before either branch so the asynchronous callbacks and the pickers always have
        // an object to write into.
        saleItem = new SaleAddVo.ListvoBean();

        if (detailMode) {
            materialUseRow = (MaterialUseListApi.RowBean) getIntent().getSerializableExtra("detail");
            loadMaterialDetail(materialUseRow.id);
        } else {
            stockRow = (StockListApi.RowBean) getIntent().getSerializableExtra("bean");
            saleItem.stock = stockRow;
            tv_code.setText(stockRow.barcode);
            tv_name.setText(stockRow.goodsName);
            tv_safe_date.setText(stockRow.shelfLife);
            tv_unit.setText(stockRow.minSaleUnitName);
            tv_batch.setText(stockRow.batchNumber);
            tv_stock.setText(stockRow.stockQuantity);
            tv_spce.setText(stockRow.specification);

            // Barcode and production date are the lookup keys here; the same pair is sent to the
            // cold storage picker in onViewClicked.
            loadLicence(stockRow.barcode, stockRow.proDate);
        }



    }

    /**
     * Sends barcode and proDate as a JSON body. On success, the first returned row's mid becomes
     * the chosen licence, setting the same saleItem fields that onLicenceResult sets for a picked
     * licence.
     */
    public void loadLicence(String barcode, String proDate) {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("barcode", barcode);
        map.put("proDate", proDate);

        PostRequest request = (PostRequest) EasyHttp.post(this)
                .api(new GoodsLicenceApi());

        ((PostRequest) request.json(map))
                .request(new HttpCallback<HttpDataList<GoodsLicenceApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpDataList<GoodsLicenceApi.RowBean> data) {
                        if (data.isSuccess() && null != data.getData() && data.getData().size() > 0) {
                            // getSaleItem returns this activity's own saleItem field, so this
                            // write lands in the object that is later posted on submit.
                            getSaleItem(ProductSaleGoodActivity.this).mid = data.getData().get(0).mid;
                            tv_licence.setText(getSaleItem(ProductSaleGoodActivity.this).mid);
                            // vos is scanned when it has any entry. If several entries have
                            // licType "2", the last one wins.
                            if (data.getData().get(0).vos != null && data.getData().get(0).vos.size() > 0) {
                                for (GoodsLicenceApi.RowBean.VosBean bean : data.getData().get(0).vos) {
                                    if ("2".equals(bean.licType)) {
                                        getSaleItem(ProductSaleGoodActivity.this).quarantineInspectionNo = bean.licNo;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        super.onFail(exception);
                    }
                });
    }


    @OnClick({R.id.btn_next, R.id.tv_cold, R.id.tv_licence})
    public void onViewClicked(View v) {
        // In detail mode the screen is read only, so none of the three bound clicks acts.
        if (detailMode) {
            return;
        }
        switch (v.getId()) {
            // Opens the cold storage picker with the row's barcode and production date; the lambda
            // routes its result to onColdResult.
            case R.id.tv_cold:

                ((com.hjq.base.BaseActivity) this.context).startActivityForResult(ColdListActivity.newIntentWithParams(getActivity(), 0, stockRow.barcode,stockRow.proDate), (resultCode, data) -> onColdResult(resultCode, data));
                break;

            // Opens the licence picker with the whole stock row; the chosen row comes back through
            // onLicenceResult.
            case R.id.tv_licence:
                ((com.hjq.base.BaseActivity) this.context).startActivityForResult(LicenceListActivity.newIntentWithBean(getActivity(), 0, stockRow), (resultCode, data) -> onLicenceResult(resultCode, data));
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first failure, which shakes the offending
                // field and scrolls to it. A licence must be present, whether it was loaded
                // automatically or picked.
                if (StringHelper.isTextViewEmpty(tv_licence)) {
                    showErrorAt(tv_licence, "请选择证照信息");
                    return;
                }
                if (StringHelper.isEditTextEmpty(et_count)) {
                    showErrorAt(et_count, "请输入使用数量");
                    return;
                }

                // Text that is not a number, such as ".", is refused like an empty count. For
                // example, "1.5" passes and "0" is rejected.
                try {
                    Double.parseDouble(et_count.getText().toString());
                } catch (NumberFormatException e) {
                    showErrorAt(et_count, "请输入使用数量");
                    return;
                }
                if (Double.parseDouble(et_count.getText().toString()) <= 0) {
                    showErrorAt(et_count, "销售数量必须大于0");
                    return;
                }

                // Compares count with stock as doubles. A count of "5" against a stockQuantity of
                // "3" is refused, while "3" passes, because only a strictly greater count fails.
                // stockQuantity is parsed without a guard, so it must hold numeric text.
                if (Double.parseDouble(et_count.getText().toString()) > Double.parseDouble(stockRow.stockQuantity)) {
                    showErrorAt(et_count, "销售数量不能大于库存");
                    return;
                }

                saleItem.num = et_count.getText().toString();
                // An empty price is stored as "0", so the total below always gets two parseable
                // numbers from NumberUtils.multiply2, formatted by formatTwoDecimals.
                saleItem.unitPrice = StringHelper.isEditTextEmpty(et_price) ? "0" : et_price.getText().toString();
                saleItem.total = NumberUtils.formatTwoDecimals(NumberUtils.multiply2(Double.parseDouble(saleItem.num), Double.parseDouble(saleItem.unitPrice)));
                // Hands the finished item over through the default EventBus rather than as an
                // activity result, then resets the button and closes the screen.
                org.greenrobot.eventbus.EventBus.getDefault().post(new SaleAddItem(1, saleItem));
                btn_next.reset();
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Static accessors over private state; the anonymous callbacks use them to reach this
     * instance's saleItem, imagePaths and upload step.
     */
    public static SaleAddVo.ListvoBean getSaleItem(ProductSaleGoodActivity activity) {
        return activity.saleItem;
    }

    /**
     * Returns the field itself, not a copy, so removing from the result changes the activity's
     * upload queue.
     */
    public static List getImagePaths(ProductSaleGoodActivity activity) {
        return activity.imagePaths;
    }

    public static void continueSubmit(ProductSaleGoodActivity activity, PhotoPickerAdapter adapter) {
        activity.uploadImagesAndSave(adapter);
    }

    /**
     * Applied only on RESULT_OK with data; a cancelled picker leaves the current licence and
     * inspection number untouched. The inspection number is taken from the vos entries with
     * licType "2", in the same way as in loadLicence.
     */
    private void onLicenceResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            GoodsLicenceApi.RowBean bean = (GoodsLicenceApi.RowBean) data.getSerializableExtra("bean");
            saleItem.mid = bean.mid;
            tv_licence.setText(bean.mid);
            if (bean.vos != null && bean.vos.size() > 0) {
                for (GoodsLicenceApi.RowBean.VosBean vosBean : bean.vos) {
                    if ("2".equals(vosBean.licType)) {
                        saleItem.quarantineInspectionNo = vosBean.licNo;
                    }
                }
            }
        }
    }


    /**
     * A cancelled pick changes nothing. Otherwise the whole cold storage row is kept in saleItem
     * together with its selfCodStorage value, and its name is shown.
     */
    private void onColdResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            GoodsColdApi.RowBean bean = (GoodsColdApi.RowBean) data.getSerializableExtra("bean");
            saleItem.coldInfo = bean;
            tv_cold.setText(bean.coldStorageName);
            saleItem.selfCodStorage = bean.selfCodStorage;
        }
    }

    /**
     * Passes no extra offset, so the scroll target is 120 pixels above the field's top.
     */
    private void showErrorAt(View view, String message) {
        shakeAndShowError(view, message, 0);
    }

    /**
     * view.getTop is measured within the field's direct parent, so the scroll target matches the
     * field's place in the scroll content only when that parent starts at its top. Example: a top
     * of 800 with offset 0 scrolls to 680, leaving 120 pixels above the field.
     */
    private void shakeAndShowError(View view, String message, int scrollOffset) {
        // Shake animation effect
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));

        // Scroll to that position
        mScrollView.smoothScrollTo(0,
                view.getTop() + scrollOffset - 120);

        // Show the error on the button and as a toast
        btn_next.showError(1000L);

        // The toast runs after the shake, scroll and button error, so every validation failure
        // gives all four signals.
        toast(message);
    }


    /**
     * The builder is created once and reused. Title and listener are set again on every call, so
     * the latest call decides which TextView receives the date. The chosen parts are joined as
     * year-month-day exactly as the dialog supplies them.
     */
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
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        String citeText = String.format("%s-%s-%s", year, month, day);
                        view.getId();
                        view.setText(citeText);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    /**
     * Uploads images one at a time as a chain. Each success adds the returned path to the adapter,
     * drops the first queued path and calls this method again through continueSubmit. The chain
     * ends when the queue is empty and the loading dialog is hidden. A failed or unsuccessful
     * upload stops the chain, with the remaining paths still queued.
     */
    private void uploadImagesAndSave(PhotoPickerAdapter adapter) {
        if (imagePaths == null || imagePaths.size() == 0) {
            hideDialog();
            return;
        }
        PostRequest request;

        // Only the head of the queue is sent per call; the "stock" value is passed to
        // StringHelper.uploadImage as given.
        request = (PostRequest) StringHelper.uploadImage("stock", new File(imagePaths.get(0)), EasyHttp.post(this));
        request.request(new OnUpdateListener<HttpData<UpdateImageApi.FileBean>>() {

            @Override
            public void onSucceed(HttpData<UpdateImageApi.FileBean> data) {
                if (!data.isSuccess() || data.getData() == null) {
                    com.hjq.toast.ToastUtils.show("上传失败");
                    hideDialog();
                    return;
                }

                // The adapter receives both the display URL built from the relative path and the
                // relative path itself.
                adapter.addPathWithName(ImageLoader.buildImageUrl(data.getData().getRelativePath()), data.getData().getRelativePath());

                getImagePaths(ProductSaleGoodActivity.this).remove(0);

                // 继续上传
                continueSubmit(ProductSaleGoodActivity.this, adapter);

            }

            // Each request in the chain shows the loading dialog when it starts; onEnd and the
            // failure paths hide it again.
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onFail(Exception exception) {
                com.hjq.toast.ToastUtils.show("上传失败");
                hideDialog();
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing done on the price keyboard submits like the next button, but only while that
        // button is enabled. Returning true consumes the action; false leaves any other action to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (btn_next.isEnabled()) {
                onViewClicked(btn_next);
                return true;
            }
        }
        return false;
    }

}
