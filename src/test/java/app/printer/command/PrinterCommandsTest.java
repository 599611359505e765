/*
 * The command tests build the printer classes on a Recorder, call one command and compare take()
 * with the exact bytes expected; take() also empties the buffer, so every comparison sees only the
 * last command's output. The dither test instead counts black pixels with blackPixels, which also
 * fails on any pixel that is neither pure black nor pure white.
 */
package app.printer.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import app.connect.ImageDither;
import app.transport.Transport;

/**
 * The rules label printing rests on, on known input: ESC/POS text, barcodes, QR code and raster
 * bitmaps as the printer receives them, and the ordered and error-diffusion dithers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterCommandsTest {

    /** A printer connection that keeps what it is sent. */
    private static final class Recorder extends Transport {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        @Override public boolean isConnected() { return true; }
        @Override public boolean write(byte[] data, int off, int len) { out.write(data, off, len); return true; }
        /**
         * No reply ever arrives and timeouts are not supported, so only the written bytes matter.
         */
        @Override public int read(byte[] buf, int off, int len) { return -1; }
        @Override public void close() { }
        @Override public boolean setTimeout(int timeoutMillis) { return false; }

        byte[] take() {
            byte[] b = out.toByteArray();
            out.reset();
            return b;
        }
    }

    @Test
    public void escPosTextBarcodeQrAndBitmap() throws Exception {
        Recorder printer = new Recorder();
        EscPosPrinter esc = new EscPosPrinter(printer);

        assertTrue(esc.printText("苹果A"));
        // Each of the two Chinese characters becomes two bytes, the ASCII letter one.
        assertArrayEquals(new byte[]{(byte) 0xC6, (byte) 0xBB, (byte) 0xB9, (byte) 0xFB, 'A'}, printer.take());

        assertTrue(esc.printCode39("123"));
        assertArrayEquals(new byte[]{0x1d, 0x6b, 69, 3, '1', '2', '3'}, printer.take());
        assertTrue(esc.printCode128('C', "0102"));
        // The length 6 counts the two code-set bytes {C plus the four digits.
        assertArrayEquals(new byte[]{0x1d, 0x6b, 0x49, 6, 0x7b, 'C', '0', '1', '0', '2'}, printer.take());

        assertTrue(esc.printQRCode("abc"));
        // Two GS ( k commands: the first stores the data, its length 6 being 3 function bytes plus
        // 3 data bytes; the second, length 3, carries only its 3 function bytes.
        assertArrayEquals(new byte[]{0x1d, 0x28, 0x6b, 6, 0, 0x31, 0x50, 0x30, 'a', 'b', 'c',
                0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x51, 0x30}, printer.take());

        // left half black, right half white, two rows: one byte of set bits, one of clear bits per row
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        assertTrue(esc.printBitmap(bitmap, 8, 0));
        // Trace: ESC J 0 for the 0 argument, ESC $ 8 0 for the 8, then GS v 0 with 2 bytes per row
        // (16 pixels / 8) and 2 rows, each row 0xff then 0x00.
        assertArrayEquals(new byte[]{0x1b, 0x4a, 0, 0x1b, 0x24, 8, 0, 0x1d, 0x76, 0x30, 0, 2, 0, 2, 0,
                (byte) 0xff, 0, (byte) 0xff, 0}, printer.take());
    }

    @Test
    public void otherCommandSetsPositionScaleAndAlign() throws Exception {
        Recorder printer = new Recorder();
        EscpPrinter escp = new EscpPrinter(printer);
        assertTrue(escp.advancePosition(10));
        assertArrayEquals(new byte[]{27, 74, 10}, printer.take());
        assertTrue(escp.advancePosition(300));
        // One ESC J moves at most 255, so 300 is sent as 255 then 45.
        assertArrayEquals(new byte[]{27, 74, (byte) 255, 27, 74, 45}, printer.take());
        assertTrue(escp.setLocation(300, 20));
        // The 20 becomes the feed, and an x of 300 goes out in ESC $ as 100, 0.
        assertArrayEquals(new byte[]{27, 74, 20, 27, 36, 100, 0}, printer.take());
        // a black 1x20 bitmap: one 24-dot band, its last four dots blank, then a 20-dot advance
        Bitmap black = Bitmap.createBitmap(1, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertTrue(escp.printBitmap(black, 0, 0));
        // The three column bytes hold 8 + 8 + 4 = 20 set bits followed by 4 clear ones, then a
        // carriage return and the 20-dot feed past the band.
        assertArrayEquals(new byte[]{27, 42, 39, 1, 0, (byte) 0xff, (byte) 0xff, (byte) 0xf0, 13, 27, 74, 20},
                printer.take());

        CpclPrinter cpcl = new CpclPrinter(printer);
        assertTrue(cpcl.setMultipleFont(true, true));
        assertArrayEquals(new byte[]{0x1c, 0x26, 0x1b, 0x21, 0x30, 0x1c, 0x21, 0x0c}, printer.take());
        assertTrue(cpcl.printText("A", 1, 0.5));
        assertArrayEquals(new byte[]{0x1b, 0x4a, 72, 0x1b, 0x24, 84, 0, 'A'}, printer.take());

        assertTrue(new TsplPageCommands(printer).setAlignment("center"));
        // TSPL commands go out as GB2312 text ended by CR LF.
        assertEquals("CENTER\r\n", new String(printer.take(), "GB2312"));
        assertTrue(new TsplBitmapCommands(printer).printText(10, 20, 2, 3, false, "A"));
        assertEquals("10,20,0,3,2,2,\"A\"\r\n", new String(printer.take(), "GB2312"));
    }

    @Test
    public void dithersTurnGreyIntoBlackAndWhite() {
        Bitmap grey = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(130, 130, 130));
        // An ordered dither of flat grey 130 blackens exactly half of the 64 pixels.
        assertEquals(32, blackPixels(ImageDither.ditherOrdered(grey)));

        Bitmap black = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertEquals(64, blackPixels(ImageDither.ditherFloydSteinberg(black)));
        int half = blackPixels(ImageDither.ditherFloydSteinberg(grey));
        // Error diffusion only has to come near half: 28 to 36 of 64.
        assertTrue("about half black: " + half, half >= 28 && half <= 36);
    }

    private static int blackPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                assertTrue(p == Color.BLACK || p == Color.WHITE);
                count += p == Color.BLACK ? 1 : 0;
            }
        }
        return count;
    }
}
