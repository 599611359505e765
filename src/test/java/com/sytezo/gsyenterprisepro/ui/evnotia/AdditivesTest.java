/*
 * Logs in, seeds one stock item, then walks the additive-use screens. A use is recorded by picking
 * that stock item by barcode; it then appears in the list and is opened and edited. A second edit
 * with a non-numeric amount is tried, and finally the record is searched for and deleted. Each
 * activity-start intent is captured before StartFlow.next, so StartFlow.finishInto can later hand
 * the child's result back to the screen that started it. Assertions cover both on-screen text and
 * the records in the store.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsStockListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedInfoActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsingInfoRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import app.evnotia.activity.AdditivesUsingInfoModifyActivity;

/**
 * Job 1: an additive use is recorded from stock goods, listed, opened, edited (an amount that is not
 * a number is refused), searched and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdditivesTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void additiveUse() throws Exception {
        Activity main = EvnotiaFlow.login("13900001001", "91100100MA00ADD01X");
        String entId = AppApplication.getEntInfo().getEntId();
        // The stock item is seeded under the logged-in enterprise's id, so the goods picker opened
        // later can list it.
        EvnotiaFlow.seed("erp/stock", entId, "goodsName", "山梨酸钾", "barcode", "6901234567890", "proDate", "2024-01-02",
                "updateTime", "2024-01-02 10:00:00", "productionQuantity", "10", "salesQuantity", "0", "stockQuantity", "10");
        AdditivesUsedListActivity list = EvnotiaFlow.open(main, AdditivesUsedListActivity.class);
        // Called with 0 before anything is recorded and with 1 after one save, in step with the
        // list's row count at each point.
        EvnotiaFlow.row(list, R.id.rv_list, 0, 0);

        EvnotiaFlow.right(list);
        // The intent is peeked before StartFlow.next takes the record screen, so finishInto can
        // later return that screen's result to the list under the same request.
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        AdditivesUsingInfoRecordActivity record = StartFlow.next(list, AdditivesUsingInfoRecordActivity.class);
        record.findViewById(R.id.btn_next).performClick();
        // With the form empty, the barcode check is the first to refuse submission.
        assertEquals("请输入条形码", StartFlow.toast());

        StartFlow.type(record, R.id.et_bar_code, "6901234567890");
        record.findViewById(R.id.tv_check_barcode).performClick();
        Intent pick = Shadows.shadowOf(record).peekNextStartedActivityForResult().intent;
        // No production date has been chosen yet, so the picker receives an empty proDate extra
        // rather than none.
        assertEquals("", pick.getStringExtra("proDate"));
        GoodsStockListActivity stock = StartFlow.next(record, GoodsStockListActivity.class);
        EvnotiaFlow.row(stock, R.id.rv_list, 1, 0).performClick();
        // Returns the picked stock row to the record form as the result of the pick request; the
        // additive name filled from it is checked next.
        StartFlow.finishInto(stock, record, pick);
        assertEquals("山梨酸钾", EvnotiaFlow.text(record.getWindow().getDecorView(), R.id.tv_additives_name));
        record.findViewById(R.id.tv_using_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_using_volume, "2");
        StartFlow.type(record, R.id.et_usage, "防腐");
        StartFlow.screenshot(record, "additives_record");
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        // Finishing the record screen delivers its result through the first captured intent, after
        // which the list is expected to show the new row.
        StartFlow.finishInto(record, list, started);
        assertEquals("山梨酸钾", EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), R.id.tv_produce_name));
        StartFlow.screenshot(list, "additives_list");

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        AdditivesUsedInfoActivity info = StartFlow.next(list, AdditivesUsedInfoActivity.class);
        assertEquals("山梨酸钾", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_goods_name));
        StartFlow.screenshot(info, "additives_info");
        EvnotiaFlow.right(info);
        AdditivesUsingInfoModifyActivity modify = StartFlow.next(info, AdditivesUsingInfoModifyActivity.class);
        StartFlow.type(modify, R.id.et_usage, "增味");
        StartFlow.screenshot(modify, "additives_modify");
        modify.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(modify.getString(R.string.common_confirm));
        StartFlow.waitForToast("修改成功");
        // Only one record exists in the collection at this point, so get(0) is the one just
        // created and edited; purpose holds the edited usage text.
        JsonObject saved = StartFlow.backend().store().all("enter/additiveuserecord").get(0);
        assertEquals("增味", saved.get("purpose").getAsString());
        // 再次修改，使用量不是数字：提示，不提交
        EvnotiaFlow.right(info);
        AdditivesUsingInfoModifyActivity again = StartFlow.next(info, AdditivesUsingInfoModifyActivity.class);
        // A lone "." is not a number, so the modify screen shows the refusal toast instead of a
        // confirm dialog.
        StartFlow.type(again, R.id.et_using_volume, ".");
        again.findViewById(R.id.btn_next).performClick();
        StartFlow.waitForToast("请输入正确的添加剂数量");

        EvnotiaFlow.search(list, "山梨");
        StartFlow.click(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), "删除");
        StartFlow.clickDialog(list.getString(R.string.common_confirm));
        StartFlow.waitForToast("删除成功");
        // The collection is empty after the delete, which shows the removal reached the store and
        // not just the list.
        assertEquals(0, StartFlow.backend().store().all("enter/additiveuserecord").size());
    }
}
