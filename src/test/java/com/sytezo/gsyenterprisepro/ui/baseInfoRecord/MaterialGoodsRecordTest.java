/*
 * Files a product from the product-record list, then checks search, barcode copy, the detail and
 * modify screens, and finally the same list opened in its import-goods selection type. Querying a
 * typed barcode the backend has not filed opens a confirm dialog. Confirming turns the
 * system-generation switch off, clears the barcode and shows the generated-code hint, so the
 * product is saved without a barcode of its own. The category is chosen through one or two dialog
 * levels, and picking a one-level category after a two-level one must leave only the last choice
 * saved. RecordFlow.login returns the main activity used to build both list intents.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.SwitchButton;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.ui.entry.activity.EntryAddActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Goods filing: a product filed with a system-made barcode (the typed one is new, the form turns to system generation), category and unit shows in the list, is
 * found by name, its barcode copied, its detail opened; the import-goods picker hands it on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialGoodsRecordTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void fileFindCopyOpenPick() throws Exception {
        Activity main = RecordFlow.login("13900000806", "91957862FI09QUS521");
        MaterialRecordListActivity list = RecordFlow.open(MaterialRecordListActivity.newIntentWithType(main, MaterialRecordListActivity.PRODUCT_RECORD_TYPE));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        list.onRightClick(null);
        Activity record = StartFlow.next(list);
        Intent started = record.getIntent();

        StartFlow.screenshot(record, "goods_record");
        // 开关显示，开始是手动输入条码
        SwitchButton sysGen = record.findViewById(R.id.sb_sys_gen);
        // isShown together with a width above 0 means the switch is laid out on screen, not only
        // present in the view tree.
        assertTrue(sysGen.isShown() && sysGen.getWidth() > 0 && sysGen.isChecked());
        StartFlow.type(record, R.id.et_bar_code, "6901234567892");
        StartFlow.click(record.getWindow().getDecorView(), "查询");
        // 未备案过的条码：按提示改由系统生成条码
        StartFlow.clickDialog("确定");
        // After the dialog is confirmed, the switch is unchecked, the barcode field is emptied and
        // the hint shows the generation text.
        assertFalse(sysGen.isChecked());
        assertEquals("系统自动生成产品条形码", ((TextView) record.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("", ((TextView) record.findViewById(R.id.et_bar_code)).getText().toString());
        record.findViewById(R.id.btn_next).performClick();
        // With the barcode handled, the product name is the first required field checked.
        assertEquals("请输入产品名称", StartFlow.toast());
        StartFlow.type(record, R.id.et_food_name, "测试挂面");
        record.findViewById(R.id.tv_food_type).performClick();
        StartFlow.clickDialog("粮食加工品");
        StartFlow.clickDialog("小麦粉");
        // 改选只有一级的分类：先前选的中类不随之保存
        record.findViewById(R.id.tv_food_type).performClick();
        StartFlow.clickDialog("乳制品");
        StartFlow.type(record, R.id.et_food_specs, "500g");
        record.findViewById(R.id.tv_unit_type).performClick();
        StartFlow.clickDialog("千克");
        StartFlow.type(record, R.id.et_expiry, "180");
        // 分类、单位都已加载：等待框已关，表单可填
        assertFalse(((BaseActivity) record).isShowDialog());
        RecordFlow.scrollTo(record.findViewById(R.id.btn_next));
        StartFlow.screenshot(record, "goods_record_filled");
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog("确定");
        StartFlow.waitForToast("产品备案成功");
        StartFlow.finishInto(record, list, started);

        RecordFlow.waitForRows(rows, 1);
        // 按名称搜索
        TextView search = list.findViewById(R.id.et_search);
        search.setText("挂面");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same path as the keyboard's
        // search key, and the filtered list must still hold the one product.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecordFlow.waitForRows(rows, 1);
        assertEquals("测试挂面", ((TextView) RecordFlow.row(rows, 0).findViewById(R.id.tv_name)).getText().toString());

        // 复制条码，打开详情
        StartFlow.click(RecordFlow.row(rows, 0), "复制");
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        String barcode = ((TextView) RecordFlow.row(rows, 0).findViewById(R.id.tv_bar_code)).getText().toString();
        // The barcode has 13 characters and differs from the typed one, so it was generated rather
        // than kept from input.
        assertEquals(13, barcode.length());
        assertNotEquals("6901234567892", barcode);
        // The clipboard must hold exactly the barcode shown in the row.
        assertEquals(barcode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        RecordFlow.row(rows, 0).performClick();
        MaterialGoodsInfoActivity info = StartFlow.next(list, MaterialGoodsInfoActivity.class);
        StartFlow.waitFor(() -> "测试挂面".equals(((TextView) info.findViewById(R.id.tv_goods_name)).getText().toString()) ? 1 : null);
        // 乳制品 here shows that the later one-level choice replaced the earlier two-level one.
        assertEquals("乳制品", ((TextView) info.findViewById(R.id.tv_food_type)).getText().toString());
        StartFlow.screenshot(info, "material_goods_info");
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        assertEquals(MaterialGoodsModifyActivity.class, StartFlow.next(info).getClass());

        // 进口商品选择（倒入选择的“+”所开）：点行即去进口登记
        MaterialRecordListActivity pick = RecordFlow.open(MaterialRecordListActivity.newIntentWithType(main, MaterialRecordListActivity.ENTRY_GOODS_SELECT_ALT_TYPE));
        // Row 0 is expected to be the product just filed, the only one for this login.
        RecordFlow.row(pick.findViewById(R.id.rv_list), 0).performClick();
        EntryAddActivity entry = StartFlow.next(pick, EntryAddActivity.class);
        // The picked row reaches EntryAddActivity as a serializable "bean" extra of type
        // MaterialListApi.RowBean.
        assertEquals("测试挂面", ((com.sytezo.gsyenterprisepro.http.api.MaterialListApi.RowBean) entry.getIntent().getSerializableExtra("bean")).goodsName);
    }
}
