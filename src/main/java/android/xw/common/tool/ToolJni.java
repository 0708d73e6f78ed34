/*
 * Image helpers in plain Java: a fixed greeting and a separable box blur. bitmapBlur copies the
 * pixels into an array, blurs every row into a second array, then every column back into the
 * first, and wraps the result in a new bitmap.
 */
package android.xw.common.tool;

import android.graphics.Bitmap;

/**
 * The library's image tools, in plain Java.
 */
public class ToolJni {

    public static String hello() {
        return "Hello from ToolJni";
    }

    /**
     * A new bitmap in which each pixel is the mean of the pixels within radius of it, across and
     * then down (a box blur, clamped at the edges). The source is left unchanged.
     */
    public static Bitmap bitmapBlur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows pass: length is width, one line per row, neighbours 1 apart, rows width apart.
        blurLines(pixels, across, width, height, 1, width, radius);
        // Columns pass: length is height, one line per column, neighbours width apart, columns 1
        // apart; the output reuses pixels.
        blurLines(across, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each of lines runs of length pixels, step apart, that start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int alpha = 0, red = 0, green = 0, blue = 0;
                int from = Math.max(0, i - radius);
                // The window is cut at the ends of the line, so edge pixels average fewer
                // neighbours: with radius 2, position 0 averages positions 0 to 2, count 3; radius
                // 0 copies each pixel.
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int color = in[start + k * step];
                    // The unsigned shift keeps alpha in 0 to 255 when the top bit is set, as in
                    // opaque colours.
                    alpha += color >>> 24;
                    red += (color >> 16) & 0xff;
                    green += (color >> 8) & 0xff;
                    blue += color & 0xff;
                }
                int count = to - from + 1;
                out[start + i * step] = (alpha / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
            }
        }
    }
}
