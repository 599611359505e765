/*
 * Checks quick purchase confirmation in two flows against the test backend. The first seeds two
 * orders from different sellers, filters the confirm list by part of one seller's name, opens the
 * remaining order and confirms it through the warning dialog about its goods line. The second logs
 * in as a seller, seeds a purchase of 10 and a sale of 3 to a second registered account, then
 * signs in as that buyer. The buyer confirms the sale with its own cold store, and the result is
 * read back from the purchase ledger, the ledger line's cold storage field and the stock list.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quick-purchase confirmation: an order is found by its seller's name, its detail warns of a red
 * trace code and the order is confirmed. A sale another enterprise made to the user, confirmed with
 * the user's own cold store, shows in the user's purchase ledger (with that cold store) and stock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void searchWarnAndConfirm() throws Exception {
        Activity main = DealingFlow.login("13900000914", "91100100MA0000D914");
        // Only this order has a goods line, and its trace colour field is what the confirm dialog
        // warns about; the second order differs in seller only.
        DealingFlow.seed("erp/transactionorder/save", "{\"billNo\":\"20240105001\",\"sellerEntName\":\"批发企业\","
                + "\"listvo\":[{\"goodsName\":\"牛肉\",\"barcode\":\"6901234567896\",\"qrcodeColor\":\"3\",\"num\":\"2\"}]}");
        DealingFlow.seed("erp/transactionorder/save", "{\"billNo\":\"20240105002\",\"sellerEntName\":\"其他企业\",\"listvo\":[]}");

        ConfirmListActivity list = DealingFlow.open(ConfirmListActivity.newIntent(main, 0));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 2);
        // The search runs on the keyboard's search action fired on the next line, not on typing.
        StartFlow.type(list, R.id.et_search, "批发");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        ConfirmDetailActivity detail = StartFlow.next(list, ConfirmDetailActivity.class);
        StartFlow.screenshot(detail, "confirm-detail");

        StartFlow.click(detail.getWindow().getDecorView(), "快速进货");
        StartFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? Boolean.TRUE : null);
        // The dialog's message is matched whole, line break included, before its confirm button is
        // pressed.
        StartFlow.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "牛肉商品溯源码颜色为红码\n确定快速进货？");
        StartFlow.clickDialog("确定");
        // The detail screen finishes once the confirm succeeds.
        StartFlow.waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void confirmedSaleEntersLedgerAndStock() throws Exception {
        // The buyer is registered without logging in, so its credit code exists when the sale
        // below names it as buyerUniscid.
        StartFlow.seedAccount("13900000919", "Deal123!", "91100100MA0000D919");
        DealingFlow.login("13900000920", "91100100MA0000D920");
        // 销货方进货 10，批发 3 给本服务注册的采购方（销货界面送出的那种单）
        DealingFlow.seed("erp/circulationEnt/save", "{\"sellerEntName\":\"供货企业\",\"detailVos\":[{\"goodsName\":\"面粉\","
                + "\"barcode\":\"6901234567899\",\"proDate\":\"2024-01-09\",\"batchNumber\":\"2024-01-09\",\"num\":\"10\"}]}");
        // The id of the stock row the purchase of 10 just created, taken from a first page of size
        // 1.
        String stock = DealingFlow.newestId("erp/stock/page");
        // The sale takes 3 at unit price 2 (total 6.00) out of that stock row, is dated today, and
        // names the buyer by credit code.
        DealingFlow.seed("erp/productoutbound/saleSave", "{\"salesType\":\"1\",\"type\":\"2\",\"deliveryMethod\":\"1\","
                + "\"outboundTime\":\"" + java.time.LocalDate.now() + "\",\"buyerUniscid\":\"91100100MA0000D919\",\"listvo\":[{\"stock\":"
                + "{\"id\":\"" + stock + "\",\"goodsName\":\"面粉\",\"barcode\":\"6901234567899\",\"proDate\":\"2024-01-09\","
                + "\"batchNumber\":\"2024-01-09\"},\"num\":\"3\",\"unitPrice\":\"2\",\"total\":\"6.00\"}]}");

        // signIn first logs the seller out from the me tab, then logs the buyer in.
        Activity buyer = DealingFlow.signIn("13900000919");
        ConfirmListActivity list = DealingFlow.open(ConfirmListActivity.newIntent(buyer, 0));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        ConfirmDetailActivity detail = StartFlow.next(list, ConfirmDetailActivity.class);
        RecyclerView lines = detail.findViewById(R.id.rv_produce);
        DealingFlow.waitRows(lines, 1);
        // The storage choice for a line comes from a dialog opened from the row's select view; own
        // cold store is picked here.
        DealingFlow.clickInRow(lines, 0, R.id.tv_select);
        StartFlow.clickDialog("自有冷库");
        StartFlow.click(detail.getWindow().getDecorView(), "快速进货");
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);

        RestockListActivity ledger = DealingFlow.open(RestockListActivity.createIntent(buyer, RestockListActivity.MODE_GOODS));
        RecyclerView ledgerRows = ledger.findViewById(R.id.rv_list);
        DealingFlow.waitRows(ledgerRows, 1);
        // The supplier is the seller's enterprise, and the count is the 3 sold, not the seller's
        // purchase of 10.
        assertEquals("供应商：测试企业13900000920", DealingFlow.rowText(ledgerRows, 0, R.id.tv_supplier));
        assertEquals("数量：3", DealingFlow.rowText(ledgerRows, 0, R.id.tv_count));
        DealingFlow.clickRow(ledgerRows, 0);
        RestockAddActivity line = StartFlow.next(ledger, RestockAddActivity.class);
        // Because own cold store was picked, the line's cold storage field shows the buyer's own
        // enterprise name.
        StartFlow.waitFor(() -> "测试企业13900000919".contentEquals(((TextView) line.findViewById(R.id.et_cold_storage)).getText()) ? Boolean.TRUE : null);
        StockListActivity stockList = DealingFlow.open(StockListActivity.newSelectIntent(buyer, StockListActivity.TYPE_STOCK));
        DealingFlow.waitRows(stockList.findViewById(R.id.rv_list), 1);
        // The buyer's stock holds exactly the 3 taken in.
        assertEquals("库存：3", DealingFlow.rowText(stockList.findViewById(R.id.rv_list), 0, R.id.tv_por_date));
    }
}
