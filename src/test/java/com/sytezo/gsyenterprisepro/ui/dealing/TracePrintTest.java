/*
 * Checks label printing over Bluetooth under Robolectric's Bluetooth shadows. The first test pairs
 * a fake DP-230L, opens the device list from the trace list and adds a nameless laptop by
 * broadcast. Tapping the laptop leaves the static TraceListActivity.printerConnection null, while
 * tapping the printer connects it. The list's icon colour changes, a two-copy print writes exactly
 * two labels to the socket, the server's download count reaches 1, and leaving the list
 * disconnects the printer. The second test prints without any connection and expects a warning
 * with no connection made. The two screens share the connection only through that static field.
 */
package com.sytezo.gsyenterprisepro.ui.dealing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.StartFlow;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.BluetoothDeviceListActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceDetailActivity;
import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

/**
 * Trace labels: from the trace list the printer icon opens the device list, a found device with
 * no name connects nothing, a bonded DP printer is connected and the list returns, its printer icon
 * changed; a trace's detail prints its label as many times as entered, the bytes reaching the
 * printer's socket, and the server counts the print; without a printer the print says so and sends
 * nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TracePrintTest {

    /**
     * dpLabel embeds this text as the QR payload, so it must equal what the app prints for trace
     * code TC0001, the code openTraceList seeds.
     */
    private static final String QR = "https://trace.example/ynch/qrcode/TC0001";

    @BeforeClass
    public static void startBackend() {
        StartFlow.backend();
    }

    @Test
    public void dpPrinterConnectsAndPrintsEnteredCopies() throws Exception {
        TraceListActivity trace = openTraceList("13900001301", "91082337UY89WQA98Y");
        // The printer must be bonded and the adapter enabled before the device list opens, so that
        // it shows as row 0.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("DP-230L");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        // The icon's centre colour is taken before connecting, so that a change can be checked
        // later without knowing either colour.
        int unconnected = printerIcon(trace);
        trace.onRightClick(null);
        // The trace list starts the device list for a result; the test builds that activity from
        // the captured intent and later returns the same intent to the list.
        ShadowActivity.IntentForResult started = shadowOf(trace).getNextStartedActivityForResult();
        BluetoothDeviceListActivity devices = Robolectric.buildActivity(BluetoothDeviceListActivity.class, started.intent).setup().get();
        RecyclerView rows = devices.findViewById(R.id.rv_list);
        DealingFlow.waitRows(rows, 1);
        // a device found with no name is listed; a tap on it connects nothing
        BluetoothDevice nameless = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(nameless).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(nameless).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.COMPUTER_LAPTOP)));
        // An ACTION_FOUND broadcast adds the nameless laptop as a second row after the bonded
        // printer.
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nameless));
        DealingFlow.waitRows(rows, 2);
        StartFlow.screenshot(devices, "bluetooth-nameless");
        DealingFlow.clickRow(rows, 1);
        // A tap on the nameless row leaves the static connection null, while a tap on the printer
        // row connects it and shows its name.
        assertNull(TraceListActivity.printerConnection);
        DealingFlow.clickRow(rows, 0);
        assertTrue(TraceListActivity.printerConnection.isConnected());
        assertEquals("DP-230L", ((TextView) devices.findViewById(R.id.tv_content)).getText().toString());
        devices.onBackPressed();
        // Back first finishes the device list, then finishInto delivers its result to the trace
        // list, which refreshes its title icon.
        StartFlow.finishInto(devices, trace, started.intent);
        // the list's printer icon tells the connected printer from none
        assertNotEquals(unconnected, printerIcon(trace));

        DealingFlow.clickRow(trace.findViewById(R.id.rv_list), 0);
        TraceDetailActivity detail = StartFlow.next(trace, TraceDetailActivity.class);
        assertEquals("蓝牙设备已连接", ((TextView) detail.findViewById(R.id.tv_connect_state)).getText().toString());
        detail.findViewById(R.id.btn_print).performClick();
        // waitFor returns the first non-null value, here the copies field of the dialog once it is
        // showing.
        TextView count = StartFlow.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(R.id.et_input_message) : null;
        });
        count.setText("2");
        StartFlow.clickDialog("确定");

        // The socket is read by reflection from the connection; Robolectric's sink yields whatever
        // the app wrote to it.
        BluetoothSocket socket = ReflectionHelpers.getField(TraceListActivity.printerConnection, "socket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] label = dpLabel();
        // The buffer is sized for exactly two labels, and the loop repeats because one read may
        // return fewer bytes than asked for.
        byte[] sent = new byte[label.length * 2];
        int n = 0;
        while (n < sent.length) {
            n += sink.read(sent, n, sent.length - n);
        }
        ByteArrayOutputStream twice = new ByteArrayOutputStream();
        twice.write(label);
        twice.write(label);
        assertArrayEquals(twice.toByteArray(), sent);
        // Nothing may remain after the two labels, which proves exactly the entered 2 copies were
        // sent.
        assertEquals(0, sink.available());
        // the print was counted at the server
        String id = DealingFlow.newestId("erp/tracechain/page");
        // The count is polled with fetch failures swallowed to retry; one print of two copies
        // counts as 1 download.
        StartFlow.waitFor(() -> {
            try {
                return "1".equals(DealingFlow.fetch("erp/tracechain/get/" + id).getAsJsonObject("chainVo").get("downloadNum").getAsString()) ? Boolean.TRUE : null;
            } catch (Exception e) {
                return null;
            }
        });

        // leaving the list offers to disconnect the printer
        trace.onBackPressed();
        // Choosing 断开 in the exit dialog clears the static connection back to null.
        StartFlow.clickDialog("断开");
        assertNull(TraceListActivity.printerConnection);
    }

    @Test
    public void printWithoutPrinterSaysSoAndSendsNothing() throws Exception {
        TraceListActivity trace = openTraceList("13900001302", "91055463QU92GGV90F");
        DealingFlow.clickRow(trace.findViewById(R.id.rv_list), 0);
        TraceDetailActivity detail = StartFlow.next(trace, TraceDetailActivity.class);
        // A fresh login with no pairing makes the detail show the not-connected state.
        assertEquals("蓝牙设备未连接", ((TextView) detail.findViewById(R.id.tv_connect_state)).getText().toString());
        StartFlow.click(detail.getWindow().getDecorView(), "打印");
        // The warning dialog is dismissed by its text, and no connection may appear as a result.
        StartFlow.clickDialog("未连接打印机，请先连接打印机！");
        assertNull(TraceListActivity.printerConnection);
    }

    /** Logs in, has the server hold one trace code and opens the trace list as the main menu does. */
    private static TraceListActivity openTraceList(String phone, String uniscid) throws Exception {
        Activity main = DealingFlow.login(phone, uniscid);
        // The goods name, production date and trace code seeded here are the values dpLabel
        // expects in the printed bytes.
        DealingFlow.seed("erp/tracechain/save", "{\"billNo\":\"B1\",\"createTime\":\"2024-05-06 10:00:00\",\"traceChainId\":\"9\","
                + "\"chainVo\":{\"goodsName\":\"苹果\",\"proDate\":\"2024-05-06\",\"traceabilityQrcode\":\"TC0001\"}}");
        TraceListActivity trace = DealingFlow.open(new Intent(main, TraceListActivity.class));
        DealingFlow.waitRows(trace.findViewById(R.id.rv_list), 1);
        return trace;
    }

    /** The colour in the middle of the printer icon on the list's title bar. */
    private static int printerIcon(TraceListActivity trace) {
        // The title bar's third child is taken as its right-hand view, and its first compound
        // drawable is cast to a bitmap to read a pixel.
        TextView right = (TextView) trace.getTitleBar().getChildAt(2);
        Bitmap icon = ((BitmapDrawable) right.getCompoundDrawables()[0]).getBitmap();
        // The centre pixel at (width/2, height/2) serves as the colour that tells connected from
        // unconnected.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** One label in ESC/POS: name, production date and QR code at their places. */
    private static byte[] dpLabel() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The QR payload goes out as UTF-8, while the name and date below are encoded in GB2312.
        byte[] qr = QR.getBytes("UTF-8");
        out.write(new byte[]{0x1d, 0x50, 0, 0});
        out.write(new byte[]{0x1b, 0x4a, 90, 0x1b, 0x24, 9, 1});
        out.write("苹果".getBytes("GB2312"));
        // 188 and 180 exceed Java's byte range, so they need a cast and are stored as negative
        // bytes.
        out.write(new byte[]{0x0a, 0x1b, 0x4a, 5, 0x1b, 0x24, (byte) 188, 0});
        out.write("2024-05-06".getBytes("GB2312"));
        out.write(new byte[]{0x0a, 0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x43, 7, 0x1b, 0x24, (byte) 180, 0});
        // The length byte follows the QR text: its 40 UTF-8 bytes give 43, and the cast means this
        // only holds while that sum stays under 256.
        out.write(new byte[]{0x1d, 0x28, 0x6b, (byte) (qr.length + 3), 0, 0x31, 0x50, 0x30});
        out.write(qr);
        out.write(new byte[]{0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x51, 0x30, 0x0a});
        return out.toByteArray();
    }
}
