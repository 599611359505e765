/*
 * Checks raw material use and the raw material sales list for one account. A seeded purchase of 5
 * into a named cold store makes the only stock row a use can start from. The use form refuses 9,
 * takes its cold store from the cold list and saves 2 dated today, then reopens from the use list
 * showing the saved cold store and date. A seeded outbound bill fills the sales list, which is
 * opened with its starter.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ColdListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialSaleListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialUseAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialUseListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Material use and sales: a use picked from the raw-material stock a purchase made is refused above
 * the stock, then saved with the purchase's cold store, listed and opened with its line; the
 * raw-material sales ledger lists its bills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialUseTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void useFromStockAndSalesList() throws Exception {
        Activity main = DealingFlow.login("13900000919", "91100100MA0000D919");
        // 原料进货 5，存入二号冷库
        DealingFlow.seed("erp/crudeMaterial/save", "{\"sellerEntName\":\"面粉厂\",\"detailVos\":[{\"goodsName\":\"面粉\",\"barcode\":\"6901234567899\","
                + "\"proDate\":\"2024-01-09\",\"batchNumber\":\"20240109\",\"num\":\"5\",\"storedInColdStorage\":\"1\",\"coldStorageName\":\"二号冷库\",\"specification\":\"25kg\",\"shelfLife\":\"180\",\"unitView\":\"袋\"}]}");
        // The outbound bill that the sales list opened at the end must show.
        DealingFlow.seed("erp/productoutbound/save", "{\"billNo\":\"YL20240109\",\"type\":\"1\",\"deliveryMethod\":\"1\",\"buyerEntName\":\"食堂\"}");

        MaterialUseListActivity uses = DealingFlow.open(new Intent(main, MaterialUseListActivity.class));
        // The title's right button starts the stock picker for a new use; no view is passed
        // because no real click happens.
        uses.onRightClick(null);
        StockListActivity stock = StartFlow.next(uses, StockListActivity.class);
        RecyclerView stockRows = stock.findViewById(R.id.rv_list);
        // Only the seeded purchase is in stock.
        DealingFlow.waitRows(stockRows, 1);
        DealingFlow.clickRow(stockRows, 0);
        MaterialUseAddActivity add = StartFlow.next(stock, MaterialUseAddActivity.class);
        // 9 is more than the 5 in stock, so the next step is refused with a toast.
        StartFlow.type(add, R.id.et_count, "9");
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.waitForToast("使用数量不能大于库存");
        add.findViewById(R.id.tv_cold).performClick();
        ColdListActivity cold = StartFlow.next(add, ColdListActivity.class);
        DealingFlow.waitRows(cold.findViewById(R.id.rv_list), 1);
        DealingFlow.clickRow(cold.findViewById(R.id.rv_list), 0);
        // The cold list's own start intent is the request that the form's cold field made, so
        // finishInto delivers the picked row to that request.
        StartFlow.finishInto(cold, add, cold.getIntent());
        // 2 is within the stock of 5, so this time the step reaches its confirm dialog.
        StartFlow.type(add, R.id.et_count, "2");
        // Today's ISO date is typed straight into the date view, the same text the detail check
        // below compares.
        StartFlow.type(add, R.id.tv_date, java.time.LocalDate.now().toString());
        StartFlow.screenshot(add, "material-use-add");
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> add.isFinishing() ? Boolean.TRUE : null);
        // The use list stayed open under the form and now shows the new use.
        DealingFlow.waitRows(uses.findViewById(R.id.rv_list), 1);
        // the use record opens with its line as saved
        DealingFlow.clickRow(uses.findViewById(R.id.rv_list), 0);
        MaterialUseAddActivity record = StartFlow.next(uses, MaterialUseAddActivity.class);
        // The cold store name appears once the record has loaded, and it matches the purchase's
        // cold store.
        StartFlow.waitFor(() -> "二号冷库".contentEquals(((TextView) record.findViewById(R.id.tv_cold)).getText()) ? Boolean.TRUE : null);
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) record.findViewById(R.id.tv_date)).getText().toString());
        StartFlow.screenshot(record, "material-use-detail");

        MaterialSaleListActivity sales = DealingFlow.open(MaterialSaleListActivity.newIntent(main, 2));
        DealingFlow.waitRows(sales.findViewById(R.id.rv_list), 1);
    }
}
