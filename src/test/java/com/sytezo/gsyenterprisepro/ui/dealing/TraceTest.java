package com.sytezo.gsyenterprisepro.ui.dealing;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Trace codes: a code is found by its goods name and opens in detail, where it is regenerated.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void searchOpenAndRegenerate() throws Exception {
        Activity main = DealingFlow.login("13900000920", "91100100MA0000D920");
        DealingFlow.seed("erp/tracechain/save", "{\"billNo\":\"JH001\",\"goodsName\":\"鸡蛋\",\"traceabilityQrcode\":\"T0001\","
                + "\"chainVo\":{\"goodsName\":\"鸡蛋\",\"barcode\":\"6901234567800\",\"proDate\":\"2024-01-11\",\"traceabilityQrcode\":\"T0001\"}}");
        String id = DealingFlow.newestId("erp/tracechain/page");
        DealingFlow.seed("erp/tracechain/update", "{\"id\":\"" + id + "\",\"traceChainId\":\"" + id + "\"}");
        DealingFlow.seed("erp/tracechain/save", "{\"billNo\":\"JH002\",\"goodsName\":\"牛奶\",\"chainVo\":{\"goodsName\":\"牛奶\"}}");

        TraceListActivity list = DealingFlow.open(new Intent(main, TraceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 2);
        StartFlow.type(list, R.id.et_search, "鸡蛋");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        TraceDetailActivity detail = StartFlow.next(list, TraceDetailActivity.class);
        detail.onRightClick(null);
        StartFlow.waitForToast("溯源码已重新生成");
    }
}
