/*
 * Accepts a UID only if it has 8, 14 or 20 hex digits, two per byte, in either letter case.
 */
package app.connect.nfc;

/**
 * 检查 NFC 标签的 UID：4、7 或 10 字节的十六进制文本
 */
public final class TagValidator {

    public boolean isValid(String uid) {
        if (uid == null) {
            return false;
        }
        int len = uid.length();
        return (len == 8 || len == 14 || len == 20) && uid.matches("[0-9A-Fa-f]+");
    }
}
