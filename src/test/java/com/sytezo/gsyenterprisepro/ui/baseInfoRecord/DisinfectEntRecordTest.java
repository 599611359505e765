/*
 * Walks the disinfection-company filing flow against the backend from StartFlow.backend(), which
 * startBackend calls once for the class before any login. The test opens the list, starts a
 * record, types a licence number, and waits for the check's tip and the prefilled company name. It
 * then fills contact, the long-term switch and a licence photo, submits and confirms. After the
 * list shows one row, the detail and modify screens are opened and captured. A second record with
 * the same number must bring up the already-filed dialog, both when the number is set and again
 * after the query button.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Disinfection-company records: the licence check finds a number not yet recorded and prefills
 * the company from the registry; once recorded, the same number is refused with the app's tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisinfectEntRecordTest {

    /**
     * The number is fixed, not random, because the second half of the test relies on the backend
     * already holding this exact number.
     */
    private static final String UNISCID = "91100100MA00000153";

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void licenceCheck() throws Exception {
        RecordFlow.login("13900000804", "91536303DO58OWZ973");
        DisinfectEntRecordListActivity list = RecordFlow.open(RecordFlow.intent(DisinfectEntRecordListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // onRightClick is called directly with a null view, and next then returns the record
        // screen it started.
        list.onRightClick(null);
        Activity record = StartFlow.next(list);
        // The starting intent is kept for finishInto, which returns the record screen's result to
        // the list.
        Intent started = record.getIntent();

        // 输入证号即查验：可备案，并按登记信息预填
        StartFlow.type(record, R.id.et_ent_licence, UNISCID);
        StartFlow.waitForToast("该证号可备案");
        StartFlow.waitFor(() -> "示例食品贸易有限公司".equals(((TextView) record.findViewById(R.id.et_ent_name)).getText().toString()) ? 1 : null);
        StartFlow.type(record, R.id.et_ent_contact, "13912345671");
        StartFlow.tap(record.findViewById(R.id.sb_long_term));
        RecordFlow.addPhoto(record, R.id.rv_licence_img);
        StartFlow.screenshot(record, "disinfect_ent_record");
        StartFlow.idle();
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("消毒企业备案成功");
        StartFlow.finishInto(record, list, started);
        // The list is expected to start empty for this login, so one row means the new record, and
        // row 0 is read as that record.
        RecordFlow.waitForRows(rows, 1);
        assertEquals("示例食品贸易有限公司", ((TextView) RecordFlow.row(rows, 0).findViewById(R.id.tv_ent_name)).getText().toString());
        RecordFlow.row(rows, 0).performClick();
        Activity info = StartFlow.next(list, DisinfectEntInfoActivity.class);
        StartFlow.waitFor(() -> "示例食品贸易有限公司".equals(((TextView) info.findViewById(R.id.tv_ent_name)).getText().toString()) ? 1 : null);
        StartFlow.screenshot(info, "disinfect_ent_info");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        StartFlow.screenshot(StartFlow.next(info, DisinfectEntModifyActivity.class), "disinfect_ent_modify");

        // 同一证号再查验（查验按钮）：已备案
        list.onRightClick(null);
        Activity again = StartFlow.next(list);
        ((TextView) again.findViewById(R.id.et_ent_licence)).setText(UNISCID);
        StartFlow.clickDialog("该企业已备案");
        // The query button runs the check again and must show the same dialog.
        StartFlow.click(again.getWindow().getDecorView(), "查询");
        StartFlow.clickDialog("该企业已备案");
    }
}
