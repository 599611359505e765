// Stand-in for a vendor Bluetooth label-printer SDK (lib.bluetooth.core), which the code also names by
// the obfuscated name t.a.a.g.a: FrameUtils, the data util.
package lib.bluetooth.core.util;

/**
 * 数据帧工具
 */
public final class FrameUtils {

    private FrameUtils() {
    }

    /** 收到的一帧的有效长度：到第一个 0 字节为止，没有 0 字节就是整个缓冲区 */
    public static int getFrameLength(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == 0) {
                return i;
            }
        }
        return buf.length;
    }
}
