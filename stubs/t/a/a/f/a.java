// Stand-in for a vendor Bluetooth label-printer SDK (CPCL), which the code names only by its
// obfuscated names t.a.a.*: a is the CPCL label printer. It builds one label page of CPCL commands
// and sends it to its port (lib.bluetooth.core.BluetoothBase, the SDK's port) once per copy.
package t.a.a.f;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * CPCL 标签打印：f 开始一页，D 文字，z 二维码，y 打印
 */
public final class a {

    /** 二维码纠错级别 */
    public enum g_2 {
        LEVEL_L("L");

        final String code;

        g_2(String code) {
            this.code = code;
        }
    }

    /** 文字放大倍数 */
    public enum h_2 {
        MUL_1(1);

        final int times;

        h_2(int times) {
            this.times = times;
        }
    }

    /** 字体（CPCL 字体号）：FONT_1 是 16 点阵中文，FONT_2 是 24 点阵中文 */
    public enum i_2 {
        FONT_1(55),
        FONT_2(24);

        final int number;

        i_2(int number) {
            this.number = number;
        }
    }

    /** 旋转角度（CPCL 文字命令） */
    public enum m_2 {
        ROTATION_0("TEXT");

        final String command;

        m_2(String command) {
            this.command = command;
        }
    }

    private static final Charset GBK = Charset.forName("GBK");

    private final lib.bluetooth.core.BluetoothBase port;
    private final StringBuilder page = new StringBuilder();

    private a(lib.bluetooth.core.BluetoothBase port) {
        this.port = port;
    }

    /** 在端口上创建打印机 */
    public static a G(lib.bluetooth.core.BluetoothBase port, int type) {
        return new a(port);
    }

    /** 开始一页：偏移、横向和纵向分辨率、页高、页宽（点）和份数 */
    public void f(int offset, int hRes, int vRes, int height, int width, int quantity) {
        page.setLength(0);
        page.append("! ").append(offset).append(' ').append(hRes).append(' ').append(vRes).append(' ')
                .append(height).append(' ').append(quantity).append("\r\n");
        page.append("PAGE-WIDTH ").append(width).append("\r\n");
    }

    /** 按标签缝隙定位 */
    public void p() {
        page.append("GAP-SENSE\r\n");
    }

    /** 文字：位置、字体、旋转、横纵放大倍数；末尾的换行不打印 */
    public void D(int x, int y, i_2 font, m_2 rotation, h_2 mulX, h_2 mulY, String text) {
        page.append("SETMAG ").append(mulX.times).append(' ').append(mulY.times).append("\r\n");
        page.append(rotation.command).append(' ').append(font.number).append(" 0 ").append(x).append(' ').append(y)
                .append(' ').append(text.replaceAll("[\\r\\n]+$", "")).append("\r\n");
    }

    /** 二维码：位置、纠错级别、模块大小、旋转和内容 */
    public void z(int x, int y, g_2 level, int size, m_2 rotation, String text) {
        page.append("BARCODE QR ").append(x).append(' ').append(y).append(" M 2 U ").append(size).append("\r\n");
        page.append(level.code).append("A,").append(text).append("\r\n");
        page.append("ENDQR\r\n");
    }

    /** 打印 copies 份，每份把整页发一次；mode 1 打印后走到下一张标签。发送失败返回 false */
    public boolean y(int mode, int copies) {
        String end = (mode == 1 ? "FORM\r\n" : "") + "PRINT\r\n";
        byte[] data = (page + end).getBytes(GBK);
        try {
            for (int i = 0; i < copies; i++) {
                port.write(data);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
