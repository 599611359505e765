/*
 * Wraps a Transport to send raw command bytes to a printer and read its replies, encoding text
 * with a changeable charset (GB2312 by default). The constructor keeps the channel and, only when
 * it is a UsbTransport, also keeps it as richChannel, which getDeviceInfo reads from; for other
 * transports richChannel stays null. queryResponse sends a fixed status sequence, waits, then
 * reads back up to 255 bytes. Subclasses such as TscCommand build command strings and pass them
 * through send.
 */
package app.printer.command;

import android.graphics.Bitmap;

import app.connect.PrintLog;
import app.reader.BlockReader;
import app.transport.Transport;
import app.transport.UsbTransport;
import java.io.UnsupportedEncodingException;

public class PrinterCommand {

    /**
     * Brightness threshold used by TscCommand when packing bitmaps: pixels whose weighted RGB
     * value falls below it become 0 bits.
     */
    public int density = 175;
    private String charset = "GB2312";
    private Transport channel;

    private UsbTransport richChannel;

    public PrinterCommand(Transport channel) {
        if (channel instanceof UsbTransport)
            richChannel = (UsbTransport) channel;
        this.channel = channel;
    }

    /**
     * Copies only the bytes actually read into an array sized to the returned count.
     */
    private byte[] readResponse() {
        byte[] buffer = new byte[255];
        int size = channel.read(buffer, 0, 255);

        byte[] res = new byte[size];

        if (size != -1) {
            for (int i = 0; i < size; i++) {
                res[i] = buffer[i];
            }
            return res;
        } else {
            return null;
        }
    }

    public boolean send(byte[] buffer) {
        PrintLog.log("发送的数据:" + PrintLog.bytesToString(buffer));
        PrintLog.log("发送的数据的字节数:" + buffer.length);
        return channel.write(buffer, 0, buffer.length);
    }

    public byte[] toBytes(String data) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported charset yields an empty array, so send then writes zero bytes.
            return new byte[0];
        }
    }

    public byte[] queryResponse() {
        byte[] buffer = {0x1B, 0x0D, 0x53, 0x1B, (byte) 0x83, 0x01, 0x1B, 0x10, 0x45};
        if (send(buffer)) {
            byte[] responseBuffer = null;
            try {
                // Gives the printer 800 ms to answer before reading; a failed send, an empty reply
                // or any exception all return null.
                Thread.sleep(800L);
                responseBuffer = readResponse();
                if (responseBuffer.length > 0)
                    return responseBuffer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getCharset() {
        return this.charset;
    }

    public int getDensity() {
        return this.density;
    }

    public byte[] getDeviceInfo() {
        return BlockReader.readBlock(richChannel);
    }

    /**
     * True only when every bit set in bbyte_ is also set in bbyte: 0x07 with 0x05 gives true, 0x04
     * with 0x05 false.
     */
    public Boolean matchBits(byte bbyte, byte bbyte_) {
        if ((bbyte & bbyte_) == bbyte_)
            return true;
        else
            return false;
    }

    public boolean firstByteMatches(byte[] bytesTmp, byte value) {
        // Same mask test on the first byte; a null array gives false.
        if ((bytesTmp != null) && ((bytesTmp[0] & value) == value)) {
            return true;
        }
        return false;
    }

    /**
     * Logs the whole buffer length but writes only the first length bytes.
     */
    public boolean sendLength(byte[] buffer, int length) {
        PrintLog.log("发送的数据:" + PrintLog.bytesToString(buffer));
        PrintLog.log("发送的数据的字节数:" + buffer.length);
        return channel.write(buffer, 0, length);
    }

    /**
     * 在 (x, y) 处打印位图；本类不会画位图，返回 false，命令集各自实现
     */
    public boolean printBitmap(Bitmap bitmap, double x, double y) {
        return false;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public boolean inRange(int value, int minValueAllowed, int maxValueAllowed) {
        // Both bounds are inclusive, so inRange(1, 0, 1) is true.
        return value >= minValueAllowed && value <= maxValueAllowed;
    }
}
