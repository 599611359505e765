/*
 * Records a place disinfection whose submission needs a scene photo. The form filled without
 * photos must warn, then two photos are added through the image picker and the area is filled
 * before saving. The saved record is listed and opened in the detail screen. From there the test
 * moves on to the modify screen.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoModifyActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import java.time.Duration;

/** Job 4: a place disinfection needs a photo; photos are added from the image picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceDisinfectTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void placeDisinfection() throws Exception {
        Activity main = EvnotiaFlow.login("13900001004", "91399873TF28JHT60D");
        PlaceDisinfectListActivity list = EvnotiaFlow.open(main, PlaceDisinfectListActivity.class);
        EvnotiaFlow.right(list);
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        PlaceDisinfectInfoRecordActivity record = StartFlow.next(list, PlaceDisinfectInfoRecordActivity.class);
        record.findViewById(R.id.tv_disfinfect_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_disfinfect_place, "后厨");
        StartFlow.type(record, R.id.et_disfinfect_way, "喷洒");
        StartFlow.screenshot(record, "place_record");
        // With no photo added, the submit must stop at the photo warning.
        StartFlow.click(record.getWindow().getDecorView(), "提交");
        assertEquals("请上传现场图片", StartFlow.toast());
        // Lets two seconds of main-looper time pass after the warning, so work it delayed has run
        // before the photo steps.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the add slot opens the image picker (onAddRequested) and the picked photo joins the grid
        EvnotiaFlow.addPhoto(record, R.id.rv_scene_img);
        EvnotiaFlow.addPhoto(record, R.id.rv_scene_img);
        // The grid starts with one item, the add slot, and each photo adds one: 1 + 2 = 3.
        assertEquals(3, ((RecyclerView) record.findViewById(R.id.rv_scene_img)).getAdapter().getItemCount());

        // 填上面积后提交，记录进列表，点开看详情
        StartFlow.type(record, R.id.et_disfinfect_area, "50");
        StartFlow.screenshot(record, "place_record_filled");
        Thread.sleep(1100); // a second tap within a second is dropped as a double click
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        StartFlow.finishInto(record, list, started);
        EvnotiaFlow.row(list, R.id.rv_list, 1, 0);
        StartFlow.screenshot(list, "place_list");
        // Tapping the single listed row opens its detail screen.
        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        PlaceDisinfectInfoActivity info = StartFlow.next(list, PlaceDisinfectInfoActivity.class);
        // Polls until the way field is filled, since the detail loads asynchronously.
        StartFlow.waitFor(() -> "喷洒".equals(EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_disfinfect_way)) ? Boolean.TRUE : null);
        assertEquals("后厨", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_disfinfect_place));
        StartFlow.screenshot(info, "place_info");
        // The modify button leads to the modify screen, which is only captured in a screenshot.
        StartFlow.click(info.getWindow().getDecorView(), "修改");
        StartFlow.screenshot(StartFlow.next(info, PlaceDisinfectInfoModifyActivity.class), "place_modify");
    }
}
