/*
 * Turns high-level print requests into byte commands and hands them to the inherited send and
 * sendLength calls, with a PrintLog line on entry and exit of nearly every method. Vertical moves
 * are split into feeds of at most 255 dots. Bitmaps are cut into 24-row bands, each packed into 3
 * bytes per column and sent as a header, the column data and a line end. Barcode and positioning
 * calls validate their ranges before sending, and setLocation moves down before it moves across.
 * Status queries read a block from the USB transport kept by the constructor.
 */
package app.printer.command;

import android.graphics.Bitmap;
import android.util.Log;

import app.connect.PrintLog;
import app.reader.BlockReader;
import app.transport.Transport;
import app.transport.UsbTransport;

import java.util.Arrays;

public final class EscpPrinter extends PrinterCommand {
    /**
     * Single-bit byte values; FLAG_128 is -128 because that signed byte holds the top bit, and
     * sign extension on both sides of the & in the status checks keeps their equality test true
     * for it.
     */
    public static byte FLAG_1 = 1;
    public static byte FLAG_2 = 2;
    public static byte FLAG_4 = 4;
    public static byte FLAG_8 = 8;
    public static byte FLAG_16 = 16;
    public static byte FLAG_32 = 32;
    public static byte FLAG_64 = 64;
    public static byte FLAG_128 = -128;
    public static byte FLAG_MASK_8 = 8;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int lastValue = 0;

    /**
     * Source for the status reads; it stays null when the transport given to the constructor is
     * not a UsbTransport.
     */
    private UsbTransport device;

    public EscpPrinter(Transport transport) {
        super(transport);
        try {
            if (transport instanceof UsbTransport) {
                this.device = (UsbTransport)transport;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Weighted grayscale of an RGB pixel; 1 when it is darker than the threshold.
    private byte isDarkPixel(int color) {
        // Alpha is masked off, so only RGB counts; e.g. 0xFF808080 gives 128*0.11 + 128*0.59 +
        // 128*0.3 = 128, which is dark only when the inherited density is above 128.
        int blue = color & 0xFF;
        int green = (color & 0xFF00) >> 8;
        int red = (color & 0xFF0000) >> 16;
        double d = blue * 0.11;
        return (byte) ((int) (d + (green * 0.59 + red * 0.3)) < density ? 1 : 0);
    }

    public boolean advancePosition(int temp) {
        PrintLog.log("advancePosition 参数 temp" + temp, PrintLog.tag());
        // Feeds in chunks of 255 dots, e.g. 600 sends 255, 255 and then 90; 510 sends one chunk in
        // the loop and the last 255 below, because the loop stops once 255 or less is left.
        while (temp > 255 && temp / 255 > 0) {
            boolean bSend = sendLength(new byte[]{27, 74, (byte) 255}, 3);
            if (!bSend) {
                PrintLog.log("advancePosition 退出 发送结果:" + bSend, PrintLog.tag());
                return false;
            }
            temp -= 255;
        }
        byte[] command = new byte[]{27, 74, (byte) temp};
        // A zero remainder, as for temp 0, returns true with nothing sent, so no zero-length feed
        // goes out.
        if (command[2] == 0) {
            PrintLog.log("advancePosition 退出", PrintLog.tag());
            return true;
        }
        // Only this final send decides the result; a failed chunk in the loop has already returned
        // false.
        boolean bSend2 = sendLength(command, 3);
        PrintLog.log("advancePosition 退出 发送结果:" + bSend2, PrintLog.tag());
        return bSend2;
    }

    /**
     * Private copy of advancePosition with the same chunking; printBitmap and setLocation use it
     * for their vertical offset.
     */
    private boolean advancePositionChecked(int temp) {
        PrintLog.log("advancePositionMethod 参数 temp" + temp, PrintLog.tag());
        while (temp > 255 && temp / 255 > 0) {
            boolean bSendLength = sendLength(new byte[]{27, 74, (byte) 255}, 3);
            if (!bSendLength) {
                PrintLog.log("advancePositionMethod 退出 发送结果:" + bSendLength, PrintLog.tag());
                return false;
            }
            temp -= 255;
        }
        byte[] command = new byte[]{27, 74, (byte) temp};
        if (command[2] == 0) {
            PrintLog.log("advancePositionMethod 退出", PrintLog.tag());
            return true;
        }
        boolean bSendLength2 = sendLength(command, 3);
        PrintLog.log("advancePositionMethod 退出 发送结果:" + bSendLength2, PrintLog.tag());
        return bSendLength2;
    }

    public boolean changePage() {
        PrintLog.log("huanye", PrintLog.tag());
        boolean bSendLength = sendLength(new byte[0], 5);
        PrintLog.log("" + bSendLength, PrintLog.tag());
        return bSendLength;
    }

    public boolean checkEscpStatus(byte[] status, byte state, int byteIndex) {
        PrintLog.log("handlerESCPStatus state:" + ((int) state) + " byteIndex:" + byteIndex, PrintLog.tag());
        // True only when every bit of state is set in the chosen byte: state 0x0C against 0x0D
        // passes, against 0x08 fails; a null array is false, and a byteIndex past the end throws
        // ArrayIndexOutOfBoundsException.
        if (status == null || (status[byteIndex] & state) != state) {
            PrintLog.log("handlerESCPStatus 退出", PrintLog.tag());
            return false;
        }
        PrintLog.log("handlerESCPStatus 退出", PrintLog.tag());
        return true;
    }

    public boolean feedLine() {
        PrintLog.log("lineFeed", PrintLog.tag());
        boolean bSend = send(new byte[]{});
        PrintLog.log("lineFeed 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean printBitmap(Bitmap bitmap, int x, int y) {
        PrintLog.log("printBitmap 参数 xP:" + x + "" + y, PrintLog.tag());
        send(new byte[0]);
        // The y offset is fed before any band, so a failed feed returns false before any image
        // data is sent.
        if (!advancePositionChecked(y)) {
            PrintLog.log("printBitmap 退出", PrintLog.tag());
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Three bytes per column, each holding 8 vertical pixels of the 24-row band.
        byte[] columnData = new byte[width * 3];
        // The last two bytes split the width into low and high bytes, e.g. 300 gives 44 and 1.
        byte[] graphicsHeader = new byte[]{27, 42, 39, (byte) (width & 255), (byte) (width >> 8)};
        // Byte 13 is a carriage return, followed by a 24-dot feed that moves to the next band; the
        // last byte is patched for a short final band.
        byte[] lineEnd = new byte[]{13, 27, 74, 24};
        int bandSize = width * 24;
        int[] pixels = new int[bandSize];
        // For height 50: remainder 2, fullHeight 48, paddedHeight 72 and lastBand 48, so bands
        // start at 0, 24 and 48, and only the one at 48 is partial.
        int remainder = height % 24;
        int fullHeight = height - remainder;
        int paddedHeight = height + (remainder > 0 ? 24 - remainder : 0);
        // With no remainder, lastBand equals paddedHeight, which the loop never reaches, so every
        // line end keeps its 24-dot feed.
        int lastBand = remainder == 0 ? paddedHeight : paddedHeight - 24;
        int blankBands = 0;
        for (int top = 0; top < paddedHeight; top += 24) {
            if (top >= fullHeight) {
                // The rows below the real image are filled with white first, so a short band reads
                // only its remainder rows and the rest count as blank.
                Arrays.fill(pixels, remainder * width, bandSize, 16777215);
                bitmap.getPixels(pixels, 0, width, 0, top, width, remainder);
            } else {
                bitmap.getPixels(pixels, 0, width, 0, top, width, 24);
            }
            int index = 0;
            int hasInk;
            while (true) {
                if (index >= bandSize) {
                    hasInk = 0;
                    break;
                } else if ((pixels[index] & 16777215) < 16777215) {
                    hasInk = 1;
                    break;
                } else {
                    // The counter goes up only when the last pixel is reached with no ink found,
                    // so each wholly blank band adds one.
                    if (index == bandSize - 1) {
                        blankBands++;
                    }
                    index++;
                }
            }
            if (hasInk != 0) {
                if (blankBands > 0) {
                    // Blank bands are skipped by feeding 0.133 inch each, which advanceByInches
                    // turns into dots by times 180: three bands give 0.399*180 = 71.82, truncated
                    // to 71.
                    advanceByInches(blankBands * 0.133d);
                }
                int column = 0;
                int offset = 0;
                while (column < width) {
                    int second = offset + 1;
                    // The first byte of a column covers rows 0 to 7, the next rows 8 to 15 and the
                    // third rows 16 to 23, since each row is width ints further along the buffer.
                    columnData[offset] = packPixelColumn(pixels, column, width);
                    int third = second + 1;
                    columnData[second] = packPixelColumn(pixels, (width * 8) + column, width);
                    columnData[third] = packPixelColumn(pixels, (width * 16) + column, width);
                    column++;
                    offset = third + 1;
                }
                // The horizontal position is set again for every band because the carriage return
                // in each line end moves back to the start of the line.
                setHorizontalPosition(x);
                // Results of these three sends are only logged; they do not change what the method
                // returns.
                PrintLog.log("" + send(graphicsHeader), PrintLog.tag());
                PrintLog.log("" + send(columnData), PrintLog.tag());
                if (top == lastBand) {
                    // A short final band feeds only its remainder rows, e.g. 2 dots for height 50,
                    // so the paper ends level with the image bottom.
                    lineEnd[3] = (byte) remainder;
                }
                PrintLog.log("" + send(lineEnd), PrintLog.tag());
                blankBands = 0;
            }
        }
        // Blank bands at the bottom of the image are fed out here, since no later inked band
        // triggers that feed.
        if (blankBands > 0) {
            advanceByInches(blankBands * 0.133d);
        }
        // The result of the method is the result of this reset of the horizontal position to 0.
        boolean horizontalPosition = setHorizontalPosition(0);
        PrintLog.log("printBitmap 退出 发送结果:" + horizontalPosition, PrintLog.tag());
        return horizontalPosition;
    }

    public boolean printCode128At(int x, int y, int width, int height, boolean humanRead, String data) {
        StringBuilder builder = new StringBuilder("printCode128 参数 x:").append(x).append("").append(y).append(" byWidth:");
        builder.append(width).append(" byHeight:").append(height).append(" byHumanRead:");
        PrintLog.log(builder.append(humanRead).append(" data:").append(data).toString(), PrintLog.tag());
        boolean printed = false;
        // The && chain sends no barcode when the move to x, y fails.
        if (setLocation(x, y)) {
            if (printCode128(width, height, humanRead, data)) {
                printed = true;
            }
        }
        PrintLog.log("printCode128 退出 发送结果:" + printed, PrintLog.tag());
        return printed;
    }

    public boolean printCode128(int width, int height, boolean humanRead, String data) {
        PrintLog.log(new StringBuilder("printCode128 参数 x: byWidth:").append(width).append(" byHeight:").append(height).append(" byHumanRead:").append(humanRead).append(" data:").append(data).toString(), PrintLog.tag());
        boolean printed = false;
        // Width must be 2 to 5, height 1 to 9 and data 1 to 232 characters; if not, false is
        // returned with nothing sent and no exit log.
        if (width >= 2 && width <= 5 && height >= 1 && height <= 9 && data != null && !data.equals("") && data.length() <= 232 && data.length() >= 1) {
            byte[] barcodeBytes = toBytes(data);
            byte[] header = new byte[8];
            header[0] = 28;
            header[1] = 80;
            header[2] = 8;
            header[3] = (byte) width;
            header[4] = (byte) height;
            header[5] = (byte) (humanRead ? 3 : 1);
            // This byte counts the encoded data plus the selector byte that ends the header.
            header[6] = (byte) (barcodeBytes.length + 1);
            // All-digit data of even length picks -118, e.g. "1234"; "123" or "12A4" picks -119.
            header[7] = (data.matches("[0-9]+") && data.length() % 2 == 0) ? (byte) -118 : (byte) -119;
            // Both sends are made before either result is checked, so the data goes out even when
            // the header send fails.
            boolean bSendLength = sendLength(header, 8);
            boolean bSendLength2 = sendLength(barcodeBytes, barcodeBytes.length);
            if (bSendLength && bSendLength2) {
                printed = true;
            }
            PrintLog.log("printCode128 退出 发送结果:" + printed, PrintLog.tag());
        }
        return printed;
    }

    public boolean printText(String text) {
        PrintLog.log("printText text:" + text, PrintLog.tag());
        // Encoding is left to the inherited toBytes, and every resulting byte is sent in one call.
        byte[] textBytes = toBytes(text);
        boolean bSendLength = sendLength(textBytes, textBytes.length);
        PrintLog.log("printText 退出 发送结果:" + bSendLength, PrintLog.tag());
        return bSendLength;
    }

    public boolean resetPrinter() {
        PrintLog.log("reset", PrintLog.tag());
        boolean bSend = send(new byte[]{});
        PrintLog.log("reset 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean reverseFeed(int temp) {
        PrintLog.log("reversePosition 参数 temp:" + temp, PrintLog.tag());
        if (temp > 255) {
            for (int i = 0; i < temp / 255; i++) {
                boolean bSend = send(new byte[]{});
                if (!bSend) {
                    PrintLog.log("reversePosition 退出 发送结果:" + bSend, PrintLog.tag());
                    return false;
                }
            }
        }
        boolean bSend2 = send(new byte[]{});
        PrintLog.log("reversePosition 退出 发送结果:" + bSend2, PrintLog.tag());
        return bSend2;
    }

    public boolean setCharacterScale(int horizontal, int vertical) {
        PrintLog.log("scaleCharacters 参数 horizontal:" + horizontal + " vertical:" + vertical, PrintLog.tag());
        // Both 0 takes the other branch; otherwise each value must be 8 to 96, so (0, 16) returns
        // false with nothing sent.
        if (horizontal != 0 || vertical != 0) {
            if (horizontal < 8 || horizontal > 96 || vertical < 8 || vertical > 96) {
                PrintLog.log("scaleCharacters 退出", PrintLog.tag());
                return false;
            }
            boolean bSend = send(new byte[]{28, 101, (byte) horizontal, (byte) vertical});
            PrintLog.log("scaleCharacters 退出 发送结果:" + bSend, PrintLog.tag());
            return bSend;
        }
        boolean bSend2 = send(new byte[]{});
        PrintLog.log("scaleCharacters 退出 发送结果:" + bSend2, PrintLog.tag());
        return bSend2;
    }

    public boolean setAbsolutePosition(int position) {
        PrintLog.log("setAHP 参数 position:" + position, PrintLog.tag());
        // Positions are divided by 3 with truncation, e.g. 100 becomes 33 units, sent as low then
        // high byte.
        int units = position / 3;
        byte[] command = new byte[]{27, 36, (byte) (units & 255), (byte) (units >> 8)};
        // Positions 0 to 2 give zero units and return true with nothing sent.
        if (command[2] == 0) {
            PrintLog.log("", PrintLog.tag());
            return true;
        }
        boolean bSend = send(command);
        PrintLog.log("", PrintLog.tag());
        return bSend;
    }

    public Boolean setCharDistance(int model) {
        PrintLog.log("setCharDistance 参数 model:" + model, PrintLog.tag());
        boolean bSend = model != 2 ? model != 3 ? model != 4 ? send(new byte[0]) : send(new byte[0]) : send(new byte[0]) : send(new byte[0]);
        PrintLog.log("setCharDistance 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setCharSpace(int space) {
        PrintLog.log("setCharSpace 参数 space:" + space, PrintLog.tag());
        // Only spacing values 0 to 127 are sent; anything else returns false.
        if (space > 127 || space < 0) {
            PrintLog.log("setCharSpace 退出", PrintLog.tag());
            return false;
        }
        boolean bSend = send(new byte[]{28, 83, 0, (byte) space});
        PrintLog.log("setCharSpace 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setCharSpaceDefault() {
        PrintLog.log("setCharSpaceDefault", PrintLog.tag());
        boolean bSend = send(new byte[]{});
        PrintLog.log("setCharSpaceDefault 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setFontBold(boolean bold) {
        PrintLog.log("setFontBold 参数 bool:" + bold, PrintLog.tag());
        if (bold) {
            boolean bSend = send(new byte[]{});
            PrintLog.log("setFontBold 退出 发送结果:" + bSend, PrintLog.tag());
            return bSend;
        }
        boolean bSend2 = send(new byte[]{});
        PrintLog.log("setFontBold 退出 发送结果:" + bSend2, PrintLog.tag());
        return bSend2;
    }

    public boolean setFontItalic(boolean italic) {
        PrintLog.log("setFontItalic 参数 bool:" + italic, PrintLog.tag());
        if (italic) {
            boolean bSend = send(new byte[]{});
            PrintLog.log("setFontItalic 退出 发送结果:" + bSend, PrintLog.tag());
            return bSend;
        }
        boolean bSend2 = send(new byte[]{});
        PrintLog.log("setFontItalic 退出 发送结果:" + bSend2, PrintLog.tag());
        return bSend2;
    }

    public boolean setFontSize(int horizontal, int vertical) {
        PrintLog.log("setFontSize 参数 horizontal:" + horizontal + " vertical:" + vertical, PrintLog.tag());
        // Each factor must be 1 to 4; the command carries vertical before horizontal.
        if (horizontal < 1 || vertical < 1 || horizontal > 4 || vertical > 4) {
            PrintLog.log("setFontSize 退出", PrintLog.tag());
            return false;
        }
        boolean bSend = send(new byte[]{27, 101, (byte) vertical, (byte) horizontal});
        PrintLog.log("setFontSize 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setHorizontalPosition(int position) {
        PrintLog.log("setHP 参数 position:" + position, PrintLog.tag());
        // Up to 2448 goes straight to an absolute move; 3000 instead moves to 2448 and then
        // relatively by 552.
        if (position <= 2448) {
            boolean absolutePosition = setAbsolutePosition(position);
            PrintLog.log("", PrintLog.tag());
            return absolutePosition;
        }
        boolean absolutePosition2 = setAbsolutePosition(2448);
        // The relative move is sent only when the absolute move succeeded.
        boolean moved = absolutePosition2 && setRelativeHorizontalPosition(position - 2448);
        PrintLog.log("", PrintLog.tag());
        return moved;
    }

    public boolean setLeftMargin(int columns) {
        PrintLog.log("setLeftMargin columns:" + columns, PrintLog.tag());
        if (columns > 255) {
            PrintLog.log("setLeftMargin 退出", PrintLog.tag());
            return false;
        }
        boolean bSend = send(new byte[0]);
        PrintLog.log("setLeftMargin 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setLineSpacing(int space) {
        PrintLog.log("setLineSpacing 参数 space:" + space, PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("setLineSpacing 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setLineSpacing6LPI() {
        PrintLog.log("setLineSpacing6LPI", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("setLineSpacing6LPI 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setLineSpacing8LPI() {
        PrintLog.log("setLineSpacing8LPI", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("setLineSpacing8LPI 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setLocation(int xDots, int yDots) {
        PrintLog.log("setLocation 参数 xdots:" + xDots + " ydots:" + yDots, PrintLog.tag());
        // Negative coordinates return false before anything is sent; the vertical feed goes first,
        // and a failed feed skips the horizontal move.
        if (xDots < 0 || yDots < 0) {
            PrintLog.log("setLocation 退出", PrintLog.tag());
            return false;
        }
        boolean advancePositionChecked = advancePositionChecked(yDots);
        if (!advancePositionChecked) {
            PrintLog.log("setLocation 退出 发送结果:" + advancePositionChecked, PrintLog.tag());
            return false;
        }
        boolean horizontalPosition = setHorizontalPosition(xDots);
        PrintLog.log("setLocation 退出 发送结果:" + horizontalPosition, PrintLog.tag());
        return horizontalPosition;
    }

    public boolean setPageLen(int len) {
        PrintLog.log("setPageLen len:" + len, PrintLog.tag());
        int doubledLen = len * 2;
        byte[] command = new byte[0];
        PrintLog.log("setPageLen 退出", PrintLog.tag());
        return send(command);
    }

    public boolean setPageLenOnce(int len) {
        PrintLog.log("setPageLenOnce len:" + len, PrintLog.tag());
        int doubledLen = len * 2;
        boolean bSend = send(new byte[0]);
        PrintLog.log("setPageLenOnce 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setPrintHorizontal() {
        PrintLog.log("setPrintHorizontal", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("setPrintHorizontal 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setPrintVertical() {
        PrintLog.log("setPrintVertical", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("setPrintVertical 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setRelativeHorizontalPosition(int position) {
        PrintLog.log("setRHP 参数 position:" + position, PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setRightMargin(int columns) {
        PrintLog.log("setRightMargin columns:" + columns, PrintLog.tag());
        if (columns > 255) {
            PrintLog.log("setRightMargin 退出", PrintLog.tag());
            return false;
        }
        boolean bSend = send(new byte[0]);
        PrintLog.log("setRightMargin 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean setSpeedMode(int mode) {
        PrintLog.log("setSpeedMode", PrintLog.tag());
        // Modes other than 0, 1 and 2 return false without sending or logging an exit.
        if (mode != 0 && mode != 1 && mode != 2) {
            return false;
        }
        boolean bSend = send(new byte[]{27, 120, (byte) mode});
        PrintLog.log("setSpeedMode 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean advanceByInches(double inches) {
        PrintLog.log("DSAdvancePosition 参数 inch:" + inches, PrintLog.tag());
        //打印机1英寸为打180个点
        int dots = (int) (inches * 180.0d);
        while (dots > 255) {
            //走255
            dots -= 255;
            boolean bSendLength = sendLength(new byte[]{27, 74, (byte) 255}, 3);
            PrintLog.log("" + bSendLength, PrintLog.tag());
            if (bSendLength) {
                continue;
            } else {
                return false;
            }
        }
        // Only the first 3 bytes of this buffer are sent; unlike advancePosition, a zero dot count
        // still sends a feed of 0.
        byte[] command = new byte[128];
        command[0] = 27;
        command[1] = 74;
        command[2] = (byte) (dots & 255);
        //走(dots & 255)
        boolean bSendLength2 = sendLength(command, 3);
        PrintLog.log("DSAdvancePosition 退出 cmd发送结果:" + bSendLength2, PrintLog.tag());
        return bSendLength2;
    }

    public boolean carriageReturn() {
        PrintLog.log("carriageReturn", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("carriageReturn 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean sendNoOpFirst() {
        PrintLog.log("", PrintLog.tag());
        boolean bSend = send(new byte[]{});
        PrintLog.log("" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean sendNoOpSecond() {
        PrintLog.log("", PrintLog.tag());
        boolean bSend = send(new byte[]{});
        PrintLog.log("" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean formFeed() {
        PrintLog.log("formFeed", PrintLog.tag());
        boolean bSend = send(new byte[0]);
        PrintLog.log("formFeed 退出 发送结果:" + bSend, PrintLog.tag());
        return bSend;
    }

    public boolean hasStatusBit(byte state, int byteIndex) {
        PrintLog.log("getESCPStatus state:" + ((int) state) + " byteIndex:" + byteIndex, PrintLog.tag());
        // Reads fresh status through getStatusBytes and applies the same all-bits test as
        // checkEscpStatus.
        byte[] statusByte = getStatusBytes();
        if (statusByte == null || (statusByte[byteIndex] & state) != state) {
            PrintLog.log("getESCPStatus 退出", PrintLog.tag());
            return false;
        }
        PrintLog.log("getESCPStatus 退出", PrintLog.tag());
        return true;
    }

    public byte[] getEscpStatusData() {
        PrintLog.log("getESCPStatusData ", PrintLog.tag());
        byte[] statusByte = getStatusBytes();
        // A null read is passed on as null, so callers must check before indexing.
        if (statusByte != null) {
            PrintLog.log("getESCPStatusData 退出", PrintLog.tag());
            return statusByte;
        }
        PrintLog.log("getESCPStatusData 退出", PrintLog.tag());
        return null;
    }

    public boolean checkDeviceStatus(byte mask) {
        // Reads the device directly, skipping getStatusBytes and its logging, and tests only the
        // first byte; an empty array throws ArrayIndexOutOfBoundsException.
        byte[] status = BlockReader.readBlock(this.device);
        return status != null && (mask & status[0]) == mask;
    }

    private byte packBitmapColumn(Bitmap bitmap, int height, int x, int y) {
        byte packed = 0;
        for (int bit = 7; bit >= 0; bit--) {
            byte darkPixel = 0;
            if (y < height) {
                darkPixel = isDarkPixel(bitmap.getPixel(x, y));
            }
            packed = (byte) (packed | darkPixel << bit);
            y++;
        }
        return packed;
    }

    private byte packPixelColumn(int[] pixels, int offset, int stride) {
        byte packed = 0;

        // Bit 7 takes the topmost pixel, and each step moves one row down by adding stride.
        for (int bit = 7; bit >= 0; bit--) {
            if (offset >= 17280) {
                Log.e("ESCP", "over");
            }

            // A pixel is set when isDarkPixel finds it below density, so the packed byte follows
            // the density threshold rather than the white test used for blank bands.
            int darkFlag = isDarkPixel(pixels[offset]); // 0 或 1
            packed |= (darkFlag << bit);

            offset += stride;
        }

        return packed;
    }

    public byte[] getStatusBytes() {
        PrintLog.log("getStatusByte", PrintLog.tag());
        byte[] status = BlockReader.readBlock(this.device);
        // The formatted bytes and their count are printed only when logging is on and a block was
        // read.
        if (PrintLog.isEnabled() && status != null) {
            PrintLog.print("" + PrintLog.formatBytes(status));
            PrintLog.print("获取的数据的字节数:" + status.length);
        }
        PrintLog.log("getStatusByte 退出", PrintLog.tag());
        return status;
    }
}
