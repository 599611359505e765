package com.sytezo.gsyenterprisepro.ui.dealing;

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
        DealingFlow.seed("extend/orderform/save", "{\"entName\":\"农贸市场乙\",\"zt\":\"0\",\"inDate\":\"2024-01-08\",\"orderType\":\"NCP\"}");

        AppointCheckinTabActivity tabs = DealingFlow.open(new Intent(main, AppointCheckinTabActivity.class));
        StartFlow.waitFor(() -> tabs.findViewById(R.id.tv_appoint_submit));
        StartFlow.screenshot(tabs, "appointment");
        StartFlow.click(tabs.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请选择市场名称");

        // 合格证：选好商品、数量和产地后打开上传页，未上传时提交给出提示
        StartFlow.type(tabs, R.id.tv_good_name, "白菜");
        StartFlow.type(tabs, R.id.et_good_amount, "10");
        StartFlow.type(tabs, R.id.et_good_source, "山东");
        StartFlow.click(tabs.getWindow().getDecorView(), "合格证");
        Activity upload = StartFlow.next(tabs);
        StartFlow.screenshot(upload, "pic_upload");
        StartFlow.click(upload.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请上传合格证");
        upload.finish();

        StartFlow.click(tabs.getWindow().getDecorView(), "预约记录");
        RecyclerView records = StartFlow.waitFor(() -> tabs.findViewById(R.id.rv_status_list));
        DealingFlow.waitRows(records, 1);
    }
}
