/*
 * Covers two sales flows against the running backend. The first seeds a bill, opens and closes its
 * detail, then builds a retail sale. The goods come from a purchase of 5 sausages kept in a cold
 * store; a count of 9 is refused and 2 at 10 is saved. The saved sale must list as normal with a
 * total of 20.00 and show its goods line. The second seeds a buyer account and a distributor
 * record that points at it, then makes a wholesale of 4 at 5 with road transport. It signs in as
 * the buyer to find the bill waiting for confirmation. Each sale is assembled across several
 * screens, with each picker's result handed back before the next step.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ColdListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleGoodActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.SaleDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Product sales: a bill opens with its barcode and closes from its back icon; a new retail sale
 * picks goods from the stock a purchase made, where a count above the stock is refused, and the
 * cold store the purchase went to; the saved sale lists as valid with its total and shows its goods.
 * A wholesale from 销货台账管理 (with its transport) to a distributor registered here hands the buyer the
 * bill to confirm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void billAndNewSaleLine() throws Exception {
        Activity main = DealingFlow.login("13900000916", "91100100MA0000D916");
        // This ready-made bill is the only row in the list before the new sale, which is why a
        // single row is awaited and then two after saving.
        DealingFlow.seed("erp/productoutbound/save", "{\"billNo\":\"XS20240106\",\"type\":\"2\",\"deliveryMethod\":\"1\",\"buyerEntName\":\"超市\"}");
        // 进货 5，存入一号冷库
        DealingFlow.seed("erp/circulationEnt/save", "{\"sellerEntName\":\"供货企业\",\"detailVos\":[{\"goodsName\":\"香肠\","
                + "\"barcode\":\"6901234567897\",\"proDate\":\"2024-01-06\",\"batchNumber\":\"2024-01-06\",\"num\":\"5\","
                + "\"storedInColdStorage\":\"1\",\"coldStorageName\":\"一号冷库\",\"selfCodStorage\":\"1\"}]}");
        // The certificate is matched to the purchased batch by barcode and production date, which
        // is what later fills tv_licence on the goods screen.
        DealingFlow.seed("erp/goodsorderlicense/saveOrderLicense", "{\"voList\":[{\"licType\":\"1\",\"licNo\":\"HG001\","
                + "\"licDate\":\"2024-01-06\",\"barcode\":\"6901234567897\",\"proDate\":\"2024-01-06\"}]}");

        ProductSaleListActivity list = DealingFlow.open(ProductSaleListActivity.createIntent(main));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        SaleDetailActivity bill = StartFlow.next(list, SaleDetailActivity.class);
        // The bill number is polled because the detail loads after opening, and a non-null
        // drawable shows a barcode image was made from it.
        StartFlow.waitFor(() -> "XS20240106".contentEquals(((TextView) bill.findViewById(R.id.tv_barcode)).getText()) ? Boolean.TRUE : null);
        assertNotNull(((ImageView) bill.findViewById(R.id.iv_barcode)).getDrawable());
        StartFlow.screenshot(bill, "sale_detail");
        bill.findViewById(2131362358).performClick();
        assertEquals(true, bill.isFinishing());

        // The right title action opens a chooser of sale types; 零售 starts a retail sale.
        list.onRightClick(null);
        StartFlow.clickDialog("零售");
        ProductSaleActivity sale = StartFlow.next(list, ProductSaleActivity.class);
        // The add icon opens the stock list, whose single row is the purchased batch of 5.
        sale.findViewById(R.id.iv_add).performClick();
        StockListActivity stock = StartFlow.next(sale, StockListActivity.class);
        RecyclerView stockRows = stock.findViewById(R.id.rv_list);
        DealingFlow.waitRows(stockRows, 1);
        DealingFlow.clickRow(stockRows, 0);
        ProductSaleGoodActivity good = StartFlow.next(stock, ProductSaleGoodActivity.class);
        // The goods screen waits until the batch's certificate has loaded before any count is
        // entered.
        StartFlow.waitFor(() -> ((TextView) good.findViewById(R.id.tv_licence)).getText().length() > 0 ? Boolean.TRUE : null);
        // 9 is more than the 5 in stock and is refused; 2 fits.
        StartFlow.type(good, R.id.et_count, "9");
        good.findViewById(R.id.btn_next).performClick();
        StartFlow.waitForToast("销售数量不能大于库存");
        StartFlow.type(good, R.id.et_count, "2");
        StartFlow.type(good, R.id.et_price, "10");
        good.findViewById(R.id.tv_cold).performClick();
        ColdListActivity cold = StartFlow.next(good, ColdListActivity.class);
        DealingFlow.waitRows(cold.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(cold.findViewById(R.id.rv_list), 0);
        // finishInto hands the cold-store list's result back to the goods screen, which then shows
        // the store that the purchase went into.
        StartFlow.finishInto(cold, good, cold.getIntent());
        assertEquals("一号冷库", ((TextView) good.findViewById(R.id.tv_cold)).getText().toString());
        StartFlow.screenshot(good, "sale-good");
        // The filled goods line returns to the sale screen and appears as its single row in
        // rv_produce.
        good.findViewById(R.id.btn_next).performClick();
        RecyclerView lines = sale.findViewById(R.id.rv_produce);
        DealingFlow.waitRows(lines, 1);
        // The date field is set directly through the activity's public field instead of through
        // its picker.
        sale.tv_date.setText(java.time.LocalDate.now().toString());
        StartFlow.screenshot(sale, "sale-add");

        // the sale saved lists as valid with the sum of its lines, and its detail shows the goods
        sale.findViewById(R.id.btn_next).performClick();
        // After confirming, the sale list reloads with 2 rows and the new sale first.
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> sale.isFinishing() ? Boolean.TRUE : null);
        DealingFlow.waitRows(rows, 2);
        assertEquals("状态：正常", DealingFlow.rowText(rows, 0, R.id.tv_count));
        // The total is the sum of the lines: 2 × 10 = 20, formatted with two decimals.
        assertEquals("总价：20.00", DealingFlow.rowText(rows, 0, R.id.tv_code));
        StartFlow.screenshot(list, "sale-list");
        DealingFlow.clickRow(rows, 0);
        SaleDetailActivity saved = StartFlow.next(list, SaleDetailActivity.class);
        RecyclerView savedLines = saved.findViewById(R.id.rv_list);
        DealingFlow.waitRows(savedLines, 1);
        ((android.view.View) savedLines.getParent().getParent()).scrollTo(0, savedLines.getBottom());
        StartFlow.screenshot(saved, "sale-detail-lines");
        assertEquals("香肠", DealingFlow.rowText(savedLines, 0, R.id.tv_name));
    }

    @Test
    public void wholesaleHandsTheBuyerItsBill() throws Exception {
        // Buyer 918 exists only so that the distributor record and the bill can point at it; the
        // seller logged in is 917.
        StartFlow.seedAccount("13900000918", "Deal123!", "91100100MA0000D918");
        Activity main = DealingFlow.login("13900000917", "91100100MA0000D917");
        DealingFlow.seed("erp/circulationEnt/save", "{\"sellerEntName\":\"供货企业\",\"detailVos\":[{\"goodsName\":\"牛奶\","
                + "\"barcode\":\"6901234567898\",\"proDate\":\"2024-01-08\",\"batchNumber\":\"2024-01-08\",\"specification\":\"1L\",\"num\":\"6\"}]}");
        DealingFlow.seed("erp/goodsorderlicense/saveOrderLicense", "{\"voList\":[{\"licType\":\"1\",\"licNo\":\"HG002\","
                + "\"licDate\":\"2024-01-08\",\"barcode\":\"6901234567898\",\"proDate\":\"2024-01-08\"}]}");
        // 分销商备案：采购方（本服务注册的企业）
        DealingFlow.seed("erp/distributorrecord/save", "{\"coopInfoVo\":{\"entName\":\"测试企业13900000918\",\"uniscid\":\"91100100MA0000D918\"}}");

        ProductSaleListActivity list = DealingFlow.open(ProductSaleListActivity.createIntentWithType(main, 1));
        list.onRightClick(null);
        // 批发 starts a wholesale sale, which adds the buyer and transport steps below.
        StartFlow.clickDialog("批发");
        ProductSaleActivity sale = StartFlow.next(list, ProductSaleActivity.class);
        sale.findViewById(R.id.iv_add).performClick();
        StockListActivity stock = StartFlow.next(sale, StockListActivity.class);
        DealingFlow.waitRows(stock.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(stock.findViewById(R.id.rv_list), 0);
        ProductSaleGoodActivity good = StartFlow.next(stock, ProductSaleGoodActivity.class);
        StartFlow.waitFor(() -> ((TextView) good.findViewById(R.id.tv_licence)).getText().length() > 0 ? Boolean.TRUE : null);
        // 4 is within the 6 bought, and 4 × 5 makes the 20.00 total the buyer must see.
        StartFlow.type(good, R.id.et_count, "4");
        StartFlow.type(good, R.id.et_price, "5");
        good.findViewById(R.id.btn_next).performClick();
        DealingFlow.waitRows(sale.findViewById(R.id.rv_produce), 1);
        // tv_sale opens the distributor list, and its result is handed back through finishInto.
        sale.tv_sale.performClick();
        DistributorsRecordListActivity buyers = StartFlow.next(sale, DistributorsRecordListActivity.class);
        DealingFlow.waitRows(buyers.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(buyers.findViewById(R.id.rv_list), 0);
        StartFlow.finishInto(buyers, sale, buyers.getIntent());
        sale.tv_date.setText(java.time.LocalDate.now().toString());
        // Road transport is picked from the delivery chooser, then driver, phone and plate are
        // typed and the cold-chain choice is answered 是.
        sale.findViewById(R.id.tv_delivery).performClick();
        StartFlow.clickDialog("公路运输");
        StartFlow.type(sale, R.id.et_driver_name, "李四");
        StartFlow.type(sale, R.id.et_driver_phone, "13900000002");
        StartFlow.type(sale, R.id.et_car_no, "赣A12345");
        sale.findViewById(R.id.tv_normal_cold).performClick();
        StartFlow.clickDialog("是");
        DealingFlow.screenshots(sale, "sale-add-wholesale");
        sale.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> sale.isFinishing() ? Boolean.TRUE : null);

        // 采购方的快速进货确认：销货方、总价和所售的商品
        Activity buyer = DealingFlow.signIn("13900000918");
        // The buyer's confirmation list opens with argument 0 and must show the seller's name and
        // the 20.00 total.
        ConfirmListActivity bills = DealingFlow.open(ConfirmListActivity.newIntent(buyer, 0));
        RecyclerView rows = bills.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        assertEquals("测试企业13900000917", DealingFlow.rowText(rows, 0, R.id.tv_name));
        assertEquals("总价：20.00", DealingFlow.rowText(rows, 0, R.id.tv_code));
        DealingFlow.clickRow(rows, 0);
        ConfirmDetailActivity bill = StartFlow.next(bills, ConfirmDetailActivity.class);
        // The detail names the seller by credit code, and its single line carries the count of 4.
        assertEquals("91100100MA0000D917", ((TextView) bill.findViewById(R.id.tv_supplier_uniscid)).getText().toString());
        RecyclerView lines = bill.findViewById(R.id.rv_produce);
        DealingFlow.waitRows(lines, 1);
        assertEquals("数量：4", DealingFlow.rowText(lines, 0, R.id.tv_code));
        StartFlow.screenshot(bill, "buyer-bill");
    }
}
