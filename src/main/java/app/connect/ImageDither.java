package app.connect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;

/**
 * Every method returns a new bitmap and leaves the source unchanged. The dither and threshold
 * methods produce only opaque black or white ARGB_8888 pixels.
 */
public final class ImageDither {
    /**
     * 8 x 8 Bayer matrix.
     */
    private static byte[][] bayerMatrix = {
            {0, 32, 8, 40, 2, 34, 10, 42},
            {48, 16, 56, 24, 50, 18, 58, 26},
            {12, 44, 4, 36, 14, 46, 6, 38},
            {60, 28, 52, 20, 62, 30, 54, 22},
            {3, 35, 11, 43, 1, 33, 9, 41},
            {51, 19, 59, 27, 49, 17, 57, 25},
            {15, 47, 7, 39, 13, 45, 5, 37},
            {63, 31, 55, 23, 61, 29, 53, 21}
    };

    /**
     * Thresholds in the range 0-63, indexed by x & 7 and y & 7 the same way as bayerMatrix.
     */
    private static byte[][] clusteredDotMatrix = {
            {34, 48, 40, 32, 29, 15, 23, 31},
            {42, 58, 56, 53, 21, 5, 7, 10},
            {50, 62, 61, 45, 13, 1, 2, 18},
            {38, 46, 54, 37, 25, 17, 9, 26},
            {28, 14, 22, 30, 35, 49, 41, 33},
            {20, 4, 6, 41, 43, 59, 57, 52},
            {12, 0, 3, 19, 51, 63, 60, 44},
            {24, 16, 8, 27, 39, 47, 55, 36}
    };

    /**
     * Dithers the source bitmap using a 8 x 8 Bayer Matrix.
     *
     * @param source The bitmap to dither.
     * @return A one bit per pixel, black and white version o f the original image.
     */
    public static Bitmap ditherOrdered(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int pixel;
        int[] pixels = new int[width * height];
        int count = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Convert the greyscale pixel value so we can compare its intensity
                // against the Bayer matrix.
                pixel = toGray(source.getPixel(x, y)) >> 2;

                // Gray 0-255 shifted right by 2 gives 0-63, the matrix range, and the matrix
                // repeats every 8 pixels. The comparison is strict, so gray 200 (50) is white only
                // in cells below 50, and a cell holding 0 still turns gray 0-3 black.
                if (pixel > bayerMatrix[x & 7][y & 7]) {
                    // White
                    pixels[count++] = 0xFFFFFFFF;
                } else {
                    // Black
                    pixels[count++] = 0xFF000000;
                }
            }
        }

        // Return the bitmap, one for the Bayer matrix applied to the bitmap.
        Bitmap bayerImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bayerImg.setPixels(pixels, 0, width, 0, 0, width, height);

        return bayerImg;
    }

    /***************************************************************************
     * Bitmap toolbox
     **************************************************************************/

    public static Bitmap ditherFloydSteinberg(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reused for every row: it holds the source row, then is overwritten in place with the
        // black or white result.
        int[] color = new int[width];
        // Error values for the current row followed by the next row.
        int[] nextErrors = new int[width + width];
        int pixel;
        int error;

        // The resulting image once Floyd-Steinberg is completed.
        Bitmap resultBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int y = 0; y < height; y++) {
            // Get a row of pixels to process.
            source.getPixels(color, 0, width, 0, y, width, 1);

            for (int x = 0; x < width; x++) {
                // Convert the pixel to its gray value.
                pixel = toGray(color[x]);

                // Errors are not clamped, so the adjusted value can go below 0 or above 255.
                pixel += nextErrors[x];

                // A value of exactly 128 becomes black.
                if (pixel > 128) {
                    color[x] = 0xFFFFFFFF; // White
                    // Negative when white is chosen. For example, pixel 200 gives -55, and -55 * 7
                    // / 16 = -24 goes to the right after integer truncation.
                    error = pixel - 255;
                } else {
                    color[x] = 0xFF000000; // Black
                    error = pixel - 0;
                }

                // Pass 7/16 of residual error to the pixel to the right.
                if (x + 1 < width) nextErrors[x + 1] += error * 7 / 16;

                // The last row passes nothing down. Truncation in the divisions drops small
                // remainders, so slightly less than the full error is spread.
                if (y + 1 < height) {
                    // Pass 3/16 of residual error to the next pixel down, one left.
                    if (x - 1 >= 0) nextErrors[x + width - 1] += error * 3 / 16;

                    // Pass 5/16 of residual error to the next row down.
                    nextErrors[x + width] += error * 5 / 16;

                    // Pass 1/16 of residual error to the next pixel down, one right.
                    if (x + 1 < width) nextErrors[x + width + 1] += error / 16;
                }
            }

            // Shift the next error row to the current error row.
            System.arraycopy(nextErrors, width, nextErrors, 0, width);

            // Clear the next error row.
            Arrays.fill(nextErrors, width, width + width, 0);

            // Write out the row of pixels, one row at a time, to the resulting bitmap.
            resultBM.setPixels(color, 0, width, 0, y, width, 1);
        }

        return resultBM;
    }

    public static Bitmap thresholdOtsu(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Two int arrays of width * height are held at once, one for grays and one for the result.
        int size = width * height;
        int threshold = 0;
        int count = 0;
        int color;
        int[] pixels = new int[size];
        int[] grays = new int[size];

        // Convert the color bitmap into grayscale and write its gray values
        // into an array.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                grays[count++] = toGray(source.getPixel(x, y));
            }
        }

        // Determine the best threshold gray value to break from white to black
        // with.
        threshold = findThreshold(grays);

        count = 0;

        // Break the grays into white and black pixels based on the determined
        // threshold level.
        for (int i = 0; i < size; i++) {
            color = grays[i];

            // A gray equal to the threshold becomes black.
            if (threshold < color) {
                // WHITE
                pixels[count++] = 0xFFFFFFFF;
            } else {
                // BLACK
                pixels[count++] = 0xFF000000;
            }
        }

        // Return the converted bitmap.
        Bitmap bmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmap;
    }

    public static Bitmap ditherClustered(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int pixel;
        int[] pixels = new int[width * height];
        int count = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Take the red channel, scaled down to 0-63, to compare it
                // against the clustered-dot matrix.
                pixel = (source.getPixel(x, y) & 0x00FF0000) >> 16 >> 2;

                // Only the red channel is used, not toGray: red 128 becomes 32 after the shift.
                // The comparison is strict, as in ditherOrdered.
                if (pixel > clusteredDotMatrix[x & 7][y & 7]) {
                    pixels[count++] = 0xFFFFFFFF;  // White
                } else {
                    pixels[count++] = 0xFF000000;  // Black
                }
            }
        }

        // Return the bitmap with the clustered-dot matrix applied.
        Bitmap bayerImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bayerImg.setPixels(pixels, 0, width, 0, 0, width, height);

        return bayerImg;
    }

    /**
     * Maps each gray value to its pixel count; only values that occur get a key.
     */
    private static Hashtable<Integer, Integer> buildHistogram(int[] grays) {
        int count = Array.getLength(grays);
        Hashtable<Integer, Integer> histogram = new Hashtable<Integer, Integer>();

        for (int i = 0; i < count; i++) {
            if (histogram.containsKey(grays[i])) {
                histogram.put(grays[i], histogram.get(grays[i]) + 1);
            } else {
                histogram.put(grays[i], 1);
            }
        }

        return histogram;
    }

    /**
     * For each key the variance is weightBg * weightMixed * (meanBg - meanObj)^2, and the key
     * giving the largest one is returned.
     */
    private static int findThreshold(int[] grays) {
        // Build the histogram first.
        Hashtable<Integer, Integer> histogram = buildHistogram(grays);

        int weightBg = 0;
        int weightMixed = 0;
        float varianceMixed = 0f;
        float minVarianceMixed = Float.MAX_VALUE; // Set to the largest number possible
        float maxVarianceMixed = 0f;
        float averageBg = 0f;
        float averageObj = 0f;
        float total = 0f;
        int count = grays.length;
        // If every pixel has the same gray, the first key leaves nothing for weightMixed, the loop
        // breaks and 0 is returned.
        int thresh = 0;

        // Get the total value of all gray pixels.
        for (int key : histogram.keySet()) {
            total += key * histogram.get(key);
        }

        // Count cumulative average and variances for the entire image.
        for (int key : new TreeSet<Integer>(histogram.keySet())) {
            // Add up the count of each gray value encountered so far.
            weightBg += histogram.get(key);

            if (weightBg == 0) {
                continue;
            }

            // The weight of the objects is the total number of pixels in the image
            // minus the number of background pixels we counted.
            weightMixed = count - weightBg;

            // Stops once every pixel is on the background side, since averageObj / weightMixed
            // would divide by zero.
            if (weightMixed == 0) {
                break;
            }

            // Add up the value of each gray value we encountered so far.
            averageBg += key * histogram.get(key);
            averageObj = total - averageBg;

            // Calculate the variances of the objects and background "layers".
            varianceMixed = ((float) weightBg * (float) weightMixed)
                    * ((averageBg / weightBg) - (averageObj / weightMixed))
                    * ((averageBg / weightBg) - (averageObj / weightMixed));

            if (varianceMixed < minVarianceMixed) {
                minVarianceMixed = varianceMixed;
            }

            if (varianceMixed > maxVarianceMixed) {
                thresh = key;
                maxVarianceMixed = varianceMixed;
            }
        }

        System.out.println("Minimum mixed variance: " + minVarianceMixed);
        System.out.println("Threshold: " + thresh);

        // Return the threshold value that has the highest mixed variance.
        return thresh;
    }

    /**
     * Return a grayscale version of the given bitmap.
     *
     * @param source The bitmap to convert.
     * @return A desaturated RGB_565 copy of the bitmap.
     */
    public static Bitmap toGrayscale(Bitmap source) {
        int height = source.getHeight();

        // RGB_565 has no alpha and the new bitmap starts black, so transparent source areas come
        // out black.
        Bitmap bitmapResult = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.RGB_565);

        Canvas canvasResult = new Canvas(bitmapResult);

        Paint paint = new Paint();

        ColorMatrix colorMatrix = new ColorMatrix();

        // Let's desaturate the colors to make them grey.
        colorMatrix.setSaturation(0);

        // Saturation 0 maps each pixel to its luminance gray.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvasResult.drawBitmap(source, 0, 0, paint);

        return bitmapResult;
    }

    /**
     * Converts an RGB color to a weighted gray value (0-255).
     *
     * @param pixel The ARGB color.
     * @return The gray value.
     */
    private static int toGray(int pixel) {
        // b * 0.11 + g * 0.59 + r * 0.30
        return (int) ((pixel & 0x000000FF) * 0.11
                + (((pixel & 0x0000FF00) >> 8) * 0.59 + ((pixel & 0x00FF0000) >> 16) * 0.30));
    }
}
