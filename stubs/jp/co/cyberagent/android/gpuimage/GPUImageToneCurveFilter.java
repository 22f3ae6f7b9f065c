package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for GPUImage 1.x's tone-curve filter, on the CPU. It reads a Photoshop ACV curve file
 * (big-endian shorts: version, curve count, then per curve its point count and (output, input)
 * pairs; the curves are the RGB composite, red, green and blue) and maps each channel through its
 * own curve, then through the composite one. Between points a curve is linear; without curves the
 * pixels stay as they are.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final int[][] curves = {identity(), identity(), identity(), identity()};

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort();
        int count = in.readShort();
        for (int c = 0; c < count; c++) {
            int points = in.readShort();
            int[] xs = new int[points];
            int[] ys = new int[points];
            for (int i = 0; i < points; i++) {
                ys[i] = in.readShort();
                xs[i] = in.readShort();
            }
            if (c < curves.length) {
                curves[c] = table(xs, ys);
            }
        }
    }

    private static int[] identity() {
        return table(new int[]{0, 255}, new int[]{0, 255});
    }

    /**
     * Output for each input 0..255, linear between the points (given by rising input) and level
     * with the end points beyond them.
     */
    private static int[] table(int[] xs, int[] ys) {
        int[] table = new int[256];
        int last = xs.length - 1;
        for (int v = 0; v < 256; v++) {
            int i = 0;
            while (i < last && xs[i + 1] < v) {
                i++;
            }
            int out;
            if (v <= xs[0]) {
                out = ys[0];
            } else if (v >= xs[last]) {
                out = ys[last];
            } else {
                // Straight lines between points, where GPUImage's filter fits a spline through
                // them, so curved ACV files come out less smooth here.
                out = ys[i] + (ys[i + 1] - ys[i]) * (v - xs[i]) / (xs[i + 1] - xs[i]);
            }
            table[v] = Math.max(0, Math.min(255, out));
        }
        return table;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = super.apply(source);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] rgb = curves[0];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = rgb[curves[1][(p >> 16) & 0xFF]];
            int g = rgb[curves[2][(p >> 8) & 0xFF]];
            int b = rgb[curves[3][p & 0xFF]];
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
