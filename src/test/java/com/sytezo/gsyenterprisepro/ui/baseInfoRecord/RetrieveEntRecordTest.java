/*
 * Checks recycling-company records in three stages that share one login and one list screen.
 * First, a company is recorded from its licence number and shows in the list. Next, a scanned
 * licence QR code fills the search box and filters the list. Last, a second list screen opened in
 * pick mode returns the chosen row to its caller. The scan and pick stages depend on the one row
 * the record stage creates.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.http.api.RetrieveEntListBeanApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recycling-company records: one recorded shows in the recycling list, a scanned licence QR code
 * searches by its credit code, and the pick mode (as the waste screens start it) hands the row back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetrieveEntRecordTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void recordScanPick() throws Exception {
        // The main screen returned by login is kept as the context for the pick-mode intent built
        // further down.
        Activity main = RecordFlow.login("13900000805", "91148497MY50NVN461");
        RetrieveEntRecordListActivity list = RecordFlow.open(RecordFlow.intent(RetrieveEntRecordListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        list.onRightClick(null);
        Activity record = StartFlow.next(list);
        Intent started = record.getIntent();
        StartFlow.type(record, R.id.et_ent_licence, "92100100MA0000023T");
        // Only the licence number is typed. The company name is filled in by the screen, and this
        // waits until it reads the expected name.
        StartFlow.waitFor(() -> "示例小吃店".equals(((TextView) record.findViewById(R.id.et_ent_name)).getText().toString()) ? 1 : null);
        StartFlow.type(record, R.id.et_ent_contact, "13912345672");
        StartFlow.tap(record.findViewById(R.id.sb_long_term));
        StartFlow.screenshot(record, "retrieve_ent_record");
        RecordFlow.addPhoto(record, R.id.rv_licence_img);
        StartFlow.idle();
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        // This screen shows no toast to wait for, so the wait is on the record screen finishing
        // after the confirm.
        StartFlow.waitFor(() -> record.isFinishing() ? 1 : null);
        StartFlow.finishInto(record, list, started);
        RecordFlow.waitForRows(rows, 1);

        // 扫营业执照二维码：按其中的信用代码搜索
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanned text is supplied through this system property. Clearing it in the finally
        // block stops it from reaching later scans, even when a step fails.
        System.setProperty("hms.scan.result", "https://gsxt.example/index?uniscid=91100100MA00000153");
        try {
            list.findViewById(R.id.iv_scan).performClick();
            Activity scan = StartFlow.next(list);
            StartFlow.finishInto(scan, list, scan.getIntent());
        } finally {
            System.clearProperty("hms.scan.result");
        }
        // The search box must hold only the `uniscid` query value taken from the scanned link, not
        // the whole link.
        assertEquals("91100100MA00000153", ((TextView) list.findViewById(R.id.et_search)).getText().toString());
        // The one recorded company has the credit code 92100100MA0000023T, so searching for
        // 91100100MA00000153 must leave zero rows.
        RecordFlow.waitForRows(rows, 0);

        // 选择模式（废弃物登记选回收企业）
        RetrieveEntRecordListActivity pick = RecordFlow.open(new Intent(main, RetrieveEntRecordListActivity.class).putExtra("isSelect", true));
        RecyclerView pickRows = pick.findViewById(R.id.rv_list);
        RecordFlow.row(pickRows, 0).performClick();
        Intent back = shadowOf(pick).getResultIntent();
        assertEquals("示例小吃店", ((RetrieveEntListBeanApi.RowBean) back.getSerializableExtra("bean")).getEntName());
    }
}
