package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.http.api.MaterialListApi;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductAddActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Production ledger: a batch shows in the list and opens read-only; a new batch without a batch
 * date is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void listDetailAndMissingBatch() throws Exception {
        Activity main = DealingFlow.login("13900000912", "91100100MA0000D912");
        DealingFlow.seed("erp/production/save", "{\"goodsName\":\"酱油\",\"barcode\":\"6901234567894\","
                + "\"proDate\":\"2024-01-02\",\"batchNumber\":\"20240102\",\"num\":\"5\"}");

        ProductListActivity list = DealingFlow.open(ProductListActivity.createIntent(main, false));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        ProductAddActivity detail = StartFlow.next(list, ProductAddActivity.class);
        assertEquals("酱油", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        StartFlow.waitFor(() -> "5".contentEquals(((TextView) detail.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);

        MaterialListApi.RowBean goods = new MaterialListApi.RowBean();
        goods.goodsName = "酱油";
        goods.barcode = "6901234567894";
        ProductAddActivity add = DealingFlow.open(ProductAddActivity.createMaterialIntent(main, goods));
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.waitForToast("请选择批次");
    }
}
