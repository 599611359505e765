// Stand-in for a vendor Bluetooth label-printer SDK (CPCL), which the code names only by its
// obfuscated names t.a.a.*: a is the Bluetooth port, one per app. The printer's bytes go to an RFCOMM
// socket's output stream. Its manager appears in the code under two readable names too
// (lib.bluetooth.core.helper.BluetoothHelper, label.printer.sdk.bluetooth.BluetoothPrinterManager);
// connect/disconnect carry the names those callers use.
package t.a.a.c;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import t.a.a.c.f.b;

/**
 * 蓝牙打印机端口（串口协议 SPP）
 */
public final class a extends t.a.a.a {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static a instance;

    private BluetoothSocket socket;
    private b receiver;

    /** 唯一的端口 */
    public static synchronized a E() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** 设置打印机发回数据的监听 */
    public void a(b receiver) {
        this.receiver = receiver;
    }

    /** 是否已连接 */
    public boolean K() {
        return socket != null && socket.isConnected();
    }

    /** 连接打印机，之后在后台线程读取它发回的数据 */
    public void connect(BluetoothDevice device) throws IOException {
        disconnect();
        BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
        s.connect();
        socket = s;
        Thread reader = new Thread(() -> {
            try {
                InputStream in = s.getInputStream();
                byte[] buf = new byte[1024];
                while (in.read(buf) > 0) {
                    if (receiver != null) {
                        receiver.a(buf.clone());
                    }
                    java.util.Arrays.fill(buf, (byte) 0);
                }
            } catch (IOException ignored) {
                // 连接断开
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** 断开连接 */
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // 已经断开
            }
            socket = null;
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (!K()) {
            throw new IOException("printer not connected");
        }
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }
}
