/*
 * Records a supplier who is a natural person and then checks the places that reuse the record: the
 * list, the detail screen with its modify entry, and the pick mode other screens start. Each step
 * runs on data saved by the previous one, so the order matters. The ID-card photos are handed to
 * the screen through `RecordFlow.pickPhoto` right after each photo view is tapped.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.http.api.SupplierListBeanApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/**
 * Supplier records: a natural person needs both ID card photos; one recorded with them shows in
 * the list and is handed back by the pick mode other screens use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupplierRecordTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void naturalPersonThenPick() throws Exception {
        // The main screen is kept as the context passed to `newIntent` when the pick-mode list is
        // opened at the end.
        Activity main = RecordFlow.login("13900000802", "91711319ZR18LGX936");
        SupplierRecordListActivity list = RecordFlow.open(RecordFlow.intent(SupplierRecordListActivity.class));
        list.onRightClick(null);
        Activity record = StartFlow.next(list);
        Intent started = record.getIntent();
        StartFlow.screenshot(record, "supplier_record_ent");
        // 企业经营者：只显示企业的字段
        assertFalse(record.findViewById(R.id.et_person_id).isShown());

        // 自然人：身份证号、姓名、电话、有效期、身份证正反面
        record.findViewById(R.id.rb_natural_man).performClick();
        // Choosing natural person must reveal the person fields that were hidden for an
        // enterprise, so they can be typed.
        StartFlow.type(record, R.id.et_person_id, "11010519491231002X");
        StartFlow.type(record, R.id.et_person_name, "李四");
        StartFlow.type(record, R.id.et_person_contact, "13912345679");
        // Opens the ID-card validity date picker and accepts its preset date.
        record.findViewById(R.id.tv_id_card_date).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.screenshot(record, "supplier_record");
        record.findViewById(R.id.iv_id_card_front).performClick();
        // `pickPhoto` answers the picker the tap just started, so it must follow the tap on the
        // front-photo view.
        RecordFlow.pickPhoto(record);
        StartFlow.idle();
        record.findViewById(R.id.btn_next).performClick();
        // With only the front photo added, submitting must be refused with the toast asking for
        // the back of the ID card.
        assertEquals("请上传身份证反面照", StartFlow.toast());
        record.findViewById(R.id.iv_id_card_back).performClick();
        RecordFlow.pickPhoto(record);
        StartFlow.idle();
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("供货商备案成功");
        // After the success toast, the record screen is finished into the list, so the list holds
        // the new supplier at row 0.
        StartFlow.finishInto(record, list, started);

        // 详情：标题栏的“修改”打开修改页
        RecordFlow.row(list.findViewById(R.id.rv_list), 0).performClick();
        SupplierInfoActivity info = StartFlow.next(list, SupplierInfoActivity.class);
        // Waits until the detail screen shows the person's name. This shows the row opened the
        // supplier just recorded.
        StartFlow.waitFor(() -> "李四".equals(((TextView) info.findViewById(R.id.tv_person_name)).getText().toString()) ? 1 : null);
        StartFlow.screenshot(info, "supplier_info");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        Activity modify = StartFlow.next(info);
        // The title-bar modify action must open `SupplierInfoModifyActivity` itself, not another
        // screen.
        assertEquals(SupplierInfoModifyActivity.class, modify.getClass());
        StartFlow.screenshot(modify, "supplier_modify");

        // 选择模式：点行即带回该供货商
        SupplierRecordListActivity pick = RecordFlow.open(SupplierRecordListActivity.newIntent(main, true));
        RecyclerView rows = pick.findViewById(R.id.rv_list);
        RecordFlow.waitForRows(rows, 1);
        assertEquals("李四", ((TextView) RecordFlow.row(rows, 0).findViewById(R.id.tv_ent_name)).getText().toString());
        RecordFlow.row(rows, 0).performClick();
        Intent back = Shadows.shadowOf(pick).getResultIntent();
        // Tapping the row must return the row's RowBean in the `bean` extra of the result intent.
        assertEquals("李四", ((SupplierListBeanApi.RowBean) back.getSerializableExtra("bean")).getEntName());
    }
}
