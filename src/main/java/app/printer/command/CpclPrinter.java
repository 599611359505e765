/*
 * Drives a printer by writing raw command bytes through the inherited send and sendLength methods,
 * turning caller distances into dot counts with three fixed multipliers. Positioned operations
 * such as printCode128, printText and printBitmap first call setLocation or advancePosition before
 * sending their payload. Those calls feed the paper forward by a relative vertical amount and then
 * set an absolute horizontal position. Bitmaps are scaled vertically, thresholded to one bit per
 * pixel and sent as 16-row passes, each made of two interleaved 8-row stripes. Every public
 * operation returns a boolean success flag.
 */
package app.printer.command;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;

public final class CpclPrinter extends PrinterCommand {
    /**
     * Multiplier for relative horizontal moves: 0.5 becomes 84 dots.
     */
    private static int unitDotsRight = 168;
    /**
     * Multiplier for vertical feeds: 1.25 becomes 180 dots.
     */
    private static int unitDotsY = 144;
    /**
     * Multiplier for absolute horizontal positions: 1.5 becomes 126 dots.
     */
    private static int unitDotsAbs = 84;


    public CpclPrinter(Transport transport) {
        super(transport);
    }

    public boolean printCode128(double xpos, double yPos, int byWidth, int byHeight, boolean byHumanRead, String data) {
        PrintLog.log(String.format("printCode128 x,y,byWidth,byHeight,byHumanRead,data:%f,%f,%d,%d,%b,%s", xpos, yPos, byWidth, byHeight, byHumanRead, data), PrintLog.level());
        boolean result = false;
        // The && means the barcode is sent only if positioning succeeded.
        result = setLocation(xpos, yPos) && sendCode128(byWidth, byHeight, byHumanRead, data);

        PrintLog.log(StringHelper.concatBoolean("printCode128 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean sendCode128(int byWidth, int byHeight, boolean byHumanRead, String data) {
        // Rejects out-of-range input without sending anything: module width 2 to 5, height 1 to 9,
        // and 1 to 232 characters of non-null, non-empty data.
        if (byWidth < 2 || byWidth > 5 || byHeight < 1 || byHeight > 9 || data == null || data.equals("") || data.length() > 232 || data.length() < 1) {
            return false;
        }
        // 0x03 requests the human-readable line and 0x01 omits it.
        int byHumanReadVal = byHumanRead ? 0x03 : 0x01;
        // Text made only of digits with an even length takes 0x8a, and anything else takes 0x89;
        // for example "1234" gives 0x8a, while "123" and "A1" give 0x89.
        int biCode128Val = data.matches("[0-9]+") && (data.length() % 2 == 0)
                ? 0x8a : 0x89;

        byte[] dataBytes = toBytes(data);

        // The seventh byte counts the data bytes plus the code-set byte that ends this header, so
        // five data bytes give 6.
        byte[] params = new byte[]{0x1c, 0x50, 0x08, (byte) byWidth, (byte) byHeight, (byte) byHumanReadVal, (byte) (dataBytes.length + 1), (byte) biCode128Val};
        // Both parts are sent unconditionally, so the data still goes out if the header send
        // failed; the result is true only when both succeed.
        boolean isPrintSuccess = sendLength(params, params.length);
        boolean isSendSuccess = sendLength(dataBytes, dataBytes.length);

        return isPrintSuccess && isSendSuccess ? true : false;
    }

    public boolean sendText(String text) {
        byte[] dataBytes = toBytes(text);
        return sendLength(dataBytes, dataBytes.length);
    }

    public boolean printText(String text, double xPos, double yPos) {
        PrintLog.log(String.format("printText text,x,y:%s,%f,%f", text, xPos, yPos), PrintLog.level());
        boolean result = false;
        // Non-short-circuit & sends the text even when positioning fails, yet the result still
        // reports false.
        result = setLocation(xPos, yPos) & sendText(text);
        PrintLog.log(StringHelper.concatBoolean("printText 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setAbsolutePosition(double xPos) {
        PrintLog.log(String.format("", xPos), PrintLog.level());
        boolean result = false;
        // Truncates toward zero after scaling: 1.5 gives 126 dots and 0.01 gives 0.
        result = setAbsolutePositionDots((int) (xPos * unitDotsAbs));
        PrintLog.log(StringHelper.concatBoolean("", result), PrintLog.level());
        return result;
    }

    public boolean setAlignment(int cAlign) {
        // A 0x0D byte precedes the three-byte alignment command, and cAlign is passed through
        // unchecked as its last byte.
        return send(new byte[]{0x0D, 0x1b, 'a', (byte) cAlign});
    }

    public boolean setCharacterSpacing(int space, double n) {
        // n becomes a 16-bit count split into a low byte LA and a high byte LB, so n = 2.0 gives
        // 288, sent as 32 and 1; space keeps only its low 8 bits, so 300 becomes 44.
        int cn = (int) (n * 144);
        int MA = space % 256;
        int LA = cn % 256;
        int LB = cn / 256;
        return send(new byte[]{0x1D, '(', 'F', 0x04, 0x00, (byte) MA, 0x00, (byte) LA, (byte) LB});
    }

    public boolean setFontBold(boolean bBold) {
        PrintLog.log(String.format("setFontBold bool:%b", bBold), PrintLog.level());
        // When enabled, an extra command goes out first and its result is ignored; only the final
        // send decides the return value.
        if (bBold) {
            send(new byte[]{});
        }
        boolean result = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("setFontBold 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setFontItalic(boolean bBold) {
        PrintLog.log(String.format("setFontItalic bool:%b", bBold), PrintLog.level());
        // As in setFontBold, only the second send's result is returned.
        if (bBold) {
            send(new byte[]{});
        }
        boolean result = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("setFontItalic 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setCharacterSet(int cCodePage) {
        return send(new byte[]{});
    }

    public boolean setLineSpacing(double nInterval) {
        return send(new byte[]{});
    }

    public boolean setLocation(double x, double y) {
        boolean result = false;
        PrintLog.log(String.format("setLocation xdots,ydots:%f,%f", x, y), PrintLog.level());
        // Feeds vertically first, relative to the current line, and sets the horizontal position
        // only if the feed succeeded; x is absolute and does not accumulate across calls, while y
        // does.
        result = advancePosition(y) && setAbsolutePosition(x);
        PrintLog.log(StringHelper.concatBoolean("setLocation 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setMultipleFont(boolean bIsDoubleWidth, boolean bIsDoubleHeight) {
        PrintLog.log(String.format("setMultipleFont width,height:%b,%b", bIsDoubleWidth, bIsDoubleHeight), PrintLog.level());
        // Indexes 4 and 7 carry the size flags for the two embedded commands, and all other bytes
        // stay fixed.
        byte[] data = new byte[]{0x1c, 0x26, 0x1b, 0x21, 0x00, 0x1c, 0x21, 0x00};

        // Width must be handled first because it assigns with =, while height ORs its bits in;
        // with both flags set the bytes become 0x30 and 0x0C.
        if (bIsDoubleWidth) {
            data[4] = 0x20;
            data[7] = 0x04;
        }
        if (bIsDoubleHeight) {
            data[4] |= 0x10;
            data[7] |= 0x08;
        }
        boolean result = send(data);
        PrintLog.log(StringHelper.concatBoolean("setMultipleFont 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setCountry(byte cCountry) {
        // Only values that inRange admits for 0x30 to 0x31 are sent; anything else returns false
        // with nothing written.
        if (inRange(cCountry, 0x30, 0x31)) {
            return sendLength(new byte[]{0x1b, 0x72, cCountry}, 3);
        }
        return false;
    }

    public boolean setRelativePosition(double x) {
        return setRelativePositionDots((int) (x * unitDotsRight));
    }

    public boolean printAndFeedLines(int n) {
        // n is cast to a byte, so only its low 8 bits go out; 260 becomes 4.
        return send(new byte[]{0x1b, 'd', (byte) n});
    }

    public boolean advancePosition(double n) {
        PrintLog.log(String.format("advancePosition n:%f", n), PrintLog.level());
        boolean result = false;
        // Truncates after scaling: 1.0 gives 144 dots, which advancePositionDots sends as a single
        // command.
        result = advancePositionDots((int) (n * unitDotsY));
        PrintLog.log(StringHelper.concatBoolean("advancePosition 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean carriageReturn() {
        PrintLog.log("carriageReturn -", PrintLog.level());
        boolean result = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("carriageReturn 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    public boolean setPrintMode(int cMode) {
        byte[] cCommand = new byte[]{0x1B, 0x00};

        // Any mode other than 0, including negatives, selects 'i'.
        if (cMode == 0) {
            cCommand[1] = 'm';
        } else {
            cCommand[1] = 'i';
        }
        return send(cCommand);
    }

    public boolean setReverseMode(boolean bReverse) {
        return send(new byte[]{});
    }

    public boolean setUpsideDown(boolean bIsDown) {
        return send(new byte[]{});
    }

    public boolean initializePrinter() {
        return send(new byte[]{});
    }

    public boolean cancelPrintMode() {
        return send(new byte[]{});
    }

    public boolean lineFeed() {
        PrintLog.log("lineFeed -", PrintLog.level());
        boolean result = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("lineFeed 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    @Override
    public boolean printBitmap(Bitmap bitmap, double xP, double yP) {
        PrintLog.log(String.format("printBitmap bitmap,x,y:bitmap,%f,%f", xP, yP), PrintLog.level());
        boolean result = false;
        Matrix matrix = new Matrix();
        // Keeps the width and scales the height by 0.8571, which equals 144/168, the ratio of the
        // vertical and relative-horizontal multipliers; a 700-row image comes out at about 600
        // rows.
        matrix.setScale(1f, 0.8571f);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        result = printRasterRows(bitmap, xP, yP);
        PrintLog.log(StringHelper.concatBoolean("printBitmap 退出 发送结果:", result), PrintLog.level());
        return result;
    }

    private boolean printRasterRows(Bitmap bitmap, double xP, double yP) {
        // Feeds down to the image's top first and sends nothing else if that feed fails.
        if (!advancePosition(yP)) {
            return false;
        }
        int width = bitmap.getWidth();

        int stepHeight = 8;
        int height = bitmap.getHeight();
        byte[] dataA = new byte[width];
        byte[] dataB = new byte[width];
        // The width goes little-endian in the last two bytes, so 384 columns give 0x80, 0x01, and
        // each stripe then sends exactly width data bytes.
        byte[] nullBtye = new byte[]{0x1b, 0x2a, 0x00, (byte) (width & 0xff), (byte) (width >> 8)};
        // A 15-dot advance in the same command form that advancePositionDots uses; together with
        // the 1-dot advance between stripes it moves 16 dots per pass, one per sampled row.
        byte[] emptyBtye = new byte[]{0x1b, 0x4a, 15};
        // The 1-dot advance between the two stripes places the odd rows one dot below the even
        // rows.
        byte[] emptyBtye2 = new byte[]{0x1b, 0x4a, 1};
        // A single carriage-return byte (13) sent after each stripe's data.
        byte[] emptyBtye3 = new byte[]{13};

        int y;
        // each pass covers 16 rows, sent as two interleaved 8-row stripes
        for (y = 0; y < height; y += stepHeight * 2) {
            int tmpIndex = 0;
            // For each column, dataA gets rows y, y+2 … y+14 and dataB gets rows y+1 … y+15, as
            // split by packBitmapColumn.
            for (int m = 0; m < width; m++) {
                dataA[tmpIndex] = packBitmapColumn(bitmap, m, y)[0];
                dataB[tmpIndex] = packBitmapColumn(bitmap, m, y)[1];
                tmpIndex++;
            }
            // Both stripes start at the same absolute x, so they line up column for column.
            setAbsolutePosition(xP);
            sendLength(nullBtye, 5);
            sendLength(dataA, dataA.length);
            sendLength(emptyBtye3, emptyBtye3.length);
            sendLength(emptyBtye2, 3);
            setAbsolutePosition(xP);
            sendLength(nullBtye, 5);
            sendLength(dataB, dataB.length);
            sendLength(emptyBtye3, emptyBtye3.length);
            // Only this final advance's result can end the loop early; the earlier sends in the
            // pass are not checked.
            if (!sendLength(emptyBtye, 3)) {
                return false;
            }
        }
        return true;
    }

    /**
     * packs 16 vertical pixels into two bytes, alternating rows between them
     */
    private byte[] packBitmapColumn(Bitmap bitmap, int x, int yOffset) {
        byte[] result = new byte[2];
        result[0] = 0;
        result[1] = 0;
        int lineHeight = bitmap.getHeight();
        // Fills bits from the high bit down, so byte 0 holds offsets 0, 2 … 14 and byte 1 holds
        // offsets 1, 3 … 15; rows at or below the image bottom read as 0 and stop advancing
        // yOffset.
        for (int b = 7; b >= 0; b--) {
            result[0] |= (byte) ((yOffset >= lineHeight ? 0 : pixelToBit(bitmap.getPixel(x, yOffset++))) << b);
            result[1] |= (byte) ((yOffset >= lineHeight ? 0 : pixelToBit(bitmap.getPixel(x, yOffset++))) << b);
        }
        return result;
    }

    private byte pixelToBit(int pixelValue) {
        // Weights blue 0.11, green 0.59 and red 0.3 and ignores alpha; a gray value below density
        // prints a dot. White 0xFFFFFF gives 255 and pure red gives 76.
        int grayL = (int) (((pixelValue & 0xff)) * 0.11 + (((pixelValue & 0xff00) >> 8) * 0.59 + ((pixelValue & 0xff0000) >> 16) * 0.3));
        return (byte) (grayL >= density ? 0 : 1);
    }

    private boolean setAbsolutePositionDots(int position) {
        PrintLog.log(String.format("setAHP position:%d", position), PrintLog.level());
        boolean result = false;
        // Sends the dot count little-endian: 126 goes out as 0x7E, 0x00 and 300 as 0x2C, 0x01.
        result = send(new byte[]{0x1b, 0x24, (byte) (position & 0xff), (byte) (position >> 8)});
        PrintLog.log(StringHelper.concatBoolean("", result), PrintLog.level());
        return result;
    }

    private boolean setRelativePositionDots(int position) {
        PrintLog.log(String.format("setRHP position:%d", position), PrintLog.level());
        boolean result = false;
        result = send(new byte[]{});
        PrintLog.log(StringHelper.concatBoolean("", result), PrintLog.level());
        return result;
    }

    private boolean advancePositionDots(int temp) {
        PrintLog.log(String.format("advancePosition temp:%d", temp), PrintLog.level());
        byte[] emptyBtye2 = new byte[]{0x1b, 0x4a, (byte) 0xff};
        // Large feeds are split into 255-dot commands plus a remainder, so 600 dots become two
        // 255-dot sends and one of 90.
        if (temp > 255) {
            int x = temp / 255;
            for (int i = 0; i < x; i++) {
                // A failed chunk returns false at once, and the remainder is never sent.
                if (!sendLength(emptyBtye2, 3)) {
                    return false;
                }
            }
        }
        boolean result = sendLength(new byte[]{0x1b, 0x4a, (byte) (temp % 255)}, 3);
        PrintLog.log(StringHelper.concatBoolean("advancePosition 退出 发送结果:", result), PrintLog.level());
        return result;
    }
}
