/*
 * Files a distributor through its record form, views it, then deletes it from its list row. The
 * credit code comes from CreditCodeUtil.randomCreditCode, so each run files a number the backend
 * has not seen, and the same code is reused as the main-body licence number. The first submit,
 * without the main-body photo, must be refused with a toast before the photo is added. The permit
 * part follows: a type from a dialog, a number, a date confirmed in a dialog, and a photo. Once
 * the row appears, the detail must show the permit number and type, and the row's delete with
 * confirmation must empty the list again.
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

import cn.hutool.core.util.CreditCodeUtil;

/**
 * Distributor records: an enterprise with its business licence and a permit (type, number, date,
 * photo); the detail shows the permit; the row's delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributorRecordTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void enterpriseWithPermit() throws Exception {
        RecordFlow.login("13900000803", "91878642SZ00DGE681");
        DistributorsRecordListActivity list = RecordFlow.open(RecordFlow.intent(DistributorsRecordListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        list.onRightClick(null);
        Activity record = StartFlow.next(list);
        Intent started = record.getIntent();

        // A fresh code each run means the licence check never finds an earlier record of this one.
        String uniscid = CreditCodeUtil.randomCreditCode();
        StartFlow.type(record, R.id.et_ent_licence, uniscid);
        StartFlow.type(record, R.id.et_ent_name, "测试分销公司");
        StartFlow.type(record, R.id.et_ent_fzr, "王五");
        StartFlow.type(record, R.id.et_ent_contact, "13912345670");
        StartFlow.type(record, R.id.et_ent_address, "测试路3号");
        StartFlow.type(record, R.id.et_mainbody_licence_no, uniscid);
        StartFlow.tap(record.findViewById(R.id.sb_long_term));
        record.findViewById(R.id.btn_next).performClick();
        // Every typed field is already filled, so the missing main-body photo is the first thing
        // refused.
        assertEquals("请上传主体证照图片", StartFlow.toast());
        RecordFlow.addPhoto(record, R.id.rv_mainbody_licence_img);

        // 许可证：类型、编号、有效期、照片
        record.findViewById(R.id.tv_permit_licence_type).performClick();
        // The type is chosen in one dialog and confirmed in a second.
        StartFlow.clickDialog("食品经营许可证");
        StartFlow.clickDialog("确定");
        StartFlow.type(record, R.id.et_permit_licence_no, "JY11001000000001");
        record.findViewById(R.id.tv_permit_licence_date).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.screenshot(record, "distributors_record");
        // The date row is brought into view before the second screenshot, so the permit part is
        // captured too.
        RecordFlow.scrollTo(record.findViewById(R.id.tv_permit_licence_date));
        StartFlow.screenshot(record, "distributors_record_permit");
        RecordFlow.addPhoto(record, R.id.rv_permit_licence_img);
        // Work queued on the main thread is allowed to finish before the submit.
        StartFlow.idle();
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("分销商备案成功");
        StartFlow.finishInto(record, list, started);

        // The list held no rows for this login, so row 0 is the new distributor.
        RecordFlow.waitForRows(rows, 1);
        RecordFlow.row(rows, 0).performClick();
        DistributorsInfoActivity info = StartFlow.next(list, DistributorsInfoActivity.class);
        // The detail fills in after the screen opens, so the test waits for the permit number
        // before reading the type.
        StartFlow.waitFor(() -> "JY11001000000001".equals(((TextView) info.findViewById(R.id.tv_permit_licence_no)).getText().toString()) ? 1 : null);
        assertEquals("食品经营许可证", ((TextView) info.findViewById(R.id.tv_permit_licence_type)).getText().toString());
        StartFlow.screenshot(info, "distributors_info");
        RecordFlow.scrollTo(info.findViewById(R.id.tv_permit_licence_date));
        StartFlow.screenshot(info, "distributors_info_permit");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        StartFlow.screenshot(StartFlow.next(info, DistributorsInfoModifyActivity.class), "distributors_modify");

        // Delete goes through the row's own tv_del and a confirm dialog, and the list must then
        // reach zero rows.
        RecordFlow.row(rows, 0).findViewById(R.id.tv_del).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("删除成功");
        RecordFlow.waitForRows(rows, 0);
    }
}
