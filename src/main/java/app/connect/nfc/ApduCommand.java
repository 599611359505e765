/*
 * Sends a byte array to an NFC tag over IsoDep as a chain of PUT DATA commands. setIsoDep and
 * setData come first. send then splits the data into chunks and records confirmed progress in
 * sent, so send(true) resumes after the last acknowledged chunk.
 */
package app.connect.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

/**
 * 通过 IsoDep 发送打印数据的 APDU 链：数据按标签能收的长度分段，除最后一段外 CLA 置链接位（0x10），
 * 每段都要等到状态字 90 00
 */
public final class ApduCommand {

    /** 发送结果 */
    public enum Result {
        CMD_OK,
        CMD_FAIL,
        CMD_IO_ERROR
    }

    private static final byte INS_PUT_DATA = (byte) 0xDA;

    private IsoDep isoDep;
    private byte[] data = new byte[0];
    /** 已确认发送的长度，重发从这里接着发 */
    private int sent;

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void setData(byte[] data) {
        // A null array becomes empty, so a later send returns CMD_OK without transmitting
        // anything.
        this.data = data == null ? new byte[0] : data;
        this.sent = 0;
    }

    /**
     * 发送空命令
     */
    public Result sendEmpty() {
        return transmit(new byte[]{0x00, INS_PUT_DATA, 0x00, 0x00, 0x00});
    }

    /**
     * 发送数据；retry 为 true 时接着上次失败的位置重发
     */
    public Result send(boolean retry) {
        if (!retry) {
            sent = 0;
        }
        // Five bytes go to the header and Lc is one byte, so a chunk can't exceed 255; a limit of
        // 253 gives 248-byte chunks, and 261 or more gives 255.
        int max = Math.min(255, Math.max(1, isoDep.getMaxTransceiveLength() - 5));
        while (sent < data.length) {
            int len = Math.min(max, data.length - sent);
            boolean last = sent + len >= data.length;
            byte[] apdu = new byte[5 + len];
            apdu[0] = (byte) (last ? 0x00 : 0x10);
            apdu[1] = INS_PUT_DATA;
            apdu[4] = (byte) len;
            System.arraycopy(data, sent, apdu, 5, len);
            Result result = transmit(apdu);
            // sent is not advanced on failure, so a retry resends this same chunk.
            if (result != Result.CMD_OK) {
                return result;
            }
            sent += len;
        }
        return Result.CMD_OK;
    }

    private Result transmit(byte[] apdu) {
        try {
            byte[] response = isoDep.transceive(apdu);
            // Success depends only on the last two bytes being 90 00; any data before them is
            // ignored.
            if (response != null && response.length >= 2
                    && Arrays.equals(Arrays.copyOfRange(response, response.length - 2, response.length), new byte[]{(byte) 0x90, 0x00})) {
                return Result.CMD_OK;
            }
            return Result.CMD_FAIL;
        } catch (IOException e) {
            e.printStackTrace();
            return Result.CMD_IO_ERROR;
        }
    }
}
