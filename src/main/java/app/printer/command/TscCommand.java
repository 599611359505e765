package app.printer.command;

import android.graphics.Bitmap;
import app.connect.PrintLog;
import app.transport.Transport;
import app.util3.StringHelper;

public final class TscCommand extends PrinterCommand {
    /**
     * 构造
     *
     * @param channel
     */
    public TscCommand(Transport channel) {
        super(channel);
    }

    /**
     * 打印二维码
     *
     * @param x                    二维码的x坐标，从左边开始的距离。
     * @param y                    二维码的y坐标，从上面开始的距离。
     * @param ecc_level            二维码错误恢复模式
     *                             L :7% recovery taolerance (default)
     *                             M :15% recovery taolerance
     *                             Q :25% recovery taolerance
     *                             H :30% recovery taolerance
     * @param cell_width           二维码模块大小。取值范围:1-10 默认:6
     * @param content              二维码包含的信息。
     * @return boolean             是否打印成功
     */
    public boolean printQRCode(int x, int y, String ecc_level, int cell_width, String content) {

        PrintLog.trace(String.format("printQRCode x,y,ECC_level,cell_width,content:%d,%d,%s,%d,%s", x, y, ecc_level, cell_width, content), PrintLog.caller());

        // Always uses mode "A" and rotation 0.
        boolean result = sendQRCodeCommand(x, y, ecc_level, cell_width, "A", 0, content);

        PrintLog.trace("printQRCode 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * 打印二维码的指令
     *
     * @param x
     * @param y
     * @param ecc_level
     * @param cell_width
     * @param e
     * @param rotation
     * @param content
     * @return
     */
    public boolean sendQRCodeCommand(int x, int y, String ecc_level, int cell_width, String e, int rotation, String content) {

        // Content goes between double quotes as given, without escaping.
        // printQRCode(10,20,"M",6,"abc") sends QRCODE 10,20,M,6,A,0,"abc" followed by CR LF.
        String qRcodeTSCCommand = "QRCODE " + x + "," + y + "," + ecc_level + "," + cell_width + "," + e + "," + rotation + ",\"" + content + "\"\r\n";

        return this.send(toBytes(qRcodeTSCCommand));
    }

    /**
     * @brief 在标签上打印文本功能。
     * @param x                    打印的X轴坐标，从左到右进行测量，点单位为单位。
     * @param y                    打印的Y轴坐标，从上到下进行测量，点单位为单位。
     * @param rotation             旋转角度。取值范围: 0 或 1
     * 0:水平打印
     * 1:旋转90度打印
     * @param x_multiplication     x方向字体乘倍 。取值范围: 1-8
     * @param y_multiplication     y方向字体乘倍 。取值范围: 1-8
     * @param text                 要打印的内容
     *
     * @return boolean             是否打印成功
     */
    public boolean printTextRotated(int x, int y, int rotation, int x_multiplication, int y_multiplication, String text) {

        PrintLog.trace(String.format("printText x,y,rotation,x_multiplication,y_multiplication,text:%d,%d,%d,%d,%d,%s",
                x, y, rotation, x_multiplication, y_multiplication, text), PrintLog.caller());

        // The font name is fixed, so only position, rotation and scale vary.
        boolean result = sendTextCommand(x, y, "TSS24.BF2", rotation, x_multiplication, y_multiplication, text);

        PrintLog.trace("printText 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * 打印TEXT的指令
     *
     * @param x
     * @param y
     * @param t
     * @param rotation
     * @param x_multiplication
     * @param y_multiplication
     * @param text
     * @return
     */
    public boolean sendTextCommand(int x, int y, String t, int rotation, int x_multiplication, int y_multiplication, String text) {
        StringBuilder builder = StringHelper.newBuilderFive("TEXT ", x, ",", y, ",\"");
        builder.append(t);
        builder.append("\",");
        builder.append(rotation);
        builder.append(",");
        StringHelper.appendFourValues(builder, x_multiplication, ",", y_multiplication, ",\"");
        builder.append(text);
        builder.append("\"\r\n");
        String textCommand = builder.toString();

        return this.send(toBytes(textCommand));
    }

    /**
     * @brief 命令打印后切刀动作。
     *
     * @return boolean             是否打印成功
     */
    public boolean setCut() {

        PrintLog.trace("setCut", PrintLog.caller());

        boolean result = this.send(toBytes("CUT \r\n"));

        PrintLog.trace("setCut 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是选择是顺时针还是逆时针打印选项。
     * @param direction            标签打印的方向. 取值范围: 0 or 1
     * 0:逆时针打印 (default)
     * 1:顺时针打印 (原点为打印机右上角)
     *
     * @return boolean             是否打印成功
     */
    public boolean setDirection(int direction) {
        // Values outside 0..1 are rejected without sending anything.
        if (!inRange(direction, 0, 1))
            return false;
        String command = "DIRECTION " + direction + "\r\n";
        // Encoded with the platform default charset, not the configured one. The command holds
        // only ASCII letters and digits.
        return send(command.getBytes());
    }

    /**
     * @brief 是设置标签间的间隙大小。
     * @param height               标签高度。点单位。
     * @param offset               偏移高度。点单位。
     *
     * @return boolean             是否打印成功
     */
    public boolean setGap(int height, int offset) {
        // Negative values are rejected without sending. Zero is sent as given.
        if (height < 0 || offset < 0)
            return false;
        // setGap(24, 0) sends GAP 24dot,0dot.
        String command = "GAP " + height + "dot," + offset + "dot\r\n";
        return this.send(command.getBytes());
    }

    /**
     * @brief 是命令打印一个标签。
     * @return boolean             是否打印成功
     */
    public boolean setLabelEnd() {
        return setLabelEndWithCount(1);
    }

    /**
     * @brief 是命令打印 m标签的n个副本。
     * @param printCopies          要打印的拷贝数
     *
     * @return boolean             是否打印成功
     */
    public boolean setLabelEndWithCount(int printCopies) {

        PrintLog.trace(String.format("setLabelEnd m:%d", printCopies), PrintLog.caller());

        // Negative counts are rejected, but zero is sent as PRINT 0,1.
        if (printCopies < 0)
            return false;

        boolean result = printLabels(printCopies, 1);

        PrintLog.trace("setLabelEnd 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是命令打印 m标签的n个副本。
     * @param m                    要打印的标签
     * @param n                    每个标签的拷贝数
     *
     * @return boolean             是否打印成功
     */
    public boolean printLabels(int m, int n) {
        // Zero for either count still passes and is sent.
        if (m < 0 || n < 0)
            return false;
        String command = "PRINT " + m + "," + n + "\r\n";
        return this.send(toBytes(command));
    }

    /**
     * @brief 是清除图像缓冲区。
     *
     * @return boolean             是否打印成功
     */
    public boolean clearBuffer() {

        PrintLog.trace("setSize ", PrintLog.caller());

        boolean result = this.send(toBytes("CLS\r\n"));

        PrintLog.trace("setSize 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是定义标签的宽度和高度。
     * @param width                标签的宽度。点单位。
     * @param height               标签的高度。点单位。.
     *
     * @return boolean             是否打印成功
     */
    public boolean setSize(int width, int height) {

        PrintLog.trace(String.format("setSize width,height:%d,%d", width, height), PrintLog.caller());

        if (width < 0 || height < 0)
            return false;

        // setSize(400, 240) sends SIZE 400dot,240dot.
        String command = "SIZE " + width + "dot," + height + "dot\r\n";

        boolean result = this.send(toBytes(command));

        PrintLog.trace("setSize 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是自动检测间隙。
     *
     * @return boolean             是否打印成功
     */
    public boolean autoDetect() {

        PrintLog.trace("autoDetect -", PrintLog.caller());

        boolean result = this.send(toBytes("AUTODETECT\r\n"));

        PrintLog.trace("autoDetect 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是后面的标签。
     * @param length               要后面标签的长度。点单位。
     *
     * @return boolean             是否打印成功
     */
    public boolean backFeed(int length) {
        // The length is not range checked, so any int, negative included, is sent.
        String command = "BACKFEED " + length + "\r\n";
        return this.send(toBytes(command));
    }

    /**
     * @brief 是前面的标签。
     * @param length               要前面标签的长度。点单位。
     *
     * @return boolean             是否打印成功
     */
    public boolean feed(int length) {
        // The length is not range checked, so any int, negative included, is sent.
        String command = "FEED " + length + "\r\n";
        return this.send(toBytes(command));
    }

    /**
     * @brief 得到标签边缘的位置。
     *
     * @return boolean             是否打印成功
     */
    public boolean formFeed() {

        PrintLog.trace("formFeed -", PrintLog.caller());

        boolean result = this.send(toBytes("FORMFEED\r\n"));

        PrintLog.trace("formFeed 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * @brief 是在标签上绘制一个矩形。
     * @param x                    矩形的x轴坐标，向右移动。 点单位。
     * @param y                    矩形的y轴坐标向下移动。点单位。
     * @param width                矩形的水平长度。点单位。
     * @param height               矩形的垂直长度。点单位。
     *
     * @return boolean             是否打印成功
     */
    public boolean printBar(int x, int y, int width, int height) {

        String command = "BAR " + x + "," + y + "," + width + "," + height + "\r\n";

        return this.send(toBytes(command));
    }

    /**
     * @brief 在标签上绘制一个位图图像。
     * @param x                    的x坐标
     * @param y                    的y坐标
     * @param mode                 位图的模式。
     * @param bitmap               图像的源。
     *
     * @return boolean             是否打印成功
     */
    public boolean printBitmap(int x, int y, int mode, Bitmap bitmap) {

        PrintLog.trace(String.format("printBitmap x,y,mode,bitmap:%d,%d,%d,bitmap", x, y, mode), PrintLog.caller());

        // Each row is rounded up to whole bytes. A 20-pixel width gives 20/8 = 2 plus remainder 4,
        // so 3 bytes per row. With 100 rows that is 300 data bytes.
        int widthMod8 = bitmap.getWidth() % 8;
        int widthDiv8 = bitmap.getWidth() / 8;
        int newWidth = widthDiv8;

        if (widthMod8 > 0) {
            newWidth += 1;
        }

        int newHeight = bitmap.getHeight();
        byte[] bitmapBytes = new byte[newWidth * newHeight];
        int byteIndex = 0;

        for (int i = 0; i < newHeight; i++) {
            for (int j = 0; j < newWidth; j++) {
                byte singleByte = packBitmapByte(bitmap, 8 * j, i);
                bitmapBytes[byteIndex++] = singleByte;
            }
        }

        StringBuilder builder = StringHelper.newBuilderFive("BITMAP ", x, ",", y, ",");
        StringHelper.appendFourValues(builder, newWidth, ",", newHeight, ",");
        builder.append(mode);
        builder.append(",");
        String bitmapCommand = builder.toString();

        boolean result = false;
        // Header, raw pixel bytes and line end are three separate writes. Evaluation stops at the
        // first failed write. The pixel bytes skip charset encoding so their values stay
        // unchanged.
        if (this.send(toBytes(bitmapCommand)) && this.send(bitmapBytes) && this.send(toBytes("\r\n"))) {
            result = true;
        }

        PrintLog.trace("printBitmap 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    public boolean printBitmapDefault(int x, int y, Bitmap bitmap) {
        return printBitmap(x, y, 1, bitmap);
    }

    // Packs 8 horizontal pixels into one byte; pixels past the right edge count as 1.
    private byte packBitmapByte(Bitmap bitmap, int x, int y) {
        int xStart = x;
        int width = bitmap.getWidth();
        byte singleByte = 0;

        for (x = 7; x >= 0; --x) {
            byte monochrome;
            if (xStart < width) {
                monochrome = toMonochrome(bitmap.getPixel(xStart, y));
            } else {
                monochrome = 1;
            }
            singleByte = (byte) (singleByte | monochrome << x);
            ++xStart;
        }

        return singleByte;
    }

    /**
     * Luminance uses weights 0.30 red, 0.59 green, 0.11 blue, and alpha is ignored. Pure red
     * 0xFF0000 gives 76.5, truncated to 76. That is below the default density of 175, so it maps
     * to 0.
     */
    private byte toMonochrome(int pixel) {
        int b = (pixel & 0xFF) >> 0;
        int g = (pixel & 0xFF00) >> 8;
        int r = (pixel & 0xFF0000) >> 16;
        double monochrome = b * 0.11 + (g * 0.59 + r * 0.30);
        // Raising density turns more pixels into 0, lowering it turns more into 1.
        return (byte) ((int) monochrome < this.density ? 0 : 1);
    }


    /**
     * @brief 是在标签上绘制一个方框。
     * @param x_start              方块的x轴坐标，向右移动。 点单位。
     * @param y_start              方块的y轴坐标，向下移动。 点单位。
     * @param x_end                方块的x轴坐标，向右移动。 点单位。
     * @param y_end                方块的y轴坐标，向下移动。 点单位。
     * @param thickness            方块边缘的厚度。点单位。
     *
     * @return boolean             是否打印成功
     */
    public boolean printBox(int x_start, int y_start, int x_end, int y_end, int thickness) {
        // The end corner and thickness follow the start corner, in that order.
        StringBuilder builder = StringHelper.newBuilderFive("BOX ", x_start, ",", y_start, ",");
        StringHelper.appendFourValues(builder, x_end, ",", y_end, ",");
        builder.append(thickness);
        builder.append("\r\n");
        String command = builder.toString();

        return this.send(toBytes(command));
    }

    /**
     * 打印条形码。
     *
     * @param x             条形码x的起始位置，从左边开始的距离。
     * @param y             条形码y的起始位置，从左边开始的距离。
     * @param height        条形码高度，位移单位为点。
     * @param human_readabl 是否打印可读条形码信息。
     *                      true: 打印可读文本 (1)
     *                      false: 不打印可读文本 (0)
     * @param rotation      旋转角度。
     * @param narrow        窄条的宽度，位移单位为点。
     * @param wide          宽条的宽度，位移单位为点。
     * @param content       条形码内容。
     * @return
     */
    public boolean printBarcode128(int x, int y, int height, boolean human_readabl, int rotation, int narrow, int wide, String content) {
        // The symbology is fixed to "128" while rotation is left to the caller.
        return sendBarcodeCommand(x, y, "128", height, human_readabl, rotation, narrow, wide, content);
    }

    public boolean printCode128(int x, int y, int height, boolean human_readabl, int narrow, int wide, String content) {

        PrintLog.trace(String.format("printCode128 x,y,height,humanReadable,narrow,wide,code:%d,%d,%d,%b,%d,%d,%s",
                x, y, height, human_readabl, narrow, wide, content), PrintLog.caller());

        // Same as printBarcode128 with rotation fixed at 0.
        boolean result = sendBarcodeCommand(x, y, "128", height, human_readabl, 0, narrow, wide, content);

        PrintLog.trace("printCode128 退出 发送结果:" + result, PrintLog.caller());

        return result;
    }

    /**
     * 打印条形码的指令
     *
     * @param x
     * @param y
     * @param type
     * @param height
     * @param human_readabl
     * @param rotation
     * @param narrow
     * @param wide
     * @param content
     * @return
     */
    public boolean sendBarcodeCommand(int x, int y, String type, int height, boolean human_readabl, int rotation, int narrow, int wide, String content) {
        StringBuilder builder = StringHelper.newBuilderFive("BARCODE ", x, ",", y, ",\"");
        builder.append(type);
        builder.append("\",");
        builder.append(height);
        builder.append(",");
        // The boolean is written as 1 or 0.
        builder.append(human_readabl ? "1" : "0");
        builder.append(",");
        builder.append(rotation);
        builder.append(",");
        StringHelper.appendFourValues(builder, narrow, ",", wide, ",\"");
        // Content goes between double quotes as given, without escaping.
        builder.append(content);
        builder.append("\"\r\n");
        String barcodeCommand = builder.toString();

        return this.send(toBytes(barcodeCommand));
    }

}
