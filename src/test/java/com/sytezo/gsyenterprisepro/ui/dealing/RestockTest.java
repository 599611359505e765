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
import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockReduceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Purchases: a goods purchase shows in the ledger and opens in detail; its return request refuses
 * a count above the stock left, and a valid request then shows in the returns list.
 */
@RunWith(RobolectricTestRunner.class)
public class RestockTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void detailAndReturnRequest() throws Exception {
        Activity main = DealingFlow.login("13900000913", "91100100MA0000D913");
        DealingFlow.seed("erp/circulationEnt/save", "{\"goodsName\":\"食用油\",\"barcode\":\"6901234567895\","
                + "\"batchNumber\":\"20240103\",\"proDate\":\"2024-01-03\",\"num\":\"10\","
                + "\"orderVo\":{\"warehousingTime\":\"" + java.time.LocalDate.now() + "\",\"sellerEntName\":\"供货企业\"},\"stockVo\":{\"stockQuantity\":\"8\"}}");

        RestockListActivity list = DealingFlow.open(RestockListActivity.createIntent(main, RestockListActivity.MODE_GOODS));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        RestockAddActivity detail = StartFlow.next(list, RestockAddActivity.class);
        assertEquals("食用油", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        StartFlow.waitFor(() -> "10".contentEquals(((TextView) detail.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);
        detail.findViewById(R.id.btn_next).performClick();
        RestockReduceActivity reduce = StartFlow.next(detail, RestockReduceActivity.class);
        StartFlow.type(reduce, R.id.et_count, "9");
        StartFlow.click(reduce.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("退货数量不能大于剩余数量");
        StartFlow.type(reduce, R.id.et_count, "2");
        StartFlow.type(reduce, R.id.et_reason, "包装破损");
        reduce.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> reduce.isFinishing() ? Boolean.TRUE : null);

        ReduceListActivity returns = DealingFlow.open(new Intent(main, ReduceListActivity.class));
        DealingFlow.waitRows(returns.findViewById(R.id.rv_list), 1);
    }
}
