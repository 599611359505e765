/*
 * Runs a purchase and return between two enterprises registered with the backend: 922 supplies and
 * 913 buys. The supplier records buying 10 and sells all 10 to the buyer. The buyer confirms the
 * bill and takes 3 off the shelf, which leaves 7. The buyer then checks the ledger, is refused bad
 * return counts and files a return of 2. The supplier finds that return in its own list and allows
 * it, and the buyer's stock falls to 5 while the intake stays 10. Each switch of role signs in
 * again, and the order of the steps matters because every step reads ids that the one before
 * created.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockReduceActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Purchases: goods bought from an enterprise of the stand-in show in the ledger and open in detail;
 * a return request refuses a count that is not a number, above the stock left or not whole, goes
 * to the supplier's returns list (not the buyer's), and once the supplier allows it the buyer's
 * stock is less.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestockTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void detailAndReturnRequest() throws Exception {
        // The buyer account is created here but not logged in, so the sale below can name it by
        // credit code before it has ever signed in.
        StartFlow.seedAccount("13900000913", "Deal123!", "91100100MA0000D913");
        DealingFlow.login("13900000922", "91100100MA0000D922");
        // 供货企业进货 10，全部销给本服务注册的采购方（销货界面送出的那种单）
        DealingFlow.seed("erp/circulationEnt/save", "{\"sellerEntName\":\"批发市场\",\"detailVos\":[{\"goodsName\":\"食用油\","
                + "\"barcode\":\"6901234567895\",\"batchNumber\":\"2024-01-03\",\"proDate\":\"2024-01-03\",\"num\":\"10\"}]}");
        // The stock id is the newest entry on the supplier's stock page, which is the purchase
        // just seeded, so the sale draws on that batch. The buyerUniscid sends the bill to 913.
        DealingFlow.seed("erp/productoutbound/saleSave", "{\"salesType\":\"1\",\"type\":\"2\",\"deliveryMethod\":\"1\","
                + "\"outboundTime\":\"" + java.time.LocalDate.now() + "\",\"buyerUniscid\":\"91100100MA0000D913\",\"listvo\":[{\"stock\":"
                + "{\"id\":\"" + DealingFlow.newestId("erp/stock/page") + "\",\"goodsName\":\"食用油\",\"barcode\":\"6901234567895\","
                + "\"proDate\":\"2024-01-03\",\"batchNumber\":\"2024-01-03\",\"specification\":\"5L\",\"shelfLife\":\"365\"},"
                + "\"num\":\"10\",\"unitPrice\":\"60\"}]}");
        // 采购方确认快速进货，再下架 3：该批库存剩 7
        Activity main = DealingFlow.signIn("13900000913");
        // The buyer confirms the newest transaction order, which is the bill the sale created. The
        // confirmation needs the id of the order's first line as well as the order id.
        String order = DealingFlow.newestId("erp/transactionorder/page");
        String orderLine = DealingFlow.fetch("erp/transactionorder/get/" + order).getAsJsonArray("listvo")
                .get(0).getAsJsonObject().get("id").getAsString();
        DealingFlow.seed("erp/warehousingorder/orderConfirm", "{\"id\":\"" + order + "\",\"listvo\":[{\"id\":\"" + orderLine + "\"}]}");
        // This takes 3 off the confirmed batch, so the remaining stock becomes 10 − 3 = 7.
        DealingFlow.seed("erp/goodshandle/handle", "{\"barcode\":\"6901234567895\",\"proDate\":\"2024-01-03\",\"goodsType\":\"2\","
                + "\"type\":1,\"processNum\":\"3\"}");

        RestockListActivity list = DealingFlow.open(RestockListActivity.createIntent(main, RestockListActivity.MODE_GOODS));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        // The ledger row shows the quantity bought (10), not what is left, and names the selling
        // enterprise.
        assertEquals("数量：10", DealingFlow.rowText(rows, 0, R.id.tv_count));
        assertEquals("供应商：测试企业13900000922", DealingFlow.rowText(rows, 0, R.id.tv_supplier));
        StartFlow.screenshot(list, "restock-list");
        DealingFlow.clickRow(rows, 0);
        RestockAddActivity detail = StartFlow.next(list, RestockAddActivity.class);
        assertEquals("食用油", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        StartFlow.waitFor(() -> "10".contentEquals(((TextView) detail.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "restock-detail");
        detail.findViewById(R.id.btn_next).performClick();
        RestockReduceActivity reduce = StartFlow.next(detail, RestockReduceActivity.class);
        // tv_last is the remaining stock, 10 bought minus 3 removed = 7, and every return count
        // below is checked against it.
        assertEquals("7", ((TextView) reduce.findViewById(R.id.tv_last)).getText().toString());
        // "." is not a number and is refused with the enter-count toast; 9 passes that check but
        // is more than 7.
        StartFlow.type(reduce, R.id.et_count, ".");
        StartFlow.click(reduce.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请输入本次退货数量");
        StartFlow.type(reduce, R.id.et_count, "9");
        StartFlow.click(reduce.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("退货数量不能大于剩余数量");
        // 2.5 gets past the earlier checks and opens the confirmation dialog, so the whole-number
        // check only runs after 确定 is pressed.
        StartFlow.type(reduce, R.id.et_count, "2.5");
        StartFlow.type(reduce, R.id.et_reason, "包装破损");
        reduce.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("退货数量必须为整数");
        StartFlow.type(reduce, R.id.et_count, "2");
        StartFlow.screenshot(reduce, "return-request");
        reduce.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        // The screen finishes only after the return is accepted, so its finishing is polled
        // instead of waiting for a toast.
        StartFlow.waitFor(() -> reduce.isFinishing() ? Boolean.TRUE : null);

        // 退货管理是供货企业的：采购方自己的列表里没有
        ReduceListActivity mine = DealingFlow.open(new Intent(main, ReduceListActivity.class));
        // The return belongs to the supplier, so the buyer's own returns list shows its empty text
        // and has no rows.
        StartFlow.waitFor(() -> StartFlow.find(mine.getWindow().getDecorView(), "暂无数据"));
        assertEquals(0, mine.<RecyclerView>findViewById(R.id.rv_list).getAdapter().getItemCount());

        Activity supplier = DealingFlow.signIn("13900000922");
        ReduceListActivity returns = DealingFlow.open(new Intent(supplier, ReduceListActivity.class));
        RecyclerView returnRows = returns.findViewById(R.id.rv_list);
        DealingFlow.waitRows(returnRows, 1);
        // The row carries the batch number seeded with the purchase and the buyer as the returning
        // enterprise; enterprise names read 测试企业 followed by the phone number.
        assertEquals("批次号：2024-01-03", DealingFlow.rowText(returnRows, 0, R.id.tv_batch));
        assertEquals("退货企业：测试企业13900000913", DealingFlow.rowText(returnRows, 0, R.id.tv_date));
        StartFlow.screenshot(returns, "returns-list");
        // 详情：订货数量和退货原因是申请时填的；供货企业允许退货
        DealingFlow.clickRow(returnRows, 0);
        ReduceDetailActivity returned = StartFlow.next(returns, ReduceDetailActivity.class);
        StartFlow.waitFor(() -> "包装破损".contentEquals(((TextView) returned.findViewById(R.id.tv_reason)).getText()) ? Boolean.TRUE : null);
        // The order count is the 10 on the original bill, not the 2 being returned.
        assertEquals("10", ((TextView) returned.findViewById(R.id.tv_order_count)).getText().toString());
        StartFlow.screenshot(returned, "return-request-detail");
        StartFlow.click(returned.getWindow().getDecorView(), "允许退货");
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("同意退货成功");

        // 采购方的库存少了退货的 2，进货量是进的 10
        Activity buyer = DealingFlow.signIn("13900000913");
        // After the supplier allows it, the buyer's stock is 7 − 2 = 5, while the intake still
        // reads 10.
        StockListActivity stock = DealingFlow.open(StockListActivity.newIntent(buyer));
        RecyclerView stockRows = stock.findViewById(R.id.rv_list);
        DealingFlow.waitRows(stockRows, 1);
        assertEquals("进货量：10", DealingFlow.rowText(stockRows, 0, R.id.tv_date));
        assertEquals("库存：5", DealingFlow.rowText(stockRows, 0, R.id.tv_por_date));
        StartFlow.screenshot(stock, "stock-after-return");
        // The same remaining count of 5 must also show on the return screen reached through the
        // ledger, the path used for the earlier 7.
        RestockListActivity ledger = DealingFlow.open(RestockListActivity.createIntent(buyer, RestockListActivity.MODE_GOODS));
        DealingFlow.waitRows(ledger.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(ledger.findViewById(R.id.rv_list), 0);
        RestockAddActivity line = StartFlow.next(ledger, RestockAddActivity.class);
        StartFlow.waitFor(() -> "10".contentEquals(((TextView) line.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);
        line.findViewById(R.id.btn_next).performClick();
        assertEquals("5", ((TextView) StartFlow.next(line, RestockReduceActivity.class).findViewById(R.id.tv_last)).getText().toString());
    }
}
