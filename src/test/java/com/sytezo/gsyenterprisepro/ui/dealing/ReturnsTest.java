/*
 * Checks the returns list as an enterprise that receives return requests. Two pending requests are
 * seeded with different barcodes, and a barcode search narrows the list from two rows to one. The
 * remaining request is allowed from its detail screen, and after that screen finishes the same
 * filtered row must read as returned.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Returns: a return request shows in the list, a barcode search finds it, its detail allows it and
 * the list then shows it as returned.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnsTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void allowReturn() throws Exception {
        Activity main = DealingFlow.login("13900000911", "91100100MA0000D911");
        // This request carries a buyer, a reason and a supply count; the second one only needs a
        // different barcode, so that the search has something to exclude.
        DealingFlow.seed("erp/returngoods/save", "{\"goodsName\":\"大米\",\"barcode\":\"6901234567892\",\"num\":\"3\","
                + "\"batchNumber\":\"20240101\",\"buyerEntName\":\"买方企业\",\"buyerUniscid\":\"91100100MA0000BUY1\",\"reason\":\"包装破损\",\"listvo\":[{\"supplyNum\":\"10\"}],\"status\":\"1\",\"statusName\":\"待审核\"}");
        DealingFlow.seed("erp/returngoods/save", "{\"goodsName\":\"面粉\",\"barcode\":\"6901234567001\",\"num\":\"1\",\"status\":\"1\",\"statusName\":\"待审核\"}");

        ReduceListActivity list = DealingFlow.open(new Intent(main, ReduceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 2);
        // With both rows loaded, the list must not still be showing its dialog.
        assertFalse(list.isShowDialog());
        // Typing alone does not filter; the IME search action sent next is what triggers the
        // query, which drops the list from 2 rows to 1.
        StartFlow.type(list, R.id.et_search, "6901234567892");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        DealingFlow.waitRows(rows, 1);

        DealingFlow.clickRow(rows, 0);
        ReduceDetailActivity detail = StartFlow.next(list, ReduceDetailActivity.class);
        assertEquals("大米", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The refuse button appears only once the pending request has loaded, so it is polled
        // before anything is allowed.
        StartFlow.waitFor(() -> detail.findViewById(R.id.btn_refuse).isShown() ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "return-detail");
        StartFlow.click(detail.getWindow().getDecorView(), "允许退货");
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("同意退货成功");
        StartFlow.waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);

        // After the detail finishes, the list still holds the one filtered row, now reloaded with
        // its new status.
        DealingFlow.waitRows(rows, 1);
        StartFlow.waitFor(() -> {
            // Measuring and laying out at 1080×1920 makes the RecyclerView bind a holder for
            // position 0, which is polled until its status reads 已退货.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
            return holder != null && "状态：已退货".contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_count)).getText()) ? Boolean.TRUE : null;
        });
        assertTrue(true);
    }
}
