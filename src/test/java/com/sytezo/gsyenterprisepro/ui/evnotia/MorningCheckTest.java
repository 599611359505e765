/*
 * Records a morning check for an employee picked from the staff list, then lists it and opens it.
 * Eleven active employees are seeded so the staff list spans two pages. The test searches, loads
 * more while filtered, and clears the search to check that the list returns to its first page
 * alone. The picked employee goes back to the form, whose date, state and temperature are filled
 * before saving. The detail screen must show the saved state and name.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntEmployeeListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckInfoActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** Job 5: a morning check of an employee picked from the staff list is recorded, listed and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MorningCheckTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void morningCheck() throws Exception {
        Activity main = EvnotiaFlow.login("13900001005", "91764824RJ32THY99I");
        // Ten filler employees plus the named one make eleven, one more than the ten rows the
        // first page shows.
        for (int i = 1; i <= 10; i++) {
            EvnotiaFlow.seed("enter/entemployee", AppApplication.getEntInfo().getEntId(), "name", "员工" + i, "status", "1");
        }
        // This employee is the one found at row 0 below, as the name assertion after the pick
        // confirms.
        EvnotiaFlow.seed("enter/entemployee", AppApplication.getEntInfo().getEntId(), "name", "张三",
                "idNo", "110101199001011234", "status", "1");
        MorningCheckListActivity list = EvnotiaFlow.open(main, MorningCheckListActivity.class);
        EvnotiaFlow.right(list);
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        MorningCheckInfoRecordActivity record = StartFlow.next(list, MorningCheckInfoRecordActivity.class);
        StartFlow.screenshot(record, "morning_record");
        // Submitting before any employee is picked must warn.
        StartFlow.click(record.getWindow().getDecorView(), "提交");
        assertEquals("请选择晨检人员", StartFlow.toast());

        record.findViewById(R.id.tv_name).performClick();
        // Captured before the staff screen starts, so the pick can be returned to this form.
        Intent pick = Shadows.shadowOf(record).peekNextStartedActivityForResult().intent;
        EntEmployeeListActivity staff = StartFlow.next(record, EntEmployeeListActivity.class);
        // 十一人分两页；搜出张三、上拉后清空搜索框：重回第一页，不留搜出的行、不接第二页
        EvnotiaFlow.row(staff, R.id.rv_list, 10, 0);
        StartFlow.type(staff, R.id.et_search, "张三");
        EvnotiaFlow.row(staff, R.id.rv_list, 1, 0);
        // Loads more while filtered; clearing the search afterwards must not append a second page.
        staff.onLoadMore(staff.findViewById(R.id.rl_refresh));
        StartFlow.type(staff, R.id.et_search, "");
        // Ten rows again, which is the first page only, with no leftover search row.
        View employee = EvnotiaFlow.row(staff, R.id.rv_list, 10, 0);
        StartFlow.screenshot(staff, "employee-list");
        employee.performClick();
        // Returning the staff screen's result fills the form's name field.
        StartFlow.finishInto(staff, record, pick);
        assertEquals("张三", EvnotiaFlow.text(record.getWindow().getDecorView(), R.id.tv_name));
        record.findViewById(R.id.tv_check_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        // The state picker needs an option chosen and then a confirm.
        record.findViewById(R.id.tv_check_state).performClick();
        StartFlow.clickDialog("正常");
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_temperature, "36.5");
        StartFlow.screenshot(record, "morning_record_filled");
        record.findViewById(R.id.btn_submit).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        StartFlow.finishInto(record, list, started);
        assertEquals("张三", EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), R.id.tv_staff_name));
        StartFlow.screenshot(list, "morning_list");

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        MorningCheckInfoActivity info = StartFlow.next(list, MorningCheckInfoActivity.class);
        // Polls because the detail loads asynchronously.
        StartFlow.waitFor(() -> "正常".equals(EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_check_state)) ? Boolean.TRUE : null);
        assertEquals("张三", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_name));
        StartFlow.screenshot(info, "morning_info");
    }
}
