/*
 * Builds one-line text commands for a page-style command set, such as PAGE-WIDTH, BARCODE 128,
 * TEXT or PRINT, each ending in CRLF, and sends them through the inherited send over the given
 * Transport. Every public method formats its line from the arguments, logs, sends and returns the
 * send result, and none of them checks ranges. printBitmap does the most work: it packs the image
 * at one bit per pixel, with dark pixels as 1, and sends the result as one line of hex digits.
 */
package app.printer.command;

import android.graphics.Bitmap;

import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;
import androidx.annotation.Nullable;

public final class TsplPageCommands extends PrinterCommand {

    public TsplPageCommands(Transport transport) {
        super(transport);
    }

    /**
     * Turns each byte into two uppercase hex digits; masking with 0xFF handles negative bytes, so
     * -1 becomes FF. A single digit is left-padded with 0, so 10 becomes 0A and the output is
     * always twice as long as the input.
     */
    private String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        String hs;
        for (int i = 0; i < data.length; i++) {
            hs = Integer.toHexString(data[i] & 0xFF);
            if (hs.length() == 1) {
                hs = StringHelper.concatStrings("0", hs);
            }
            hex.append(hs);
        }
        return hex.toString().toUpperCase().trim();
    }

    /**
     * Packs eight pixels read one at a time. Columns past the right edge get 0, which is the light
     * value under this class's polarity.
     */
    private byte packPixelByte(Bitmap bitmap, int index, int y) {
        byte val = 0;
        int width = bitmap.getWidth();
        for (int i = 0; i <= 7; i++) {
            val |= (index < width ? pixelToBit(bitmap.getPixel(index, y)) : 0) << (7 - i);
            index += 1;
        }
        return val;
    }

    /**
     * Uses the same weights as the bitmap command class with the bit values swapped. The grey
     * pixel 0xFF808080 scores 128 and becomes 1 only when density is above 128.
     */
    private byte pixelToBit(final int pixel) {
        // greyscale value below the threshold gives a 1 bit (dark), otherwise 0
        return (byte) ((int) (0.11 * (pixel & 0x000000FF) + (0.59 * ((pixel & 0x0000FF00) >> 8) + 0.3 * ((pixel & 0x00FF0000) >> 16))) < density ? 1 : 0);
    }

    //标签宽度
    public boolean setLabelWidth(int width) {
        PrintLog.log(String.format("setLabelWidth width:%d", width), PrintLog.isLoggingEnabled());
        // The width is written as a decimal number, with no check.
        boolean b = send(toBytes("PAGE-WIDTH " + width + "\r\n"));
        PrintLog.log(StringHelper.concatBoolean("setLabelWidth \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean setForm() {
        // The FORM line has no arguments.
        return send(toBytes("FORM\r\n"));
    }

    //打印位图
    public boolean printBitmap(int offsetX, int offsetY, Bitmap mBitmap) {
        PrintLog.log(String.format("printBitmap x,y,bitmap:%d,%d,%s", offsetX, offsetY, mBitmap == null ? "" : ""), PrintLog.isLoggingEnabled());
        int width = mBitmap.getWidth(), height = mBitmap.getHeight();
        int width_byte = width % 8 == 0 ? width / 8 : (width / 8 + 1);
        byte[] bits = new byte[width_byte * height];
        // Holds one row of pixels; getPixels overwrites all width entries for each new row.
        int[] pixels = new int[width];
        int wptr = 0;
        for (int y = 0; y < height; y++) {
            mBitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            // xptr restarts at 0 on every row while wptr runs on across rows, so row y fills the
            // bytes from y*width_byte onward.
            for (int x = 0, xptr = 0; x < width_byte; wptr++, x++) {
                // Clearing the byte before OR-ing in bits means each byte holds only its own eight
                // pixels.
                bits[wptr] = 0;
                for (int i = 0; i <= 7; ++i) {
                    bits[wptr] |= (xptr < width ? pixelToBit(pixels[xptr]) : 0) << (7 - i);
                    xptr += 1;
                }
            }
        }
        // A 12x2 image gives width_byte 2 and 4 packed bytes, which become 8 hex digits.
        String hex = bytesToHex(bits);
        // The line holds the width in bytes, the height, offsetX, offsetY and then the hex string,
        // separated by spaces.
        StringBuilder mSB = StringHelper.newBuilderFive("", width_byte, " ", height, " ");
        StringHelper.appendFourValues(mSB, offsetX, " ", offsetY, " ");
        boolean b = send(toBytes(mSB.append(hex).append("\r\n").toString()));
        PrintLog.log(StringHelper.concatBoolean("", b), PrintLog.isLoggingEnabled());
        PrintLog.log("printBitmap \u9000\u51fa \u53d1\u9001\u7ed3\u679c:" + b, PrintLog.isLoggingEnabled());
        return b;
    }

    //打印一维码
    public boolean printCode128(int offsetX, int offsetY, int height, int indexForWidth, String data) {
        PrintLog.log(String.format("printCode128 x,y,width,height,data:%d,%d,%d,%d,%s", offsetX, offsetY, height, indexForWidth, data), PrintLog.isLoggingEnabled());
        StringBuilder command = new StringBuilder();
        //width -> 2 -> height -> offsetX -> offsetY -> data
        command.append("BARCODE 128 ").append(height).append(" ").append(2).append(" ");
        StringHelper.appendFourValues(command, indexForWidth, " ", offsetX, " ");
        // The data is appended unquoted as the last field on the line.
        command.append(offsetY).append(" ").append(data).append("\r\n");
        boolean b = send(toBytes(command.toString()));
        PrintLog.log(StringHelper.concatBoolean("printCode128 \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    //设置一维码打印
    public boolean printCode128Setting(boolean b, @Nullable Integer font, @Nullable Integer offsetY) {
        PrintLog.log(String.format("printCode128Setting humanReadable,font,offset:%b,%d,%d", b, font, offsetY), PrintLog.isLoggingEnabled());
        boolean b1;
        // When b is true, font and offsetY are written as the text of the Integer objects, with a
        // fixed 0 between them. When b is false, both are ignored and BARCODE-TEXT OFF is sent.
        if (b) {
            b1 = send(toBytes("BARCODE-TEXT " + font + " 0 " + offsetY + "\r\n"));
        } else {
            b1 = send(toBytes("BARCODE-TEXT OFF\r\n"));
        }
        PrintLog.log(StringHelper.concatBoolean("printCode128Setting \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b1), PrintLog.isLoggingEnabled());
        return b1;
    }

    //打印二维码
    public boolean printQrCode(int offsetX, int offsetY, int height, String errorLevel, String data) {
        PrintLog.log(String.format("printQRCode x,y,size,error,data:%d,%d,%d,%s,%s", offsetX, offsetY, height, errorLevel, data), PrintLog.isLoggingEnabled());
        // height becomes the last number on this base part, which ends with CRLF before the
        // error-level suffix and data are added.
        String cmd = StringHelper.appendIntAndString(new StringBuilder().append("BARCODE QR ").append(offsetX).append(" ").append(offsetY).append(""), height, "\r\n");
        // error level index picked by the string's hash code and value
        int levelIndex;
        // The hash code narrows the choice and equals confirms it; any string that matches no case
        // gets -1.
        switch (errorLevel.hashCode()) {
            case 72:
                levelIndex = errorLevel.equals("") ? 0 : -1;
                break;
            case 81:
                levelIndex = errorLevel.equals("") ? 1 : -1;
                break;
            case 76:
                levelIndex = errorLevel.equals("") ? 2 : -1;
                break;
            case 77:
                levelIndex = errorLevel.equals("") ? 4 : -1;
                break;
            default:
                levelIndex = -1;
        }
        // Indices 0 to 2 pick their own suffix, while 4 and -1 both fall to the default branch.
        switch (levelIndex) {
            case 0:
                cmd = StringHelper.concatStrings(cmd, "");
                break;
            case 1:
                cmd = StringHelper.concatStrings(cmd, "");
                break;
            case 2:
                cmd = StringHelper.concatStrings(cmd, "");
                break;
            default:
                cmd = StringHelper.concatStrings(cmd, "");
        }
        cmd = cmd + "" + data + "";
        boolean b = send(toBytes(cmd));
        PrintLog.log(StringHelper.concatBoolean("printQRCode \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean printText(int offsetX, int offsetY, int rotate, int widthIndex, int heightIndex, String text) {
        PrintLog.log(String.format("printText x,y,direction,font,size,text:%d,%d,%d,%d,%d,%s ", offsetX, offsetY, rotate, widthIndex, heightIndex, text), PrintLog.isLoggingEnabled());
        String prefix;
        // Rotations 90, 270 and 180 pick rotated keywords; 0 and any other value, such as 45, give
        // plain TEXT.
        switch (rotate) {
            case 90:
                prefix = "TEXT90 ";
                break;
            case 270:
                prefix = "TEXT270 ";
                break;
            case 180:
                prefix = "TEXT180 ";
                break;
            default:
                prefix = "TEXT ";
        }
        // widthIndex and heightIndex come right after the keyword and before the position, and the
        // text goes last, unquoted.
        StringBuilder mSB = StringHelper.newBuilderFive(prefix, widthIndex, " ", heightIndex, " ");
        StringHelper.appendFourValues(mSB, offsetX, " ", offsetY, " ");
        mSB.append(text).append("\r\n");
        boolean b = send(toBytes(mSB.toString()));
        PrintLog.log(StringHelper.concatBoolean("printText \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean scaleCharacters(int widthIndex, int heightIndex) {
        PrintLog.log(String.format("scaleCharacters w,h:%d,%d", widthIndex, heightIndex), PrintLog.isLoggingEnabled());
        //字体大小
        boolean b = send(toBytes("SETMAG " + widthIndex + " " + heightIndex + "\r\n"));
        PrintLog.log(StringHelper.concatBoolean("scaleCharacters \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean setAlignment(String align) {
        PrintLog.log(String.format("setAlignment align:%s", align), PrintLog.isLoggingEnabled());
        //对齐
        boolean b;
        // Only the exact lowercase strings right and center match; Right, an empty string or
        // anything else sends LEFT.
        switch (align) {
            case "right":
                b = send(toBytes("RIGHT\r\n"));
                break;
            case "center":
                b = send(toBytes("CENTER\r\n"));
                break;
            default:
                b = send(toBytes("LEFT\r\n"));//left align
        }
        PrintLog.log(StringHelper.concatBoolean("setAlignment \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean setLabelEnd() {
        PrintLog.log(String.format("setLabelEnd "), PrintLog.isLoggingEnabled());
        boolean b = send(toBytes("PRINT\r\n"));//print
        PrintLog.log(StringHelper.concatBoolean("setLabelEnd \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean setLabelStart(int x, int y) {
        PrintLog.log(String.format("setLabelStart "), PrintLog.isLoggingEnabled());
        // x and y are written separated by a space after the command prefix.
        boolean b = send(toBytes("" + x + " " + y + "\r\n"));
        PrintLog.log(StringHelper.concatBoolean("setLabelStart \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }
}
