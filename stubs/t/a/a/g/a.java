// Stand-in for a vendor Bluetooth label-printer SDK (CPCL), which the code names only by its
// obfuscated names t.a.a.*: a is the data util.
package t.a.a.g;

/**
 * 数据工具
 */
public final class a {

    /** 收到的一帧的有效长度：到第一个 0 字节为止，没有 0 字节就是整个缓冲区 */
    public static int c(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == 0) {
                return i;
            }
        }
        return buf.length;
    }
}
