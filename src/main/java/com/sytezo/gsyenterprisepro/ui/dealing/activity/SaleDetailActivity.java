/*
 * Shows one sale record. The list row passed in the intent fills the buyer and seller names and
 * addresses at once. A request by that row's id then fetches the full detail, which fills the
 * remaining fields, the goods list, and a barcode and QR code drawn from the bill number. The
 * adapter built in initView must exist before the response reaches bindViews. The base activity's
 * dialog stays up while the request is in flight. The back button, wired by the companion binding
 * class, closes the page.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.dealing.api.MaterialUseDetailApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.ProductSaleListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.api.SaleDetailApi;
import app.icons.QrCodeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import okhttp3.Call;

public final class SaleDetailActivity extends BaseActivity {
    /**
     * Built in initView and refilled with the detail's goods lines in bindViews.
     */
    private BaseQuickAdapter<MaterialUseDetailApi.Bean.ListvoBean, BaseRecyclerHolder> adapter;
    /**
     * Stays null until a successful detail response arrives.
     */
    private MaterialUseDetailApi.Bean detail;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.iv_barcode)
    public ImageView iv_barcode;
    @BindView(R.id.iv_qrcode)
    public ImageView iv_qrcode;
    /**
     * The row handed over through createIntent; its id drives the detail request.
     */
    private ProductSaleListApi.RowBean row;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.tv_address)
    public TextView tv_address;
    @BindView(R.id.tv_barcode)
    public TextView tv_barcode;
    @BindView(R.id.tv_buyer)
    public TextView tv_buyer;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_sale)
    public TextView tv_sale;
    @BindView(R.id.tv_sale_address)
    public TextView tv_sale_address;
    @BindView(R.id.tv_sale_tel)
    public TextView tv_sale_tel;
    @BindView(R.id.tv_tel)
    public TextView tv_tel;

    /**
     * Runs only after onSucceed has stored a detail, so detail is set here. It overwrites the
     * names and addresses that initData showed from the row and replaces the adapter's whole list
     * with listvo. Both images encode billNo: a 600x200 barcode and a 400x400 QR code.
     */
    private void bindViews() {
        this.adapter.setNewData(this.detail.listvo);
        this.tv_buyer.setText(this.detail.buyerEntName);
        this.tv_address.setText(this.detail.buyerEntAddr);
        this.tv_tel.setText(this.detail.contactNumber);
        this.tv_date.setText(this.detail.outboundTime);
        this.tv_sale.setText(this.detail.sellerEntName);
        this.tv_sale_address.setText(this.detail.sellerEntAddr);
        this.tv_sale_tel.setText(this.detail.sellerEntTel);
        this.tv_barcode.setText(this.detail.billNo);
        this.iv_barcode.setImageBitmap(QrCodeUtils.createBarcode(getContext(), this.detail.billNo, 600, 200, false));
        this.iv_qrcode.setImageBitmap(QrCodeUtils.createQrCode(this.detail.billNo, 400, 400, null));
    }

    /**
     * The row goes under the key "bean", which initData reads back with getSerializableExtra.
     */
    public static Intent createIntent(Activity activity, ProductSaleListApi.RowBean row) {
        return new Intent(activity, SaleDetailActivity.class).putExtra("bean", row);
    }

    // Requests the sale detail and fills the page with it
    private void loadDetail(String id) {
        ((GetRequest) EasyHttp.get(this).api(new SaleDetailApi().setId(id))).request(new HttpCallback<HttpData<MaterialUseDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<MaterialUseDetailApi.Bean> data) {
                // Only a successful response replaces detail and redraws the page; otherwise the
                // summary taken from the intent row stays on screen.
                if (data.isSuccess()) {
                    MaterialUseDetailApi.Bean bean = data.getData();
                    SaleDetailActivity.this.detail = bean;
                    SaleDetailActivity.this.bindViews();
                }
            }

            // The dialog opens when the call starts and onEnd closes it, whether the call succeeds
            // or fails.
            @Override
            public void onStart(Call call) {
                SaleDetailActivity.this.showDialog();
            }

            @Override
            public void onEnd(Call call) {
                SaleDetailActivity.this.hideDialog();
            }

            // Failure handling is left entirely to the base callback.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_detail;
    }

    @Override
    public void initData() {
        // Without a row, a toast is shown and no request is made, so the page stays blank.
        ProductSaleListApi.RowBean rowBean = (ProductSaleListApi.RowBean) getIntent().getSerializableExtra("bean");
        this.row = rowBean;
        if (rowBean == null) {
            toast("参数错误");
            return;
        }
        // These four values come from the list row, so they appear before the network detail
        // arrives.
        this.tv_buyer.setText(rowBean.buyerEntName);
        this.tv_address.setText(this.row.buyerEntAddr);
        this.tv_sale.setText(this.row.sellerEntName);
        this.tv_sale_address.setText(this.row.sellerEntAddr);
        loadDetail(this.row.id);
    }

    @Override
    public void initView() {
        this.rv_list.setLayoutManager(new LinearLayoutManager(this.context));
        // Each goods line maps its fields onto the cells of adapter_sale_detail; the last cell
        // gets the same fixed text for every item.
        BaseQuickAdapter<MaterialUseDetailApi.Bean.ListvoBean, BaseRecyclerHolder> listAdapter = new BaseQuickAdapter<MaterialUseDetailApi.Bean.ListvoBean, BaseRecyclerHolder>(R.layout.adapter_sale_detail) {
            @Override
            public void convert(BaseRecyclerHolder helper, MaterialUseDetailApi.Bean.ListvoBean item) {
                helper.setText(R.id.tv_barcode, item.barcode);
                helper.setText(R.id.tv_name, item.goodsName);
                helper.setText(R.id.tv_spce, item.specification);
                helper.setText(R.id.tv_unit, item.minSaleUnitName);
                helper.setText(R.id.tv_count, item.num);
                helper.setText(R.id.tv_price, item.unitPrice);
                helper.setText(R.id.tv_price_total, item.total);
                helper.setText(R.id.tv_por_date, item.proDate);
                helper.setText(R.id.tv_safe_date, item.shelfLife);
                helper.setText(R.id.tv_invoicing, "是");
            }
        };
        this.adapter = listAdapter;
        this.rv_list.setAdapter(listAdapter);
    }

    @Override
    @NonNull
    public com.gyf.immersionbar.ImmersionBar createStatusBarConfig() {
        // A white status bar needs dark icons to stay readable.
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * Closing the activity is the whole action; the binding class routes back-button clicks here.
     */
    @OnClick({2131362358})
    public void onViewClicked(View source) {
        finish();
    }
}
