/*
 * Drives the trace-code screens through Robolectric against a backend started once for the class.
 * The test logs in and seeds two trace-chain records, one of them with an uploaded QR image. It
 * then searches the list by goods name, opens the single match and triggers regeneration from the
 * title bar's right action. Once the QR image has loaded, it checks that the image sits directly
 * inside the label container, takes a screenshot and clicks save.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Trace codes: a code is found by its goods name and opens in detail, where it is regenerated.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraceTest {

    /**
     * Runs StartFlow.backend() once before the test body; uploadQr later calls the same method to
     * get the base URL for its upload.
     */
    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void searchOpenAndRegenerate() throws Exception {
        Activity main = DealingFlow.login("13900000920", "91100100MA0000D920");
        // Only this first record carries a QR code and an image path from uploadQr, so only its
        // detail has an image to load.
        DealingFlow.seed("erp/tracechain/save", "{\"billNo\":\"JH001\",\"goodsName\":\"鸡蛋\",\"traceabilityQrcode\":\"T0001\","
                + "\"chainVo\":{\"goodsName\":\"鸡蛋\",\"barcode\":\"6901234567800\",\"proDate\":\"2024-01-11\",\"traceabilityQrcode\":\"T0001\","
                + "\"traceabilityQrcodeUrl\":\"" + uploadQr() + "\"}}");
        // The id read back from the page endpoint is written into the record as both id and
        // traceChainId through the update endpoint.
        String id = DealingFlow.newestId("erp/tracechain/page");
        DealingFlow.seed("erp/tracechain/update", "{\"id\":\"" + id + "\",\"traceChainId\":\"" + id + "\"}");
        // The second record has no QR fields and a different goods name; it exists so the search
        // has a row to filter out.
        DealingFlow.seed("erp/tracechain/save", "{\"billNo\":\"JH002\",\"goodsName\":\"牛奶\",\"chainVo\":{\"goodsName\":\"牛奶\"}}");

        TraceListActivity list = DealingFlow.open(new Intent(main, TraceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Both seeded rows must show before searching, so a later count of 1 shows the search
        // narrowed the list rather than the list not having loaded yet.
        DealingFlow.waitRows(rows, 2);
        StartFlow.type(list, R.id.et_search, "鸡蛋");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        DealingFlow.waitRows(rows, 1);
        DealingFlow.clickRow(rows, 0);
        TraceDetailActivity detail = StartFlow.next(list, TraceDetailActivity.class);
        // Passing null as the clicked view works only while onRightClick does not dereference its
        // argument; the regeneration is confirmed only by the toast text.
        detail.onRightClick(null);
        StartFlow.waitForToast("溯源码已重新生成");

        // 二维码载入后，保存的图片是标签区域（二维码在其中）
        ImageView qr = detail.findViewById(R.id.iv_qr);
        // The QR drawable arrives asynchronously, so the test polls for it before checking where
        // the view sits.
        StartFlow.waitFor(() -> qr.getDrawable());
        // assertSame requires ll_pic to be the immediate parent of the QR view, not just an
        // ancestor further up.
        assertSame(detail.findViewById(R.id.ll_pic), qr.getParent());
        StartFlow.screenshot(detail, "trace_detail");
        // Clicks the control labelled save; nothing after this checks what was written.
        StartFlow.click(detail.getWindow().getDecorView(), "保存");
    }

    /** A QR picture uploaded to the stand-in's files, as the server keeps the code's image; its path. */
    private static String uploadQr() throws Exception {
        // Builds a 120 by 120 all-black bitmap, which is enough for the detail screen to have a
        // real image to display.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "qr.png", RequestBody.create(MediaType.get("image/png"), png.toByteArray())).build();
        // The base URL is joined directly to file/upload/qr, so it must end with a slash for the
        // path to resolve; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(StartFlow.backend().url() + "file/upload/qr").post(body).build()).execute()) {
            // Reads data.relativePath from the JSON reply; a reply without a data object throws
            // here and fails the test before any seeding.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("relativePath").getAsString();
        }
    }
}
