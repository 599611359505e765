/*
 * Runs the destroy branch of goods handling from end to end. First one stock batch of 20 is seeded
 * straight through OkHttp to erp/stock/save, using the Authorization header the app currently
 * holds. The handle form gets its goods by picking that batch in GoodsStockListActivity, whose
 * result finishInto feeds back. Submits are tried with no quantity, then 2.5, then 5. After that
 * the list row and detail are checked, a second form shows the batch down to 15, and a third
 * submit, whose evidence photo was deleted, is read directly from the backend store.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.hjq.http.EasyConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Goods handling, destroy: a stock batch picked from the stock list, the empty quantity refused,
 * a quantity that isn't whole refused by the server, quantity, witness and evidence photo sent; the
 * record shows in the list and its detail, and the quantity comes off the batch's stock; a photo
 * removed before the next destroy is not sent as its evidence.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsHandleTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void destroyStockBatch() throws Exception {
        RecordFlow.login("13900000807", "91608752HT22DNP504");
        // 库存批次（入库界面存的那种）
        Request seed = new Request.Builder().url(StartFlow.backend().url() + "erp/stock/save")
                .header("Authorization", EasyConfig.getInstance().getHeaders().get("Authorization"))
                .post(RequestBody.create(MediaType.get("application/json"), "{\"goodsName\":\"测试酸奶\",\"barcode\":\"6901234500017\","
                        + "\"proDate\":\"2026-01-01\",\"stockQuantity\":\"20\",\"specification\":\"200ml\",\"goodsId\":\"77\",\"goodsType\":\"1\",\"shelfLife\":\"30\"}")).build();
        try (Response response = new OkHttpClient().newCall(seed).execute()) {
            // The seed must succeed, or later stock picks would have no row to wait for.
            assertEquals(200, response.code());
        }

        GoodsHandleListActivity list = RecordFlow.open(RecordFlow.intent(GoodsHandleListActivity.class)
                .putExtra("handleType", GoodsHandleListActivity.OPTION_TWO));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        list.onRightClick(null);
        Activity handle = StartFlow.next(list, GoodsHandleActivity.class);
        Intent started = handle.getIntent();

        StartFlow.click(handle.getWindow().getDecorView(), "查询");
        GoodsStockListActivity stock = StartFlow.next(handle, GoodsStockListActivity.class);
        RecordFlow.waitForRows(stock.findViewById(R.id.rv_list), 1);
        StartFlow.screenshot(stock, "goods_stock_list");
        RecordFlow.row(stock.findViewById(R.id.rv_list), 0).performClick();
        // The stock list's own starting intent is passed, because handle started it and its result
        // goes back there.
        StartFlow.finishInto(stock, handle, stock.getIntent());
        assertEquals("测试酸奶", ((TextView) handle.findViewById(R.id.tv_goods_name)).getText().toString());

        handle.findViewById(R.id.btn_next).performClick();
        // With only the goods picked, the missing quantity is the first check to fail, and it
        // fails before any dialog opens.
        assertEquals("请输入销毁数量", StartFlow.toast());

        StartFlow.type(handle, R.id.et_executer, "李四");
        StartFlow.type(handle, R.id.et_handle_place, "后院");
        handle.findViewById(R.id.tv_handle_date).performClick();
        StartFlow.clickDialog("确定");
        RecordFlow.addPhoto(handle, R.id.rv_evidence_img);
        StartFlow.idle();
        StartFlow.screenshot(handle, "goods_handle");
        RecordFlow.scrollTo(handle.findViewById(R.id.btn_next));
        StartFlow.screenshot(handle, "goods_handle_bottom");
        // stock counts are whole: 2.5 is refused and changes nothing
        StartFlow.type(handle, R.id.et_handler_sum, "2.5");
        handle.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("处理数量必须为整数");
        StartFlow.screenshot(handle, "goods-handle-refused");
        StartFlow.type(handle, R.id.et_handler_sum, "5");
        Thread.sleep(1100);
        handle.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("商品销毁成功");
        StartFlow.finishInto(handle, list, started);

        RecordFlow.waitForRows(rows, 1);
        StartFlow.screenshot(list, "goods_handle_list");
        RecordFlow.row(rows, 0).performClick();
        GoodsHandleInfoActivity info = StartFlow.next(list, GoodsHandleInfoActivity.class);
        TextView executer = info.findViewById(R.id.tv_executer);
        StartFlow.waitFor(() -> "李四".equals(executer.getText().toString()) ? Boolean.TRUE : null);
        // The detail shows the quantity with two decimals, so 5 reads 5.00.
        assertEquals("5.00", ((TextView) info.findViewById(R.id.tv_handle_sum)).getText().toString());
        assertEquals("后院", ((TextView) info.findViewById(R.id.tv_handle_place)).getText().toString());
        RecyclerView evidence = info.findViewById(R.id.rv_evidence_img);
        // Evidence images load after the text fields, so their count of one is waited for
        // separately.
        StartFlow.waitFor(() -> evidence.getAdapter() != null && evidence.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);
        StartFlow.screenshot(info, "goods_handle_info");
        RecordFlow.scrollTo(evidence);
        StartFlow.screenshot(info, "goods_handle_info_bottom");

        // the destroyed 5 came off the batch's stock
        Thread.sleep(1100);
        list.onRightClick(null);
        GoodsHandleActivity again = StartFlow.next(list, GoodsHandleActivity.class);
        again.findViewById(R.id.tv_check_barcode).performClick();
        GoodsStockListActivity picker = StartFlow.next(again, GoodsStockListActivity.class);
        RecordFlow.waitForRows(picker.findViewById(R.id.rv_list), 1);
        RecordFlow.row(picker.findViewById(R.id.rv_list), 0).performClick();
        StartFlow.finishInto(picker, again, picker.getIntent());
        // 20 seeded minus 5 destroyed gives 15, shown as 15.00.
        assertEquals("15.00", ((TextView) again.findViewById(R.id.tv_goods_sum)).getText().toString());

        // an evidence photo added and then removed by its delete icon is not sent
        StartFlow.type(again, R.id.et_handler_sum, "1");
        again.findViewById(R.id.tv_handle_date).performClick();
        StartFlow.clickDialog("确定");
        RecordFlow.addPhoto(again, R.id.rv_evidence_img);
        // The test waits until isShowDialog is false after adding the photo, so the evidence row
        // at position 0 is in place before its delete icon is pressed.
        StartFlow.waitFor(() -> again.isShowDialog() ? null : Boolean.TRUE);
        RecordFlow.row(again.findViewById(R.id.rv_evidence_img), 0).findViewById(R.id.iv_del).performClick();
        again.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        // The saved record is found by barcode and a processNum of 1, which sets it apart from the
        // earlier record of 5; waitFor returns it once the store holds it.
        JsonObject saved = StartFlow.waitFor(() -> StartFlow.backend().store().all("erp/goodshandle").stream()
                .filter(r -> "6901234500017".equals(r.get("barcode").getAsString()) && r.get("processNum").getAsDouble() == 1)
                .findFirst().orElse(null));
        // With its only photo deleted, the record must have no processEvidence field at all; an
        // empty value would also fail this check.
        assertFalse(saved.has("processEvidence"));
    }
}
