package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for the image-edit library's native PhotoProcessing (not served), in Java. Like the
 * native code it writes the bitmap's pixel memory in place, whether the bitmap is mutable or not;
 * it takes 4-byte pixels (ARGB_8888), whose three colour bytes it treats alike and whose alpha it
 * keeps.
 */
public class PhotoProcessing {

    /**
     * Smooths with a box blur of radius smoothValue px, then brightens along a log curve that
     * grows with whiteValue; 0 leaves that step out.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothValue, float whiteValue) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int stride = bitmap.getRowBytes();
        ByteBuffer buffer = ByteBuffer.allocate(stride * h);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        int radius = Math.round(smoothValue);
        int[] white = new int[256];
        for (int v = 0; v < 256; v++) {
            white[v] = whiteValue <= 0 ? v
                    : (int) Math.round(255 * Math.log(v / 255.0 * whiteValue + 1) / Math.log(whiteValue + 1));
        }
        int[] channel = new int[w * h];
        for (int c = 0; c < 3; c++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    channel[y * w + x] = bytes[y * stride + x * 4 + c] & 0xFF;
                }
            }
            if (radius > 0) {
                int[] rows = new int[w * h];
                for (int y = 0; y < h; y++) {
                    boxLine(channel, rows, y * w, 1, w, radius);
                }
                for (int x = 0; x < w; x++) {
                    boxLine(rows, channel, x, w, h, radius);
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    bytes[y * stride + x * 4 + c] = (byte) white[channel[y * w + x]];
                }
            }
        }
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }

    /**
     * Each of the n values, step apart from start, becomes the mean of its neighbours within
     * radius (fewer at the ends).
     */
    private static void boxLine(int[] in, int[] out, int start, int step, int n, int radius) {
        int sum = 0;
        int count = 0;
        for (int i = 0; i < Math.min(radius, n); i++) {
            sum += in[start + i * step];
            count++;
        }
        for (int i = 0; i < n; i++) {
            if (i + radius < n) {
                sum += in[start + (i + radius) * step];
                count++;
            }
            if (i - radius - 1 >= 0) {
                sum -= in[start + (i - radius - 1) * step];
                count--;
            }
            out[start + i * step] = sum / count;
        }
    }
}
