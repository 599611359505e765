/*
 * Checks the production ledger end to end against the running test backend. It seeds one
 * production record with a single product line, a cold store and one certificate, then opens the
 * ledger and the record's detail and checks the count, the certificate number and the cold store.
 * Last, it opens a new production entry for a chosen material that has no batch and presses Next.
 */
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
import org.robolectric.annotation.GraphicsMode;

/**
 * Production ledger: a batch shows in the list and opens read-only; a new batch without a batch
 * date is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductionTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void listDetailAndMissingBatch() throws Exception {
        // The returned main activity is the context that every screen intent below is built from.
        Activity main = DealingFlow.login("13900000912", "91100100MA0000D912");
        // 生产界面提交的一张单：一个产品行，带冷库和合格证
        DealingFlow.seed("erp/production/save", "{\"accountNum\":\"5\",\"detailVos\":[{\"goodsName\":\"酱油\",\"barcode\":\"6901234567894\","
                + "\"proDate\":\"2024-01-02\",\"batchNumber\":\"20240102\",\"num\":\"5\",\"storedInColdStorage\":\"1\",\"coldStorageName\":\"一号冷库\",\"specification\":\"500ml\",\"shelfLife\":\"540\",\"unitView\":\"瓶\","
                + "\"licenseVo\":[{\"licType\":\"1\",\"licNo\":\"HG100\",\"licDate\":\"2024-01-02\",\"picPath\":\"\"}]}]}");

        // The list's only row comes from the seeded record, whose accountNum of 5 the row shows as
        // 数量：5.
        ProductListActivity list = DealingFlow.open(ProductListActivity.createIntent(main, false));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        assertEquals("数量：5", DealingFlow.rowText(rows, 0, R.id.tv_count));
        DealingFlow.clickRow(rows, 0);
        ProductAddActivity detail = StartFlow.next(list, ProductAddActivity.class);
        // The name is read at once, but the count and the certificate number fill in later, so
        // those two are polled until they show the seeded 5 and HG100.
        assertEquals("酱油", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        StartFlow.waitFor(() -> "5".contentEquals(((TextView) detail.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);
        StartFlow.waitFor(() -> "HG100".contentEquals(((TextView) detail.findViewById(R.id.et_regular_no)).getText()) ? Boolean.TRUE : null);
        assertEquals("一号冷库", ((TextView) detail.findViewById(R.id.tv_cold_storage)).getText().toString());
        StartFlow.screenshot(detail, "production-detail");

        // Only a name and a barcode are set, so no batch is chosen and pressing Next must raise
        // the batch toast instead of saving.
        MaterialListApi.RowBean goods = new MaterialListApi.RowBean();
        goods.goodsName = "酱油";
        goods.barcode = "6901234567894";
        ProductAddActivity add = DealingFlow.open(ProductAddActivity.createMaterialIntent(main, goods));
        add.findViewById(R.id.btn_next).performClick();
        StartFlow.waitForToast("请选择批次");
    }
}
