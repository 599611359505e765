/*
 * Records a waste disposal and follows it through the app. A receiver firm is taken from one
 * seeded recycling record. The record is saved, opened, edited and deleted. Each step is checked
 * either on screen or in the server store. The first empty submit is refused. The receiver firm is
 * picked in a child list whose result returns to the form, and the form's result returns to the
 * list. The edit and the delete are both confirmed by reading the store's
 * enter/wastedisposalrecord collection.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.RetrieveEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialInfoModifyActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WasteMaterialRecordInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** Job 2: a waste disposal is recorded with a receiver firm from the recycling records, opened, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WasteTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void wasteDisposal() throws Exception {
        Activity main = EvnotiaFlow.login("13900001002", "91717817TM03BBV27E");
        // One recycling record for this enterprise, so the receiver list later has exactly one row
        // to pick.
        EvnotiaFlow.seed("erp/recoveryrecord", AppApplication.getEntInfo().getEntId(), "entName", "绿色回收公司", "uniscid", "91100100MA00RCY01X",
                "updateTime", "2024-01-02 10:00:00", "shareEntId", "9001");
        WasteMaterialListActivity list = EvnotiaFlow.open(main, WasteMaterialListActivity.class);
        EvnotiaFlow.right(list);
        // Captured before the form opens so that, after saving, finishInto can return the form's
        // result into this list.
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        WasteMaterialInfoRecordActivity record = StartFlow.next(list, WasteMaterialInfoRecordActivity.class);
        StartFlow.screenshot(record, "waste_record");
        StartFlow.click(record.getWindow().getDecorView(), "提交");
        // With nothing filled, the handling date is the first field checked; the message is
        // compared as escaped text.
        assertEquals("\u8bf7\u9009\u62e9\u5e9f\u5f03\u7269\u5904\u7406\u65e5\u671f", StartFlow.toast());

        record.findViewById(R.id.tv_handle_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_material_type, "餐厨垃圾");
        StartFlow.type(record, R.id.et_material_volume, "12");
        record.findViewById(R.id.tv_handle_way).performClick();
        StartFlow.clickDialog("委托单位");
        // Choosing the handling way must leave no dialog showing before the receiver field is
        // tapped.
        assertFalse(record.isShowDialog());
        record.findViewById(R.id.tv_receive_ent).performClick();
        Intent pick = Shadows.shadowOf(record).peekNextStartedActivityForResult().intent;
        RetrieveEntRecordListActivity firms = StartFlow.next(record, RetrieveEntRecordListActivity.class);
        // Row count 1 waits for the single seeded firm before tapping it.
        EvnotiaFlow.row(firms, R.id.rv_list, 1, 0).performClick();
        StartFlow.finishInto(firms, record, pick);
        // The firm chosen in the child list is written back into the form.
        assertEquals("绿色回收公司", EvnotiaFlow.text(record.getWindow().getDecorView(), R.id.tv_receive_ent));
        StartFlow.screenshot(record, "waste_record_filled");
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("\u4fdd\u5b58\u6210\u529f");
        StartFlow.finishInto(record, list, started);
        // Waits until the list holds the one saved record.
        EvnotiaFlow.row(list, R.id.rv_list, 1, 0);
        StartFlow.screenshot(list, "waste_list");

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        WasteMaterialRecordInfoActivity info = StartFlow.next(list, WasteMaterialRecordInfoActivity.class);
        // Polls until the detail has loaded the receiver name; null keeps waiting.
        StartFlow.waitFor(() -> "绿色回收公司".equals(EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_receive_ent)) ? Boolean.TRUE : null);
        // 详情按代码显示的处理方式与选时字典的名称一致
        assertEquals("委托单位", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_handle_way));
        StartFlow.screenshot(info, "waste_info");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        WasteMaterialInfoModifyActivity modify = StartFlow.next(info, WasteMaterialInfoModifyActivity.class);
        // The edit changes the volume to 15 and sets a usage; the save is then checked by polling
        // the store.
        StartFlow.type(modify, R.id.et_material_volume, "15");
        StartFlow.type(modify, R.id.et_usage, "饲料");
        StartFlow.screenshot(modify, "waste_modify");
        modify.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(modify.getString(R.string.common_confirm));
        // The edited volume is stored as quantity on the collection's first record.
        StartFlow.waitFor(() -> "15".equals(StartFlow.backend().store().all("enter/wastedisposalrecord").get(0).get("quantity").getAsString()) ? Boolean.TRUE : null);

        // The delete button sits in the list row of the screen opened before the detail, which is
        // still held here.
        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).findViewById(R.id.tv_del).performClick();
        StartFlow.clickDialog(list.getString(R.string.common_confirm));
        StartFlow.waitForToast("删除成功");
        // After the delete the collection is empty.
        assertEquals(0, StartFlow.backend().store().all("enter/wastedisposalrecord").size());
    }
}
