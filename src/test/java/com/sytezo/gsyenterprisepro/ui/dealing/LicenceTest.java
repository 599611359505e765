/*
 * Walks the licence screens for one stock row that exists only in memory and is passed through the
 * starters' intents. The list first has no licence for the row and offers adding. The add form's
 * empty-number check is tested, then a licence seeded for the same barcode and production date
 * appears when the list is opened again. Finally, a goods record seeded for that barcode makes the
 * add form show its entry papers section, which is filled in and screenshotted page by page.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.LicenceAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.LicenceListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.api.StockListApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Licences: with none for a stock row the list offers "添加", whose form refuses an empty
 * certificate number; a saved licence then shows in the picker with its type's name; for imported
 * goods (their goods record found by barcode) the form asks for the entry papers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenceTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void emptyListAddAndPick() throws Exception {
        Activity main = DealingFlow.login("13900000917", "91100100MA0000D917");
        // The row is never saved; its goods name, barcode and production date identify it, and the
        // licence seeded below uses the same barcode and date so it matches.
        StockListApi.RowBean stock = new StockListApi.RowBean();
        stock.goodsName = "火腿";
        stock.barcode = "6901234567898";
        stock.proDate = "2024-01-07";

        LicenceListActivity list = DealingFlow.open(LicenceListActivity.newIntentWithBean(main, LicenceListActivity.SELECT_TYPE_DEFAULT, stock));
        // With no licence for the row, the list offers the add button.
        StartFlow.click(list.getWindow().getDecorView(), "添加");
        LicenceAddActivity add = StartFlow.next(list, LicenceAddActivity.class);
        StartFlow.click(add.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请输入合格证编号");
        StartFlow.type(add, R.id.et_regular_no, "HG002");
        add.findViewById(R.id.tv_regular_start_date).performClick();
        // Confirming the date dialog without changing it fills the start date.
        StartFlow.clickDialog(add.getString(R.string.common_confirm));
        StartFlow.screenshot(add, "licence-add-regular");

        // Seeded as the form's save would send it, with the number typed above and the stock row's
        // barcode and date.
        DealingFlow.seed("erp/goodsorderlicense/saveOrderLicense", "{\"voList\":[{\"licType\":\"1\",\"licNo\":\"HG002\","
                + "\"licDate\":\"2024-01-07\",\"barcode\":\"6901234567898\",\"proDate\":\"2024-01-07\"}]}");
        // A fresh list screen loads again and finds the seeded licence.
        LicenceListActivity again = DealingFlow.open(LicenceListActivity.newIntentWithBean(main, LicenceListActivity.SELECT_TYPE_DEFAULT, stock));
        RecyclerView rows = again.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        // Reading the name text fails if the row lacks that view; its value is not checked.
        DealingFlow.rowText(rows, 0, R.id.tv_name);
        // The row shows its licence type by name, not by code.
        StartFlow.click(rows, "证照类型：合格证");

        // the add form reads the goods record by barcode: imported goods ask for entry papers
        DealingFlow.seed("erp/goods/save", "{\"goodsName\":\"火腿\",\"barcode\":\"6901234567898\",\"goodsLargeCategory\":\"10\"}");
        LicenceAddActivity imported = DealingFlow.open(LicenceAddActivity.getStockIntent(main, stock));
        // The entry section is shown only after the form has read the goods record by barcode, so
        // the test waits for it.
        StartFlow.waitFor(() -> imported.findViewById(R.id.ll_entry).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        StartFlow.type(imported, R.id.et_entry_no, "110000221000000001");
        imported.findViewById(R.id.tv_entry_start_date).performClick();
        StartFlow.clickDialog(imported.getString(R.string.common_confirm));
        StartFlow.type(imported, R.id.et_customs_no, "123456789012345678");
        DealingFlow.screenshots(imported, "licence-add");
    }
}
