/*
 * Records a food sample through the list screen's title-bar button. An empty submit must warn
 * about the missing food name, then the filled form is saved and its result handed back to the
 * list. The list is filtered with a name that matches nothing and then with part of the name. The
 * remaining row opens the detail screen, which must show the saved values.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.FoodSampleInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.FoodSampleListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.FoodSampleRecordInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** Job 6: a food sample is recorded with its sampling date and time, listed and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoodSampleTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void foodSample() throws Exception {
        Activity main = EvnotiaFlow.login("13900001006", "91138002KR72RBX36Z");
        FoodSampleListActivity list = EvnotiaFlow.open(main, FoodSampleListActivity.class);
        EvnotiaFlow.right(list);
        // Captured before the record screen starts, so finishInto can return the result to the
        // list that asked for it.
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        FoodSampleInfoRecordActivity record = StartFlow.next(list, FoodSampleInfoRecordActivity.class);
        record.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入食品名称", StartFlow.toast());

        StartFlow.type(record, R.id.et_food_name, "红烧肉");
        StartFlow.type(record, R.id.et_food_times, "午餐");
        // Two confirms follow the date tap, each accepting one dialog in turn.
        record.findViewById(R.id.tv_sample_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_sample_man, "李四");
        StartFlow.screenshot(record, "food_sample_record");
        record.findViewById(R.id.btn_submit).performClick();
        // Saving asks for a confirmation first.
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        StartFlow.finishInto(record, list, started);
        assertEquals("红烧肉", EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), R.id.tv_food_name));
        StartFlow.screenshot(list, "food_sample_list");
        // 按食品名称搜索
        EvnotiaFlow.search(list, "清蒸鱼");
        // A name with no match must empty the list; the partial name then brings the row back, so
        // the search matches part of a name.
        EvnotiaFlow.row(list, R.id.rv_list, 0, 0);
        EvnotiaFlow.search(list, "红烧");

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        FoodSampleRecordInfoActivity info = StartFlow.next(list, FoodSampleRecordInfoActivity.class);
        // The detail loads asynchronously, so the test polls until the sampler field is filled
        // before reading other fields.
        StartFlow.waitFor(() -> "李四".equals(EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_sample_man)) ? Boolean.TRUE : null);
        assertEquals("午餐", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_food_times));
        StartFlow.screenshot(info, "food_sample_info");
    }
}
