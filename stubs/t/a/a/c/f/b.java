// Stand-in for a vendor Bluetooth label-printer SDK (CPCL), which the code names only by its
// obfuscated names t.a.a.*: b is the listener for bytes the printer sends back.
package t.a.a.c.f;

/**
 * 收到打印机发回的数据
 */
public interface b {

    /** buf 的有效长度见 t.a.a.g.a.c(buf) */
    void a(byte[] buf);
}
