package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.AppointCheckinTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Market entry appointments: the form refuses a submit without a market, and the records tab
 * lists the appointments made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppointTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void formCheckAndRecords() throws Exception {
        Activity main = DealingFlow.login("13900000918", "91100100MA0000D918");
        // 预约界面提交的：市场、日期和商品行
        DealingFlow.seed("extend/orderform/save", "{\"targetName\":\"农贸市场乙\",\"inDate\":\"2024-01-08\",\"num\":\"2\",\"orderType\":\"NCP\","
                + "\"unit\":\"2\",\"orderFmOrderinfoVOList\":[{\"goodsName\":\"白菜\",\"num\":\"2\"}]}");

        AppointCheckinTabActivity tabs = DealingFlow.open(new Intent(main, AppointCheckinTabActivity.class));
        StartFlow.waitFor(() -> tabs.findViewById(R.id.tv_appoint_submit));
        tabs.findViewById(R.id.tv_appoint_submit).performClick();
        StartFlow.waitForToast("请选择市场名称");

        StartFlow.click(tabs.getWindow().getDecorView(), "预约记录");
        RecyclerView records = StartFlow.waitFor(() -> tabs.findViewById(R.id.rv_status_list));
        DealingFlow.waitRows(records, 1);
        assertEquals("测试企业13900000918", DealingFlow.rowText(records, 0, R.id.tv_ent_name));
        assertEquals("待入场", DealingFlow.rowText(records, 0, R.id.tv_result));
        StartFlow.screenshot(tabs, "appoint-records");
    }
}
