package com.sytezo.gsyenterprisepro.ui.evnotia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.google.gson.JsonObject;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoModifyActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoRecordActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** Job 4: a place disinfection needs a photo; saved with two photos, listed, shown and edited. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDisinfectTest {

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void placeDisinfection() throws Exception {
        Activity main = EvnotiaFlow.login("13900001004", "91100100MA00PLC01X");
        PlaceDisinfectListActivity list = EvnotiaFlow.open(main, PlaceDisinfectListActivity.class);
        EvnotiaFlow.right(list);
        Intent started = Shadows.shadowOf(list).peekNextStartedActivityForResult().intent;
        PlaceDisinfectInfoRecordActivity record = StartFlow.next(list, PlaceDisinfectInfoRecordActivity.class);
        record.findViewById(R.id.tv_disfinfect_date).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.type(record, R.id.et_disfinfect_place, "后厨");
        StartFlow.type(record, R.id.et_disfinfect_way, "喷洒");
        record.findViewById(R.id.btn_next).performClick();
        assertEquals("请上传现场图片", StartFlow.toast());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the add slot opens the image picker (onAddRequested) and the picked photo joins the grid
        EvnotiaFlow.addPhoto(record, R.id.rv_scene_img);
        EvnotiaFlow.addPhoto(record, R.id.rv_scene_img);
        assertEquals(3, ((RecyclerView) record.findViewById(R.id.rv_scene_img)).getAdapter().getItemCount());

        // area is required too; a repeat tap of the same button waits out @SingleClick (1 s of real time)
        StartFlow.type(record, R.id.et_disfinfect_area, "30");
        Thread.sleep(1100);
        record.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(record.getString(R.string.common_confirm));
        StartFlow.waitForToast("保存成功");
        StartFlow.finishInto(record, list, started);
        assertEquals("后厨", EvnotiaFlow.text(EvnotiaFlow.row(list, R.id.rv_list, 1, 0), R.id.tv_difinfect_place));

        EvnotiaFlow.row(list, R.id.rv_list, 1, 0).performClick();
        PlaceDisinfectInfoActivity info = StartFlow.next(list, PlaceDisinfectInfoActivity.class);
        RecyclerView photos = info.findViewById(R.id.rv_scene_img);
        StartFlow.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
        assertEquals("喷洒", EvnotiaFlow.text(info.getWindow().getDecorView(), R.id.tv_disfinfect_way));

        EvnotiaFlow.right(info);
        PlaceDisinfectInfoModifyActivity modify = StartFlow.next(info, PlaceDisinfectInfoModifyActivity.class);
        StartFlow.type(modify, R.id.et_disfinfect_place, "仓库");
        modify.findViewById(R.id.btn_next).performClick();
        StartFlow.clickDialog(modify.getString(R.string.common_confirm));
        StartFlow.waitForToast("修改成功");
        JsonObject saved = StartFlow.waitFor(() -> StartFlow.backend().store().all("enter/disinfectionrecord").stream()
                .filter(o -> o.has("goods") && "仓库".equals(o.get("goods").getAsString())).findFirst().orElse(null));
        assertEquals(2, saved.get("disinfectantPic").getAsString().split(",").length);
    }
}
