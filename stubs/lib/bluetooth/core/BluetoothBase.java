// Stand-in for a vendor Bluetooth label-printer SDK (lib.bluetooth.core), which the code also names by
// the obfuscated name t.a.a.a: BluetoothBase is the printer port that print commands are written to.
package lib.bluetooth.core;

import java.io.IOException;

/**
 * 打印机端口：打印命令的字节写到这里
 */
public abstract class BluetoothBase {

    /** 把字节写给打印机 */
    public abstract void write(byte[] data) throws IOException;
}
