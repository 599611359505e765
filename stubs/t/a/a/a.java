// Stand-in for a vendor Bluetooth label-printer SDK (CPCL), which the code names only by its
// obfuscated names t.a.a.*: a is the printer port.
package t.a.a;

import java.io.IOException;

/**
 * 打印机端口：打印命令的字节写到这里
 */
public abstract class a {

    /** 把字节写给打印机 */
    public abstract void write(byte[] data) throws IOException;
}
