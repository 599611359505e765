// Stand-in for a vendor Bluetooth label-printer SDK (lib.bluetooth.core), which the code also names by
// the obfuscated name t.a.a.c.a: BluetoothHelper, the one Bluetooth printer port of the app. It connects
// over an RFCOMM socket (SPP), writes print commands to the socket's output stream and hands the bytes
// the printer sends back to the frame sink.
package lib.bluetooth.core.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import app.frame.listener.FrameListener;
import app.frame.listener.FrameSink;
import lib.bluetooth.core.BluetoothBase;

/**
 * 蓝牙打印机端口（串口协议 SPP），全局唯一
 */
public final class BluetoothHelper extends BluetoothBase {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothHelper instance;

    private BluetoothSocket socket;
    private FrameSink frameSink;
    private FrameListener frameListener;
    private boolean connectState;

    private BluetoothHelper() {
    }

    /** 唯一的端口 */
    public static synchronized BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    /** 设置打印机发回数据的接收者 */
    public void setFrameSink(FrameSink sink) {
        this.frameSink = sink;
    }

    /** 设置连接开始、结束的监听 */
    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /** 应用记下的连接状态 */
    public boolean isConnectedState() {
        return connectState;
    }

    public void setConnectState(boolean connected) {
        this.connectState = connected;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 已配对的设备 */
    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? Collections.emptySet() : adapter.getBondedDevices();
    }

    /** 开始搜索设备，找到的设备以 ACTION_FOUND 广播送出 */
    public void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isDiscovering()) {
            adapter.startDiscovery();
        }
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /** 连接打印机：连上后通知 onStart，之后在后台线程读取它发回的数据；连接失败通知 onReset */
    public void connect(BluetoothDevice device) {
        try {
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            socket = s;
        } catch (IOException e) {
            socket = null;
            if (frameListener != null) {
                frameListener.onReset();
            }
            return;
        }
        if (frameListener != null) {
            frameListener.onStart();
        }
        BluetoothSocket s = socket;
        Thread reader = new Thread(() -> {
            try {
                InputStream in = s.getInputStream();
                byte[] buf = new byte[1024];
                while (in.read(buf) > 0) {
                    FrameSink sink = frameSink;
                    if (sink != null) {
                        sink.receive(buf.clone());
                    }
                    Arrays.fill(buf, (byte) 0);
                }
            } catch (IOException ignored) {
                // 连接断开
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** 断开连接，通知 onEnd */
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // 已经断开
            }
            socket = null;
            if (frameListener != null) {
                frameListener.onEnd();
            }
        }
    }

    /** 放开蓝牙射频：停止正在进行的搜索（连接前、界面关闭时），已有的连接保持 */
    public void release() {
        cancelDiscovery();
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (socket == null || !socket.isConnected()) {
            throw new IOException("printer not connected");
        }
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }
}
