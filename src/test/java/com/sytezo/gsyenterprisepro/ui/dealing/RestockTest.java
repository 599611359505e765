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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Purchases: a goods purchase shows in the ledger and opens in detail; its return request refuses
 * a count above the stock left, and a valid request then shows in the returns list.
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
        Activity main = DealingFlow.login("13900000913", "91100100MA0000D913");
        // 进货界面提交的一张单：一个商品行
        DealingFlow.seed("erp/circulationEnt/save", "{\"sellerEntName\":\"供货企业\",\"warehousingTime\":\"" + java.time.LocalDate.now()
                + "\",\"accountNum\":\"1\",\"detailVos\":[{\"goodsName\":\"食用油\",\"barcode\":\"6901234567895\","
                + "\"batchNumber\":\"2024-01-03\",\"proDate\":\"2024-01-03\",\"num\":\"10\",\"storedInColdStorage\":\"0\",\"specification\":\"5L\",\"shelfLife\":\"365\",\"unitView\":\"桶\"}]}");
        // 下架 3：该批库存剩 7
        DealingFlow.seed("erp/goodshandle/handle", "{\"barcode\":\"6901234567895\",\"proDate\":\"2024-01-03\",\"goodsType\":\"2\","
                + "\"type\":1,\"processNum\":\"3\"}");

        RestockListActivity list = DealingFlow.open(RestockListActivity.createIntent(main, RestockListActivity.MODE_GOODS));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        assertEquals("数量：10", DealingFlow.rowText(rows, 0, R.id.tv_count));
        assertEquals("供应商：供货企业", DealingFlow.rowText(rows, 0, R.id.tv_supplier));
        StartFlow.screenshot(list, "restock-list");
        DealingFlow.clickRow(rows, 0);
        RestockAddActivity detail = StartFlow.next(list, RestockAddActivity.class);
        assertEquals("食用油", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        StartFlow.waitFor(() -> "10".contentEquals(((TextView) detail.findViewById(R.id.et_count)).getText()) ? Boolean.TRUE : null);
        StartFlow.screenshot(detail, "restock-detail");
        detail.findViewById(R.id.btn_next).performClick();
        RestockReduceActivity reduce = StartFlow.next(detail, RestockReduceActivity.class);
        assertEquals("7", ((TextView) reduce.findViewById(R.id.tv_last)).getText().toString());
        StartFlow.type(reduce, R.id.et_count, "9");
        StartFlow.click(reduce.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("退货数量不能大于剩余数量");
        StartFlow.type(reduce, R.id.et_count, "2");
        StartFlow.type(reduce, R.id.et_reason, "包装破损");
        reduce.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitFor(() -> reduce.isFinishing() ? Boolean.TRUE : null);

        ReduceListActivity returns = DealingFlow.open(new Intent(main, ReduceListActivity.class));
        RecyclerView returnRows = returns.findViewById(R.id.rv_list);
        DealingFlow.waitRows(returnRows, 1);
        assertEquals("批次号：2024-01-03", DealingFlow.rowText(returnRows, 0, R.id.tv_batch));
        assertEquals("退货企业：测试企业13900000913", DealingFlow.rowText(returnRows, 0, R.id.tv_date));
        StartFlow.screenshot(returns, "returns-list");
        // 详情：订货数量和退货原因是申请时填的
        DealingFlow.clickRow(returnRows, 0);
        ReduceDetailActivity returned = StartFlow.next(returns, ReduceDetailActivity.class);
        StartFlow.waitFor(() -> "包装破损".contentEquals(((TextView) returned.findViewById(R.id.tv_reason)).getText()) ? Boolean.TRUE : null);
        assertEquals("10", ((TextView) returned.findViewById(R.id.tv_order_count)).getText().toString());
        StartFlow.screenshot(returned, "return-request-detail");
    }
}
