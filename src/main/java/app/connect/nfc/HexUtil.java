/*
 * Converts bytes to uppercase hex by looking each nibble up in a 16-character table.
 */
package app.connect.nfc;

/**
 * 十六进制工具
 */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /**
     * 字节转大写十六进制文本，不带分隔符，如 {0x04, (byte) 0xA1} 为 "04A1"；null 为 ""
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends, so the mask is needed; 0xA1 is stored as -95, and its high
            // nibble comes out as 0xA, giving 'A'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
