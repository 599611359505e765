/*
 * Records a tableware disinfection from its list and checks where the data lands. An empty submit
 * is refused first. The date, object, a way chosen from a dialog, a count and a disinfection firm
 * picked from another list are then filled in and saved. Afterwards the saved record is checked in
 * the list, in the store and in the detail screen, from which the edit screen is reached. Each
 * child screen's start intent is captured before it opens so its result can later be delivered
 * back to the screen that started it.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DisinfectEntRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.TablewareDisinfectInfoActivity;
import com.sytezo.gsyenterprisepro.ui.solmevia.InspectFlow;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.TablewareDisinfectInfoModifyActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.TablewareDisinfectInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.TablewareDisinfectListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** Job 3: a tableware disinfection is recorded with a way from the dictionary, listed and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TablewareTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void tablewareDisinfection() throws Exception {
        Activity main = EvnotiaFlow.login("13900001003", "91739645UB83TQL75R");
        TablewareDisinfectListActivity list = EvnotiaFlow.open(main, TablewareDisinfectListActivity.class);
        // The right title action starts the record form for a result; its intent is peeked before
        // StartFlow.next consumes it, then reused at the end to return into the list.
        EvnotiaFlow.right(list);
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        TablewareDisinfectInfoRecordActivity record = StartFlow.next(list, TablewareDisinfectInfoRecordActivity.class);
        StartFlow.screenshot(record, "tableware_record");
        StartFlow.click(record.getWindow().getDecorView(), "提交");
        // With nothing filled, the date is the first field checked.
        assertEquals("请选择消毒日期", StartFlow.toast());

        record.findViewById(R.id.tv_disfinfect_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_disfinfect_obj, "餐盘");
        record.findViewById(R.id.tv_disfinfect_way).performClick();
        // Runs pending main-thread work before the dialog is searched for the way option.
        StartFlow.idle();
        StartFlow.clickDialog("蒸汽消毒");
        StartFlow.type(record, R.id.et_disfinfect_num, "20");
        // 消毒企业：在餐具消毒企业里备案的企业，随记录存下它的共享企业 id
        InspectFlow.seed("erp/disinfectrecord/save", "{\"entName\":\"洁净消毒公司\",\"uniscid\":\"91100100MA00DSF01X\"}");
        // Picking the firm starts the firm list for a result; the peeked intent lets finishInto
        // hand the chosen row back to the form.
        record.findViewById(R.id.tv_disfinfect_ent).performClick();
        Intent pick = Shadows.shadowOf(record).peekNextStartedActivityForResult().intent;
        DisinfectEntRecordListActivity firms = StartFlow.next(record, DisinfectEntRecordListActivity.class);
        // Row count 1 waits until the list holds exactly the one seeded firm.
        EvnotiaFlow.row(firms, R.id.rv_list, 1, 0).performClick();
        StartFlow.finishInto(firms, record, pick);
        StartFlow.screenshot(record, "tableware_record_filled");
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        // Closes the form into the list with the saved result, so the list shows the new row.
        StartFlow.finishInto(record, list, started);
        assertEquals("餐盘", EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), R.id.tv_difinfect_obj));
        StartFlow.screenshot(list, "tableware_list");
        JsonObject saved = StartFlow.backend().store().all("enter/disinfectionrecord").get(0);
        assertEquals("洁净消毒公司", saved.get("disinfectionEntName").getAsString());
        // The saved record keeps the store id of the seeded firm record as disinfectionEntId, not
        // its uniscid.
        assertEquals(StartFlow.backend().store().all("erp/disinfectrecord").get(0).get("id").getAsString(),
                saved.get("disinfectionEntId").getAsString());

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        TablewareDisinfectInfoActivity info = StartFlow.next(list, TablewareDisinfectInfoActivity.class);
        // The detail loads after the screen opens, so this polls until the way text shows;
        // returning null keeps waiting and Boolean.TRUE stops.
        StartFlow.waitFor(() -> "蒸汽消毒".equals(EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_disfinfect_way)) ? Boolean.TRUE : null);
        assertEquals("餐盘", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_disfinfect_obj));
        StartFlow.screenshot(info, "tableware_info");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        // next is called without a class, so the opened screen's type is checked on the next line.
        Activity modify = StartFlow.next(info);
        assertEquals(TablewareDisinfectInfoModifyActivity.class, modify.getClass());
        StartFlow.screenshot(modify, "tableware_modify");
    }
}
