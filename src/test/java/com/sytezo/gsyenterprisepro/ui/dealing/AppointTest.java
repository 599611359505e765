/*
 * Drives the market entry appointment tab end to end against the test backend: a login, three
 * seeded records, then the form's refusals, a failing certificate upload and a full submit. The
 * private pick helper taps a field, takes the list screen the field started, taps its first row
 * and delivers the result back to the tabs screen, the way a real pick would. The failing upload
 * route counts its calls in an AtomicInteger that the later waits read. The records tab is opened
 * only after the save's tips dialog has closed by itself.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.AppointCheckinTabActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.NpEntListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Market entry appointments: the form refuses a submit without a market and a goods amount that
 * is not a number; certificates whose upload fails leave the upload screen open without its wait
 * dialog; a filled form is submitted and saved, and the records tab (not yet opened when
 * the save is announced) opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppointTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void formCheckAndRecords() throws Exception {
        // The enterprise name asserted on the first record row, 测试企业 followed by this phone, comes
        // from this account.
        Activity main = DealingFlow.login("13900000918", "91100100MA0000D918");
        // 预约界面提交的：市场、日期和商品行
        DealingFlow.seed("extend/orderform/save", "{\"targetName\":\"农贸市场乙\",\"inDate\":\"2024-01-08\",\"num\":\"2\",\"orderType\":\"NCP\","
                + "\"unit\":\"2\",\"orderFmOrderinfoVOList\":[{\"goodsName\":\"白菜\",\"num\":\"2\"}]}");
        // Seeds the market that the market picker lists first; after submit, the saved order's
        // targetName must be this name, not the one in the order seeded above.
        DealingFlow.seed("enter/entinfo/save", "{\"entName\":\"农贸市场甲\",\"uniscid\":\"91100100MA0000MKT8\",\"businessType\":\"14\"}");
        // Seeds the goods record that the goods picker lists.
        DealingFlow.seed("erp/goods/save", "{\"goodsName\":\"青菜\",\"barcode\":\"6901234567893\",\"origin\":\"江西南昌\"}");

        AppointCheckinTabActivity tabs = DealingFlow.open(new Intent(main, AppointCheckinTabActivity.class));
        // The lambda answers null until the submit button is inflated, so the clicks below find
        // the form.
        StartFlow.waitFor(() -> tabs.findViewById(R.id.tv_appoint_submit));
        StartFlow.screenshot(tabs, "appointment");
        // An empty form must stop at its first check, the market, with that toast.
        StartFlow.click(tabs.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请选择市场名称");

        // 选市场、选商品、填数量和产地；合格证打开上传页，未上传时提交给出提示，上传页交回合格证
        pick(tabs, R.id.tv_market_name, NpEntListActivity.class);
        // Each pick returns to the tabs screen before the next field is tapped.
        pick(tabs, R.id.tv_good_name, MaterialRecordListActivity.class);
        StartFlow.type(tabs, R.id.et_good_amount, "20");
        StartFlow.type(tabs, R.id.et_good_source, "山东");
        StartFlow.screenshot(tabs, "appointment_filled");
        StartFlow.click(tabs.getWindow().getDecorView(), "合格证");
        // The certificate button starts the upload screen; next hands that started screen back so
        // it can be driven directly.
        Activity upload = StartFlow.next(tabs);
        StartFlow.screenshot(upload, "pic_upload");
        StartFlow.click(upload.getWindow().getDecorView(), "提交");
        StartFlow.waitForToast("请上传合格证");
        // 两张合格证上传失败：等待框关掉，上传页不交回结果，留着重新提交
        AtomicInteger uploads = new AtomicInteger();
        // Every upload call is counted and then fails with BackendServer.Fail, so both pictures
        // are sent and both are refused.
        StartFlow.backend().route("file/upload/np", call -> {
            uploads.incrementAndGet();
            throw new BackendServer.Fail(500, 500, "存储不可用");
        });
        // One picture for each of the two image slots: each tap starts a picker, and the result
        // below hands it the path of a freshly written 8x8 PNG under imageList.
        for (int id : new int[]{R.id.iv_farm_produce, R.id.iv_sale}) {
            Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
            upload.findViewById(id).performClick();
            // A real file is written because the upload screen is given only its path.
            File file = File.createTempFile("licence", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StartFlow.result(upload, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Collections.singletonList(file.getPath()))));
        }
        // The same one-second gap before submit, or the click guard would drop the tap.
        Thread.sleep(1100);
        StartFlow.click(upload.getWindow().getDecorView(), "提交");
        // Waits until both pictures, one per slot, have reached the failing route.
        StartFlow.waitFor(() -> uploads.get() == 2 ? Boolean.TRUE : null);
        // The wait also ends if the screen is finishing, so a wrong close fails at the assertion
        // below instead of hanging the wait.
        StartFlow.waitFor(() -> upload.isFinishing() || !((BaseActivity) upload).isShowDialog() ? Boolean.TRUE : null);
        assertFalse(upload.isFinishing());
        StartFlow.screenshot(upload, "pic_upload_failed");
        // The upload screen is closed by hand, and the tabs get the result a successful upload
        // would send: one urls entry.
        upload.finish();
        StartFlow.result(tabs, Activity.RESULT_OK, new Intent().putExtra("urls", new String[]{"1,appoint/hgz.jpg"}));
        // Scrolls the form to its bottom so the screenshot shows the certificate row.
        tabs.findViewById(R.id.mScrollView).scrollTo(0, 10000);
        StartFlow.screenshot(tabs, "appointment_licence");
        // 数量不是数字：加入时提示输入数量
        StartFlow.type(tabs, R.id.et_good_amount, ".");
        StartFlow.click(tabs.getWindow().getDecorView(), "添加");
        StartFlow.waitForToast("请输入商品数量");
        StartFlow.type(tabs, R.id.et_good_amount, "20");
        Thread.sleep(1100); // 按钮防连点：两次点击相隔一秒以上
        // 加入后提交：预约完成提示显示到自行关闭，其间记录页（还没打开）收到的事件不让应用崩
        StartFlow.click(tabs.getWindow().getDecorView(), "添加");
        StartFlow.click(tabs.getWindow().getDecorView(), "提交");
        // Polls the newest dialog until it shows the tips layout with the completion text, and
        // keeps that dialog so the next wait can watch it close.
        Dialog tips = StartFlow.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(R.id.tv_tips_message);
            return message != null && dialog.isShowing() && "预约完成".contentEquals(message.getText()) ? dialog : null;
        });
        StartFlow.waitFor(() -> tips.isShowing() ? null : Boolean.TRUE);
        // The submitted order is the second record in the order store, after the seeded one, and
        // carries the picked market's name.
        assertEquals("农贸市场甲", StartFlow.backend().store().all("extend/orderform").get(1).get("targetName").getAsString());

        StartFlow.click(tabs.getWindow().getDecorView(), "预约记录");
        RecyclerView records = StartFlow.waitFor(() -> tabs.findViewById(R.id.rv_status_list));
        // Both orders, the seeded one and the submitted one, are listed.
        DealingFlow.waitRows(records, 2);
        assertEquals("测试企业13900000918", DealingFlow.rowText(records, 0, R.id.tv_ent_name));
        assertEquals("待入场", DealingFlow.rowText(records, 0, R.id.tv_result));
        StartFlow.screenshot(tabs, "appoint-records");
    }

    /** Taps the field, picks the first row of the list it opens and hands it back. */
    private static void pick(Activity tabs, int field, Class<? extends Activity> type) {
        tabs.findViewById(field).performClick();
        // The intent the field started is read before the list screen is taken, because finishInto
        // needs it to deliver the picked row as the result of that start.
        Intent started = shadowOf(tabs).peekNextStartedActivityForResult().intent;
        Activity list = StartFlow.next(tabs, type);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The list fills after its load, so the tap waits for at least one row.
        StartFlow.waitFor(() -> rows.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null);
        DealingFlow.clickRow(rows, 0);
        StartFlow.finishInto(list, tabs, started);
    }
}
