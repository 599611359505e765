/*
 * Turns drawing requests into printer commands and sends them through the inherited send method
 * over the Transport passed to the constructor. Most methods build one comma-separated command
 * string from their arguments, send it, log the outcome and return whether the send succeeded. The
 * range-checked methods return false without sending anything. printBitmap makes two calls: it
 * packs the image at one bit per pixel, sends a text header, and sends the raw pixel bytes only if
 * that header went through.
 */
package app.printer.command;

import android.graphics.Bitmap;

import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;

public final class TsplBitmapCommands extends PrinterCommand  {
    public TsplBitmapCommands(Transport transport) {
        super(transport);
    }

    /**
     * Every text command in this class goes through here, so each one is encoded by the inherited
     * toBytes before it is sent.
     */
    private boolean sendCommand(String command) {
        return send(toBytes(command));
    }

    /**
     * Packs the eight pixels of row y that start at column index into one byte, with the leftmost
     * pixel in the high bit. Columns past the right edge get 1, which is the light value, so
     * padding looks like background. For a 10-pixel-wide bitmap, the second byte of a row covers
     * columns 8 to 15, and its low six bits are padding 1s.
     */
    private byte packPixelByte(Bitmap bitmap, int index, int y) {
        byte val = 0;
        int width = bitmap.getWidth();
        for (int i = 0; i <= 7; i++) {
            val |= (index < width ? pixelToBit(bitmap.getPixel(index, y)) : 1) << (7 - i);
            index += 1;
        }
        return val;
    }

    /**
     * Weighs blue by 0.11, green by 0.59 and red by 0.3 and ignores alpha. The weights sum to 1,
     * so the grey pixel 0xFF808080 scores 128 and becomes a 0 bit only when the inherited density
     * is above 128.
     */
    private byte pixelToBit(final int pixel) {
        // greyscale value below the threshold gives a 0 bit (dark), otherwise 1
        return (byte) ((int) (0.11 * (pixel & 0x000000FF) + (0.59 * ((pixel & 0x0000FF00) >> 8) + 0.3 * ((pixel & 0x00FF0000) >> 16))) < density ? 0 : 1);
    }

    /**
     * Packs the whole image row by row into mBuffer, then sends it after a header line. A 20x3
     * bitmap gives width_byte 3 and a 9-byte buffer, with row y stored at offsets 3y to 3y+2.
     */
    public boolean printBitmap(Bitmap mBitmap, int offsetX, int offsetY) {
        PrintLog.log(String.format("printBitmap bitmap,xpos,ypos: %s,%d,%d", mBitmap == null ? "" : "", offsetX, offsetY), PrintLog.isLoggingEnabled());
        boolean b = false;
        // Rounds the width up to whole bytes: 16 pixels gives 2, and 17 gives 3.
        int width_byte = mBitmap.getWidth() % 8 == 0 ? mBitmap.getWidth() / 8 : (mBitmap.getWidth() / 8 + 1);
        byte[] mBuffer = new byte[width_byte * mBitmap.getHeight()];
        // wptr counts bytes across all rows and is never reset, so it ends exactly at
        // mBuffer.length.
        for (int y = 0, wptr = 0; y < mBitmap.getHeight(); y++) {
            for (int x = 0; x < width_byte; wptr++, x++) {
                mBuffer[wptr] = packPixelByte(mBitmap, x * 8, y);
            }
        }
        // The header carries offsetX, offsetY, the width in bytes rather than pixels, and the
        // height, each followed by a comma.
        StringBuilder commandBuilder = StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",");
        commandBuilder.append(width_byte).append(",").append(mBitmap.getHeight()).append(",");
        String command = commandBuilder.toString();
        // If the header send fails, b stays false and the pixel buffer is never sent.
        if (sendCommand(command)) {
            b = send(mBuffer);
        }
        PrintLog.log(StringHelper.concatBoolean("", b), PrintLog.isLoggingEnabled());
        PrintLog.log("printBitmap \u9000\u51fa \u53d1\u9001\u7ed3\u679c:" + b, PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean printCode128(int offsetX, int offsetY, int rotate, int indexForWidth, int height, boolean humanReadableText, String data) {
        PrintLog.log(String.format("printCode128 xpos,ypos,direction,stripsWidth,barHeight,printNote,data: %d,%d,%d,%d,%d,%b,%s", offsetX, offsetY, rotate, indexForWidth, height, humanReadableText, data), PrintLog.isLoggingEnabled());
        // Rotation values 1 to 3 pass through unchanged; 0, negatives and anything above 3 become
        // 0.
        int rotate_index = 0;
        switch (rotate) {
            case 1:
                rotate_index = 1;
                break;
            case 2:
                rotate_index = 2;
                break;
            case 3:
                rotate_index = 3;
        }
        StringBuilder mSB = StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",");
        // The fixed 1 and 2 around the width index are written for every barcode; only the
        // position, rotation, width index and height vary.
        StringHelper.appendFourValues(mSB, rotate_index, ",1,", indexForWidth, ",2,");
        StringHelper.appendIntAndString(mSB, height, ",");
        if (humanReadableText) {
            mSB.append("");
        } else {
            mSB.append("");
        }
        // The data goes between double quotes exactly as given, and the line ends with CRLF.
        String command = StringHelper.concatFour(mSB.toString(), "\"", data, "\"\r\n");
        boolean b = sendCommand(command);
        PrintLog.log(StringHelper.concatBoolean("printCode128 \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean printCode128(int offsetX, int offsetY, int indexForWidth, int height, boolean humanReadableText, String data) {
        // Uses rotation 0.
        return printCode128(offsetX, offsetY, 0, indexForWidth, height, humanReadableText, data);
    }

    public boolean printQrCode(int offsetX, int offsetY, int indexForWidth, int errorLevel, String data) {
        PrintLog.log(String.format("printQrCode xpos,ypos,size,error,data: %d,%d,%d,%d,%s", offsetX, offsetY, indexForWidth, errorLevel, data), PrintLog.isLoggingEnabled());
        String mCommand = StringHelper.appendIntAndString(new StringBuilder().append("").append(offsetX).append(",").append(offsetY).append(""), indexForWidth, "");
        // Error levels 0, 2 and 3 each pick their own suffix; 1 and every other value share the
        // default branch.
        switch (errorLevel) {
            case 0:
                mCommand = StringHelper.concatStrings(mCommand, "");
                break;
            case 2:
                mCommand = StringHelper.concatStrings(mCommand, "");
                break;
            case 3:
                mCommand = StringHelper.concatStrings(mCommand, "");
                break;
            default:
                mCommand = StringHelper.concatStrings(mCommand, "");
        }
        mCommand = StringHelper.concatFour(mCommand, "\"", data, "\"\r\n");
        boolean b = sendCommand(mCommand);
        PrintLog.log(StringHelper.concatBoolean("printQrCode \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean printText(int offsetX, int offsetY, int rotate, int widthIndex, int heightIndex, boolean antiWhitePrint, int fontIndex, String text) {
        PrintLog.log(String.format("printText xpos,ypos,direction,widthScale,heightScale,antiWhitePrint,font,data:%d,%d,%d,%d,%d,%b,%d,%s ", offsetX, offsetY, rotate, widthIndex, heightIndex, antiWhitePrint, fontIndex, text), PrintLog.isLoggingEnabled());
        int rotateIndex = 0;
        // Same mapping as printCode128: only 1 to 3 survive, and everything else becomes 0.
        switch (rotate) {
            case 1:
                rotateIndex = 1;
                break;
            case 2:
                rotateIndex = 2;
                break;
            case 3:
                rotateIndex = 3;
                break;
        }
        StringBuilder mSB = StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",");
        // The font index follows the rotation, then the width and height scale factors, before the
        // quoted text.
        StringHelper.appendFourValues(mSB, rotateIndex, ",", fontIndex, ",");
        mSB.append(widthIndex).append(",").append(heightIndex).append(",");
        if (antiWhitePrint) {
            mSB.append("");
        } else {
            mSB.append("");
        }
        String command = StringHelper.concatFour(mSB.toString(), "\"", text, "\"\r\n");
        boolean b = sendCommand(command);
        PrintLog.log(StringHelper.concatBoolean("printText \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean printText(int offsetX, int offsetY, int rotate, int widthIndex, int heightIndex, boolean antiWhitePrint, String text) {
        // Uses font index 8.
        return printText(offsetX, offsetY, rotate, widthIndex, heightIndex, antiWhitePrint, 8, text);
    }

    public boolean setLabelEnd(int copy) {
        PrintLog.log(String.format("setLabelEnd "), PrintLog.isLoggingEnabled());
        // The copy count is written as given, with no range check, followed by a fixed 1.
        boolean b = sendCommand("" + copy + ",1\r\n");
        PrintLog.log(StringHelper.concatBoolean("setLabelEnd \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean setLabelEnd() {
        // Prints a single copy.
        return setLabelEnd(1);
    }

    /**
     * Takes no values; the flag only chooses between two fixed command strings.
     */
    public boolean setAntiWhite(boolean topWhite) {
        if (topWhite) {
            return sendCommand("");
        }
        return sendCommand("");
    }

    public boolean printText(int offsetX, int offsetY, int heightIndex, int fontIndex, boolean antiWhitePrint, String text) {
        // Passes heightIndex as both the width and height scale and uses rotation 0, so text
        // scales equally in both directions.
        return printText(offsetX, offsetY, 0, heightIndex, heightIndex, antiWhitePrint, fontIndex, text);
    }

    public boolean feedLabel(int distance) {
        // A negative distance returns false without sending; zero is sent.
        if (distance < 0) {
            return false;
        }
        return sendCommand(StringHelper.concatStringIntString("", distance, "\r\n"));
    }

    public boolean clearBuffer() {
        return sendCommand("");
    }

    public boolean setLabelLength(int labelHeight, int gapHeight) {
        PrintLog.log(String.format("setLabelLength length,interval:%d,%d", labelHeight, gapHeight), PrintLog.isLoggingEnabled());
        // labelHeight is checked against 0 and 0xFFFF, and gapHeight against 0 and 240. The first
        // failing check returns false before anything is sent.
        boolean inRange = inRange(labelHeight, 0, 0xFFFF);
        if (!inRange) return false;
        inRange = inRange(gapHeight, 0, 240);
        if (!inRange) return false;
        boolean b1 = sendCommand(StringHelper.concatFiveMixed("", labelHeight, ",", gapHeight, "\r\n"));
        PrintLog.log(StringHelper.concatBoolean("setLabelLength \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b1), PrintLog.isLoggingEnabled());
        return b1;
    }

    public boolean setLabelStart() {
        PrintLog.log(String.format("setLabelStart "), PrintLog.isLoggingEnabled());
        boolean b = sendCommand("");
        PrintLog.log(StringHelper.concatBoolean("setLabelStart \u9000\u51fa \u53d1\u9001\u7ed3\u679c:", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean sendEmptyData() {
        PrintLog.log(String.format(""), PrintLog.isLoggingEnabled());
        // Sends a zero-length array; what reaches the printer depends on the inherited send and
        // the transport.
        boolean b = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean drawBox(int offsetX, int offsetY, int width, int height, int frameWidth) {
        // Any negative argument returns false without sending; zero is accepted for every value.
        if (offsetX >= 0 && offsetY >= 0 && width >= 0 && height >= 0 && frameWidth >= 0) {
            StringBuilder mSB = StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",");
            StringHelper.appendFourValues(mSB, width, ",", height, ",");
            return sendCommand(StringHelper.appendIntAndString(mSB, frameWidth, "\r\n"));
        }
        return false;
    }

    public boolean sendEmptyBitmap() {
        PrintLog.log(String.format(""), PrintLog.isLoggingEnabled());
        // Does the same as sendEmptyData.
        boolean b = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("", b), PrintLog.isLoggingEnabled());
        return b;
    }

    public boolean clearImage() {
        return sendCommand("");
    }

    public boolean drawLine(int offsetX, int offsetY, int width, int height) {
        if (offsetX >= 0 && offsetY >= 0 && width >= 0 && height >= 0) {
            // drawLine, drawBar and drawRectangle check their arguments the same way and build the
            // same argument list: x, y, width and height.
            return sendCommand(StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",").append(width).append(",").append(height).append("\r\n").toString());
        }
        return false;
    }

    public boolean drawFilledBox(int offsetX, int offsetY, int width, int height, int frameWidth) {
        // Uses the same checks and argument order as drawBox.
        if (offsetX >= 0 && offsetY >= 0 && width >= 0 && height >= 0 && frameWidth >= 0) {
            StringBuilder mSB = StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",");
            StringHelper.appendFourValues(mSB, width, ",", height, ",");
            return sendCommand(StringHelper.appendIntAndString(mSB, frameWidth, "\r\n"));
        }
        return false;
    }

    public boolean drawBar(int offsetX, int offsetY, int width, int height) {
        if (offsetX >= 0 && offsetY >= 0 && width >= 0 && height >= 0) {
            return sendCommand(StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",").append(width).append(",").append(height).append("\r\n").toString());
        }
        return false;
    }

    public boolean drawRectangle(int offsetX, int offsetY, int width, int height) {
        if (offsetX >= 0 && offsetY >= 0 && width >= 0 && height >= 0) {
            return sendCommand(StringHelper.newBuilderFive("", offsetX, ",", offsetY, ",").append(width).append(",").append(height).append("\r\n").toString());
        }
        return false;
    }
}
