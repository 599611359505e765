/*
 * Walks one producer record through its whole life against the test backend started once for the
 * class: creation, listing, search, detail, edit and deletion. The single test keeps one list
 * screen and its RecyclerView for the entire run. Each later screen is reached through
 * `StartFlow.next` and handed back with `StartFlow.finishInto`, so the steps must run in this
 * order. For example, the edit step needs the row the search left at position 0, and the delete
 * step needs the same row.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * Producer records: an empty licence number is refused; a producer added with its licence photo
 * shows in the list, is found by name, opens in detail, is edited there and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProducerRecordTest {

    /**
     * Runs once before any test in the class, so the backend is up before the login in the test
     * seeds an account.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void addFindOpenEditDelete() throws Exception {
        // Each test class logs in with its own phone number and credit code, which keeps its
        // records apart from other classes' records on the shared backend.
        RecordFlow.login("13900000801", "91320352MT01DLL440");
        ProducerRecordListActivity list = RecordFlow.open(RecordFlow.intent(ProducerRecordListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);

        // 新增：先不填证照号，再填全
        list.onRightClick(null);
        // `started` is kept so that `finishInto` can hand the record screen's end back to the list
        // with the intent that opened it.
        Activity record = StartFlow.next(list);
        Intent started = record.getIntent();
        StartFlow.screenshot(record, "producer_record");
        StartFlow.click(record.getWindow().getDecorView(), "提交");
        // Submitting with the licence number still empty must be refused with a toast saying the
        // number cannot be empty, before any other field is checked.
        assertEquals("证照号码不能为空", StartFlow.toast());

        ((android.widget.RadioButton) record.findViewById(R.id.rb_internal_producer)).setChecked(true);
        // Hutool generates a credit code in the form its check accepts, so the licence field gets
        // a well-formed code rather than a fixed one.
        String uniscid = CreditCodeUtil.randomCreditCode();
        StartFlow.type(record, R.id.et_ent_licence, uniscid);
        // Lets the screen finish handling the licence entry before the name is typed, so nothing
        // it does with the licence lands after the name.
        StartFlow.idle();
        StartFlow.type(record, R.id.et_ent_name, "测试食品生产厂");
        StartFlow.type(record, R.id.et_ent_fzr, "张三");
        StartFlow.type(record, R.id.et_ent_contact, "13912345678");
        StartFlow.type(record, R.id.et_ent_address, "测试路1号");
        StartFlow.tap(record.findViewById(R.id.sb_long_term));
        // Switching on long-term validity must set the licence date to the far-off 2099-12-31
        // shown here, instead of asking for one.
        assertEquals("2099-12-31", ((TextView) record.findViewById(R.id.tv_licence_date)).getText().toString());
        RecordFlow.addPhoto(record, R.id.rv_licence_pic);
        // Opens the licence-type dialog, picks the auxiliary-package registration type and
        // confirms it. The production licence number is then typed for that type.
        record.findViewById(R.id.tv_licence_type).performClick();
        StartFlow.clickDialog("辅料包登记号");
        StartFlow.clickDialog("确定");
        StartFlow.type(record, R.id.et_produce_licence, "FL0001");
        StartFlow.screenshot(record, "producer_record_filled");
        // Scrolls to the production-licence date before the screenshot, because that part lies
        // below the first screen.
        RecordFlow.scrollTo(record.findViewById(R.id.tv_pro_licence_date));
        StartFlow.screenshot(record, "producer_record_licence");
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("保存成功");
        // After the success toast, the record screen is finished into the list. The list must then
        // show exactly one row whose name is the one typed.
        StartFlow.finishInto(record, list, started);

        RecordFlow.waitForRows(rows, 1);
        assertEquals("测试食品生产厂", ((TextView) RecordFlow.row(rows, 0).findViewById(R.id.tv_ent_name)).getText().toString());

        // 按名称搜索（搜索框和扫码在列表上方）
        assertTrue(list.findViewById(R.id.et_search).isShown() && list.findViewById(R.id.iv_scan).isShown());
        // A name matching nothing must empty the list, and part of the real name must bring the
        // single row back. That row at position 0 is the one the detail and delete steps use.
        StartFlow.type(list, R.id.et_search, "不存在的厂");
        RecordFlow.waitForRows(rows, 0);
        StartFlow.type(list, R.id.et_search, "测试食品");
        RecordFlow.waitForRows(rows, 1);

        // 详情，再修改联系方式
        RecordFlow.row(rows, 0).performClick();
        ProducerInfoActivity info = StartFlow.next(list, ProducerInfoActivity.class);
        // `waitFor` keeps polling while the lambda returns null, so this waits until the detail
        // screen has loaded the producer's name.
        StartFlow.waitFor(() -> "测试食品生产厂".equals(((TextView) info.findViewById(R.id.tv_ent_name)).getText().toString()) ? 1 : null);
        StartFlow.screenshot(info, "producer_info");
        RecordFlow.scrollTo(info.findViewById(R.id.iv_produce_lic));
        StartFlow.screenshot(info, "producer_info_licence");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        Activity modify = StartFlow.next(info);
        Intent modifyIntent = modify.getIntent();
        StartFlow.type(modify, R.id.et_ent_contact, "13987654321");
        StartFlow.screenshot(modify, "producer_modify");
        modify.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("生产商信息修改成功");
        StartFlow.finishInto(modify, info, modifyIntent);
        // The detail screen must show the new contact number after the modify screen finishes into
        // it, which shows the edit was saved and reloaded.
        StartFlow.waitFor(() -> "13987654321".equals(((TextView) info.findViewById(R.id.tv_ent_contact)).getText().toString()) ? 1 : null);

        // 删除
        View delete = RecordFlow.row(rows, 0).findViewById(R.id.tv_del);
        // Deletes from the list screen kept since the start. After confirmation and the success
        // toast, the filtered list must drop to zero rows.
        delete.performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("删除成功");
        RecordFlow.waitForRows(rows, 0);
    }
}
